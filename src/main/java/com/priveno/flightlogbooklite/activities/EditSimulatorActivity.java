/*
 * Edits one stored event, found by the id passed in the launching intent: its date, synthetic
 * type, duration and remarks. onResume loads the event and setContent draws it. Each of the four
 * dialogs writes a validated value into the in-memory event and redraws, and only Save sends the
 * event to the service's update. Because onResume fetches the event again on every resume, unsaved
 * edits last only while the activity stays in the foreground. The type dialog fills an
 * autocomplete list from the service as the user types, using a flag to skip the first text change
 * that the prefill causes.
 */
package com.priveno.flightlogbooklite.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.EventsService;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.ArrayList;
import java.util.Calendar;

public class EditSimulatorActivity extends AppCompatActivity {

    //Services
    private EventsService eventsService;

    //Context
    private Context context;

    //Fields
    private Long eventId;
    /**
     * The working copy that the dialogs edit; onResume replaces it with a fresh read from the
     * service.
     */
    private Event event;

    //Layout fields
    private TextView dateTv;
    private TextView durationTv;
    private TextView typeTv;
    private TextView commentsTv;
    private TextView comments_EMPTY;
    private View editDateBtn;
    private View editTypeBtn;
    private View editTimeBtn;
    private View editCommentsBtn;
    private Button cancelBtn;
    private Button saveBtn;

    //Modal dialog state
    private long modalDatePickerDate;
    /**
     * Set to true just before the type field is prefilled, so the text change that the prefill
     * causes can be recognised and skipped; the first handled change clears it.
     */
    private boolean typeFirstLoad;

    //Entry point
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launching intent must carry an "EVENT_ID" extra holding a Long; if the intent has no
        // extras at all, getExtras() returns null and the cast line throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_simulator);

        //Setup action bar back button
        getSupportActionBar().setHomeButtonEnabled(true);

        //Set global context for this activity
        context = this;

        //Check for passed in parameters
        eventId = (Long) getIntent().getExtras().get("EVENT_ID");

        //Load service
        eventsService = EventsServiceImpl.getInstance();

        //Populate default layout fields
        dateTv = (TextView) findViewById(R.id.editSim_date);
        durationTv = (TextView) findViewById(R.id.editSim_time);
        typeTv = (TextView) findViewById(R.id.editSim_type);
        commentsTv = (TextView) findViewById(R.id.editSim_comments);
        comments_EMPTY = (TextView) findViewById(R.id.editSim_commentsEMPTY);

        //Register edit buttons
        editDateBtn = findViewById(R.id.editSim_date_btn);
        // All four edit buttons only open their dialogs; the event changes only when a dialog's OK
        // accepts a value.
        editDateBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showEditDateDialog();
            }
        });

        editTypeBtn = findViewById(R.id.editSim_type_btn);
        editTypeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showEditTypeDialog();
            }
        });

        editTimeBtn = findViewById(R.id.editSim_time_btn);
        editTimeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showEditTimeDialog();
            }
        });

        editCommentsBtn = findViewById(R.id.editSim_comments_btn);
        editCommentsBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showEditCommentsDialog();
            }
        });

        //Setup buttons
        cancelBtn = (Button) findViewById(R.id.editSim_cancelBtn);
        saveBtn = (Button) findViewById(R.id.editSim_saveBtn);

        // Save is the only path that writes the edited event back through the service.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSimulator();
            }
        });

        // Asks before leaving: "yes" finishes without update, dropping every dialog edit; "no"
        // keeps the screen.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setTitle(R.string.message_editSim_backConfirm)
                        .setMessage(getString(R.string.message_editSim_changesWillBeLost))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });
    }

    /**
     * The event is fetched again on every resume, so any edits not yet saved are replaced by the
     * stored values, for example after the app is sent to the background. No type check is made
     * here, so an event of any type is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        event = eventsService.getById(eventId);

        // Closing before setContent matters, because setContent would read fields of a null event.
        if(event == null) {
            Toast.makeText(context, R.string.message_logNotFound, Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            setContent();
        }
    }

    /**
     * Redraws all four fields from the in-memory event; each dialog calls it after an accepted
     * edit. Exactly one of the remarks label and its empty placeholder is visible.
     */
    private void setContent() {
        //Set date
        dateTv.setText(Converter.dateToUserPreferredFormat(event.getLogDate()));

        //Set duration
        durationTv.setText(Converter.eventLengthToLabel(event.getLength()));

        //Set type
        typeTv.setText(event.getSyntheticType());

        //Set or hide comments (there's always a time entry)
        if (event.getRemarks() == null || event.getRemarks().isEmpty()) {
            commentsTv.setVisibility(View.GONE);
            comments_EMPTY.setVisibility(View.VISIBLE);
        } else {
            commentsTv.setVisibility(View.VISIBLE);
            commentsTv.setText(event.getRemarks());
            comments_EMPTY.setVisibility(View.GONE);
        }
    }

    /**
     * The picked date is held in the field modalDatePickerDate rather than read from the picker
     * when OK is pressed.
     */
    private void showEditDateDialog() {
        //Setup the modal and its inputs
        View insertDateDialog = View.inflate(context, R.layout.modal_editsim_date_edit, null);
        DatePicker datePicker = (DatePicker) insertDateDialog.findViewById(R.id.editSimtModal_date);

        //Work on temporary value of data (need to break referencing)
        Calendar cal = Calendar.getInstance();
        // Calendar.getInstance() starts at the current moment and set(y, m, d) changes only the
        // date, so the stored millis keep the current time of day. getMonth() goes straight into
        // Calendar.set and DatePicker.init, and both expect a zero-based month.
        cal.set(event.getYear(), event.getMonth(), event.getDay());
        // This starting value lets OK, pressed without touching the picker, store the event's own
        // date again. It is reset each time the dialog opens.
        modalDatePickerDate = cal.getTimeInMillis();

        //Initialise picker and track date changes
        datePicker.init(event.getYear(), event.getMonth(), event.getDay(), new DatePicker.OnDateChangedListener() {
            // Every change on the picker overwrites the pending value, so OK stores whatever date
            // was last shown.
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfMonth);
                modalDatePickerDate = cal.getTimeInMillis();
            }
        });

        //Build it
        android.app.AlertDialog aDialog = new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.label_editSim_editDate)
                .setView(insertDateDialog)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();
        // A final copy is needed so the anonymous listeners below can reach the dialog.
        final android.app.AlertDialog editDateDialog = aDialog;

        //Correct behaviour implementation
        editDateDialog.setOnShowListener(new DialogInterface.OnShowListener(){
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The buttons exist only after show(), so their listeners are replaced here. The
                // positive button was built with a null listener, and taking it over keeps the
                // dialog from closing by itself. Later dialogs use the same pattern so that
                // invalid input can leave them open.
                Button btnOk = editDateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //No validation needed, can only be a date
                        event.setLogDate(modalDatePickerDate);
                        // Closes the dialog only after the date is copied into the working event.
                        editDateDialog.cancel();
                        setContent(); //Reload information
                    }
                });
                Button btnCancel = editDateDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editDateDialog.cancel();
                    }
                });
            }
        });
        editDateDialog.show();
    }

    /**
     * Shows an autocomplete field prefilled with the current type; suggestions come from the
     * service as the user types.
     */
    private void showEditTypeDialog() {
        //Setup the modal and its inputs
        View insertTypeDialog = View.inflate(context, R.layout.modal_editsim_type_edit, null);
        // The adapter starts empty and is refilled on each handled text change.
        final ArrayAdapter<String> autoCompTypeAdapter = new ArrayAdapter<String>(ApplicationContext.get(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        final AutoCompleteTextView typeSearch = (AutoCompleteTextView) insertTypeDialog.findViewById(R.id.editSimModal_type);

        //Hack the listener to prevent dropdown to appear once it's populated on resume
        typeFirstLoad = true;

        // The watcher is attached before the setText call below, so that prefill is the first
        // change it sees and the one the flag swallows.
        typeSearch.setAdapter(autoCompTypeAdapter);
        typeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                //Upon adding an item to the adapter
                if (!typeFirstLoad) {
                    // Lookups start at three characters; at one or two the suggestion list is
                    // emptied.
                    if (text.length() > 2) {
                        //Prepare search pattern
                        String str = text.toString();
                        // Every single whitespace character becomes %, so "A 320" turns into
                        // "A%320" and two spaces become "%%".
                        str = str.replaceAll("\\s", "%"); //Replace spaces by % characters

                        //Get matching entries
                        String[] typeArr = EventsServiceImpl.getInstance().getTextSuggestionsSimType(str);

                        //Populate adapter
                        autoCompTypeAdapter.clear();
                        // Replaces the old suggestions with the service's matches for the new
                        // pattern.
                        autoCompTypeAdapter.addAll(typeArr);
                    } else {
                        //Clear adapter
                        String[] tmpStrArr = new String[0]; //Empty array to fill adapter
                        // Adding an empty array after clear() leaves the adapter empty, so no
                        // dropdown is offered.
                        autoCompTypeAdapter.clear();
                        autoCompTypeAdapter.addAll(tmpStrArr);
                    }
                } else {
                    //The first load of values needs to be ignored so the dropdown doesn't appear on resume
                    typeFirstLoad = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Picking a suggestion hides the soft keyboard so the OK button is in view.
        typeSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) ApplicationContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(typeSearch.getWindowToken(), 0);
            }
        });

        //Set text
        typeSearch.setText(event.getSyntheticType());

        //Build it
        android.app.AlertDialog aDialog = new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.label_editSim_editType)
                .setView(insertTypeDialog)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();
        // A final copy so the button listeners can close this dialog.
        final android.app.AlertDialog editTypeDialog = aDialog;

        //Correct behaviour implementation
        editTypeDialog.setOnShowListener(new DialogInterface.OnShowListener(){
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button btnOk = editTypeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //Validate, save and reload valid fields
                        String type = typeSearch.getText().toString();

                        // The type must be 1 to 25 characters; an empty or 26-character entry
                        // keeps the dialog open with an error toast.
                        if (type == null || type.isEmpty() || type.length() > 25) {
                            Toast.makeText(context, R.string.message_type_field_notValid, Toast.LENGTH_LONG).show();
                        }
                        else {
                            event.setSyntheticType(type);
                            editTypeDialog.cancel();
                            setContent(); //Reload information
                        }
                    }
                });
                Button btnCancel = editTypeDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editTypeDialog.cancel();
                    }
                });
            }
        });
        editTypeDialog.show();
    }

    /**
     * Duration is chosen on a 24-hour TimePicker and stored as a count of minutes.
     */
    private void showEditTimeDialog() {
        //Setup the modal and its inputs
        View insertTimeDialog = View.inflate(context, R.layout.modal_editsim_time_edit, null);
        final TimePicker simTimePicker = (TimePicker) insertTimeDialog.findViewById(R.id.editSimModal_time);

        //Use 24 hour schedule
        simTimePicker.setIs24HourView(true);

        //Restore time
        simTimePicker.setCurrentHour(Converter.getTimeHours(event.getLength()));
        // The stored length is split into hours and minutes through Converter to place the picker.
        simTimePicker.setCurrentMinute(Converter.getTimeMinutes(event.getLength()));



        //Build it
        android.app.AlertDialog aDialog = new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.label_editSim_editTime)
                .setView(insertTimeDialog)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();
        final android.app.AlertDialog editTimeDialog = aDialog;

        //Correct behaviour implementation
        editTimeDialog.setOnShowListener(new DialogInterface.OnShowListener(){
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button btnOk = editTimeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //No validation needed, can only be time compatible
                        long minutes = (simTimePicker.getCurrentHour() * 60) + simTimePicker.getCurrentMinute();
                        // Hours times 60 plus minutes: 2:15 gives 135. The picker's hours run 0 to
                        // 23, so the longest value it can produce is 23:59, which is 1439.
                        event.setLength(minutes);
                        editTimeDialog.cancel();
                        setContent(); //Reload information
                    }
                });
                Button btnCancel = editTimeDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editTimeDialog.cancel();
                    }
                });
            }
        });
        editTimeDialog.show();
    }

    /**
     * Prefilled with the current remarks; unlike the type, any text is accepted.
     */
    private void showEditCommentsDialog() {
        //Setup the modal and its inputs
        View insertTimeDialog = View.inflate(context, R.layout.modal_editsim_comments_edit, null);
        final EditText commentsEditText = (EditText) insertTimeDialog.findViewById(R.id.editSimModal_comments);
        commentsEditText.setText(event.getRemarks());

        //Build it
        android.app.AlertDialog aDialog = new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.label_editSim_editComments)
                .setView(insertTimeDialog)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();
        final android.app.AlertDialog editCommentsDialog = aDialog;

        //Correct behaviour implementation
        editCommentsDialog.setOnShowListener(new DialogInterface.OnShowListener(){
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button btnOk = editCommentsDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //Save and reload information (no validation needed for comments)
                        event.setRemarks(commentsEditText.getText().toString());
                        // An empty entry is stored as "", and setContent then shows the empty
                        // placeholder.
                        editCommentsDialog.cancel();
                        setContent(); //Reload information
                    }
                });
                Button btnCancel = editCommentsDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editCommentsDialog.cancel();
                    }
                });
            }
        });
        editCommentsDialog.show();
    }

    /**
     * update reports success as a boolean. On false the screen stays open with its edits still in
     * memory; on true it finishes. The toasts use the application context because this activity
     * may already be closing.
     */
    private void saveSimulator() {
        if(eventsService.update(event)) {
            Toast.makeText(ApplicationContext.get(), R.string.message_simulatorLog_add_success, Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            Toast.makeText(ApplicationContext.get(), R.string.message_simulatorLog_add_fail, Toast.LENGTH_SHORT).show();
        }
    }

    //Action bar management
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes without saving; any other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
