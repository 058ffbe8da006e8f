/*
 * Fragment that inflates the past-flight takeoffs and landings layout, keeps its four text fields
 * and exposes one getter per field, each delegating to getCount for parsing. The fields are
 * assigned only in onCreateView, so the getters work only after the view has been created; before
 * that the fields hold null.
 */
package com.priveno.flightlogbooklite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.priveno.flightlogbooklite.R;

/**
 * Past-flight day and night takeoffs and landings. An empty field counts as 0; text that is not
 * a whole number of 0 or more gives null, which the activity reports as invalid.
 */
public class NewPastFlightsTakeoffsLandingsFragment extends Fragment {
    private EditText takeoffsDayEt;
    private EditText takeoffsNightEt;
    private EditText landingsDayEt;
    private EditText landingsNightEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_newpastflight_takeoffslandings, container, false);

        //Retrieving UI elements
        takeoffsDayEt = (EditText) layout.findViewById(R.id.newPastFlights_takeoffsDay);
        takeoffsNightEt = (EditText) layout.findViewById(R.id.newPastFlights_takeoffsNight);
        landingsDayEt = (EditText) layout.findViewById(R.id.newPastFlights_landingsDay);
        landingsNightEt = (EditText) layout.findViewById(R.id.newPastFlights_landingsNight);

        return layout;
    }

    public Integer getTakeoffsDay() {
        return getCount(takeoffsDayEt);
    }

    public Integer getTakeoffsNight() {
        return getCount(takeoffsNightEt);
    }

    public Integer getLandingsDay() {
        return getCount(landingsDayEt);
    }

    public Integer getLandingsNight() {
        return getCount(landingsNightEt);
    }

    /**
     * Trims nothing: "" gives 0, "3" gives 3 and "-2" gives null, while " 3", "2.5" and any value
     * above Integer.MAX_VALUE make parseInt throw, which also gives null.
     */
    private Integer getCount(EditText field) {
        String countString = field.getText().toString();
        if (countString.isEmpty()) {
            return 0;
        }
        try {
            int count = Integer.parseInt(countString);
            // Negative counts are treated like unparseable text.
            return count < 0 ? null : count;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
