/*
 * Drives the hangar screens under Robolectric as a user would, and checks both the widgets and the
 * stored data, which it reads back through the model and aircraft services. Each test starts from
 * firstRun() and reaches the hangar through the navigation drawer with openHangar. From there it
 * walks forms, menus and dialogs. Dialog results and list layout only appear after the main looper
 * is drained, which is why press, rowOf and openHangar all end in idle(). Dialogs are found with
 * ShadowAlertDialog's latest dialog, so the popup shown last is the one a step acts on. The three
 * tests cover adding models and aircraft, the list and statistics on a seeded fleet, and the
 * aircraft info screen.
 */
package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.priveno.flightlogbooklite.activities.AircraftInfoActivity;
import com.priveno.flightlogbooklite.activities.HangarActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.NewAcModelActivity;
import com.priveno.flightlogbooklite.activities.NewAircraftActivity;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.AcModelFullJoined;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.utils.Converter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the hangar lists and counts aircraft by model; models and aircraft are added, edited and deleted. */
public class HangarTest extends AppTest {

    /** NewAcModelActivity and NewAircraftActivity, opened from the hangar's add menu, with their checks. */
    @Test
    public void addModelsAndAircraftFromTheHangar() throws Exception {
        // On a first run no model exists yet and the hangar shows its info popup, which is the
        // latest dialog when the next step presses it.
        ActivityController<HangarActivity> hangarCtl = openHangar(firstRun());
        HangarActivity hangar = hangarCtl.get();
        // The first visit shows the info popup until "got it".
        press(ShadowAlertDialog.getLatestAlertDialog());
        // Pressing the positive button clears the popup setting, so later visits start without it;
        // both empty-statistics views stay visible because nothing is stored yet.
        assertFalse(PopupDisplaySettings.getInstance().isHangarInfoPopUpToBeShown());
        assertEquals(View.VISIBLE, hangar.findViewById(R.id.hangarStatistics_noStatistics).getVisibility());
        assertEquals(View.VISIBLE, hangar.findViewById(R.id.hangarStatistics_list_noStatistics).getVisibility());
        // Turned: the tabs that the pager restores are the ones the hangar fills and refreshes.
        hangarCtl.recreate();
        hangar = hangarCtl.get();
        idle();

        // No model yet: "add" opens the model form directly.
        hangar.onOptionsItemSelected(new RoboMenuItem(R.id.hangar_action_add));
        NewAcModelActivity form = next(NewAcModelActivity.class);
        // Checks on the details page run in order: an empty name is reported first, then, once a
        // name is typed, an empty code; the page only advances when both pass.
        tap(form, R.id.newAcModel_nextBtn);
        assertToast(R.string.message_modelFullname_field_notValid);
        type(form, R.id.newAcModel_modelName, "Cessna 172");
        tap(form, R.id.newAcModel_nextBtn);
        assertToast(R.string.message_modelCode_field_notValid);
        type(form, R.id.newAcModel_modelCode, "C172");
        // The first tap passes the now valid details and moves to the aircraft page; the second,
        // with no registration typed, is refused there.
        tap(form, R.id.newAcModel_nextBtn);
        tap(form, R.id.newAcModel_nextBtn);
        assertToast(R.string.message_registration_field_notValid);
        type(form, R.id.newAcModel_aircraftRegistration, "OK-ABC");
        type(form, R.id.newAcModel_aircraftName, "Skyhawk");
        // Saving the model and its aircraft together shows the add-success toast and finishes the
        // form; the model is single-engine because its multi-engine option was never tapped.
        tap(form, R.id.newAcModel_nextBtn);
        assertToast(R.string.message_aircraft_add_success);
        assertTrue(form.isFinishing());
        AcModel cessna = AcModelsServiceImpl.getInstance().getByCode("C172");
        assertEquals("Cessna 172", cessna.getFullName());
        assertFalse(cessna.isMultiEngine());
        Aircraft abc = AircraftsServiceImpl.getInstance().getByRegistration("OK-ABC");
        // The aircraft is linked to the model by model id; getId() is boxed, so longValue() lets
        // the two be compared as longs.
        assertEquals(cessna.getId().longValue(), abc.getModelIdLong());
        assertEquals("Skyhawk", abc.getName());

        // With a model, "add" asks: new model (0) or existing model (1).
        hangar.onOptionsItemSelected(new RoboMenuItem(R.id.hangar_action_add));
        // Item 0 of the choice dialog starts a new model; the form is taken as a controller so
        // that it can be recreated below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ActivityController<NewAcModelActivity> formCtl = nextController(NewAcModelActivity.class);
        form = formCtl.get();
        // A name already in use is refused even with a fresh code, and then a fresh name with a
        // used code; each duplicate is tried with the other field valid, so each check is seen on
        // its own.
        type(form, R.id.newAcModel_modelName, "Cessna 172");
        type(form, R.id.newAcModel_modelCode, "PA34");
        tap(form, R.id.newAcModel_nextBtn);
        assertToast(R.string.message_modelName_alreadyExists);
        type(form, R.id.newAcModel_modelName, "Piper Seneca");
        type(form, R.id.newAcModel_modelCode, "C172");
        tap(form, R.id.newAcModel_nextBtn);
        assertToast(R.string.message_modelCode_alreadyExists);
        type(form, R.id.newAcModel_modelCode, "PA34");
        // Multi-engine is chosen before the recreate, so the saved model later shows whether that
        // choice survived it.
        tap(form, R.id.newAcModel_modelType_multiEngine);
        // Turned: the details typed before are read from the page that the pager restores.
        formCtl.recreate();
        form = formCtl.get();
        // Nothing is typed again after the recreate; the page only moves on if the restored
        // details still hold the name and code.
        tap(form, R.id.newAcModel_nextBtn);
        type(form, R.id.newAcModel_aircraftRegistration, "OK-ABC");
        tap(form, R.id.newAcModel_nextBtn);
        // Registrations are unique across models: "OK-ABC" belongs to the Cessna yet blocks this
        // aircraft of the new model.
        assertToast(R.string.message_registration_alreadyExists);
        // "previous" goes back to the details, which keep their values.
        tap(form, R.id.newAcModel_prevBtn);
        // Going back and forward without retyping reaches the aircraft page again, so the details
        // kept their name, code and multi-engine choice.
        tap(form, R.id.newAcModel_nextBtn);
        type(form, R.id.newAcModel_aircraftRegistration, "OK-PAS");
        tap(form, R.id.newAcModel_nextBtn);
        assertTrue(form.isFinishing());
        AcModel seneca = AcModelsServiceImpl.getInstance().getByFullName("Piper Seneca");
        // The saved Piper being multi-engine shows the tapped option lasted through both the
        // recreate and the previous/next round trip.
        assertTrue(seneca.isMultiEngine());
        assertEquals(seneca.getId().longValue(), AircraftsServiceImpl.getInstance().getByRegistration("OK-PAS").getModelIdLong());

        // Existing model: NewAircraftActivity picks the model among all of them.
        hangar.onOptionsItemSelected(new RoboMenuItem(R.id.hangar_action_add));
        // Item 1 picks an existing model and opens NewAircraftActivity, which chooses the model in
        // a NumberPicker instead of a form.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        NewAircraftActivity newAircraft = next(NewAircraftActivity.class);
        NumberPicker picker = newAircraft.findViewById(R.id.newAircraft_modelPicker);
        // A max value of 1 means the picker holds two entries, at indexes 0 and 1, one for each
        // stored model.
        assertEquals(1, picker.getMaxValue());
        tap(newAircraft, R.id.newAircraft_saveBtn);
        assertToast(R.string.message_registration_field_notValid);
        type(newAircraft, R.id.newAircraft_aircraftRegistration, "OK-PAS");
        tap(newAircraft, R.id.newAircraft_saveBtn);
        // The duplicate check holds here too; "OK-PAS" was just stored with the Piper.
        assertToast(R.string.message_registration_alreadyExists);
        // The picker's order is not relied on: the index whose label reads "full name (code)" for
        // the Cessna is found and then selected.
        int cessnaIndex = picker.getDisplayedValues()[0].equals("Cessna 172 (C172)") ? 0 : 1;
        assertEquals("Cessna 172 (C172)", picker.getDisplayedValues()[cessnaIndex]);
        picker.setValue(cessnaIndex);
        type(newAircraft, R.id.newAircraft_aircraftRegistration, "OK-XYZ");
        tap(newAircraft, R.id.newAircraft_saveBtn);
        assertToast(R.string.message_aircraft_add_success);
        assertTrue(newAircraft.isFinishing());
        assertEquals(cessna.getId().longValue(), AircraftsServiceImpl.getInstance().getByRegistration("OK-XYZ").getModelIdLong());

        // Back in the hangar, the list holds both models, the Cessna with two aircraft.
        hangarCtl.pause().resume();
        idle();
        // getFleet() has one entry per model, not per aircraft: two models carrying three aircraft
        // in all.
        assertEquals(2, hangar.getFleet().size());
        ListView list = hangar.findViewById(R.id.hangarStatistics_listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View cessnaRow = rowOf(list, "Cessna 172");
        // The Cessna counts its two aircraft, "OK-ABC" and "OK-XYZ"; the totals are three aircraft
        // and one multi-engine model, the Piper.
        assertEquals("2", text(cessnaRow, R.id.listItem_hangar_aircraftCount));
        assertEquals("3", ((TextView) hangar.findViewById(R.id.hangarStatistics_totalAircraft)).getText().toString());
        assertEquals("1", ((TextView) hangar.findViewById(R.id.hangarStatistics_multiEngineCount)).getText().toString());
    }

    /** The list and statistics tabs on a fleet with flights; the sort menu and the model modals. */
    @Test
    public void hangarListsAndCountsTheFleet() throws Exception {
        MainActivity main = firstRun();
        // The info popup is switched off up front so that it is never the latest dialog when sort,
        // modal and edit dialogs are looked up later.
        PopupDisplaySettings.getInstance().setHangarInfoPopUpToBeShow(false);
        // The helpers return the new ids; the seeded fleet is a Cessna with two aircraft, a Piper
        // with three and a Diamond with none.
        long cessna = model("C172", "Cessna 172", false);
        long seneca = model("PA34", "Piper Seneca", true);
        long diamond = model("DA42", "Diamond DA42", true);
        long abc = aircraft(cessna, "OK-ABC", "");
        long xyz = aircraft(cessna, "OK-XYZ", "");
        long pas = aircraft(seneca, "OK-PAS", "");
        aircraft(seneca, "OK-PAT", "");
        aircraft(seneca, "OK-PAU", "");
        // Of these arguments the asserts below bear out the fifth: 60, 30 and 45 on the Cessna add
        // to 135, shown as 02:15, and 200 on "OK-PAS" shows as 03:20. The flight 8 days ago, on
        // "OK-XYZ", is the latest of all.
        flight(daysAgo(10), "LKPR", "LOWW", 600, 60, cessna, abc, false, false, true, null, 1, 0, 0, 0, null);
        flight(daysAgo(9), "LKPR", "LOWW", 600, 30, cessna, abc, false, false, true, null, 1, 0, 0, 0, null);
        flight(daysAgo(8), "LKPR", "LOWW", 600, 45, cessna, xyz, false, false, true, null, 1, 0, 0, 0, null);
        flight(daysAgo(20), "LKPR", "LOWW", 600, 200, seneca, pas, false, false, true, null, 1, 0, 0, 0, null);

        HangarActivity hangar = openHangar(main).get();
        ListView list = hangar.findViewById(R.id.hangarStatistics_listView);
        // Three rows, one per model, the Diamond's included although it has no aircraft.
        assertEquals(3, list.getAdapter().getCount());
        // Default order: last used model first, its aircraft by registration.
        assertEquals("Cessna 172", hangar.getFleet().get(0).getAcModel().getFullName());
        assertEquals("OK-ABC", hangar.getFleet().get(0).getAircraftList().get(0).getRegistration());
        View cessnaRow = rowOf(list, "Cessna 172");
        assertEquals("C172", text(cessnaRow, R.id.listItem_hangar_acModelCode));
        // Two flights on "OK-ABC" and one on "OK-XYZ" give three; 60 + 30 + 45 = 135 minutes,
        // which is 2 h 15 min.
        assertEquals("02:15", text(cessnaRow, R.id.listItem_hangar_acModelHours));
        assertEquals("3", text(cessnaRow, R.id.listItem_hangar_acModelTotalFlights));
        // The model's last-flight date is that of its most recently used aircraft, "OK-XYZ", in
        // the user's preferred format.
        assertEquals(Converter.dateToUserPreferredFormat(AircraftsServiceImpl.getInstance().getById(xyz).getLastUsed()),
                text(cessnaRow, R.id.listItem_hangar_acModelLastFlight));
        assertEquals(View.VISIBLE, cessnaRow.findViewById(R.id.listItem_hangar_singleEngine).getVisibility());
        // The Cessna, which has flights, shows no delete button; the Diamond, with none, shows one
        // in the delete step further down.
        assertEquals(View.GONE, cessnaRow.findViewById(R.id.listItem_hangar_deleteBtn).getVisibility());
        View diamondRow = rowOf(list, "Diamond DA42");
        assertEquals(View.VISIBLE, diamondRow.findViewById(R.id.listItem_hangar_multiEngine).getVisibility());
        // A model never flown shows the not-available label instead of a date, and its note for an
        // empty fleet.
        assertEquals(hangar.getString(R.string.label_hint_na), text(diamondRow, R.id.listItem_hangar_acModelLastFlight));
        assertEquals(View.VISIBLE, diamondRow.findViewById(R.id.listItem_hangar_aircraftContainerBox_noAircraft).getVisibility());
        // "View more" shows the aircraft two per line; a tap opens the aircraft's info.
        View box = cessnaRow.findViewById(R.id.listItem_hangar_aircraftContainerBox_external);
        // The aircraft box starts collapsed; the expand button makes it visible.
        assertEquals(View.GONE, box.getVisibility());
        cessnaRow.findViewById(R.id.listItem_hangar_expandCollapse_btn).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        // Aircraft fill two slots per line in registration order, so "OK-XYZ" takes the second
        // slot of the first line, with its one flight.
        assertEquals("OK-XYZ", text(cessnaRow, R.id.fleetRow_planeTwo_reg));
        assertEquals("1", text(cessnaRow, R.id.fleetRow_planeTwo_flightsCount));
        cessnaRow.findViewById(R.id.fleetRow_planeTwo).performClick();
        // The tap starts AircraftInfoActivity; getNextStartedActivity returns the intent it sent,
        // which carries the aircraft id as a Long under "AIRCRAFT_ID".
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AircraftInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(Long.valueOf(xyz), info.getExtras().get("AIRCRAFT_ID"));
        // A model of three aircraft with one flight: odd fleet sizes leave the second cell empty.
        View senecaRow = rowOf(list, "Piper Seneca");
        ViewGroup rows = senecaRow.findViewById(R.id.listItem_hangar_aircraftContainerBox_internal);
        // Three aircraft need two lines, 3 / 2 rounded up; the last line's second slot is
        // INVISIBLE rather than GONE, so it still takes its space and the first slot keeps its
        // width.
        assertEquals(2, rows.getChildCount());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.fleetRow_planeTwo).getVisibility());

        // Sorting: by fleet size the Seneca (3 aircraft) comes first, by times used the Cessna (3 flights).
        hangar.onOptionsItemSelected(new RoboMenuItem(R.id.hangar_sort_fleetSize));
        assertEquals("Piper Seneca", hangar.getFleet().get(0).getAcModel().getFullName());
        assertEquals("Piper Seneca", ((AcModelFullJoined) list.getAdapter().getItem(0)).getAcModel().getFullName());
        // By times used the Cessna's three flights beat the Piper's one.
        hangar.onOptionsItemSelected(new RoboMenuItem(R.id.hangar_sort_timesUsed));
        assertEquals("Cessna 172", hangar.getFleet().get(0).getAcModel().getFullName());
        // By hours the Piper's 200 minutes beat the Cessna's 135.
        hangar.onOptionsItemSelected(new RoboMenuItem(R.id.hangar_sort_hours));
        assertEquals("Piper Seneca", hangar.getFleet().get(0).getAcModel().getFullName());
        assertEquals("OK-PAS", hangar.getFleet().get(0).getAircraftList().get(0).getRegistration());

        // Statistics tab.
        assertEquals("5", text(hangar, R.id.hangarStatistics_totalAircraft));
        assertEquals("3", text(hangar, R.id.hangarStatistics_totalAcModels));
        assertEquals("2", text(hangar, R.id.hangarStatistics_multiEngineCount));
        assertEquals("1", text(hangar, R.id.hangarStatistics_singleEngineCount));
        // The latest flight overall is the one 8 days ago on "OK-XYZ", a Cessna.
        assertEquals("OK-XYZ", text(hangar, R.id.hangarStatistics_lastFlight_reg));
        assertEquals("Cessna 172", text(hangar, R.id.hangarStatistics_lastFlight_type));
        // Most hours: "OK-PAS" with 200 minutes (03:20) in one flight. Most flights: "OK-ABC" with
        // two, 60 + 30 = 90 minutes (01:30). The model with most hours is the Piper's, with the
        // same single 200-minute flight.
        assertEquals("OK-PAS", text(hangar, R.id.hangarStatistics_mostFlownHours_registration));
        assertEquals("03:20", text(hangar, R.id.hangarStatistics_mostFlownHours_hours));
        assertEquals("1", text(hangar, R.id.hangarStatistics_mostFlownHours_flights));
        assertEquals("OK-ABC", text(hangar, R.id.hangarStatistics_mostFlownFlights_registration));
        assertEquals("01:30", text(hangar, R.id.hangarStatistics_mostFlownFlights_hours));
        assertEquals("2", text(hangar, R.id.hangarStatistics_mostFlownFlights_flights));
        assertEquals("PA34", text(hangar, R.id.hangarStatistics_mostFlownModel_code));
        assertEquals("03:20", text(hangar, R.id.hangarStatistics_mostFlownModel_hours));
        assertEquals("1", text(hangar, R.id.hangarStatistics_mostFlownModel_flights));
        // Tapping the most-hours box opens a modal listing all five aircraft, with "OK-PAS" at the
        // top.
        tap(hangar, R.id.hangar_mostFlownHours_box);
        ListView byHours = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.modal_hangarGenericAirplane_listView);
        assertEquals(5, byHours.getAdapter().getCount());
        assertEquals("OK-PAS", ((Aircraft) byHours.getAdapter().getItem(0)).getRegistration());
        tap(hangar, R.id.hangarStatistics_acModels_btn);
        ListView models = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.modal_hangarGenericAirplane_listView);
        // The modal's row is built from its adapter with no convert view; row 0 is the Piper with
        // its three aircraft.
        View senecaModel = models.getAdapter().getView(0, null, models);
        assertEquals("Piper Seneca", text(senecaModel, R.id.hangar_modal_acModelName));
        assertEquals("3", text(senecaModel, R.id.hangar_modal_acModelFleetSize));

        // Edit a model: a name that another model has is refused, then a new name and code are saved.
        rowOf(list, "Cessna 172").findViewById(R.id.listItem_hangar_editModel_btn).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) edit.findViewById(R.id.modalAcModelEdit_modelFullName)).setText("Piper Seneca");
        press(edit);
        assertEquals("Cessna 172", AcModelsServiceImpl.getInstance().getById(cessna).getFullName());
        rowOf(list, "Cessna 172").findViewById(R.id.listItem_hangar_editModel_btn).performClick();
        edit = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) edit.findViewById(R.id.modalAcModelEdit_modelFullName)).setText("Cessna 172S");
        ((TextView) edit.findViewById(R.id.modalAcModelEdit_modelCode)).setText("C72S");
        // This time both name and code change, and the list row is found under the new name, so
        // the list refreshed after the update.
        press(edit);
        assertToast(R.string.message_acModel_update_success);
        assertEquals("C72S", AcModelsServiceImpl.getInstance().getById(cessna).getCode());
        assertNotNull(rowOf(list, "Cessna 172S"));

        // Delete a model with no flights: it and its aircraft go.
        View deleteBtn = rowOf(list, "Diamond DA42").findViewById(R.id.listItem_hangar_deleteBtn);
        // The Diamond has no flights, so its delete button is visible; confirming removes the
        // model, the list shrinks to two rows and the model count to 2.
        assertEquals(View.VISIBLE, deleteBtn.getVisibility());
        deleteBtn.performClick();
        press(ShadowAlertDialog.getLatestAlertDialog());
        assertToast(R.string.message_acModel_delete_success);
        assertNull(AcModelsServiceImpl.getInstance().getById(diamond));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2", text(hangar, R.id.hangarStatistics_totalAcModels));
    }

    /** AircraftInfoActivity: the aircraft's flights and hours; its edit and delete modals. */
    @Test
    public void aircraftInfoShowsEditsAndDeletes() throws Exception {
        // Seeds one model with two aircraft; only "OK-ABC" gets flights, 95 and 50 minutes.
        MainActivity main = firstRun();
        PopupDisplaySettings.getInstance().setHangarInfoPopUpToBeShow(false);
        long cessna = model("C172", "Cessna 172", false);
        long abc = aircraft(cessna, "OK-ABC", "");
        long xyz = aircraft(cessna, "OK-XYZ", "");
        flight(daysAgo(40), "LKPR", "LOWW", 600, 95, cessna, abc, false, false, true, null, 1, 0, 0, 0, null);
        flight(daysAgo(2), "LKPR", "LOWW", 600, 50, cessna, abc, false, false, true, null, 1, 0, 0, 0, null);

        HangarActivity hangar = openHangar(main).get();
        View row = rowOf((ListView) hangar.findViewById(R.id.hangarStatistics_listView), "Cessna 172");
        row.findViewById(R.id.listItem_hangar_expandCollapse_btn).performClick();
        // Expanding the row first makes the aircraft slots shown; the first slot holds "OK-ABC",
        // first by registration.
        row.findViewById(R.id.fleetRow_planeOne).performClick();
        AircraftInfoActivity info = next(AircraftInfoActivity.class);
        // The info screen is titled with the model's full name; the name view is GONE because the
        // aircraft was stored with an empty name.
        assertEquals("Cessna 172", info.getTitle().toString());
        assertEquals("OK-ABC", text(info, R.id.aircraftInfo_reg));
        assertEquals("C172", text(info, R.id.aircraftInfo_model));
        assertEquals(View.GONE, info.findViewById(R.id.aircraftInfo_name).getVisibility());
        assertEquals("2", text(info, R.id.aircraftInfo_flightsCount));
        // 95 + 50 = 145 minutes, which is 2 h 25 min.
        assertEquals("02:25", text(info, R.id.aircraftInfo_totalHours));
        ListView flights = info.findViewById(R.id.aircraftInfo_listView);
        assertEquals(2, flights.getAdapter().getCount());
        View first = flights.getAdapter().getView(0, null, flights);
        // The flight row shows "PRG" and "VIE" for the stored "LKPR" and "LOWW"; both flights
        // share the route, so row 0 matches either.
        assertEquals("PRG", text(first, R.id.logListItem_departureApt));
        assertEquals("VIE", text(first, R.id.logListItem_arrivalApt));

        // Edit: the warning first (ticked off), then the modal refuses an empty and a taken registration.
        shadowOf(info).clickMenuItem(R.id.aircraft_menu_edit);
        // The first edit shows a warning before the modal; ticking its checkbox and pressing
        // clears the setting.
        AlertDialog warn = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) warn.findViewById(R.id.dontshowAgain_checkbox)).setChecked(true);
        press(warn);
        assertFalse(PopupDisplaySettings.getInstance().isAircraftEditWarnPopUpToBeShown());
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("OK-ABC", ((TextView) edit.findViewById(R.id.modalAircraftEdit_registration)).getText().toString());
        ((TextView) edit.findViewById(R.id.modalAircraftEdit_registration)).setText("");
        press(edit);
        // An empty registration shows the empty-field error and saves nothing.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.modalAircraftEdit_registrationEmpty_errorMessage).getVisibility());
        ((TextView) edit.findViewById(R.id.modalAircraftEdit_registration)).setText("OK-XYZ");
        press(edit);
        // A registration held by another aircraft shows the exists error, and the modal stays open
        // for another try.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.modalAircraftEdit_registrationExists_errorMessage).getVisibility());
        assertTrue(edit.isShowing());
        ((TextView) edit.findViewById(R.id.modalAircraftEdit_registration)).setText("OK-ABD");
        ((TextView) edit.findViewById(R.id.modalAircraftEdit_name)).setText("Old Lady");
        press(edit);
        assertToast(R.string.message_aircraft_update_success);
        // A valid save updates the screen in place and closes the modal; the stored aircraft is
        // found under its new registration.
        assertFalse(edit.isShowing());
        assertEquals("OK-ABD", text(info, R.id.aircraftInfo_reg));
        assertEquals("Old Lady", text(info, R.id.aircraftInfo_name));
        assertEquals("Old Lady", AircraftsServiceImpl.getInstance().getByRegistration("OK-ABD").getName());
        // The warning does not come back once ticked off.
        shadowOf(info).clickMenuItem(R.id.aircraft_menu_edit);
        // With the warning turned off, the latest dialog is already the edit modal, as its
        // registration field shows.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.modalAircraftEdit_registration));

        // Delete: refused while the aircraft has flights.
        shadowOf(info).clickMenuItem(R.id.aircraft_menu_delete);
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        // An aircraft with flights cannot be deleted: a dialog gives the denial message, and
        // pressing it leaves the info screen open.
        assertEquals(info.getString(R.string.message_aircraft_delete_denied), shadowOf(denied).getMessage().toString());
        press(denied);
        assertFalse(info.isFinishing());

        // An aircraft with no flights: no flights shown, and it is deleted after the confirmation.
        info.finish();
        row = rowOf((ListView) hangar.findViewById(R.id.hangarStatistics_listView), "Cessna 172");
        // The renamed "OK-ABD" still sorts before "OK-XYZ", so the aircraft without flights stays
        // in the second slot.
        assertEquals("OK-XYZ", text(row, R.id.fleetRow_planeTwo_reg));
        row.findViewById(R.id.fleetRow_planeTwo).performClick();
        AircraftInfoActivity empty = next(AircraftInfoActivity.class);
        assertEquals("0", text(empty, R.id.aircraftInfo_flightsCount));
        assertEquals("00:00", text(empty, R.id.aircraftInfo_totalHours));
        // With no flights the screen shows zero counts, 00:00 hours and its nothing-to-show view.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.aircraftInfo_nothingToShow).getVisibility());
        shadowOf(empty).clickMenuItem(R.id.aircraft_menu_delete);
        press(ShadowAlertDialog.getLatestAlertDialog());
        assertToast(R.string.message_aircraft_delete_success);
        // Confirming the delete shows the success toast, finishes the screen and removes the
        // aircraft from storage.
        assertTrue(empty.isFinishing());
        assertNull(AircraftsServiceImpl.getInstance().getById(xyz));
    }

    // ---------------------------------------------------------------------------------------------

    /** The drawer's hangar entry; returns the hangar's controller. */
    private static ActivityController<HangarActivity> openHangar(MainActivity main) throws Exception {
        // The drawer's listener is called with the menu item itself, so the drawer never has to be
        // opened; idle runs work the new hangar posted while it was created.
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_hangar));
        ActivityController<HangarActivity> controller = nextController(HangarActivity.class);
        idle();
        return controller;
    }

    /** The list's row (laid out as the user sees it) of the model with this name. */
    private static View rowOf(ListView list, String modelName) {
        // The adapter is searched rather than the child views, because a ListView only holds views
        // for rows on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (modelName.equals(((AcModelFullJoined) list.getAdapter().getItem(i)).getAcModel().getFullName())) {
                // setSelection scrolls the row into view and idle lays it out; the child index is
                // the adapter position minus the first visible position, so position 2 with row 1
                // on top is child 1.
                list.setSelection(i);
                idle();
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                // Checking the name on the found view guards against taking a neighbouring row.
                assertEquals(modelName, text(row, R.id.listItem_hangar_acModelName));
                return row;
            }
        }
        // No adapter item had the name, so the test fails here instead of with a null row later.
        throw new AssertionError("no row " + modelName);
    }

    private static void assertToast(int message) {
        // Only the most recent toast is compared with the resource text; an earlier toast in the
        // same step goes unchecked.
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** The dialog's positive button; its listener runs through the main looper. */
    private static void press(AlertDialog dialog) {
        // Clicking the button directly leaves the dialog's listener queued on the looper, which
        // idle then runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        // idle() runs the tasks queued on the main looper that are due now; it does not move the
        // clock, so delayed tasks stay waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
