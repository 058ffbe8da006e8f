/*
 * Keeps app-level bookkeeping in the default shared preferences: the first-start wizard flag, the
 * last flight id, the last update and backup times, a run counter and a version sequence. The
 * flight id and the times are stored as strings. The times are returned raw, and the flight id is
 * resolved through the events service.
 */
package com.priveno.flightlogbooklite.settings;

import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;

/**
 * This is to manage system preference storage and retrieval
 */
public class SystemSettings extends AbstractSettingsAccess{
    private SystemSettings(){

    }

    //Singleton, must check if there is a more elegant implementation
    private static SystemSettings instance;
    public static SystemSettings getInstance(){
        if (instance==null){
            instance = new SystemSettings();
        }
        return instance;
    }


    public boolean isWelcomeWizardShowed() { return sharedPreferences.getBoolean("lite_wizFirstStart", false);}
    public void setWelcomeWizardShowed(boolean showed){
        sharedPreferences.edit().putBoolean("lite_wizFirstStart", showed).apply();
    }


    public Event getLastFlight() {
        String eventId = sharedPreferences.getString("lite_lastFlight", null);

        //Couldn't find an id for preference
        if (eventId == null)
            return null;

        Event result = null;
        // A stored id that does not parse, or any exception during the lookup, leaves result null.
        // For example, setLastFlight(null) stores the text "null", which Long.parseLong rejects,
        // so this method then returns null.
        try{
            Long id = Long.parseLong(eventId);
            result = EventsServiceImpl.getInstance().getById(id);
        } catch (Exception e){}
        return result;
    }
    public void setLastFlight(Long id){
        sharedPreferences.edit().putString("lite_lastFlight", "" + id).apply();
    }


    public String getLastUpdate() {return sharedPreferences.getString("lite_lastUpdate", null );}
    public void setLastUpdate(){
        // Stores milliseconds since the epoch as decimal text, so callers must parse getLastUpdate
        // themselves.
        Long time = System.currentTimeMillis();
        sharedPreferences.edit().putString("lite_lastUpdate", "" + time).apply();
    }

    public String getLastBackupDate() {return sharedPreferences.getString("lite_lastBackupDate", null );}
    public void setLastBackupDate(){
        Long time = System.currentTimeMillis();
        sharedPreferences.edit().putString("lite_lastBackupDate", "" + time).apply();
    }

    public int getGetAppExecutions(){
        return sharedPreferences.getInt("lite_appExecutions", 0);
    }

    public void incrementAppExecutionsCount(){
        // The getter defaults to 0, so the first call stores 1 and each later call stores one more
        // than the saved value.
        int count = getGetAppExecutions();
        sharedPreferences.edit().putInt("lite_appExecutions", count+1).apply();
    }

    public int getAppVersionCurrentSequence(){
        return sharedPreferences.getInt("lite_appVersionSequenceId",0);
    }

    public void setAppVersionUpdated(){
        // Writes a fixed sequence value. After this call getAppVersionCurrentSequence returns 17;
        // before any call it returns 0.
        sharedPreferences.edit().putInt("lite_appVersionSequenceId", 17).apply();
    }
}
