/*
 * Holds four UsedAirport records taken as the northern, eastern, southern and western extremes,
 * together with a latitude span and a longitude span between them. Nothing is computed here: all
 * six values come from the constructor or the setters, and none are checked for null.
 */
package com.priveno.flightlogbooklite.entities;

/**
 * <p>
 * Simple class to hold information about latitude and longitude extreme points
 * among airports
 * </p>
 */

public class Extremes {

    private UsedAirport northExtreme;
    private UsedAirport eastExtreme;
    private UsedAirport southExtreme;
    private UsedAirport westExtreme;

    /**
     * Stored exactly as passed; nothing here checks it against the coordinates of the north and
     * south airports.
     */
    private double latDistance; // linear in latitude (NORTH-SOUTH extremes)
    private double lonDistance; // linear in longitude (EAST-WEST extremes)

    /**
     * The second argument, estExtreme, is stored as eastExtreme; arguments come in the order
     * north, east, south, west, then the two distances.
     */
    public Extremes(UsedAirport northExtreme, UsedAirport estExtreme, UsedAirport southExtreme, UsedAirport westExtreme, double latDistance, double lonDistance) {
        this.northExtreme = northExtreme;
        this.eastExtreme = estExtreme;
        this.southExtreme = southExtreme;
        this.westExtreme = westExtreme;
        this.latDistance = latDistance;
        this.lonDistance = lonDistance;
    }

    public UsedAirport getNorthExtreme() {
        return northExtreme;
    }

    public void setNorthExtreme(UsedAirport northExtreme) {
        this.northExtreme = northExtreme;
    }

    public UsedAirport getEastExtreme() {
        return eastExtreme;
    }

    public void setEastExtreme(UsedAirport eastExtreme) {
        this.eastExtreme = eastExtreme;
    }

    public UsedAirport getSouthExtreme() {
        return southExtreme;
    }

    public void setSouthExtreme(UsedAirport southExtreme) {
        this.southExtreme = southExtreme;
    }

    public UsedAirport getWestExtreme() {
        return westExtreme;
    }

    public void setWestExtreme(UsedAirport westExtreme) {
        this.westExtreme = westExtreme;
    }

    public double getLatDistance() {
        return latDistance;
    }

    public void setLatDistance(double latDistance) {
        this.latDistance = latDistance;
    }

    public double getLonDistance() {
        return lonDistance;
    }

    public void setLonDistance(double lonDistance) {
        this.lonDistance = lonDistance;
    }

}
