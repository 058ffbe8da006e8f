/*
 * Holds the log date of a new flight as epoch milliseconds in logDateValue, which getLogDate
 * reads. The value starts as the current instant, or as UTC midnight of today's UTC date when the
 * UTC preference is on. It is then replaced whenever the user changes the inline DatePicker or
 * picks a date in the DatePickerDialog opened from a prompt view.
 */
package com.priveno.flightlogbooklite.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;

import java.util.Calendar;
import java.util.TimeZone;

public class NewFlightDateFragment extends Fragment {

    private DatePicker datePicker;
    private DatePickerDialog datePickerDialog;

    /**
     * Epoch milliseconds of the chosen date; its time of day depends on which path set it last.
     */
    private long logDateValue;


    public NewFlightDateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_newflight_date, container, false);
        datePicker = rootView.findViewById(R.id.newFlight_datePicker);

        Calendar logDateCalendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        logDateCalendar.setTimeInMillis(System.currentTimeMillis());
        today.setTimeInMillis(System.currentTimeMillis());

        logDateValue = logDateCalendar.getTimeInMillis();

        //use UTC midnight of today's UTC date if needed
        if(AppearanceSettings.getInstance().isUTCpreferredFormat()) {
            // Both calendars switch to UTC, so the inline picker and the dialog also start on the
            // UTC date. That date can differ from the local date near midnight.
            logDateCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            today.setTimeZone(TimeZone.getTimeZone("UTC"));

            logDateCalendar.set(today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            logDateCalendar.set(Calendar.MILLISECOND, 0);

            logDateValue = logDateCalendar.getTimeInMillis();
        }

        datePicker.init(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        // Calendar.set(year, month, day) keeps the current time of day in the
                        // default time zone. An inline change therefore stores that day at the
                        // present clock time, not at midnight.
                        Calendar dateCal = Calendar.getInstance();
                        dateCal.set(year, month, day);
                        logDateValue = dateCal.getTimeInMillis();
                    }
                });

        View calendarPrompt = rootView.findViewById(R.id.newFlight_calendarPrompt);
        calendarPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created further down, but this handler runs only on a click, after
                // onCreateView has returned. The dialog is first moved to the inline picker's date
                // so both show the same day.
                datePickerDialog.updateDate(datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth());

                datePickerDialog.show();
            }
        });


        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar dateCal = Calendar.getInstance();

                // updateDate can fire the inline picker's change listener. logDateValue is set
                // after that call, so this dialog's midnight value, taken in the default time
                // zone, is the one kept.
                NewFlightDateFragment.this.datePicker.updateDate(year, month, day);
                dateCal.set(year, month, day, 0, 0, 0);
                dateCal.set(Calendar.MILLISECOND, 0);
                logDateValue = dateCal.getTimeInMillis();
            }
        }, logDateCalendar.get(Calendar.YEAR), logDateCalendar.get(Calendar.MONTH), logDateCalendar.get(Calendar.DAY_OF_MONTH));

        // Shows the dialog as a calendar grid rather than spinners.
        datePickerDialog.getDatePicker().setCalendarViewShown(true);
        datePickerDialog.getDatePicker().setSpinnersShown(false);


        return rootView;
    }

    public long getLogDate() {
        return logDateValue;
    }
}
