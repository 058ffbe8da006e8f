/*
 * Bundles route results that are all handed in through the constructor: the routes, the furthest
 * and busiest route, the used airports and the countries. Distance and sector totals are
 * recomputed by walking the routes list on every call, so changes to those routes after
 * construction appear in the next result.
 */
package com.priveno.flightlogbooklite.entities;

import java.io.Serializable;
import java.util.List;

public class RouteStatistics implements Serializable {

    //Lists containing the information needed for Statistics
    private List<Route> routes;
    /**
     * Stored as given; nothing here checks that it is in routes or is really the furthest.
     */
    private Route furthestRoute;
    private Route busiestRoute;
    private List<UsedAirport> usedAirports;
    private List<String> countries;

    public RouteStatistics(List<Route> routes, Route furthestRoute, Route busiestRoute, List<UsedAirport> usedAirports, List<String> countries) {
        super();
        this.routes = routes;
        this.furthestRoute = furthestRoute;
        this.busiestRoute = busiestRoute;
        this.usedAirports = usedAirports;
        this.countries = countries;
    }

    /**************
     * Get / Set
     **************/
    public List<Route> getRoutes() {
        return routes;
    }

    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    public Route getFurthestRoute() {
        return furthestRoute;
    }

    public void setFurthestRoute(Route furthestRoute) {
        this.furthestRoute = furthestRoute;
    }

    public Route getBusiestRoute() {
        return busiestRoute;
    }

    public void setBusiestRoute(Route busiestRoute) {
        this.busiestRoute = busiestRoute;
    }

    public List<UsedAirport> getUsedAirports() {
        return usedAirports;
    }

    public void setUsedAirports(List<UsedAirport> usedAirports) {
        this.usedAirports = usedAirports;
    }

    public List<String> getCountries() {
        return countries;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    /**************
     * More
     **************/
    public double getGlobalDistanceCovered() {
        // Sums each route's distance times its flight count, so a route of distance 300 flown 4
        // times adds 1200.
        double distance = 0;
        for (Route route : this.routes) {
            distance += route.getGlobalDistanceConvered();
        }
        return distance;
    }

    public Double getAverageRouteDistance() {
        try {
            // Floating-point division does not throw on zero, so with no sectors flown this yields
            // 0.0/0, which is NaN, not null; the catch returns null only when an exception is
            // thrown, such as when routes is null.
            return this.getGlobalDistanceCovered() / this.getSectorsFlown();
        } catch (Exception e) {
            return null;
        }
    }

    public int getSectorsFlown() {
        int times = 0;
        for (Route route : this.routes) {
            // Route.getTimesFlown already counts both directions of the route.
            times += route.getTimesFlown();
        }
        return times;
    }
}
