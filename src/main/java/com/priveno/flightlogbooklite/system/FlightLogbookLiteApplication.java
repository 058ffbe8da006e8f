package com.priveno.flightlogbooklite.system;

import android.app.Application;
import android.content.Context;

/**
 * The application class; it keeps the application context for ApplicationContext.
 */
public class FlightLogbookLiteApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
