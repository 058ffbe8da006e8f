package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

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

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 3, 4 and 5: log a flight through the wizard, browse the logbook, edit and delete a flight. */
public class FlightsTest extends AppTest {

    /** Job 3: the wizard stores the flight from the values typed on its seven pages; airports and aircraft record the use. */
    @Test
    public void logFlightThroughWizard() throws Exception {
        MainActivity main = firstRun();
        long jet = model("A320", "Airbus A320", true, "OK-ABC", "OK-ABD");
        model("C172", "Cessna 172", false, "OK-XYZ");

        tap(main, R.id.fab);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        NewFlightActivity wizard = next(NewFlightActivity.class);
        ViewPager pager = wizard.findViewById(R.id.newFlight_viewPager);

        tap(wizard, R.id.newFlight_nextBtn); // date: today
        assertEquals(1, pager.getCurrentItem());
        tap(wizard, R.id.newFlight_nextBtn); // no departure airport yet
        assertEquals(wizard.getString(R.string.message_basicFormError), ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
        pick(wizard, R.id.newFlight_departure_search, "LKPR");
        assertEquals("Václav Havel Airport Prague", text(wizard, R.id.newFlight_departure_airportDetails_upperRow_Right));
        tap(wizard, R.id.newFlight_depTimePrompt);
        typeTime("7:3", wizard); // too short: the modal stays open
        assertEquals(wizard.getString(R.string.message_timeField_notValid), ShadowToast.getTextOfLatestToast());
        typeTime("07:30", wizard);
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(2, pager.getCurrentItem());
        pick(wizard, R.id.newFlight_arrival_search, "EGLL");
        tap(wizard, R.id.newFlight_arrTimePrompt);
        typeTime("0945", wizard);
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(3, pager.getCurrentItem());
        select(wizard, R.id.newFlight_acmodelSpinner, "A320");
        select(wizard, R.id.newFlight_aircraftSpinner, "OK-ABD");
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(4, pager.getCurrentItem());
        assertEquals("LKPR", text(wizard, R.id.flightInfoBoxDepartureApt));
        tap(wizard, R.id.newFlight_nightTimeCheckBox);
        tap(wizard, R.id.newFlight_picTime);
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(5, pager.getCurrentItem());
        type(wizard, R.id.newFlight_pilotInCommand, "Jane Pilot");
        ((RadioGroup) wizard.findViewById(R.id.newFlight_singleMultiPilot_radio)).check(R.id.newFlight_multiPilot);
        tap(wizard.findViewById(R.id.newFlight_numberPicker_takeoffDay), R.id.numberPicker_btnPlus);
        tap(wizard.findViewById(R.id.newFlight_numberPicker_landingDay), R.id.numberPicker_btnPlus);
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(6, pager.getCurrentItem());
        assertEquals("07:30", text(wizard, R.id.newFlight_summary_depTime));
        assertEquals("OK-ABD", text(wizard, R.id.newFlight_summary_aircraft));
        type(wizard, R.id.newFlight_remarks, "Line training");
        tap(wizard, R.id.newFlight_nextBtn);

        assertEquals(wizard.getString(R.string.message_flight_add_success), ShadowToast.getTextOfLatestToast());
        assertTrue(wizard.isFinishing());
        List<Event> events = EventsServiceImpl.getInstance().getFlights();
        assertEquals(1, events.size());
        Event e = events.get(0);
        assertEquals("LKPR", e.getDepPlace());
        assertEquals("EGLL", e.getArrPlace());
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

        Aircraft used = AircraftsServiceImpl.getInstance().getByRegistration("OK-ABD");
        assertEquals((long) used.getId(), (long) e.getAircraftId());
        assertEquals(1, used.getTimesUsed());
        assertEquals(135L, used.getTotalHours());
        assertEquals(0, AircraftsServiceImpl.getInstance().getByRegistration("OK-ABC").getTimesUsed());
        assertEquals(135L, AcModelsServiceImpl.getInstance().getById(jet).getTotalHours());
        UsedAirport prague = UsedAirportsServiceImpl.getInstance().getByIcao("LKPR");
        assertEquals(1, prague.getDepartures());
        assertEquals(0, prague.getArrivals());
        assertEquals(1, UsedAirportsServiceImpl.getInstance().getByIcao("EGLL").getArrivals());
    }

    // ------------------------------------------------------------------------------------------

    /** Creates a model with its aircraft through the services; returns the model id. */
    private static long model(String code, String name, boolean multiEngine, String... registrations) {
        AcModel m = new AcModel();
        m.setCode(code);
        m.setFullName(name);
        m.setMultiEngine(multiEngine);
        long id = AcModelsServiceImpl.getInstance().create(m);
        for (String reg : registrations) {
            Aircraft a = new Aircraft();
            a.setModelId("" + id);
            a.setRegistration(reg);
            AircraftsServiceImpl.getInstance().create(a);
        }
        return id;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a search box and picks the suggestion that starts with the key. */
    private static void pick(Activity activity, int id, String key) {
        AutoCompleteTextView box = activity.findViewById(id);
        for (int n = 1; n <= key.length(); n++) { // key by key, as typed
            box.setText(key.substring(0, n));
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter adapter = box.getAdapter();
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((String) adapter.getItem(i)).startsWith(key)) {
                box.getOnItemClickListener().onItemClick(list, null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no suggestion " + key + " among " + adapter.getCount() + " " + java.util.Arrays.toString(com.priveno.flightlogbooklite.services.AirportsServiceImpl.getInstance().search(key)));
    }

    /** Types a time into the time-setter modal that is showing and presses OK. */
    private static void typeTime(String time, Activity activity) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.modal_timesetter_time)).setText(time);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses the spinner entry whose label is the text, as the user does in its dropdown. */
    private static void select(Activity activity, int id, String label) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }
}
