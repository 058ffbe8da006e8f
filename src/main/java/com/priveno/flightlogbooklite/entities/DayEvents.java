package com.priveno.flightlogbooklite.entities;

import com.priveno.flightlogbooklite.utils.NewTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Class that maintains all the Event that occurred on a specific day for
 * statistical purposes.
 */
public class DayEvents {
    // The specific day of the month
    private int dayOfMonth;

    // The specific month
    private int month;

    // The specific year
    private long year;

    // The list of the events
    private List<Event> events;

    // Total flight time that happened this day
    private long flightTime;

    // Total sim time that happened this day
    private long simTime;

    /**
     * Create a new DayEvents specifying the expected Calendar of the day
     *
     * @param date
     */
    public DayEvents(Calendar date) {
        this.dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
        this.month = date.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so January is stored as 0 here.
        this.year = date.get(Calendar.YEAR);
        this.events = new ArrayList<>();
        this.flightTime = 0L;
        this.simTime = 0L;
    }

    /**
     * Create a new DayEvents specifying the actual date it refers to
     *
     * @param day
     * @param month
     * @param year
     */
    public DayEvents(int day, int month, long year) {
        this.dayOfMonth = day;
        this.month = month;
        this.year = year;
        this.events = new ArrayList<>();
        this.flightTime = 0L;
        this.simTime = 0L;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public int getMonth() {
        return month;
    }

    public long getYear() {
        return year;
    }

    public int getDayOfWeek() {
        // The day is passed as one less than dayOfMonth, e.g. 15 is passed as 14, while month and
        // year are passed as stored.
        return NewTimeUtils.getDayOfWeek(dayOfMonth - 1, month, year);
    }

    // type 0 is a flight, type 1 a simulator session; other types are ignored
    public void addEvent(Event e) {
        // Only type 0 (added to flightTime) and type 1 (added to simTime) are kept. Any other type
        // is neither counted nor stored.
        if (e.getType() == 0) {
            flightTime += e.getLength();
        } else if (e.getType() == 1) {
            simTime += e.getLength();
        } else {
            return;
        }
        events.add(e);
    }

    /**
     * No type check is made here or in addSimulator; the event is counted under the method's own
     * total.
     */
    public void addFlight(Event e) {
        flightTime += e.getLength();
        events.add(e);
    }

    public void addSimulator(Event e) {
        simTime += e.getLength();
        events.add(e);
    }

    public long getFlightTime() {
        return flightTime;
    }

    public long getSimTime() {
        return simTime;
    }

    public List<Event> getEvents() {
        return events;
    }

}
