/*
 * Shows one stored past-flights summary event, lets the user change its values through five modal
 * dialogs, and then saves or deletes it through the events service. onCreate reads the event id
 * from the launching intent and wires up the buttons. onResume loads the event by that id and
 * closes the screen when it is missing or of another type. Each dialog checks its fields, writes
 * accepted values into the shared event field and calls setContent to redraw the screen, so edits
 * live only in memory until the save button calls update. The delete menu item asks for
 * confirmation before removing the event by id.
 */
package com.priveno.flightlogbooklite.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Activity displays the single {@link Event} of {@code EventType == pastFlights}
 * detailed info and lets the user edit and save or delete it
 */

public class EditPastFlightActivity extends AppCompatActivity {
    /**
     * Display fields for the summary. setContent fills every one of them from event each time it
     * runs, so they always mirror the in-memory event rather than what was last saved.
     */
    private TextView durationTv;
    private TextView ifrTimeTv;
    private TextView nightTimeTv;
    private TextView takeoffsTv;
    private TextView takeoffsDetailsTv;
    private TextView landingsTv;
    private TextView landingsDetailsTv;
    private TextView picTimeTv;
    private TextView singlePilotTv;
    private TextView multiPilotTv;
    private TextView singleEngineTv;
    private TextView multiEngineTv;
    private TextView copilotTimeTv;
    private TextView dualTimeTv;
    private TextView instructorTimeTv;
    private TextView commentsTv;
    /**
     * Placeholder view shown instead of commentsTv when the event has no remarks. setContent
     * toggles the two views so that exactly one of them is visible.
     */
    private TextView comments_EMPTY;

    /**
     * Tappable areas that open the edit dialogs. They are held as plain Views, so any clickable
     * view in the layout can serve as the trigger.
     */
    private View editTimeBtn;
    private View editTakeoffLandingBtn;
    private View editOperationalBtn;
    private View editFunctionalBtn;
    private View editCommentsBtn;

    /**
     * Working copy of the event. onResume loads it, the dialogs change it in place, and only
     * savePastFlightsSummary writes it back. Every dialog and setContent read it, so none of them
     * may run before onResume has assigned it.
     */
    private Event event;

    private Button cancelBtn, saveBtn;
    /**
     * Obtained from EventsServiceImpl.getInstance() in onCreate and used for loading, updating and
     * deleting the event.
     */
    private EventsService eventsService;

    /**
     * Holds this activity so the anonymous listeners can build toasts and dialogs without
     * qualifying the outer class.
     */
    private Context context;
    /**
     * Id of the event to edit. It is read once from the intent and reused by every onResume to
     * reload the event.
     */
    private Long eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pastflights);
        // Makes the action bar home item tappable. onOptionsItemSelected handles it by closing the
        // screen.
        getSupportActionBar().setHomeButtonEnabled(true);
        context = this;
        // The launching intent must carry extras with an EVENT_ID entry holding a Long. Missing
        // extras throw a NullPointerException and a value of another type throws a
        // ClassCastException at this cast. A missing key gives null, which is then passed to
        // getById in onResume.
        eventId = (Long) getIntent().getExtras().get("EVENT_ID");
        // The service is fetched here, before onResume, because onResume uses it right away to
        // load the event.
        eventsService = EventsServiceImpl.getInstance();

        // Each cast assumes the id names a TextView in activity_edit_pastflights. A mismatch fails
        // at startup with a ClassCastException.
        durationTv = (TextView) findViewById(R.id.editPastFlight_time);
        ifrTimeTv = (TextView) findViewById(R.id.editPastFlight_ifrTime);
        nightTimeTv = (TextView) findViewById(R.id.editPastFlight_nightTime);
        takeoffsTv = (TextView) findViewById(R.id.editPastFlight_takeoffsTotal);
        takeoffsDetailsTv = (TextView) findViewById(R.id.editPastFlight_takeoffSummary);
        landingsTv = (TextView) findViewById(R.id.editPastFlight_landingsTotal);
        landingsDetailsTv = (TextView) findViewById(R.id.editPastFlight_landingsSummary);
        picTimeTv = (TextView) findViewById(R.id.editPastFlight_picTime);
        singlePilotTv = (TextView) findViewById(R.id.editPastFlight_singlePilotTime);
        multiPilotTv = (TextView) findViewById(R.id.editPastFlight_multiPilotTime);
        singleEngineTv = (TextView) findViewById(R.id.editPastFlight_singleEngineTime);
        multiEngineTv = (TextView) findViewById(R.id.editPastFlight_multiEngineTime);
        copilotTimeTv = (TextView) findViewById(R.id.editPastFlight_copilotTime);
        dualTimeTv = (TextView) findViewById(R.id.editPastFlight_dualTime);
        instructorTimeTv = (TextView) findViewById(R.id.editPastFlight_instructorTime);
        commentsTv = (TextView) findViewById(R.id.editPastFlight_comments);
        comments_EMPTY = (TextView) findViewById(R.id.editPastFlight_commentsEMPTY);

        // Each edit button only opens its dialog. The dialog itself checks the input, updates
        // event and redraws the screen.
        editTimeBtn = (View) findViewById(R.id.editPastFlight_time_btn);
        editTimeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTimeDialog();
            }
        });

        editTakeoffLandingBtn = (View) findViewById(R.id.editPastFlight_takeoffLanding_btn);
        editTakeoffLandingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTakeoffsLandingsDialog();
            }
        });

        editOperationalBtn = (View) findViewById(R.id.editPastFlight_operational_btn);
        editOperationalBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditOperationalDialog();
            }
        });

        editFunctionalBtn = (View) findViewById(R.id.editPastFlight_functional_btn);
        editFunctionalBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditFunctionalDialog();
            }
        });

        editCommentsBtn = (View) findViewById(R.id.editPastFlight_comments_btn);
        editCommentsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditCommentsDialog();
            }
        });

		/*
         * Save/Cancel buttons
		 */
        cancelBtn = (Button) findViewById(R.id.editPastFlight_cancelBtn);
        // Save stores whatever the dialogs have written into event so far. Nothing reaches storage
        // before this button is pressed.
        saveBtn = (Button) findViewById(R.id.editPastFlight_saveBtn);
        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                savePastFlightsSummary();
            }
        });

        // Cancel asks first because leaving throws away the edits held only in event. No keeps the
        // screen open as it is; yes finishes without saving.
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.message_editPastSummary_backConfirm)
                        .setMessage(
                                getString(R.string.message_editPastSummary_changesWillBeLost))
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // finish closes the screen without calling update, so
                                        // changes made in the dialogs are not stored.
                                        finish();
                                    }
                                }).setNegativeButton(android.R.string.no, null)
                        .show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start and on every return to the foreground, so event is reassigned from
        // the service each time, and setContent draws that result.
        event = eventsService.getById(eventId);
        // only the past flights summary event (type 3) is edited here
        if (event != null && event.getType() == 3) {
            setContent();
        } else {
            // A missing event, or an event of any other type, is reported and the screen closes.
            // This means no dialog can be opened on a null or wrong event.
            Toast.makeText(context, R.string.message_logNotFound,
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Set EventPastFlight fields
     */
    private void setContent() {
        // set flightTimes
        durationTv.setText(Converter.eventLengthToLabel(event.getLength()));
        // Times pass through Converter.eventLengthToLabel, the same formatter the dialogs use to
        // prefill their fields, so shown and editable text match.
        ifrTimeTv.setText(Converter.eventLengthToLabel(event.getIfrTime()));
        nightTimeTv.setText(Converter.eventLengthToLabel(event.getNightTime()));

        // set Takeoffs/ Landings
        takeoffsTv.setText(event.getTotalTakeoffs() + "");
        // Totals come from the event's own getters, not from the day and night values drawn just
        // below.
        landingsTv.setText(event.getTotalLandings() + "");
        // Builds a line of the form day-label, count, slash, night-label, count from localized
        // labels. For example, 3 day and 1 night takeoffs appear as the day label with 3, then the
        // night label with 1.
        String takeoffDets = context
                .getString(R.string.label_modal_statistics_day)
                + " "
                + event.getTakeoffDay()
                + " / "
                + context.getString(R.string.label_modal_statistics_night)
                + " " + event.getTakeoffNight();
        // Landings use the same day / night layout as takeoffs.
        String landingDets = context
                .getString(R.string.label_modal_statistics_day)
                + " "
                + event.getLandingDay()
                + " / "
                + context.getString(R.string.label_modal_statistics_night)
                + " " + event.getLandingNight();
        takeoffsDetailsTv.setText(takeoffDets);
        landingsDetailsTv.setText(landingDets);

        // opperational
        singlePilotTv.setText(Converter.eventLengthToLabel(event.getSinglePilotTime()));
        // Operational times are always formatted, even when zero, unlike the functional times
        // below, which show a dash for zero.
        multiPilotTv.setText(Converter.eventLengthToLabel(event.getMultiPilotTime()));
        singleEngineTv.setText(Converter.eventLengthToLabel(event.getSingleEngineTime()));
        multiEngineTv.setText(Converter.eventLengthToLabel(event.getMultiEngineTime()));

        // functional
        if (event.getPicTime() == 0) {
            picTimeTv.setText("-");
        } else {
            picTimeTv.setText(Converter.eventLengthToLabel(event.getPicTime()));
        }
        // Co-pilot time follows the same rule: zero becomes a dash.
        if (event.getCoPilotTime() == 0) {
            copilotTimeTv.setText("-");
        } else {
            copilotTimeTv.setText(Converter.eventLengthToLabel(event.getCoPilotTime()));
        }
        // Dual time follows the same rule: zero becomes a dash.
        if (event.getDualtTime() == 0) {
            dualTimeTv.setText("-");
        } else {
            dualTimeTv.setText(Converter.eventLengthToLabel(event.getDualtTime()));
        }
        // Instructor time follows the same rule: zero becomes a dash.
        if (event.getInstructorTime() == 0) {
            instructorTimeTv.setText("-");
        } else {
            instructorTimeTv.setText(Converter.eventLengthToLabel(event.getInstructorTime()));
        }

        // comments
        if (event.getRemarks() != null && !event.getRemarks().isEmpty()) {
            // Non-empty remarks show the text and hide the placeholder. The else branch does the
            // reverse, covering both null and empty remarks.
            commentsTv.setVisibility(View.VISIBLE);
            commentsTv.setText(event.getRemarks());
            comments_EMPTY.setVisibility(View.GONE);
        } else {
            commentsTv.setVisibility(View.GONE);
            comments_EMPTY.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @link {@link EditPastFlightActivity#setContent()}
     */
    private void showEditTimeDialog() {
        // modal layout and fields
        View modalLayout = View.inflate(context,
                R.layout.modal_editpastflights_time_edit, null);
        // The fields are final so that the OK listener, created later inside onShow, can read
        // them.
        final EditText totalTimeEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_totalTime);
        final EditText ifrTimeEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_ifrTime);
        final EditText nightTimeEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_nightTime);

        // set values
        totalTimeEt.setText(Converter.eventLengthToLabel(event.getLength()));
        // Zero IFR and night times leave their fields blank, and a blank field is read back as
        // zero on OK, so an untouched zero stays zero. The total is always filled in, even when it
        // is zero.
        if (event.getIfrTime() != 0) {
            ifrTimeEt.setText(Converter.eventLengthToLabel(event.getIfrTime()));
        }
        if (event.getNightTime() != 0) {
            nightTimeEt.setText(Converter.eventLengthToLabel(event.getNightTime()));
        }

        // modal dialog
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.label_modal_pastFlights_title)
                .setView(modalLayout)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();

        // OK and Cancel are given null listeners above and replaced here, after the dialog is
        // shown, because getButton returns null before show. Replacing the button listener stops
        // the dialog from closing on its own, so a failed check leaves it open with the user's
        // text intact.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // BUTTON_POSITIVE is the DialogInterface constant shared by the support and
                // platform AlertDialog classes, so it works with this platform dialog.
                Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOK.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // PRE_VDALIDATION: IF ANY FIELD returns null > no valid
                        // numerics inside
                        Long length = NewTimeUtils.getDuration(totalTimeEt
                                .getText().toString());
                        Long ifrTime;
                        Long nightTime;
                        // The total has no blank-means-zero fallback. Any null from getDuration
                        // rejects the whole click, and the IFR and night fields are not looked at.
                        if (length == null) {
                            Toast.makeText(context,
                                    R.string.message_timeField_notValid,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        // VALIDATE CROSS VALUES: ifrTime no more of length...
                        ifrTime = NewTimeUtils.getDuration(ifrTimeEt.getText()
                                .toString());
                        // A null IFR result is an error only when the field holds text. A blank
                        // field becomes 0 instead.
                        if (ifrTime == null) {
                            if (!ifrTimeEt.getText().toString().isEmpty()) { // user
                                // have
                                // input
                                // value
                                // but not
                                // valid
                                Toast.makeText(context,
                                        R.string.message_ifrTimeField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                ifrTime = 0L;
                            }
                        } else {
                            // IFR is compared with the new total parsed above, not with the stored
                            // one. Equal values pass because the test is strictly greater: with a
                            // total parsing to 90, an IFR of 90 is accepted and 91 is rejected.
                            if (ifrTime > length) {
                                Toast.makeText(
                                        context,
                                        R.string.message_ifrTimeField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // nightTime no more of length
                        nightTime = NewTimeUtils.getDuration(nightTimeEt
                                .getText().toString());
                        // Night time follows the same rule as IFR: blank gives 0, and unparseable
                        // text is an error.
                        if (nightTime == null) {
                            if (!nightTimeEt.getText().toString().isEmpty()) { // user
                                // have
                                // input
                                // value
                                // but not
                                // valid
                                Toast.makeText(
                                        context,
                                        R.string.message_nightTimeField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                nightTime = 0L;
                            }
                        } else {
                            // Night time is also bounded by the newly typed total, not the stored
                            // one, and equal values are accepted.
                            if (nightTime > length) {
                                Toast.makeText(
                                        context,
                                        R.string.message_nightTimeField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // SET Event new values
                        event.setLength(length);
                        // The setters run only after all three checks pass, so a rejected click
                        // leaves event unchanged.
                        event.setIfrTime(ifrTime);
                        event.setNightTime(nightTime);

                        // close dialog
                        dialog.cancel();

                        // update UI
                        setContent();
                    }
                });

                Button btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog. event keeps its previous values.
                        dialog.cancel();
                    }
                });
            }
        });
        // show triggers the OnShowListener above, which is where the button handlers are
        // installed.
        dialog.show();
    }

    private void showEditTakeoffsLandingsDialog() {
        // modal layout and fields
        View modalLayout = View.inflate(context,
                R.layout.modal_editpastflights_takeoffslandings_edit, null);
        final EditText dayTakeoffsEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_takeoffsDay);
        final EditText nightTakeoffsEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_takeoffsNight);
        final EditText dayLandingsEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_landingsDay);
        final EditText nightLandingsEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_landingsNight);

        // All four counts are prefilled, with zeros written as 0, unlike the time dialogs, which
        // leave zero fields blank. A field the user clears still reads back as 0 through
        // validateValue.
        dayTakeoffsEt.setText(event.getTakeoffDay() + "");
        nightTakeoffsEt.setText(event.getTakeoffNight() + "");
        dayLandingsEt.setText(event.getLandingDay() + "");
        nightLandingsEt.setText(event.getLandingNight() + "");

        // modal dialog
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.label_modal_pastFlights_title)
                .setView(modalLayout)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOK.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Each count goes through validateValue: blank gives 0 and non-numeric
                        // text gives null. The fields are checked in order, and the first null
                        // ends the click with its own message, so later fields are not examined.
                        Integer dayTakeoffs = validateValue(dayTakeoffsEt
                                .getText().toString());
                        Integer nightTakeoffs;
                        Integer dayLandings;
                        Integer nightLandings;
                        if (dayTakeoffs == null) {
                            Toast.makeText(context,
                                    R.string.message_takeoffDayField_notValid,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        nightTakeoffs = validateValue(nightTakeoffsEt.getText()
                                .toString());
                        if (nightTakeoffs == null) {
                            Toast.makeText(
                                    context,
                                    R.string.message_takeoffNightField_notValid,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        dayLandings = validateValue(dayLandingsEt.getText()
                                .toString());
                        if (dayLandings == null) {
                            Toast.makeText(context,
                                    R.string.message_landingsDayField_notValid,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        nightLandings = validateValue(nightLandingsEt.getText()
                                .toString());
                        if (nightLandings == null) {
                            Toast.makeText(
                                    context,
                                    R.string.message_landingsNightField_notValid,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Any integer that validateValue accepts is stored as is. The setters run
                        // only after all four checks pass.
                        event.setTakeoffDay(dayTakeoffs);
                        event.setTakeoffNight(nightTakeoffs);
                        event.setLandingDay(dayLandings);
                        event.setLandingNight(nightLandings);

                        // cancel closes the dialog. setContent then redraws the whole screen,
                        // totals included, from event.
                        dialog.cancel();

                        // update UI
                        setContent();
                    }
                });

                Button btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
            }
        });
        dialog.show();

    }

    private void showEditCommentsDialog() {
        // modal layout and fields
        View modalLayout = View.inflate(context,
                R.layout.modal_editpastflights_comments_edit, null);
        final EditText commentsEditText = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_comments);
        // Starts from the current remarks so the user edits them rather than typing them again.
        commentsEditText.setText(event.getRemarks());

        // modal dialog
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.label_editFlight_editComments)
                .setView(modalLayout)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOK.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // toString on the Editable gives the exact text. Leading and trailing
                        // spaces are kept and counted toward the length limit.
                        String rmks = commentsEditText.getText().toString();

                        // remarks must be non-empty and at most 50 characters
                        if (rmks == null || rmks.isEmpty()
                                || rmks.length() > 50) {
                            // Only emptiness and length are checked, so a 51-character text is
                            // rejected while a single space is accepted. Because empty text is
                            // refused, this dialog cannot clear remarks that already exist.
                            Toast.makeText(context,
                                    R.string.message_remarksField_notValid,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        // SET Event new values
                        event.setRemarks(rmks);

                        // close dialog
                        dialog.cancel();

                        // update UI
                        setContent();
                    }
                });

                Button btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * @link {@link EditPastFlightActivity#setContent()}
     */
    private void showEditOperationalDialog() {
        // modal layout and fields
        View modalLayout = View.inflate(context,
                R.layout.modal_editpastflights_operational_edit, null);
        // The fields are final for use in the OK listener. Only non-zero stored times are
        // prefilled below.
        final EditText singlePilotEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_singlePilotTime);
        final EditText multiPilotEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_multiPilotTime);
        final EditText singleEngineEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_singleEngineTime);
        final EditText multiEngineEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_multiEngineTime);

        // set values
        if (event.getSinglePilotTime() != 0) {
            singlePilotEt.setText(Converter.eventLengthToLabel(event.getSinglePilotTime()));
        }
        if (event.getMultiPilotTime() != 0) {
            multiPilotEt.setText(Converter.eventLengthToLabel(event.getMultiPilotTime()));
        }
        if (event.getSingleEngineTime() != 0) {
            singleEngineEt.setText(Converter.eventLengthToLabel(event.getSingleEngineTime()));
        }
        if (event.getMultiEngineTime() != 0) {
            multiEngineEt.setText(Converter.eventLengthToLabel(event.getMultiEngineTime()));
        }

        // modal dialog
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.label_modal_pastFlights_title)
                .setView(modalLayout)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOK.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // PRE_VDALIDATION: IF ANY FIELD returns null > no valid
                        // numerics inside; no value may exceed the total length
                        Long singlePilot = NewTimeUtils.getDuration(singlePilotEt
                                .getText().toString());
                        Long multiPilot;
                        Long singleEngine;
                        Long multiEngine;

                        // Same blank-means-zero rule as the IFR field. Non-blank text that
                        // getDuration rejects shows this field's own error.
                        if (singlePilot == null) {
                            if (!singlePilotEt.getText().toString().isEmpty()) { // user
                                // have
                                // input
                                // value
                                // but not
                                // valid
                                Toast.makeText(
                                        context,
                                        R.string.message_singlePilotField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                singlePilot = 0L;
                            }
                        } else {
                            // The limit is the event's stored length, which already reflects any
                            // total confirmed in the time dialog. Each value is checked alone, not
                            // as a sum, so every one may equal the total. A later change of the
                            // total does not re-check values accepted here.
                            if (singlePilot > event.getLength()) {
                                Toast.makeText(
                                        context,
                                        R.string.message_singlePilotField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // Multi-pilot time is checked in the same way, and the first failing field
                        // ends the click with its own message.
                        multiPilot = NewTimeUtils.getDuration(multiPilotEt
                                .getText().toString());
                        if (multiPilot == null) {
                            if (!multiPilotEt.getText().toString().isEmpty()) {
                                Toast.makeText(context,
                                        R.string.message_multiPilotField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                multiPilot = 0L;
                            }
                        } else {
                            if (multiPilot > event.getLength()) {
                                Toast.makeText(
                                        context,
                                        R.string.message_multiPilotField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // Single-engine time follows the same blank, parse and limit rules.
                        singleEngine = NewTimeUtils.getDuration(singleEngineEt
                                .getText().toString());
                        if (singleEngine == null) {
                            if (!singleEngineEt.getText().toString().isEmpty()) {
                                Toast.makeText(context,
                                        R.string.message_singleEngineField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                singleEngine = 0L;
                            }
                        } else {
                            if (singleEngine > event.getLength()) {
                                Toast.makeText(
                                        context,
                                        R.string.message_singleEngineField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // Multi-engine time follows the same blank, parse and limit rules.
                        multiEngine = NewTimeUtils.getDuration(multiEngineEt
                                .getText().toString());
                        if (multiEngine == null) {
                            if (!multiEngineEt.getText().toString().isEmpty()) {
                                Toast.makeText(context,
                                        R.string.message_multiEngineField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                multiEngine = 0L;
                            }
                        } else {
                            if (multiEngine > event.getLength()) {
                                Toast.makeText(
                                        context,
                                        R.string.message_multiEngineField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // SET Event new values
                        event.setSinglePilotTime(singlePilot);
                        // All four setters run only after every check has passed, so a rejection
                        // anywhere leaves all four stored values as they were.
                        event.setMultiPilotTime(multiPilot);
                        event.setSingleEngineTime(singleEngine);
                        event.setMultiEngineTime(multiEngine);

                        // close dialog
                        dialog.cancel();

                        // update UI
                        setContent();
                    }
                });

                // Cancel closes the dialog without changing event.
                Button btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * @link {@link EditPastFlightActivity#setContent()}
     */
    private void showEditFunctionalDialog() {
        // modal layout and fields
        View modalLayout = View.inflate(context,
                R.layout.modal_editpastflights_functional_edit, null);
        // Fields for the four functional times. Zero values are left blank below, matching the
        // dash that setContent shows for zero.
        final EditText picTimeEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_picTime);
        final EditText copilotTimeEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_copilotTime);
        final EditText dualTimeEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_dualTime);
        final EditText instructorTimeEt = (EditText) modalLayout
                .findViewById(R.id.editPastFlightsModal_instructorTime);

        // set values
        if (event.getPicTime() != 0) {
            picTimeEt.setText(Converter.eventLengthToLabel(event.getPicTime()));
        }
        if (event.getCoPilotTime() != 0) {
            copilotTimeEt.setText(Converter.eventLengthToLabel(event.getCoPilotTime()));
        }
        if (event.getDualtTime() != 0) {
            dualTimeEt.setText(Converter.eventLengthToLabel(event.getDualtTime()));
        }
        if (event.getInstructorTime() != 0) {
            instructorTimeEt.setText(Converter.eventLengthToLabel(event.getInstructorTime()));
        }

        // modal dialog
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.label_modal_pastFlights_title)
                .setView(modalLayout)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOK.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // PRE_VDALIDATION: IF ANY FIELD returns null > no valid
                        // numerics inside; empty fields count as 0
                        Long picTime = NewTimeUtils.getDuration(picTimeEt
                                .getText().toString());
                        Long copilotTime;
                        Long dualTime;
                        Long instructorTime;

                        // A blank PIC field becomes 0, which setContent then shows as a dash.
                        if (picTime == null) {
                            if (!picTimeEt.getText().toString().isEmpty()) { // user
                                // has input
                                // value, but
                                // not valid
                                Toast.makeText(context,
                                        R.string.message_picField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                picTime = 0L;
                            }
                        } else {
                            // Each time is bounded by the stored total on its own. For example,
                            // with a total parsing to 120, a PIC of 120 and a dual of 120 are both
                            // accepted, because no sum is checked.
                            if (picTime > event.getLength()) {
                                Toast.makeText(context,
                                        R.string.message_picField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        copilotTime = NewTimeUtils.getDuration(copilotTimeEt
                                .getText().toString());
                        // Co-pilot time follows the same rule: blank gives 0, unparseable text is
                        // an error, and the value must not exceed the stored total.
                        if (copilotTime == null) {
                            if (!copilotTimeEt.getText().toString().isEmpty()) { // user
                                // has input
                                // value, but
                                // not valid
                                Toast.makeText(context,
                                        R.string.message_copilotField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                copilotTime = 0L;
                            }
                        } else {
                            if (copilotTime > event.getLength()) {
                                Toast.makeText(context,
                                        R.string.message_copilotField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        dualTime = NewTimeUtils.getDuration(dualTimeEt
                                .getText().toString());
                        // Dual time follows the same blank, parse and limit rules.
                        if (dualTime == null) {
                            if (!dualTimeEt.getText().toString().isEmpty()) {
                                Toast.makeText(context,
                                        R.string.message_dualField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                dualTime = 0L;
                            }
                        } else {
                            if (dualTime > event.getLength()) {
                                Toast.makeText(context,
                                        R.string.message_dualField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        instructorTime = NewTimeUtils.getDuration(instructorTimeEt.getText().toString());
                        // Instructor time follows the same blank, parse and limit rules.
                        if (instructorTime == null) {
                            if (!instructorTimeEt.getText().toString().isEmpty()) { // user
                                // has input
                                // value, but
                                // not valid
                                Toast.makeText(context,
                                        R.string.message_instructorField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                instructorTime = 0L;
                            }
                        } else {
                            if (instructorTime > event.getLength()) {
                                Toast.makeText(context,
                                        R.string.message_instructorField_notValid,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // SET Event new values
                        event.setPicTime(picTime);
                        // The values are written together after the last check, as in the other
                        // dialogs, so a rejection leaves all four unchanged.
                        event.setCoPilotTime(copilotTime);
                        event.setDualtTime(dualTime);
                        event.setInstructorTime(instructorTime);

                        // close dialog
                        dialog.cancel();

                        // update UI
                        setContent();
                    }
                });

                // Cancel closes the dialog without changing event.
                Button btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Save changes made to EventPastFlight values
     */
    private void savePastFlightsSummary() {
        // The boolean from update decides the outcome. True shows success and closes the screen.
        // False shows a failure toast and keeps the screen open with the in-memory edits, so the
        // user can try again.
        if (eventsService.update(event)) {
            Toast.makeText(ApplicationContext.get(),
                    R.string.message_newPastSummary_update_success,
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(ApplicationContext.get(),
                    R.string.message_newPastSummary_update_fail,
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the delete item handled below.
        getMenuInflater().inflate(R.menu.pastsummarylog, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen at once, without the confirmation the cancel button asks for, so
        // edits not yet saved in event are dropped.
        switch (item.getItemId()) {

            case android.R.id.home:
                this.finish();
                return true;

            case R.id.pastSummary_menu_delete:
                deletePastSummary();
                break;
        }
        return false;
    }

    /**
     * Asks for confirmation before deleting the actual pastSummary
     */
    private void deletePastSummary() {
        // Deletion happens only from the dialog's yes button. No dismisses the dialog and changes
        // nothing.
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_pastSummary_delete)
                .setMessage(getString(R.string.message_newPastSummary_delete_confirm))
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                doDeletePastSummary();
                            }
                        })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    private void doDeletePastSummary() {
        // delete takes the id of the loaded event and returns a number. Any non-zero result counts
        // as success and closes the screen; zero shows the failure toast and keeps the screen
        // open.
        if (eventsService.delete(event.getId()) != 0) {
            Toast.makeText(context,
                    R.string.message_newPastSummary_delete_success,
                    Toast.LENGTH_SHORT).show();
            finish();

        } else {
            Toast.makeText(context,
                    R.string.message_newPastSummary_delete_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param input
     * @return int value of the String, 0 when empty, null when not a number
     */
    private Integer validateValue(String input) {
        // A blank field counts as 0, so the takeoff and landing dialog accepts empty inputs.
        if (input.isEmpty()) {
            return 0;
        } else {
            int output;
            try {
                // parseInt accepts an optional sign, so "-2" returns -2. Text such as "2.5", a
                // number with surrounding spaces, or a value beyond the int range throws, and the
                // method returns null.
                output = Integer.parseInt(input);
                return output;
            } catch (Exception e) {
                return null;
            }
        }
    }

}
