/*
 * Keeps recent events in their own table through the LastDaysEventsDao singleton, copying an Event
 * into a LastDaysEvent only when its log date passes the NewTimeUtils recency check.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.dao.LastDaysEventsDao;
import com.priveno.flightlogbooklite.dao.LastDaysEventsDaoImpl;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.LastDaysEvent;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;

import java.util.List;

public class LastDaysEventsServiceImpl implements LastDaysEventsService {

    private static LastDaysEventsService instance;

    private LastDaysEventsDao lastDaysEventsDao = LastDaysEventsDaoImpl.getInstance();

    private LastDaysEventsServiceImpl(){}

    public static LastDaysEventsService getInstance(){
        if( instance == null ){
            instance = new LastDaysEventsServiceImpl();
        }
        return instance;
    }

    @Override
    public List<LastDaysEvent> getAll() {
        List<LastDaysEvent> result = lastDaysEventsDao.list();
        return result;
    }

    @Override
    public Long addEvent(Event event){
        // An event that fails the check is not stored, and the method returns null instead of an
        // id, so callers must handle null.
        if( NewTimeUtils.isRecentEvent_30_DAYS( event.getLogDate() )){
            LastDaysEvent newLastDays = new LastDaysEvent( event );
            Long result = lastDaysEventsDao.create(newLastDays);
            return result;
        }
        return null;
    }

    @Override
    public int remove(long id) {
        // Returns the DAO's delete result unchanged.
        return lastDaysEventsDao.delete( id );
    }
}
