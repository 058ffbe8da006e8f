/*
 * Holds the source address for airport updates and the "airports" key string used with it.
 */
package com.priveno.flightlogbooklite.constants;

public class AirportsUpdateConstants {

	public static final String AIRPORTSUPDATE_URL = "https://www.airfield-records.example/airports.html";
	
	public static final String AIRPORTSUPDATE_KEY_AIRPORTS = "airports";
	
}
