/*
 * Orders routes by how many times each was flown, most frequent first, using a plain integer
 * subtraction.
 */
package com.priveno.flightlogbooklite.comparators;

import com.priveno.flightlogbooklite.entities.Route;

import java.util.Comparator;

public class RouteCountComparator implements Comparator<Route> {
    @Override
    public int compare(Route lhs, Route rhs) {
        return rhs.getTimesFlown() - lhs.getTimesFlown();
    }
}
