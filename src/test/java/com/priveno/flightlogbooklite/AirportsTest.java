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
import android.support.design.widget.NavigationView;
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
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Job 9: airports statistics and list, the undefined-airport popup, the airport details with its flights and edit modal. */
public class AirportsTest extends AppTest {

    /** A model and an aircraft for the flights; returns {acModelId, aircraftId}. */
    static long[] hangar() {
        AcModel model = new AcModel();
        model.setCode("A320");
        model.setFullName("Airbus A320");
        long modelId = AcModelsServiceImpl.getInstance().create(model);
        Aircraft aircraft = new Aircraft();
        aircraft.setModelId("" + modelId);
        aircraft.setRegistration("OK-ABC");
        aircraft.setName("Alpha");
        long aircraftId = AircraftsServiceImpl.getInstance().create(aircraft);
        return new long[]{modelId, aircraftId};
    }

    /** Logs a flight through the app's service, which also updates the used airports. */
    static void flight(long[] hangar, int day, String dep, String arr, long depTime, long length) {
        Calendar cal = Calendar.getInstance();
        cal.set(2023, Calendar.MARCH, day, 0, 0, 0);
        Event e = new Event();
        e.setType(0);
        e.setLogDate(cal.getTimeInMillis());
        e.setDepPlace(dep);
        e.setArrPlace(arr);
        e.setDepTime(depTime);
        e.setArrTime(depTime + length);
        e.setLength(length);
        e.setAcModelId(hangar[0]);
        e.setAircraftId(hangar[1]);
        e.setNamePic("SELF");
        assertTrue(EventsServiceImpl.getInstance().create(e));
    }

    /** Opens a drawer entry of the home screen. */
    static void drawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Like waitFor, but lets the main looper's clock run too (the tasks close their progress dialogs on a timer). */
    static void waitTimed(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** The row that a list adapter draws at a position. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void airportsJob() throws Exception {
        MainActivity main = firstRun();
        long[] hangar = hangar();
        flight(hangar, 1, "LKPR", "EGLL", 480, 110);
        flight(hangar, 2, "EGLL", "LKPR", 600, 100);
        flight(hangar, 3, "LKPR", "LIRF", 420, 95);

        drawer(main, R.id.nav_airports);
        AirportsStatisticsActivity airports = next(AirportsStatisticsActivity.class);
        waitFor(() -> airports.findViewById(R.id.airportsStatistics_totalAirports) != null);

        // Statistics tab
        assertEquals(View.VISIBLE, airports.findViewById(R.id.airportsStatistics_body).getVisibility());
        assertEquals("3", text(airports, R.id.airportsStatistics_totalAirports));
        assertEquals("3", text(airports, R.id.airportsStatistics_totalCountries));
        assertEquals("3", text(airports, R.id.airportsStatistics_totalFlights));
        assertEquals("PRG", text(airports, R.id.airportsStatistics_mostUsed_firstCode));
        assertEquals("/ LKPR", text(airports, R.id.airportsStatistics_mostUsed_secondCode));
        assertEquals("2", text(airports, R.id.airportsList_mostUsed_departures));
        assertEquals("1", text(airports, R.id.airportsList_mostUsed_arrivals));
        assertEquals("3", text(airports, R.id.airportsList_mostUsed_totalFlights));
        assertEquals("LHR", text(airports, R.id.airportsStatistics_northExtreme_firstCode));
        assertEquals("FCO", text(airports, R.id.airportsStatistics_southExtreme_firstCode));
        assertEquals("PRG", text(airports, R.id.airportsStatistics_eastExtreme_firstCode));
        assertEquals("LHR", text(airports, R.id.airportsStatistics_westExtreme_firstCode));
        System.out.println("NS " + text(airports, R.id.airportsStatistics_northSouthDistance)
                + " EW " + text(airports, R.id.airportsStatistics_eastWestDistance));

        // Top ten
        tap(airports, R.id.airportsStatistics_topTenBtn);
        AlertDialog topTen = ShadowAlertDialog.getLatestAlertDialog();
        ListView topList = topTen.findViewById(R.id.airportsStatistics_topTenListView);
        assertEquals(3, topList.getAdapter().getCount());
        assertEquals("1", text(row(topList, 0), R.id.topTenListItem_position));
        assertEquals("PRG", text(row(topList, 0), R.id.topTenListItem_firstCode));
        assertEquals("3", text(row(topList, 0), R.id.topTenListItem_totalUse));
        topTen.dismiss();

        // List tab
        ViewPager pager = airports.findViewById(R.id.airportsStatistics_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = airports.findViewById(R.id.airportsStatistics_listView);
        assertEquals(3, list.getAdapter().getCount());
        View first = row(list, 0);
        System.out.println("row0 " + text(first, R.id.airportsList_country) + " " + text(first, R.id.airportsList_firstCode)
                + " " + text(first, R.id.airportsList_cityName) + " " + text(first, R.id.airportsList_lastFlight));

        // Add action: info popup first, then the upgrade modal
        airports.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.airports_action_add));
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) info.findViewById(R.id.dontshowAgain_checbox)).setChecked(true);
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PopupDisplaySettings.getInstance().isAirportPastUndefinedInfoPopUpToBeShown());
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(upgrade != info && upgrade.isShowing());
        upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Airport details from the list
        row(list, 0).performClick();
        AirportDetailsActivity details = next(AirportDetailsActivity.class);
        System.out.println("details " + text(details, R.id.airportDetails_firstCode) + " " + text(details, R.id.airportDetails_name)
                + " " + text(details, R.id.airportDetails_totalFlights) + " " + text(details, R.id.airportDetails_lastFlight)
                + " " + text(details, R.id.airportDetails_latitudeValue) + " " + text(details, R.id.airportDetails_fieldElevation));

        tap(details, R.id.airportDetails_viewFlights_btn);
        waitTimed(() -> ShadowAlertDialog.getLatestAlertDialog() != upgrade && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.airportFlights_flightsList) != null);
        ListView flights = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.airportFlights_flightsList);
        System.out.println("flights " + flights.getAdapter().getCount() + " " + text(row(flights, 0), R.id.airportFlights_flight_route)
                + " " + text(row(flights, 0), R.id.airportFlights_flight_reg) + " " + text(row(flights, 0), R.id.airportFlights_flight_plane));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Edit modal: an empty name is refused, then a new name is saved
        details.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.airport_menu_edit));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) edit.findViewById(R.id.modalAirportInfoEdit_newName)).setText("");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(edit.isShowing());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.modalAirportInfoEdit_nameEmpty_errorMessage).getVisibility());
        ((TextView) edit.findViewById(R.id.modalAirportInfoEdit_newName)).setText("Prague Ruzyne");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_airport_update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Prague Ruzyne", UsedAirportsServiceImpl.getInstance().getByIcao("LKPR").getName());
        System.out.println("details after " + text(details, R.id.airportDetails_name));
    }
}
