/*
 * Orders routes by average route time, longest first; each value is truncated to int, so 2.9 and
 * 2.1 tie.
 */
package com.priveno.flightlogbooklite.comparators;

import com.priveno.flightlogbooklite.entities.Route;

import java.util.Comparator;

public class RouteAvgTimeComparator implements Comparator<Route> {
    @Override
    public int compare(Route lhs, Route rhs) {
        return (int)rhs.getAvgRouteTime() - (int)lhs.getAvgRouteTime();
    }
}
