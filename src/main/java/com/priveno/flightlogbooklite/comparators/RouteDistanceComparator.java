/*
 * Orders routes by distance, longest first; the cast to int drops fractions, so 120.8 and 120.1
 * tie.
 */
package com.priveno.flightlogbooklite.comparators;

import com.priveno.flightlogbooklite.entities.Route;

import java.util.Comparator;

public class RouteDistanceComparator implements Comparator<Route> {
    @Override
    public int compare(Route lhs, Route rhs) {
        return (int)rhs.getRouteDistance() - (int)lhs.getRouteDistance();
    }
}
