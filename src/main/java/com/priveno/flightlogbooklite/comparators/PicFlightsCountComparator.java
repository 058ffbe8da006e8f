/*
 * Orders PicStatistics entries by total number of flights in descending order, by subtracting the
 * left count from the right.
 */
package com.priveno.flightlogbooklite.comparators;

import com.priveno.flightlogbooklite.entities.PicStatistics;

import java.util.Comparator;

public class PicFlightsCountComparator implements Comparator<PicStatistics> {
    @Override
    public int compare(PicStatistics lhs, PicStatistics rhs) {
        return rhs.getTotalFlights() - lhs.getTotalFlights();
    }
}
