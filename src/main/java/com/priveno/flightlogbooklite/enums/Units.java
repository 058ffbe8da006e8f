/*
 * Unit constants pair a conversion factor with a display abbreviation; METERS_SEC and METERS have
 * factor 1, so the other speed and length factors scale from them.
 */
package com.priveno.flightlogbooklite.enums;

public enum Units {
    METERS_SEC(1,"m/s"),
    KILOMETERS_HOUR(3.6,"km/h"),
    MILES_HOUR(2.237,"mi/h"),
    KNOTS(1.94,"kt"),
    METERS(1,"m"),
    KILOMETERS(0.001,"km"),
    MILES(0.000621,"mil"),
    FEET(3.28,"ft"),
    NAUTICAL_MILES(0.000539,"NM");

    /**
     * Amount of this unit in one base unit, for example 3.6 km/h per 1 m/s or 3.28 ft per 1 m.
     */
    private final double conversionRate;
    private final String abbreviation;

    /**
     * The constructor to associate Units' fields to the constant
     */
    Units(double conversionRate, String abbreviation) {
        this.conversionRate = conversionRate;
        this.abbreviation = abbreviation;
    }

    public double getConversionRate() {return this.conversionRate;}
    public String getAbbreviation() {
        return this.abbreviation;
    }
}
