/*
 * Airport persistence contract that adds single lookups by ICAO or IATA code and a text search.
 */
package com.priveno.flightlogbooklite.dao;

import com.priveno.flightlogbooklite.entities.Airport;

import java.util.List;

public interface AirportsDao extends AbstractDaoInterface<Airport> {
	
	public Airport getByIcao(String icao);
	
	public Airport getByIata(String iata);
	
	public List<Airport> search (String searchText);
	
}
