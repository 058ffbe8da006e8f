/*
 * Describes an airport along with its usage: departure and arrival counts, the last time it was
 * used, and a flag for undefined use in the past. Both constructors start the counters at 0; the
 * add and remove methods move them, and isNeverUsed and getTimesUsed read them back. The record
 * can also become an Android Location and can build a display label from its ICAO and IATA codes,
 * in the order chosen in AppearanceSettings.
 */
package com.priveno.flightlogbooklite.entities;

import android.location.Location;

import com.priveno.flightlogbooklite.settings.AppearanceSettings;

public class UsedAirport {
    private Long airportId;
    private String icao;
    private String iata;
    private int arrivals;
    private int departures;
    private Long lastUsed;
    private boolean pastUndefinedUse;
    private Double latitude;
    private Double longitude;
    private String name;
    private String city;
    private String country;

    /**
     * Note the argument order: iata comes before icao. The coordinates arrive as primitives and
     * are boxed into the Double fields, so this constructor never leaves them null.
     */
    public UsedAirport(Long airportId, String iata, String icao, Long lastUsed,
                       boolean usedInPast, double latitude, double longitude, String name, String city, String country) {
        this.airportId = airportId;
        this.iata = iata;
        this.icao = icao;
        this.lastUsed = lastUsed;
        this.pastUndefinedUse = usedInPast;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.city = city;
        this.country = country;

        this.departures = 0;
        this.arrivals = 0;
    }

    /**
     * Leaves codes, coordinates, names and lastUsed null; latitude and longitude must be set
     * before toLocation is called.
     */
    public UsedAirport() {
        this.departures = 0;
        this.arrivals = 0;
    }

    public Long getAirportId() {
        return airportId;
    }

    public void setAirportId(Long airportId) {
        this.airportId = airportId;
    }

    public String getIcao() {
        return icao;
    }

    public void setIcao(String icao) {
        this.icao = icao;
    }

    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public int getArrivals() {
        return arrivals;
    }

    public void setArrivals(int arrivals) {
        this.arrivals = arrivals;
    }

    public void addArrivals(int count) {
        this.arrivals = this.arrivals + count;
    }

    public void removeArrivals(int count) {
        // Subtraction happens only while arrivals is above 0, and the amount is not capped. With 1
        // arrival, removing 3 gives -2; once the count is at 0 or below, further removals do
        // nothing.
        if (this.arrivals > 0) {
            this.arrivals = this.arrivals - count;
        }
    }

    public int getDepartures() {
        return departures;
    }

    public void setDepartures(int departures) {
        this.departures = departures;
    }

    public void addDepartures(int count) {
        this.departures = this.departures + count;
    }

    public void removeDepartures(int count) {
        // Same guard as for arrivals, applied to departures.
        if (this.departures > 0) {
            this.departures = this.departures - count;
        }
    }

    public Long getLastUsed() {
        // Both null and 0 read as "not recorded", so callers get a single null for either.
        if (this.lastUsed == null || this.lastUsed == 0) {
            return null;
        }

        return this.lastUsed;
    }

    public void setLastUsed(Long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public boolean isPastUndefinedUse() {
        return pastUndefinedUse;
    }

    public void setPastUndefinedUse(boolean pastUndefinedUse) {
        this.pastUndefinedUse = pastUndefinedUse;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public boolean isNeverUsed() {
        // An airport counts as used if it has any departure, any arrival, or the past-use flag
        // set.
        return (this.departures == 0 &&
                this.arrivals == 0 &&
                pastUndefinedUse == false);
    }

    public int getTimesUsed() {
        return this.departures + this.arrivals;
    }

    public Location toLocation() {
        // The Location is tagged with the provider name DB. setLatitude and setLongitude take
        // doubles, so a null coordinate throws NullPointerException when unboxed.
        Location location = new Location("DB");
        location.setLatitude(this.latitude);
        location.setLongitude(this.longitude);
        return location;
    }

    //can return code as ICAO/IATA or IATA/ICAO (or only if they are the only ones)
    public String getCodeLabel() {
        //ICAO starting with XX: only the IATA code is shown
        if (this.icao.substring(0, 2).compareTo("XX") == 0) {
            // The XX check above needs icao to be non-null and at least two characters long. In
            // this branch the returned iata may itself be null.
            return this.iata;
        }

        String code;

        //code preference
        String codePref = AppearanceSettings.getInstance().getAirportCode();

        // String.equals is case-sensitive, so any other preference value, including "ICAO", falls
        // through to the IATA-first branch.
        if (codePref.equals("icao")) {
            code = this.icao;

            // Without an IATA code, the ICAO code is returned alone, with no trailing slash.
            if (this.iata != null) {
                code = code + "/" + this.iata;
            }
        }

        else {
            if (this.iata != null) {
                code = this.iata + "/" + this.icao;
            }

            else {
                code = this.icao;
            }
        }

        return code;
    }
}
