/*
 * Integer codes that tell flight and simulator entries apart from their past-summary counterparts.
 */
package com.priveno.flightlogbooklite.constants;

public class EventType {

	public static final int FLIGHT = 0;
	public static final int SIMULATOR = 1;
	public static final int PAST_FLIGHTS_SUMMARY = 3;
	public static final int PAST_SIMULATORS_SUMMARY = 4;
	
}
