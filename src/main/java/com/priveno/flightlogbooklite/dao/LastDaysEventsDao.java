/*
 * Extends the generic DAO contract with a lookup by event id.
 */
package com.priveno.flightlogbooklite.dao;

import com.priveno.flightlogbooklite.entities.LastDaysEvent;

public interface LastDaysEventsDao extends AbstractDaoInterface<LastDaysEvent> {
    LastDaysEvent getByEventId(long id);
}
