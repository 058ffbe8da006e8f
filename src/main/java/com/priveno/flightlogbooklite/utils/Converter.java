/*
 * Formats values for display: localized month-year headers, dates in the user's pattern or a fixed
 * short pattern, minute counts as hours:minutes labels, and distances and altitudes in the unit
 * chosen in AppearanceSettings. All methods are static and keep no state. Those that use string
 * resources or settings reach them through the ApplicationContext and AppearanceSettings
 * singletons, so the application context must be obtainable when they run.
 */
package com.priveno.flightlogbooklite.utils;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.enums.Units;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Class for providing methods for converting dates, times and distances
 */
public class Converter {

    /**
     * Builds "<month name> <year>" from a 0-based Calendar month constant (JANUARY is 0). A month
     * outside that range matches no case, so month 12 with year Y returns just "Y".
     */
    public static String dateToLogbookHeaderFormat(int month, int year){
        String date = "";

        switch (month){
            case Calendar.JANUARY:
                date += ApplicationContext.get().getString(R.string.JANUARY) + " ";
                break;
            case Calendar.FEBRUARY:
                date += ApplicationContext.get().getString(R.string.FEBRUARY) + " ";
                break;
            case Calendar.MARCH:
                date += ApplicationContext.get().getString(R.string.MARCH) + " ";
                break;
            case Calendar.APRIL:
                date += ApplicationContext.get().getString(R.string.APRIL) + " ";
                break;
            case Calendar.MAY:
                // May is read from the MAYlong resource rather than a key named MAY.
                date += ApplicationContext.get().getString(R.string.MAYlong) + " ";
                break;
            case Calendar.JUNE:
                date += ApplicationContext.get().getString(R.string.JUNE) + " ";
                break;
            case Calendar.JULY:
                date += ApplicationContext.get().getString(R.string.JULY) + " ";
                break;
            case Calendar.AUGUST:
                date += ApplicationContext.get().getString(R.string.AUGUST) + " ";
                break;
            case Calendar.SEPTEMBER:
                date += ApplicationContext.get().getString(R.string.SEPTEMBER) + " ";
                break;
            case Calendar.OCTOBER:
                date += ApplicationContext.get().getString(R.string.OCTOBER) + " ";
                break;
            case Calendar.NOVEMBER:
                date += ApplicationContext.get().getString(R.string.NOVEMBER) + " ";
                break;
            case Calendar.DECEMBER:
                date += ApplicationContext.get().getString(R.string.DECEMBER) + " ";
                break;
        }

        date += year;

        return date;
    }

    /** Get date formatted with the user's preferred date format */
    public static String dateToUserPreferredFormat(long timeinMillis){
        try {
            Date date = new Date(timeinMillis);
            // The pattern comes from user settings. An invalid pattern or any other failure yields
            // an empty string instead of throwing.
            SimpleDateFormat formatter = new SimpleDateFormat(AppearanceSettings.getInstance().getDateFormat(), Locale.getDefault());
            return formatter.format(date);
        }catch(Exception e){
            return "";
        }
    }

    /** Get formatted short date in local timezone */
    public static String dateToJeppesenFormat(long timeinMillis){
        try {
            Date date = new Date(timeinMillis);
            // The fixed dd/MM/yy pattern uses the device's default time zone, so the same instant
            // can show a different day on devices in other zones.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
            return formatter.format(date);
        }catch(Exception e){
            return "";
        }
    }

    /**
     * Converts time in minutes to a more readable format for displaying values like "35:15" (35 hours 15 mins)
     * @param minutes Event length as number of minutes
     * @return string length representation like "35:15"
     */
    public static String eventLengthToLabel(long minutes) {
        // Splits off the leftover minutes and divides the rest by 60. Hours below 10 get a leading
        // zero but larger hours are not capped: 2115 gives "35:15", 65 gives "01:05" and 6000
        // gives "100:00".
        long m = minutes % 60;
        String result = "";
        result += (minutes - m)/60 < 10 ? "0" + (minutes - m)/60 : (minutes - m)/60 + "";
        result += ":";
        result += m < 10 ? "0" + m : m + "";
        return result;
    }

    /**
     * Converts time in minutes to a more readable format for displaying values like "35:15" (35 hours 15 mins)
     * @param minutes Time length as number of minutes
     * @return string length representation like "35:15"
     */
    public static String timeToLabel(long minutes) {
        // Same computation as eventLengthToLabel, so 545 minutes gives "09:05".
        long m = minutes % 60;
        String result = "";
        result += (minutes - m)/60 < 10 ? "0" + (minutes - m)/60 : (minutes - m)/60 + "";
        result += ":";
        result += m < 10 ? "0" + m : m + "";
        return result;
    }


    public static String convertDistance(Double meters){

        // The preferred unit may be replaced below, and the label uses whichever unit was actually
        // applied.
        Units unit = AppearanceSettings.getInstance().getDistanceUnit();

        //convert between large meter distance and small one
        if(unit == Units.METERS){
            // For meter users, distances above 20000 m switch to kilometers. 25000 m uses the
            // kilometer rate, while exactly 20000 m stays in meters.
            if(meters > 20000) {
                unit = Units.KILOMETERS;
            }
        }

        // The meter value is multiplied by the chosen unit's conversion rate, and the result is
        // rounded to a whole number before formatting.
        double val2 = meters * unit.getConversionRate();

        // The pattern groups whole numbers using the default locale's separators, so 12345 prints
        // as "12,345" in an English locale.
        DecimalFormat afd = new DecimalFormat("#,##0");
        afd.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.getDefault()));
        String format = afd.format(Math.round(val2));

        return format + " " + unit.getAbbreviation();
    }

    public static String convertAltitude(Double feet){

        // Input is in feet, and the meter value uses 0.3048 m per foot, so 1000 feet gives "305
        // Meters". Any unit other than FEET takes the meter branch, and both labels are fixed
        // English words.
        if(AppearanceSettings.getInstance().getAltitudeUnit() == Units.FEET)
            return Math.round(feet) + " Feet";
        else
            return Math.round(feet * 0.3048) + " Meters";

    }

    public static String convertToKmNoLabel(Double meters){

        // Always uses the kilometer rate regardless of settings, and returns only the rounded
        // number with no grouping or unit label.
        Units unit = Units.KILOMETERS;

        double val2 = meters * unit.getConversionRate();

        return Math.round(val2) + "";
    }

    /** Fragment time as minutes to hours (length 3:45 -> 3 )*/
    public static int getTimeHours(long minutes){

        // Gives the whole hours of a minute count, so 225 gives 3. The result is narrowed to int.
        long m = minutes % 60;
        return (int)((minutes - m)/60);
    }

    /** Fragment time as minutes to minutes (length 3:45 -> 45 )*/
    public static int getTimeMinutes(long minutes){

        // Gives the minutes left after whole hours, so 225 gives 45.
        long m = minutes % 60;
        return (int)m;
    }

}
