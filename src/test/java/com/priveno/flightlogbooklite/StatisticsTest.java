/*
 * Runs the statistics screens end to end under Robolectric on a logbook from logbook(): flights
 * today and in the previous calendar year, one simulator session and two past-total events.
 * statisticsJob covers the global and by-year tabs, the details, month and year screens, and the
 * home screen's current-year shortcut. picStatisticsJob checks PIC lists sorted by flights and by
 * hours, and one PIC's flights. emptyAndWrongInput starts screens by intent for empty data and a
 * bad extra. Expected strings are the logbook's minutes summed and shown as hours:minutes, so
 * editing logbook() shifts many asserts.
 */
package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.priveno.flightlogbooklite.activities.AirportsStatisticsActivity;
import com.priveno.flightlogbooklite.activities.FlightLogActivity;
import com.priveno.flightlogbooklite.activities.HangarActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.MonthSummaryActivity;
import com.priveno.flightlogbooklite.activities.PicStatisticsActivity;
import com.priveno.flightlogbooklite.activities.StatisticsActivity;
import com.priveno.flightlogbooklite.activities.StatisticsDetailsActivity;
import com.priveno.flightlogbooklite.activities.YearStatisticsActivity;
import com.priveno.flightlogbooklite.adapters.PicStatisticsTabsAdapter;
import com.priveno.flightlogbooklite.adapters.YearStatisticsTabsAdapter;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Job 11: statistics (global, by year, details), year statistics (global, by month) and PIC statistics (flights, hours). */
public class StatisticsTest extends AppTest {

    /**
     * Returns midnight of the given day; month is the zero-based Calendar constant, such as
     * Calendar.JUNE.
     */
    static Calendar date(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, 0, 0, 0);
        return cal;
    }

    /** Flights today and in the past year, a simulator session and past totals; returns the past year. */
    static int logbook() {
        // From the asserted totals, true marks a multi-engine type: the A320's 530 logged minutes
        // count as multi-engine and the C172's 255 as single-engine.
        long a320 = model("A320", "Airbus A320", true);
        long c172 = model("C172", "Cessna 172", false);
        long okabc = aircraft(a320, "OK-ABC", "OK-ABC");
        long okxyz = aircraft(c172, "OK-XYZ", "OK-XYZ");
        // The previous calendar year keeps the four dated flights out of the current year's
        // figures and, since June to September of last year lies well over 30 days back, out of
        // the last-days window too.
        int past = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // The number after 480 is the flight time in minutes (120 here). The four numbers before
        // null work as day landings, night landings, night minutes and IFR minutes, and the
        // landings are also counted as takeoffs. With their true/true/false flags, the A320
        // flights add to multi-pilot and co-pilot time; with false/false/true, the C172 flights
        // add to single-pilot and PIC time.
        flight(daysAgo(0), "LKPR", "EGLL", 480, 120, a320, okabc, true, true, false, "Smith", 1, 0, 30, 60, null);
        flight(daysAgo(0), "EGLL", "LKPR", 720, 110, a320, okabc, true, true, false, "Smith", 0, 1, 40, 0, null);
        // This 90-minute session is the only one counted globally, in the last 30 days and in the
        // current year.
        simulator(daysAgo(0), 90, "A320 FFS", null);
        flight(date(past, Calendar.JUNE, 5), "LKPR", "LFPG", 420, 95, c172, okxyz, false, false, true, "Brown", 1, 0, 0, 0, null);
        flight(date(past, Calendar.JUNE, 20), "LFPG", "LKPR", 600, 100, c172, okxyz, false, false, true, "Brown", 1, 0, 0, 0, null);
        // The empty PIC name makes this 300-minute flight the no-name PIC row; as the longest
        // flight it also tops the hours tab.
        flight(date(past, Calendar.AUGUST, 3), "LKPR", "EGLL", 420, 300, a320, okabc, true, true, false, "", 2, 0, 0, 0, null);
        flight(date(past, Calendar.SEPTEMBER, 1), "LKPR", "LFPG", 540, 60, c172, okxyz, false, false, true, "Brown", 1, 0, 0, 0, null);
        // past totals, as NewPastFlightsSummaryActivity and NewPastSimulatorsSummaryActivity store them
        Event pastFlights = new Event();
        // Type 3 holds the past-flight totals. Its minutes and landings join the logged ones in
        // the global figures but add no flights: 785 logged minutes + 6000 = 6785 = 113:05.
        pastFlights.setType(3);
        pastFlights.setLength(6000);
        pastFlights.setTakeoffDay(50);
        pastFlights.setTakeoffNight(5);
        pastFlights.setLandingDay(50);
        pastFlights.setLandingNight(5);
        pastFlights.setNightTime(600L);
        pastFlights.setIfrTime(500L);
        pastFlights.setSingleEngineTime(100L);
        pastFlights.setMultiEngineTime(200L);
        pastFlights.setSinglePilotTime(300L);
        pastFlights.setMultiPilotTime(400L);
        pastFlights.setPicTime(1000L);
        pastFlights.setDualtTime(45L);
        pastFlights.setInstructorTime(30L);
        // create reports success as a boolean, so a failed insert stops the test here instead of
        // showing up later as wrong totals.
        assertTrue(EventsServiceImpl.getInstance().create(pastFlights));
        Event pastSims = new Event();
        // Type 4 holds the past simulator totals: its 300 minutes raise global sim time from 01:30
        // to 06:30, while the session count stays at 1.
        pastSims.setType(4);
        pastSims.setLength(300);
        assertTrue(EventsServiceImpl.getInstance().create(pastSims));
        // Callers take the current year as past + 1.
        return past;
    }

    /** Drawer -> statistics (global and by-year tabs) -> details; a year row -> year statistics (global, by month) -> month. */
    @Test
    public void statisticsJob() throws Exception {
        MainActivity main = firstRun();

        // Nothing logged yet: both tabs say so, and no info popup is shown
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        drawer(main, R.id.nav_statistics);
        StatisticsActivity empty = next(StatisticsActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.globalStatistics_noStatistics).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.globalStatistics_body).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.statisticsByYear_noStatistics).getVisibility());
        // Reference equality: the latest dialog is still the one captured before, so the empty
        // screen opened no info popup.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
        empty.finish();

        // Data is added only after the empty check, and the screen is opened again so it reads the
        // new logbook.
        int past = logbook();
        int year = past + 1;
        drawer(main, R.id.nav_statistics);
        StatisticsActivity stats = next(StatisticsActivity.class);

        // The info popup, until "got it"
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog other than the one captured earlier, and showing, means the filled screen
        // opened the info popup.
        assertTrue(popup != before && popup.isShowing());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button turns the stored show-popup flag off.
        assertFalse(PopupDisplaySettings.getInstance().isStatisticsInfoPopUpToBeShown());

        // Global tab: logged flights plus past totals (which add time and landings, not flights or sessions)
        assertEquals(View.VISIBLE, stats.findViewById(R.id.globalStatistics_body).getVisibility());
        assertEquals("113:05", text(stats, R.id.globalStatistics_totalFlightTime));
        // Only the six logged flights count; the past-totals event adds none.
        assertEquals("6", text(stats, R.id.globalStatistics_totalFlights));
        // Landings: 7 logged (6 day, 1 night) + 55 past = 62.
        assertEquals("62", text(stats, R.id.globalStatistics_totalLandings));
        // 90 minutes today + 300 past = 390 = 06:30, yet only the logged session counts as a
        // session.
        assertEquals("06:30", text(stats, R.id.globalStatistics_totalSimTime));
        assertEquals("1", text(stats, R.id.globalStatistics_totalSimSessions));
        // last 30 days: today's two flights and the session
        assertEquals("03:50", text(stats, R.id.lastDaysStatistics_totalFlightTime));
        assertEquals("2", text(stats, R.id.lastDaysStatistics_totalFlights));
        assertEquals("2", text(stats, R.id.lastDaysStatistics_totalLandings));
        assertEquals("01:30", text(stats, R.id.lastDaysStatistics_totalSimTime));
        assertEquals("1", text(stats, R.id.lastDaysStatistics_totalSimSessions));
        assertEquals("2", text(stats, R.id.aicraftsStatistics_totalAircrafts));
        assertEquals("2", text(stats, R.id.aicraftsStatistics_totalAcModels));
        // The airports are LKPR, EGLL and LFPG, each in a different country.
        assertEquals("3", text(stats, R.id.airportsStatisticsGeneral_totalAirports));
        assertEquals("3", text(stats, R.id.airportsStatisticsGeneral_totalCountries));

        // Global details
        tap(stats, R.id.globalStatistics_viewDetailsBtn);
        StatisticsDetailsActivity details = next(StatisticsDetailsActivity.class);
        String day = str(R.string.label_modal_statistics_day), night = str(R.string.label_modal_statistics_night);
        assertEquals(str(R.string.activityTitle_statistics_gloabal), details.getTitle());
        // The global details show the buttons panel; the last-days details below hide it.
        assertEquals(View.VISIBLE, details.findViewById(R.id.statisticsDetails_buttonsPanel).getVisibility());
        assertEquals("6", text(details, R.id.statisticsDetails_totalFlights));
        assertEquals("113:05", text(details, R.id.statisticsDetails_flightTime));
        // Night: 30 + 40 + 600 past = 670 = 11:10. IFR: 60 + 500 = 560 = 09:20.
        assertEquals("11:10", text(details, R.id.statisticsDetails_nightTime));
        assertEquals("09:20", text(details, R.id.statisticsDetails_ifrTime));
        // Single engine: 255 C172 minutes + 100 past = 355 = 05:55. Multi-engine: 530 A320 minutes
        // + 200 = 730 = 12:10.
        assertEquals("05:55", text(details, R.id.statisticsDetails_singleEngineTime));
        assertEquals("12:10", text(details, R.id.statisticsDetails_multiEngineTime));
        // Single-pilot: 255 + 300 past = 555 = 09:15. Multi-pilot: 530 + 400 = 930 = 15:30.
        assertEquals("09:15", text(details, R.id.statisticsDetails_singlePilotTime));
        assertEquals("15:30", text(details, R.id.statisticsDetails_multiPilotTime));
        assertEquals("62", text(details, R.id.statisticsDetails_takeoffsTotal));
        // Takeoffs use the same per-flight counts as landings: day 6 + 50 = 56, night 1 + 5 = 6.
        assertEquals(day + " 56 / " + night + " 6", text(details, R.id.statisticsDetails_takeoffsSummary));
        assertEquals("62", text(details, R.id.statisticsDetails_landingsTotal));
        // PIC is 255 C172 minutes + 1000 past = 1255 = 20:55, and co-pilot is the 530 A320 minutes
        // alone. Dual and instructor time come only from the past totals.
        assertEquals("20:55", text(details, R.id.statisticsDetails_pic));
        assertEquals("08:50", text(details, R.id.statisticsDetails_copilot));
        assertEquals("00:45", text(details, R.id.statisticsDetails_dual));
        assertEquals("00:30", text(details, R.id.statisticsDetails_instructor));
        assertEquals("06:30", text(details, R.id.statisticsDetails_totalSimTime));
        assertEquals("1", text(details, R.id.statisticsDetails_simSessions));
        tap(details, R.id.statisticsDetails_routesBtn);
        // The routes button only shows a toast; the hangar and airports buttons start activities,
        // checked through the component of the started intent.
        assertEquals(str(R.string.message_unavailable_at_the_moment), ShadowToast.getTextOfLatestToast());
        tap(details, R.id.statisticsDetails_hangarBtn);
        assertEquals(HangarActivity.class.getName(), started().getComponent().getClassName());
        tap(details, R.id.statisticsDetails_airportsBtn);
        assertEquals(AirportsStatisticsActivity.class.getName(), started().getComponent().getClassName());
        details.finish();

        // Last-days details
        tap(stats, R.id.lastDaysStatistics_viewDetailsBtn);
        StatisticsDetailsActivity lastDays = next(StatisticsDetailsActivity.class);
        assertEquals(str(R.string.activityTitle_statistics_lastDays), lastDays.getTitle());
        assertEquals(View.GONE, lastDays.findViewById(R.id.statisticsDetails_buttonsPanel).getVisibility());
        assertEquals("2", text(lastDays, R.id.statisticsDetails_totalFlights));
        assertEquals("03:50", text(lastDays, R.id.statisticsDetails_flightTime));
        assertEquals(day + " 1 / " + night + " 1", text(lastDays, R.id.statisticsDetails_landingsSummary));
        assertEquals("01:10", text(lastDays, R.id.statisticsDetails_nightTime));
        assertEquals("01:00", text(lastDays, R.id.statisticsDetails_ifrTime));
        // Today's flights are both A320, so single-engine time reads 00:00, while an empty PIC or
        // dual figure reads as a dash.
        assertEquals("00:00", text(lastDays, R.id.statisticsDetails_singleEngineTime));
        assertEquals("03:50", text(lastDays, R.id.statisticsDetails_multiPilotTime));
        assertEquals("-", text(lastDays, R.id.statisticsDetails_pic));
        assertEquals("-", text(lastDays, R.id.statisticsDetails_dual));
        assertEquals("03:50", text(lastDays, R.id.statisticsDetails_copilot));
        assertEquals("1", text(lastDays, R.id.statisticsDetails_simSessions));
        lastDays.finish();

        // The current month's calendar
        tap(stats, R.id.currentCalendar_viewDetailsBtn);
        MonthSummaryActivity thisMonth = next(MonthSummaryActivity.class);
        // The month screen is read only once its statistics report today's two flights.
        waitFor(() -> thisMonth.getStatistics().getFlights() == 2);
        // The title is the running month's long name followed by the current year.
        assertEquals(TextFormatter.numberToMonth_LONG(Calendar.getInstance().get(Calendar.MONTH)) + " " + year, thisMonth.getTitle());
        thisMonth.finish();

        // By-year tab: newest year first
        ViewPager pager = stats.findViewById(R.id.statistics_pager);
        // Page 1 is the by-year tab; idling runs the posted page-change work before its list is
        // read.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView years = stats.findViewById(R.id.statisticsByYear_listView);
        assertEquals(View.VISIBLE, years.getVisibility());
        // Two rows, newest first: the current year, then the past year.
        assertEquals(2, years.getAdapter().getCount());
        assertEquals("" + year, text(row(years, 0), R.id.statisticsYear_year));
        assertEquals("03:50", text(row(years, 0), R.id.statistcsYear_totalFlightTime));
        assertEquals("2", text(row(years, 0), R.id.statistcsYear_totalFlights));
        assertEquals("01:30", text(row(years, 0), R.id.statistcsYear_simTime));
        View pastRow = row(years, 1);
        assertEquals("" + past, text(pastRow, R.id.statisticsYear_year));
        // Past year: 95 + 100 + 300 + 60 = 555 minutes = 09:15 over four flights, with no
        // simulator time.
        assertEquals("09:15", text(pastRow, R.id.statistcsYear_totalFlightTime));
        assertEquals("4", text(pastRow, R.id.statistcsYear_totalFlights));
        assertEquals("00:00", text(pastRow, R.id.statistcsYear_simTime));

        // The past year's statistics
        pastRow.performClick();
        YearStatisticsActivity yearStats = next(YearStatisticsActivity.class);
        waitFor(() -> yearStats.getStatisticsPackage() != null);
        assertEquals(str(R.string.label_statistics) + " " + past, yearStats.getTitle());
        assertEquals(View.VISIBLE, yearStats.findViewById(R.id.yearStatistics_body).getVisibility());
        assertEquals("4", text(yearStats, R.id.yearStatistics_totalFlights));
        assertEquals("09:15", text(yearStats, R.id.yearStatistics_flightTime));
        // Average sector: 555 / 4 = 138.75, shown as 02:18, so the fraction is dropped. Average
        // month: 555 over the three active months (June, August, September) = 185 = 03:05.
        assertEquals("02:18", text(yearStats, R.id.yearStatistics_avgSectorTime));
        assertEquals("03:05", text(yearStats, R.id.yearStatistics_avgMonthTime));
        assertEquals("3/12", text(yearStats, R.id.yearStatistics_monthsOfActivity));
        // The past year is complete, so the month-not-completed disclaimer stays hidden.
        assertEquals(View.GONE, yearStats.findViewById(R.id.yearStatistics_monthNotCompletedDisclaimer).getVisibility());
        assertEquals("5", text(yearStats, R.id.yearStatistics_takeoffsTotal));
        // All of last year's landings were by day: 1 + 1 + 2 + 1 = 5, the same as the takeoffs.
        assertEquals(day + " 5 / " + night + " 0", text(yearStats, R.id.yearStatistics_landingsSummary));
        assertEquals("3", text(yearStats, R.id.yearStatistics_totalAirports));
        assertEquals("3", text(yearStats, R.id.yearStatistics_totalCountries));
        // The 300-minute flight of August 3 is the longest, labelled with IATA codes.
        assertEquals("PRG - LHR", text(yearStats, R.id.yearStatistics_longestFlight_label));
        assertEquals("05:00", text(yearStats, R.id.yearStatistics_longestFlight_flightTime));
        assertEquals(Converter.dateToUserPreferredFormat(date(past, Calendar.AUGUST, 3).getTimeInMillis()),
                text(yearStats, R.id.yearStatistics_longestFlight_date));
        assertEquals("PRG - CDG", text(yearStats, R.id.yearStatistics_busiestRoute_label));
        // PRG - CDG counts both directions: two LKPR-LFPG sectors and one LFPG-LKPR, 3 in all,
        // averaging (95 + 100 + 60) / 3 = 85 minutes = 01:25.
        assertEquals("(2/1)", text(yearStats, R.id.yearStatistics_busiestRoute_timesFlown_sectors));
        assertEquals("3", text(yearStats, R.id.yearStatistics_busiestRoute_timesFlown));
        assertEquals("01:25", text(yearStats, R.id.yearStatistics_busiestRoute_avgFlightTime));
        assertEquals("0", text(yearStats, R.id.yearStatistics_simSessions));
        // 3 x PRG-CDG (855 km) + PRG-LHR (1047 km); the average takes each route once
        assertEquals("3,612 km", text(yearStats, R.id.yearStatistics_totalDistance));
        // Total: 2565 + 1047 = 3612. Average: (855 + 1047) / 2 = 951. Distances are shown with
        // thousands separators.
        assertEquals("951 km", text(yearStats, R.id.yearStatistics_avgDistance));
        assertEquals("1,047 km", text(yearStats, R.id.yearStatistics_longestFlight_distance));
        assertEquals("855 km", text(yearStats, R.id.yearStatistics_busiestRoute_distance));

        // Its aircraft
        tap(yearStats, R.id.yearStatistics_airplanesBtn);
        // The airplanes button opens a dialog that lists the year's two aircraft.
        ListView airplanes = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.modal_airplanes_listView_listView);
        assertEquals(2, airplanes.getAdapter().getCount());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // By-month tab -> June
        ViewPager yearPager = yearStats.findViewById(R.id.yearstatistics_pager);
        yearPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView months = yearStats.findViewById(R.id.yearStatistics_monthsListView);
        // The by-month list has twelve rows, so a row's position matches its Calendar month
        // constant, which row(months, Calendar.JUNE) relies on.
        assertEquals(12, months.getAdapter().getCount());
        View june = row(months, Calendar.JUNE);
        assertEquals(TextFormatter.numberToMonth_LONG(Calendar.JUNE).toUpperCase(), text(june, R.id.statisticsYearMonth_monthName));
        // June: 95 + 100 = 195 = 03:15 over 2 flights; the 97.5-minute average shows as 01:37.
        assertEquals("03:15", text(june, R.id.statistcsYearMonth_flightlTime));
        assertEquals("2", text(june, R.id.statistcsYearMonth_totalFlights));
        assertEquals("01:37", text(june, R.id.statistcsYearMonth_avgFlightTime));
        // July had no flights and shows the no-flights marker.
        assertEquals(View.VISIBLE, row(months, Calendar.JULY).findViewById(R.id.statistcsYearMonth_noFlights).getVisibility());
        june.performClick();
        MonthSummaryActivity month = next(MonthSummaryActivity.class);
        waitFor(() -> month.getStatistics().getFlights() == 2);
        assertEquals(TextFormatter.numberToMonth_LONG(Calendar.JUNE) + " " + past, month.getTitle());
        month.finish();
        yearStats.finish();
        stats.finish();

        // The home screen's current-year shortcut: the running month is not complete, so there is no month average yet
        tap(main, R.id.mainStatisticsBox_flightHours_currentYear_clickable);
        YearStatisticsActivity current = next(YearStatisticsActivity.class);
        waitFor(() -> current.getStatisticsPackage() != null);
        assertEquals(str(R.string.label_statistics) + " " + year, current.getTitle());
        assertEquals("2", text(current, R.id.yearStatistics_totalFlights));
        assertEquals("03:50", text(current, R.id.yearStatistics_flightTime));
        assertEquals("N/A", text(current, R.id.yearStatistics_avgMonthTime));
        assertEquals(View.VISIBLE, current.findViewById(R.id.yearStatistics_monthNotCompletedDisclaimer).getVisibility());
        assertEquals("PRG - LHR", text(current, R.id.yearStatistics_longestFlight_label));
        // Today's LKPR-EGLL and EGLL-LKPR form one route, flown once each way.
        assertEquals("(1/1)", text(current, R.id.yearStatistics_busiestRoute_timesFlown_sectors));
        assertEquals("1", text(current, R.id.yearStatistics_simSessions));
        assertEquals("01:30", text(current, R.id.yearStatistics_totalSimTime));
    }

    /** Drawer -> PIC statistics: flights and hours tabs, a PIC's flights. */
    @Test
    public void picStatisticsJob() throws Exception {
        MainActivity main = firstRun();
        int past = logbook();
        drawer(main, R.id.nav_picstatistics);
        PicStatisticsActivity pic = next(PicStatisticsActivity.class);
        // Three PIC entries are expected (Brown, Smith and the nameless one); waiting on that
        // count keeps the lists from being read too early.
        waitFor(() -> pic.getStatistics().size() == 3);

        // Flights tab: most flights first; the flight without a PIC name gets the no-name label
        ListView byFlights = pic.findViewById(R.id.picStatistics_listView);
        assertEquals(3, byFlights.getAdapter().getCount());
        View brown = row(byFlights, 0);
        assertEquals("Brown", text(brown, R.id.picStatistics_picName));
        // In the flights tab the big value is the flight count and the small one the time: Brown's
        // 95 + 100 + 60 = 255 minutes = 04:15, last flown on September 1.
        assertEquals("3", text(brown, R.id.picStatistics_valueBig));
        assertEquals("04:15", text(brown, R.id.picStatistics_valueSmall));
        assertEquals(Converter.dateToUserPreferredFormat(date(past, Calendar.SEPTEMBER, 1).getTimeInMillis()),
                text(brown, R.id.picStatistics_lastFlight));
        assertEquals("Smith", text(row(byFlights, 1), R.id.picStatistics_picName));
        assertEquals("2", text(row(byFlights, 1), R.id.picStatistics_valueBig));
        View noName = row(byFlights, 2);
        assertEquals(View.GONE, noName.findViewById(R.id.picStatistics_picName).getVisibility());
        assertEquals(View.VISIBLE, noName.findViewById(R.id.picStatistics_no_picName).getVisibility());
        // Its single flight is the 300-minute August flight.
        assertEquals("1", text(noName, R.id.picStatistics_valueBig));

        // Hours tab: most time first
        ViewPager pager = pic.findViewById(R.id.picStatistics_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Both tabs use the same list id, so the hours list is fetched from the second tab
        // fragment's own view.
        ListView byHours = (ListView) ((PicStatisticsTabsAdapter) pager.getAdapter()).getItem(1).getView()
                .findViewById(R.id.picStatistics_listView);
        assertEquals(3, byHours.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(byHours, 0).findViewById(R.id.picStatistics_no_picName).getVisibility());
        // The hours tab swaps the values: the big one is time and the small one the flight count.
        // The nameless 300 minutes outrank Brown's 255 and Smith's 230.
        assertEquals("05:00", text(row(byHours, 0), R.id.picStatistics_valueBig));
        assertEquals("1", text(row(byHours, 0), R.id.picStatistics_valueSmall));
        assertEquals("Brown", text(row(byHours, 1), R.id.picStatistics_picName));
        assertEquals("Smith", text(row(byHours, 2), R.id.picStatistics_picName));
        assertEquals("03:50", text(row(byHours, 2), R.id.picStatistics_valueBig));

        // A PIC's flights, newest first
        brown.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping Brown's row opens a dialog with Brown's three flights; row 0 is the September 1
        // flight, 60 minutes on OK-XYZ.
        ListView flights = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.picFlights_flightsList);
        assertEquals(3, flights.getAdapter().getCount());
        assertEquals("PRG - CDG", text(row(flights, 0), R.id.airportFlights_flight_route));
        assertEquals("01:00", text(row(flights, 0), R.id.airportFlights_flight_time));
        assertEquals("OK-XYZ", text(row(flights, 0), R.id.airportFlights_flight_reg));
        assertEquals("C172", text(row(flights, 0), R.id.airportFlights_flight_plane));
        // Tapping a flight starts FlightLogActivity.
        row(flights, 0).performClick();
        assertEquals(FlightLogActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Screens opened without data or with a wrong extra. */
    @Test
    public void emptyAndWrongInput() throws Exception {
        // a year with only a simulator session
        simulator(date(2020, Calendar.MARCH, 3), 75, "FNPT II", null);
        // The year goes in as a long YEAR extra, and the activity is built directly instead of
        // being reached by navigation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YearStatisticsActivity.class);
        intent.putExtra("YEAR", 2020L);
        YearStatisticsActivity year = Robolectric.buildActivity(YearStatisticsActivity.class, intent).setup().get();
        waitFor(() -> year.getStatisticsPackage() != null);
        // With no flights, counts read 0, and averages, active months, longest flight and busiest
        // route read N/A; the 75-minute session still shows as 01:15.
        assertEquals("0", text(year, R.id.yearStatistics_totalFlights));
        assertEquals("N/A", text(year, R.id.yearStatistics_avgMonthTime));
        assertEquals("N/A", text(year, R.id.yearStatistics_monthsOfActivity));
        assertEquals("N/A", text(year, R.id.yearStatistics_longestFlight_label));
        assertEquals("N/A", text(year, R.id.yearStatistics_busiestRoute_label));
        assertEquals("0", text(year, R.id.yearStatistics_totalCountries));
        assertEquals("1", text(year, R.id.yearStatistics_simSessions));
        assertEquals("01:15", text(year, R.id.yearStatistics_totalSimTime));
        // The month list is reached through the pager's second fragment; March's row shows the
        // no-flights marker next to its sim summary.
        View march = row((ListView) ((YearStatisticsTabsAdapter) ((ViewPager) year.findViewById(R.id.yearstatistics_pager))
                .getAdapter()).getItem(1).getView().findViewById(R.id.yearStatistics_monthsListView), Calendar.MARCH);
        assertEquals(View.VISIBLE, march.findViewById(R.id.statistcsYearMonth_noFlights).getVisibility());
        assertEquals(View.VISIBLE, march.findViewById(R.id.statisticsYearMonth_simSummaryContainer).getVisibility());
        assertEquals("01:15", text(march, R.id.statistcsYearMonth_simTime));

        // no flights: no PIC statistics
        PicStatisticsActivity pic = Robolectric.buildActivity(PicStatisticsActivity.class).setup().get();
        // With no flights, the no-statistics view becomes visible and the list is hidden.
        waitFor(() -> pic.findViewById(R.id.picStatistics_noStatistics).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pic.findViewById(R.id.picStatistics_listView).getVisibility());

        // an unknown statistics type: the code's error message, and the screen closes
        Intent wrong = new Intent(RuntimeEnvironment.getApplication(), StatisticsDetailsActivity.class);
        // The details screen rejects type 2: it shows the load-error toast and finishes itself
        // during setup.
        wrong.putExtra("STATISTICS_TYPE", 2);
        StatisticsDetailsActivity details = Robolectric.buildActivity(StatisticsDetailsActivity.class, wrong).setup().get();
        assertEquals(str(R.string.message_statistics_load_error), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
    }
}
