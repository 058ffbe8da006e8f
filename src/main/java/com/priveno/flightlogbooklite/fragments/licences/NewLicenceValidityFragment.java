/*
 * Builds the validity step of the new-licence screen, where the user sets an expiry date, an
 * optional rounding to month end, and an optional expiry reminder. One Calendar holds the working
 * expiry date, and three things write to it: the validity spinner, the date picker and the round
 * checkbox. The validity spinner computes the date from the parent activity's achievement date
 * plus a preset period, or opens the date picker for a custom date. The parent activity's custom
 * flag records whether the current date was chosen by hand, so a custom selection does not reopen
 * the picker. getExpiryDate and getReminder read this state back once onCreateView has wired the
 * views.
 */
package com.priveno.flightlogbooklite.fragments.licences;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.NewLicenceActivity;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.Calendar;

/**
 * Fragment for the licence validity step; its state lives in the view fields and in
 * expiryDateValue, so the getters only give meaningful results after onCreateView has run.
 */
public class NewLicenceValidityFragment extends Fragment {
    private View expiryDetailsContainer;
    private Spinner validitySpinner;
    private CheckBox roundCheckbox;
    private EditText expiryDateTv;
    private CheckBox reminderEnabledCheckbox;
    private Spinner reminderSpinner;
    /**
     * Host activity, cast in onCreateView; it supplies the achievement date and any existing
     * expiry date, and stores the custom flag.
     */
    private NewLicenceActivity parentActivity;

    /**
     * Working expiry date shared by the spinner listener, the date picker callback and the round
     * checkbox, so each change builds on the last one.
     */
    private Calendar expiryDateValue;
    /**
     * Created once per view, and re-synced with updateDate before each show so it opens on the
     * current expiryDateValue.
     */
    private DatePickerDialog datePickerDialog;

    public NewLicenceValidityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_newlicence_validity, container, false);
        parentActivity = (NewLicenceActivity) getActivity();

        expiryDetailsContainer = layout.findViewById(R.id.newLicence_expiryDetailsContainer);
        validitySpinner = (Spinner) layout.findViewById(R.id.newLicence_validitySpinner);
        roundCheckbox = (CheckBox) layout.findViewById(R.id.newLicence_roundExpiryDate);
        expiryDateTv = (EditText) layout.findViewById(R.id.newLicence_expiryDate);
        reminderEnabledCheckbox = (CheckBox) layout.findViewById(R.id.newLicence_expiryReminderCheck);
        reminderSpinner = (Spinner) layout.findViewById(R.id.newLicence_reminderSpinner);


        // expiry date
        expiryDateValue = Calendar.getInstance();
        // With no expiry date from the activity, the working date starts at the current time.
        if(parentActivity.getExpiryDate() == null) expiryDateValue.setTimeInMillis(System.currentTimeMillis());
        else expiryDateValue.setTimeInMillis(parentActivity.getExpiryDate());
        expiryDateTv.setText(Converter.dateToUserPreferredFormat(expiryDateValue.getTimeInMillis()));
        // The click listener reads datePickerDialog only when tapped, and the dialog is assigned a
        // few statements below, so it exists by then.
        layout.findViewById(R.id.newLicence_calendarPromptExpiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.updateDate(
                        expiryDateValue.get(Calendar.YEAR),
                        expiryDateValue.get(Calendar.MONTH),
                        expiryDateValue.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                // Position 7 is the custom entry of the validity spinner, so picking a date by
                // hand switches the period to custom.
                validitySpinner.setSelection(7);
            }
        });

        datePickerDialog = new DatePickerDialog(
                getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The chosen day is set to 23:59:59, its last second, while preset periods
                        // keep the time of day of the achievement date.
                        expiryDateValue.set(year, month, day, 23, 59, 59);
                        expiryDateTv.setText(Converter.dateToUserPreferredFormat(expiryDateValue.getTimeInMillis()));
                    }
                },
                expiryDateValue.get(Calendar.YEAR),
                expiryDateValue.get(Calendar.MONTH),
                expiryDateValue.get(Calendar.DAY_OF_MONTH));
        // Removing the key listener stops typing in the field, so the date can only change through
        // the picker opened on click.
        expiryDateTv.setKeyListener(null);
        expiryDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.updateDate(
                        expiryDateValue.get(Calendar.YEAR),
                        expiryDateValue.get(Calendar.MONTH),
                        expiryDateValue.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                validitySpinner.setSelection(7);
            }
        });

        // validity period
        String[] validityStrings = getResources().getStringArray(R.array.licenceValidity);
        ArrayAdapter<String> validityAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, validityStrings);
        validityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        validitySpinner.setAdapter(validityAdapter);
        validitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every preset recalculates from the achievement date, not from the previous
                // expiry date, so switching between presets does not pile up periods.
                long achievementDate = parentActivity.getAchievementDate();

                switch (position) {
                    // No expiry: the whole details area is GONE, and the round checkbox is
                    // INVISIBLE, so it keeps its space but cannot be seen.
                    case 0:
                        // none
                        roundCheckbox.setVisibility(View.INVISIBLE);
                        expiryDetailsContainer.setVisibility(View.GONE);
                        parentActivity.setCustomFlag(false);
                        break;
                    case 1:
                        // 3 months
                        roundCheckbox.setVisibility(View.VISIBLE);
                        expiryDetailsContainer.setVisibility(View.VISIBLE);
                        expiryDateValue.setTimeInMillis(achievementDate);
                        // Calendar.add clamps the day when the target month is shorter; for
                        // example, 30 November plus 3 months gives the last day of February.
                        expiryDateValue.add(Calendar.MONTH, 3);
                        // When rounding is on, the day is moved to the month's last day; for
                        // example, 15 March plus 3 months gives 15 June, which rounds to 30 June.
                        if (roundCheckbox.isChecked()) expiryDateValue.set(Calendar.DAY_OF_MONTH, expiryDateValue.getActualMaximum(Calendar.DAY_OF_MONTH));
                        expiryDateTv.setText(Converter.dateToUserPreferredFormat(expiryDateValue.getTimeInMillis()));
                        parentActivity.setCustomFlag(false);
                        break;
                    case 2:
                        // 6 months
                        roundCheckbox.setVisibility(View.VISIBLE);
                        expiryDetailsContainer.setVisibility(View.VISIBLE);
                        expiryDateValue.setTimeInMillis(achievementDate);
                        expiryDateValue.add(Calendar.MONTH, 6);
                        if (roundCheckbox.isChecked()) expiryDateValue.set(Calendar.DAY_OF_MONTH, expiryDateValue.getActualMaximum(Calendar.DAY_OF_MONTH));
                        expiryDateTv.setText(Converter.dateToUserPreferredFormat(expiryDateValue.getTimeInMillis()));
                        parentActivity.setCustomFlag(false);
                        break;
                    case 3:
                        // 1 year
                        roundCheckbox.setVisibility(View.VISIBLE);
                        expiryDetailsContainer.setVisibility(View.VISIBLE);
                        expiryDateValue.setTimeInMillis(achievementDate);
                        // One year is also the default preset, selected when the activity has no
                        // expiry date.
                        expiryDateValue.add(Calendar.YEAR, 1);
                        if (roundCheckbox.isChecked()) expiryDateValue.set(Calendar.DAY_OF_MONTH, expiryDateValue.getActualMaximum(Calendar.DAY_OF_MONTH));
                        expiryDateTv.setText(Converter.dateToUserPreferredFormat(expiryDateValue.getTimeInMillis()));
                        parentActivity.setCustomFlag(false);
                        break;
                    case 4:
                        // 3 years
                        roundCheckbox.setVisibility(View.VISIBLE);
                        expiryDetailsContainer.setVisibility(View.VISIBLE);
                        expiryDateValue.setTimeInMillis(achievementDate);
                        expiryDateValue.add(Calendar.YEAR, 3);
                        if (roundCheckbox.isChecked()) expiryDateValue.set(Calendar.DAY_OF_MONTH, expiryDateValue.getActualMaximum(Calendar.DAY_OF_MONTH));
                        expiryDateTv.setText(Converter.dateToUserPreferredFormat(expiryDateValue.getTimeInMillis()));
                        parentActivity.setCustomFlag(false);
                        break;
                    case 5:
                        // 5 years
                        roundCheckbox.setVisibility(View.VISIBLE);
                        expiryDetailsContainer.setVisibility(View.VISIBLE);
                        expiryDateValue.setTimeInMillis(achievementDate);
                        expiryDateValue.add(Calendar.YEAR, 5);
                        if (roundCheckbox.isChecked()) expiryDateValue.set(Calendar.DAY_OF_MONTH, expiryDateValue.getActualMaximum(Calendar.DAY_OF_MONTH));
                        expiryDateTv.setText(Converter.dateToUserPreferredFormat(expiryDateValue.getTimeInMillis()));
                        parentActivity.setCustomFlag(false);
                        break;
                    case 6:
                        // 10 years
                        roundCheckbox.setVisibility(View.VISIBLE);
                        expiryDetailsContainer.setVisibility(View.VISIBLE);
                        expiryDateValue.setTimeInMillis(achievementDate);
                        expiryDateValue.add(Calendar.YEAR, 10);
                        if (roundCheckbox.isChecked()) expiryDateValue.set(Calendar.DAY_OF_MONTH, expiryDateValue.getActualMaximum(Calendar.DAY_OF_MONTH));
                        expiryDateTv.setText(Converter.dateToUserPreferredFormat(expiryDateValue.getTimeInMillis()));
                        parentActivity.setCustomFlag(false);
                        break;
                    case 7:
                        // custom
                        roundCheckbox.setVisibility(View.VISIBLE);
                        expiryDetailsContainer.setVisibility(View.VISIBLE);
                        // The picker opens only when moving into custom from another choice; if
                        // the flag is already set, the date was picked or supplied already and
                        // stays as it is.
                        if(!parentActivity.getCustomFlag()) datePickerDialog.show();
                        parentActivity.setCustomFlag(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // round
        roundCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking has an effect, moving the date to its month's last day; for
                // example, 10 February becomes 28 or 29 February.
                if (isChecked) {
                    expiryDateValue.set(Calendar.DAY_OF_MONTH, expiryDateValue.getActualMaximum(Calendar.DAY_OF_MONTH));
                    expiryDateTv.setText(Converter.dateToUserPreferredFormat(expiryDateValue.getTimeInMillis()));
                }
            }
        });

        // reminder
        reminderEnabledCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The reminder period spinner is shown only while reminders are enabled.
                if (isChecked) reminderSpinner.setVisibility(View.VISIBLE);
                else reminderSpinner.setVisibility(View.GONE);
            }
        });

        // reminder period
        String[] reminderStrings = getResources().getStringArray(R.array.licenceReminder);
        ArrayAdapter<String> reminderAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, reminderStrings);
        reminderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reminderSpinner.setAdapter(reminderAdapter);
        reminderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // set default values
        if (parentActivity.getExpiryDate() == null) validitySpinner.setSelection(3);
        else {
            // A supplied expiry date is kept as a custom period instead of being replaced by a preset.
            parentActivity.setCustomFlag(true);
            // Because the custom flag was set just before, case 7 will not open the picker, and
            // the supplied date loaded into expiryDateValue is kept.
            validitySpinner.setSelection(7);
        }
        roundCheckbox.setVisibility(View.VISIBLE);
        expiryDetailsContainer.setVisibility(View.VISIBLE);
        // Reminders start off, with the period hidden but preselected at position 2, which
        // getReminder maps to 30.
        reminderEnabledCheckbox.setChecked(false);
        reminderSpinner.setVisibility(View.GONE);
        reminderSpinner.setSelection(2);

        return layout;
    }

    /**
     * Returns null for the "none" period at position 0; otherwise it returns the working date in
     * milliseconds.
     */
    public Long getExpiryDate() {
        // If the fields are not yet set because onCreateView has not run, the NullPointerException
        // is caught and null is returned.
        try {
            if (validitySpinner.getSelectedItemPosition() == 0) return null;
            else return expiryDateValue.getTimeInMillis();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns 0 when there is no expiry date, reminders are off, or the position is not mapped;
     * otherwise it converts spinner positions 0 to 3 into 3, 7, 30 or 90.
     */
    public int getReminder() {
        // getExpiryDate is null for the "none" period, so no reminder can exist without an expiry
        // date.
        if(getExpiryDate() == null) return 0;
        if(!reminderEnabledCheckbox.isChecked()) return 0;
        switch (reminderSpinner.getSelectedItemPosition()) {
            case 0:
                return 3;
            case 1:
                return 7;
            case 2:
                return 30;
            case 3:
                return 90;
            // Positions beyond 3 give 0, the same value as having no reminder.
            default:
                return 0;

        }
    }
}
