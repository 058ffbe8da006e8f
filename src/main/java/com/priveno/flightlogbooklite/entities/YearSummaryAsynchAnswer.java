/*
 * Carries the result of one year summary as a single object: the constructor takes all seven parts
 * at once and the getters hand them back. There are no setters, so the fields are set only through
 * the constructor. The lists are stored and returned as the same references, so changes made to
 * them by either side show through.
 */
package com.priveno.flightlogbooklite.entities;

import java.util.List;

/**
 * What YearSummaryBuildTask hands back to YearStatisticsActivity: the year totals, the monthly
 * breakdown, the longest flight, and the routes, airports, aircraft and countries flown that year.
 */
public class YearSummaryAsynchAnswer {

    private Statistics yearStatistics;
    private List<MonthStatisticsLIGHT> monthStatistics;
    private Event longestFlight;
    private List<Route> routes;
    private List<Airport> airports;
    private List<Aircraft> aircrafts;
    private List<String> countries;

    /**
     * Takes the seven parts in a fixed order and stores each as given, with no null checks; any of
     * them may come back null.
     */
    public YearSummaryAsynchAnswer(Statistics yearStatistics, List<MonthStatisticsLIGHT> monthStatistics, Event longestFlight, List<Route> routes, List<Airport> airports, List<Aircraft> aircrafts, List<String> countries) {
        this.yearStatistics = yearStatistics;
        this.monthStatistics = monthStatistics;
        this.longestFlight = longestFlight;
        this.routes = routes;
        this.airports = airports;
        this.aircrafts = aircrafts;
        this.countries = countries;
    }

    public Statistics getYearStatistics() {
        return yearStatistics;
    }

    public List<MonthStatisticsLIGHT> getMonthStatistics() {
        return monthStatistics;
    }

    public Event getLongestFlight() {
        return longestFlight;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public List<Airport> getAirports() {
        return airports;
    }

    public List<Aircraft> getAircrafts() {
        return aircrafts;
    }

    public List<String> getCountries() {
        return countries;
    }
}
