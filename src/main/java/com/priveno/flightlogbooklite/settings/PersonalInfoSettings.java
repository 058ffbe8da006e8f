/*
 * Reads and writes the pilot's profile as string entries in the default shared preferences, one
 * key per field. Each getter returns null when its key was never saved. Setters use apply, so the
 * change shows in this preferences object at once and is written to disk later. The home base is
 * stored only as an ICAO string and is turned back into an Airport through the airports service on
 * each read.
 */
package com.priveno.flightlogbooklite.settings;

import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;

/**
 * Provides access to pilot preferences data
 */
public class PersonalInfoSettings extends AbstractSettingsAccess{

    private PersonalInfoSettings(){

    }

    private static PersonalInfoSettings instance;
    /**
     * The instance is created on the first call; later calls return the same object and the same
     * preferences handle.
     */
    public static PersonalInfoSettings getInstance(){
        if (instance==null)
            instance = new PersonalInfoSettings();

        return instance;

    }


    /**
     * Data for pilot related information
     */

    public String getPilotFullName(){return sharedPreferences.getString("lite_pilotName", null );}
    /**
     * apply queues the disk write and, unlike commit, reports no success or failure to the caller.
     */
    public void setPilotFullName(String name){ sharedPreferences.edit().putString( "lite_pilotName",name).apply(); }

    public String getPilotLicence(){ return sharedPreferences.getString("lite_pilotLicence", null );   }
    public void setPilotLicence(String licence){
        sharedPreferences.edit().putString("lite_pilotLicence", licence).apply();
    }

    public String getPilotHomeAddress(){
        return sharedPreferences.getString("lite_homeAddress", null );
    }
    public void setPilotHomeAddress(String homeAddress){
        sharedPreferences.edit().putString("lite_homeAddress", homeAddress).apply();
    }

    public String getPilotEmail(){
        return sharedPreferences.getString("lite_pilotEmail", null);
    }
    public void setPilotEmail(String pilotEmail){
        sharedPreferences.edit().putString("lite_pilotEmail", pilotEmail).apply();
    }

    public Airport getPilotBase(){
        String icao = sharedPreferences.getString("lite_pilotBase", null);
        if (icao == null)
            return null;
        // A failed lookup yields null, as a missing key does, so callers cannot tell an
        // unresolvable base from one that was never set.
        try {
            return AirportsServiceImpl.getInstance().getByIcao(icao);
        }
        catch (Exception e){
            //Error getting a pilot base, default to null
            return null;
        }
    }
    /**
     * Its ICAO code is what getPilotBase later resolves; null removes the home base.
     */
    public void setPilotBase(Airport pilotBase){
        sharedPreferences.edit().putString("lite_pilotBase", pilotBase == null ? null : pilotBase.getIcao()).apply();
    }

    public String getPilotAirline(){
        return sharedPreferences.getString("lite_pilotAirline", null );
    }
    public void setPilotAirline(String airline){
        sharedPreferences.edit().putString("lite_pilotAirline", airline).apply();
    }

    public String getPilotRank(){
        return sharedPreferences.getString("lite_pilotRank", null );
    }
    public void setPilotRank(String rank){
        sharedPreferences.edit().putString("lite_pilotRank", rank).apply();
    }

}
