/*
 * A small flight stripe that shows only the route, the flight length and the aircraft label.
 * Callers pass preformatted strings, and each setter copies one string into its TextView.
 */
package com.priveno.flightlogbooklite.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;

public class FlightStripeSmall extends LinearLayout {
    private TextView route;
    private TextView length;
    private TextView airplane;

    /**
     * Inflates the small stripe layout; the route and plane view ids match those in the big
     * stripe.
     */
    public FlightStripeSmall(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the XML layout for this view
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_flightstripe_small_body, this, true);

        route = (TextView)findViewById(R.id.flightStripe_route);
        length = (TextView)findViewById(R.id.flightStripe_length);
        airplane = (TextView)findViewById(R.id.flightStripe_plane);
    }

    public void setRoute(String routeString) {
        route.setText(routeString);
    }

    public void setPlane(String aircraflLabel) {
        airplane.setText(aircraflLabel);
    }

    /**
     * The length string is displayed as given, so the caller chooses its units and format.
     */
    public void setLength(String lengthString) {
        length.setText(lengthString);
    }
}
