/*
 * Names the settings store and lists the key strings and allowed value strings for every stored
 * setting: display formats and units, pilot details, database and backup actions, one-time popup
 * flags, usage statistics, time format and the first-start wizard. Each group pairs a key constant
 * with the value constants it may hold, and the *_default constants pick one of those values, so
 * readers and writers of a setting must use the same key and value strings. Every key except the
 * time-format one starts with "lite_".
 */
package com.priveno.flightlogbooklite.constants;

public class SettingsConstants {

	public static final String PREFERENCES_NAME  = "flightlogbookLitePreferences";
	
	/**
	 * The two format values are day-first and month-first patterns in the usual date-pattern
	 * letters (dd day, MM month, yyyy four-digit year).
	 */
	public static final String PREFERENCES_DATE_FORMAT  = "lite_dateFormat";
	public static final String PREFERENCES_DATE_FORMAT_TYPE1 = "dd/MM/yyyy";
	public static final String PREFERENCES_DATE_FORMAT_TYPE2 = "MM/dd/yyyy";
			
	/**
	 * The default points at TYPE1, so a missing setting shows dates day-first.
	 */
	public static final String PREFERENCES_DATE_FORMAT_default = PREFERENCES_DATE_FORMAT_TYPE1;
	
	public static final String PREFERENCES_ALTITUDE_UNIT  = "lite_altitudeUnit";
	/**
	 * The altitude default is the literal "FEET", the same string as
	 * PREFERENCES_DISTANCE_UNIT_FEET.
	 */
	public static final String PREFERENCES_ALTITUDE_UNIT_default = "FEET";
	
	public static final String PREFERENCES_DISTANCE_UNIT = "lite_distanceUnit";
	public static final String PREFERENCES_DISTANCE_UNIT_MILES = "MILES";
	public static final String PREFERENCES_DISTANCE_UNIT_KILOMETERS = "KILOMETERS";
	public static final String PREFERENCES_DISTANCE_UNIT_NAUTICAL_MILES = "NAUTICAL_MILES";
	public static final String PREFERENCES_DISTANCE_UNIT_METERS = "METERS";
	public static final String PREFERENCES_DISTANCE_UNIT_FEET = "FEET";
	
	/**
	 * The distance default resolves to "METERS" through the METERS constant.
	 */
	public static final String PREFERENCES_DISTANCE_UNIT_default = PREFERENCES_DISTANCE_UNIT_METERS;
	
	/**
	 * The key holds either "icao" or "iata", and the default resolves to "iata".
	 */
	public static final String PREFERENCES_AIRPORT_CODE = "lite_airportStyle";
	public static final String PREFERENCES_AIRPORT_CODE_ICAO  = "icao";
	public static final String PREFERENCES_AIRPORT_CODE_IATA  = "iata";
	public static final String PREFERENCES_AIRPORT_CODE_default = PREFERENCES_AIRPORT_CODE_IATA;
	
	/**
	 * Keys for free-text pilot details, one key per field.
	 */
	public static final String PREFERENCES_PERSONALINFO_NAME     = "lite_pilotName";
	public static final String PREFERENCES_PERSONALINFO_EMAIL    = "lite_pilotEmail";
	public static final String PREFERENCES_PERSONALINFO_RANK     = "lite_pilotRank";
	public static final String PREFERENCES_PERSONALINFO_AIRLINE     = "lite_pilotAirline";
	public static final String PREFERENCES_PERSONALINFO_BASE     = "lite_pilotBase";
	public static final String PREFERENCES_PERSONALINFO_ADDRESS     = "lite_homeAddress";
	public static final String PREFERENCES_PERSONALINFO_LICENCE     = "lite_pilotLicence";
	
	/**
	 * Keys for database export, import and erase, the Dropbox token and the last backup time.
	 */
	public static final String PREFERENCES_DATABASE_EXPORT = "lite_dbExport";
	public static final String PREFERENCES_DATABASE_IMPORT = "lite_dbImport";
	public static final String PREFERENCES_DATABASE_ERASE = "lite_dbErase";
	public static final String PREFERENCES_DROPBOX_TOKEN = "lite_dropboxToken";
	public static final String PREFERENCES_BACKUP_LASTDATE = "lite_lastBackupDate";
	
	/**
	 * Keys for popup and message flags; each flag is stored separately, so turning one off leaves
	 * the others unchanged.
	 */
	public static final String PREFERENCES_POPUP_HOMEPAGE_WELCOME = "lite_show_popUpHomePageWelcome";
	public static final String PREFERENCES_POPUP_HOMEPAGE_PASTSUMMARIES = "lite_show_popUpHomePagePastSummay";
	public static final String PREFERENCES_POPUP_AIRCRAFT_EDITWARN = "lite_show_popUpAircraftEditWarn";
	public static final String PREFERENCES_POPUP_AIRPORT_PAST_UNDEFINED = "lite_show_popUpAirportPastUndefined";
	public static final String PREFERENCES_POPUP_RATEAPP = "lite_displayRateAppMessage";
	public static final String PREFERENCES_POPUP_STATISTICS = "lite_show_popUpStatistics";
	public static final String PREFERENCES_POPUP_PASTSUMMARIES = "lite_show_popUpPastSummay";
	public static final String PREFERENCES_POPUP_HANGAR = "lite_show_popUpHangar";
	public static final String  PREFERENCES_POPUP_UTC_MESSAGE = "lite_show_utcMessage";
	
	public static final String PREFERENCES_APPVERSION_SEQUENCE_NUMBER = "lite_appVersionSequenceId"; 
	
	/**
	 * Keys for usage counters and times: number of app runs, last data change and last flight.
	 */
	public static final String PREFERENCES_STATISTICS_APPEXECUTIONS = "lite_appExecutions";
	public static final String PREFERENCES_STATISTICS_LASTUPDATE = "lite_lastUpdate";
	public static final String PREFERENCES_STATISTICS_LASTFLIGHT = "lite_lastFlight";
	
	/**
	 * Time-format setting; its value is either "local" or "utc".
	 */
	public static final String PREFERENCE_TIME_DEFAULT_FORMAT = "defaultTimeFormat";	
	public static final String PREFERENCE_TIME_DEFAULT_FORMAT_LOCAL = "local";
	public static final String PREFERENCE_TIME_DEFAULT_FORMAT_UTC = "utc";
	
	public static final String PREFERENCES_WIZARD_FIRSTSTART = "lite_wizFirstStart";
	
	
}
