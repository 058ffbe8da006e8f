package com.priveno.flightlogbooklite.settings;

import com.priveno.flightlogbooklite.enums.Units;

/**
 * Singleton wrapper for shared preferences
 */
public class AppearanceSettings extends AbstractSettingsAccess{

    private AppearanceSettings() {
    }

    //Singleton, must check if there is a more elegant implementation
    private static AppearanceSettings instance;
    /**
     * Created lazily on the first call and then reused for the life of the process.
     */
    public static AppearanceSettings getInstance(){
        if (instance==null){
            instance = new AppearanceSettings();
        }
        return instance;
    }

    //How to use airport Identifiers (icao vs iata)
    public String getAirportCode(){
        return sharedPreferences.getString("lite_airportStyle","iata");
    }

    //Distance default unit to be used across app
    public Units getDistanceUnit(){
        // Units.valueOf throws IllegalArgumentException if the stored text is not the exact name
        // of a Units constant.
        return Units.valueOf(sharedPreferences.getString("lite_distanceUnit","METERS"));
    }

    //Altitude default unit to be used across app
    public Units getAltitudeUnit(){
        return Units.valueOf(sharedPreferences.getString("lite_altitudeUnit","FEET"));
    }

    public String getDateFormat(){
        return sharedPreferences.getString("lite_dateFormat","dd/MM/yyyy");
    }

    //Preferred default time format for recording flights
    public boolean isUTCpreferredFormat(){
        // True when unset or exactly "utc" (case-sensitive). Any other stored text means false.
        if(sharedPreferences.getString("defaultTimeFormat","utc").equals("utc"))
            return true;
        return false;
    }

    public void setUTCpreferredFormat(String value){
        sharedPreferences.edit().putString("defaultTimeFormat", value).apply();
    }

    /**
     * The checkSet_ methods report whether a value was ever saved, ignoring the defaults the
     * getters fall back to.
     */
    public boolean checkSet_AIRPORT_code(){
        return sharedPreferences.getString("lite_airportStyle",null) != null;
    }

    public boolean checkSet_DISTANCE_unit(){
        return sharedPreferences.getString("lite_distanceUnit",null) != null;
    }

    public boolean checkSet_ALTITUDE_unit(){
        return sharedPreferences.getString("lite_altitudeUnit",null) != null;
    }

    public boolean checkSet_DATE_format() { return sharedPreferences.getString("lite_dateFormat",null) != null;   }

    public boolean checkSet_TIME_default(){
        return sharedPreferences.getString("defaultTimeFormat",null) != null;
    }

}
