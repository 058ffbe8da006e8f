/*
 * Serves aircraft models on top of the AcModelsDao singleton, adding defaults on create, an
 * aircraft cascade on delete and per-model usage bookkeeping. AircraftsServiceImpl drives
 * updateUsageAdd and updateUsageRemove, which load the model by its string id, change totalHours
 * and lastUsed in memory and then save through update.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.dao.AcModelsDao;
import com.priveno.flightlogbooklite.dao.AcModelsDaoImpl;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcModelsServiceImpl implements AcModelsService {

    /**
     * Lazily created on the first getInstance call and then shared by every caller, including
     * AircraftsServiceImpl.
     */
    private static AcModelsService instance;

    public static AcModelsService getInstance(){
        if(instance==null){
            instance = new AcModelsServiceImpl();
        }
        return instance;
    }
    private AcModelsDao acModelsDao;

    private AcModelsServiceImpl() {
        this.acModelsDao = AcModelsDaoImpl.getInstance();
    }

    @Override
    public AcModel getById(long id) {
        return acModelsDao.getById(id);
    }

    @Override
    public AcModel getById(String id) {
        // Any exception, such as a NumberFormatException for null or "abc" or a failure inside the
        // DAO, yields null; "12" looks up id 12.
        try{
            long id_ = Long.parseLong(id);
            return acModelsDao.getById(id_);

        }catch (Exception e){
            return null;
        }
    }

    @Override
    public AcModel getByCode(String code) {
        return acModelsDao.getByCode(code);
    }

    @Override
    public AcModel getByFullName(String fullName) {
        return acModelsDao.getByFullName(fullName);
    }

    @Override
    public boolean update(AcModel acModel) {
        return acModelsDao.update(acModel);
    }

    @Override
    public long create(AcModel acModel) {
        // Caller values for createDate, totalHours and lastUsed are overwritten, so a new model
        // starts at zero hours and counts as never used by updateUsageAdd.
        acModel.setCreateDate(System.currentTimeMillis());
        acModel.setTotalHours(0L);
        acModel.setLastUsed(null);
        return acModelsDao.create(acModel);
    }

    @Override
    public int delete(long id) {
        // The model's aircraft are deleted one by one before the model itself, so none is left
        // pointing at a removed model; the returned count comes only from the model delete.
        AircraftsService aircraftsService = AircraftsServiceImpl.getInstance();

        List<Aircraft> aircrafts = aircraftsService.getByModelId(id);

        for(Aircraft a : aircrafts){
            aircraftsService.delete(a.getId());
        }

        return acModelsDao.delete(id);
    }

    @Override
    public boolean updateUsageAdd(String acModelId, long logbookHours, long logbookDate) {
        AcModel acModel = getById(acModelId);

        if(acModel==null){
            return false;
        }

        // Hours accumulate (120 stored plus 30 logged gives 150), and in this method lastUsed only
        // moves forward, so a flight dated 900 against a stored 1000 leaves 1000.
        acModel.setTotalHours(acModel.getTotalHours() + logbookHours);

        //rules for lastUsed field
        if(acModel.getLastUsed()==null){
            //never used before, so lastUsed becomes the date of current flight
            acModel.setLastUsed(logbookDate);

        }else{
            //if the date of current flight is after the lastUsed, then it becomes the new lastUsed

            if(logbookDate > acModel.getLastUsed()){
                acModel.setLastUsed(logbookDate);
            }
        }

        return update(acModel);
    }

    @Override
    public boolean updateUsageRemove(String acModelId, long logbookHours) {
        AcModel acModel = getById(acModelId);

        if(acModel==null){
            return false;
        }

        // Reverses the hours added by updateUsageAdd (150 minus 30 gives 120); lastUsed is then
        // rebuilt from the latest flight EventsServiceImpl finds for this model, because the
        // removed flight's date alone cannot tell what the previous latest was.
        acModel.setTotalHours(acModel.getTotalHours() - logbookHours);


        //rules for lastUsed field
        Event lastForType = EventsServiceImpl.getInstance().searchLastFlightForAcModel(acModelId);
        if(lastForType!=null){
            acModel.setLastUsed(lastForType.getLogDate());
        }else{
            //if this was the last flight, set last used to null
            acModel.setLastUsed(null);
        }

        return update(acModel);
    }

    @Override
    public List<AcModel> getAll() {
        return acModelsDao.list();
    }

    @Override
    public Map<Long, String> getAllSimpleMap() {
        List<AcModel> acModels = getAll();

        Map<Long, String> mappedAirports = new HashMap<>();
        for (AcModel a : acModels) {
            mappedAirports.put(a.getId(), a.getCode());
        }
        return mappedAirports;
    }

    @Override
    public Map<String, String> getAllNamedMap() {
        // Same as getAllSimpleMap but keyed by the id as a decimal string (7 becomes "7") and
        // valued by full name.
        List<AcModel> acModels = getAll();

        Map<String, String> mappedAirports = new HashMap<>();
        for (AcModel a : acModels) {
            mappedAirports.put(a.getId()+"", a.getFullName());
        }
        return mappedAirports;
    }

    @Override
    public List<AcModel> getAllLastUsedFirst() {
        List<AcModel> sorted = acModelsDao.paginatedAcModelList("lastUsed","DESC");

        return sorted;
    }

    @Override
    public List<AcModel> getAllMostUsedFirst() {
        List<AcModel> sorted = acModelsDao.paginatedAcModelList("totalHours","DESC");

        return sorted;
    }

    @Override
    public boolean isEmpty() {
        List<AcModel> events = getAll();

        return events==null || events.isEmpty();
    }
}
