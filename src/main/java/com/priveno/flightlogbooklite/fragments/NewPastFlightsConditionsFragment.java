/*
 * A page of the past-flights entry form with night and IFR duration fields. Each getter reads its
 * field and returns 0 for an empty field; any other text goes to NewTimeUtils.getDuration, so the
 * getters work only after onCreateView has cached the fields.
 */
package com.priveno.flightlogbooklite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;

public class NewPastFlightsConditionsFragment extends Fragment {
    private EditText nightTimeEt;
    private EditText ifrTimeEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_newpastflight_conditions, container, false);

        //Retrieving UI elements
        nightTimeEt = (EditText) layout.findViewById(R.id.newPastFlights_nightTime);
        ifrTimeEt = (EditText) layout.findViewById(R.id.newPastFlights_ifrTime);

        return layout;
    }

    /**
     * An empty field counts as no night time, so a blank entry never reaches the parser.
     */
    public Long getNightTime() {
        String durationString = nightTimeEt.getText().toString();
        if (durationString.isEmpty()) {
            return 0L;
        }
        // Whatever NewTimeUtils.getDuration makes of non-empty text is returned unchanged.
        return NewTimeUtils.getDuration(durationString);
    }

    /**
     * Follows the same rule as getNightTime: empty gives 0, and any other text is parsed.
     */
    public Long getIfrTime() {
        String durationString = ifrTimeEt.getText().toString();
        if (durationString.isEmpty()) {
            return 0L;
        }
        return NewTimeUtils.getDuration(durationString);
    }
}
