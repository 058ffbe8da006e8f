package com.priveno.flightlogbooklite.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;

/**
 * A large flight stripe showing route, aircraft, departure time, arrival time and total time. Each
 * setter writes the caller's already formatted string unchanged into one TextView, so all
 * formatting happens before these calls.
 */
public class FlightStripeBig extends LinearLayout {
    private TextView route;
    private TextView airplane;
    private TextView depTime;
    private TextView arrTime;
    private TextView totalTime;

    /**
     * Inflates the big stripe body into this view and caches the five text views; the same view
     * ids are also used by the small stripe's layout.
     */
    public FlightStripeBig(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the XML layout for this view
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_flightstripe_big_body, this, true);

        route = (TextView)findViewById(R.id.flightStripe_route);
        airplane = (TextView)findViewById(R.id.flightStripe_plane);
        depTime = (TextView)findViewById(R.id.flightStripe_depTime);
        arrTime = (TextView)findViewById(R.id.flightStripe_arrTime);
        totalTime = (TextView)findViewById(R.id.flightStripe_totalTime);
    }

    public void setRoute(String routeString) {
        route.setText(routeString);
    }

    /**
     * The label is shown exactly as given; no aircraft lookup or formatting is done here.
     */
    public void setPlane(String aircraflLabel) {
        airplane.setText(aircraflLabel);
    }

    public void setDepTime(String depTimeString) {
        depTime.setText(depTimeString);
    }

    public void setArrTime(String arrTimeString) {
        arrTime.setText(arrTimeString);
    }

    /**
     * Expects a ready-made label; unlike FlightInfoBox, this class does no duration formatting
     * itself.
     */
    public void setTotalTime(String totalTimeString) {
        totalTime.setText(totalTimeString);
    }
}
