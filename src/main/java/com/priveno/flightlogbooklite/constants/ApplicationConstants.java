/*
 * Application-wide identity and limit values: name, version string and code, package name, the
 * store link built from it, contact address and numeric limits read elsewhere; two of the numbers
 * are not final.
 */
package com.priveno.flightlogbooklite.constants;

public class ApplicationConstants {

	public static final String APP_NAME = "Flight Logbook LITE";
	
	public static final String APP_VERSION = "1.1.14 LITE";
	
	public static final int APP_VERSION_CODE = 17;
	
	public static int assumedAirportTableSize = 6500;
	
	public static final String APP_PACKAGE_NAME = "com.priveno.flightlogbooklite";
	
	/**
	 * The link is built by appending APP_PACKAGE_NAME, so changing the package name changes it
	 * too.
	 */
	public static final String PLAY_STORE_APP_URL = "https://play.google.com/store/apps/details?id=" + APP_PACKAGE_NAME;
	
	public static final int LITE_VERSION_MAX_STORABLE_ITEMS = 80;
	
	public static final String CONTACT_US_EMAIL_ADDRESS = "info@airfield-records.example";
	
	public static int APPEXECUTIONS_UPGRADEPREMIUM_THREESHOLD = 8; 
	
}
