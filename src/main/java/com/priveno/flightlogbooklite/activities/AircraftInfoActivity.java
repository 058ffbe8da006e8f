/*
 * Shows one aircraft, found by the id in the launching intent: its registration, model code,
 * optional name, the list of its events, the event count and the summed event length. onCreate
 * loads the aircraft and then its model through singleton services, and closes the screen with a
 * toast if either is missing, so every later method can rely on both being set. The options menu
 * leads to editing, optionally behind a warning dialog controlled by PopupDisplaySettings, or to
 * deletion, which is refused while any event references the aircraft. Edits change the held
 * Aircraft in place and are saved through the aircraft service. A failed save is rolled back, and
 * setLabels redraws the header after a successful one.
 */
package com.priveno.flightlogbooklite.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.AircraftInfoFlightsListAdapter;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.services.AcModelsService;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsService;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsService;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.List;
import java.util.Map;

public class AircraftInfoActivity extends AppCompatActivity {

    private AircraftsService aircraftService;
    private AcModelsService acModelsService;
    private EventsService eventsService;

    /**
     * Loaded in onCreate and changed in place by the edit dialog. setLabels, the edit dialog and
     * doDeleteAircraft all read it, so it must be non-null once onCreate gets past its checks.
     */
    private Aircraft aircraft;
    /**
     * Looked up from aircraft.getModelId(). It supplies the screen title and the model code label,
     * and nothing reassigns it after onCreate.
     */
    private AcModel acModel;

    /**
     * Taken from the "AIRCRAFT_ID" intent extra. It is used to load the aircraft and to query its
     * events, once in onCreate and again when deleting.
     */
    private Long aircraftId;

    private ListView listContainer;
    private AircraftInfoFlightsListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircraft_info);
        // The launching intent must carry extras with a Long under "AIRCRAFT_ID"; a value of any
        // other type makes the cast throw ClassCastException.
        aircraftId = (Long)getIntent().getExtras().get("AIRCRAFT_ID");

        /* Get instances of services */
        aircraftService = AircraftsServiceImpl.getInstance();
        acModelsService = AcModelsServiceImpl.getInstance();
        eventsService = EventsServiceImpl.getInstance();

        /* Find the aircraft & model, set title */
        aircraft = aircraftService.getById(aircraftId);
        // The return after finish() is required: finish() does not end onCreate, and the code
        // below would dereference a null aircraft.
        if(aircraft == null) {
            Toast.makeText(this, R.string.message_aircraft_notFound, Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        acModel = acModelsService.getById(aircraft.getModelId());
        if(acModel == null) {
            Toast.makeText(this, R.string.message_acModel_notFound, Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        // The title is the model's full name; the registration, model code and name fields are
        // filled separately by setLabels.
        this.setTitle(acModel.getFullName());

        /* Set reg, model, name labels */
        setLabels();

        /* Get events */
        List<Event> events = eventsService.getByAircraft(aircraftId);

        /* Get airport mapping */
        Map<String, UsedAirport> airportsMapped = UsedAirportsServiceImpl.getInstance().getAllMapped();

        /* Set up list */
        listContainer = (ListView)findViewById(R.id.aircraftInfo_listView);
        // The adapter gets the same event list that the totals below are computed from, plus the
        // map of used airports keyed by string.
        listAdapter = new AircraftInfoFlightsListAdapter(getApplicationContext(), events, airportsMapped, this);
        listContainer.setAdapter(listAdapter);

        // The total is the sum of getLength() over all events; for example, events of 90 and 45
        // give 135, which Converter.eventLengthToLabel turns into the total-time label. With no
        // events it stays 0. The count is later set as events.size()+"" because setText(int) would
        // treat a bare int as a string resource id.
        long totalFlightMinutes = 0;

        // With no events, the placeholder view replaces the list; otherwise the list is shown and
        // the lengths are summed.
        if(events.isEmpty()) {
            findViewById(R.id.aircraftInfo_nothingToShow).setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.aircraftInfo_nothingToShow).setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            for(Event event : events) {
                totalFlightMinutes += event.getLength();
            }
        }

        /* Set up total flights and total flight time */
        ((TextView)findViewById(R.id.aircraftInfo_flightsCount)).setText(events.size()+"");
        ((TextView)findViewById(R.id.aircraftInfo_totalHours)).setText(Converter.eventLengthToLabel(totalFlightMinutes));
    }

    /**
     * Inflates the aircraftinfo menu that holds the edit and delete items handled below; returning
     * true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.aircraftinfo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit and delete break out and then return false after acting; only home returns true.
        // Edit checks the popup setting first, so the warning is skipped once the user has opted
        // out.
        switch(item.getItemId()) {
            case R.id.aircraft_menu_edit:
                if(PopupDisplaySettings.getInstance().isAircraftEditWarnPopUpToBeShown())
                    inflateWarnMessage();
                else
                    inflateEditModal();
                break;
            case R.id.aircraft_menu_delete:
                deleteAircraft();
                break;
            case android.R.id.home:
                this.finish();
                return true;
        }
        return false;
    }

    /**
     * The events are queried again instead of reusing the list from onCreate. An aircraft can be
     * deleted only when it has zero events; otherwise a dialog explains the refusal.
     */
    private void deleteAircraft() {
        /* Search events for the aircraft, deny and display message. */
        List<Event> events = eventsService.getByAircraft(aircraftId);
        if(events.isEmpty())
            inflateDeleteConfirm();
        else
            inflateDeleteDenied();
    }

    /**
     * This dialog only informs the user: OK cancels it and nothing else changes.
     */
    private void inflateDeleteDenied() {
        AlertDialog inflateDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialogTitle_aircraftDelete)
                .setMessage(R.string.message_aircraft_delete_denied)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Deletion runs only on "yes". "No" has a null listener, so the dialog simply closes.
     */
    private void inflateDeleteConfirm() {
        AlertDialog inflateDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialogTitle_aircraftDelete)
                .setMessage(getString(R.string.message_aircraft_delete_confirm))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDeleteAircraft();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    private void doDeleteAircraft() {
        // delete returns an affected count. Any non-zero value counts as success and finishes the
        // screen, because the aircraft it shows is gone. On 0 the activity stays open and shows a
        // failure toast.
        long affected = aircraftService.delete(aircraft.getId());
        if(affected != 0) {
            Toast.makeText(this, R.string.message_aircraft_delete_success, Toast.LENGTH_SHORT).show();
            this.finish();
        }
        else
            Toast.makeText(this, R.string.message_aircraft_delete_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * A custom view is inflated so the dialog can carry a "don't show again" checkbox. The
     * checkbox is final so the click listener can read it.
     */
    private void inflateWarnMessage() {
        View inflateView = View.inflate(this, R.layout.modal_aircraft_edit_warn_message, null);
        final CheckBox dontShowAgainChecbox = (CheckBox)inflateView.findViewById(R.id.dontshowAgain_checkbox);

        AlertDialog inflateDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialogTitle_aircraftEditWarn)
                .setView(inflateView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ticking the box turns the setting off, so later edit taps go straight to
                        // inflateEditModal. Either way, the edit modal opens once the warning is
                        // dismissed.
                        if(dontShowAgainChecbox.isChecked())
                            PopupDisplaySettings.getInstance().setAircraftEditWarnPopUpToBeShown(false);
                        dialog.cancel();
                        inflateEditModal();
                    }
                })
                .show();
    }

    /**
     * Builds the edit dialog with both fields prefilled from the held aircraft and three error
     * views that the checks below show and the focus listeners hide.
     */
    private void inflateEditModal() {
        View inflateView = View.inflate(this, R.layout.modal_aircraft_edit, null);
        final EditText registrationEt = (EditText)inflateView.findViewById(R.id.modalAircraftEdit_registration);
        final EditText nameEt = (EditText)inflateView.findViewById(R.id.modalAircraftEdit_name);
        final View registrationEmptyErrorMessage = inflateView.findViewById(R.id.modalAircraftEdit_registrationEmpty_errorMessage);
        final View registrationExistErrorMessage = inflateView.findViewById(R.id.modalAircraftEdit_registrationExists_errorMessage);
        final View nameTooLongErrorMessage = inflateView.findViewById(R.id.modalAircraftEdit_nameTooLong_errorMessage);

        /* Set values */
        registrationEt.setText(aircraft.getRegistration());
        // Any focus change on the registration field, gained or lost, hides both registration
        // errors, so an old error disappears once the user moves between fields.
        registrationEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                registrationEmptyErrorMessage.setVisibility(View.GONE);
                registrationExistErrorMessage.setVisibility(View.GONE);
            }
        });
        nameEt.setText(aircraft.getName());
        nameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                nameTooLongErrorMessage.setVisibility(View.GONE);
            }
        });

        // The buttons get null listeners here because AlertDialog's own button handling dismisses
        // the dialog. The real handlers are attached in onShow so that a failed check can leave
        // the dialog open.
        final AlertDialog editAircraftDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialogTitle_aircraftEdit)
                .setView(inflateView)
                .setPositiveButton(R.string.btn_save, null) /* To be overridden */
                .setNegativeButton(R.string.btn_cancel, null) /* To be overridden */
                .create();

        // getButton returns the buttons only once the dialog has been shown, which is why they are
        // wired in the OnShowListener instead of right after create().
        editAircraftDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                editAircraftDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String registration = registrationEt.getText().toString();
                        String name = nameEt.getText().toString();

                        // The checks run in order and stop at the first failure: first a
                        // registration that is empty or longer than 10 characters, which shows the
                        // "empty" error view for both cases; then a name over 40 characters; then
                        // a clash with another aircraft. The clash lookup is skipped when the
                        // registration is unchanged, so keeping "OK-ABC" on aircraft "OK-ABC" is
                        // not counted as taken.
                        if(registration == null || registration.isEmpty() || registration.length() > 10)
                            registrationEmptyErrorMessage.setVisibility(View.VISIBLE);
                        else if(name.length() > 40)
                            nameTooLongErrorMessage.setVisibility(View.VISIBLE);
                        else if(!registration.equals(aircraft.getRegistration()) && aircraftService.getByRegistration(registration) != null)
                            registrationExistErrorMessage.setVisibility(View.VISIBLE);
                        else {
                            // The old values are kept so the held aircraft can be put back if the
                            // save fails, and the screen never shows values that were not saved.
                            String oldRegistration = aircraft.getRegistration();
                            String oldName = aircraft.getName();
                            aircraft.setRegistration(registration);
                            aircraft.setName(name);
                            // update reports success as a boolean. On true, the dialog closes and
                            // the header is redrawn from the changed object.
                            if(aircraftService.update(aircraft)) {
                                Toast.makeText(ApplicationContext.get(), R.string.message_aircraft_update_success, Toast.LENGTH_SHORT).show();
                                editAircraftDialog.cancel();
                                setLabels(); // Display the updated aircraft details
                            }
                            else {
                                // Reverting here means that after a failed save, setLabels and
                                // later edits work from the previous registration and name.
                                aircraft.setRegistration(oldRegistration);
                                aircraft.setName(oldName);
                                Toast.makeText(ApplicationContext.get(), R.string.message_aircraft_update_fail, Toast.LENGTH_SHORT).show();
                                editAircraftDialog.cancel();
                            }
                        }
                    }
                });

                // The negative button is also wired here, and it only cancels the dialog.
                editAircraftDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editAircraftDialog.cancel();
                    }
                });
            }
        });
        editAircraftDialog.show();
    }

    /**
     * Needs aircraft and acModel to be non-null; it is called during onCreate setup and after each
     * successful edit. The name view is hidden when the name is null or empty, so an aircraft
     * without a name shows no blank row.
     */
    private void setLabels() {
        ((TextView)findViewById(R.id.aircraftInfo_reg)).setText(aircraft.getRegistration());
        ((TextView)findViewById(R.id.aircraftInfo_model)).setText(acModel.getCode());

        TextView acName = (TextView)findViewById(R.id.aircraftInfo_name);
        if(aircraft.getName() == null || aircraft.getName().isEmpty())
            acName.setVisibility(View.GONE);
        else {
            acName.setVisibility(View.VISIBLE);
            acName.setText(aircraft.getName());
        }
    }
}
