/*
 * Base class for the settings wrappers. Its constructor takes the application context and opens
 * the default shared preferences, which subclasses read and write through the protected field.
 */
package com.priveno.flightlogbooklite.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.priveno.flightlogbooklite.system.ApplicationContext;

abstract class AbstractSettingsAccess {

    protected Context applicationContext;
    protected SharedPreferences sharedPreferences;

    AbstractSettingsAccess(){
        this.applicationContext = ApplicationContext.get();
        sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }
}
