/*
 * Serves aircraft on top of the AircraftsDao singleton and keeps usage figures consistent between
 * an aircraft and its model. Logging or removing a flight goes through updateUsageAdd or
 * updateUsageRemove, which adjust timesUsed, totalHours and lastUsed on the aircraft, forward the
 * hours to AcModelsServiceImpl and then save the aircraft. Listings ask the DAO for rows ordered
 * by a field name and direction, optionally restricted to one model, and the grouped variants
 * fetch models in a chosen order from AcModelsServiceImpl, then attach each model's aircraft in a
 * second order.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.comparators.AcModelFullJoinFleetSizeComparator;
import com.priveno.flightlogbooklite.comparators.AcModelFullJoinFlightsComparator;
import com.priveno.flightlogbooklite.dao.AircraftsDao;
import com.priveno.flightlogbooklite.dao.AircraftsDaoImpl;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.AcModelFullJoined;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AircraftsServiceImpl implements AircraftsService {

    /**
     * Lazily created by getInstance and shared; AcModelsServiceImpl reaches it the same way to
     * cascade model deletes.
     */
    private static AircraftsService instance;

    public static AircraftsService getInstance(){
        if(instance==null){
            instance = new AircraftsServiceImpl();
        }
        return instance;
    }

    private AircraftsDao aircraftsDao;

    private AircraftsServiceImpl() {
        this.aircraftsDao = AircraftsDaoImpl.getInstance();
    }

    @Override
    public Aircraft getById(long id) {
        return aircraftsDao.getById(id);
    }

    @Override
    public Aircraft getByRegistration(String registration) {
        return aircraftsDao.getByRegistration(registration);
    }

    @Override
    public boolean update(Aircraft aircraft) {
        return aircraftsDao.update(aircraft);
    }

    @Override
    public long create(Aircraft aircraft) {
        // Caller values for createDate, totalHours and lastUsed are overwritten so updateUsageAdd
        // starts from zero hours and no last use; timesUsed is left as given.
        aircraft.setCreateDate(System.currentTimeMillis());
        aircraft.setTotalHours(0L);
        aircraft.setLastUsed(null);

        return aircraftsDao.create(aircraft);
    }

    @Override
    public int delete(long id) {
        // Removes only the aircraft row; model totals are not touched by this method.
        return aircraftsDao.delete(id);
    }

    @Override
    public boolean updateUsageAdd(long aircraftId, long logbookHours, long logbookDate) {
        Aircraft aircraft = getById(aircraftId);

        if(aircraft==null){
            return false;
        }

        // Each logged flight counts once and adds its hours, e.g. timesUsed 4 and totalHours 120
        // with logbookHours 30 become 5 and 150.
        aircraft.setTimesUsed(aircraft.getTimesUsed() + 1);
        aircraft.setTotalHours(aircraft.getTotalHours() + logbookHours);

        //rules for lastUsed field
        if(aircraft.getLastUsed()==null){
            //never used before, so lastUsed becomes the date of current flight
            aircraft.setLastUsed(logbookDate);

        }else{
            //if the date of current flight is after the lastUsed, then it becomes the new lastUsed

            if(logbookDate > aircraft.getLastUsed()){
                aircraft.setLastUsed(logbookDate);
            }
        }

        //update top level aircraft model stats
        AcModelsServiceImpl.getInstance().updateUsageAdd(aircraft.getModelId(), logbookHours, logbookDate);

        // The model is updated before the aircraft is saved, with getModelId passed to the model's
        // String overload; if that id does not parse or match, the model call returns false and
        // the aircraft is still saved, and the returned boolean reflects the aircraft update
        // alone.
        return update(aircraft);
    }

    @Override
    public boolean updateUsageRemove(long aircraftId, long logbookHours) {
        Aircraft aircraft = getById(aircraftId);

        if(aircraft==null){
            return false;
        }

        // Reverses one updateUsageAdd, e.g. 5 flights and 150 hours minus logbookHours 30 give 4
        // and 120; lastUsed is then rebuilt from the latest flight EventsServiceImpl finds for
        // this aircraft, or cleared if none remain.
        aircraft.setTimesUsed(aircraft.getTimesUsed() - 1);
        aircraft.setTotalHours(aircraft.getTotalHours() - logbookHours);


        //rules for lastUsed field
        Event lastForType = EventsServiceImpl.getInstance().searchLastFlightForAircraft(aircraftId);
        if(lastForType!=null){
            aircraft.setLastUsed(lastForType.getLogDate());
        }else{
            //if this was the last flight, set last used to null
            aircraft.setLastUsed(null);
        }

        //update top level aircraft model stats
        AcModelsServiceImpl.getInstance().updateUsageRemove(aircraft.getModelId(), logbookHours);

        // As in updateUsageAdd, model stats are adjusted before the aircraft row is saved and only
        // the aircraft update decides the result.
        return update(aircraft);
    }

    @Override
    public List<Aircraft> getAll() {
        return aircraftsDao.list();
    }

    @Override
    public List<Aircraft> getAllLastUsedFirst() {
        // A null third argument asks the DAO for all aircraft; the per-model methods below pass
        // modelId instead.
        List<Aircraft> sorted = aircraftsDao.paginatedAircraftList("lastUsed","DESC", null);

        return sorted;
    }

    @Override
    public List<Aircraft> getAllMostFlown_byHours_first() {
        List<Aircraft> sorted = aircraftsDao.paginatedAircraftList("totalHours","DESC", null);

        return sorted;
    }

    @Override
    public List<Aircraft> getAllMostFlown_byFlights_first() {
        List<Aircraft> sorted = aircraftsDao.paginatedAircraftList("timesUsed", "DESC", null);

        return sorted;
    }

    @Override
    public List<Aircraft> getByModelId(long modelId) {
        return aircraftsDao.getByModelId(modelId);
    }


    @Override
    public List<Aircraft> getByModelIdAlphabetical(long modelId) {
        // Registration ascending, used by the default and fleet-size groupings.
        List<Aircraft> sorted = aircraftsDao.paginatedAircraftList("registration", "ASC", modelId);

        return sorted;
    }

    @Override
    public List<Aircraft> getByModelIdLastUsedFirst(long modelId) {
        List<Aircraft> sorted = aircraftsDao.paginatedAircraftList("lastUsed", "DESC", modelId);

        return sorted;
    }

    @Override
    public List<Aircraft> getByModelIdMostFlown_byFlights_first(long modelId) {
        List<Aircraft> sorted = aircraftsDao.paginatedAircraftList("timesUsed", "DESC", modelId);

        return sorted;
    }

    @Override
    public List<Aircraft> getByModelIdMostFlown_byHours_first(long modelId) {
        List<Aircraft> sorted = aircraftsDao.paginatedAircraftList("totalHours", "DESC", modelId);

        return sorted;
    }

    @Override
    public Map<Long, String> getAllSimpleMap() {

        // Maps each aircraft id to its registration; a HashMap, so unordered.
        List<Aircraft> aircrafts = getAll();

        Map<Long, String> mappedAircrafts = new HashMap<>();
        for(Aircraft a : aircrafts){
            mappedAircrafts.put(a.getId(), a.getRegistration());
        }
        return mappedAircrafts;
    }

    @Override
    public Map<String, List<Aircraft>> getAllMapped() {

        // Keyed by model code with each model's aircraft list, one getByModelId call per model; if
        // two models share a code, the later one's list replaces the earlier.
        List<AcModel> models = AcModelsServiceImpl.getInstance().getAll();

        Map<String, List<Aircraft>> mappedAircrafts = new HashMap<>();
        for(AcModel a : models){
            List<Aircraft> acGroup = getByModelId(a.getId());
            mappedAircrafts.put(a.getCode(), acGroup);
        }
        return mappedAircrafts;
    }


    /**
     * Aircrafts grouped by aircraft models, models last used first, aircrafts alphabetical
     * @return list of models joined with their aircrafts
     */
    @Override
    public List<AcModelFullJoined> getAllFullJoined_defaultOrder() {
        List<AcModelFullJoined> fullJoined = new ArrayList<>();

        List<AcModel> models = AcModelsServiceImpl.getInstance().getAllLastUsedFirst();

        for(AcModel a : models){
            List<Aircraft> acGroup = getByModelIdAlphabetical(a.getId());

            fullJoined.add(new AcModelFullJoined(a, acGroup));
        }

        return fullJoined;
    }

    @Override
    public List<AcModelFullJoined> getAllFullJoined_byLastUsed() {
        List<AcModelFullJoined> fullJoined = new ArrayList<>();

        // Both levels ordered by lastUsed descending: models from AcModelsServiceImpl, aircraft
        // within each model from the DAO.
        List<AcModel> models = AcModelsServiceImpl.getInstance().getAllLastUsedFirst();

        for(AcModel a : models){
            List<Aircraft> acGroup = getByModelIdLastUsedFirst(a.getId());

            fullJoined.add(new AcModelFullJoined(a, acGroup));
        }

        return fullJoined;
    }

    @Override
    public List<AcModelFullJoined> getAllFullJoined_byMostUsed() {
        List<AcModelFullJoined> fullJoined = new ArrayList<>();

        // Models arrive by totalHours descending and each model's aircraft by timesUsed
        // descending; the final sort then reorders models with AcModelFullJoinFlightsComparator,
        // and since Collections.sort is stable, models that compare equal keep their totalHours
        // order.
        List<AcModel> models = AcModelsServiceImpl.getInstance().getAllMostUsedFirst();

        for(AcModel a : models){
            List<Aircraft> acGroup = getByModelIdMostFlown_byFlights_first(a.getId());

            fullJoined.add(new AcModelFullJoined(a, acGroup));
        }

        Collections.sort(fullJoined, new AcModelFullJoinFlightsComparator());

        return fullJoined;
    }

    @Override
    public List<AcModelFullJoined> getAllFullJoined_byFlightTime() {
        List<AcModelFullJoined> fullJoined = new ArrayList<>();

        // Models by totalHours descending and each model's aircraft by totalHours descending, with
        // no further sort.
        List<AcModel> models = AcModelsServiceImpl.getInstance().getAllMostUsedFirst();

        for(AcModel a : models){
            List<Aircraft> acGroup = getByModelIdMostFlown_byHours_first(a.getId());

            fullJoined.add(new AcModelFullJoined(a, acGroup));
        }

        return fullJoined;
    }

    @Override
    public List<AcModelFullJoined> getAllFullJoined_byFleetSize() {
        List<AcModelFullJoined> fullJoined = new ArrayList<>();

        // Starts from the totalHours model order with alphabetical aircraft, then reorders models
        // with AcModelFullJoinFleetSizeComparator; the stable sort leaves ties in totalHours
        // order.
        List<AcModel> models = AcModelsServiceImpl.getInstance().getAllMostUsedFirst();

        for(AcModel a : models){
            List<Aircraft> acGroup = getByModelIdAlphabetical(a.getId());

            fullJoined.add(new AcModelFullJoined(a, acGroup));
        }

        Collections.sort(fullJoined, new AcModelFullJoinFleetSizeComparator());

        return fullJoined;
    }

    @Override
    public Map<String, List<Aircraft>> getAllMappedLastUsedFirst() {
        // Each list keeps its lastUsed order, but the HashMap does not keep the model order, so
        // iterating its keys does not follow getAllLastUsedFirst.
        List<AcModel> models = AcModelsServiceImpl.getInstance().getAllLastUsedFirst();

        Map<String, List<Aircraft>> mappedAircrafts = new HashMap<>();
        for(AcModel a : models){
            List<Aircraft> acGroup = getByModelIdLastUsedFirst(a.getId());
            mappedAircrafts.put(a.getCode(), acGroup);
        }
        return mappedAircrafts;
    }

    @Override
    public Map<String, List<Aircraft>> getAllMappedMostFlown_byHours_first() {
        // As in getAllMappedLastUsedFirst, only each list's order survives: aircraft by totalHours
        // descending.
        List<AcModel> models = AcModelsServiceImpl.getInstance().getAllMostUsedFirst();

        Map<String, List<Aircraft>> mappedAircrafts = new HashMap<>();
        for(AcModel a : models){
            List<Aircraft> acGroup = getByModelIdMostFlown_byHours_first(a.getId());
            mappedAircrafts.put(a.getCode(), acGroup);
        }
        return mappedAircrafts;
    }

    @Override
    public Map<String, List<Aircraft>> getAllMappedMostFlown_byFlights_first() {
        // Same pattern with aircraft ranked by timesUsed descending.
        List<AcModel> models = AcModelsServiceImpl.getInstance().getAllMostUsedFirst();

        Map<String, List<Aircraft>> mappedAircrafts = new HashMap<>();
        for(AcModel a : models){
            List<Aircraft> acGroup = getByModelIdMostFlown_byFlights_first(a.getId());
            mappedAircrafts.put(a.getCode(), acGroup);
        }
        return mappedAircrafts;
    }

    @Override
    public boolean isEmpty() {
        List<Aircraft> events = getAll();

        return events==null || events.isEmpty();
    }

    @Override
    public String[] search(String term) {
        // Registrations come back in the DAO's result order; no matches give an empty array.
        List<Aircraft> aircrafts = aircraftsDao.search(term);

        String[] result = new String[aircrafts.size()];

        for (int i = 0; i < aircrafts.size(); i++) {
            result[i] = aircrafts.get(i).getRegistration();
        }

        return result;
    }
}
