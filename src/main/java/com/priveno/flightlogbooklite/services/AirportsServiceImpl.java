/*
 * Thin airport service over the AirportsDao singleton: lookups, create, update and listing pass
 * straight through, and search is the one method that reshapes DAO results, turning each matching
 * Airport into a string with TextFormatter.airportToSearchKeyFormat.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.dao.AirportsDao;
import com.priveno.flightlogbooklite.dao.AirportsDaoImpl;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.List;

public class AirportsServiceImpl implements AirportsService {

    /**
     * Lazily created on the first getInstance call, then shared.
     */
    private static AirportsService instance;
    public static AirportsService getInstance(){
        if(instance==null){
            instance = new AirportsServiceImpl();
        }
        return instance;
    }

    private AirportsDao airportsDao;

    private AirportsServiceImpl() {
        this.airportsDao = AirportsDaoImpl.getInstance();
    }

    @Override
    public long create(Airport airport) {
        return airportsDao.create(airport);
    }

    @Override
    public boolean update(Airport airport) {
        return airportsDao.update(airport);
    }

    @Override
    public Airport getById(long id) {
        return airportsDao.getById(id);
    }

    @Override
    public Airport getByIata(String iata) {
        return airportsDao.getByIata(iata);
    }

    @Override
    public Airport getByIcao(String icao) {
        return airportsDao.getByIcao(icao);
    }


    @Override
    public List<Airport> getAll() {
        return airportsDao.list();
    }

    @Override
    public boolean isEmpty() {
        // A null list from the DAO counts as empty.
        List<Airport> events = getAll();

        return events==null || events.isEmpty();
    }

    @Override
    public String[] search(String term) {
        // One formatted string per matching airport, in the DAO's order; no matches give an empty
        // array.
        List<Airport> airports = airportsDao.search(term);

        String[] result = new String[airports.size()];

        for (int i = 0; i < airports.size(); i++) {
            result[i] = TextFormatter.airportToSearchKeyFormat(airports.get(i));
        }

        return result;
    }
}
