/*
 * Declares the lookups for used-airport records: by airport id, ICAO or IATA code, and country,
 * plus listings in several orderings and the list of logged countries.
 */
package com.priveno.flightlogbooklite.dao;

import com.priveno.flightlogbooklite.entities.UsedAirport;

import java.util.List;

public interface UsedAirportsDao extends AbstractDaoInterface<UsedAirport> {
    UsedAirport getByAirportId(long airportId);
    List<UsedAirport> getAllTimeOrdered();
    List<UsedAirport> getAllLatOrdered();
    List<UsedAirport> getAllLonOrdered();
    List<UsedAirport> getAllUseOrdered();
    List<UsedAirport> getAllCountryGrouped();
    List<String> getLoggedCountries();
    List<UsedAirport> getByCountry(String countryCode);
    UsedAirport getByIcao(String icao);
    UsedAirport getByIata(String iata);
}
