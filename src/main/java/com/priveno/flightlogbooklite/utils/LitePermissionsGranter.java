package com.priveno.flightlogbooklite.utils;

import com.priveno.flightlogbooklite.services.EventsServiceImpl;

/**
 * Class for granting or denying features from Lite version
 */
public class LitePermissionsGranter {

    /**
     * Fails open: if counting the entries throws, new logs stay allowed. Only entries returned by
     * getAllPastExcluded count toward the limit.
     */
    public static boolean areNewLogsAllowed() {
        boolean result = true;

        try {
            int size = EventsServiceImpl.getInstance().getAllPastExcluded().size();

            // Lite version allows only up to this number of entries
            if (size >= 80)
                result = false;

        } catch (Exception e) {
        }

        return result;
    }
}
