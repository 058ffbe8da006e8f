package com.priveno.flightlogbooklite.settings;

/**
 * Specific wrapper to store and retrieve user preferences on popups that needs or not to be displayed
 * Not to be confused with the application preferences
 *
 * Using shared preferences to persist data
 */
public class PopupDisplaySettings extends AbstractSettingsAccess {
    private PopupDisplaySettings(){

    }

    private static PopupDisplaySettings instance;
    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static PopupDisplaySettings getInstance(){
        if (instance==null)
            instance = new PopupDisplaySettings();

        return instance;

    }

    //HomePage fragment, welcome popup
    public boolean isHomePageWelcomeInfoPopUpToBeShown(){return sharedPreferences.getBoolean("lite_show_popUpHomePageWelcome", true );}
    /**
     * Every popup flag defaults to true, so a popup keeps showing until its setter stores false.
     */
    public void setHomePageWelcomePopUpToBeShow(boolean showAgain){ sharedPreferences.edit().putBoolean("lite_show_popUpHomePageWelcome",showAgain).apply();}

    //HomePage fragment, past summaries info popup
    public boolean isHomePagePastSummInfoPopUpToBeShown(){ return sharedPreferences.getBoolean("lite_show_popUpHomePagePastSummay", true); }
    /**
     * The "Summay" spellings are the stored key names. Correcting them would orphan the saved
     * choices and show those popups again.
     */
    public void setHomePagePastSummPopUpToBeShow(boolean showAgain){ sharedPreferences.edit().putBoolean("lite_show_popUpHomePagePastSummay", showAgain).apply();}

    //PastSummaries fragment, info popup
    public boolean isPastSummariesInfoPopUpToBeShown(){return sharedPreferences.getBoolean("lite_show_popUpPastSummay", true);}
    public void setPastSummariesInfoPopUpToBeShow(boolean showAgain){sharedPreferences.edit().putBoolean("lite_show_popUpPastSummay", showAgain).apply();}

    //Hangar fragment, info popup
    public boolean isHangarInfoPopUpToBeShown(){return sharedPreferences.getBoolean("lite_show_popUpHangar", true);}
    public void setHangarInfoPopUpToBeShow(boolean showAgain){sharedPreferences.edit().putBoolean("lite_show_popUpHangar", showAgain).apply();}

    //Statistics fragment, info and switch type popup
    public boolean isStatisticsInfoPopUpToBeShown(){return sharedPreferences.getBoolean("lite_show_popUpStatistics", true);}
    public void setStatisticsInfoPopUpToBeShow(boolean showAgain){sharedPreferences.edit().putBoolean("lite_show_popUpStatistics", showAgain).apply();}

    //Airport fragment, undefined airports past event info
    public boolean isAirportPastUndefinedInfoPopUpToBeShown(){return sharedPreferences.getBoolean("lite_show_popUpAirportPastUndefined", true);}
    public void setAirportPastUndefinedInfoPopUpToBeShown(boolean showAgain){sharedPreferences.edit().putBoolean("lite_show_popUpAirportPastUndefined", showAgain).apply();}

    //Aircraft edit, marking an aircraft is warning popup
    public boolean isAircraftEditWarnPopUpToBeShown(){return sharedPreferences.getBoolean("lite_show_popUpAircraftEditWarn", true);}
    public void setAircraftEditWarnPopUpToBeShown(boolean showAgain){sharedPreferences.edit().putBoolean("lite_show_popUpAircraftEditWarn", showAgain).apply();}

    //UTC message popup
    public boolean isUTCPopUpToBeShown(){return sharedPreferences.getBoolean("lite_show_utcMessage", true);}
    /**
     * The getter and setter of each pair must use the same key string. A mismatch silently reads
     * the default of true.
     */
    public void setUTCPopUpToBeShown(boolean showAgain){sharedPreferences.edit().putBoolean("lite_show_utcMessage", showAgain).apply();}

    public void resetAll() {

    }

}
