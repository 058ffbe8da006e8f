/*
 * Contract for creating, updating and looking up airports by id, IATA or ICAO code, listing them,
 * and returning search matches as display strings.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.entities.Airport;

import java.util.List;

public interface AirportsService {

    long create(Airport airport);

    boolean update(Airport airport);

    Airport getById(long id);

    Airport getByIata(String iata);

    Airport getByIcao(String icao);

    List<Airport> getAll();

    boolean isEmpty();

    String[] search(String term);
}
