/*
 * Collects the licence type and achievement date for a new licence inside a NewLicenceActivity.
 * onCreateView takes the starting date from the activity, fills a NumberPicker from the
 * licenceTypes string array, and builds one DatePickerDialog that both the date field and the
 * calendar prompt open. Picking a date updates the Calendar field and the formatted text. The
 * activity reads the choices back through getLicenceType and getAchievementDate. Both click
 * handlers use datePickerDialog, which is assigned after they are registered but before the view
 * is returned, so no tap can reach it earlier.
 */
package com.priveno.flightlogbooklite.fragments.licences;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.NewLicenceActivity;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.Calendar;

public class NewLicenceBasicFragment
        extends Fragment {
    private EditText achievementDateTv;
    /**
     * Holds the chosen date; it stays null until onCreateView runs, which getAchievementDate
     * allows for.
     */
    private Calendar achievementDateValue;
    private DatePickerDialog datePickerDialog;
    private NewLicenceActivity parentActivity;
    private NumberPicker typePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Initialize view
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_newlicence_basic, container, false);
        // initialize variables
        parentActivity = (NewLicenceActivity) getActivity();
        typePicker = (NumberPicker) view.findViewById(R.id.newLicence_typePicker);
        achievementDateTv = (EditText) view.findViewById(R.id.newLicence_achievement);
        // With no key listener the field cannot be typed into, so the date changes only through
        // the dialog.
        achievementDateTv.setKeyListener(null);
        achievementDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is reset to the stored date on each opening, so an earlier cancelled
                // pick doesn't carry over.
                datePickerDialog.updateDate(achievementDateValue.get(Calendar.YEAR),
                        achievementDateValue.get(Calendar.MONTH),
                        achievementDateValue.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        // Initialize UI
        String[] vals = getResources().getStringArray(R.array.licenceTypes);
        typePicker.setMinValue(0);
        // Picker values run from 0 to length minus 1; with four labels that is 0 to 3, so
        // getLicenceType returns an index into licenceTypes, not the label text.
        typePicker.setMaxValue(vals.length - 1);
        typePicker.setDisplayedValues(vals);
        // default licence type selection
        typePicker.setValue(1);
        // initialize achievement date
        achievementDateValue = Calendar.getInstance();
        // The starting date comes from the activity as epoch milliseconds and is shown in the
        // user's preferred format.
        achievementDateValue.setTimeInMillis(parentActivity.getAchievementDate());
        achievementDateTv.setText(Converter.dateToUserPreferredFormat(achievementDateValue.getTimeInMillis()));
        // Set the date picker
        view.findViewById(R.id.newLicence_calendarPrompt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.updateDate(achievementDateValue.get(Calendar.YEAR),
                        achievementDateValue.get(Calendar.MONTH),
                        achievementDateValue.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it passes straight through.
                // Hours, minutes and seconds become zero, but this call leaves the millisecond
                // field unchanged.
                achievementDateValue.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                achievementDateTv.setText(Converter.dateToUserPreferredFormat(achievementDateValue.getTimeInMillis()));
            }
        }, achievementDateValue.get(Calendar.YEAR), achievementDateValue.get(Calendar.MONTH), achievementDateValue.get(Calendar.DAY_OF_MONTH));
        return view;
    }

    /**
     * Returns the selected index, which onCreateView sets to 1 by default.
     */
    public int getLicenceType() {
        return typePicker.getValue();
    }

    public Long getAchievementDate() {
        // Falls back to the current time if called before onCreateView has created the Calendar.
        if (achievementDateValue == null) {
            return System.currentTimeMillis();
        } else {
            return achievementDateValue.getTimeInMillis();
        }
    }
}
