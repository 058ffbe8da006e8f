/*
 * Accumulates one calendar month of logged events into totals, a per-day calendar and the distinct
 * aircraft and airports they involve. The constructor sizes the calendar with
 * NewTimeUtils.calendarDaysInMonth and creates one DayEvents per day. addEvent then routes each
 * event by its type: type 0 raises the flight totals, its day's flights and the aircraft and
 * airport lists, fetching entries from the aircraft and airport services the first time they
 * appear; type 1 raises the simulator totals and its day's simulators. Any other type changes
 * nothing. Averages and the count of active days are derived on request from this state.
 */
package com.priveno.flightlogbooklite.entities;

import com.priveno.flightlogbooklite.services.AircraftsService;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.AirportsService;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonthStatisticsHEAVY {
    private int month;
    private long year;
    /**
     * Sum of getLength over type 0 events only; simulator lengths go to simulatorsTime instead.
     */
    private long flyingTime;
    private long simulatorsTime;
    /**
     * Raised only by flights, never by simulator events.
     */
    private long nightTime;
    private int flights;
    private int simulators;
    private int takeoffs;
    private int landings;
    /**
     * Index i holds day i+1 of the month, which is why addEvent looks a day up with dayOfEvent-1.
     */
    private DayEvents[] activityCalendar;

    /**
     * Distinct by id: addEvent fetches and appends an aircraft only when no entry already has the
     * event's aircraft id.
     */
    private List<Aircraft> aircrafts;
    /**
     * Distinct by ICAO code, holding every departure and arrival airport seen in this month's
     * flights.
     */
    private List<Airport> airports;

    public MonthStatisticsHEAVY(int month, long year) {
        super();
        this.month = month;
        this.year = year;
        this.flyingTime = 0;
        this.simulatorsTime = 0;
        this.nightTime = 0;
        this.flights = 0;
        this.simulators = 0;
        this.takeoffs = 0;
        this.landings = 0;
        int totalDays = NewTimeUtils.calendarDaysInMonth(month, year);
        // If calendarDaysInMonth returned 30, entries 0 to 29 would hold days 1 to 30.
        this.activityCalendar = new DayEvents[totalDays];
        for (int i=0;i<totalDays;i++) {
            this.activityCalendar[i] = new DayEvents(i+1, month, year);
        }
        this.aircrafts = new ArrayList<Aircraft>();
        this.airports = new ArrayList<Airport>();
    }

    public int getMonth() {
        return month;
    }

    public Long getYear() {
        return year;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setYear(Long year) { this.year = year; }

    public long getFlyingTime() {
        return flyingTime;
    }

    public void setFlyingTime(long flyingTime) {
        this.flyingTime = flyingTime;
    }

    public long getSimulatorsTime() {
        return simulatorsTime;
    }

    public void setSimulatorsTime(long simulatorsTime) {
        this.simulatorsTime = simulatorsTime;
    }

    public long getNightTime() {
        return nightTime;
    }

    public void setNightTime(long nightTime) {
        this.nightTime = nightTime;
    }

    public int getFlights() {
        return flights;
    }

    public void setFlights(int flights) {
        this.flights = flights;
    }

    public int getSimulators() {
        return simulators;
    }

    public void setSimulators(int simulators) {
        this.simulators = simulators;
    }

    public int getTakeoffs() {
        return takeoffs;
    }

    public void setTakeoffs(int takeoffs) {
        this.takeoffs = takeoffs;
    }

    public int getLandings() {
        return landings;
    }

    public void setLandings(int landings) {
        this.landings = landings;
    }

    public DayEvents[] getActivityCalendar() {
        return activityCalendar;
    }

    public void setActivityCalendar(DayEvents[] activityCalendar) {
        this.activityCalendar = activityCalendar;
    }

    public List<DayEvents> getActivityCalendarAsList() {
        // Arrays.asList gives a fixed-size view backed by the array, so setting an element through
        // the list writes into activityCalendar, while add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(activityCalendar);
    }

    public List<Aircraft> getAircrafts() {
        return aircrafts;
    }

    public void setAircrafts(List<Aircraft> aircrafts) {
        this.aircrafts = aircrafts;
    }

    public List<Airport> getAirports() {
        return airports;
    }

    public void setAirports(List<Airport> airports) {
        this.airports = airports;
    }

    public long getAvgFlightTime() {
        // The zero check returns before the division; otherwise integer division truncates, so a
        // flying time of 250 over 3 flights gives 83.
        if (this.flights == 0) return 0;
        try {
            return this.flyingTime/this.flights;
        } catch (Exception ex) {
            return 0;
        }
    }

    public void addEvent(Event event) {
        // Only the day number is kept, so callers pass only events from this object's month; a day
        // beyond the array's length throws ArrayIndexOutOfBoundsException at the calendar lookup.
        int dayOfEvent = NewTimeUtils.getCalendarDayFromDate(event.getLogDate());
        AircraftsService aircraftsService = AircraftsServiceImpl.getInstance();
        AirportsService airportsService = AirportsServiceImpl.getInstance();

        if (event.getType() == 0) {
            this.flights++;
            this.flyingTime += event.getLength();
            this.nightTime += event.getNightTime();
            this.takeoffs += event.getTakeoffs();
            this.landings += event.getLandings();

            this.activityCalendar[dayOfEvent-1].addFlight(event);

            boolean aircraftFound = false;
            // Linear scan that stops once a match is found; ids are compared with equals, so an
            // aircraft is fetched from the service only the first time its id appears.
            for (int i=0;i<this.aircrafts.size() && !aircraftFound;i++) {
                if (this.aircrafts.get(i).getId().equals(event.getAircraftId())) {
                    aircraftFound = true;
                }
            }
            if (!aircraftFound) {
                Aircraft aircraft = aircraftsService.getById(event.getAircraftId().longValue());
                this.aircrafts.add(aircraft);
            }

            boolean airportFound = false;
            for (int i=0;i<this.airports.size() && !airportFound;i++) {
                if (this.airports.get(i).getIcao().equals(event.getDepPlace())) {
                    airportFound = true;
                }
            }
            if (!airportFound) {
                Airport airport = airportsService.getByIcao(event.getDepPlace());
                this.airports.add(airport);
            }
            // Departure and arrival are checked in separate scans, so a flight that leaves from
            // and returns to the same airport adds it once: the second scan finds the entry the
            // first scan just appended.
            airportFound = false;
            for (int i=0;i<this.airports.size() && !airportFound;i++) {
                if (this.airports.get(i).getIcao().equals(event.getArrPlace())) {
                    airportFound = true;
                }
            }
            if (!airportFound) {
                Airport airport = airportsService.getByIcao(event.getArrPlace());
                this.airports.add(airport);
            }

        } else if (event.getType() == 1) {
            // Simulator sessions count only toward the simulator totals and their day; they add no
            // night time, takeoffs, landings, aircraft or airports.
            this.simulators++;
            this.simulatorsTime += event.getLength();

            this.activityCalendar[dayOfEvent-1].addSimulator(event);
        }
    }

    public int getDaysOfActivity() {
        int retValue = 0;
        // Counts the calendar days whose getFlightTime or getSimTime is non-zero.
        for (DayEvents item : this.activityCalendar) {
            if (item.getFlightTime()!=0 || item.getSimTime()!=0) {
                retValue ++;
            }
        }
        return retValue;
    }
}
