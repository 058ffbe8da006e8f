/*
 * Seeds five flights among three airports through AirportsTest.flight, opens the route statistics
 * screen from the drawer, and checks its global tab, its list tab under each menu sort, and the
 * details screen of one route. routesRules then repeats this on an empty logbook and again with a
 * pilot base set. Expected distances come from haversineKm, and km turns the app's labels back
 * into numbers so they can be compared within 0.5 %. openRoutes has to return before any field is
 * read, because the statistics only arrive once the progress dialog closes. listTab then switches
 * the pager and idles the main looper so the list exists before labels or row read it.
 */
package com.priveno.flightlogbooklite;

import static com.priveno.flightlogbooklite.AirportsTest.hangar;
import static com.priveno.flightlogbooklite.AirportsTest.waitTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.priveno.flightlogbooklite.activities.AirportDetailsActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.RouteDetailsActivity;
import com.priveno.flightlogbooklite.activities.RoutesStatisticsActivity;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: route statistics (global and list tabs, the sorts) and the route details, computed from the flights logged. */
public class RoutesTest extends AppTest {

    /** Great-circle distance in km on the mean Earth radius, computed by hand from the airports' coordinates. */
    static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        // Both latitudes go to radians, and the longitude difference is converted as one value:
        // 14.26 - (-0.461941) = 14.721941 degrees, about 0.2569 rad.
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        // a is the haversine term sin²(Δφ/2) + cos φ1 · cos φ2 · sin²(Δλ/2), which lies between 0
        // and 1, so the square root and arcsine below stay defined.
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        // The central angle 2·asin(√a) times the radius gives kilometres; PRG to LHR comes out at
        // about 1044.3.
        return 2 * 6371.0088 * Math.asin(Math.sqrt(a));
    }

    /** "1,047 km" -> 1047. */
    static double km(String label) {
        // A label in another unit, such as "0 m" or a miles label, fails here with the label
        // itself as the message instead of being parsed into a wrong number.
        assertTrue(label, label.endsWith(" km"));
        // Drops the suffix and every thousands comma before parsing, so "1,443 km" becomes 1443.0.
        return Double.parseDouble(label.replace(" km", "").replace(",", ""));
    }

    static RoutesStatisticsActivity openRoutes(MainActivity main) throws Exception {
        drawer(main, R.id.nav_routes);
        RoutesStatisticsActivity routes = next(RoutesStatisticsActivity.class);
        // RouteStatisticsBuildTask hands its result over on a timer, then the progress dialog closes
        waitTimed(() -> !ShadowDialog.getLatestDialog().isShowing());
        return routes;
    }

    static ListView listTab(RoutesStatisticsActivity routes) {
        ((ViewPager) routes.findViewById(R.id.routesStatistics_pager)).setCurrentItem(1);
        // Page 1 of the pager is the list tab and page 0 holds the global fields. Idling runs the
        // pending page change so the list tab's views are in place before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return routes.findViewById(R.id.routesStatistics_listView);
    }

    /** Big labels of the list's rows, in order. */
    static String labels(ListView list) {
        StringBuilder sb = new StringBuilder();
        // The count is read from the adapter, so rows come out in adapter order after any sort,
        // and an empty adapter gives "".
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            sb.append(i == 0 ? "" : ", ").append(text(row(list, i), R.id.listItem_route_routeLabelBig));
        return sb.toString();
    }

    static void sort(RoutesStatisticsActivity routes, int id) {
        // Calls the activity's menu handler directly with an item that carries only this id.
        routes.onOptionsItemSelected(new RoboMenuItem(id));
        // Idles so the re-sorted list and its toast are posted before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void routesJob() throws Exception {
        MainActivity main = firstRun();
        long[] hangar = hangar();
        // The last argument is the flight time in minutes, as the details checks below show: PRG
        // to LHR takes 110 and 120, LHR to PRG takes 100.
        AirportsTest.flight(hangar, 1, "LKPR", "EGLL", 480, 110);
        AirportsTest.flight(hangar, 2, "EGLL", "LKPR", 600, 100);
        AirportsTest.flight(hangar, 3, "LKPR", "EGLL", 480, 120);
        AirportsTest.flight(hangar, 4, "LKPR", "LIRF", 420, 130);
        AirportsTest.flight(hangar, 5, "LIRF", "EGLL", 420, 100);

        RoutesStatisticsActivity routes = openRoutes(main);
        assertNotNull(routes.getStatistics());

        // Distances by hand (haversine on the mean Earth radius); the app's ellipsoid distances agree within 0.5 %
        double prgLhr = haversineKm(50.1008, 14.26, 51.4706, -0.461941);        // 1044.3
        double prgFco = haversineKm(50.1008, 14.26, 41.8002778, 12.2388889);    // 936.0
        double lhrFco = haversineKm(51.4706, -0.461941, 41.8002778, 12.2388889); // 1443.9
        // 3 × 1044.3 + 936.0 + 1443.9 ≈ 5512.8 km covered over five sectors, so the average
        // checked below is about 1102.6 km.
        double covered = 3 * prgLhr + prgFco + lhrFco;

        // Global tab: 3 routes, 5 sectors; LHR-FCO is the furthest, LHR-PRG (3 flights) the busiest
        assertEquals("3", text(routes, R.id.routesStatistics_totalRoutes));
        assertEquals("5", text(routes, R.id.routesStatistics_sectorsFlown));
        // Each distance check allows 0.5 % of the expected value, here about 27.6 km.
        assertEquals(covered, km(text(routes, R.id.routesStatistics_totalDistance)), covered * 0.005);
        assertEquals(covered / 5, km(text(routes, R.id.routesStatistics_avgDistance)), covered / 5 * 0.005);
        assertEquals("LHR - FCO", text(routes, R.id.routesStatistics_furthestRoute));
        assertEquals(lhrFco, km(text(routes, R.id.routesStatistics_furthestRoute_distance)), lhrFco * 0.005);
        assertEquals("LHR - PRG", text(routes, R.id.routesStatistics_busiestRoute));
        assertEquals("3", text(routes, R.id.routesStatistics_busiestRoute_timesFlown));
        assertEquals("3", text(routes, R.id.routesStatistics_totalAirports));
        // Three countries, one for each airport.
        assertEquals("3", text(routes, R.id.routesStatistics_totalCountries));

        // List tab: distance order first, then each sort of the menu
        ListView list = listTab(routes);
        // The default list order is by distance, longest first: 1443.9, 1044.3, then 936.0 km.
        assertEquals("LHR - FCO, LHR - PRG, PRG - FCO", labels(list));
        View lhrPrg = row(list, 1);
        assertEquals("PRG - LHR", text(lhrPrg, R.id.listItem_route_routeLabelSmall));
        assertEquals(prgLhr, km(text(lhrPrg, R.id.listItem_route_distance)), prgLhr * 0.005);
        assertEquals("3", text(lhrPrg, R.id.listItem_route_timesFlown));
        // "(1/2)": the big label's first direction, LHR to PRG, was flown once and the reverse
        // twice.
        assertEquals("(1/2)", text(lhrPrg, R.id.listItem_route_sectorsDetails));
        // 110 + 100 + 120 = 330 minutes over 3 flights gives 110 minutes, shown as 01:50.
        assertEquals("01:50", text(lhrPrg, R.id.listItem_route_avgTime));
        assertEquals(prgFco, km(text(row(list, 2), R.id.listItem_route_distance)), prgFco * 0.005);
        sort(routes, R.id.routesListOrder_timesFlown);
        // Only the first label is checked, because the other two routes were each flown once and
        // the data fixes no order between them.
        assertEquals("LHR - PRG", labels(list).split(", ")[0]);
        assertEquals(str(R.string.message_routes_sort_timesFlown), ShadowToast.getTextOfLatestToast());
        sort(routes, R.id.routesListOrder_flightTime);
        // Sorted by average time, longest first: PRG-FCO 130, LHR-PRG 110, LHR-FCO 100 minutes.
        assertEquals("PRG - FCO, LHR - PRG, LHR - FCO", labels(list));
        assertEquals(str(R.string.message_routes_sort_avgTime), ShadowToast.getTextOfLatestToast());
        sort(routes, R.id.routesListOrder_distance);
        assertEquals("LHR - FCO, LHR - PRG, PRG - FCO", labels(list));
        assertEquals(str(R.string.message_routes_sort_distance), ShadowToast.getTextOfLatestToast());

        // Route details of LHR - PRG: LHR->PRG once (100 min), PRG->LHR twice (110 and 120 min)
        row(list, 1).performClick();
        RouteDetailsActivity details = next(RouteDetailsActivity.class);
        assertEquals(prgLhr, km(text(details, R.id.routeDetails_distance)), prgLhr * 0.005);
        assertEquals("LHR", text(details, R.id.routeDetails_aptA));
        assertEquals("London Heathrow Airport", text(details, R.id.routeDetails_aptA_info1));
        assertEquals("London, United Kingdom", text(details, R.id.routeDetails_aptA_info2));
        assertEquals("PRG", text(details, R.id.routeDetails_aptB));
        assertEquals("3", text(details, R.id.routeDetails_timesFlown));
        // The total of 330 minutes is 05:30. The direction averages are 100 (01:40) and (110 +
        // 120) / 2 = 115 (01:55).
        assertEquals("05:30", text(details, R.id.routeDetails_totalTime));
        assertEquals("01:50", text(details, R.id.routeDetails_avgTime));
        assertEquals(3 * prgLhr, km(text(details, R.id.routeDetails_distanceCovered)), 3 * prgLhr * 0.005);
        assertEquals("03/03/2023", text(details, R.id.routeDetails_lastFlown));
        assertEquals("LHR - PRG", text(details, R.id.routeDetails_AtoB_label));
        assertEquals("1", text(details, R.id.routeDetails_AtoB_timesFlown));
        assertEquals("01:40", text(details, R.id.routeDetails_AtoB_avgFlightTime));
        assertEquals("02/03/2023", text(details, R.id.routeDetails_AtoB_lastFlown));
        assertEquals("PRG - LHR", text(details, R.id.routeDetails_BtoA_label));
        assertEquals("2", text(details, R.id.routeDetails_BtoA_timesFlown));
        assertEquals("01:55", text(details, R.id.routeDetails_BtoA_avgFlightTime));
        assertEquals("03/03/2023", text(details, R.id.routeDetails_BtoA_lastFlown));

        // Its airport panels open the airport details
        tap(details, R.id.routeDetails_aptB_clickablePanel);
        // Panel B is PRG, so the airport screen it opens shows the ICAO code LKPR.
        AirportDetailsActivity airport = next(AirportDetailsActivity.class);
        assertEquals("LKPR", text(airport, R.id.airportDetails_firstCode));
    }

    /** No flights; the pilot's base goes first on a route; a local flight; a direction never flown. */
    @Test
    public void routesRules() throws Exception {
        MainActivity main = firstRun();

        RoutesStatisticsActivity empty = openRoutes(main);
        // With no flights the statistics stay null, and both tabs show their empty-state view in
        // place of content.
        assertNull(empty.getStatistics());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.routesStatistics_noStatistics).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.routesStatistics_body).getVisibility());
        ListView emptyList = listTab(empty);
        assertEquals(View.GONE, emptyList.getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.routesStatistics_list_noStatistics).getVisibility());
        // Closes the empty screen before any flight is logged.
        empty.finish();

        // LKPR is used more, but the base LIRF goes first
        PersonalInfoSettings.getInstance().setPilotBase(AirportsServiceImpl.getInstance().getByIcao("LIRF"));
        long[] hangar = hangar();
        // The base LIRF is set before these flights exist, so the statistics built next put it
        // first in each route it belongs to.
        AirportsTest.flight(hangar, 1, "LKPR", "LIRF", 420, 90);
        AirportsTest.flight(hangar, 2, "LKPR", "LIRF", 420, 100);
        // A flight from and to the same airport counts as a route of its own, PRG - PRG, with zero
        // distance.
        AirportsTest.flight(hangar, 3, "LKPR", "LKPR", 600, 45);
        RoutesStatisticsActivity routes = openRoutes(main);
        assertEquals("2", text(routes, R.id.routesStatistics_totalRoutes));
        // FCO - PRG is the busiest route with two flights, although PRG appears in all three.
        assertEquals("FCO - PRG", text(routes, R.id.routesStatistics_busiestRoute));
        ListView list = listTab(routes);
        assertEquals("FCO - PRG, PRG - PRG", labels(list));
        assertEquals("0 m", text(row(list, 1), R.id.listItem_route_distance));
        // "(0/2)": FCO to PRG was never flown and PRG to FCO twice. The average is (90 + 100) / 2
        // = 95 minutes, shown as 01:35.
        assertEquals("(0/2)", text(row(list, 0), R.id.listItem_route_sectorsDetails));
        assertEquals("01:35", text(row(list, 0), R.id.listItem_route_avgTime));

        // FCO -> PRG was never flown
        row(list, 0).performClick();
        RouteDetailsActivity details = next(RouteDetailsActivity.class);
        assertEquals("0", text(details, R.id.routeDetails_AtoB_timesFlown));
        // A direction with no flights shows N/A for its average and last date instead of zero
        // values.
        assertEquals("N/A", text(details, R.id.routeDetails_AtoB_avgFlightTime));
        assertEquals("N/A", text(details, R.id.routeDetails_AtoB_lastFlown));
        assertEquals("2", text(details, R.id.routeDetails_BtoA_timesFlown));
        assertEquals("01:35", text(details, R.id.routeDetails_BtoA_avgFlightTime));
    }
}
