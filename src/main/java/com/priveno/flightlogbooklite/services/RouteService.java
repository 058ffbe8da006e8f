/*
 * Contract for building routes from flights, either all of them or one year's.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.entities.Route;

import java.util.List;

public interface RouteService {

    List<Route> getAll();

    List<Route> getByYear(long selectedYear);
}
