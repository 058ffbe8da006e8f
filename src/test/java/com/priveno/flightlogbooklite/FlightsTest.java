/*
 * Drives the flight screens end to end under Robolectric: the new-flight wizard, the logbook list
 * and its filters, the two-tab flight log, and the edit screen. Each test then checks what the
 * event, aircraft, model and used-airport services hold. Every test starts from firstRun, seeds
 * models, aircraft and flights through the services, and moves between activities with next or
 * nextController. The UI helpers at the bottom (tap, filter, pick, typeTime, select) idle the main
 * looper after acting, so posted work, dialogs and toasts exist before the next assertion. Times
 * are minutes of the day throughout, so a 07:30 to 09:45 flight is 450 to 585, which is 135
 * minutes.
 */
package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.priveno.flightlogbooklite.activities.EditFlightActivity;
import com.priveno.flightlogbooklite.activities.FlightLogActivity;
import com.priveno.flightlogbooklite.activities.LogBookActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.NewFlightActivity;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs 3, 4 and 5: log a flight through the wizard, browse the logbook, edit and delete a flight. */
public class FlightsTest extends AppTest {

    /** Job 3: the wizard stores the flight from the values typed on its seven pages; airports and aircraft record the use. */
    @Test
    public void logFlightThroughWizard() throws Exception {
        MainActivity main = firstRun();
        // The id of the A320 model is kept so the stored event's model id and the model's hour
        // total can be checked at the end. The true flag goes with the model whose flights get
        // multi-engine time below.
        long jet = model("A320", "Airbus A320", true, "OK-ABC", "OK-ABD");
        model("C172", "Cessna 172", false, "OK-XYZ");

        tap(main, R.id.fab);
        // The floating button opens a chooser, and its first item is the one that leads into the
        // new-flight wizard.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        NewFlightActivity wizard = next(NewFlightActivity.class);
        ViewPager pager = wizard.findViewById(R.id.newFlight_viewPager);

        // Page 0 holds the date and accepts today's date as it stands, so one Next reaches page 1.
        tap(wizard, R.id.newFlight_nextBtn); // date: today
        assertEquals(1, pager.getCurrentItem());
        // Pressing Next before any departure airport is picked must be refused with the basic form
        // toast, and the pager must stay on page 1.
        tap(wizard, R.id.newFlight_nextBtn); // no departure airport yet
        assertEquals(wizard.getString(R.string.message_basicFormError), ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
        pick(wizard, R.id.newFlight_departure_search, "LKPR");
        assertEquals("Václav Havel Airport Prague", text(wizard, R.id.newFlight_departure_airportDetails_upperRow_Right));
        tap(wizard, R.id.newFlight_depTimePrompt);
        // "7:3" is too short to read as a time, so the time modal reports it and stays open. The
        // next typeTime call therefore finds the same dialog as the latest one.
        typeTime("7:3", wizard); // too short: the modal stays open
        assertEquals(wizard.getString(R.string.message_timeField_notValid), ShadowToast.getTextOfLatestToast());
        typeTime("07:30", wizard);
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(2, pager.getCurrentItem());
        pick(wizard, R.id.newFlight_arrival_search, "EGLL");
        tap(wizard, R.id.newFlight_arrTimePrompt);
        // The arrival time is given without a colon; the assertions at the end show that "0945" is
        // read as 09:45, which is 585 minutes.
        typeTime("0945", wizard);
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(3, pager.getCurrentItem());
        // The model is chosen before the aircraft, and the second registration of that model is
        // taken, so that the unpicked OK-ABC can be shown to stay unused.
        select(wizard, R.id.newFlight_acmodelSpinner, "A320");
        select(wizard, R.id.newFlight_aircraftSpinner, "OK-ABD");
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(4, pager.getCurrentItem());
        // The info box shows the three-letter IATA code PRG for the ICAO LKPR that was picked.
        assertEquals("PRG", text(wizard, R.id.flightInfoBoxDepartureApt)); // IATA codes by default
        // The total is 585 - 450 = 135 minutes, shown as 02:15 after a label, so only the end of
        // the text is compared.
        assertTrue(text(wizard, R.id.flightInfoBoxTotalTime).endsWith(" 02:15"));
        // Ticking night and PIC here is what makes the whole 135 minutes count as night and PIC
        // time in the stored event, with co-pilot time left at 0.
        tap(wizard, R.id.newFlight_nightTimeCheckBox);
        tap(wizard, R.id.newFlight_picTime);
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(5, pager.getCurrentItem());
        type(wizard, R.id.newFlight_pilotInCommand, "Jane Pilot");
        ((RadioGroup) wizard.findViewById(R.id.newFlight_singleMultiPilot_radio)).check(R.id.newFlight_multiPilot);
        // Each plus button raises its counter from 0 to 1, which the stored takeoffDay and
        // landingDay values confirm.
        tap(wizard.findViewById(R.id.newFlight_numberPicker_takeoffDay), R.id.numberPicker_btnPlus);
        tap(wizard.findViewById(R.id.newFlight_numberPicker_landingDay), R.id.numberPicker_btnPlus);
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(6, pager.getCurrentItem());
        assertEquals("07:30", text(wizard, R.id.newFlight_summary_depTime));
        assertEquals("OK-ABD", text(wizard, R.id.newFlight_summary_aircraft));
        type(wizard, R.id.newFlight_remarks, "Line training");
        // Next on the last page, page 6, saves the flight instead of turning the page, and then
        // the wizard finishes.
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(wizard.getString(R.string.message_flight_add_success), ShadowToast.getTextOfLatestToast());
        assertTrue(wizard.isFinishing());
        List<Event> events = EventsServiceImpl.getInstance().getFlights();
        assertEquals(1, events.size());
        Event e = events.get(0);
        assertEquals("LKPR", e.getDepPlace());
        assertEquals("EGLL", e.getArrPlace());
        // 07:30 is stored as 7 * 60 + 30 = 450 and 09:45 as 585. The length of 135 is their
        // difference.
        assertEquals(450L, (long) e.getDepTime());
        assertEquals(585L, (long) e.getArrTime());
        assertEquals(135L, e.getLength());
        assertEquals(jet, (long) e.getAcModelId());
        assertEquals(135L, (long) e.getMultiEngineTime());
        assertEquals(135L, (long) e.getNightTime());
        assertEquals(135L, (long) e.getPicTime());
        assertEquals(0L, (long) e.getCoPilotTime());
        assertEquals(135L, (long) e.getMultiPilotTime());
        assertEquals("Jane Pilot", e.getNamePic());
        assertEquals(1, e.getTakeoffDay());
        assertEquals(1, e.getLandingDay());
        assertEquals("Line training", e.getRemarks());

        // Saving also updates the chosen aircraft: one use and 135 minutes. The other registration
        // of the same model keeps 0 uses.
        Aircraft used = AircraftsServiceImpl.getInstance().getByRegistration("OK-ABD");
        assertEquals((long) used.getId(), (long) e.getAircraftId());
        assertEquals(1, used.getTimesUsed());
        assertEquals(135L, used.getTotalHours());
        assertEquals(0, AircraftsServiceImpl.getInstance().getByRegistration("OK-ABC").getTimesUsed());
        assertEquals(135L, AcModelsServiceImpl.getInstance().getById(jet).getTotalHours());
        // Used-airport records count departures and arrivals separately, so LKPR has one departure
        // and no arrival, and EGLL has one arrival.
        UsedAirport prague = UsedAirportsServiceImpl.getInstance().getByIcao("LKPR");
        assertEquals(1, prague.getDepartures());
        assertEquals(0, prague.getArrivals());
        assertEquals(1, UsedAirportsServiceImpl.getInstance().getByIcao("EGLL").getArrivals());
    }

    /** Job 4: the logbook lists the flights, its filters narrow them, a row opens the flight's two tabs. */
    @Test
    public void browseLogbook() throws Exception {
        MainActivity main = firstRun();
        model("A320", "Airbus A320", true, "OK-ABC");
        model("C172", "Cessna 172", false, "OK-XYZ");
        // Three flights are stored 1, 2 and 400 days back, plus one simulator session 3 days back.
        // The list therefore holds four events, three of type 0 and one of type 1.
        flight("LKPR", "EGLL", 450, 585, 1, "OK-ABC", "Jane Pilot", "Line training");
        flight("EGLL", "LKPR", 660, 780, 2, "OK-XYZ", "", null);
        flight("LKPR", "LFPG", 600, 700, 400, "OK-ABC", "John Smith", null);
        simulator(3);

        drawer(main, R.id.nav_viewlogbook);
        LogBookActivity logbook = next(LogBookActivity.class);
        ListView list = logbook.findViewById(R.id.logbook_listView);
        assertEquals(4, list.getAdapter().getCount());
        // Each filter is a menu item. The flights-only filter keeps the three type-0 events and
        // names itself in the action bar subtitle.
        filter(logbook, R.id.logbook_filter_flightsOnly);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(logbook.getString(R.string.logbookFilter_flightsOnly), logbook.getSupportActionBar().getSubtitle());
        filter(logbook, R.id.logbook_filter_syntheticsOnly);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, ((Event) list.getAdapter().getItem(0)).getType());
        filter(logbook, R.id.logbook_filter_currentYear);
        int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // The flight from 400 days ago always falls in an earlier year, but the others may cross a
        // year boundary. For that reason only the year of each listed event is checked, not how
        // many there are.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            assertEquals(thisYear, ((Event) list.getAdapter().getItem(i)).getYear());
        filter(logbook, R.id.logbook_filter_all);
        assertEquals(4, list.getAdapter().getCount());

        // The list order follows the dates, so the LKPR to EGLL flight is looked up by type and
        // arrival instead of by position. It is the only type-0 event that arrives at EGLL.
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Event e = (Event) list.getAdapter().getItem(i);
            // The row view is built straight from the adapter for that position, so its fields and
            // click can be checked without a layout pass.
            if (e.getType() == 0 && "EGLL".equals(e.getArrPlace())) row = list.getAdapter().getView(i, null, list);
        }
        assertEquals("PRG", text(row, R.id.logListItem_departureApt));
        assertEquals("LHR", text(row, R.id.logListItem_arrivalApt));
        assertEquals("A320", text(row, R.id.logListItem_aircraftType));
        assertEquals("OK-ABC", text(row, R.id.logListItem_aircraftReg));
        assertEquals("02:15", text(row, R.id.logListItem_time));
        // Clicking a row opens the flight log for that event. Its first tab shows codes, times and
        // the 02:15 total.
        row.performClick();
        FlightLogActivity log = next(FlightLogActivity.class);
        assertEquals("PRG", text(log, R.id.flightLog_departureApt));
        assertEquals("07:30", text(log, R.id.flightLog_departureTime));
        assertEquals("09:45", text(log, R.id.flightLog_arrivalTime));
        assertEquals("02:15", text(log, R.id.flightLog_totalTime));
        // The pattern only pins the distance between LKPR and EGLL to 1,040 through 1,049 km.
        // Whatever text was shown is passed as the failure message.
        assertTrue(text(log, R.id.flightLog_greatCircleDistance), text(log, R.id.flightLog_greatCircleDistance).matches(".* 1,04\\d km"));
        assertEquals("OK-ABC", text(log, R.id.flightLog_aircraftReg));
        assertEquals(View.VISIBLE, log.findViewById(R.id.flightLog_multiEngineLabel).getVisibility());
        assertEquals("Line training", text(log, R.id.flightLog_comments));
        ((ViewPager) log.findViewById(R.id.flightLog_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jane Pilot", text(log, R.id.flightLog_namePic));
        assertEquals("02:15", text(log, R.id.flightLog_picTime_ON));
        // The total of 1 comes from the single day takeoff that the flight helper stores.
        assertEquals("1", text(log, R.id.flightLog_takeoffsTotal));

        // The drawer's search is a full-version feature: it offers the upgrade instead.
        drawer(main, R.id.nav_search);
        // This screen only offers the upgrade message instead of a search, and the test checks
        // that message text.
        assertEquals(main.getString(R.string.functionDenied_dayMonthSearch),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Job 5: the edit screen changes arrival and aircraft and saves; the flight log shows it; delete removes it. */
    @Test
    public void editAndDeleteFlight() throws Exception {
        MainActivity main = firstRun();
        model("A320", "Airbus A320", true, "OK-ABC");
        model("C172", "Cessna 172", false, "OK-XYZ");
        // The event stored here keeps its id, which is used to read the saved version after the
        // edit and to prove it is gone after the delete.
        Event stored = flight("LKPR", "EGLL", 450, 585, 1, "OK-ABC", "Jane Pilot", null);

        drawer(main, R.id.nav_viewlogbook);
        LogBookActivity logbook = next(LogBookActivity.class);
        ListView list = logbook.findViewById(R.id.logbook_listView);
        // Only one flight exists, so position 0 is that flight.
        list.getAdapter().getView(0, null, list).performClick();
        // The controller of the flight log screen is kept so that it can later be paused and
        // resumed, after the edit screen has saved, and so the delete can be run from it.
        ActivityController<FlightLogActivity> logScreen = nextController(FlightLogActivity.class);
        logScreen.get().onOptionsItemSelected(new RoboMenuItem(R.id.flightLog_menu_edit));
        EditFlightActivity edit = next(EditFlightActivity.class);
        // The edit screen shows the arrival as the IATA code, then the city, then the airport
        // name.
        assertEquals("LHR - London, London Heathrow Airport", text(edit, R.id.editFlight_arrivalApt));

        tap(edit, R.id.editFlight_arrival_btn);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View modal = dialog.getWindow().getDecorView();
        // The clear button empties the chosen airport. Pressing OK is then refused with a toast,
        // and the modal stays open.
        tap(modal, R.id.editFlightModal_arrival_cancelBtn); // clears the airport
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(edit.getString(R.string.message_airportCannotBeEmpty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A new arrival at LFPG at 10:00 is 600 minutes, so the flight becomes 600 - 450 = 150
        // minutes, shown as 02:30.
        pick(modal, R.id.editFlightModal_arrivalSearch, "LFPG");
        ((TimePicker) modal.findViewById(R.id.editFlightModal_arrivalTime)).setHour(10);
        ((TimePicker) modal.findViewById(R.id.editFlightModal_arrivalTime)).setMinute(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CDG - Paris, Charles de Gaulle International Airport", text(edit, R.id.editFlight_arrivalApt));
        assertEquals("02:30", text(edit, R.id.editFlight_totalTime));

        tap(edit, R.id.editFlight_aircraft_btn);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        modal = dialog.getWindow().getDecorView();
        // The aircraft modal opens with the flight's current registration already selected.
        assertEquals("OK-ABC", ((Spinner) modal.findViewById(R.id.editFlightModal_aircraftSpinner)).getSelectedItem().toString());
        // The model is chosen before its aircraft, in the same order as on the wizard's aircraft
        // page.
        select(modal, R.id.editFlightModal_acmodelSpinner, "C172");
        select(modal, R.id.editFlightModal_aircraftSpinner, "OK-XYZ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OK-XYZ", text(edit, R.id.editFlight_aircraftReg));
        // The Cessna was seeded with the false flag, so the flight now shows as single-engine.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editFlight_singleEngineLabel).getVisibility());

        tap(edit, R.id.editFlight_saveBtn);
        assertEquals(edit.getString(R.string.message_flightLog_update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // The save moves the whole 150 minutes from multi-engine to single-engine time and sets
        // PIC time to the new length.
        Event saved = EventsServiceImpl.getInstance().getById(stored.getId());
        assertEquals("LFPG", saved.getArrPlace());
        assertEquals(600L, (long) saved.getArrTime());
        assertEquals(150L, saved.getLength());
        assertEquals(150L, (long) saved.getSingleEngineTime());
        assertEquals(0L, (long) saved.getMultiEngineTime());
        assertEquals(150L, (long) saved.getPicTime());
        // EGLL's record disappears once its only arrival moves to LFPG, while LKPR still counts
        // its one departure.
        assertNull(UsedAirportsServiceImpl.getInstance().getByIcao("EGLL"));
        assertEquals(1, UsedAirportsServiceImpl.getInstance().getByIcao("LFPG").getArrivals());
        assertEquals(1, UsedAirportsServiceImpl.getInstance().getByIcao("LKPR").getDepartures());
        // The use and the minutes move from the old aircraft to the new one, leaving OK-ABC at
        // zero and giving OK-XYZ one use and 150 minutes.
        Aircraft before = AircraftsServiceImpl.getInstance().getByRegistration("OK-ABC");
        Aircraft after = AircraftsServiceImpl.getInstance().getByRegistration("OK-XYZ");
        assertEquals(0, before.getTimesUsed());
        assertEquals(0L, before.getTotalHours());
        assertEquals(1, after.getTimesUsed());
        assertEquals(150L, after.getTotalHours());

        // Pausing and resuming the flight log is what makes it show the saved arrival, CDG, since
        // the screen stayed open during the edit.
        logScreen.pause().resume();
        assertEquals("CDG", text(logScreen.get(), R.id.flightLog_arrivalApt));
        logScreen.get().onOptionsItemSelected(new RoboMenuItem(R.id.flightLog_menu_delete));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit activity is only used here to resolve the string resource.
        assertEquals(edit.getString(R.string.message_flightLog_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(logScreen.get().isFinishing());
        assertNull(EventsServiceImpl.getInstance().getById(stored.getId()));
        // After the only flight is deleted, no used-airport records remain. The aircraft and its
        // model go back to zero hours, and the aircraft has no last-used value.
        assertTrue(UsedAirportsServiceImpl.getInstance().getAll().isEmpty());
        after = AircraftsServiceImpl.getInstance().getByRegistration("OK-XYZ");
        assertEquals(0, after.getTimesUsed());
        assertEquals(0L, after.getTotalHours());
        assertNull(after.getLastUsed());
        assertEquals(0L, AcModelsServiceImpl.getInstance().getById(after.getModelIdLong()).getTotalHours());
    }

    /**
     * The wizard's checks: no aircraft yet (the page creates model and aircraft, refusing empty and taken names),
     * night time longer than the flight, hybrid IFR time; then a recent last flight prefills the reverse route,
     * and every tenth log tells how many of the 80 are left.
     */
    @Test
    public void wizardRules() throws Exception {
        MainActivity main = firstRun();
        // This test starts the wizard from the drawer instead of the floating button, with no
        // models or aircraft seeded yet.
        drawer(main, R.id.nav_newflight);
        NewFlightActivity wizard = next(NewFlightActivity.class);
        ViewPager pager = wizard.findViewById(R.id.newFlight_viewPager);
        tap(wizard, R.id.newFlight_nextBtn);
        pick(wizard, R.id.newFlight_departure_search, "LKPR");
        tap(wizard, R.id.newFlight_depTimePrompt);
        typeTime("10:00", wizard);
        tap(wizard, R.id.newFlight_nextBtn);
        pick(wizard, R.id.newFlight_arrival_search, "LOWW");
        tap(wizard, R.id.newFlight_arrTimePrompt);
        typeTime("11:30", wizard);
        // The flight is 10:00 to 11:30, which is 600 to 690 minutes, a 90-minute flight used by
        // every later check in this test.
        tap(wizard, R.id.newFlight_nextBtn);

        // With no aircraft stored, page 3 shows a message instead of the spinners, and Next is
        // refused.
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.newFlight_noAircraftMessage).getVisibility());
        tap(wizard, R.id.newFlight_nextBtn);
        assertEquals(wizard.getString(R.string.message_basicFormError), ShadowToast.getTextOfLatestToast());
        assertEquals(3, pager.getCurrentItem());
        tap(wizard, R.id.newFlight_createAircraftBtn);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // OK on the empty create-aircraft modal is refused first for the missing model full name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(wizard.getString(R.string.message_modelFullname_field_notValid), ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.newAircraft_modal_modelFullName)).setText("Cessna 172");
        ((TextView) dialog.findViewById(R.id.newAircraft_modal_modelCode)).setText("C172");
        ((TextView) dialog.findViewById(R.id.newAircraft_modal_registration)).setText("OK-XYZ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(wizard.getString(R.string.message_aircraft_add_success), ShadowToast.getTextOfLatestToast());
        // A valid model and registration close the modal and reveal the aircraft panel with the
        // new aircraft.
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.newFlight_aircraftPanelBody).getVisibility());

        tap(wizard, R.id.newFlight_addNewAircraftBtn); // another new model with the same name
        // Item 0 of the add chooser is the new-model form. It refuses the full name "Cessna 172"
        // even though the code C17X differs.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.newAircraft_modal_modelFullName)).setText("Cessna 172");
        ((TextView) dialog.findViewById(R.id.newAircraft_modal_modelCode)).setText("C17X");
        ((TextView) dialog.findViewById(R.id.newAircraft_modal_registration)).setText("OK-XYY");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(wizard.getString(R.string.message_modelName_alreadyExists), ShadowToast.getTextOfLatestToast());
        // The negative button drops that form, so no second model is created.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        tap(wizard, R.id.newFlight_addNewAircraftBtn); // another aircraft of the existing model
        // Item 1 is the form that adds an aircraft to an existing model. It refuses the taken
        // registration OK-XYZ and accepts OK-XYW.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.newAircraft_existing_modal_aircraftRegistration)).setText("OK-XYZ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(wizard.getString(R.string.message_registration_alreadyExists), ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.newAircraft_existing_modal_aircraftRegistration)).setText("OK-XYW");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store now holds one model and two aircraft: OK-XYZ and OK-XYW.
        assertEquals(1, AcModelsServiceImpl.getInstance().getAll().size());
        assertEquals(2, AircraftsServiceImpl.getInstance().getAll().size());
        select(wizard, R.id.newFlight_aircraftSpinner, "OK-XYZ");
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(4, pager.getCurrentItem());
        tap(wizard, R.id.newFlight_nightTimeCheckBox);
        // Ticking night fills in the whole flight time: 90 minutes, shown as 01:30.
        assertEquals("01:30", text(wizard, R.id.newFlight_nightTime));
        tap(wizard, R.id.newFlight_nightTime);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TimePicker) dialog.findViewById(R.id.newFlight_nightTime_picker)).setHour(2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tap(wizard, R.id.newFlight_nextBtn);
        assertEquals(wizard.getString(R.string.message_nightTimeField_notValid_short), ShadowToast.getTextOfLatestToast());
        assertEquals(4, pager.getCurrentItem());
        // Unticking night is what stores 0 night time for this flight.
        tap(wizard, R.id.newFlight_nightTimeCheckBox); // no night after all
        // In hybrid mode the IFR time is set through a time picker dialog, here 0 h 45 min, which
        // is stored as 45.
        tap(wizard, R.id.newFlight_choice_hybrid);
        tap(wizard, R.id.newFlight_ifrTime);
        TimePickerDialog ifr = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        ifr.updateTime(0, 45);
        ifr.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tap(wizard, R.id.newFlight_nextBtn);
        assertEquals(5, pager.getCurrentItem());
        tap(wizard, R.id.newFlight_nextBtn);
        // The summary duration carries a label before the time, so everything up to the last space
        // is cut off before comparing.
        assertEquals("01:30", text(wizard, R.id.newFlight_summary_duration).replaceAll(".* ", ""));
        tap(wizard, R.id.newFlight_nextBtn);
        // Only one flight exists at this point, so index 0 is the one just saved. PIC was not
        // ticked, so its PIC time is 0, and the whole 90 minutes is single-pilot.
        Event first = EventsServiceImpl.getInstance().getFlights().get(0);
        assertEquals(90L, first.getLength());
        assertEquals(90L, (long) first.getSingleEngineTime());
        assertEquals(0L, (long) first.getNightTime());
        assertEquals(45L, (long) first.getIfrTime());
        assertEquals(90L, (long) first.getSinglePilotTime());
        assertEquals(0L, (long) first.getPicTime());

        // Eight more flights are logged 5 to 12 days back. They are all older than the wizard's
        // flight from today, which therefore stays the most recent, with the ninth log still to
        // come.
        for (int i = 0; i < 8; i++) flight("LKPR", "EGLL", 600, 700, 5 + i, "OK-XYW", "", null);
        tap(main, R.id.fab);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        wizard = next(NewFlightActivity.class);
        tap(wizard, R.id.newFlight_nextBtn);
        // The wizard prefills the reverse of the most recent flight, LOWW to LKPR, and its Cessna
        // model.
        assertEquals("LOWW", wizard.getDepartureAirport().getIcao()); // back from where the last flight landed
        tap(wizard, R.id.newFlight_nextBtn);
        assertEquals("LKPR", wizard.getArrivalAirport().getIcao());
        tap(wizard, R.id.newFlight_nextBtn);
        assertEquals("C172", ((Spinner) wizard.findViewById(R.id.newFlight_acmodelSpinner)).getSelectedItem().toString());
        // Four taps move from page 3 through pages 4, 5 and 6 and then save the flight, which is
        // the tenth log.
        for (int page = 3; page <= 6; page++) tap(wizard, R.id.newFlight_nextBtn);
        assertEquals(10, EventsServiceImpl.getInstance().getAllPastExcluded().size());
        // the last one saved: its departure time is now's, so its place in the date order depends on the hour
        Event back = EventsServiceImpl.getInstance().getFlights().stream().max(java.util.Comparator.comparing(Event::getId)).get();
        assertEquals("LOWW", back.getDepPlace());
        assertEquals("LKPR", back.getArrPlace());
        AlertDialog left = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // After ten of the 80 logs, 80 - 10 = 70 remain, and the wizard waits for this dialog's OK
        // before it finishes.
        assertTrue(shadowOf(left).getMessage().toString().contains(" 70 "));
        assertFalse(wizard.isFinishing());
        left.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wizard.isFinishing());
    }

    /**
     * The edit screen's checks and derived values: unreadable or too long night time is refused; a shorter flight
     * cuts the role, engine, night and IFR times to its length; the counts change; Cancel asks and keeps the log.
     */
    @Test
    public void editRules() throws Exception {
        MainActivity main = firstRun();
        model("A320", "Airbus A320", true, "OK-ABC");
        // 10:00 to 12:00 is 600 to 720 minutes: a 120-minute flight to be shortened later.
        Event stored = flight("LKPR", "EGLL", 600, 720, 1, "OK-ABC", "Jane Pilot", "Before");
        drawer(main, R.id.nav_viewlogbook);
        LogBookActivity logbook = next(LogBookActivity.class);
        ListView list = logbook.findViewById(R.id.logbook_listView);
        list.getAdapter().getView(0, null, list).performClick();
        FlightLogActivity log = next(FlightLogActivity.class);
        log.onOptionsItemSelected(new RoboMenuItem(R.id.flightLog_menu_edit));
        EditFlightActivity edit = next(EditFlightActivity.class);

        tap(edit, R.id.editFlight_functional_btn);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TextView night = dialog.findViewById(R.id.editFlightModal_nightTime);
        // "1:5" cannot be read as a time, so the functional modal refuses it with the night-time
        // toast.
        night.setText("1:5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(edit.getString(R.string.message_nightTimeField_notValid), ShadowToast.getTextOfLatestToast());
        night.setText("2:30"); // longer than the 2 h flight
        // The toast record is cleared so that the next assertion can only pass on a new toast, not
        // on the one just shown.
        ShadowToast.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(edit.getString(R.string.message_nightTimeField_notValid), ShadowToast.getTextOfLatestToast());
        night.setText("1:30");
        ((RadioGroup) dialog.findViewById(R.id.editFlightModal_typeRadio)).check(R.id.editFlightModal_choice_hybrid);
        ((TextView) dialog.findViewById(R.id.editFlightModal_ifrTime)).setText("1:45");
        ((CompoundButton) dialog.findViewById(R.id.editFlightModal_dualTime)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("01:30", text(edit, R.id.editFlight_night));
        assertEquals("01:45", text(edit, R.id.editFlight_ifr));

        tap(edit, R.id.editFlight_departure_btn); // depart an hour later: 60 min flight
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TimePicker) dialog.findViewById(R.id.editFlightModal_departureTime)).setHour(11);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:00", text(edit, R.id.editFlight_totalTime));
        assertEquals("01:00", text(edit, R.id.editFlight_night));

        tap(edit, R.id.editFlight_takeOffsLandings_btn);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // One night landing is added and the day takeoff is lowered from 1 to 0, which the saved
        // event shows.
        tap(dialog.findViewById(R.id.editFlightModal_picker_landingNight), R.id.numberPicker_btnPlus);
        tap(dialog.findViewById(R.id.editFlightModal_picker_takeoffDay), R.id.numberPicker_btnMinus);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(edit, R.id.editFlight_landingsNight));
        tap(edit, R.id.editFlight_saveBtn);

        Event saved = EventsServiceImpl.getInstance().getById(stored.getId());
        // Every role, engine, pilot, night and IFR time is cut to the new 60-minute length. The
        // 105 minutes of IFR becomes 60.
        assertEquals(660L, (long) saved.getDepTime());
        assertEquals(60L, saved.getLength());
        assertEquals(60L, (long) saved.getPicTime());
        assertEquals(60L, (long) saved.getDualtTime());
        assertEquals(60L, (long) saved.getMultiEngineTime());
        assertEquals(60L, (long) saved.getSinglePilotTime());
        assertEquals(60L, (long) saved.getNightTime());
        assertEquals(60L, (long) saved.getIfrTime());
        assertEquals(0, saved.getTakeoffDay());
        assertEquals(1, saved.getLandingNight());
        // The aircraft total follows the new length instead of adding it: 60 minutes over one use.
        // LKPR still counts one departure.
        assertEquals(60L, AircraftsServiceImpl.getInstance().getByRegistration("OK-ABC").getTotalHours());
        assertEquals(1, AircraftsServiceImpl.getInstance().getByRegistration("OK-ABC").getTimesUsed());
        assertEquals(1, UsedAirportsServiceImpl.getInstance().getByIcao("LKPR").getDepartures());

        // The flight log activity is still open, so its menu can open the editor a second time.
        log.onOptionsItemSelected(new RoboMenuItem(R.id.flightLog_menu_edit));
        edit = next(EditFlightActivity.class);
        tap(edit, R.id.editFlight_comments_btn);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.editFlightModal_comments)).setText("After");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("After", text(edit, R.id.editFlight_comments));
        // Cancel does not close at once. It asks first, and only the confirmation finishes the
        // screen, leaving the remarks stored as "Before".
        tap(edit, R.id.editFlight_cancelBtn);
        assertFalse(edit.isFinishing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        assertEquals("Before", EventsServiceImpl.getInstance().getById(stored.getId()).getRemarks());
    }

    // ------------------------------------------------------------------------------------------

    /** Stores a flight through the service, as the wizard would have; times are minutes of the day. */
    private static Event flight(String dep, String arr, long depTime, long arrTime, int daysAgo, String registration,
                                String pic, String remarks) {
        // The aircraft is looked up by registration and its model through the aircraft's model id,
        // so both must already exist.
        Aircraft aircraft = AircraftsServiceImpl.getInstance().getByRegistration(registration);
        AcModel model = AcModelsServiceImpl.getInstance().getById(aircraft.getModelIdLong());
        // The length comes from the two minute-of-day times. For example, 450 and 585 give the 135
        // minutes the wizard test expects.
        long length = NewTimeUtils.getDuration(depTime, arrTime);
        Event e = new Event();
        e.setType(0);
        // The log date is the current time minus whole days, so the flights sort by daysAgo.
        e.setLogDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
        e.setDepPlace(dep);
        e.setDepTime(depTime);
        e.setArrPlace(arr);
        e.setArrTime(arrTime);
        e.setLength(length);
        e.setAcModelId(model.getId());
        e.setAircraftId(aircraft.getId());
        // The length goes entirely to multi-engine or to single-engine time, depending on the
        // model, and is also stored in full as PIC and single-pilot time.
        e.setMultiEngineTime(model.isMultiEngine() ? length : 0L);
        e.setSingleEngineTime(model.isMultiEngine() ? 0L : length);
        e.setNightTime(0L);
        e.setIfrTime(0L);
        e.setPicTime(length);
        e.setCoPilotTime(0L);
        e.setDualtTime(0L);
        e.setInstructorTime(0L);
        e.setNamePic(pic);
        e.setSinglePilotTime(length);
        e.setMultiPilotTime(0L);
        e.setTakeoffDay(1);
        e.setLandingDay(1);
        e.setRemarks(remarks);
        // The test fails here if the service rejects the event, and the event is returned so
        // callers can use its id.
        assertTrue(EventsServiceImpl.getInstance().create(e));
        return e;
    }

    /**
     * Stores a type-1 synthetic session of 60 minutes, which the logbook filters tell apart from
     * flights.
     */
    private static void simulator(int daysAgo) {
        Event e = new Event();
        e.setType(1);
        e.setLogDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
        e.setLength(60);
        e.setSyntheticType("A320 FFS");
        e.setRemarks("LPC");
        assertTrue(EventsServiceImpl.getInstance().create(e));
    }

    /**
     * Applies a logbook filter the same way its menu item would, then lets the list update before
     * it is counted.
     */
    private static void filter(LogBookActivity logbook, int id) {
        logbook.onOptionsItemSelected(new RoboMenuItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view with the given id inside the parent, then idles so click handlers, dialogs
     * and toasts have run.
     */
    private static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a search box and picks the suggestion that starts with the key. */
    private static void pick(Activity activity, int id, String key) {
        // The activity's decor view is searched, so views in the content area can be found by id.
        pick(activity.getWindow().getDecorView(), id, key);
    }

    private static void pick(View parent, int id, String key) {
        AutoCompleteTextView box = parent.findViewById(id);
        // The text is set one prefix at a time, idling after each, so the suggestion adapter
        // filters as it would for real typing.
        for (int n = 1; n <= key.length(); n++) { // key by key, as typed
            box.setText(key.substring(0, n));
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter adapter = box.getAdapter();
        // A throwaway ListView stands as the parent argument for the click listener, which expects
        // an AdapterView.
        ListView list = new ListView(parent.getContext());
        list.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((String) adapter.getItem(i)).startsWith(key)) {
                // The suggestion's position is passed as both position and id, and only the first
                // match is taken.
                box.getOnItemClickListener().onItemClick(list, null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // When nothing matches, the error lists the airport search results for the key to show
        // what the service returned.
        throw new AssertionError("no suggestion " + key + " among " + adapter.getCount() + " " + java.util.Arrays.toString(com.priveno.flightlogbooklite.services.AirportsServiceImpl.getInstance().search(key)));
    }

    /** Types a time into the time-setter modal that is showing and presses OK. */
    private static void typeTime(String time, Activity activity) {
        // The latest alert dialog must be the time-setter modal that a previous tap opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.modal_timesetter_time)).setText(time);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses the spinner entry whose label is the text, as the user does in its dropdown. */
    private static void select(Activity activity, int id, String label) {
        // The activity's decor view is searched, so the spinner is found wherever it sits in the
        // layout.
        select(activity.getWindow().getDecorView(), id, label);
    }

    private static void select(View parent, int id, String label) {
        Spinner spinner = parent.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Entries are compared by their toString, which is the label the spinner shows.
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                // Setting the selection and then idling lets the spinner's listener run, for
                // example to refill a dependent spinner.
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }
}
