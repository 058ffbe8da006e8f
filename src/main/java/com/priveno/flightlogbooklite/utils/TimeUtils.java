package com.priveno.flightlogbooklite.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Time and date parsing and formatting utilities.
 */
public class TimeUtils {

    /**
     * Checks whether the supplied time string is in valid format.
     * @param time The time string.
     * @return True if the time is valid, or false otherwise.
     */
    public static boolean isValidTime(String time) {
        return (formatToTimeString(time) != null);
    }


    /**
     * Formats the supplied time in the correct UI-readable format (hh:mm) and returns it as a String.
     * @param timeEntered The time. Can be in h:mm, hh:mm or hhmm format. hhmm format
     * is converted to hh:mm when displayed.
     * @return The correctly formatted time or null if the time is in invalid format.
     */
    public static String formatToTimeString(String timeEntered) {
        // Non-lenient parsing rejects out-of-range values such as "25:00" or "12:60" instead of
        // rolling them over. SimpleDateFormat is not thread-safe, so each call builds its own
        // instances.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf .setLenient(false);
        SimpleDateFormat sdf2 = new SimpleDateFormat("HHmm");
        sdf2.setLenient(false);
        // Inputs shorter than four characters, such as "930" or "9:3", are rejected. "9:30" passes
        // and is output as "09:30".
        if (timeEntered.length() < 4)
            return null;
        try {
            // The colon form is tried first. On failure, the compact form is parsed with "HHmm"
            // and reformatted, so "0930" gives "09:30".
            return sdf.format(sdf.parse(timeEntered));
        } catch (Exception e) {
            try {
                Date date = sdf2.parse(timeEntered);
                return sdf.format(date);
            } catch (Exception e1) {
                return null;
            }
        }
    }


    /*
     * Creates a Date object based on entered time (hh:mm or hhmm).
     */
    public static Date formatToTimeDate (String enteredTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                sdf.setLenient(false);
        SimpleDateFormat sdf2 = new SimpleDateFormat("HHmm");
                sdf2.setLenient(false);
        Date time;

        // Same length rule as formatToTimeString. The Date holds only the time of day, on the
        // epoch date in the default time zone.
        if (enteredTime.length() < 4)
            return null;

        try {
            time = sdf.parse(enteredTime);
        } catch (Exception e) {
            try {
                time = sdf2.parse(enteredTime);
            } catch (Exception e1) {
                return null;
            }
        }
        return time;
    }

    /**
     * Returns the Float value representing duration between two times. The supplied times should be specified in the
     * correct UI-readable format (hh:mm). The minutes are translated to decimal (e.g. 65 minutes to 1,1 hours and
     * this float value will be returned).
     * @param depTime The departure time. Can be in h:mm, hh:mm or hhmm format.
     * @param arrTime The arrival time. Can be in h:mm, hh:mm or hhmm format.
     * @return The duration as Float or null if the times are in incorrect format.
     */
    public static Float getDuration(String depTime, String arrTime) {
        Float flightTime = null;

        Date departureTime = formatToTimeDate (depTime);
        Date arrivalTime = formatToTimeDate (arrTime);
        long duration = 0, depTimeL = 0, arrTimeL = 0;

        if (departureTime != null && arrivalTime != null) {
            depTimeL = departureTime.getTime();
            arrTimeL = arrivalTime.getTime();
            // An arrival before the departure counts as the next day: 23:50 to 00:20 is 30
            // minutes, giving 0.5.
            if (arrivalTime.before(departureTime))
                arrTimeL += TimeUnit.DAYS.toMillis(1);
            duration = arrTimeL - depTimeL;

            long diffInHours = TimeUnit.MILLISECONDS.toHours(duration);
            // Leftover minutes map to tenths in six-minute bands, and 58-59 minutes round up to a
            // full hour. 95 minutes gives 1 h 35 min, which is 1.6. 1:58 gives 2.0.
            long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(diffInHours));

            // Convert minutes to decimal
            if (diffInMinutes <= 3)
                flightTime = (float)diffInHours+(float)0.0;
            else if (diffInMinutes >= 4 && diffInMinutes <= 9)
                flightTime = (float)diffInHours+(float)0.1;
            else if (diffInMinutes >= 10 && diffInMinutes <= 15)
                flightTime = (float)diffInHours+(float)0.2;
            else if (diffInMinutes >= 16 && diffInMinutes <= 21)
                flightTime = (float)diffInHours+(float)0.3;
            else if (diffInMinutes >= 22 && diffInMinutes <= 27)
                flightTime = (float)diffInHours+(float)0.4;
            else if (diffInMinutes >= 28 && diffInMinutes <= 33)
                flightTime = (float)diffInHours+(float)0.5;
            else if (diffInMinutes >= 34 && diffInMinutes <= 39)
                flightTime = (float)diffInHours+(float)0.6;
            else if (diffInMinutes >= 40 && diffInMinutes <= 45)
                flightTime = (float)diffInHours+(float)0.7;
            else if (diffInMinutes >= 46 && diffInMinutes <= 51)
                flightTime = (float)diffInHours+(float)0.8;
            else if (diffInMinutes >= 52 && diffInMinutes <= 57)
                flightTime = (float)diffInHours+(float)0.9;
            else // (diffInMinutes >= 58)
                flightTime =  (float)diffInHours+(float)1.0;
        }
        // Null when either time fails to parse.
        return flightTime;
    }

    /**
     * Verifies if date is in correct format and exists.
     * @param dateToValidate The date.
     * @return True if the date is on a valid format. False otherwise.
     */
    public static boolean isValidDate(String dateToValidate){

        try {
            // UTC has no daylight-saving gaps to shift the parsed day. The round trip rejects
            // anything that reformats differently: "1/2/2020" becomes "01/02/2020" and
            // "31/02/2020" rolls to "02/03/2020", so both fail. Null input throws inside the try
            // and gives false.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateToValidate.equals(sdf.format(sdf.parse(dateToValidate)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Formats the timestamp to human readable String.
     * @param format The format according to which formatting should be done.
     * @param timeMillis The timestamp.
     * @return String or null if an error has occurred.
     */
    public static String dateFormatter(String format, String timeMillis) {
        try {
            // A non-numeric timestamp or an invalid pattern throws and gives null. This overload
            // uses the default locale for month and day names.
            Long timeMillisValue = Long.parseLong(timeMillis);
            return new SimpleDateFormat(format).format(new Date(timeMillisValue)).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Formats the timestamp to human readable String.
     * @param format The format according to which formatting should be done.
     * @param timeMillis The timestamp.
     * @return String or null if an error has occurred.
     */
    public static String dateFormatter(String format, long timeMillis) {
        try {
            // Locale.ENGLISH keeps month and day names in English regardless of the device locale.
            return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date(timeMillis)).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
