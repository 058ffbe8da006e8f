package com.priveno.flightlogbooklite.utils;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.text.DecimalFormat;

/**
 * Text utilities.
 */
public class TextFormatter {

    /**
     * Returns the String with the properly formatted latitude of the supplied airport. If airport number of decimal places is greater than
     * 2, the latitude will be rounded to 2 decimal places. To be used on statistics page.
     * @param usedAirport The airport.
     * @return The latitude String.
     */
    public static String statisticsLatitudeLabel(UsedAirport usedAirport) {
        // The label text comes from a string resource via the application context. City and
        // country are appended in parentheses.
        String string = ApplicationContext.get().getString(R.string.label_lat_CAP) + " " + roundTo2Decimals(usedAirport.getLatitude());
        string += " (" + usedAirport.getCity() + ", " + usedAirport.getCountry() + ")";
        return string;
    }

    /**
     * Returns the String with the properly formatted longitude of the supplied airport. If airport number of decimal places is greater than
     * 2, the longitude will be rounded to 2 decimal places. To be used on statistics page.
     * @param usedAirport The airport.
     * @return The longitude String.
     */
    public static String statisticsLongitudeLabel(UsedAirport usedAirport) {
        String string = ApplicationContext.get().getString(R.string.label_lon_CAP) + " " + roundTo2Decimals(usedAirport.getLongitude());
        string += " (" + usedAirport.getCity() + ", " + usedAirport.getCountry() + ")";
        return string;
    }

    /**
     * Returns the short String with the properly formatted latitude of the supplied airport. To be used on the airports page.
     * @param usedAirport The airport.
     * @return The latitude String.
     */
    public static String statisticsLatitudeLabelShort(UsedAirport usedAirport) {
        return ApplicationContext.get().getString(R.string.label_lat_CAP) + " " + roundTo2Decimals(usedAirport.getLatitude());
    }

    /**
     * Returns the short String with the properly formatted longitude of the supplied airport. To be used on the airports page.
     * @param usedAirport The airport.
     * @return The longitude String.
     */
    public static String statisticsLongitudeLabelShort(UsedAirport usedAirport) {
        return ApplicationContext.get().getString(R.string.label_lon_CAP) + " " + roundTo2Decimals(usedAirport.getLongitude());
    }

    /**
     * Returns the short String with the properly formatted latitude of the supplied airport.
     * @param airport The airport.
     * @return The latitude String.
     */
    public static String statisticsLatitudeLabelShort(Airport airport) {
        return ApplicationContext.get().getString(R.string.label_lat_CAP) + " " + roundTo2Decimals(airport.getLatitude());
    }

    /**
     * Returns the short String with the properly formatted longitude of the supplied airport.
     * @param airport The airport.
     * @return The longitude String.
     */
    public static String statisticsLongitudeLabelShort(Airport airport) {
        return ApplicationContext.get().getString(R.string.label_lon_CAP) + " " + roundTo2Decimals(airport.getLongitude());
    }

    public static String roundTo2Decimals(double value) {
        // "##0.##" rounds to at most two decimals, drops trailing zeros and uses no grouping.
        // 51.4775 gives "51.48" and 12.0 gives "12". The decimal separator follows the default
        // locale.
        return new DecimalFormat("##0.##").format(value);
    }

    public static String roundTo2DecimalsAbsolute(double value) {
        // The sign is dropped: -33.867 gives "33.87".
        return new DecimalFormat("##0.##").format(Math.abs(value));
    }

    public static String roundTo5DecimalsAbsolute(double value) {
        // Five decimals with the sign dropped: -122.419416 gives "122.41942".
        return new DecimalFormat("##0.#####").format(Math.abs(value));
    }

    /**
     * Converts airport to human-readable String. The String depends on the user preferences whether to use IATA or ICAO airport
     * codes for airports. Used for airport String on settings page.
     * @return String variable or "" if the airport is null. The format is as follows (code - city).
     */
    public static String airportToSettingsPageFormat(Airport airport) {
        // Any preference other than "icao" takes the IATA branch below.
        String data = "";

        if (airport == null)
            return data;

        // Check user preference for airport codes.
        if (AppearanceSettings.getInstance().getAirportCode().equals("icao")) {

            // User prefers ICAO airport codes.
            if (airport.getIcao().substring(0, 2).compareTo("XX") != 0) {
                // This is a normal airport with valid ICAO code.
                data = airport.getIcao() + " - " + airport.getCity();
            } else {
                // This airport does not have a valid ICAO code.
                data = airport.getIata() + " - " + airport.getCity();
            }
        } else {
            // User prefers IATA airport codes.
            if (airport.getIata() != null) {
                // This is a normal airport with valid IATA code.
                data = airport.getIata() + " - " + airport.getCity();
            } else {
                // This airport does not have a valid IATA code.
                data = airport.getIcao() + " - " + airport.getCity();
            }
        }
        return data;
    }

    /**
     * Converts airport to human-readable String. Used for String to be searched, e.g. on the home page.
     * @return String variable or "" if the airport is null. The format is as follows (icao / iata city, name).
     */
    public static String airportToSearchKeyFormat(Airport airport) {
        String data = "";

        if (airport == null)
            return data;

        // Result is "ICAO / IATA City, Name". Without an IATA code it is "ICAO City, Name" with a
        // single space.
        data = airport.getIcao();
        if (airport.getIata() != null)
            data += " / " + airport.getIata() + " ";
        else
            data += " ";
        data += airport.getCity();
        data += ", " + airport.getName();

        return data;
    }

    /**
     * The index is 0-based to match Calendar.MONTH. Values outside 0..11 give "".
     */
    public static String numberToMonth_LONG(int monthNumber) {
        switch (monthNumber) {
            case 0: { return ApplicationContext.get().getString(R.string.JANUARY); }
            case 1: { return ApplicationContext.get().getString(R.string.FEBRUARY); }
            case 2: { return ApplicationContext.get().getString(R.string.MARCH); }
            case 3: { return ApplicationContext.get().getString(R.string.APRIL); }
            case 4: { return ApplicationContext.get().getString(R.string.MAYlong); }
            case 5: { return ApplicationContext.get().getString(R.string.JUNE); }
            case 6: { return ApplicationContext.get().getString(R.string.JULY); }
            case 7: { return ApplicationContext.get().getString(R.string.AUGUST); }
            case 8: { return ApplicationContext.get().getString(R.string.SEPTEMBER); }
            case 9: { return ApplicationContext.get().getString(R.string.OCTOBER); }
            case 10: { return ApplicationContext.get().getString(R.string.NOVEMBER); }
            case 11: { return ApplicationContext.get().getString(R.string.DECEMBER); }
            default: { return ""; }
        }
    }

    /**
     * Same 0-based indexing as numberToMonth_LONG. Out-of-range values give "".
     */
    public static String numberToMonth_SHORT(int monthNumber) {
        switch (monthNumber) {
            case 0: { return ApplicationContext.get().getString(R.string.JAN); }
            case 1: { return ApplicationContext.get().getString(R.string.FEB); }
            case 2: { return ApplicationContext.get().getString(R.string.MAR); }
            case 3: { return ApplicationContext.get().getString(R.string.APR); }
            case 4: { return ApplicationContext.get().getString(R.string.MAYshort); }
            case 5: { return ApplicationContext.get().getString(R.string.JUN); }
            case 6: { return ApplicationContext.get().getString(R.string.JUL); }
            case 7: { return ApplicationContext.get().getString(R.string.AUG); }
            case 8: { return ApplicationContext.get().getString(R.string.SEP); }
            case 9: { return ApplicationContext.get().getString(R.string.OCT); }
            case 10: { return ApplicationContext.get().getString(R.string.NOV); }
            case 11: { return ApplicationContext.get().getString(R.string.DEC); }
            default: { return ""; }
        }
    }

    /**
     * 1 maps to Monday through 7 to Sunday. Any other value gives "".
     */
    public static String numberToDayOfWeek_SHORT(int dayOfWeekNumber) {
        switch (dayOfWeekNumber) {
            case 1: { return ApplicationContext.get().getString(R.string.MON); }
            case 2: { return ApplicationContext.get().getString(R.string.TUE); }
            case 3: { return ApplicationContext.get().getString(R.string.WED); }
            case 4: { return ApplicationContext.get().getString(R.string.THU); }
            case 5: { return ApplicationContext.get().getString(R.string.FRI); }
            case 6: { return ApplicationContext.get().getString(R.string.SAT); }
            case 7: { return ApplicationContext.get().getString(R.string.SUN); }
            default: { return ""; }
        }
    }

    /**
     * Same numbering as numberToDayOfWeek_SHORT: 1 is Monday, 7 is Sunday, anything else gives "".
     */
    public static String numberToDayOfWeek_LONG(int dayOfWeekNumber) {
        switch (dayOfWeekNumber) {
            case 1: { return ApplicationContext.get().getString(R.string.MONDAY); }
            case 2: { return ApplicationContext.get().getString(R.string.TUESDAY); }
            case 3: { return ApplicationContext.get().getString(R.string.WEDNESDAY); }
            case 4: { return ApplicationContext.get().getString(R.string.THURSDAY); }
            case 5: { return ApplicationContext.get().getString(R.string.FRIDAY); }
            case 6: { return ApplicationContext.get().getString(R.string.SATURDAY); }
            case 7: { return ApplicationContext.get().getString(R.string.SUNDAY); }
            default: { return ""; }
        }
    }

    /**
     * Returns the String that should be used to display airport on map.
     * The result will depend on the user preference: icao/iata.
     * @param a The airport.
     * @return The String.
     */
    public static String getAirportCodeForMapLabel(UsedAirport a) {
        String string = "";

        // An ICAO code starting with "XX" is treated as not a real ICAO code, so only the IATA
        // code is shown. getIcao() must have at least two characters or substring throws.
        if (a.getIcao().substring(0, 2).compareTo("XX") == 0) {
            string = a.getIata();
        }
        else {
            // The preferred code comes first and the other follows after "/" when present. The
            // "icao" preference gives "ICAO/IATA", any other preference gives "IATA/ICAO".
            if (AppearanceSettings.getInstance().getAirportCode().equals("icao")) {
                string = a.getIcao();
                if (a.getIata() != null)
                    string += "/" + a.getIata();
            } else {
                if (a.getIata() != null) {
                    string = a.getIata() + "/" + a.getIcao();
                } else
                    string = a.getIcao();
            }
        }

        return string;
    }

    /**
     * This method checks the user preferences:
     * The method will read airport from the supplied identifier, will check the user preference, and then
     * return airport with the properly formatted airport code according to those preferences.
     * @param airportIdentifier The airport code.
     * @return The airport code according to settings.
     */
    public static String airportCodeAccordingToUserPreference(String airportIdentifier) {

        // The identifier is looked up as an ICAO code, and the result is dereferenced without a
        // null check. Callers must pass a code known to the airports service.
        Airport AirportFromDB = AirportsServiceImpl.getInstance().getByIcao(airportIdentifier);

        // Here "iata" is tested explicitly, so any other preference value takes the ICAO path. In
        // airportToSettingsPageFormat, any value but "icao" means IATA.
        if (AppearanceSettings.getInstance().getAirportCode().equals("iata")) {
            if (AirportFromDB.getIata() != null) {
                return AirportFromDB.getIata();
            }
            else {
                return AirportFromDB.getIcao();
            }
        } else {
            // ICAO codes starting with "XX" fall back to the IATA code.
            if (AirportFromDB.getIcao().substring(0, 2).compareTo("XX") != 0) {
                return AirportFromDB.getIcao();
            }
            else {
                return AirportFromDB.getIata();
            }
        }
    }

    /**
     * This method checks the user preferences:
     * The method will check the user preference and then return the properly formatted
     * code of the supplied airport according to those preferences.
     * @param airport The airport
     * @return The airport code according to settings.
     */
    public static String airportCodeAccordingToUserPreference(Airport airport) {

        // Same rules as the String overload, applied to an airport already in hand.
        if (AppearanceSettings.getInstance().getAirportCode().equals("iata")) {
            if (airport.getIata() != null) {
                return airport.getIata();
            }
            else {
                return airport.getIcao();
            }
        } else {
            if (airport.getIcao().substring(0, 2).compareTo("XX") != 0) {
                return airport.getIcao();
            }
            else {
                return airport.getIata();
            }
        }
    }

    /**
     * Method that looks at airport identifiers and generates a route key.
     * @param departAirportCode departure airport identifier
     * @param arriveAirportCode arrival airport identifier
     * @return route key String
     */
    public static String getRouteKey(String departAirportCode, String arriveAirportCode) {
        // Codes are ordered lexicographically so a route and its reverse share one key: ("LHR",
        // "JFK") and ("JFK", "LHR") both give "JFK/LHR".
        return (departAirportCode.compareTo(arriveAirportCode) < 0)
                ? departAirportCode + "/" + arriveAirportCode : arriveAirportCode + "/" + departAirportCode;
    }
}
