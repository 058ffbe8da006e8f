package com.priveno.flightlogbooklite.entities;

import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;
import com.priveno.flightlogbooklite.utils.EventFlightMiniDateComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Undirected pairing of two airports, with each direction tracked as its own Sector.
 */
public class Route implements Serializable {

    private Airport aptA;
    private Airport aptB;
    private double distance;
    private Sector sectorAtoB;
    private Sector sectorBtoA;

    /**
     * The end order is fixed so that both argument orders build the same route. The base airport
     * goes first; failing that, the more used airport. If use is equal, the lexically smaller ICAO
     * goes first: "AAAA" before "BBBB".
     */
    public Route(String icaoA, String icaoB) {
        super();
        boolean aSet = false;

        //First and foremost, check if one of these airports is our pilot airport base
        Airport base = PersonalInfoSettings.getInstance().getPilotBase();
        if (base != null) {
            if (base.getIcao().equals(icaoA)) {
                //icaoA is the base, place it in aptA (left)
                this.aptA = AirportsServiceImpl.getInstance().getByIcao(icaoA);
                this.aptB = AirportsServiceImpl.getInstance().getByIcao(icaoB);
                aSet = true;
            } else if (base.getIcao().equals(icaoB)) {
                //icaoB is the base, place it in aptA (left)
                this.aptA = AirportsServiceImpl.getInstance().getByIcao(icaoB);
                this.aptB = AirportsServiceImpl.getInstance().getByIcao(icaoA);
                aSet = true;
            }
        }

        //If neither airport is the pilot's base,
        //place the most used airport to left (Route point A)
        if (aSet == false) {
            // Times used decides the order only when the pilot base is unset or matches neither
            // end.
            UsedAirport usedAirportA = UsedAirportsServiceImpl.getInstance().getByIcao(icaoA);
            UsedAirport usedAirportB = UsedAirportsServiceImpl.getInstance().getByIcao(icaoB);

            if (usedAirportA.getTimesUsed() > usedAirportB.getTimesUsed()) {
                //Airport A used more, set as A
                this.aptA = AirportsServiceImpl.getInstance().getByIcao(icaoA);
                this.aptB = AirportsServiceImpl.getInstance().getByIcao(icaoB);
                aSet = true;
            } else if (usedAirportA.getTimesUsed() < usedAirportB.getTimesUsed()) {
                //Airport B used more, set as A
                this.aptA = AirportsServiceImpl.getInstance().getByIcao(icaoB);
                this.aptB = AirportsServiceImpl.getInstance().getByIcao(icaoA);
                aSet = true;
            }
        }

        //If neither airport is the pilot's base and both were used the exact same number of times,
        //Place the alphabetically minor to left (Route point A)
        if (!aSet) {
            // compareTo is case-sensitive and lexical. Equal codes take the else branch, which
            // gives the same result.
            if (icaoA.compareTo(icaoB) < 0){
                //icaoA string is "less than" icaoB string
                this.aptA = AirportsServiceImpl.getInstance().getByIcao(icaoA);
                this.aptB = AirportsServiceImpl.getInstance().getByIcao(icaoB);
            } else {
                //icaoA string is "greater than" icaoB string
                this.aptA = AirportsServiceImpl.getInstance().getByIcao(icaoB);
                this.aptB = AirportsServiceImpl.getInstance().getByIcao(icaoA);
            }
        }

        //Calculate distance
        this.distance = this.aptA.toLocation().distanceTo(aptB.toLocation());

        // Both directions are created up front, so counts and times read 0 until flights are
        // added. Each Sector computes its own distance again.
        this.sectorAtoB = new Sector(aptA.getIcao(), aptB.getIcao());
        this.sectorBtoA = new Sector(aptB.getIcao(), aptA.getIcao());
    }

    /*********************
        Getters setters
    *********************/
    public Airport getAptA() {
        return aptA;
    }
    public void setAptA(Airport aptA) {
        this.aptA = aptA;
    }

    public Airport getAptB() {
        return aptB;
    }
    public void setAptB(Airport aptB) {
        this.aptB = aptB;
    }

    public double getRouteDistance() {
        return distance;
    }
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public Sector getSectorAtoB() {
        return sectorAtoB;
    }
    public void setSectorAtoB(Sector sectorAtoB) {
        this.sectorAtoB = sectorAtoB;
    }

    public Sector getSectorBtoA() {
        return sectorBtoA;
    }
    public void setSectorBtoA(Sector sectorBtoA) {
        this.sectorBtoA = sectorBtoA;
    }

    public long getAvgRouteTime() {
        try {
            // With no flights, the long division throws ArithmeticException and 0 is returned.
            // Otherwise the result truncates: 250 over 3 gives 83.
            return (this.getTotalTime()/this.getTimesFlown());
        } catch (Exception e) {
            return 0;
        }
    }

    public int getTimesFlown() {
        return this.sectorAtoB.getTimesFlown() + this.sectorBtoA.getTimesFlown();
    }

    public long getTotalTime() {
        return this.sectorAtoB.getTotalTime() + this.sectorBtoA.getTotalTime();
    }

    public void addSector(Event event) {
        //Add flight to correct sector
        if (event.getDepPlace().equals(aptA.getIcao())) {
            this.sectorAtoB.addFlight(event);
        } else {
            this.sectorBtoA.addFlight(event);
        }
    }

    public double getGlobalDistanceConvered() {
        // Distance times flights in both directions: 500 times 6 flights gives 3000, in the same
        // units as distance.
        return this.distance * this.getTimesFlown();
    }

    public List<EventFlightMini> getFlightsList() {
        List<EventFlightMini> listAtoB = this.sectorAtoB.getFlights();
        List<EventFlightMini> listBtoA = this.sectorBtoA.getFlights();
        // A new list, so the merge and the date sort do not change either sector's own list.
        List<EventFlightMini> retList = new ArrayList<>(listAtoB);
        retList.addAll(listBtoA);
        Collections.sort(retList, new EventFlightMiniDateComparator());
        return retList;
    }
}
