/*
 * Builds Route objects by grouping flight events that share a departure and arrival key. Both
 * public methods fetch flights from EventsService, either all of them or one year's, and pass them
 * to eventsScanToRoutes. That method fills a map keyed by TextFormatter.getRouteKey and adds each
 * event to its route as a sector.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.Route;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteServiceImpl implements RouteService {
    private static RouteService instance;

    private EventsService eventsService = EventsServiceImpl.getInstance();

    private RouteServiceImpl(){}

    public static RouteService getInstance(){
        if( instance == null ){
            instance = new RouteServiceImpl();
        }
        return instance;
    }

    @Override
    public List<Route> getAll() {
        List<Event> eventsList = eventsService.getFlights();
        List<Route> result = eventsScanToRoutes( eventsList );
        return result;
    }

    @Override
    public List<Route> getByYear(long selectedYear) {
        // The year is narrowed from long to int for the flights-by-year query.
        List<Event> eventsList = eventsService
                .getByYear_FLIGHTS( (int) selectedYear );
        List<Route> result = eventsScanToRoutes(eventsList);
        return result;
    }

    /* PRIVATES SERVICES */
    private List<Route> eventsScanToRoutes( List<Event> eventsList ){
        // Key: | route String, Route object |
        Map<String, Route> pickedRoutes = new HashMap<>();
        for(Event event: eventsList){
            // Costruisco la route chiave, tipo EGLL-LEMG
            String currentEventRouteCode = TextFormatter.getRouteKey(
                    event.getDepPlace(),
                    event.getArrPlace()
            );

            // The first event for a key creates the Route from its own places; later events with
            // the same key only add sectors, so the Route keeps the places of the first event
            // seen.
            Route actualFoundRouteRecord = pickedRoutes.get( currentEventRouteCode );

            if( actualFoundRouteRecord == null ){
                // NON È STATA ANCOR TROVATA UNA `ROUTE` CON QUESTA CODE:
                // ALLORA CREO LA NUOVA ROUTE IN OGGETTO
                Route newRoute = new Route(event.getDepPlace(), event.getArrPlace());
                newRoute.addSector( event );
                // ED ELA PUSHO IN pickedRoutes
                pickedRoutes.put(currentEventRouteCode, newRoute);
            }else{
                actualFoundRouteRecord.addSector( event );
            }
        }

        // The list follows HashMap iteration order, not the order of the events.
        return new ArrayList<Route>( pickedRoutes.values() );

    }

}
