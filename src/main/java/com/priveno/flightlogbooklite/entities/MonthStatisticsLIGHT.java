/*
 * Holds one month's flight and simulator counts and times as plain counters, which callers either
 * set outright or raise through the add methods, plus an optional list of the month's events. It
 * never reads events itself and fetches nothing from services, so every total is whatever the
 * callers put in.
 */
package com.priveno.flightlogbooklite.entities;

import java.util.List;

public class MonthStatisticsLIGHT {

    private int month;
    private long year;
    private long flyingTime;
    private long simulatorsTime;
    private int flights;
    private int simulators;
    private int takeoffs;
    private int landings;
    /**
     * Not created by the constructor, so getEventsList returns null until setEventsList is called.
     */
    private List<Event> eventsList;

    public MonthStatisticsLIGHT(int month, long year) {
        super();
        this.month = month;
        this.year = year;
        this.flyingTime = 0;
        this.simulatorsTime = 0;
        this.flights = 0;
        this.simulators = 0;
        this.takeoffs = 0;
        this.landings = 0;
    }

    public int getMonth() {
        return month;
    }

    public Long getYear() {
        return year;
    }

    public void setYear(Long year) { this.year = year; }

    public long getFlyingTime() {
        return flyingTime;
    }

    public void setFlyingTime(long flyingTime) {
        this.flyingTime = flyingTime;
    }

    /**
     * Adds to the running total instead of replacing it; a later setFlyingTime call discards
     * everything added before it.
     */
    public void addFlyingTime(long flyingTime) {
        this.flyingTime += flyingTime;
    }

    public long getSimulatorsTime() {
        return simulatorsTime;
    }

    public void setSimulatorsTime(long simulatorsTime) {
        this.simulatorsTime = simulatorsTime;
    }

    public void addSimulatorsTime(long simulatorsTime) {
        this.simulatorsTime += simulatorsTime;
    }

    public int getFlights() {
        return flights;
    }

    public void setFlights(int flights) {
        this.flights = flights;
    }

    public void addFlights(int flights) {
        this.flights += flights;
    }

    public int getSimulators() {
        return simulators;
    }

    public void setSimulators(int simulators) {
        this.simulators = simulators;
    }

    public void addSimulators(int simulators) {
        this.simulators+=simulators;
    }

    public int getTakeoffs() {
        return takeoffs;
    }

    public void setTakeoffs(int takeoffs) {
        this.takeoffs = takeoffs;
    }

    public void addTakeoffs(int takeoffs) {
        this.takeoffs += takeoffs;
    }

    public int getLandings() {
        return landings;
    }

    public void setLandings(int landings) {
        this.landings = landings;
    }

    public void addLandings(int landings) { this.landings+=landings; }

    public void setEventsList(List<Event> eventsList) {
        this.eventsList = eventsList;
    }

    public List<Event> getEventsList() {
        return this.eventsList;
    }

    public long getAvgFlightTime() {
        // Returns 0 when no flights were counted; otherwise integer division truncates, so a
        // flying time of 100 over 3 flights gives 33.
        if (this.flights == 0) return 0;
        try {
            return this.flyingTime/this.flights;
        } catch (Exception ex) {
            return 0;
        }
    }
}
