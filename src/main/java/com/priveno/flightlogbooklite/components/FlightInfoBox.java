/*
 * A compact summary of one flight: departure and arrival airport codes with their times, the
 * flight date, and the total flight time. Callers pass raw long values, and each setter formats
 * them through Converter before writing to the matching TextView. The three setters are
 * independent and can be called in any order.
 */
package com.priveno.flightlogbooklite.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.utils.Converter;

public class FlightInfoBox extends LinearLayout {
    private TextView departureAptTv;
    private TextView departureTimeTv;
    private TextView arrivalAptTv;
    private TextView arrivalTimeTv;
    private TextView dateTv;
    private TextView totalTimeTv;

    public FlightInfoBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the XML layout for this view
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.flight_info_box, this, true);

        // Reference the elements
        departureAptTv = (TextView)findViewById(R.id.flightInfoBoxDepartureApt);
        departureTimeTv = (TextView)findViewById(R.id.flightInfoBoxDepartureTime);
        arrivalAptTv = (TextView)findViewById(R.id.flightInfoBoxArrivalApt);
        arrivalTimeTv = (TextView)findViewById(R.id.flightInfoBoxArrivalTime);
        dateTv = (TextView)findViewById(R.id.flightInfoBoxDate);
        totalTimeTv = (TextView)findViewById(R.id.flightInfoBoxTotalTime);
    }

    /**
     * The time is turned into a label by Converter.timeToLabel; the same formatter is used for
     * arrival, so both ends of the flight look alike.
     */
    public void setDeparture(String airportCode, long time) {
        departureAptTv.setText(airportCode);
        departureTimeTv.setText(Converter.timeToLabel(time));
    }

    public void setArrival(String airportCode, long time) {
        arrivalAptTv.setText(airportCode);
        arrivalTimeTv.setText(Converter.timeToLabel(time));
    }

    /**
     * The date uses the user's preferred date format. The total time label is the localized "total
     * flight time" text, a single space, then the duration formatted by
     * Converter.eventLengthToLabel.
     */
    public void setDateAndTime(long date, long totalFlightTime) {
        dateTv.setText(Converter.dateToUserPreferredFormat(date));
        totalTimeTv.setText(getResources().getString(R.string.message_totalFlightTime) + " " + Converter.eventLengthToLabel(totalFlightTime));
    }
}
