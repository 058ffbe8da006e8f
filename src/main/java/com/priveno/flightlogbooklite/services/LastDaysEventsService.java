/*
 * Contract for keeping a separate list of recent events: list them, add one from an Event, remove
 * by id.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.LastDaysEvent;

import java.util.List;

public interface LastDaysEventsService {

    List<LastDaysEvent> getAll();

    Long addEvent(Event event);

    int remove(long id);

}
