/*
 * Represents one directed leg between two ICAO codes. Its distance is computed once at
 * construction from the two airports looked up through the airport service, and each flown leg
 * added to it is stored as an EventFlightMini. Counts, totals and averages are recomputed from
 * that list on every call.
 */
package com.priveno.flightlogbooklite.entities;

import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.utils.EventFlightMiniDateComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Sector implements Serializable {

    private String depPlace;
    private String arrPlace;
    private double distance;
    private List<EventFlightMini> flights;

    public Sector(String depPlace, String arrPlace) {
        super();
        this.depPlace = depPlace;
        this.arrPlace = arrPlace;
        //Calculate distance
        Airport dep = AirportsServiceImpl.getInstance().getByIcao(this.depPlace);
        Airport arr = AirportsServiceImpl.getInstance().getByIcao(this.arrPlace);
        // Computed only here, so later changes to the airport records do not update it.
        this.distance = dep.toLocation().distanceTo(arr.toLocation());
        //Instance array
        this.flights = new ArrayList<>();
    }

    public String getDepPlace() {
        return depPlace;
    }

    public String getArrPlace() {
        return arrPlace;
    }

    public double getDistance() {
        return distance;
    }

    public List<EventFlightMini> getFlights() {
        // Sorts the stored list in place by date on every call and returns it directly, so callers
        // can change the internal list.
        Collections.sort(this.flights, new EventFlightMiniDateComparator());
        return this.flights;
    }

    public int getTimesFlown() {
        return this.flights.size();
    }

    public long getAvgTime() {
        try {
            // Integer division by the number of flights; an empty sector throws
            // ArithmeticException, which the catch turns into 0.
            return (this.getTotalTime()/this.flights.size());
        } catch (Exception e) {
            return 0;
        }
    }

    public long getTotalTime() {
        long time = 0;
        for (EventFlightMini flight : this.flights) {
            time += flight.getLength();
        }
        return time;
    }

    public void addFlight(Event flight) {
        // Keeps only these eight values, not the Event itself.
        EventFlightMini flightMini = new EventFlightMini(
                flight.getId(),
                flight.getLogDate(),
                flight.getDepPlace(),
                flight.getArrPlace(),
                flight.getLength(),
                flight.getAcModelId(),
                flight.getAircraftId(),
                flight.getNamePic()
        );
        this.flights.add(flightMini);
    }
}
