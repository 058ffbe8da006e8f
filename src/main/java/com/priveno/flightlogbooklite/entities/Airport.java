/*
 * Serializable value holder for one airport: name, codes, position and time-zone data. It is
 * filled either field by field, through the no-argument constructor and the setters, or all at
 * once through the twelve-argument constructor. The setters store values unchecked. toLocation
 * copies the stored coordinates into an android Location, whose own methods can then be applied to
 * them.
 */
package com.priveno.flightlogbooklite.entities;

import android.location.Location;

import java.io.Serializable;

/**
 * An airport of the airports table. Routes and sectors hold it, so it is Serializable.
 */
public class Airport implements Serializable {

    /**
     * Primitive long, unlike the boxed ids of the other entities, so an airport built with the
     * no-argument constructor has id 0, never null.
     */
    private long id;
    private String name;
    private String city;
    private String country;
    private String iata;
    private String icao;
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * A float, so fractional values are kept as given; the code applies no range check.
     */
    private float timezone;
    private String daySavingTime;
    private String timezoneName;

    /**
     * Leaves numbers at 0 and strings at null until the setters fill them.
     */
    public Airport() {
    }

    /**
     * Each argument is assigned, in order, to the field of the same name; latitude, longitude and
     * altitude are all doubles, so passing them in the wrong order still compiles.
     */
    public Airport(long id, String name, String city, String country, String iata, String icao, double latitude, double longitude, double altitude, float timezone, String daySavingTime, String timezoneName) {
        this.id = id;
        this.name = name;
        this.city = city;
        this.country = country;
        this.iata = iata;
        this.icao = icao;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.timezone = timezone;
        this.daySavingTime = daySavingTime;
        this.timezoneName = timezoneName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public String getIcao() {
        return icao;
    }

    public void setIcao(String icao) {
        this.icao = icao;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getTimezone() {
        return timezone;
    }

    public void setTimezone(float timezone) {
        this.timezone = timezone;
    }

    public String getDaySavingTime() {
        return daySavingTime;
    }

    public void setDaySavingTime(String daySavingTime) {
        this.daySavingTime = daySavingTime;
    }

    public String getTimezoneName() {
        return timezoneName;
    }

    public void setTimezoneName(String timezoneName) {
        this.timezoneName = timezoneName;
    }

    public Location toLocation() {
        // "DB" is only the provider name stored on the Location.
        Location location = new Location("DB");
        location.setLatitude(this.latitude);
        location.setLongitude(this.longitude);
        // Only latitude and longitude are copied; altitude is not set on the Location, so the
        // Location reports no altitude.
        return location;
    }
}
