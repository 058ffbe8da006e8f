/*
 * Declares the operations on airports the logbook has actually used: lookups by id, ICAO or IATA
 * code, and listings ordered, grouped or mapped by country. It also covers per-airport departure
 * and arrival counts, a past-undefined-use flag, the latest used airport and geographic extremes.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.entities.Extremes;
import com.priveno.flightlogbooklite.entities.UsedAirport;

import java.util.List;
import java.util.Map;

public interface UsedAirportsService {
    
    UsedAirport getById(long id);
    
    boolean update(UsedAirport usedAirport);
    
    long create(UsedAirport usedAirport);
    
    int delete(long id);
    
    List<UsedAirport> getAll();
    
    List<UsedAirport> getAllUseOrdered();
    
    List<UsedAirport> getAllCountryGrouped();
    
    Map<String,List<UsedAirport>> getAllCountryMapped();
    
    Map<String,UsedAirport> getAllMapped();
    
    List<String> getCountriesList();
    
    UsedAirport getByIcao(String icao);
    
    UsedAirport getByIata(String iata);
    
    /**
     * Usage methods are keyed by ICAO code; the add variants also take the event's log date.
     */
    void addUsageDeparture(String icao, long logDate);
    
    void addUsageArrival(String icao, long logDate);
    
    void removeUsageDeparture(String icao);
    
    void removeUsageArrival(String icao);
    
    void setPastUndefinedUsed(String icao, boolean undefined);
    
    UsedAirport getLastUsed();
    
    Extremes getExtremes();
    
}
