/*
 * Contract for logbook events: CRUD, listings filtered by date range, calendar period, event kind,
 * aircraft, airport or model, text suggestions for input fields, and lookups of the most recent
 * flight.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.enums.LogbookFilter;

import java.util.List;

public interface EventsService {

    Event getById(long id);

    boolean create(Event event);

    boolean update(Event event);

    int delete(long id);

    List<Event> getAll();

    List<Event> getAllPastExcluded();

    List<Event> getAllPastExcludedReverse();

    List<Event> getAllPastExcludedReverseDateFiltered(long start, long end);

    List<Event> getAllDateFiltered(long startDate, long endDate);

    List<Event> getAllFiltered(LogbookFilter filter);

    List<Event> getByDayMonthYear(int day, int month, int year);

    List<Event> getByMonthYear(int month, long year);

    List<Event> getByCurrentMonth();

    List<Event> getByYear(int year);

    List<Event> getByCurrentYear();

    List<Event> getByYear_FLIGHTS(int year);

    List<Event> getPastFlights();

    List<Event> getPastSimulators();

    List<Event> getPastSummaries();

    List<Event> getFlights();

    List<Event> getSimulators();

    List<Event> getByAircraft(long aircraftId);

    List<Event> getByIcao(String icao);

    List<Event> getByAcModel(long acModelId);

    boolean isEmpty();

    String[] getTextSuggestionsNamePic(String term);
    String[] getTextSuggestionsSimType(String term);

    Event searchAndSetLastFlight();
    Event searchLastFlight();
    /**
     * The aircraft and model services call these two when a flight's usage is removed, using the
     * returned event's log date as the new lastUsed and null to mean no flights remain; the model
     * variant takes the id as a string, matching AcModelsService.updateUsageRemove.
     */
    Event searchLastFlightForAircraft(long aircraftId);
    Event searchLastFlightForAcModel(String acModelId);
}
