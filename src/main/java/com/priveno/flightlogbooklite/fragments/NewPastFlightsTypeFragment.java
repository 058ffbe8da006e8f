/*
 * A page of the past-flights entry form with four duration fields, for pilot-in-command, co-pilot,
 * dual and instructor time. Each getter treats an empty field as 0 and passes any other text to
 * NewTimeUtils.getDuration, returning that result unchanged. The fields are cached in
 * onCreateView, so the getters depend on it having run, and each field is read on its own with no
 * cross-checks.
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

public class NewPastFlightsTypeFragment extends Fragment {
    private EditText picTimeEt;
    private EditText copilotTimeEt;
    private EditText dualTimeEt;
    private EditText instructorTimeEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_newpastflight_type, container, false);

        //Retrieving UI elements
        picTimeEt = (EditText) layout.findViewById(R.id.newPastFlights_picTime);
        copilotTimeEt = (EditText) layout.findViewById(R.id.newPastFlights_coPilotTime);
        dualTimeEt = (EditText) layout.findViewById(R.id.newPastFlights_dualTime);
        instructorTimeEt = (EditText) layout.findViewById(R.id.newPastFlights_instructorTime);

        return layout;
    }

    /**
     * An empty field counts as 0, so the parser sees only non-empty text.
     */
    public Long getPicTime() {
        String durationString = picTimeEt.getText().toString();
        if (durationString.isEmpty()) {
            return 0L;
        }
        // The parsed duration is handed back unchanged, with no further range check.
        return NewTimeUtils.getDuration(durationString);
    }

    /**
     * Same empty-to-0 rule, applied to the co-pilot field.
     */
    public Long getCoPilotTime() {
        String durationString = copilotTimeEt.getText().toString();
        if (durationString.isEmpty()) {
            return 0L;
        }
        return NewTimeUtils.getDuration(durationString);
    }

    /**
     * An empty dual-time field gives 0; other text is parsed.
     */
    public Long getDualTime() {
        String durationString = dualTimeEt.getText().toString();
        if (durationString.isEmpty()) {
            return 0L;
        }
        return NewTimeUtils.getDuration(durationString);
    }

    /**
     * An empty instructor-time field gives 0; other text is parsed.
     */
    public Long getInstructorTime() {
        String durationString = instructorTimeEt.getText().toString();
        if (durationString.isEmpty()) {
            return 0L;
        }
        return NewTimeUtils.getDuration(durationString);
    }

}
