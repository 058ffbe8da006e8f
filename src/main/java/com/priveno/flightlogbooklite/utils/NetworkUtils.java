/*
 * Reports whether the device currently has a connected active network, using the platform
 * ConnectivityManager from the given Context.
 */
package com.priveno.flightlogbooklite.utils;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Class for determining network status
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network counts as offline, and because && short-circuits, isConnected is
        // called only when an active network exists.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
