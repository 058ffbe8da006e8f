/*
 * Lets the user edit one stored licence. onCreate reads the licence id from the intent and wires
 * the buttons, onResume loads the licence from LicencesService, and setContent copies it into the
 * form. Date of issue, type, expiry and reminder are changed through modal dialogs that write
 * straight onto the in-memory licence and then call setContent to redraw. Name, specials and notes
 * are read from their text fields only when saving. Nothing reaches storage until saveLicence
 * calls update; the cancel button and the home button finish without saving.
 */
package com.priveno.flightlogbooklite.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Licence;
import com.priveno.flightlogbooklite.services.LicencesService;
import com.priveno.flightlogbooklite.services.LicencesServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity editing a single licence; the licence object and the per-dialog scratch values live in
 * fields shared by the many anonymous listeners below.
 */
public class EditLicenceActivity extends AppCompatActivity {

    /**
     * In-memory licence being edited. It is replaced by a fresh copy from the service on every
     * onResume, and dialog edits exist only on this object until saveLicence persists them.
     */
    private Licence licence;
    /**
     * Labels indexed by licence type code. They serve both as the category text and as the type
     * picker's displayed values, so a stored type must be a valid index into this array.
     */
    private String[] typeLabels;

    // services
    private LicencesService licencesService;

    /**
     * Name field with suggestions; its text is only read back in saveLicence, never written to the
     * licence while typing.
     */
    private AutoCompleteTextView nameSearch;
    private TextView dateOfIssueTv, categoryTv;
    private EditText specialsEt, notesEt;
    /**
     * Expiry and reminder labels come in pairs: setContent shows exactly one of each pair,
     * depending on whether a date or a reminder is set.
     */
    private TextView dateOfExpiryTv, noExpiryTv, reminderTv, noReminderTv;
    /**
     * Shown only when the licence has an expiry date, so a reminder can only be edited for a
     * licence that expires.
     */
    private View reminderContainer;

    // intent data
    private Long licenceId;

    // modal picker data
    private long modalDatePicker_selectedDateOfIssue;
    /**
     * Scratch values for the two date dialogs, together with the field above. Each is seeded when
     * its dialog opens, updated by that dialog's picker listener, and copied onto the licence only
     * when OK is pressed.
     */
    private long modalDatePicker_selectedDateOfExpiry;

    /**
     * Only binds views and wires listeners; the licence is loaded later in onResume, so it is
     * still null while this runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_licence);
        // The home button is handled in onOptionsItemSelected. The intent read next must carry a
        // LICENCE_ID extra stored as a Long, because the cast rejects any other type.
        getSupportActionBar().setHomeButtonEnabled(true);

        // fetch licence id from intent
        licenceId = (Long) getIntent().getExtras().get("LICENCE_ID");

        // grab services instances
        licencesService = LicencesServiceImpl.getInstance();

        // fetch types labels
        typeLabels = getResources().getStringArray(R.array.licenceTypes);

        // bind features that won't be changed
        nameSearch = (AutoCompleteTextView) findViewById(R.id.licence_edit_name);
        // Every view is bound once here; setContent, the dialogs and saveLicence all rely on these
        // fields being non-null.
        dateOfIssueTv = (TextView) findViewById(R.id.licence_edit_dateOfIssue);
        categoryTv = (TextView) findViewById(R.id.licence_edit_categoryLabel);
        specialsEt = (EditText) findViewById(R.id.licence_edit_specials);
        notesEt = (EditText) findViewById(R.id.licence_edit_notes);
        dateOfExpiryTv = (TextView) findViewById(R.id.licence_edit_dateOfExpiry);
        noExpiryTv = (TextView) findViewById(R.id.licence_edit_noExpiry);
        reminderContainer = (View) findViewById(R.id.licence_edit_reminderMainContainer);
        reminderTv = (TextView) findViewById(R.id.licence_edit_reminderLabel);
        noReminderTv = (TextView) findViewById(R.id.licence_edit_noReminder);

        //
        // Date of Issue modals
        //

        findViewById(R.id.licence_edit_dateOfIssue_calendarPrompt).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Changing the issue date only touches the in-memory licence; it becomes
                        // permanent through saveLicence.
                        showEditDateOfIssueDialog();
                    }
                }
        );

        //
        // Type modal
        //

        findViewById(R.id.licence_edit_categoryBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the type picker; the chosen index becomes the licence type and is
                        // shown through typeLabels.
                        showEditTypeDialog();
                    }
                }
        );

        //
        // Date of Expiry modal
        //

        findViewById(R.id.licence_edit_dateOfExpiry_calendarPrompt).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the expiry dialog, which can also reset the reminder when no
                        // expiry is chosen.
                        showEditDateOfExpiryDialog();
                    }
                }
        );

        //
        // Reminder modal
        //

        findViewById(R.id.licence_edit_reminderBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reminder button sits inside reminderContainer, so this dialog is
                        // reachable only while an expiry date is set.
                        showEditReminderDialog();
                    }
                }
        );

        //
        // Save
        //

        findViewById(R.id.licence_edit_saveBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Validates the name and persists every pending change; on failure the
                        // screen stays open.
                        saveLicence();
                    }
                }
        );

        //
        // Cancel
        //

        findViewById(R.id.licence_edit_cancelBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks for confirmation before leaving. Yes drops every unsaved change,
                        // including those the dialogs already applied to the in-memory licence,
                        // and No only closes the prompt.
                        AlertDialog.Builder b = new AlertDialog.Builder(EditLicenceActivity.this)
                                .setTitle(R.string.message_editSim_backConfirm)
                                .setMessage(getString(R.string.message_editSim_changesWillBeLost))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // finish without update, so storage keeps the values
                                                // loaded in onResume.
                                                finish();
                                            }
                                        }
                                ).setNegativeButton(android.R.string.no, null);
                        b.show();
                    }
                }
        );
    }

    /**
     * Reloads the licence by id on every resume, which also covers the first display after
     * onCreate. A missing licence shows a toast and closes the screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        // get licence
        licence = licencesService.getById(licenceId);

        // handle if licence not found
        if (licence == null) {
            Toast.makeText(this, R.string.message_logNotFound, Toast.LENGTH_SHORT).show();
            finish();
            // The early return keeps setContent from dereferencing a null licence while the
            // activity is finishing.
            return;
        }

        // Fills every view from the freshly loaded licence, overwriting anything typed before the
        // activity was paused.
        setContent();
    }

    ///////////////////////////////////////
    //
    // Internal methods
    //
    ///////////////////////////////////////

    private void setContent() {

        // force labels and non editable data
        dateOfIssueTv.setText(Converter.dateToUserPreferredFormat(licence.getAchievementDate()));

        // Set data

        nameSearch.setText(licence.getName());
        // getType is used directly as an array index, so a type outside 0 to typeLabels.length - 1
        // throws here.
        categoryTv.setText(typeLabels[licence.getType()]);
        specialsEt.setText(licence.getSpecials());
        notesEt.setText(licence.getNotes());

        // No expiry means no reminder UI: the whole reminder container is hidden. This matches the
        // expiry dialog, which zeroes the reminder when no expiry is chosen.
        if (licence.getExpiryDate() == null) {
            dateOfExpiryTv.setVisibility(View.GONE);
            noExpiryTv.setVisibility(View.VISIBLE);
            reminderContainer.setVisibility(View.GONE);
        } else {
            dateOfExpiryTv.setVisibility(View.VISIBLE);
            noExpiryTv.setVisibility(View.GONE);
            dateOfExpiryTv.setText(Converter.dateToUserPreferredFormat(licence.getExpiryDate()));

            reminderContainer.setVisibility(View.VISIBLE);

            // A reminder of 0 or less means none. Otherwise the label is the day count padded with
            // spaces plus the second text part; for example, 30 gives " 30 " followed by that
            // string.
            if (licence.getReminder() > 0) {
                String t = " " + licence.getReminder() + " ";
                t += getString(R.string.label_licence_reminderText_partTwo);

                noReminderTv.setVisibility(View.GONE);
                reminderTv.setVisibility(View.VISIBLE);
                reminderTv.setText(t);
            } else {
                reminderTv.setVisibility(View.GONE);
                noReminderTv.setVisibility(View.VISIBLE);
            }
        }

        // set dropdown adapter
        final ArrayAdapter searchAdapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_dropdown_item_1line,
                new ArrayList<String>()
        );
        // A new empty adapter is attached on each setContent call; the watcher below fills it as
        // the user types.
        nameSearch.setAdapter(searchAdapter);

        nameSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions are only fetched from 3 characters up, and shorter text empties the
                // list. Every whitespace character becomes % before the query, so "ppl a" is sent
                // as "ppl%a".
                if (s.length() > 2) {
                    String currentSearch = s.toString();
                    String[] names = LicencesServiceImpl.getInstance().getTextSuggestionsLicenceName(currentSearch.replaceAll("\\s", "%"));

                    // exceptions while refilling the suggestions are ignored
                    searchAdapter.clear();
                    try {
                        // clear has already run, so if addAll throws, for example on a null
                        // result, the dropdown is simply left empty.
                        searchAdapter.addAll(names);
                    } catch (Exception e) {
                    }

                } else {
                    // exceptions while clearing the suggestions are ignored
                    String[] names = new String[0];
                    searchAdapter.clear();
                    try {
                        // Same clear-then-add as above but with an empty array, so input of 0 to 2
                        // characters always shows no suggestions.
                        searchAdapter.addAll(names);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // hide keyboard when a suggestion is picked
        nameSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen suggestion has already replaced the field text; the keyboard is then
                // hidden using the name field's window token.
                InputMethodManager inputManager = (InputMethodManager) ApplicationContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(nameSearch.getWindowToken(), 0);
            }
        });
    }

    /**
     * Shows a date picker opened on the current issue date. OK writes the picked day to the
     * licence and redraws; Cancel leaves the licence untouched.
     */
    private void showEditDateOfIssueDialog() {
        View dialogView = View.inflate(this, R.layout.modal_editlicence_dateissue, null);

        // prepare Calendar to store current date
        final Calendar currentDateCalendarInstance = Calendar.getInstance();
        // The calendar starts at the stored issue date, so the year, month and day fed to the
        // picker match the form.
        currentDateCalendarInstance.setTimeInMillis(licence.getAchievementDate());

        // set default date of issue (= current date of issue)
        modalDatePicker_selectedDateOfIssue = currentDateCalendarInstance.getTimeInMillis();

        // bind Date Picker
        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.licence_edit_dateOfIssue_dialogPicker);
        // The scratch field was seeded just before, so pressing OK without touching the picker
        // keeps the exact stored millis, including its time of day.
        datePicker.init(
                currentDateCalendarInstance.get(Calendar.YEAR),
                currentDateCalendarInstance.get(Calendar.MONTH),
                currentDateCalendarInstance.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // getInstance starts from the current time and set changes only the year,
                        // month and day, so the stored millis carry the current clock time on the
                        // picked day.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        modalDatePicker_selectedDateOfIssue = calendar.getTimeInMillis();
                    }
                }
        );

        // Build modal
        AlertDialog dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.label_editLicenceForm_editDateOfIssue)
                .setView(dialogView)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();

        // Final alias so the button listeners inside the show listener can refer to the dialog.
        final AlertDialog editDateOfIssueDialog = dialogBuilder;

        // Dialog buttons exist only after show, so their handlers are replaced here. The new
        // listeners replace the builder's default dismissing ones, so each handler must close the
        // dialog itself with cancel.
        dialogBuilder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = (editDateOfIssueDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // update licence data model
                        licence.setAchievementDate(modalDatePicker_selectedDateOfIssue);

                        // close and reload
                        editDateOfIssueDialog.cancel();
                        // Redraw so the new issue date appears; nothing is persisted yet.
                        setContent();
                    }
                });

                Button button2 = (editDateOfIssueDialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editDateOfIssueDialog.cancel();
                    }
                });
            }
        });

        // show creates the buttons and triggers the OnShowListener set above.
        dialogBuilder.show();
    }

    /**
     * Edits the expiry. A validity spinner either clears the expiry, presets the picker to a fixed
     * period after the issue date, or leaves the picker for a manual date; OK stores the result on
     * the licence.
     */
    private void showEditDateOfExpiryDialog() {
        View dialogView = View.inflate(this, R.layout.modal_editlicence_expiry, null);

        // prepare Calendar to store current date
        final Calendar currentDateCalendarInstance = Calendar.getInstance();

        // show date of issue
        final TextView ti = (TextView) dialogView.findViewById(R.id.licence_edit_expiryModal_dateOfIssue);
        // The issue date is shown for reference, because every preset is computed from it.
        ti.setText(Converter.dateToUserPreferredFormat(licence.getAchievementDate()));

        // selection button
        final Spinner validitySpinner = (Spinner) dialogView.findViewById(R.id.licence_edit_validitySpinner);

        // round to last day of the month
        final View roundButton = dialogView.findViewById(R.id.licence_edit_expiryRoudnder);

        // set picker container
        final View pickerContainer = dialogView.findViewById(R.id.licence_edit_expiryModal_pickerContainer);

        // date picker
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.licence_edit_expiryModal_expiryPicker);

        // bind spinner data
        String[] expiryAdapterData = getResources().getStringArray(R.array.licenceValidity);

        // set adapter
        ArrayAdapter<String> expiryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, expiryAdapterData);
        expiryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Positions are handled by index in the listener below: 0 is no expiry, 1 to 6 add 3
        // months, 6 months, 1, 3, 5 and 10 years, and 7 is manual. The licenceValidity entries
        // must follow that order.
        validitySpinner.setAdapter(expiryAdapter);
        // set spinner listener
        validitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each preset is recomputed from the issue date, not from the previous preset.
                // Calendar.add clamps the day when the target month is shorter, so an issue on day
                // 31 plus 3 months landing in a 30-day month gives day 30. updateDate notifies the
                // listener installed by init, which copies the preset into
                // modalDatePicker_selectedDateOfExpiry.
                switch (position) {
                    // Hides the picker and rounding; on OK this position becomes no expiry,
                    // whatever date the picker still holds.
                    case 0:
                        pickerContainer.setVisibility(View.GONE);
                        roundButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        pickerContainer.setVisibility(View.VISIBLE);
                        roundButton.setVisibility(View.VISIBLE);
                        currentDateCalendarInstance.setTimeInMillis(licence.getAchievementDate());
                        currentDateCalendarInstance.add(Calendar.MONTH, 3);
                        datePicker.updateDate(
                                currentDateCalendarInstance.get(Calendar.YEAR),
                                currentDateCalendarInstance.get(Calendar.MONTH),
                                currentDateCalendarInstance.get(Calendar.DAY_OF_MONTH)
                        );
                        break;
                    case 2:
                        pickerContainer.setVisibility(View.VISIBLE);
                        roundButton.setVisibility(View.VISIBLE);
                        currentDateCalendarInstance.setTimeInMillis(licence.getAchievementDate());
                        currentDateCalendarInstance.add(Calendar.MONTH, 6);
                        datePicker.updateDate(
                                currentDateCalendarInstance.get(Calendar.YEAR),
                                currentDateCalendarInstance.get(Calendar.MONTH),
                                currentDateCalendarInstance.get(Calendar.DAY_OF_MONTH)
                        );
                        break;
                    case 3:
                        pickerContainer.setVisibility(View.VISIBLE);
                        roundButton.setVisibility(View.VISIBLE);
                        currentDateCalendarInstance.setTimeInMillis(licence.getAchievementDate());
                        currentDateCalendarInstance.add(Calendar.YEAR, 1);
                        datePicker.updateDate(
                                currentDateCalendarInstance.get(Calendar.YEAR),
                                currentDateCalendarInstance.get(Calendar.MONTH),
                                currentDateCalendarInstance.get(Calendar.DAY_OF_MONTH)
                        );
                        break;
                    case 4:
                        pickerContainer.setVisibility(View.VISIBLE);
                        roundButton.setVisibility(View.VISIBLE);
                        currentDateCalendarInstance.setTimeInMillis(licence.getAchievementDate());
                        currentDateCalendarInstance.add(Calendar.YEAR, 3);
                        datePicker.updateDate(
                                currentDateCalendarInstance.get(Calendar.YEAR),
                                currentDateCalendarInstance.get(Calendar.MONTH),
                                currentDateCalendarInstance.get(Calendar.DAY_OF_MONTH)
                        );
                        break;
                    case 5:
                        pickerContainer.setVisibility(View.VISIBLE);
                        roundButton.setVisibility(View.VISIBLE);
                        currentDateCalendarInstance.setTimeInMillis(licence.getAchievementDate());
                        currentDateCalendarInstance.add(Calendar.YEAR, 5);
                        datePicker.updateDate(
                                currentDateCalendarInstance.get(Calendar.YEAR),
                                currentDateCalendarInstance.get(Calendar.MONTH),
                                currentDateCalendarInstance.get(Calendar.DAY_OF_MONTH)
                        );
                        break;
                    case 6:
                        pickerContainer.setVisibility(View.VISIBLE);
                        roundButton.setVisibility(View.VISIBLE);
                        currentDateCalendarInstance.setTimeInMillis(licence.getAchievementDate());
                        currentDateCalendarInstance.add(Calendar.YEAR, 10);
                        datePicker.updateDate(
                                currentDateCalendarInstance.get(Calendar.YEAR),
                                currentDateCalendarInstance.get(Calendar.MONTH),
                                currentDateCalendarInstance.get(Calendar.DAY_OF_MONTH)
                        );
                        break;
                    // Manual entry only reveals the picker and keeps whatever date it currently
                    // holds.
                    case 7:
                        pickerContainer.setVisibility(View.VISIBLE);
                        roundButton.setVisibility(View.VISIBLE);
                        break;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // preview data
        if (licence.getExpiryDate() == null) {
            // by default set on date of issue
            currentDateCalendarInstance.setTimeInMillis(licence.getAchievementDate());

            // hide model part
            pickerContainer.setVisibility(View.GONE);
            // Without an expiry, the dialog opens on position 0 and the picker starts on the issue
            // date.
            roundButton.setVisibility(View.GONE);

            // update spinner
            validitySpinner.setSelection(0);
        } else {
            // otherwise set based on current expiry date
            currentDateCalendarInstance.setTimeInMillis(licence.getExpiryDate());

            // display
            pickerContainer.setVisibility(View.VISIBLE);
            // With an expiry, position 7 is selected. Because that case never calls updateDate,
            // the stored expiry stays in the picker when the spinner listener first fires.
            roundButton.setVisibility(View.VISIBLE);

            // update spinner
            validitySpinner.setSelection(7);
        }

        // set default expiry date
        modalDatePicker_selectedDateOfExpiry = currentDateCalendarInstance.getTimeInMillis();

        // update GUI
        datePicker.init(
                currentDateCalendarInstance.get(Calendar.YEAR),
                currentDateCalendarInstance.get(Calendar.MONTH),
                currentDateCalendarInstance.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // As in the issue picker, the stored value is the picked day at the
                        // current clock time.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        modalDatePicker_selectedDateOfExpiry = calendar.getTimeInMillis();
                    }
                }
        );

        // round to last day of month
        roundButton.setOnClickListener(
                new View.OnClickListener() {
                    // Moves the shared calendar to the last day of its month, so the 14th of a
                    // 30-day month becomes the 30th. The shared calendar holds the opening date or
                    // the latest preset.
                    @Override
                    public void onClick(View view) {
                        // push date to end date of the month
                        currentDateCalendarInstance.set(
                                Calendar.DAY_OF_MONTH,
                                currentDateCalendarInstance.getActualMaximum(
                                        Calendar.DAY_OF_MONTH
                                )
                        );
                        // updateDate fires the picker's change listener, which stores the rounded
                        // day in modalDatePicker_selectedDateOfExpiry.
                        datePicker.updateDate(
                                currentDateCalendarInstance.get(Calendar.YEAR),
                                currentDateCalendarInstance.get(Calendar.MONTH),
                                currentDateCalendarInstance.get(Calendar.DAY_OF_MONTH)
                        );
                    }
                }
        );

        // prepare modal
        AlertDialog dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.label_editLicenceForm_editDateOfExpiry)
                .setView(dialogView)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();

        final AlertDialog editDateOfExpiryDialog = dialogBuilder;

        // Same button override pattern as the issue dialog: the buttons only exist once the dialog
        // is shown.
        dialogBuilder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = (editDateOfExpiryDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // update licence data model
                        Long selectedDate = modalDatePicker_selectedDateOfExpiry;

                        // no expiry - reset the reminder
                        if (validitySpinner.getSelectedItemPosition() == 0) {
                            // Position 0 means no expiry. The reminder is zeroed too, since
                            // setContent hides the reminder controls for a licence without an
                            // expiry.
                            licence.setReminder(0);
                            selectedDate = null;
                        }

                        // set data
                        licence.setExpiryDate(selectedDate);

                        // close and reload
                        editDateOfExpiryDialog.cancel();
                        // Redraw so the expiry and reminder labels and the reminder container
                        // reflect the new state.
                        setContent();
                    }
                });

                Button button2 = (editDateOfExpiryDialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editDateOfExpiryDialog.cancel();
                    }
                });
            }
        });

        dialogBuilder.show();
    }

    /**
     * Lets the user pick a type through a NumberPicker whose value is the index of the label in
     * typeLabels.
     */
    private void showEditTypeDialog() {
        View dialogView = View.inflate(this, R.layout.modal_editlicence_type, null);

        // fetch picker
        NumberPicker typePicker = (NumberPicker) dialogView.findViewById(R.id.licence_edit_typePicker);
        typePicker.setMinValue(0);
        // The range runs from 0 to length - 1 with the labels as displayed values, so 4 labels
        // give values 0 to 3. getValue is therefore directly the type code stored on the licence.
        typePicker.setMaxValue(typeLabels.length -1 );
        typePicker.setDisplayedValues(typeLabels);
        typePicker.setValue(licence.getType());

        // build dialog
        AlertDialog dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.label_editLicenceForm_typeModalTitle)
                .setView(dialogView)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();

        final AlertDialog editTypeDialog = dialogBuilder;

        dialogBuilder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = (editTypeDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // update licence data model
                        licence.setType(typePicker.getValue());

                        // close and reload
                        editTypeDialog.cancel();
                        // Redraw so the category label shows the new type.
                        setContent();
                    }
                });

                Button button2 = (editTypeDialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editTypeDialog.cancel();
                    }
                });
            }
        });

        dialogBuilder.show();
    }

    /**
     * Edits the reminder lead time: a checkbox turns it on or off, and a spinner picks one of four
     * day counts.
     */
    private void showEditReminderDialog() {
        View dialogView = View.inflate(this, R.layout.modal_editlicence_reminder, null);

        // grab view
        final CheckBox reminderCheckbox = (CheckBox) dialogView.findViewById(R.id.licence_edit_reminderCheckbox);
        final Spinner reminderSpinner = (Spinner) dialogView.findViewById(R.id.licence_edit_reminderSpinner);

        // bind spinner data
        String[] reminderAdapterData = getResources().getStringArray(R.array.licenceReminder);

        // set adapter
        ArrayAdapter<String> reminderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, reminderAdapterData);
        reminderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner listener below does nothing; the selection is read only when OK is pressed.
        reminderSpinner.setAdapter(reminderAdapter);
        // set spinner listener
        reminderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // prefill
        if (licence.getReminder() > 0) {
            reminderCheckbox.setChecked(true);
            reminderSpinner.setVisibility(View.VISIBLE);
            // Stored days map to spinner positions: 3 to 0, 7 to 1, 30 to 2 and 90 to 3. Any other
            // positive value opens on position 0, so pressing OK then saves 3 days.
            switch (licence.getReminder()) {
                case 3:
                    reminderSpinner.setSelection(0);
                    break;
                case 7:
                    reminderSpinner.setSelection(1);
                    break;
                case 30:
                    reminderSpinner.setSelection(2);
                    break;
                case 90:
                    reminderSpinner.setSelection(3);
                    break;
                default:
                    reminderSpinner.setSelection(0);
            }
        } else {
            // No reminder: the spinner stays hidden until the checkbox is ticked.
            reminderCheckbox.setChecked(false);
            reminderSpinner.setVisibility(View.GONE);
        }

        // Toggling only changes visibility; the spinner keeps its selection, so unticking and
        // ticking again restores the same choice.
        reminderCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reminderSpinner.setVisibility(View.VISIBLE);
                } else {
                    reminderSpinner.setVisibility(View.GONE);
                }

            }
        });

        // build dialog
        AlertDialog dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.label_editLicenceForm_reminderModalTitle)
                .setView(dialogView)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();

        final AlertDialog editReminderDialog = dialogBuilder;

        dialogBuilder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = (editReminderDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // if not activated ...
                        if (!reminderCheckbox.isChecked()) {
                            // update licence data model
                            licence.setReminder(0);
                        }
                        // if activated ...
                        else {
                            // default value (no valid selection)
                            int days = 0;

                            // calculate
                            switch (reminderSpinner.getSelectedItemPosition()) {
                                // Reverses the prefill mapping: positions 0 to 3 give 3, 7, 30 and
                                // 90 days. Any other position, including no selection, leaves days
                                // at 0, which setContent treats as no reminder.
                                case 0:
                                    days = 3;
                                    break;
                                case 1:
                                    days = 7;
                                    break;
                                case 2:
                                    days = 30;
                                    break;
                                case 3:
                                    days = 90;
                                    break;
                            }

                            // update licence data model
                            licence.setReminder(days);
                        }

                        // close and reload
                        editReminderDialog.cancel();
                        // Redraw so the reminder label shows the new day count or the no-reminder
                        // text.
                        setContent();
                    }
                });

                Button button2 = (editReminderDialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editReminderDialog.cancel();
                    }
                });
            }
        });

        dialogBuilder.show();
    }

    /**
     * Validates the name, copies the three text fields onto the licence and persists it together
     * with every change the dialogs made. Success shows a toast and closes; failure shows a toast
     * and keeps the form open for another try.
     */
    private void saveLicence() {
        String name = nameSearch.getText().toString();

        // Names must be 1 to 25 characters. A 26-character name, for example, shows the toast and
        // nothing is saved or changed on the licence.
        if (name == null || name.isEmpty() || name.length() > 25) {
            Toast.makeText(this, R.string.message_name_field_notValid, Toast.LENGTH_SHORT).show();
            return;
        }

        // update entry model
        licence.setName(name);
        // Specials and notes are taken as typed, with no length check.
        licence.setSpecials(specialsEt.getText().toString());
        licence.setNotes(notesEt.getText().toString());

        // perform update
        if (licencesService.update(licence)) {
            // On success the screen closes; the toast is built with ApplicationContext.get()
            // rather than this activity.
            Toast.makeText(ApplicationContext.get(), R.string.message_licence_update_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Failure leaves the in-memory licence with the new values, so pressing save again
            // retries the same update.
            Toast.makeText(ApplicationContext.get(), R.string.message_licence_update_fail, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The action bar home button leaves without saving and, unlike the cancel button, without
     * asking for confirmation. Other items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
