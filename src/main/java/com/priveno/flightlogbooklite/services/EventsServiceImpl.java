/*
 * Service layer for logbook events that wraps the EventsDao singleton and keeps StatisticsService
 * in step with writes. create, update and delete each read or stamp the record, call the DAO, then
 * pass the affected event to updateStatisticsAdd or updateStatisticsRemove. For types 0 and 1 the
 * log date is rebuilt from midnight of its day plus the departure time before saving, and the
 * month and year of that day are stored with it. The remaining methods mostly forward queries to
 * the DAO or to each other, and the last-flight search also writes the found id into
 * SystemSettings.
 */
package com.priveno.flightlogbooklite.services;

import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.dao.EventsDao;
import com.priveno.flightlogbooklite.dao.EventsDaoImpl;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.enums.LogbookFilter;
import com.priveno.flightlogbooklite.settings.SystemSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EventsServiceImpl implements EventsService {
    /**
     * Created lazily on the first getInstance call and reused afterwards; the private constructor
     * leaves getInstance as the only way to obtain one.
     */
    private static EventsService instance;

    /**
     * Both collaborators are singletons taken when this instance is built, so this service shares
     * them with every other caller of those singletons.
     */
    private EventsDao eventsDao = EventsDaoImpl.getInstance();
    private StatisticsService statisticsService = StatisticsServiceImpl.getInstance();

    private EventsServiceImpl(){}

    public static EventsService getInstance(){
        if( instance == null ){
            instance = new EventsServiceImpl();
        }
        return instance;
    }

    @Override
    public Event getById(long id) {
        return eventsDao.getById(id);
    }

    @Override
    public boolean update(Event event) {
        // Ottengo la versione del record da database
        Event eventBeforeEdits = eventsDao.getById( event.getId() );
        // Se record non esiste, return false.
        if (eventBeforeEdits== null ){
            // An unknown id returns before any write, leaving the database and the statistics
            // untouched.
            return false;
        }
        // Types 0 and 1 get their log date rebuilt as the day of logDate at 00:00:00 plus depTime
        // minutes: a depTime of 90 adds 5,400,000 ms, giving 01:30 on that day, and a null depTime
        // leaves it at midnight.
        if (event.getType() == 0 || event.getType() == 1){
            long logDate = event.getLogDate();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(logDate);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);

            long logMillis = cal.getTimeInMillis();

            if (event.getDepTime() != null) {
                logMillis += TimeUnit.MINUTES.toMillis(event.getDepTime());
            }

            // Calendar.MONTH is zero-based, so January is stored as 0; month and year are read
            // from the midnight calendar.
            event.setMonth(cal.get(Calendar.MONTH));
            event.setYear(cal.get(Calendar.YEAR));
            event.setLogDate(logMillis);
        }

        // Aggiorno il record su DB
        eventsDao.update(event);

        // Aggiorno Statistics
        statisticsService.updateStatisticsRemove(eventBeforeEdits);
        // The pre-edit copy, read before the DAO update overwrote the row, is removed from
        // statistics first and the edited event added after, so totals move by the difference;
        // this pair runs for every event type.
        statisticsService.updateStatisticsAdd(event);

        return true;
    }

    @Override
    public boolean create(Event event) {

        // The creation time is stamped here, overwriting whatever the caller had set.
        event.setCreateDate( System.currentTimeMillis() );
        if (event.getType() == 0 || event.getType() == 1){
            long logDate = event.getLogDate();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(logDate);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);

            long logMillis = cal.getTimeInMillis();

            if (event.getDepTime() != null) {
                logMillis += TimeUnit.MINUTES.toMillis(event.getDepTime());
            }

            event.setMonth(cal.get(Calendar.MONTH));
            event.setYear(cal.get(Calendar.YEAR));
            event.setLogDate(logMillis);
        }
        // eventsDao.create ritorna l'id del nuovo record.
        long id = eventsDao.create(event);
        // The id returned by the DAO is written back onto the caller's object, so both the
        // statistics update and the caller see the stored record's id.
        event.setId(id);

        // Aggiorno Statistics
        if (event.getType() == 0 || event.getType() == 1){
            // Only types 0 and 1 are added to statistics, matching the types that delete removes.
            statisticsService.updateStatisticsAdd( event );
        }

        return true;
    }

    @Override
    public int delete(long id) {
        // Ottengo l'evento da cancellare.
        Event event = eventsDao.getById( id );
        // The event is read before deleting because afterwards it could no longer be fetched for
        // the statistics removal; the DAO's int result is returned unchanged.
        int deletedId = eventsDao.delete( id );
        // Se l'evento è di tipo 0 oppure 1 (flight o sim), aggiorno le statistiche
        if (event.getType() == 0 || event.getType() == 1){
            statisticsService.updateStatisticsRemove( event );
        }
        return deletedId;
    }

    @Override
    public boolean isEmpty() {
        // Loads the full list just to test it; a null result and an empty one both count as empty.
        List<Event> data = this.getAll();
        if( data == null || data.isEmpty() ){
            return true;
        }
        return false;
    }

    /* List modes getters  */

    @Override
    public List<Event> getAll() {
        return eventsDao.list();
    }

    @Override
    public List<Event> getAllPastExcludedReverse() {
        return eventsDao.listReversePastExcluded();
    }

    @Override
    public List<Event> getAllPastExcluded() {
        return eventsDao.getAllPastExluced();
    }

    @Override
    public List<Event> getAllFiltered(LogbookFilter filter) {
        List<Event> events;
        switch ( filter ){
            case ALL:
                // ALL maps to the past-excluded list, not to getAll.
                events = this.getAllPastExcluded();
                break;
            case CURRENT_MONTH:
                events = this.getByCurrentMonth();
                break;
            case CURRENT_YEAR:
                events = this.getByCurrentYear();
                break;
            case SYNTHETICS:
                events = this.getSimulators();
                break;
            case FLIGHTS:
                events = this.getFlights();
                break;
            default:
                // A filter value with no case shows a short toast through the application context
                // and falls back to the same list as ALL.
                Toast.makeText(ApplicationContext.get(), R.string.message_filter_not_found, Toast.LENGTH_SHORT).show();
                events = this.getAllPastExcluded();
                break;
        }
        return events;
    }

    @Override
    public List<Event> getAllDateFiltered(long dateFrom, long dateTo) {
        return eventsDao.getAllDateFiltered(dateFrom, dateTo);
    }

    @Override
    public List<Event> getAllPastExcludedReverseDateFiltered(long dateFrom, long dateTo) {
        return eventsDao.listReversePastExcludedDateFiltered(dateFrom, dateTo);
    }

    @Override
    public List<Event> getFlights() {
        return eventsDao.getFlights();
    }

    @Override
    public List<Event> getSimulators() {
        return eventsDao.getSimulators();
    }

    @Override
    public List<Event> getPastFlights() {
        return eventsDao.getPastFlights();
    }

    @Override
    public List<Event> getPastSimulators() {
        return eventsDao.getPastSimulators();
    }

    @Override
    public List<Event> getPastSummaries() {
        // Flights come first, then simulators, each in the order its DAO query returned; nothing
        // is re-sorted.
        List<Event> result = new ArrayList<>();
        List<Event> flights = this.getPastFlights();
        List<Event> simulators = this.getPastSimulators();
        for( Event flight : flights){
            result.add(flight);
        }
        for( Event simulator : simulators){
            result.add(simulator);
        }
        return result;
    }

    @Override
    public List<Event> getByCurrentMonth() {
        // Ottengo mese in corso e anno in corso.
        Calendar now = Calendar.getInstance();
        // MONTH is zero-based here too, matching the month that create and update store on events.
        int month = now.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR);
        return this.getByMonthYear(month, year);
    }

    @Override
    public List<Event> getByCurrentYear() {
        // Ottengo l'anno in corso.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return this.getByYear(year);
    }

    @Override
    public List<Event> getByYear(int year) {
        return eventsDao.getByYear(year);
    }

    @Override
    public List<Event> getByYear_FLIGHTS(int year) {
        return eventsDao.getFlightsByYear(year);
    }

    @Override
    public List<Event> getByDayMonthYear(int day, int month, int year) {
        Calendar cal1 = Calendar.getInstance();
        // month is zero-based as Calendar.set expects; the range runs from 00:00:00 to 23:59:59 of
        // that day and is passed to the reversed past-excluded query.
        cal1.set( year, month, day, 0, 0, 0 );
        Calendar cal2 = Calendar.getInstance();
        cal2.set( year, month, day, 23, 59, 59 );
        return eventsDao.listReversePastExcludedDateFiltered( cal1.getTimeInMillis(), cal2.getTimeInMillis() );
    }

    @Override
    public List<Event> getByMonthYear(int month, long year) {
        return eventsDao.getByMonthYear(month, year);
    }

    @Override
    public List<Event> getByAircraft(long aircraftId) {
        return eventsDao.getByAircraft( aircraftId );
    }

    @Override
    public List<Event> getByAcModel(long acModelId ) {
        return eventsDao.getByAcModel( acModelId );
    }

    @Override
    public List<Event> getByIcao(String icao) {
        return eventsDao.getByIcao( icao );
    }


    /* Search last flight data servicess */

    /**
     * Search last flight performed, search on all records
     **/
    @Override
    public Event searchLastFlight() {
        List<Event> flights = eventsDao.getFlights();
        if( flights.isEmpty() ){
            return null;
        }else{
            // Returns the first element of the DAO's flight list, or null when there are no
            // flights.
            return flights.get(0);
        }
    }


    @Override
    public Event searchAndSetLastFlight() {
        Event lastFlight = this.searchLastFlight();
        if( lastFlight == null ){
            // When no flight is found the stored id is cleared, so an id saved earlier is not
            // kept.
            SystemSettings.getInstance().setLastFlight(null);
        }else{
            SystemSettings.getInstance().setLastFlight(lastFlight.getId());
        }
        return lastFlight;
    }

    @Override
    public Event searchLastFlightForAircraft(long aircraftId) {
        List<Event> flights = eventsDao.getByAircraft( aircraftId );
        if( flights.isEmpty() ){
            return null;
        }
        // Same first-element rule as searchLastFlight, limited to one aircraft.
        return flights.get(0);
    }

    @Override
    public Event searchLastFlightForAcModel(String acModelId) {
        // The model id arrives as text; a value that is not a decimal long makes Long.parseLong
        // throw NumberFormatException.
        List<Event> flights = eventsDao.getByAcModel( Long.parseLong( acModelId ) );
        if( flights.isEmpty() ){
            return null;
        }
        return flights.get(0);
    }

    @Override
    public String[] getTextSuggestionsNamePic(String propostedValue) {
        List<String> nameSuggestions = eventsDao.searchTextSuggestions( propostedValue, "namePic" );
        // Copies the DAO's matches for the namePic column into an array of the same size; no
        // matches give an empty array.
        String[] result = new String[ nameSuggestions.size() ];
        for( int n=0 ; n < nameSuggestions.size() ; n++)
            result[n] = nameSuggestions.get(n);
        return result;
    }

    @Override
    public String[] getTextSuggestionsSimType(String propostedValue) {
        List<String> nameSuggestions = eventsDao.searchTextSuggestions( propostedValue, "syntheticType" );
        // Same copy as above, but against the syntheticType column.
        String[] result = new String[ nameSuggestions.size() ];
        for( int n=0 ; n < nameSuggestions.size() ; n++)
            result[n] = nameSuggestions.get(n);
        return result;
    }

}
