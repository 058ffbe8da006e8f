/*
 * A page of the past-flights entry form with four duration fields, for single-pilot, multi-pilot,
 * single-engine and multi-engine time. Each getter reads its own field and returns 0 when it is
 * empty; otherwise the text goes to NewTimeUtils.getDuration and that result is returned
 * unchanged. The fields are cached in onCreateView, so the getters must not run before it, and no
 * check here compares the pilot pair or the engine pair with each other.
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

public class NewPastFlightsOperationalFragment extends Fragment {

    private EditText singlePilotEt;
    private EditText multiPilotEt;
    private EditText singleEngineEt;
    private EditText multiEngineEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_newpastflight_operational, container, false);

        //Retrieving UI elements
        singlePilotEt = (EditText) layout.findViewById(R.id.newPastFlights_singlePilotTime);
        multiPilotEt = (EditText) layout.findViewById(R.id.newPastFlights_multiPilotTime);
        singleEngineEt = (EditText) layout.findViewById(R.id.newPastFlights_singleEngineTime);
        multiEngineEt = (EditText) layout.findViewById(R.id.newPastFlights_multiEngineTime);

        return layout;
    }

    /**
     * Blank input is reported as 0 instead of being parsed.
     */
    public Long getSinglePilotTime() {
        String durationString = singlePilotEt.getText().toString();
        if (durationString.isEmpty()) {
            return 0L;
        }
        // Non-empty text is parsed, and the parsed result, whatever it is, reaches the caller.
        return NewTimeUtils.getDuration(durationString);
    }

    /**
     * Same empty-to-0 rule as the single-pilot getter, applied to the multi-pilot field.
     */
    public Long getMultiPilotTime() {
        String durationString = multiPilotEt.getText().toString();
        if (durationString.isEmpty()) {
            return 0L;
        }
        return NewTimeUtils.getDuration(durationString);
    }

    /**
     * An empty single-engine field gives 0; other text is parsed.
     */
    public Long getSingleEngineTime() {
        String durationString = singleEngineEt.getText().toString();
        if (durationString.isEmpty()) {
            return 0L;
        }
        return NewTimeUtils.getDuration(durationString);
    }

    /**
     * An empty multi-engine field gives 0; other text is parsed.
     */
    public Long getMultiEngineTime() {
        String durationString = multiEngineEt.getText().toString();
        if (durationString.isEmpty()) {
            return 0L;
        }
        return NewTimeUtils.getDuration(durationString);
    }
}
