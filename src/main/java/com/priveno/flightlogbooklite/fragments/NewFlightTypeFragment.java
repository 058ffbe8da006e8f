/*
 * Collects the flight-type section of a new flight entry: the flight type, optional night and IFR
 * durations, and four crew-role checkboxes, which the owning screen reads through the public
 * getters. Night time can be set in three ways: ticking the checkbox copies the whole event
 * duration, tapping the night field opens a picker dialog, and that dialog can hand over to an
 * interval calculator that turns a start and end time into a difference. IFR time comes from its
 * own picker only for the hybrid choice, while a pure IFR choice reports the event duration. The
 * event duration arrives only through setEventDuration and is 0 until then. The getters rely on
 * the views cached in onCreateView.
 */
package com.priveno.flightlogbooklite.fragments;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.NewFlightActivity;
import com.priveno.flightlogbooklite.components.FlightInfoBox;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;
import com.priveno.flightlogbooklite.utils.TimeUtils;

import java.util.Date;

public class NewFlightTypeFragment extends FragmentWithFlightInfoBox {
    /**
     * Filled in onCreateView, so the getters that read these views fail if called before the view
     * exists.
     */
    private RadioGroup flightTypeRadioGroup;
    private CheckBox nightTimeCheckBox, pilotInCommandTime, coPilotTime, dualTime, instructorTime;
    private EditText nightEditText, ifrEditText;
    private View ifrEditTextContainer;

    /**
     * Built once per view creation and shown again on every tap of the IFR field, rather than
     * rebuilt each time.
     */
    private TimePickerDialog ifrTimePickerDialog;

    /**
     * Minute count for night time: null until the checkbox is toggled, a picker or the calculator
     * is confirmed, or getNightTime runs, and set to 0 when the checkbox is cleared.
     */
    private Long nightTimeValue;
    /**
     * Minutes from the IFR picker, for example 1:30 gives 90; getIfrTime reports it only while the
     * hybrid choice is checked.
     */
    private Long ifrTimeValue;
    /**
     * Working values of the interval calculator, as minutes since midnight plus their difference;
     * they are instance fields, so inflateTimeCalculatorDialog clears them on every opening.
     */
    private Long calculatorStartTime, calculatorEndTime, calculatorTimeDifference;
    /**
     * Supplied from outside through setEventDuration; a primitive, so it is 0 rather than null
     * until set.
     */
    private long eventDuration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_newflight_type, container, false);
        final NewFlightActivity newFlightActivity = (NewFlightActivity) getActivity();

        //Retrieving and caching view elements
        flightInfoBox = (FlightInfoBox) layout.findViewById(R.id.newFlight_type_flightInfoBox);
        // Each lookup assumes the id exists in fragment_newflight_type, because every field is
        // used without a null check.
        flightTypeRadioGroup = (RadioGroup) layout.findViewById(R.id.newFlight_typeRadio);
        nightTimeCheckBox = (CheckBox) layout.findViewById(R.id.newFlight_nightTimeCheckBox);
        nightEditText = (EditText) layout.findViewById(R.id.newFlight_nightTime);
        ifrEditTextContainer = layout.findViewById(R.id.newFlight_typeIfrTimeContainer);
        ifrEditText = (EditText) layout.findViewById(R.id.newFlight_ifrTime);
        pilotInCommandTime = (CheckBox) layout.findViewById(R.id.newFlight_picTime);
        coPilotTime = (CheckBox) layout.findViewById(R.id.newFlight_copilotTime);
        dualTime = (CheckBox) layout.findViewById(R.id.newFlight_dualTime);
        instructorTime = (CheckBox) layout.findViewById(R.id.newFlight_instructorTime);

        //Creating modal and editText listener for time value insertion
        nightEditText.setInputType(InputType.TYPE_NULL); //Disabling keyboard input
        // The night field accepts no typing, so a tap is the only way to change its value, and
        // that tap opens the picker dialog.
        nightEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflateNightTimeModal();
            }
        });

        ifrEditText.setInputType(InputType.TYPE_NULL);
        ifrTimePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                //Converting hour to minutes
                ifrTimeValue = Long.valueOf(hour * 60 + minute);
                // The label is for display only; the minute count stays in ifrTimeValue, which
                // getIfrTime returns.
                ifrEditText.setText(Converter.timeToLabel(ifrTimeValue));
            }
        }, 0, 0, true);

        ifrEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifrTimePickerDialog.show();
            }
        });

        //Setting behaviour on flightType radioGroup
        flightTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the hybrid choice shows the IFR input; switching away hides it but keeps
                // ifrTimeValue, which getIfrTime then ignores.
                if (checkedId == R.id.newFlight_choice_hybrid) {
                    ifrEditTextContainer.setVisibility(View.VISIBLE);
                } else {
                    ifrEditTextContainer.setVisibility(View.GONE);
                }
            }
        });

        //Setting behaviour of nightline
        nightTimeCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking copies the event duration as it is at that moment; a later
                // setEventDuration call does not change nightTimeValue unless the box is toggled
                // again.
                if (isChecked) {
                    //Attempting to add night time equally to the complete event duration
                    nightEditText.setText(Converter.eventLengthToLabel(eventDuration));
                    //Saving full night time for database storage
                    nightTimeValue = eventDuration;

                    nightEditText.setVisibility(View.VISIBLE);
                } else {
                    nightEditText.setText("");
                    nightEditText.setVisibility(View.GONE);
                    //Saving "No night time" related value
                    nightTimeValue = 0L;
                }
            }
        });

        // Both optional inputs start hidden, and the listeners above reveal them only on a later
        // change.
        ifrEditTextContainer.setVisibility(View.GONE);
        nightEditText.setVisibility(View.GONE);
        updateFlightInfoBoxContent();

        return layout;
    }

    /**
     * A missing value becomes 0 and is stored, so the next night picker opens with 0 instead of
     * null.
     */
    public Long getNightTime() {
        if (nightTimeValue == null) {
            nightTimeValue = 0L;
        }
        return nightTimeValue;
    }

    /**
     * Picks the IFR figure from the checked radio button: hybrid uses the picker value, or 0 if
     * none was set; IFR counts the whole event duration; any other choice, including no choice,
     * gives 0.
     */
    public Long getIfrTime() {
        switch (flightTypeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.newFlight_choice_hybrid:
                return (ifrTimeValue != null ? ifrTimeValue : 0L);
            case R.id.newFlight_choice_ifr:
                return eventDuration;
            default:
                return 0L;
        }
    }

    /**
     * Read live by getIfrTime, but copied into the night time only when the checkbox is ticked.
     */
    public void setEventDuration(long eventDuration) {
        this.eventDuration = eventDuration;
    }

    /**
     * Reads the checkbox state directly; no value is cached in this class.
     */
    public boolean isPilotInCommandTime() {
        return pilotInCommandTime.isChecked();
    }

    public boolean isCoPilotTime() {
        return coPilotTime.isChecked();
    }

    public boolean isDualTime() {
        return dualTime.isChecked();
    }

    public boolean isInstructorTime() {
        return instructorTime.isChecked();
    }


    /**
     * Builds a new dialog on every call, with a 24-hour picker preset from the current
     * nightTimeValue.
     */
    public void inflateNightTimeModal() {
        //Retrieving modal layout
        View fragmentView = View.inflate(getContext(), R.layout.modal_newflight_nighttime_timesetter, null);
        final TimePicker nightTimePicker = (TimePicker) fragmentView.findViewById(R.id.newFlight_nightTime_picker);
        // The calculator button is the way into inflateTimeCalculatorDialog, whose result replaces
        // the night time.
        View calculatorBtn = fragmentView.findViewById(R.id.newFlight_nightTime_calculatorBtn);

        //Filling TimePicker with current values
        nightTimePicker.setIs24HourView(true);
        nightTimePicker.setHour(NewTimeUtils.getHoursInDuration(nightTimeValue));
        nightTimePicker.setMinute(NewTimeUtils.getMinutesInDuration(nightTimeValue));

        //Composing AlertDialog structure
        final AlertDialog insertNightTimeDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.label_newFlight_nightTime_modalTitle)
                .setView(fragmentView)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null)
                .create();

        //Adding listener to launch dialog for night time calculation
        calculatorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Cancelling current dialog and opening calculator modal
                insertNightTimeDialog.cancel();
                // The night dialog is cancelled first so that only the calculator stays on screen;
                // the calculator writes nightTimeValue itself, so the night dialog is not
                // reopened.
                inflateTimeCalculatorDialog();
            }
        });

        //Overriding onClickListeners for "Positive" and "Negative" buttons
        insertNightTimeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            // AlertDialog.getButton returns null until the dialog is shown, so the button
            // listeners can only be replaced here; the replacements keep the dialog from closing
            // on its own.
            @Override
            public void onShow(DialogInterface dialog) {
                //Overriding positiveButton behaviour
                insertNightTimeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Saving new night time duration and updating view
                        nightTimeValue = Long.valueOf(nightTimePicker.getHour() * 60 + nightTimePicker.getMinute());
                        nightEditText.setText(Converter.timeToLabel(nightTimeValue));
                        insertNightTimeDialog.cancel();
                    }
                });
                //Overriding negativeButton behaviour
                insertNightTimeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        insertNightTimeDialog.cancel();
                    }
                });
            }
        });

        // Showing the dialog fires the show listener above, which attaches the button behaviour.
        insertNightTimeDialog.show();
    }

    /**
     * Opens a dialog that computes night time as the span between a typed start and end time. Each
     * field is parsed when it gains or loses focus, and both are parsed again on OK; a valid
     * result replaces nightTimeValue.
     */
    public void inflateTimeCalculatorDialog() {
        //Retrieving modal layout
        View fragmentView = View.inflate(getContext(), R.layout.modal_timeintervalcalculator, null);
        final EditText startTimeEt = (EditText) fragmentView.findViewById(R.id.modal_intervalCalculator_startTime);
        final EditText endTimeEt = (EditText) fragmentView.findViewById(R.id.modal_intervalCalculator_endTime);
        // The difference row stays hidden until both times parse.
        final View differenceContainer = fragmentView.findViewById(R.id.modal_intervalCalculator_differenceContainer);
        final TextView differenceTv = (TextView) fragmentView.findViewById(R.id.modal_intervalCalculator_differenceLabel);

        //Composing AlertDialog structure
        final AlertDialog timeCalculatorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialogTitle_timeIntervalCalculator)
                .setView(fragmentView)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null)
                .create();

        //Emptying values from a prior modal use
        calculatorStartTime = null;
        // Clearing these stops a time left over from an earlier opening from pairing with a newly
        // typed one.
        calculatorEndTime = null;
        calculatorTimeDifference = null;
        differenceContainer.setVisibility(View.GONE);

        //Setting up live time interval calculation listeners
        startTimeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // hasFocus is ignored, so the text is parsed both when the field is entered and when
            // it is left.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //Reading editText content and updating calculator accordingly
                String timeString = startTimeEt.getText().toString();

                //Attempting parsing on current content
                Date startTime = TimeUtils.formatToTimeDate(timeString);

                //Reformatting startTime to long representing its value in minutes
                if (startTime != null) {
                    // Takes only hour and minute from the parsed Date, for example 08:15 gives 8 *
                    // 60 + 15 = 495.
                    calculatorStartTime = (long) (startTime.getHours() * 60 + (long) startTime.getMinutes());
                    // The field is rewritten as a label, and that text is parsed again on the next
                    // focus change, so the label has to parse back or the toast will show.
                    startTimeEt.setText(Converter.eventLengthToLabel(calculatorStartTime));

                    //Attempting to calculate interval value on complete data
                    if (calculatorEndTime != null) {
                        // The difference is worked out only once both ends are known; otherwise it
                        // is cleared and the row hidden.
                        calculatorTimeDifference = NewTimeUtils.getDuration(calculatorStartTime, calculatorEndTime);
                        differenceTv.setText(Converter.eventLengthToLabel(calculatorTimeDifference));
                        differenceContainer.setVisibility(View.VISIBLE);
                    } else {
                        calculatorTimeDifference = null;
                        differenceContainer.setVisibility(View.GONE);
                    }
                } else {
                    //Resetting time values if no correct time can be extracted from the string
                    calculatorStartTime = null;
                    // An unparsable start also voids any difference already worked out.
                    calculatorTimeDifference = null;
                    // An empty field is cleared silently, and only non-empty text that fails to
                    // parse shows the toast.
                    if (!timeString.isEmpty()) {
                        Toast.makeText(getContext(), R.string.message_timeField_notValid, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Same steps as the start field, with the roles of start and end swapped.
        endTimeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //Reading editText content and updating calculator accordingly
                String timeString = endTimeEt.getText().toString();
                //Attempting parsing on current content
                Date endTime = TimeUtils.formatToTimeDate(timeString);

                //Reformatting endTime to long representing its value in minutes
                if (endTime != null) {
                    // For example 10:40 gives 640; with a start of 495 the pair goes to
                    // getDuration.
                    calculatorEndTime = (long) (endTime.getHours() * 60 + (long) endTime.getMinutes());
                    endTimeEt.setText(Converter.eventLengthToLabel(calculatorEndTime));

                    //Attempting to calculate interval value on complete data
                    if (calculatorStartTime != null) {
                        calculatorTimeDifference = NewTimeUtils.getDuration(calculatorStartTime, calculatorEndTime);
                        differenceTv.setText(Converter.eventLengthToLabel(calculatorTimeDifference));
                        differenceContainer.setVisibility(View.VISIBLE);
                    } else {
                        calculatorTimeDifference = null;
                        differenceContainer.setVisibility(View.GONE);
                    }
                } else {
                    //Resetting time values if no correct time can be extracted from the string
                    calculatorEndTime = null;
                    calculatorTimeDifference = null;
                    if (!timeString.isEmpty()) {
                        Toast.makeText(getContext(), R.string.message_timeField_notValid, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //Overriding onClickListeners for "Positive" and "Negative" buttons
        timeCalculatorDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //Overriding positiveButton behaviour with the check of calculated fields
                timeCalculatorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    // Both fields are parsed again here because the field being edited may still
                    // hold focus, and its leave-focus listener has then not run.
                    @Override
                    public void onClick(View v) {
                        //Reading data from fields as a final safety check
                        Date startTimeDate = TimeUtils.formatToTimeDate(startTimeEt.getText().toString());
                        if (startTimeDate != null) {
                            calculatorStartTime = (long) (startTimeDate.getHours() * 60 + startTimeDate.getMinutes());
                            //Converting
                            startTimeEt.setText(Converter.eventLengthToLabel(calculatorStartTime));
                        } else {
                            calculatorStartTime = null;
                        }

                        Date endTimeDate = TimeUtils.formatToTimeDate(endTimeEt.getText().toString());
                        if (endTimeDate != null) {
                            calculatorEndTime = (long) (endTimeDate.getHours() * 60 + endTimeDate.getMinutes());
                            //Converting
                            endTimeEt.setText(Converter.eventLengthToLabel(calculatorEndTime));
                        } else {
                            calculatorEndTime = null;
                        }

                        //Attempting last calculation
                        calculatorTimeDifference = NewTimeUtils.getDuration(calculatorStartTime, calculatorEndTime);

                        // A null difference, from a missing or invalid field, keeps the dialog
                        // open with a toast so the user can correct the input.
                        if (calculatorTimeDifference == null) {
                            Toast.makeText(getContext(), R.string.message_timeField_notValid, Toast.LENGTH_LONG).show();
                            differenceContainer.setVisibility(View.GONE);
                        } else {
                            // The result replaces the night time without changing the checkbox,
                            // and the field shows it with timeToLabel, as the night picker does.
                            nightTimeValue = calculatorTimeDifference;
                            nightEditText.setText(Converter.timeToLabel(nightTimeValue));
                            timeCalculatorDialog.cancel();
                        }
                    }
                });

                //Overriding negativeButton behaviour, closing dialog
                timeCalculatorDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeCalculatorDialog.cancel();
                    }
                });
            }
        });

        //Displaying dialog to user
        timeCalculatorDialog.show();
    }
}
