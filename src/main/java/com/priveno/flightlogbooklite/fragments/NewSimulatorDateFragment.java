package com.priveno.flightlogbooklite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.priveno.flightlogbooklite.R;

import java.util.Calendar;

/**
 * First step of a new simulator session: the date, picked inline. It starts on today.
 */
public class NewSimulatorDateFragment extends Fragment {

    private DatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_newsimulator_date, container, false);
        datePicker = (DatePicker) rootView.findViewById(R.id.newSim_datePicker);
        Calendar today = Calendar.getInstance();
        datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), null);
        return rootView;
    }

    /**
     * The picked date as epoch milliseconds. As in the simulator edit screen, only the date is
     * replaced, so the current time of day is kept.
     */
    public long getLogDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return cal.getTimeInMillis();
    }
}
