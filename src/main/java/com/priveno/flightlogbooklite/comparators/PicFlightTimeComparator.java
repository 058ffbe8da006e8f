/*
 * Orders PicStatistics entries by total flight time, longest first; both values are cast to int
 * before subtracting, so 5.9 and 5.2 compare equal.
 */
package com.priveno.flightlogbooklite.comparators;

import com.priveno.flightlogbooklite.entities.PicStatistics;

import java.util.Comparator;

public class PicFlightTimeComparator implements Comparator<PicStatistics> {
    @Override
    public int compare(PicStatistics lhs, PicStatistics rhs) {
        return (int)rhs.getTotalFlightTime() - (int)lhs.getTotalFlightTime();
    }
}
