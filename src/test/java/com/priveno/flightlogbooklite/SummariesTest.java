/*
 * Drives the week and month summary screens end to end under Robolectric. The test seeds two
 * models, two aircraft, five flights and two simulator sessions, split between today and two days
 * of last month. It then opens each summary from the home screen's shortcuts and checks totals,
 * calendar rows, date dialogs and detail dialogs against figures worked out from that data.
 * Expected dates go through the same "day month" formatting as the labels read back from the
 * screen. The steps run in one method and depend on their order: later week checks reuse the pager
 * and list found earlier.
 */
package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.MonthSummaryActivity;
import com.priveno.flightlogbooklite.activities.WeekSummaryActivity;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** Job 11: the week and month summaries, from the home screen's shortcuts. */
public class SummariesTest extends AppTest {

    /** A day of the month before the current one. */
    static Calendar lastMonth(int day) {
        // Pinning the 1st before stepping back a month keeps the month change independent of
        // today's date; the requested day is then set within last month, and the time of day stays
        // the current one.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        return cal;
    }

    /** The short weekday name that the calendars show (1 is Monday). */
    static String weekday(Calendar day) {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; (d + 5) % 7 + 1 moves it to Monday =
        // 1: Monday gives (2 + 5) % 7 + 1 = 1, Sunday gives (1 + 5) % 7 + 1 = 7.
        return TextFormatter.numberToDayOfWeek_SHORT((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
    }

    /**
     * Joins the day and month labels of the start or end date with a space, matching the Calendar
     * overload so the two can be compared as strings.
     */
    static String dayAndMonth(Activity week, boolean start) {
        return start ? text(week, R.id.weekSummary_startDate_dayOfMonth) + " " + text(week, R.id.weekSummary_startDate_month)
                : text(week, R.id.weekSummary_endDate_dayOfMonth) + " " + text(week, R.id.weekSummary_endDate_month);
    }

    static String dayAndMonth(Calendar cal) {
        // Calendar.MONTH is zero-based and is passed unchanged, so the short month name comes from
        // the zero-based index.
        return cal.get(Calendar.DAY_OF_MONTH) + " " + TextFormatter.numberToMonth_SHORT(cal.get(Calendar.MONTH));
    }

    /**
     * Opens the date dialog behind the given button and confirms it; with a null date, OK accepts
     * whatever date the picker opened on.
     */
    static void pickDate(WeekSummaryActivity week, int button, Calendar date) {
        tap(week, button);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        if (date != null) {
            DatePicker picker = pick.findViewById(R.id.editWeekReportModal_date);
            // DatePicker takes a zero-based month, the same as Calendar.MONTH, so no shift is
            // needed.
            picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper so the recomputed labels are in place before the
        // caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WeekSummaryActivity weekWith(String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekSummaryActivity.class);
        // A Long and an Integer land as extras of different types, which lets the test pass a
        // wrongly typed date.
        if (value instanceof Long) intent.putExtra(extra, (Long) value);
        else intent.putExtra(extra, (Integer) value);
        return Robolectric.buildActivity(WeekSummaryActivity.class, intent).setup().get();
    }

    @Test
    public void summariesJob() throws Exception {
        MainActivity main = firstRun();
        long a320 = model("A320", "Airbus A320", true);
        long c172 = model("C172", "Cessna 172", false);
        long okabc = aircraft(a320, "OK-ABC", "OK-ABC");
        long okxyz = aircraft(c172, "OK-XYZ", "OK-XYZ");
        // Today's two flights last 120 + 110 = 230 minutes, shown as 03:50; the 90-minute session
        // shows as 01:30.
        flight(daysAgo(0), "LKPR", "EGLL", 480, 120, a320, okabc, true, true, false, "Smith", 1, 0, 30, 60, null);
        flight(daysAgo(0), "EGLL", "LKPR", 720, 110, a320, okabc, true, true, false, "Smith", 0, 1, 40, 0, null);
        simulator(daysAgo(0), 90, "A320 FFS", null);
        // Last month's three flights add up to 120 + 110 + 95 = 325 minutes (05:25), on only two
        // days, the 15th and the 20th.
        flight(lastMonth(15), "LKPR", "EGLL", 480, 120, a320, okabc, true, true, false, "Smith", 1, 0, 0, 0, null);
        flight(lastMonth(15), "EGLL", "LKPR", 720, 110, a320, okabc, true, true, false, "", 1, 0, 0, 0, null);
        flight(lastMonth(20), "LKPR", "LFPG", 420, 95, c172, okxyz, false, false, true, "Brown", 1, 1, 45, 0, null);
        simulator(lastMonth(20), 60, "FNPT II", null);

        // Week summary from the home screen: the seven days up to today
        tap(main, R.id.mainStatisticsBox_currentWeek_view_btn);
        WeekSummaryActivity week = next(WeekSummaryActivity.class);
        // The default week is inclusive: six days ago through today, seven days in all.
        assertEquals(dayAndMonth(daysAgo(6)), dayAndMonth(week, true));
        assertEquals(dayAndMonth(daysAgo(0)), dayAndMonth(week, false));
        assertEquals("03:50", text(week, R.id.weekSummary_flightTime));
        assertEquals("2", text(week, R.id.weekSummary_totalFlights));
        assertEquals("2", text(week, R.id.weekSummary_totalLandings));
        assertEquals("01:30", text(week, R.id.weekSummary_simTime));
        assertEquals("1", text(week, R.id.weekSummary_totalSims));

        // Its calendar tab, today first
        ViewPager pager = week.findViewById(R.id.weekSummaryActivity_pager);
        // Page 1 of the pager is the calendar tab; page 0 holds the summary labels.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView days = week.findViewById(R.id.weekSummary_calendar_listView);
        assertEquals(7, days.getAdapter().getCount());
        // Rows are newest first, so row 0 is today and row 1 is yesterday.
        View today = row(days, 0);
        assertEquals(str(R.string.label_today), text(today, R.id.componentDayOfWeek_dayOfWeek));
        assertEquals("03:50", text(today, R.id.componentDayOfWeek_totalFlightTime));
        assertEquals("01:30", text(today, R.id.componentDayOfWeek_totalSimTime));
        ViewGroup stripes = today.findViewById(R.id.componentDayOfWeek_eventsContainer);
        // Today has three stripes: two flights and one simulator session.
        assertEquals(3, stripes.getChildCount());
        assertEquals(View.VISIBLE, row(days, 1).findViewById(R.id.componentDayOfWeek_noActivity).getVisibility());
        assertEquals(View.GONE, row(days, 1).findViewById(R.id.componentDayOfWeek_eventsContainer).getVisibility());

        // A flight stripe opens the flight's details
        for (int i = 0; i < stripes.getChildCount(); i++) stripes.getChildAt(i).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        View modal = info.findViewById(R.id.modal_flightLog_departureApt).getRootView();
        // Both stripes are clicked and only the latest dialog is read, so either of today's
        // departures, shown by IATA code, is accepted.
        assertTrue(text(modal, R.id.modal_flightLog_departureApt).matches("PRG|LHR"));
        assertEquals("A320", text(modal, R.id.modal_flightInfo_acModel));
        assertEquals("OK-ABC", text(modal, R.id.modal_flightInfo_aircraftReg));
        assertEquals("Smith", text(modal, R.id.modal_flightLog_namePic));
        info.dismiss();

        // OK on the end date as the picker opens it (on the start date): the week ending that day
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog opens on the start date, six days ago; confirming it as the end date shifts
        // the week back to run from 12 days ago to 6 days ago.
        pickDate(week, R.id.weekSummary_endDate_btn, null);
        assertEquals(dayAndMonth(daysAgo(12)), dayAndMonth(week, true));
        assertEquals(dayAndMonth(daysAgo(6)), dayAndMonth(week, false));

        // Another week: from the 15th of last month
        pickDate(week, R.id.weekSummary_startDate_btn, lastMonth(15));
        assertEquals(dayAndMonth(lastMonth(15)), dayAndMonth(week, true));
        // A start on the 15th gives an end on the 21st, seven days inclusive.
        assertEquals(dayAndMonth(lastMonth(21)), dayAndMonth(week, false));
        // This week takes in the 15th and the 20th: 120 + 110 + 95 = 325 minutes, three flights,
        // and the 60-minute session.
        assertEquals("05:25", text(week, R.id.weekSummary_flightTime));
        assertEquals("3", text(week, R.id.weekSummary_totalFlights));
        assertEquals("4", text(week, R.id.weekSummary_totalLandings));
        assertEquals("01:00", text(week, R.id.weekSummary_simTime));
        // Newest first: the 21st is row 0, so the 15th is row 6.
        View day15 = row(days, 6);
        assertEquals(TextFormatter.numberToDayOfWeek_LONG((lastMonth(15).get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1).toUpperCase(),
                text(day15, R.id.componentDayOfWeek_dayOfWeek));
        assertEquals("15", text(day15, R.id.componentDayOfWeek_dayOfMonth));
        assertEquals(2, ((ViewGroup) day15.findViewById(R.id.componentDayOfWeek_eventsContainer)).getChildCount());
        // back to the week ending on the 15th
        pickDate(week, R.id.weekSummary_endDate_btn, lastMonth(15));
        // An end on the 15th puts the start on the 9th, so only the two flights of the 15th count
        // (230 minutes).
        assertEquals(dayAndMonth(lastMonth(9)), dayAndMonth(week, true));
        assertEquals("03:50", text(week, R.id.weekSummary_flightTime));
        week.finish();

        // Month summary from the home screen: last month
        tap(main, R.id.mainStatisticsBox_pastMonth_view_btn);
        MonthSummaryActivity month = next(MonthSummaryActivity.class);
        // Waits until the statistics hold all three of last month's flights before any view is
        // read.
        waitFor(() -> month.getStatistics().getFlights() == 3);
        Calendar last = lastMonth(1);
        // getActualMaximum gives last month's length, which is also the number of calendar rows.
        int daysInMonth = last.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(TextFormatter.numberToMonth_LONG(last.get(Calendar.MONTH)) + " " + last.get(Calendar.YEAR), month.getTitle());
        ListView calendar = month.findViewById(R.id.monthSummary_calendar_listView);
        assertEquals(daysInMonth, calendar.getAdapter().getCount());
        View first = row(calendar, 0);
        assertEquals("1", text(first, R.id.monthSummary_calendar_dayOfMonth));
        assertEquals(weekday(last), text(first, R.id.monthSummary_calendar_dayOfWeek));
        assertEquals(View.VISIBLE, first.findViewById(R.id.monthSummary_calendar_noActivity).getVisibility());
        // The month list is oldest first and zero-based, so the 20th is row 19.
        View the20th = row(calendar, 19);
        assertEquals(weekday(lastMonth(20)), text(the20th, R.id.monthSummary_calendar_dayOfWeek));
        // The 20th has one 95-minute flight (01:35) and the 60-minute session, hence two activity
        // views.
        assertEquals("01:35", text(the20th, R.id.monthSummary_calendar_totalFlightTime));
        assertEquals("01:00", text(the20th, R.id.monthSummary_calendar_totalSimTime));
        assertEquals(2, ((ViewGroup) the20th.findViewById(R.id.monthSummary_calendar_inflatable_dayActivity)).getChildCount());

        // Its summary tab
        ((ViewPager) month.findViewById(R.id.monthActivity_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05:25", text(month, R.id.monthActivity_totalFlightTime));
        // Only the 15th and the 20th have activity.
        assertEquals("2/" + daysInMonth, text(month, R.id.monthActivity_daysActivity));
        assertEquals("3", text(month, R.id.monthActivity_totalFlights));
        assertEquals("4", text(month, R.id.monthActivity_totalLandings));
        assertEquals("00:45", text(month, R.id.monthActivity_nightTime));
        // 325 / 3 = 108.3 minutes, shown as 01:48 with the fraction dropped.
        assertEquals("01:48", text(month, R.id.monthActivity_avgFlightTime));
        assertEquals("01:00", text(month, R.id.monthActivity_totalSimTime));
        assertEquals("1", text(month, R.id.monthActivity_totalSimSessions));
        assertEquals("2", text(month, R.id.monthActivity_totalAircraftsFlown));
        assertEquals("OK-ABC, OK-XYZ", text(month, R.id.monthActivity_aircraftsFlownList));
        assertEquals("3", text(month, R.id.monthActivity_totalAirports));
        assertEquals("PRG, LHR, CDG", text(month, R.id.monthActivity_aiportsFlownList));
        // the routes map is not in this edition
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(month, R.id.monthActivity_routesMap_btn);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != before);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        month.finish();

        // The week screen's date extras: a start date, an end date, and a value of the wrong type (today's week)
        WeekSummaryActivity fromStart = weekWith("START_DATE", lastMonth(14).getTimeInMillis());
        assertEquals(dayAndMonth(lastMonth(20)), dayAndMonth(fromStart, false));
        assertEquals("05:25", text(fromStart, R.id.weekSummary_flightTime));
        WeekSummaryActivity toEnd = weekWith("END_DATE", lastMonth(20).getTimeInMillis());
        // An end on the 20th puts the start on the 14th; this week holds three flights and the one
        // session of the 20th.
        assertEquals(dayAndMonth(lastMonth(14)), dayAndMonth(toEnd, true));
        assertEquals("3", text(toEnd, R.id.weekSummary_totalFlights));
        assertEquals("1", text(toEnd, R.id.weekSummary_totalSims));
        // An Integer where a Long is read leaves the screen on the default week ending today, with
        // today's two flights.
        WeekSummaryActivity wrongType = weekWith("START_DATE", 15);
        assertEquals(dayAndMonth(daysAgo(0)), dayAndMonth(wrongType, false));
        assertEquals("2", text(wrongType, R.id.weekSummary_totalFlights));

        // Days in a month, whatever today's date
        assertEquals(29, NewTimeUtils.calendarDaysInMonth(Calendar.FEBRUARY, 2024));
        assertEquals(30, NewTimeUtils.calendarDaysInMonth(Calendar.APRIL, 2025));
    }
}
