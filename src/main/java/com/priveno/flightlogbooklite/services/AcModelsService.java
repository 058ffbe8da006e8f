/*
 * Contract for reading, creating, updating and deleting aircraft models, and for keeping each
 * model's running totalHours and lastUsed in step with logged flights; AcModelsServiceImpl
 * implements it as one shared instance.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.entities.AcModel;

import java.util.List;
import java.util.Map;

public interface AcModelsService {

    AcModel getById(long id);
    AcModel getById(String id);

    AcModel getByCode(String code);
    AcModel getByFullName(String name);

    boolean update(AcModel acModel);

    long create(AcModel acModel);

    int delete(long id);

    boolean updateUsageAdd(String acModelId, long logbookHours, long logbookDate);
    boolean updateUsageRemove(String acModelId, long logbookHours);

    List<AcModel> getAll();

    List<AcModel> getAllLastUsedFirst();

    List<AcModel> getAllMostUsedFirst();

    Map<Long, String> getAllSimpleMap();
    Map<String, String> getAllNamedMap();

    boolean isEmpty();
}
