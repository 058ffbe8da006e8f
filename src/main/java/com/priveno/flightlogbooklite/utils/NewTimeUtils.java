package com.priveno.flightlogbooklite.utils;

import com.priveno.flightlogbooklite.entities.MonthStatisticsLIGHT;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Various time-related utilities.
 */
public class NewTimeUtils {

    /**
     * Returns the duration between two times in minutes.
     * @param timeDepart The departure time.
     * @param timeArrive The arrival time.
     * @return The duration between times in minutes or null if either time is null.
     */
    public static Long getDuration(Long timeDepart, Long timeArrive) {
        // Both values are minutes within a day. An arrival earlier than the departure counts as
        // the next day: 23:30 (1410) to 00:45 (45) gives 45 + 1440 - 1410 = 75. Equal times give
        // 0, not 24 hours.
        if (timeDepart != null && timeArrive != null) {
            // Check if the arrival time is the on the next calendar day.
            if (timeArrive < timeDepart)
                timeArrive += TimeUnit.DAYS.toMinutes(1);

            // Calculate the difference.
            return timeArrive - timeDepart;

        }
        else
            return null;
    }

    /**
     * Parses the supplied duration String and returns it in minutes.
     * @param time The time in the format h:mm
     * @return The duration in minutes or null if the time is invalid.
     */
    public static Long getDuration(String time) {
        // Exactly one colon is required. "1:30" gives 90, while "130" and "1:30:00" give null.
        String arr[] = time.split(":");
        if (arr.length != 2)
            return null;
        // Five hour digits at most, so hours stay within 0..99999.
        if (arr[0].length() > 5)
            return null;
        // Minutes must be two digits, so "1:5" is rejected.
        if (arr[1].length() != 2)
            return null;
        int hours, minutes = 0;
        try {
            // Non-numeric parts throw NumberFormatException, which is caught below and mapped to
            // null.
            hours = Integer.parseInt(arr[0]);
            minutes = Integer.parseInt(arr[1]);
            if (hours < 0)
                return null;
            if (minutes < 0 || minutes > 59)
                return null;
        } catch (Exception e) {
            return null;
        }
        // "12:05" gives 12*60 + 5 = 725.
        return (long)hours*60+minutes;
    }

    /**
     * Returns the number of minutes in the supplied time.
     * @param time The time
     * @return The number of minutes in the time.
     */
    public static int getMinutesInDuration(long time) {
        // The sign of the input is kept: 125 gives 5 and -125 gives -5.
        return (int)(time%60);
    }

    /**
     * Returns the number of hours in the supplied time.
     * @param time The time
     * @return The number of hours in the time.
     */
    public static int getHoursInDuration(long time) {
        // 125 gives (125 - 5) / 60 = 2.
        return (int)((time-getMinutesInDuration(time))/60);
    }

    /**
     * Checks whether the timestamp corresponds to some point in last 30 days.
     * @param lastEntryTime The timestamp.
     * @return True if the timestamp corresponds to some point in last 30 days. False otherwise.
     */
    public static boolean isRecentEvent_30_DAYS(long lastEntryTime) {
        // 30 days * 86,400,000 ms = 2,592,000,000 ms, measured from now in epoch milliseconds. The
        // bound itself is excluded.
        return lastEntryTime > System.currentTimeMillis()-2592000000l;
    }

    /**
     * Checks whether the timestamp corresponds to some point in last 3 days.
     * @param lastEntryTime The timestamp.
     * @return True if the timestamp corresponds to some point in last 3 days. False otherwise.
     */
    public static boolean isRecentEvent_3_DAYS(long lastEntryTime) {
        // 3 days * 86,400,000 ms = 259,200,000 ms. The bound itself is excluded.
        return lastEntryTime > System.currentTimeMillis()-259200000l;
    }

    /**
     * Returns the time figures (hours and minutes) as a String array with the following form:
     * timeFiguresAsArray[0] - hours
     * timeFiguresAsArray[1] - minutes
     * @param flyingTime The flying time value expressed in minutes (0 or null if there is no flying time)
     * @return The time figures to String array.
     */
    public static String[] getTimeFiguresAsArray(Long flyingTime) {
        String[] timeFiguresAsArray = new String[2];

        // Default values. These are used when no or incorrect time is supplied.
        timeFiguresAsArray[0] = "0";
        timeFiguresAsArray[1] = "00";

        if (flyingTime != null) {
            // Null and zero both keep the defaults {"0", "00"}.
            if (flyingTime != 0) {
                long minutes = flyingTime % 60;
                long hours = (flyingTime - minutes) / 60;

                timeFiguresAsArray[0] = hours + "";

                // Single-digit minutes are zero-padded: 65 gives {"1", "05"}.
                if (minutes > 9)
                    timeFiguresAsArray[1] = minutes + "";
                else
                    timeFiguresAsArray[1] = "0" + minutes;
            }
        }

        return timeFiguresAsArray;
    }

    /**
     * Returns the number of days in the supplied month and year.
     * @param month The month.
     * @param year The year.
     * @return The number of days.
     */
    public static int calendarDaysInMonth(int month, long year) {
        Calendar cal = Calendar.getInstance();
        // The month uses Calendar's 0-11 numbering.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, (int)year);
        cal.set(Calendar.MONTH, month);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the calendar day from the date.
     * @param date The date.
     * @return The calendar day.
     */
    public static int getCalendarDayFromDate(long date) {
        // Uses the device's default time zone, so the same timestamp can fall on different days in
        // different zones.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(date);
        return now.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the day of week for the specified day, month and year.
     * @param day The day of the month.
     * @param month The month - month starts with 0 to 11.
     * @param year The year.
     * @return The day of the week as a Calendar.DAY_OF_WEEK value.
     */
    public static int getDayOfWeek(int day, int month, long year) {
        Calendar cal = Calendar.getInstance();
        // Month is 0-based. The result uses Calendar.DAY_OF_WEEK numbering.
        cal.set((int)year, month, day);

        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Calculates and returns average time value for the list of MonthStatisticsLIGHT objects.
     * @param monthStatisticsLIGHTList The list of MonthStatisticsLIGHT objects passed to method.
     * @return The average time expressed in minutes.
     */
    public static Long getMonthAverage(List<MonthStatisticsLIGHT> monthStatisticsLIGHTList) {
        long avgMonthTime = 0;
        long divider = 0;
        Calendar cal = Calendar.getInstance();
        // Only completed months count: any month of an earlier year, or an earlier month of the
        // current year. Current and future months are skipped.
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);

        for (MonthStatisticsLIGHT mF : monthStatisticsLIGHTList) {
            if (mF.getYear() < currentYear) {
                // Months with zero flying time are left out of both sum and divider, so they don't
                // pull the average down.
                if (mF.getFlyingTime() == 0)
                    continue;
                divider++;
                avgMonthTime += mF.getFlyingTime();
            }
            else if (mF.getYear() == currentYear) {
                if (mF.getMonth() < currentMonth) {
                    if (mF.getFlyingTime() == 0)
                        continue;
                    divider++;
                    avgMonthTime += mF.getFlyingTime();
                }
            }
        }
        // Integer division truncates: 100 + 151 over 2 months gives 125. With no qualifying months
        // (including an empty list) the divider is 0, and the resulting ArithmeticException is
        // caught and returned as null.
        try {
            return (avgMonthTime / divider);
        } catch (Exception e) {
            return null;
        }
    }
}
