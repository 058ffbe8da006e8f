package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.MonthSummaryActivity;
import com.priveno.flightlogbooklite.activities.StatisticsActivity;
import com.priveno.flightlogbooklite.activities.StatisticsDetailsActivity;
import com.priveno.flightlogbooklite.activities.YearStatisticsActivity;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** Job 11: statistics (global, by year, details) and the year statistics (global, by month). */
public class StatisticsTest extends AppTest {

    static long model(String code, String name, boolean multiEngine) {
        AcModel model = new AcModel();
        model.setCode(code);
        model.setFullName(name);
        model.setMultiEngine(multiEngine);
        return AcModelsServiceImpl.getInstance().create(model);
    }

    static long aircraft(String registration, long modelId) {
        Aircraft aircraft = new Aircraft();
        aircraft.setModelId("" + modelId);
        aircraft.setRegistration(registration);
        aircraft.setName(registration);
        return AircraftsServiceImpl.getInstance().create(aircraft);
    }

    /** A day counted back from today. */
    static Calendar daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -days);
        return cal;
    }

    static Calendar date(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, 0, 0, 0);
        return cal;
    }

    /** A flight as NewFlightActivity builds it: PIC and copilot time, engine and crew time take the whole length. */
    static Event flight(Calendar day, String dep, String arr, long depTime, long length, long modelId, long aircraftId,
                        boolean multi, String pic, int takeoffsDay, int takeoffsNight, long night, long ifr) {
        Event e = new Event();
        e.setType(0);
        e.setLogDate(day.getTimeInMillis());
        e.setDepPlace(dep);
        e.setArrPlace(arr);
        e.setDepTime(depTime);
        e.setArrTime((depTime + length) % 1440);
        e.setLength(length);
        e.setAcModelId(modelId);
        e.setAircraftId(aircraftId);
        e.setMultiEngineTime(multi ? length : 0L);
        e.setSingleEngineTime(multi ? 0L : length);
        e.setMultiPilotTime(multi ? length : 0L);
        e.setSinglePilotTime(multi ? 0L : length);
        e.setPicTime(multi ? 0L : length);
        e.setCoPilotTime(multi ? length : 0L);
        e.setNightTime(night);
        e.setIfrTime(ifr);
        e.setNamePic(pic);
        e.setTakeoffDay(takeoffsDay);
        e.setTakeoffNight(takeoffsNight);
        e.setLandingDay(takeoffsDay);
        e.setLandingNight(takeoffsNight);
        assertTrue(EventsServiceImpl.getInstance().create(e));
        return e;
    }

    static Event simulator(Calendar day, long length, String type) {
        Event e = new Event();
        e.setType(1);
        e.setLogDate(day.getTimeInMillis());
        e.setDepTime(600L);
        e.setLength(length);
        e.setSyntheticType(type);
        assertTrue(EventsServiceImpl.getInstance().create(e));
        return e;
    }

    static void drawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Like waitFor, but lets the looper's clock run on, for results that the app posts with a delay (CountDownTimer). */
    static void later(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.call();
        });
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void statisticsJob() throws Exception {
        MainActivity main = firstRun();
        long a320 = model("A320", "Airbus A320", true);
        long c172 = model("C172", "Cessna 172", false);
        long okabc = aircraft("OK-ABC", a320);
        long okxyz = aircraft("OK-XYZ", c172);
        int year = Calendar.getInstance().get(Calendar.YEAR);

        flight(daysAgo(1), "LKPR", "EGLL", 480, 120, a320, okabc, true, "Smith", 1, 0, 30, 60);
        flight(daysAgo(2), "EGLL", "LKPR", 600, 110, a320, okabc, true, "Smith", 0, 1, 40, 0);
        flight(daysAgo(40), "LKPR", "LFPG", 420, 95, c172, okxyz, false, "Brown", 1, 0, 0, 0);
        flight(date(year - 1, Calendar.JUNE, 5), "LKPR", "EGLL", 420, 200, a320, okabc, true, "", 2, 0, 0, 100);
        simulator(daysAgo(3), 90, "A320 FFS");

        drawer(main, R.id.nav_statistics);
        StatisticsActivity stats = next(StatisticsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("total " + text(stats, R.id.globalStatistics_totalFlightTime) + " " + text(stats, R.id.globalStatistics_totalFlights)
                + " " + text(stats, R.id.globalStatistics_totalLandings) + " " + text(stats, R.id.globalStatistics_totalSimTime)
                + " " + text(stats, R.id.globalStatistics_totalSimSessions));
        System.out.println("last " + text(stats, R.id.lastDaysStatistics_totalFlightTime) + " " + text(stats, R.id.lastDaysStatistics_totalFlights)
                + " " + text(stats, R.id.lastDaysStatistics_totalLandings) + " " + text(stats, R.id.lastDaysStatistics_totalSimTime)
                + " " + text(stats, R.id.lastDaysStatistics_totalSimSessions));
        System.out.println("hangar " + text(stats, R.id.aicraftsStatistics_totalAircrafts) + " " + text(stats, R.id.aicraftsStatistics_totalAcModels)
                + " apts " + text(stats, R.id.airportsStatisticsGeneral_totalAirports) + " " + text(stats, R.id.airportsStatisticsGeneral_totalCountries));
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("popup " + (popup == null ? null : popup.isShowing()));

        tap(stats, R.id.globalStatistics_viewDetailsBtn);
        StatisticsDetailsActivity details = next(StatisticsDetailsActivity.class);
        System.out.println("details " + details.getTitle() + " " + text(details, R.id.statisticsDetails_totalFlights) + " "
                + text(details, R.id.statisticsDetails_flightTime) + " " + text(details, R.id.statisticsDetails_takeoffsSummary)
                + " " + text(details, R.id.statisticsDetails_pic) + " " + text(details, R.id.statisticsDetails_copilot));

        ViewPager pager = stats.findViewById(R.id.statistics_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView years = stats.findViewById(R.id.statisticsByYear_listView);
        System.out.println("years " + years.getAdapter().getCount());
        View first = row(years, 0);
        System.out.println("row " + text(first, R.id.statisticsYear_year) + " " + text(first, R.id.statistcsYear_totalFlightTime));
        first.performClick();
        YearStatisticsActivity yearStats = next(YearStatisticsActivity.class);
        later(() -> yearStats.getStatisticsPackage() != null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("year " + yearStats.getTitle() + " " + text(yearStats, R.id.yearStatistics_totalFlights) + " "
                + text(yearStats, R.id.yearStatistics_longestFlight_label) + " " + text(yearStats, R.id.yearStatistics_busiestRoute_label));
        ViewPager yearPager = yearStats.findViewById(R.id.yearstatistics_pager);
        yearPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView months = yearStats.findViewById(R.id.yearStatistics_monthsListView);
        System.out.println("months " + months.getAdapter().getCount());
        row(months, 11).performClick();
        MonthSummaryActivity month = next(MonthSummaryActivity.class);
        waitFor(() -> month.getTitle() != null && month.getTitle().toString().contains("" + year));
        System.out.println("month " + month.getTitle());
    }
}
