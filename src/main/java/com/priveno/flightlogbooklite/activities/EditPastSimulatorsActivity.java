/*
 * Loads one stored event by the id passed in the launching intent and lets the user change its
 * duration and remarks before writing it back or deleting it. Only events of type 4 are accepted;
 * any other type, or a missing event, closes the screen with a toast. Each edit dialog changes
 * only the in-memory event and then calls setContent to redraw the labels. Nothing reaches the
 * service until Save calls update or a confirmed delete calls delete, so leaving through Cancel or
 * the home button drops every unsaved change.
 */
package com.priveno.flightlogbooklite.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.EventsService;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;

public class EditPastSimulatorsActivity extends AppCompatActivity{

    //Services
    private EventsService eventsService;

    //Context
    private Context context;

    //Fields
    private Long eventId;
    /**
     * The working copy that every dialog edits in place; it is written back only when Save
     * succeeds.
     */
    private Event event;

    //Layout fields
    private TextView durationTv;
    private TextView commentsTv;
    private TextView comments_EMPTY;
    private View editTimeBtn;
    private View editCommentsBtn;
    private Button cancelBtn;
    private Button saveBtn;

    //Entry point
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pastsimulators);

        //Setup action bar back button
        getSupportActionBar().setHomeButtonEnabled(true);

        //Set global context for this activity
        context = this;

        //Check for passed in parameters
        eventId = (Long) getIntent().getExtras().get("EVENT_ID");

        //Load service
        eventsService = EventsServiceImpl.getInstance();

        //Populate default layout fields
        durationTv = (TextView) findViewById(R.id.editPastSim_time);
        commentsTv = (TextView) findViewById(R.id.editPastSim_comments);
        comments_EMPTY = (TextView) findViewById(R.id.editPastSim_commentsEMPTY);

        //Register edit buttons
        editTimeBtn = findViewById(R.id.editPastSim_time_btn);
        // The edit buttons only open dialogs; the dialogs decide whether the event changes.
        editTimeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showEditTimeDialog();
            }
        });

        editCommentsBtn = findViewById(R.id.editPastSim_comments_btn);
        editCommentsBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showEditCommentsDialog();
            }
        });

        //Setup buttons
        cancelBtn = (Button) findViewById(R.id.editPastSim_cancelBtn);
        saveBtn = (Button) findViewById(R.id.editPastSim_saveBtn);

        // Save is the only path that writes the edited event back through the service.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePastSimulatorsSummary();
            }
        });

        // Asks before leaving: "yes" finishes without calling update, so all dialog edits are
        // lost; "no" just closes the prompt.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setTitle(R.string.message_editPastSummary_backConfirm)
                        .setMessage(getString(R.string.message_editPastSummary_changesWillBeLost))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event is read only while no in-memory copy exists, so dialog edits not yet saved
        // are kept when the activity is paused and resumed.
        if (event == null) {
            event = eventsService.getById(eventId);
        }

        //Only past simulator summaries (event type 4) can be edited here
        if(event == null || event.getType() != 4) {
            // Leaving here, before setContent, matters because setContent reads fields of event
            // and would fail on null.
            Toast.makeText(context, R.string.message_logNotFound, Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            setContent();
        }
    }

    /**
     * Redraws the screen from the in-memory event, so after any accepted edit the labels match
     * what Save would store.
     */
    private void setContent() {
        //Set duration
        durationTv.setText(Converter.eventLengthToLabel(event.getLength()));

        //Set or hide comments (there's always a time entry)
        if (event.getRemarks() == null || event.getRemarks().isEmpty()) {
            // Exactly one of the remarks label and its empty placeholder is visible: null or ""
            // shows the placeholder.
            commentsTv.setVisibility(View.GONE);
            comments_EMPTY.setVisibility(View.VISIBLE);
        } else {
            commentsTv.setVisibility(View.VISIBLE);
            commentsTv.setText(event.getRemarks());
            comments_EMPTY.setVisibility(View.GONE);
        }
    }

    /**
     * The text box starts with the current length formatted as a label; OK parses it back into a
     * length.
     */
    private void showEditTimeDialog() {
        //Setup the modal and its inputs
        View insertTimeDialog = View.inflate(context, R.layout.modal_editpastsim_time_edit, null);
        final EditText simTimePicker = (EditText) insertTimeDialog.findViewById(R.id.editPastSimModal_time);
        simTimePicker.setText(Converter.eventLengthToLabel(event.getLength()));

        //Build
        android.app.AlertDialog aDialog = new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.label_pastSimulators_totalTime)
                .setView(insertTimeDialog)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();
        // A final copy is needed so the anonymous listeners below can reach the dialog.
        final android.app.AlertDialog editTimeDialog = aDialog;

        //Correct behaviour implementation
        editTimeDialog.setOnShowListener(new DialogInterface.OnShowListener(){
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The dialog's buttons exist only once it is shown, so their listeners are
                // replaced here. The positive button was built with a null listener; replacing it
                // means the dialog no longer closes by itself, so invalid input leaves it open for
                // correction.
                Button btnOk = editTimeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //Validate, save and reload valid fields
                        Long duration = NewTimeUtils.getDuration(simTimePicker.getText().toString());

                        // getDuration gives null for text it cannot read; the toast appears and
                        // the dialog stays open with the text intact.
                        if (duration == null) {
                            Toast.makeText(context, R.string.message_timeField_notValid, Toast.LENGTH_LONG).show();
                        }
                        else {
                            // Changes only the working copy; the stored event is untouched until
                            // Save.
                            event.setLength(duration);
                            editTimeDialog.cancel();
                            setContent(); //Reload information
                        }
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
     * Same pattern as the time dialog, prefilled with the current remarks.
     */
    private void showEditCommentsDialog() {
        //Setup the modal and its inputs
        View insertTimeDialog = View.inflate(context, R.layout.modal_editpastsim_comments_edit, null);
        final EditText commentsEditText = (EditText) insertTimeDialog.findViewById(R.id.editPastSimModal_comments);
        commentsEditText.setText(event.getRemarks());

        //Build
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

                        //Validate, save and reload valid fields
                        String remarks = commentsEditText.getText().toString();

                        // Remarks must be 1 to 50 characters, so a 51-character entry is rejected,
                        // and an empty entry is rejected too; remarks cannot be cleared through
                        // this dialog.
                        if (remarks == null || remarks.isEmpty() || remarks.length() > 50) {
                            Toast.makeText(context, R.string.message_remarksField_notValid, Toast.LENGTH_LONG).show();
                        }
                        else {
                            event.setRemarks(remarks);
                            editCommentsDialog.cancel();
                            setContent(); //Reload information
                        }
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
     * update reports success as a boolean. On true the screen closes; on false it stays open with
     * the edits still in memory so the user can try again. The toast uses the application context
     * because this activity is about to finish.
     */
    private void savePastSimulatorsSummary() {
        if(eventsService.update(event)) {
            Toast.makeText(ApplicationContext.get(), R.string.message_newPastSummary_update_success, Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            Toast.makeText(ApplicationContext.get(), R.string.message_newPastSummary_update_fail, Toast.LENGTH_SHORT).show();
        }
    }

    //Action bar management
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu that holds the delete item handled below.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pastsummarylog, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes without saving. Delete opens its confirmation and then falls through to
        // the final return false, as any other item also does.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.pastSummary_menu_delete:
                deletePastSummary();
        }
        return false;
    }

    /**
     * Deletion happens only when the user answers yes; "no" dismisses the prompt and leaves the
     * event as it is.
     */
    private void deletePastSummary() {
        //A confirmation message is required
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        alertBuilder.setTitle(R.string.label_pastSummary_delete)
                .setMessage(getString(R.string.message_newPastSummary_delete_confirm))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        doDeletePastSummary();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Deletes by the loaded event's own id. Zero affected rows means nothing was removed, so the
     * screen stays open after the failure toast.
     */
    private void doDeletePastSummary() {
        //Confirmed, the pastSummary will be deleted
        int rowsAffected = eventsService.delete(event.getId());

        if(rowsAffected != 0) {
            Toast.makeText(context, R.string.message_newPastSummary_delete_success, Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            Toast.makeText(context, R.string.message_newPastSummary_delete_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
