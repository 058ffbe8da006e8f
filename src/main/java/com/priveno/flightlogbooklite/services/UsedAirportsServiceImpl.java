/*
 * Keeps used-airport records, one for each airport seen as a departure, an arrival or a
 * past-undefined-use location, on top of a UsedAirportsDao and the airport catalog in AirportsDao.
 * A record is created the first time an ICAO code known to the catalog is used, copying the
 * catalog airport's id, codes, position, name, city and country. Later uses adjust its departure
 * and arrival counts and its last-used date. When a change leaves a record reporting isNeverUsed,
 * the record is deleted instead of saved. Most listing methods pass DAO queries straight through,
 * while getAllCountryMapped, getAllMapped and getExtremes build their results here.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.dao.AirportsDao;
import com.priveno.flightlogbooklite.dao.AirportsDaoImpl;
import com.priveno.flightlogbooklite.dao.UsedAirportsDao;
import com.priveno.flightlogbooklite.dao.UsedAirportsDaoImpl;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Extremes;
import com.priveno.flightlogbooklite.entities.UsedAirport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsedAirportsServiceImpl implements UsedAirportsService{
    
    private UsedAirportsDao usedAirportsDao;
    private AirportsDao airportsDao;
    /**
     * Filled on first use by getInstance and shared by every caller.
     */
    private static UsedAirportsService instance;
    
    private UsedAirportsServiceImpl(){
        usedAirportsDao = UsedAirportsDaoImpl.getInstance();
        airportsDao = AirportsDaoImpl.getInstance();
    }
    
    public static UsedAirportsService getInstance(){
        if(instance == null){
            instance = new UsedAirportsServiceImpl();
        }
        return instance;
    }

    @Override
    public UsedAirport getById(long id) {
        return usedAirportsDao.getById(id);
    }

    /**
     * A record that reports isNeverUsed is deleted by its airport id instead of written, and true
     * is returned whatever delete reports.
     */
    @Override
    public boolean update(UsedAirport usedAirport) {
        if(usedAirport.isNeverUsed()){
            delete(usedAirport.getAirportId());
            return true;
        }else{
            return usedAirportsDao.update(usedAirport);
        }
    }

    @Override
    public long create(UsedAirport usedAirport) {
        return usedAirportsDao.create(usedAirport);
    }

    @Override
    public int delete(long id) {
        return usedAirportsDao.delete(id);
    }

    @Override
    public List<UsedAirport> getAll() {
        return usedAirportsDao.list();
    }

    @Override
    public List<UsedAirport> getAllUseOrdered() {
        return usedAirportsDao.getAllUseOrdered();
    }

    @Override
    public List<UsedAirport> getAllCountryGrouped() {
        return usedAirportsDao.getAllCountryGrouped();
    }

    /**
     * Runs one DAO query per logged country. The HashMap keeps no country order.
     */
    @Override
    public Map<String, List<UsedAirport>> getAllCountryMapped() {
        List<String> countries = getCountriesList();
        Map<String, List<UsedAirport>> map = new HashMap<>();
        for(String country:countries){
            List<UsedAirport> countryList = usedAirportsDao.getByCountry(country);
            map.put(country, countryList);
        }
        return map;
    }

    @Override
    public List<String> getCountriesList() {
        return usedAirportsDao.getLoggedCountries();
    }

    @Override
    public UsedAirport getByIcao(String icao) {
        return usedAirportsDao.getByIcao(icao);
    }

    @Override
    public UsedAirport getByIata(String iata) {
        return usedAirportsDao.getByIata(iata);
    }

    /**
     * Records one departure from the given ICAO code. A code with neither a used record nor a
     * catalog airport is ignored. A new record starts with one departure, lastUsed set to logDate
     * and the past-undefined flag false. An existing record gets one more departure, and lastUsed
     * becomes the later of its value and logDate: a stored 1000 with logDate 800 stays 1000, while
     * logDate 1200 gives 1200.
     */
    @Override
    public void addUsageDeparture(String icao, long logDate) {
        UsedAirport usedAirport = getByIcao(icao);
        if(usedAirport == null){
            //let's see if we have this icao code somewhere in the system
            Airport fetchedAirport = airportsDao.getByIcao(icao);
            if(fetchedAirport != null) {
                //let's create this airport entry for this departure
                usedAirport = new UsedAirport(fetchedAirport.getId(),
                        fetchedAirport.getIata(), fetchedAirport.getIcao(), logDate,
                        false, fetchedAirport.getLatitude(),
                        fetchedAirport.getLongitude(), fetchedAirport.getName(),
                        fetchedAirport.getCity(),fetchedAirport.getCountry());
                usedAirport.addDepartures(1);
                create(usedAirport);
            }
        }else{
            //update numbers
            usedAirport.addDepartures(1);
            //update last used value
            if(usedAirport.getLastUsed() == null){
                usedAirport.setLastUsed(logDate);
            }else{
                if(logDate > usedAirport.getLastUsed()){
                    usedAirport.setLastUsed(logDate);
                }
            }
            //then update
            update(usedAirport);
        }
    }

    /**
     * Same steps as addUsageDeparture, counting an arrival instead.
     */
    @Override
    public void addUsageArrival(String icao, long logDate) {
        UsedAirport usedAirport = getByIcao(icao);
        if(usedAirport == null){
            //let's see if we have this icao code somewhere in the system
            Airport fetchedAirport = airportsDao.getByIcao(icao);
            if(fetchedAirport != null) {
                //let's create this airport entry for this arrival
                usedAirport = new UsedAirport(fetchedAirport.getId(),
                        fetchedAirport.getIata(), fetchedAirport.getIcao(), logDate,
                        false, fetchedAirport.getLatitude(),
                        fetchedAirport.getLongitude(), fetchedAirport.getName(),
                        fetchedAirport.getCity(),fetchedAirport.getCountry());
                usedAirport.addArrivals(1);
                create(usedAirport);
            }
        }else{
            //update numbers
            usedAirport.addArrivals(1);
            //update last used value
            if(usedAirport.getLastUsed() == null){
                usedAirport.setLastUsed(logDate);
            }else{
                if(logDate > usedAirport.getLastUsed()){
                    usedAirport.setLastUsed(logDate);
                }
            }
            //then update
            update(usedAirport);
        }
    }

    /**
     * Takes one departure off the record for this ICAO code and sets lastUsed to null rather than
     * recomputing it; a code with no record is ignored. The record is deleted once it reports
     * isNeverUsed.
     */
    @Override
    public void removeUsageDeparture(String icao) {
        UsedAirport usedAirport = getByIcao(icao);
        if(usedAirport == null){
            //nothing to remove
        }else{
            //update numbers
            usedAirport.removeDepartures(1);
            //unset last used value
            usedAirport.setLastUsed(null);
            if(usedAirport.isNeverUsed()){
                delete(usedAirport.getAirportId());
            }else{
                //then update
                update(usedAirport);
            }
        }
    }

    /**
     * Mirror of removeUsageDeparture for arrivals, including setting lastUsed to null.
     */
    @Override
    public void removeUsageArrival(String icao) {
        UsedAirport usedAirport = getByIcao(icao);
        if(usedAirport == null){
            //nothing to remove
        }else{
            //update numbers
            usedAirport.removeArrivals(1);
            //unset last used value
            usedAirport.setLastUsed(null);
            if(usedAirport.isNeverUsed()){
                delete(usedAirport.getAirportId());
            }else{
                //then update
                update(usedAirport);
            }
        }
    }

    /**
     * Sets or clears the past-undefined-use flag. With no record, clearing does nothing, while
     * setting creates a record from the catalog with no last-used date and no counts; a code
     * unknown to the catalog is ignored. With an existing record, the flag is updated and the
     * record is deleted if it then reports isNeverUsed.
     */
    @Override
    public void setPastUndefinedUsed(String icao, boolean undefined) {
        UsedAirport usedAirport = getByIcao(icao);
        if(usedAirport == null){
            if(!undefined){
                //do nothing
                return;
            }
            //create flag anyways
            //let's see if we have this icao code somewhere in the system
            Airport fetchedAirport = airportsDao.getByIcao(icao);
            if(fetchedAirport != null) {
                //let's create this airport entry with the flag set
                usedAirport = new UsedAirport(fetchedAirport.getId(),
                        fetchedAirport.getIata(), fetchedAirport.getIcao(), null,
                        undefined, fetchedAirport.getLatitude(),
                        fetchedAirport.getLongitude(), fetchedAirport.getName(),
                        fetchedAirport.getCity(),fetchedAirport.getCountry());
                create(usedAirport);
            }
        }else{
            //update flag
            usedAirport.setPastUndefinedUse(undefined);
            if(usedAirport.isNeverUsed()){
                //never used anymore, delete
                delete(usedAirport.getAirportId());
            }else{
                //then update
                update(usedAirport);
            }
        }
    }
    
    /**
     * Returns the first element of the DAO's time-ordered list, or null when that list is empty.
     */
    @Override
    public UsedAirport getLastUsed(){
        List<UsedAirport> allTimeOrdered = usedAirportsDao.getAllTimeOrdered();
        if(this.usedAirportsDao.getAllTimeOrdered().isEmpty()){
            return null;
        }
        return allTimeOrdered.get(0);
    }

    /**
     * Keys each used airport by its ICAO code; if two records share a code, the later one in the
     * DAO list replaces the earlier.
     */
    @Override
    public Map<String, UsedAirport> getAllMapped() {
        List<UsedAirport> all = usedAirportsDao.list();
        Map<String, UsedAirport> allMap = new HashMap<>();
        for(UsedAirport airport:all){
            allMap.put(airport.getIcao(), airport);
        }
        return allMap;
    }

    /**
     * Takes the first and last elements of the latitude-ordered and longitude-ordered lists and
     * measures each pair's distance through toLocation and distanceTo. For airports A, B and C in
     * latitude order, A and C form the latitude pair. Fewer than two airports in either list, or
     * any exception while measuring, gives null.
     */
    @Override
    public Extremes getExtremes() {
        List<UsedAirport> latOrdered = usedAirportsDao.getAllLatOrdered();
        List<UsedAirport> lonOrdered = usedAirportsDao.getAllLonOrdered();
        if(latOrdered.size() < 2 || lonOrdered.size() < 2){
            return null;
        }else{
            try{
                UsedAirport mLat = latOrdered.get(latOrdered.size()-1);
                UsedAirport mLon = lonOrdered.get(lonOrdered.size()-1);
                UsedAirport lLat = latOrdered.get(0);
                UsedAirport lLon = lonOrdered.get(0);
                double latDistance = mLat.toLocation().distanceTo(lLat.toLocation());
                double lonDistance = mLon.toLocation().distanceTo(lLon.toLocation());
                return new Extremes(mLat, mLon, lLat, lLon, latDistance, lonDistance);
            }catch(Exception e){
                return null;
            }
        }
    }
    
    
}
