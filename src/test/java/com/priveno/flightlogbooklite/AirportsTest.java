/*
 * Two Robolectric tests drive the airports screens from the first-run main activity. The helpers
 * create one model and one aircraft, log flights through EventsServiceImpl so the used-airport
 * data is updated as in the app, and pump the main looper so posted work and timed dialogs run.
 * airportsJob checks the statistics tab, the top ten, the list tab, the add action's popups, and
 * an airport's details with its flights and name edit. airportsRules covers empty data, a single
 * airport, the name-length rule, an airport kept after its only flight is deleted, and an unused
 * airport's details closing at once.
 */
package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.activities.AirportDetailsActivity;
import com.priveno.flightlogbooklite.activities.AirportsStatisticsActivity;
import com.priveno.flightlogbooklite.activities.FlightLogActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Job 9: airports statistics and list, the undefined-airport popup, the airport details with its flights and edit modal. */
public class AirportsTest extends AppTest {

    /** A model and an aircraft for the flights; returns {acModelId, aircraftId}. */
    static long[] hangar() {
        // The ids come back in the order flight() reads them: index 0 is the model, index 1 the
        // aircraft.
        long modelId = model("A320", "Airbus A320", false);
        return new long[]{modelId, aircraft(modelId, "OK-ABC", "Alpha")};
    }

    /** Logs a flight through the app's service, which also updates the used airports. */
    static void flight(long[] hangar, int day, String dep, String arr, long depTime, long length) {
        // Calendar.set does not clear MILLISECOND, so the log date keeps the current time's
        // milliseconds; only the day matters here, shown as dd/MM/yyyy, e.g. day 3 gives
        // 03/03/2023.
        Calendar cal = Calendar.getInstance();
        cal.set(2023, Calendar.MARCH, day, 0, 0, 0);
        Event e = new Event();
        e.setType(0);
        e.setLogDate(cal.getTimeInMillis());
        e.setDepPlace(dep);
        e.setArrPlace(arr);
        // Times are minutes after midnight: depTime 420 is 7×60, shown as 07:00, and 420 + 95 =
        // 515 is 8×60 + 35, shown as 08:35.
        e.setDepTime(depTime);
        e.setArrTime(depTime + length);
        e.setLength(length);
        e.setAcModelId(hangar[0]);
        e.setAircraftId(hangar[1]);
        e.setNamePic("SELF");
        // create reports success as a boolean, so a failed insert stops the test here instead of
        // surfacing later as wrong counts.
        assertTrue(EventsServiceImpl.getInstance().create(e));
    }

    /** Like waitFor, but lets the main looper's clock run too (the tasks close their progress dialogs on a timer). */
    static void waitTimed(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // Each check first moves the main looper's clock on by 100 ms, so runnables posted
            // with a delay run before the condition is evaluated.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.call();
        });
    }

    static AlertDialog dialog() {
        // Idling first lets any posted show call run, so getLatestAlertDialog returns the dialog
        // the last action opened.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the airports screen from the drawer; its pages are filled when it resumes. */
    static AirportsStatisticsActivity openAirports(MainActivity main) throws Exception {
        drawer(main, R.id.nav_airports);
        return next(AirportsStatisticsActivity.class);
    }

    static ListView listTab(AirportsStatisticsActivity airports) {
        ((ViewPager) airports.findViewById(R.id.airportsStatistics_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return airports.findViewById(R.id.airportsStatistics_listView);
    }

    @Test
    public void airportsJob() throws Exception {
        MainActivity main = firstRun();
        long[] hangar = hangar();
        // LKPR is used three times (departures on days 1 and 3, arrival on day 2), EGLL twice and
        // LIRF once, which gives the totals and the most-used figures below.
        flight(hangar, 1, "LKPR", "EGLL", 480, 110);
        flight(hangar, 2, "EGLL", "LKPR", 600, 100);
        flight(hangar, 3, "LKPR", "LIRF", 420, 95);

        AirportsStatisticsActivity airports = openAirports(main);

        // Statistics tab: totals, the most used airport, the four extremes and their distances
        assertEquals(View.VISIBLE, airports.findViewById(R.id.airportsStatistics_body).getVisibility());
        // Three distinct airports in three countries across three flights.
        assertEquals("3", text(airports, R.id.airportsStatistics_totalAirports));
        assertEquals("3", text(airports, R.id.airportsStatistics_totalCountries));
        assertEquals("3", text(airports, R.id.airportsStatistics_totalFlights));
        assertEquals("PRG", text(airports, R.id.airportsStatistics_mostUsed_firstCode));
        assertEquals("/ LKPR", text(airports, R.id.airportsStatistics_mostUsed_secondCode));
        // PRG's latest use is the day-3 departure, with 2 departures, 1 arrival and 3 uses in all.
        assertEquals("03/03/2023", text(airports, R.id.airportsList_mostUsed_lastFlight));
        assertEquals("2", text(airports, R.id.airportsList_mostUsed_departures));
        assertEquals("1", text(airports, R.id.airportsList_mostUsed_arrivals));
        assertEquals("3", text(airports, R.id.airportsList_mostUsed_totalFlights));
        // By the coordinates used below, LHR has the highest latitude and the lowest longitude,
        // FCO the lowest latitude and PRG the highest longitude, so LHR is both north and west.
        assertEquals("LHR", text(airports, R.id.airportsStatistics_northExtreme_firstCode));
        assertEquals("FCO", text(airports, R.id.airportsStatistics_southExtreme_firstCode));
        assertEquals("PRG", text(airports, R.id.airportsStatistics_eastExtreme_firstCode));
        assertEquals("LHR", text(airports, R.id.airportsStatistics_westExtreme_firstCode));
        // LHR-FCO and PRG-LHR by hand (haversine, mean radius): 1443.9 km and 1044.3 km
        assertEquals(RoutesTest.haversineKm(51.4706, -0.461941, 41.8002778, 12.2388889),
                RoutesTest.km(text(airports, R.id.airportsStatistics_northSouthDistance)), 8);
        // The third argument is the allowed difference in km: 6 here, against 8 for the
        // north-south pair.
        assertEquals(RoutesTest.haversineKm(50.1008, 14.26, 51.4706, -0.461941),
                RoutesTest.km(text(airports, R.id.airportsStatistics_eastWestDistance)), 6);

        // Top ten, busiest first
        tap(airports, R.id.airportsStatistics_topTenBtn);
        AlertDialog topTen = dialog();
        ListView topList = topTen.findViewById(R.id.airportsStatistics_topTenListView);
        // Only three airports exist, so the top ten has three rows: PRG with 3 uses, then EGLL
        // with 2.
        assertEquals(3, topList.getAdapter().getCount());
        assertEquals("1", text(row(topList, 0), R.id.topTenListItem_position));
        assertEquals("PRG", text(row(topList, 0), R.id.topTenListItem_firstCode));
        assertEquals("3", text(row(topList, 0), R.id.topTenListItem_totalUse));
        assertEquals("2", text(row(topList, 1), R.id.topTenListItem_totalUse));
        topTen.dismiss();

        // List tab: grouped by country
        ListView list = listTab(airports);
        // Row 0 is the Czech airport and row 1 the Italian one; PRG's 2 departures are days 1 and
        // 3.
        assertEquals(3, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Czech Republic", text(first, R.id.airportsList_country));
        assertEquals("PRG", text(first, R.id.airportsList_firstCode));
        assertEquals("Prague, Václav Havel Airport Prague", text(first, R.id.airportsList_cityName));
        assertEquals("2", text(first, R.id.airportsList_departures));
        assertEquals("Italy", text(row(list, 1), R.id.airportsList_country));

        // Add action: the info popup (opted out here), then the upgrade modal; the next time the upgrade modal alone
        airports.onOptionsItemSelected(new RoboMenuItem(R.id.airports_action_add));
        AlertDialog info = dialog();
        ((CheckBox) info.findViewById(R.id.dontshowAgain_checbox)).setChecked(true);
        // Ticking the box and confirming stores the opt-out in PopupDisplaySettings before the
        // upgrade modal opens.
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog upgrade = dialog();
        assertTrue(upgrade != info && upgrade.isShowing());
        assertFalse(PopupDisplaySettings.getInstance().isAirportPastUndefinedInfoPopUpToBeShown());
        upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        airports.onOptionsItemSelected(new RoboMenuItem(R.id.airports_action_add));
        AlertDialog upgradeAgain = dialog();
        // On the second add only the upgrade modal appears, which is why it has no
        // don't-show-again checkbox.
        assertTrue(upgradeAgain != upgrade && upgradeAgain.findViewById(R.id.dontshowAgain_checbox) == null);
        upgradeAgain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The upgrade modal's positive button opens the store with a market URI.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market", market.getData().getScheme());

        // Airport details from the list
        row(list, 0).performClick();
        // Row 0 is PRG, so the details show LKPR with its three uses and the latest date.
        AirportDetailsActivity details = next(AirportDetailsActivity.class);
        assertEquals("LKPR", text(details, R.id.airportDetails_firstCode));
        assertEquals("PRG", text(details, R.id.airportDetails_secondCode));
        assertEquals("Václav Havel Airport Prague", text(details, R.id.airportDetails_name));
        assertEquals("3", text(details, R.id.airportDetails_totalFlights));
        assertEquals("03/03/2023", text(details, R.id.airportDetails_lastFlight));
        assertEquals("50.1008", text(details, R.id.airportDetails_latitudeValue));
        assertEquals("1247 Feet", text(details, R.id.airportDetails_fieldElevation));

        // Its flights (AirportFlightsBuildTask), newest first
        tap(details, R.id.airportDetails_viewFlights_btn);
        // The dialog must differ from the earlier upgrade modal and hold the flights list, which
        // tells the task's result apart from any dialog shown while it runs.
        waitTimed(() -> dialog() != upgradeAgain && dialog().findViewById(R.id.airportFlights_flightsList) != null);
        ListView flights = dialog().findViewById(R.id.airportFlights_flightsList);
        assertEquals(3, flights.getAdapter().getCount());
        // Newest first puts the day-3 PRG-FCO flight on top, with its 07:00 to 08:35 times.
        assertEquals("PRG - FCO", text(row(flights, 0), R.id.airportFlights_flight_route));
        assertEquals("07:00 - 08:35", text(row(flights, 0), R.id.airportFlights_flight_times));
        assertEquals("OK-ABC", text(row(flights, 0), R.id.airportFlights_flight_reg));
        assertEquals("A320", text(row(flights, 0), R.id.airportFlights_flight_plane));
        row(flights, 0).performClick();
        // Tapping a flight row starts FlightLogActivity.
        assertEquals(FlightLogActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        dialog().dismiss();

        // Edit modal: an empty name is refused and the modal stays; a new name is saved and shown
        details.onOptionsItemSelected(new RoboMenuItem(R.id.airport_menu_edit));
        AlertDialog edit = dialog();
        ((TextView) edit.findViewById(R.id.modalAirportInfoEdit_newName)).setText("");
        // An empty name keeps the modal open and shows the error message.
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(edit.isShowing());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.modalAirportInfoEdit_nameEmpty_errorMessage).getVisibility());
        ((TextView) edit.findViewById(R.id.modalAirportInfoEdit_newName)).setText("Prague Ruzyne");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isShowing());
        assertEquals(str(R.string.message_airport_update_success), ShadowToast.getTextOfLatestToast());
        // The new name is checked both in storage and on the open details screen, so the screen
        // refreshes after the save.
        assertEquals("Prague Ruzyne", UsedAirportsServiceImpl.getInstance().getByIcao("LKPR").getName());
        assertEquals("Prague Ruzyne", text(details, R.id.airportDetails_name));
    }

    /** Empty screens, a single airport (no extremes), the list's long-press edit with its length check, and an airport kept only for past undefined use. */
    @Test
    public void airportsRules() throws Exception {
        MainActivity main = firstRun();

        // No flights: both tabs show their message
        AirportsStatisticsActivity empty = openAirports(main);
        // With no flights, each tab shows its message and hides its content.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.airportsStatistics_noStatistics).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.airportsStatistics_body).getVisibility());
        ListView emptyList = listTab(empty);
        assertEquals(View.GONE, emptyList.getVisibility());
        assertEquals(0, emptyList.getAdapter().getCount());
        empty.finish();

        // One local flight: one airport, so no extremes card
        long[] hangar = hangar();
        // A flight from LKPR back to LKPR counts as a departure and an arrival: one airport, 2
        // uses, and no extremes card.
        flight(hangar, 1, "LKPR", "LKPR", 480, 45);
        AirportsStatisticsActivity one = openAirports(main);
        assertEquals("1", text(one, R.id.airportsStatistics_totalAirports));
        assertEquals("2", text(one, R.id.airportsList_mostUsed_totalFlights));
        assertEquals(View.GONE, one.findViewById(R.id.airportsStatistics_extremesContainer).getVisibility());
        one.finish();

        // Long press in the list: a name over 40 characters is refused; then LIRF is renamed and flagged
        flight(hangar, 2, "LKPR", "LIRF", 420, 95);
        AirportsStatisticsActivity airports = openAirports(main);
        ListView list = listTab(airports);
        // Row 1 is FCO, which is now the second airport after the day-2 flight.
        View fco = row(list, 1);
        assertEquals("FCO", text(fco, R.id.airportsList_firstCode));
        assertTrue(fco.performLongClick());
        // A long press opens a dialog first; its positive button opens the edit modal filled with
        // the current name.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog edit = dialog();
        TextView name = edit.findViewById(R.id.modalAirportInfoEdit_newName);
        assertEquals("Leonardo da Vinci–Fiumicino Airport", name.getText().toString());
        // 41 characters is one over the 40 allowed, and the same error view used for an empty name
        // becomes visible.
        name.setText("12345678901234567890123456789012345678901");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(edit.isShowing());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.modalAirportInfoEdit_nameEmpty_errorMessage).getVisibility());
        name.setText("Fiumicino");
        ((CheckBox) edit.findViewById(R.id.modalAirportInfoEdit_pastUndefinedUse)).setChecked(true);
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(str(R.string.message_airport_update_success), ShadowToast.getTextOfLatestToast());
        // The list shows the city followed by the saved name.
        assertEquals("Rome, Fiumicino", text(row(list, 1), R.id.airportsList_cityName));

        // Its only flight deleted: LIRF stays as a past-undefined airport, LKPR's last use becomes unknown
        Event toFco = EventsServiceImpl.getInstance().getByIcao("LIRF").get(0);
        EventsServiceImpl.getInstance().delete(toFco.getId());
        // refreshContent reloads the list in place, so the same ListView is read again below.
        airports.refreshContent();
        // FCO was flagged for past undefined use, so it stays in the list after losing its only
        // flight, keeping two airports.
        assertEquals(2, list.getAdapter().getCount());
        View undefined = row(list, 1);
        assertEquals(str(R.string.label_airportsStatistics_undefinedUse), text(undefined, R.id.airportsList_lastFlight));
        assertEquals(View.GONE, undefined.findViewById(R.id.airportsList_departuresArrivalsContainer).getVisibility());
        assertEquals(str(R.string.unknown), text(row(list, 0), R.id.airportsList_lastFlight));
        tap(airports, R.id.airportsStatistics_topTenBtn);
        ListView topList = dialog().findViewById(R.id.airportsStatistics_topTenListView);
        // In the top ten, FCO's use count shows as "-" rather than 0.
        assertEquals("-", text(row(topList, 1), R.id.topTenListItem_totalUse));
        dialog().dismiss();

        // Its details: no flights, so the message names the airport
        undefined.performClick();
        AirportDetailsActivity details = next(AirportDetailsActivity.class);
        // The flagged airport has no flights left.
        assertEquals("0", text(details, R.id.airportDetails_totalFlights));
        tap(details, R.id.airportDetails_viewFlights_btn);
        String noFlights = str(R.string.message_airportDetails_noFlightsDetected) + " FCO";
        // "" + getMessage turns the message (a CharSequence, or null) into a String, so equals
        // compares the text; the message ends with the IATA code FCO.
        waitTimed(() -> noFlights.equals("" + shadowOf(dialog()).getMessage()));

        // An airport that was never used cannot be shown
        Intent unused = new Intent(RuntimeEnvironment.getApplication(), AirportDetailsActivity.class).putExtra("AIRPORT_ICAO", "EGLL");
        // setup runs the activity through create, start and resume, where an airport that was
        // never used makes it finish and show a toast.
        AirportDetailsActivity none = Robolectric.buildActivity(AirportDetailsActivity.class, unused).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(str(R.string.message_airport_load_fail), ShadowToast.getTextOfLatestToast());
    }
}
