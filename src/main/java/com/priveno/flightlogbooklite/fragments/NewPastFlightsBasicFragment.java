/*
 * A page of the past-flights entry form that holds a total-time field and a remarks field and
 * hands both back through getters once onCreateView has cached them.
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

public class NewPastFlightsBasicFragment extends Fragment {
    private EditText timeEt;
    private EditText remarksEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_newpastflight_basic, container, false);

        //Retrieving UI elements
        timeEt = (EditText) layout.findViewById(R.id.newPastFlights_totalTime);
        remarksEt = (EditText) layout.findViewById(R.id.newPastFlights_remarks);

        return layout;
    }

    /**
     * Returns the remarks text as typed, which may be empty.
     */
    public String getRemarks() {
        return remarksEt.getText().toString();
    }

    /**
     * Passes the text straight to NewTimeUtils.getDuration, even when it is empty, instead of
     * returning 0 as the other past-flight pages do.
     */
    public Long getFlightTime() {
        return NewTimeUtils.getDuration(timeEt.getText().toString());
    }
}
