/*
 * Lazily creates one shared instance that caches the application Context, so code outside
 * activities and services can call the static get().
 */
package com.priveno.flightlogbooklite.system;

import android.content.Context;

/**
 * Class used to provide access to context outside of activities and services
 */
public class ApplicationContext {
    private static ApplicationContext instance;

    private Context appContext;

    private ApplicationContext(){}

    public void init(){
        this.appContext = FlightLogbookLiteApplication.getAppContext();
    }

    public static ApplicationContext getInstance(){
        if(instance == null) {
            instance = new ApplicationContext();
        }
        return instance;
    }

    private Context getContext(){
        // The Context is fetched on first use and fetched again on later calls while it is still
        // null.
        if(appContext == null)
            init();
        return appContext;
    }

    public static Context get(){
        return getInstance().getContext();
    }
}
