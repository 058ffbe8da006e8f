/*
 * Orders aircraft models by how many aircraft each one lists, so the model with the largest fleet
 * sorts first.
 */
package com.priveno.flightlogbooklite.comparators;

import com.priveno.flightlogbooklite.entities.AcModelFullJoined;

import java.util.Comparator;

public class AcModelFullJoinFleetSizeComparator implements Comparator<AcModelFullJoined> {
    @Override
    public int compare(AcModelFullJoined lhs, AcModelFullJoined rhs) {
        return rhs.getAircraftList().size() - lhs.getAircraftList().size();
    }
}
