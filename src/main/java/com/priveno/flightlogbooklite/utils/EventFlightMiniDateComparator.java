package com.priveno.flightlogbooklite.utils;

import com.priveno.flightlogbooklite.entities.EventFlightMini;

import java.util.Comparator;

/**
 * Orders EventFlightMini entries by log date, newest first, by comparing the second argument's
 * date with the first's. Equal dates compare as 0.
 */
public class EventFlightMiniDateComparator implements Comparator<EventFlightMini> {
    @Override
    public int compare(EventFlightMini o1, EventFlightMini o2) {
        //order events descending (later first)
        return Long.valueOf(o2.getLogDate()).compareTo(o1.getLogDate());
    }
}
