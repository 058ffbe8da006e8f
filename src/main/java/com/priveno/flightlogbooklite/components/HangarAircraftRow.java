/*
 * One row of a hangar grid showing up to two aircraft side by side, each slot with a registration
 * and a usage count. setAircraft_one and setAircraft_two fill their slots independently. A null
 * aircraft makes its slot INVISIBLE, so it still takes up space and the row stays aligned. Tapping
 * a filled slot opens AircraftInfoActivity for that aircraft, passing its id under the extra key
 * "AIRCRAFT_ID".
 */
package com.priveno.flightlogbooklite.components;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.AircraftInfoActivity;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.system.ApplicationContext;

public class HangarAircraftRow extends LinearLayout {
    private View container_aircraftOne;
    private View container_aircraftTwo;

    private TextView reg_aircraftOne;
    private TextView flightsCount_aircraftOne;
    private TextView reg_aircraftTwo;
    private TextView flightsCount_aircraftTwo;

    private Aircraft aircraft_one;
    private Aircraft aircraft_two;

    /**
     * Inflates the row layout and caches both slot containers and their text views; the slots are
     * filled later by the two setters.
     */
    public HangarAircraftRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the XML layout for this view
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_hangaraircraft_row_body, this, true);

        container_aircraftOne = findViewById(R.id.fleetRow_planeOne);
        container_aircraftTwo = findViewById(R.id.fleetRow_planeTwo);

        reg_aircraftOne = (TextView)findViewById(R.id.fleetRow_planeOne_reg);
        flightsCount_aircraftOne = (TextView)findViewById(R.id.fleetRow_planeOne_flightsCount);
        reg_aircraftTwo = (TextView)findViewById(R.id.fleetRow_planeTwo_reg);
        flightsCount_aircraftTwo = (TextView)findViewById(R.id.fleetRow_planeTwo_flightsCount);
    }

    public void setAircraft_one(final Aircraft aircraft) {
        aircraft_one = aircraft;

        if (aircraft != null) {
            reg_aircraftOne.setText(aircraft.getRegistration());
            // Concatenating with "" turns the count into a String. TextView.setText(int) would
            // instead treat the number as a string resource id.
            flightsCount_aircraftOne.setText("" + aircraft.getTimesUsed());
            container_aircraftOne.setVisibility(View.VISIBLE);

            // Each call sets a new listener that captures this call's aircraft, so a reused row
            // opens the most recently set aircraft.
            container_aircraftOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Start aircraft info activity.
                    Intent intent = new Intent(ApplicationContext.get(), AircraftInfoActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("AIRCRAFT_ID", aircraft.getId());
                    ApplicationContext.get().startActivity(intent);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's width, so a lone aircraft stays in
            // the first column instead of stretching across the row.
            container_aircraftOne.setVisibility(View.INVISIBLE);
        }
    }

    public void setAircraft_two(final Aircraft aircraft) {
        aircraft_two = aircraft;

        if (aircraft != null) {
            // The second slot mirrors the first: registration, usage count, and a click listener
            // that opens the info screen for this aircraft.
            reg_aircraftTwo.setText(aircraft.getRegistration());
            flightsCount_aircraftTwo.setText("" + aircraft.getTimesUsed());
            container_aircraftTwo.setVisibility(View.VISIBLE);

            container_aircraftTwo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Start aircraft info activity.
                    Intent intent = new Intent(ApplicationContext.get(), AircraftInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("AIRCRAFT_ID", aircraft.getId());
                    ApplicationContext.get().startActivity(intent);
                }
            });

            container_aircraftTwo.setVisibility(View.VISIBLE);
        } else {
            // An empty second slot keeps its space, so a row with one aircraft lines up with full
            // rows above it.
            container_aircraftTwo.setVisibility(View.INVISIBLE);
        }
    }
}
