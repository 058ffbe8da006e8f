package com.priveno.flightlogbooklite.sunrisecalculator;

import java.math.BigDecimal;

/**
 * Zenith measures the angle between a point directly above the head (the zenith) and the horizon.
 *
 * <p>
 * For an accurate start and end of <i>day</i> Sunrise and Sunset is according to {@link #OFFICIAL}.
 * For darker times use {@link #CIVIL} (morning / evening twilight),
 *                    {@link #NAUTICAL} (navigation possible) or
 *                    {@link #ASTRONOMICAL} (the sky is dark).</p>
 */
public class Zenith {

    /** Definition of Astronomical Twilight (darkest). */
    public static final Zenith ASTRONOMICAL = new Zenith(108.0);

    /** Definition of Nautical Twilight. */
    public static final Zenith NAUTICAL = new Zenith(102.0);

    /** Definition of Civil Twilight (lightest). */
    public static final Zenith CIVIL = new Zenith(96.0);

    /** Official Sunrise/Sunset. */
    public static final Zenith OFFICIAL = new Zenith(90.8333);

    /**
     * Stored via BigDecimal.valueOf, which uses the double's shortest decimal text, so 90.8333
     * stays exactly 90.8333 rather than its binary approximation.
     */
    private final BigDecimal degrees;

    public Zenith(double degrees) {
        this.degrees = BigDecimal.valueOf(degrees);
    }


    /**
     * BigDecimal is immutable, so the shared constants cannot be altered through this getter.
     */
    public BigDecimal degrees() {
        return degrees;
    }
}
