/*
 * Contract for aircraft records: CRUD, per-aircraft usage counters, and many listing variants that
 * differ only in sort key, in whether they are restricted to one model, and in whether results are
 * flat, keyed by model code or joined with their model as AcModelFullJoined.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.entities.AcModelFullJoined;
import com.priveno.flightlogbooklite.entities.Aircraft;

import java.util.List;
import java.util.Map;

public interface AircraftsService {

    Aircraft getById(long id);

    Aircraft getByRegistration(String registration);

    boolean update(Aircraft aircraft);

    long create(Aircraft aircraft);

    int delete(long id);

    /**
     * AircraftsServiceImpl forwards the same hours and date to the aircraft's model, so callers
     * only update the aircraft.
     */
    boolean updateUsageAdd(long aircraftId, long logbookHours, long logbookDate);
    boolean updateUsageRemove(long aircraftId, long logbookHours);

    List<Aircraft> getAll();

    List<Aircraft> getAllLastUsedFirst();

    List<Aircraft> getAllMostFlown_byHours_first();

    List<Aircraft> getAllMostFlown_byFlights_first();

    /**
     * AcModelsServiceImpl.delete uses this to find the aircraft to remove before deleting a model.
     */
    List<Aircraft> getByModelId(long modelId);

    List<Aircraft> getByModelIdLastUsedFirst(long modelId);

    List<Aircraft> getByModelIdMostFlown_byFlights_first(long modelId);

    List<Aircraft> getByModelIdMostFlown_byHours_first(long modelId);

    List<Aircraft> getByModelIdAlphabetical(long modelId);

    Map<Long, String> getAllSimpleMap();

    Map<String, List<Aircraft>> getAllMapped();

    Map<String, List<Aircraft>> getAllMappedLastUsedFirst();

    Map<String, List<Aircraft>> getAllMappedMostFlown_byHours_first();

    Map<String, List<Aircraft>> getAllMappedMostFlown_byFlights_first();

    List<AcModelFullJoined> getAllFullJoined_defaultOrder();

    List<AcModelFullJoined> getAllFullJoined_byLastUsed();

    List<AcModelFullJoined> getAllFullJoined_byMostUsed();

    List<AcModelFullJoined> getAllFullJoined_byFlightTime();

    List<AcModelFullJoined> getAllFullJoined_byFleetSize();

    boolean isEmpty();

    /**
     * search for registrations matching the term
     * @param term search term
     * @return returns matching registrations as an array
     */
    String[] search(String term);
}
