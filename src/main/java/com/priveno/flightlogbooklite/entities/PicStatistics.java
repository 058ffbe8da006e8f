/*
 * Groups flights under one name, keeping the added flights in order along with a running sum of
 * their lengths.
 */
package com.priveno.flightlogbooklite.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicStatistics implements Serializable {
    private String picName;
    private List<Event> flights;
    private long totalFlightTime;

    public PicStatistics(String picName) {
        super();
        this.picName = picName;
        this.flights = new ArrayList<Event>();
        this.totalFlightTime = 0;
    }

    public String getPicName() {
        return this.picName;
    }

    public List<Event> getFlights() {
        return this.flights;
    }

    public long getTotalFlightTime() {
        return this.totalFlightTime;
    }

    public int getTotalFlights() {
        if (this.flights != null) {
            return this.flights.size();
        } else {
            return 0;
        }
    }

    public void addFlight(Event flight) {
        // totalFlightTime matches the list only while flights are added here, since getFlights
        // hands out the internal list itself.
        this.flights.add(flight);
        this.totalFlightTime += flight.getLength();
    }
}
