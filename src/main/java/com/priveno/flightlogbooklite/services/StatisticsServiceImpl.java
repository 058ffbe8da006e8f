/*
 * Keeps per-year logbook totals in step with logged events and derives aggregate views from them.
 * Yearly Statistics rows come from the statistics DAO. updateStatisticsAdd and
 * updateStatisticsRemove change the row for an event's year and pass the same event on to aircraft
 * usage, used-airport usage and the recent-events store, so each saved or deleted event goes
 * through one of them. Read methods do one of three things: sum the yearly rows, rebuild month or
 * seven-day views from events fetched for that period, or count the recent-events store. Events of
 * type 0 are flights and type 1 are simulator sessions; any other type adds to no counter.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.dao.EventsDaoImpl;
import com.priveno.flightlogbooklite.dao.StatisticsDao;
import com.priveno.flightlogbooklite.dao.StatisticsDaoImpl;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.LastDaysEvent;
import com.priveno.flightlogbooklite.entities.MonthStatisticsHEAVY;
import com.priveno.flightlogbooklite.entities.MonthStatisticsLIGHT;
import com.priveno.flightlogbooklite.entities.SevenDaysReport;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.settings.SystemSettings;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reached only through getInstance, because the constructor is private.
 */
public class StatisticsServiceImpl implements StatisticsService {
    
    private StatisticsDao statisticsDao;
    private AircraftsService aircraftsService;
    private LastDaysEventsService lastDaysEventsService;
    private UsedAirportsService usedAirportsService;
    /**
     * Filled by getInstance on first use and shared by every caller afterwards.
     */
    private static StatisticsService instance;
    
    /**
     * Each collaborator is resolved through its own getInstance, so the first use of this service
     * also creates those singletons.
     */
    private StatisticsServiceImpl(){
        statisticsDao = StatisticsDaoImpl.getInstance();
        aircraftsService = AircraftsServiceImpl.getInstance();
        lastDaysEventsService = LastDaysEventsServiceImpl.getInstance();
        usedAirportsService = UsedAirportsServiceImpl.getInstance();
    }
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static StatisticsService getInstance(){
        if(instance == null){
            instance = new StatisticsServiceImpl();
        }
        return instance;
    }

    /**
     * Sums every stored yearly row field by field into a fresh Statistics. It then adds times and
     * takeoff and landing counts from the past simulator sessions and past flights returned by
     * EventsServiceImpl. With no yearly rows and no past events the result is an empty Statistics.
     */
    @Override
    public Statistics getGlobalStatistics() {
        List<Statistics> yearlyStats = statisticsDao.list();
        Statistics global = new Statistics();
        for(Statistics stst:yearlyStats){
            global.addFlyingTime(stst.getFlyingTime());
            global.addSimulatorsTime(stst.getSimulatorsTime());
            global.addFlights(stst.getFlights());
            global.addSimulators(stst.getSimulators());
            global.addSingleEngineTime(stst.getSingleEngineTime());
            global.addMultiEngineTime(stst.getMultiEngineTime());
            global.addSinglePilotTime(stst.getSinglePilotTime());
            global.addMultiPilotTime(stst.getMultiPilotTime());
            global.addTakeoffDay(stst.getTakeoffDay());
            global.addTakeoffNight(stst.getTakeoffNight());
            global.addLandingDay(stst.getLandingDay());
            global.addLandingNight(stst.getLandingNight());
            global.addNightTime(stst.getNightTime());
            global.addIfrTime(stst.getIfrTime());
            global.addPicTime(stst.getPicTime());
            global.addCoPilotTime(stst.getCoPilotTime());
            global.addDualTime(stst.getDualTime());
            global.addInstructorTime(stst.getInstructorTime());
        }
        
        //add the past simulator sessions and flights on top of the yearly totals
        List<Event> simulators = EventsServiceImpl.getInstance().getPastSimulators();
        for(Event e:simulators){
            global.addSimulatorsTime(e.getLength());
        }
        List<Event> flights = EventsServiceImpl.getInstance().getPastFlights();
        for(Event f:flights){
            global.addFlyingTime(f.getLength());
            global.addSingleEngineTime(f.getSingleEngineTime());
            global.addMultiEngineTime(f.getMultiEngineTime());
            global.addSinglePilotTime(f.getSinglePilotTime());
            global.addMultiPilotTime(f.getMultiPilotTime());
            global.addTakeoffDay(f.getTakeoffDay());
            global.addTakeoffNight(f.getTakeoffNight());
            global.addLandingDay(f.getLandingDay());
            global.addLandingNight(f.getLandingNight());
            global.addNightTime(f.getNightTime());
            global.addIfrTime(f.getIfrTime());
            global.addPicTime(f.getPicTime());
            global.addCoPilotTime(f.getCoPilotTime());
            global.addDualTime(f.getDualtTime());
            global.addInstructorTime(f.getInstructorTime());
        }
        return global;
    }

    @Override
    public List<Statistics> getAll() {
        return statisticsDao.list();
    }

    /**
     * Keeps only years with some flying or simulator time. A year with zero of both is dropped,
     * while a year with zero flying time but non-zero simulator time is kept.
     */
    @Override
    public List<Statistics> getAllFlyingNotZero() {
        List<Statistics> all = statisticsDao.list();
        List<Statistics> filtered = new ArrayList<>();
        for(Statistics s:all){
            if(s.getFlyingTime() != 0L || s.getSimulatorsTime() != 0L){
                filtered.add(s);
            }
        }
        return filtered;
    }

    /**
     * Same filter as getAllFlyingNotZero, applied to the listReverse order, which the result
     * preserves.
     */
    @Override
    public List<Statistics> getAllFlyingNotZero_REVERSE() {
        List<Statistics> all = statisticsDao.listReverse();
        List<Statistics> filtered = new ArrayList<>();
        for(Statistics s:all){
            if(s.getFlyingTime() != 0L || s.getSimulatorsTime() != 0L){
                filtered.add(s);
            }
        }
        return filtered;
    }

    /**
     * When no row exists for the year, returns a new empty Statistics that carries only that year.
     * It is not stored, so callers can show zero totals without creating a row.
     */
    @Override
    public Statistics getYearStatistics(long year) {
        Statistics yearStatistics = statisticsDao.getByYear(year);
        if (yearStatistics == null) {
            yearStatistics = new Statistics();
            yearStatistics.setYear(year);
        }
        return yearStatistics;
    }
    
    
    /**
     * Month numbers follow Calendar and start at JANUARY, which is 0. The loop builds twelve
     * entries for months 0 to 11, each through getByMonthYear.
     */
    @Override
    public List<MonthStatisticsLIGHT> getYearStatisticsMonthDivided(long year){
        List<MonthStatisticsLIGHT> monthStatisticsD = new ArrayList<>();
        for(int i = Calendar.JANUARY;i<12;i++){
            MonthStatisticsLIGHT monthStatistics = getByMonthYear(i, year);
            monthStatisticsD.add(monthStatistics);
        }
        return monthStatisticsD;
    }

    /**
     * Reads the current month (0-based) and year from the default Calendar and delegates; the int
     * year widens to long.
     */
    @Override
    public MonthStatisticsLIGHT getCurrentMonthStatistics() {
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        return getByMonthYear(currentMonth,currentYear);
    }
    
    

    /**
     * Callers in this class pass 0-based month numbers. Each event of type 0 counts as one flight
     * and each of type 1 as one simulator session, and its length is added; flights also add
     * takeoffs and landings. Events of any other type stay in the attached list but change no
     * counter.
     */
    @Override
    public MonthStatisticsLIGHT getByMonthYear(int monthNo, long year) {
        MonthStatisticsLIGHT monthStatistics = new MonthStatisticsLIGHT(monthNo, year);
        List<Event> flights_singles_SADA = EventsDaoImpl.getInstance().getByMonthYear(monthNo, year);
        // The full event list goes into the result alongside the counts.
        monthStatistics.setEventsList(flights_singles_SADA);
        for (Event e : flights_singles_SADA) {
            //type 0: flight, type 1: simulator
            if (e.getType() == 0) {
                monthStatistics.addFlights(1);
                monthStatistics.addFlyingTime(e.getLength());
                monthStatistics.addTakeoffs(e.getTakeoffs());
                monthStatistics.addLandings(e.getLandings());
            } else if (e.getType() == 1) {
                monthStatistics.addSimulators(1);
                monthStatistics.addSimulatorsTime(e.getLength());
            }
        }
        
        return monthStatistics;
    }

    /**
     * Loads the month's events through EventsServiceImpl and hands each one to the report's
     * addEvent.
     */
    @Override
    public MonthStatisticsHEAVY getMonthStatisticsHEAVY(int monthNo, long year) {
        MonthStatisticsHEAVY heavyStats = new MonthStatisticsHEAVY(monthNo, year);
        
        List<Event> allEvents = EventsServiceImpl.getInstance().getByMonthYear(monthNo, year);
        for(Event e:allEvents){
            heavyStats.addEvent(e);
        }
        return heavyStats;
        
    }

    /**
     * Builds a seven-calendar-day window around the given timestamp. When inclusive is set, the
     * given day is the first day: an input on a Wednesday at 14:30 gives Wednesday 00:00:00 to the
     * following Tuesday 23:59:59. Otherwise the given day is the last day: the same input gives
     * the previous Thursday 00:00:00 to that Wednesday 23:59:59.
     */
    @Override
    public SevenDaysReport getSevenDaysReport(long anyDateInWeek, boolean inclusive) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(anyDateInWeek);
        long startDate, endDate;
        
        if (inclusive) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            startDate = calendar.getTimeInMillis();

            // The start is fixed first, then six calendar days are added; Calendar handles month
            // and year roll-over.
            calendar.add(Calendar.DAY_OF_MONTH, 6);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            endDate = calendar.getTimeInMillis();
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            endDate = calendar.getTimeInMillis();
            
            // In this branch the end is read first, then the same Calendar moves back six days to
            // give the start.
            calendar.add(Calendar.DAY_OF_MONTH, -6);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            startDate = calendar.getTimeInMillis();
        }
        
        SevenDaysReport sevenDaysReport = new SevenDaysReport(startDate, endDate);
        
        // Events between the two bounds are passed one by one to the report.
        List<Event> events = EventsServiceImpl.getInstance().getAllDateFiltered(startDate, endDate);
        for(Event e:events){
            sevenDaysReport.addEvent(e);
        }
        
        return sevenDaysReport;
        
    }

    /**
     * Recounts from the recent-events store rather than from the yearly rows. Each stored event
     * that NewTimeUtils judges to be within 30 days is added the same way updateStatisticsAdd adds
     * it. Each older event is removed from the store, so reading also prunes it. A recent event of
     * another type is neither counted nor removed.
     */
    @Override
    public Statistics getLastThirdyDays() {
        List<LastDaysEvent> last30days = lastDaysEventsService.getAll();
        Statistics statistics = new Statistics();
        for(LastDaysEvent e:last30days){
            if(NewTimeUtils.isRecentEvent_30_DAYS(e.getLogDate())){
                switch(e.getType()){
                    case 0:
                        statistics.addFlights(1);
                        statistics.addFlyingTime(e.getLength());
                        statistics.addTakeoffDay(e.getTakeoffDay());
                        statistics.addTakeoffNight(e.getTakeoffNight());
                        statistics.addLandingDay(e.getLandingDay());
                        statistics.addLandingNight(e.getLandingNight());
                        statistics.addNightTime(e.getNightTime());
                        statistics.addIfrTime(e.getIfrTime());
                        statistics.addSingleEngineTime(e.getSingleEngineTime());
                        statistics.addMultiEngineTime(e.getMultiEngineTime());
                        statistics.addSinglePilotTime(e.getSinglePilotTime());
                        statistics.addMultiPilotTime(e.getMultiPilotTime());
                        statistics.addPicTime(e.getPicTime());
                        statistics.addCoPilotTime(e.getCoPilotTime());
                        statistics.addDualTime(e.getDualtTime());
                        statistics.addInstructorTime(e.getInstructorTime());
                        break;
                    case 1:
                        statistics.addSimulators(1);
                        statistics.addSimulatorsTime(e.getLength());
                        break;
                }
            }else{
                //older than 30 days, drop it from the recent events
                lastDaysEventsService.remove(e.getEventId());
            }
        }
        return statistics;
    }
    
    /**
     * Applies one newly logged event to its year's totals, creating the year row if none exists
     * yet. A flight also raises aircraft usage and departure and arrival airport usage, and may
     * become the last flight. Every event, whatever its type, is then added to the recent-events
     * store. Returns true after a create, or the DAO's update result otherwise.
     */
    @Override
    public boolean updateStatisticsAdd(Event event){
        Statistics yearStatistics = statisticsDao.getByYear(event.getYear());
        boolean yearStatNotExisting = false;
        if (yearStatistics == null) {
            yearStatistics = new Statistics();
            // The new row stays in memory only until the create at the end of the method.
            yearStatistics.setYear((long)event.getYear());
            yearStatNotExisting = true;
        }

        switch (event.getType()) {
            case 0:
                yearStatistics.addFlights(1);
                yearStatistics.addFlyingTime(event.getLength());
                yearStatistics.addTakeoffDay(event.getTakeoffDay());
                yearStatistics.addTakeoffNight(event.getTakeoffNight());
                yearStatistics.addLandingDay(event.getLandingDay());
                yearStatistics.addLandingNight(event.getLandingNight());
                yearStatistics.addNightTime(event.getNightTime());
                yearStatistics.addIfrTime(event.getIfrTime());
                yearStatistics.addPicTime(event.getPicTime());
                yearStatistics.addSingleEngineTime(event.getSingleEngineTime());
                yearStatistics.addMultiEngineTime(event.getMultiEngineTime());
                yearStatistics.addSinglePilotTime(event.getSinglePilotTime());
                yearStatistics.addMultiPilotTime(event.getMultiPilotTime());
                yearStatistics.addCoPilotTime(event.getCoPilotTime());
                yearStatistics.addDualTime(event.getDualtTime());
                yearStatistics.addInstructorTime(event.getInstructorTime());
                aircraftsService.updateUsageAdd(event.getAircraftId(), event.getLength(),
                        event.getLogDate());
                
                usedAirportsService.addUsageDeparture(event.getDepPlace(),event.getLogDate());
                usedAirportsService.addUsageArrival(event.getArrPlace(),event.getLogDate());
                
                // With no stored last flight, EventsServiceImpl searches for one. Otherwise this
                // event replaces it only when its log date is strictly later, so an equal date
                // keeps the existing one.
                Event lastFlight = SystemSettings.getInstance().getLastFlight();
                if(lastFlight == null){
                    EventsServiceImpl.getInstance().searchAndSetLastFlight();
                }else{
                    if(event.getLogDate() > lastFlight.getLogDate()){
                        SystemSettings.getInstance().setLastFlight(event.getId());
                    }
                }
                
                break;
            case 1:
                yearStatistics.addSimulators(1);
                yearStatistics.addSimulatorsTime(event.getLength());
                break;
        }
        // Runs for both event types, before the year row is saved.
        lastDaysEventsService.addEvent(event);
        if (yearStatNotExisting) {
            //create the statistics in db
            statisticsDao.create(yearStatistics);
            return true;
        } else {
            return statisticsDao.update(yearStatistics);
        }
    }
    
    /**
     * Reverses updateStatisticsAdd for a deleted event. When the event's year has no row, it
     * returns false and changes nothing. Otherwise it subtracts the same fields, lowers aircraft
     * and airport usage, removes the event from the recent-events store and returns the DAO's
     * update result.
     */
    @Override
    public boolean updateStatisticsRemove(Event event){
        Statistics yearStatistics = statisticsDao.getByYear(event.getYear());
        if (yearStatistics == null) {
            return false;
        } else {
            switch (event.getType()) {
                case 0:
                    yearStatistics.subtractFlights(1);
                    yearStatistics.subtractFlyingTime(event.getLength());
                    yearStatistics.subtractTakeoffDay(event.getTakeoffDay());
                    yearStatistics.subtractTakeoffNight(event.getTakeoffNight());
                    yearStatistics.subtractLandingDay(event.getLandingDay());
                    yearStatistics.subtractLandingNight(event.getLandingNight());
                    yearStatistics.subtractNightTime(event.getNightTime());
                    yearStatistics.subtractIfrTime(event.getIfrTime());
                    yearStatistics.subtractSingleEngineTime(event.getSingleEngineTime());
                    yearStatistics.subtractMultiEngineTime(event.getMultiEngineTime());
                    yearStatistics.subtractSinglePilotTime(event.getSinglePilotTime());
                    yearStatistics.subtractMultiPilotTime(event.getMultiPilotTime());
                    yearStatistics.subtractPicTime(event.getPicTime());
                    yearStatistics.subtractCoPilotTime(event.getCoPilotTime());
                    yearStatistics.subtractDualTime(event.getDualtTime());
                    yearStatistics.subtractInstructorTime(event.getInstructorTime());
                    // Aircraft usage removal takes only the aircraft id and length, with no log
                    // date.
                    aircraftsService.updateUsageRemove(event.getAircraftId(), event.getLength());
                    usedAirportsService.removeUsageDeparture(event.getDepPlace());
                    usedAirportsService.removeUsageArrival(event.getArrPlace());
                    
                    break;
                case 1:
                    yearStatistics.subtractSimulators(1);
                    yearStatistics.subtractSimulatorsTime(event.getLength());
                    break;
            }
            lastDaysEventsService.remove(event.getId());
            return statisticsDao.update(yearStatistics);
        }
        
    }
}
