/*
 * Contract for logbook statistics queries by year, month and overall, plus the two calls that keep
 * stored totals in step with event writes.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.MonthStatisticsHEAVY;
import com.priveno.flightlogbooklite.entities.MonthStatisticsLIGHT;
import com.priveno.flightlogbooklite.entities.SevenDaysReport;
import com.priveno.flightlogbooklite.entities.Statistics;

import java.util.List;

public interface StatisticsService {

    List<Statistics> getAll();

    Statistics getYearStatistics(long selectedYear);

    List<MonthStatisticsLIGHT> getYearStatisticsMonthDivided(long selectedYear);

    MonthStatisticsLIGHT getCurrentMonthStatistics();

    MonthStatisticsLIGHT getByMonthYear(int selectedMonth, long selectedYear);

    MonthStatisticsHEAVY getMonthStatisticsHEAVY(int selectedMonth, long selectedYear);

    List<Statistics> getAllFlyingNotZero();

    List<Statistics> getAllFlyingNotZero_REVERSE();

    Statistics getGlobalStatistics();

    boolean updateStatisticsAdd(Event event );

    /**
     * EventsServiceImpl calls this with an event's stored values before an edit or on delete, and
     * updateStatisticsAdd with the new or edited event, so the two must undo each other for totals
     * to stay correct.
     */
    boolean updateStatisticsRemove(Event event);

    SevenDaysReport getSevenDaysReport(long referenceDate, boolean forceIncludeSim);

    Statistics getLastThirdyDays();

}
