package com.priveno.flightlogbooklite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.priveno.flightlogbooklite.R;

/**
 * Second step of a new simulator session: its length in hours and minutes, starting at 0:00.
 */
public class NewSimulatorLengthFragment extends Fragment {

    private TimePicker lengthPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_newsimulator_length, container, false);
        lengthPicker = (TimePicker) rootView.findViewById(R.id.newSim_lengthPicker);

        //Use 24 hour schedule, starting from zero length
        lengthPicker.setIs24HourView(true);
        lengthPicker.setCurrentHour(0);
        lengthPicker.setCurrentMinute(0);

        return rootView;
    }

    /**
     * Length in minutes. 0 means nothing was set, which the activity rejects.
     */
    public long getSimLength() {
        return (lengthPicker.getCurrentHour() * 60) + lengthPicker.getCurrentMinute();
    }
}
