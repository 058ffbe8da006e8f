/*
 * Collects totals and a per-day breakdown for seven calendar days ending on endDate. The
 * constructor lays out seven DayEvents slots, newest first. addEvent then feeds each flight or
 * simulator event into two places: the running totals and the slot whose day number matches the
 * event's log date. Only endDate shapes the slots; startDate is stored as given and takes no part
 * in them.
 */
package com.priveno.flightlogbooklite.entities;

import com.priveno.flightlogbooklite.utils.NewTimeUtils;

import java.util.Calendar;

public class SevenDaysReport {
    private long startDate;
    private long endDate;
    private long flyingTime;
    private long simulatorsTime;
    private int flights;
    private int simulators;
    private int takeoffs;
    private int landings;
    /**
     * Seven slots: index 0 holds the day of endDate, and each following index is one day earlier.
     */
    private DayEvents[] weekActivity;

    public SevenDaysReport(long startDate, long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.flyingTime = 0;
        this.simulatorsTime = 0;
        this.flights = 0;
        this.simulators = 0;
        this.takeoffs = 0;
        this.landings = 0;

        // One Calendar is stepped back a day at a time. Calendar.add rolls over month ends, so
        // with endDate on the 3rd of a month that follows a 31-day month, the slots hold days 3,
        // 2, 1, 31, 30, 29, 28.
        Calendar endDateCal = Calendar.getInstance();
        endDateCal.setTimeInMillis(endDate);

        this.weekActivity = new DayEvents[7];

        this.weekActivity[0] = new DayEvents(endDateCal);
        endDateCal.add(Calendar.DATE, -1);
        this.weekActivity[1] = new DayEvents(endDateCal);
        endDateCal.add(Calendar.DATE, -1);
        this.weekActivity[2] = new DayEvents(endDateCal);
        endDateCal.add(Calendar.DATE, -1);
        this.weekActivity[3] = new DayEvents(endDateCal);
        endDateCal.add(Calendar.DATE, -1);
        this.weekActivity[4] = new DayEvents(endDateCal);
        endDateCal.add(Calendar.DATE, -1);
        this.weekActivity[5] = new DayEvents(endDateCal);
        endDateCal.add(Calendar.DATE, -1);
        this.weekActivity[6] = new DayEvents(endDateCal);
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getEndDate() {
        return endDate;
    }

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

    public DayEvents[] getWeekActivity() {
        return weekActivity;
    }

    public void setWeekActivity(DayEvents[] weekActivity) {
        this.weekActivity = weekActivity;
    }

    public void addEvent(Event event) {
        // Day number of the event's log date, compared below with each slot's day of month. Any
        // seven consecutive days have distinct day-of-month values, so at most one slot can match.
        int logDay = NewTimeUtils.getCalendarDayFromDate(event.getLogDate());

        //type 0: flight
        if (event.getType() == 0) {
            // Totals grow whether or not a slot matches, so an event outside the seven days still
            // counts here but appears in no day.
            this.flights = this.flights + 1;
            this.flyingTime = this.flyingTime + event.getLength();
            this.takeoffs = this.takeoffs + event.getTakeoffs();
            this.landings = this.landings + event.getLandings();

            boolean found = false;
            int i = 0;

            // Stops at the first slot whose day matches. The match uses the day number only, so an
            // event from another month with the same day number lands in that slot too.
            while (i < this.weekActivity.length && !found) {
                if (this.weekActivity[i].getDayOfMonth() == logDay) {
                    this.weekActivity[i].addFlight(event);
                    found = true;
                }

                i = i + 1;
            }
        }

        //type 1: simulator
        else if (event.getType() == 1) {
            // Mirrors the flight branch for simulator sessions, without takeoffs or landings; an
            // event type other than 0 or 1 changes nothing.
            this.simulators = this.simulators + 1;
            this.simulatorsTime = this.simulatorsTime + event.getLength();

            boolean found = false;
            int i = 0;

            while (i < this.weekActivity.length && !found) {
                if (this.weekActivity[i].getDayOfMonth() == logDay) {
                    this.weekActivity[i].addSimulator(event);
                    found = true;
                }

                i = i + 1;
            }
        }
    }
}
