/*
 * Holds a latitude and longitude pair as BigDecimal values, built or replaced from either decimal
 * strings or doubles.
 */
package com.priveno.flightlogbooklite.sunrisecalculator;

import java.math.BigDecimal;

/**
 * Wrapper for location, latitude and longitude data
 */
public class Location {
    private BigDecimal latitude;
    private BigDecimal longitude;

    /**
     * Strings are parsed exactly, so "45.5" becomes exactly 45.5. Text that is not a valid decimal
     * throws NumberFormatException.
     */
    public Location(String latitude, String longitude) {
        this.latitude = new BigDecimal(latitude);
        this.longitude = new BigDecimal(longitude);
    }

    /**
     * new BigDecimal(double) keeps the full binary value, so 0.1 becomes a long expansion rather
     * than 0.1.
     */
    public Location(double latitude, double longitude) {
        this.latitude = new BigDecimal(latitude);
        this.longitude = new BigDecimal(longitude);
    }

    public BigDecimal getLatitude() {return latitude;}
    public BigDecimal getLongitude() {return longitude;}

    public void setLocation(String latitude, String longitude) {
        this.latitude = new BigDecimal(latitude);
        this.longitude = new BigDecimal(longitude);
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = new BigDecimal(latitude);
        this.longitude = new BigDecimal(longitude);
    }
}
