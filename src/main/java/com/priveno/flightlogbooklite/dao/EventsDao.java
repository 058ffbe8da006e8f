/*
 * Extends the shared AbstractDaoInterface contract for Event records with lookups by aircraft
 * model or aircraft id, ICAO code, year, month and year, or from/to bounds. It also adds
 * flight-only and simulator-only lists, reversed listings and text suggestions drawn from a named
 * column.
 */
package com.priveno.flightlogbooklite.dao;

import com.priveno.flightlogbooklite.entities.Event;

import java.util.List;

public interface EventsDao extends AbstractDaoInterface<Event> {
	public List<Event> getByAcModel(long id);

	public List<Event> getByAircraft(long id);

	public List<String> searchTextSuggestions(String toSearch, String column);

	public List<Event> getByIcao(String icao);

	public List<Event> getAllDateFiltered(long from, long to);
	public List<Event> getAllPastExluced();

	public List<Event> listReversePastExcluded();
	public List<Event> listReversePastExcludedDateFiltered(long from, long to);


	//Flights
	public List<Event> getFlights();
	public List<Event> getPastFlights();
	public List<Event> getFlightsByYear(int year);

	//Simulators

	public List<Event> getSimulators();
	public List<Event> getPastSimulators();

	public List<Event> getByYear(int year);
	public List<Event> getByMonthYear(int month, long year);
}
