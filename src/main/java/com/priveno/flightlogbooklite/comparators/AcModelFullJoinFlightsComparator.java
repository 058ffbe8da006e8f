/*
 * Orders aircraft models by their total flight count, highest first, because the right side's
 * count is subtracted from the left's.
 */
package com.priveno.flightlogbooklite.comparators;

import com.priveno.flightlogbooklite.entities.AcModelFullJoined;

import java.util.Comparator;

public class AcModelFullJoinFlightsComparator implements Comparator<AcModelFullJoined> {
    @Override
    public int compare(AcModelFullJoined lhs, AcModelFullJoined rhs) {
        return rhs.getTotalFlights() - lhs.getTotalFlights();
    }
}
