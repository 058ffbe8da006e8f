/*
 * Defines the SQLite schema of the logbook database as table and column name constants, plus one
 * CREATE TABLE statement per table, and creates and upgrades that database through
 * SQLiteOpenHelper. The DAOs build their queries from these constants, so a column name changes in
 * one place. AirportsDaoImpl, for one, selects its columns in the same order as the airports
 * statement declares them and reads them back by position. On a fresh install onCreate runs every
 * statement in DATABASE_CREATE_STATEMENT, which already describes the version 3 schema. On an
 * older install onUpgrade applies only the steps between the stored version and DATABASE_VERSION,
 * so both paths end with the same tables.
 */
package com.priveno.flightlogbooklite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * File name that SQLiteOpenHelper opens or creates in the app's database directory. Changing
	 * it starts a new, empty database rather than upgrading the existing one.
	 */
	public static final String DATABASE_NAME = "flightlogbook_lite";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file, and a lower
	 * stored version triggers onUpgrade. Raising it needs a matching oldVersion branch in
	 * onUpgrade and the same change in the create statements, so that fresh and upgraded installs
	 * end up with identical tables.
	 */
	private static final int DATABASE_VERSION = 3;
	
	
	/**
	 * Every events column besides id is declared TEXT, including times and counters. Under
	 * SQLite's TEXT affinity, numbers written here are stored as text, and comparisons or sorting
	 * on them are textual unless cast: '10' sorts before '9'.
	 */
	public static final String EVENTS_TABLE = "events";
	public static final String EVENTS_ID_COL = "id";
	public static final String EVENTS_CREATIONDATE_COL = "creationDate";
	public static final String EVENTS_TYPE_COL = "type";
	public static final String EVENTS_LOG_DATE_COL = "logDate";
	public static final String EVENTS_LOG_MONTH_COL = "month";
	public static final String EVENTS_LOG_YEAR_COL = "year";
	public static final String EVENTS_LENGTH_COL = "length";
	public static final String EVENTS_DEPARTURE_PLACE_COL = "depPlace";
	public static final String EVENTS_DEPARTURE_TIME_COL = "depTime";
	public static final String EVENTS_ARRIVAL_PLACE_COL = "arrPlace";
	public static final String EVENTS_ARRIVAL_TIME_COL = "arrTime";
	public static final String EVENTS_ACMODELID_COL = "acModelId";
	public static final String EVENTS_AIRCRAFTID_COL = "aircraftId";
	public static final String EVENTS_NAMEPIC_COL = "namePic";
	public static final String EVENTS_TAKEOFF_DAY_COL = "takeoffDay";
	public static final String EVENTS_TAKEOFF_NIGHT_COL = "takeoffNight";
	public static final String EVENTS_LANDING_DAY_COL = "landingDay";
	public static final String EVENTS_LANDING_NIGHT_COL = "landingNight";
	public static final String EVENTS_NIGHT_TIME_COL = "nightTime";
	public static final String EVENTS_IFR_TIME_COL = "ifrTime";
	public static final String EVENTS_SINGLE_ENGINE_TIME_COL = "singleEngineTime";
	public static final String EVENTS_MULTI_ENGINE_TIME_COL = "multiEngineTime";
	public static final String EVENTS_SINGLE_PILOT_TIME_COL = "singlePilotTime";
	public static final String EVENTS_MULTI_PILOT_TIME_COL = "multiPilotTime";
	public static final String EVENTS_PIC_TIME_COL = "picTime";
	public static final String EVENTS_COPILOT_TIME_COL = "coPilotTime";
	public static final String EVENTS_DUAL_TIME_COL = "dualTime";
	public static final String EVENTS_INSTRUCTOR_TIME_COL = "instructorTime";
	public static final String EVENTS_SYNTHETIC_TYPE_COL= "syntheticType";
	public static final String EVENTS_REMARKS_COL= "remarks";

	/**
	 * id uses AUTOINCREMENT, so SQLite hands out ids larger than any the table has held and does
	 * not reuse the id of a deleted event.
	 */
	public static final String EVENTS_CREATE_STATEMENT = 
			"CREATE TABLE IF NOT EXISTS " + EVENTS_TABLE + 
			" (" + EVENTS_ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT" +
			", " + EVENTS_CREATIONDATE_COL + " TEXT" +
			", " + EVENTS_TYPE_COL + " TEXT" +
			", " + EVENTS_LOG_DATE_COL + " TEXT" + 
			", " + EVENTS_LOG_MONTH_COL+ " TEXT" +
			", " + EVENTS_LOG_YEAR_COL + " TEXT" + 
			", " + EVENTS_LENGTH_COL + " TEXT" + 
			", " + EVENTS_DEPARTURE_PLACE_COL + " TEXT" + 
			", " + EVENTS_DEPARTURE_TIME_COL + " TEXT" + 
			"," + EVENTS_ARRIVAL_PLACE_COL + " TEXT" + 
			", " + EVENTS_ARRIVAL_TIME_COL + " TEXT" +						 
			", " + EVENTS_ACMODELID_COL + " TEXT" +
			", " + EVENTS_AIRCRAFTID_COL + " TEXT" +
			", " + EVENTS_NAMEPIC_COL + " TEXT" +
			", " + EVENTS_TAKEOFF_DAY_COL + " TEXT" +
			", " + EVENTS_TAKEOFF_NIGHT_COL + " TEXT" +
			", " + EVENTS_LANDING_DAY_COL + " TEXT" +
			", " + EVENTS_LANDING_NIGHT_COL + " TEXT" +
			", " + EVENTS_NIGHT_TIME_COL + " TEXT" +
			", " + EVENTS_IFR_TIME_COL + " TEXT" +
			", " + EVENTS_SINGLE_ENGINE_TIME_COL + " TEXT" +
			", " + EVENTS_MULTI_ENGINE_TIME_COL + " TEXT" +
			", " + EVENTS_SINGLE_PILOT_TIME_COL + " TEXT" +
			", " + EVENTS_MULTI_PILOT_TIME_COL + " TEXT" +
			", " + EVENTS_PIC_TIME_COL + " TEXT" +
			", " + EVENTS_COPILOT_TIME_COL + " TEXT" +
			", " + EVENTS_DUAL_TIME_COL + " TEXT" +
			", " + EVENTS_INSTRUCTOR_TIME_COL + " TEXT" +
			", " + EVENTS_SYNTHETIC_TYPE_COL + " TEXT" +
			", " + EVENTS_REMARKS_COL + " TEXT" +	
			"); ";	
			
	public static final String ACMODELS_TABLE = "acmodels";
	public static final String ACMODELS_ID_COL = "id";
	public static final String ACMODELS_CREATIONDATE_COL = "creationDate";
	public static final String ACMODELS_CODE_COL = "code";
	public static final String ACMODELS_FULLNAME_COL = "fullName";
	public static final String ACMODELS_MULTIENGINE_COL = "multiEngine";
	public static final String ACMODELS_TOTALHOURS_COL = "totalHours";
	public static final String ACMODELS_LASTUSED_COL = "lastUsed";

	
	/**
	 * multiEngine and id are the only INTEGER columns in this table. A value stored in multiEngine
	 * keeps a numeric type, while totalHours and lastUsed are kept as text.
	 */
	public static final String ACMODELS_CREATE_STATEMENT = 
			"CREATE TABLE IF NOT EXISTS " + ACMODELS_TABLE + 
			" (" + ACMODELS_ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT" +
			", " + ACMODELS_CREATIONDATE_COL + " TEXT" + 
			", " + ACMODELS_CODE_COL + " TEXT" +
			", " + ACMODELS_FULLNAME_COL + " TEXT" + 
			", " + ACMODELS_MULTIENGINE_COL + " INTEGER" + 
			", " + ACMODELS_TOTALHOURS_COL + " TEXT" + 
			", " + ACMODELS_LASTUSED_COL + " TEXT" + 
			"); ";	
					
	public static final String AIRCRAFTS_TABLE = "aircrafts";
	public static final String AIRCRAFTS_ID_COL = "id";
	public static final String AIRCRAFTS_CREATIONDATE_COL = "creationDate";
	public static final String AIRCRAFTS_MODELID_COL = "modelId";
	public static final String AIRCRAFTS_REGISTRATION_COL = "registration";
	public static final String AIRCRAFTS_TOTALHOURS_COL = "totalHours";
	public static final String AIRCRAFTS_TIMESUSED_COL = "timesUsed";
	public static final String AIRCRAFTS_LASTUSED_COL = "lastUsed";
	public static final String AIRCRAFTS_NAME_COL = "name";
	
	
	/**
	 * The name column came in version 3. It is declared last here because onUpgrade adds it with
	 * ALTER TABLE ADD COLUMN, which appends at the end, so column positions match on fresh and
	 * upgraded databases. timesUsed is the only INTEGER data column.
	 */
	public static final String AIRCRAFTS_CREATE_STATEMENT =
			"CREATE TABLE IF NOT EXISTS " + AIRCRAFTS_TABLE + 
			" (" + AIRCRAFTS_ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT" +
			", " + AIRCRAFTS_CREATIONDATE_COL + " TEXT" +
			", " + AIRCRAFTS_MODELID_COL + " TEXT" + 
			", " + AIRCRAFTS_REGISTRATION_COL + " TEXT" +
			", " + AIRCRAFTS_TOTALHOURS_COL + " TEXT" + 
			", " + AIRCRAFTS_TIMESUSED_COL + " INTEGER" + 
			", " + AIRCRAFTS_LASTUSED_COL  + " TEXT" +
			", " + AIRCRAFTS_NAME_COL + " TEXT" +
			"); ";
	
	public static final String STATISTICS_TABLE = "statistics";
	public static final String STATISTICS_YEAR_COL = "year";
	public static final String STATISTICS_FLYING_TIME_COL = "flyingTime";
	public static final String STATISTICS_SIM_TIME_COL = "simTime";
	public static final String STATISTICS_FLIGHTS_COL = "flights";
	public static final String STATISTICS_SIMULATORS_COL = "simulators";
	public static final String STATISTICS_SINGLE_ENGINE_COL = "singleEngineTime";
	public static final String STATISTICS_MULTI_ENGINE_COL = "multiEngineTime";
	public static final String STATISTICS_SINGLE_PILOT_COL = "singlePilotTime";
	public static final String STATISTICS_MULTI_PILOT_COL = "multiPilotTime";
	public static final String STATISTICS_TAKEOFF_DAY_COL = "takeoffDay";
	public static final String STATISTICS_TAKEOFF_NIGHT_COL = "takeoffNight";
	public static final String STATISTICS_LANDING_DAY_COL = "landingDay";
	public static final String STATISTICS_LANDING_NIGHT_COL = "landingNight";
	public static final String STATISTICS_NIGH_TTIME_COL = "nightTime";
	public static final String STATISTICS_IFR_TIME_COL = "ifrTime";
	public static final String STATISTICS_PIC_TIME_COL = "picTime";
	public static final String STATISTICS_COPILOT_TIME_COL = "coPilotTime";
	public static final String STATISTICS_DUAL_TIME_COL = "dualTime";
	public static final String STATISTICS_INSTRUCTOR_TIME_COL = "instructorTime";

	
	/**
	 * year is an INTEGER PRIMARY KEY, which makes it the row id itself. Each year holds at most
	 * one statistics row, and inserting a second row for the same year violates the key.
	 */
	public static final String STATISTICS_CREATE_STATEMENT = 
			"CREATE TABLE IF NOT EXISTS " + STATISTICS_TABLE + 
			" (" + STATISTICS_YEAR_COL + " INTEGER PRIMARY KEY" +
			", " + STATISTICS_FLYING_TIME_COL + " TEXT" +
			", " + STATISTICS_SIM_TIME_COL + " TEXT" +
			", " + STATISTICS_FLIGHTS_COL + " TEXT" +
			", " + STATISTICS_SIMULATORS_COL + " TEXT" +
			", " + STATISTICS_SINGLE_ENGINE_COL + " TEXT" +
			", " + STATISTICS_MULTI_ENGINE_COL + " TEXT" +
			", " + STATISTICS_SINGLE_PILOT_COL + " TEXT" +
			", " + STATISTICS_MULTI_PILOT_COL + " TEXT" +
			", " + STATISTICS_TAKEOFF_DAY_COL + " TEXT" +
			", " + STATISTICS_TAKEOFF_NIGHT_COL + " TEXT" +
			", " + STATISTICS_LANDING_DAY_COL + " TEXT" +
			", " + STATISTICS_LANDING_NIGHT_COL + " TEXT" +
			", " + STATISTICS_NIGH_TTIME_COL + " TEXT" +
			", " + STATISTICS_IFR_TIME_COL + " TEXT" +
			", " + STATISTICS_PIC_TIME_COL + " TEXT" +
			", " + STATISTICS_COPILOT_TIME_COL + " TEXT" +
			", " + STATISTICS_DUAL_TIME_COL + " TEXT" +
			", " + STATISTICS_INSTRUCTOR_TIME_COL + " TEXT" +
			"); ";
	
	
	public static final String LASTDAYS_TABLE = "lastdays";
	public static final String LASTDAYS_ID_COL = "id";
	public static final String LASTDAYS_LOGDATE_COL = "logDate";
	public static final String LASTDAYS_TYPE_COL = "type";
	public static final String LASTDAYS_LENGTH_COL = "length";
	public static final String LASTDAYS_SINGLE_ENGINE_TIME_COL = "singleEngineTime";
	public static final String LASTDAYS_MULTI_ENGINE_TIME_COL = "multiEngineTime";
	public static final String LASTDAYS_SINGLE_PILOT_TIME_COL = "singlePilotTime";
	public static final String LASTDAYS_MULTI_PILOT_TIME_COL = "multiPilotTime";	
	public static final String LASTDAYS_TAKEOFF_DAY_COL = "takeoffDay";
	public static final String LASTDAYS_TAKEOFF_NIGHT_COL = "takeoffNight";
	public static final String LASTDAYS_LANDING_DAY_COL = "landingDay";
	public static final String LASTDAYS_LANDING_NIGHT_COL = "landingNight";
	public static final String LASTDAYS_NIGHT_TIME_COL = "nightTime";
	public static final String LASTDAYS_IFR_TIME_COL = "ifrTime";
	public static final String LASTDAYS_PIC_TIME_COL = "picTime";
	public static final String LASTDAYS_COPILOT_TIME_COL = "coPilotTime";
	public static final String LASTDAYS_DUAL_TIME_COL = "dualTime";
	public static final String LASTDAYS_INSTRUCTOR_TIME_COL = "instructorTime";
	

	/**
	 * id is an INTEGER PRIMARY KEY without AUTOINCREMENT. When no id is supplied, SQLite assigns
	 * one above the current largest. If the row with the largest id is deleted, that id can be
	 * assigned again.
	 */
	public static final String LASTDAYS_CREATE_STATEMENT = 
			"CREATE TABLE IF NOT EXISTS " + LASTDAYS_TABLE + 
			" (" + LASTDAYS_ID_COL + " INTEGER PRIMARY KEY" +
			", " + LASTDAYS_LOGDATE_COL + " TEXT" +
			", " + LASTDAYS_TYPE_COL + " TEXT" +		
			", " + LASTDAYS_LENGTH_COL + " TEXT" + 
			", " + LASTDAYS_SINGLE_ENGINE_TIME_COL + " TEXT" + 
			", " + LASTDAYS_MULTI_ENGINE_TIME_COL + " TEXT" +
			", " + LASTDAYS_SINGLE_PILOT_TIME_COL + " TEXT" + 
			", " + LASTDAYS_MULTI_PILOT_TIME_COL + " TEXT" +
			", " + LASTDAYS_TAKEOFF_DAY_COL + " TEXT" +
			", " + LASTDAYS_TAKEOFF_NIGHT_COL + " TEXT" +
			", " + LASTDAYS_LANDING_DAY_COL + " TEXT" +
			", " + LASTDAYS_LANDING_NIGHT_COL + " TEXT" +
			", " + LASTDAYS_NIGHT_TIME_COL + " TEXT" +
			", " + LASTDAYS_IFR_TIME_COL + " TEXT" +		
			", " + LASTDAYS_PIC_TIME_COL + " TEXT" +
			", " + LASTDAYS_COPILOT_TIME_COL + " TEXT" +
			", " + LASTDAYS_DUAL_TIME_COL + " TEXT" +
			", " + LASTDAYS_INSTRUCTOR_TIME_COL + " TEXT" +
			"); ";

	public static final String AIRPORTS_TABLE = "airports";
	public static final String AIRPORTS_ID_COL = "id";
	public static final String AIRPORTS_NAME_COL = "name";
	public static final String AIRPORTS_CITY_COL = "city";
	public static final String AIRPORTS_COUNTRY_COL = "country";
	public static final String AIRPORTS_IATA_COL = "iata";
	public static final String AIRPORTS_ICAO_COL = "icao";
	public static final String AIRPORTS_LATITUDE_COL = "latitude";
	public static final String AIRPORTS_LONGITUDE_COL = "longitude";
	public static final String AIRPORTS_ALTITUDE_COL = "altitude";
	public static final String AIRPORTS_TIMEZONE_COL = "timezone";
	public static final String AIRPORTS_DAYSAVINGTIME_COL = "daySavingTime";
	public static final String AIRPORTS_TIMEZONENAME = "timeZoneName";

	/**
	 * id has no AUTOINCREMENT and AirportsDaoImpl.create supplies it explicitly, so inserting an
	 * id that already exists is rejected and insert returns -1. Latitude, longitude, altitude and
	 * timezone are TEXT, so AirportsDaoImpl reads them back with getDouble or getFloat, and
	 * numeric comparisons in SQL need CAST(... AS REAL).
	 */
	public static final String AIRPORTS_CREATE_STATEMENT =
			"CREATE TABLE IF NOT EXISTS " + AIRPORTS_TABLE +
			" (" + AIRPORTS_ID_COL + " INTEGER PRIMARY KEY" +
			", " + AIRPORTS_NAME_COL + " TEXT" +
			", " + AIRPORTS_CITY_COL + " TEXT" +
			", " + AIRPORTS_COUNTRY_COL + " TEXT" +
			", " + AIRPORTS_IATA_COL + " TEXT" +
			", " + AIRPORTS_ICAO_COL + " TEXT" +
			", " + AIRPORTS_LATITUDE_COL + " TEXT" +
			", " + AIRPORTS_LONGITUDE_COL + " TEXT" +
			", " + AIRPORTS_ALTITUDE_COL + " TEXT" +
			", " + AIRPORTS_TIMEZONE_COL + " TEXT" +
			", " + AIRPORTS_DAYSAVINGTIME_COL + " TEXT" +
			", " + AIRPORTS_TIMEZONENAME + " TEXT" +
			"); ";

	public static final String USEDAIRPORTS_TABLE = "usedAirports";
	public static final String USEDAIRPORTS_ID_COL = "airportId";
	public static final String USEDAIRPORTS_IATA_COL = "iata";
	public static final String USEDAIRPORTS_ICAO_COL = "icao";
	public static final String USEDAIRPORTS_DEPARTURES_COL = "departures";
	public static final String USEDAIRPORTS_ARRIVALS_COL = "arrivals";
	public static final String USEDAIRPORTS_LASTUSED_COL = "lastUsed";
	public static final String USEDAIRPORTS_PASTUNDEFINEDUSE_COL = "pastUndefinedUse";
	public static final String USEDAIRPORTS_LATITUDE_COL = "latitude";
	public static final String USEDAIRPORTS_LONGITUDE_COL = "longitude";
	public static final String USEDAIRPORTS_NAME_COL = "name";
	public static final String USEDAIRPORTS_CITY_COL = "city";
	public static final String USEDAIRPORTS_COUNTRY_COL = "country";



	/**
	 * Keyed by airportId rather than id, so each airport has at most one row. It repeats iata,
	 * icao, coordinates, name, city and country from the airports table. No constraint links the
	 * two tables, so these copies are kept in step only by the code that writes them.
	 */
	public static final String USEDAIRPORTS_CREATE_STATEMENT =
			"CREATE TABLE IF NOT EXISTS " + USEDAIRPORTS_TABLE +
					" (" + USEDAIRPORTS_ID_COL + " INTEGER PRIMARY KEY" +
					", " + USEDAIRPORTS_IATA_COL + " TEXT" +
					", " + USEDAIRPORTS_ICAO_COL + " TEXT" +
					", " + USEDAIRPORTS_DEPARTURES_COL + " TEXT" +
					", " + USEDAIRPORTS_ARRIVALS_COL + " TEXT" +
					", " + USEDAIRPORTS_LASTUSED_COL + " TEXT" +
					", " + USEDAIRPORTS_PASTUNDEFINEDUSE_COL + " TEXT" +
					"," + USEDAIRPORTS_LATITUDE_COL + " TEXT" +
					", " + USEDAIRPORTS_LONGITUDE_COL + " TEXT" +
					", " + USEDAIRPORTS_NAME_COL + " TEXT" +
					", " + USEDAIRPORTS_CITY_COL + " TEXT" +
					", " + USEDAIRPORTS_COUNTRY_COL + " TEXT" +
					"); ";
	public static final String LICENCES_TABLE = "licences";
	public static final String LICENCES_ID_COL = "id";
	public static final String LICENCES_TYPE_COL = "type";
	public static final String LICENCES_NAME_COL = "name";
	public static final String LICENCES_NOTES_COL = "notes";
	public static final String LICENCES_SPECIALS_COL = "specials";
	public static final String LICENCES_ACHIEVEMENT_DATE_COL = "achievementDate";
	public static final String LICENCES_EXPIRY_DATE_COL = "expiryDate";
	public static final String LICENCES_REMINDER_COL = "reminder";

	/**
	 * The licences table came in version 2. onUpgrade runs this same statement for databases older
	 * than that, and IF NOT EXISTS makes it a no-op where the table is already present.
	 */
	public static final String LICENCES_CREATE_STATEMENT =
			"CREATE TABLE IF NOT EXISTS " + LICENCES_TABLE +
					" (" + LICENCES_ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT" +
					", " + LICENCES_TYPE_COL + " TEXT" +
					", " + LICENCES_NAME_COL + " TEXT" +
					", " + LICENCES_NOTES_COL + " TEXT" +
					", " + LICENCES_SPECIALS_COL + " TEXT" +
					", " + LICENCES_ACHIEVEMENT_DATE_COL + " TEXT" +
					", " + LICENCES_EXPIRY_DATE_COL + " TEXT" +
					", " + LICENCES_REMINDER_COL + " TEXT" +
					"); ";


	/**
	 * onCreate runs these in array order. None of the statements references another table, so the
	 * order carries no dependency. A new table needs its statement here and also in an onUpgrade
	 * branch.
	 */
	public static final String[] DATABASE_CREATE_STATEMENT = {
			EVENTS_CREATE_STATEMENT,
			ACMODELS_CREATE_STATEMENT,
			AIRCRAFTS_CREATE_STATEMENT,
			STATISTICS_CREATE_STATEMENT,
			LASTDAYS_CREATE_STATEMENT,
			AIRPORTS_CREATE_STATEMENT,
			USEDAIRPORTS_CREATE_STATEMENT,
			LICENCES_CREATE_STATEMENT,
	};
	
  /**
   * A null CursorFactory selects the default cursor. The file is not opened here but when a
   * readable or writable database is first requested, and that is also when onCreate or onUpgrade
   * runs.
   */
  public DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
	  
	// SQLiteOpenHelper runs onCreate inside a transaction. If any statement throws, no table is
	// kept and no version is recorded, so the next open tries the whole creation again.
	for (String crt : DATABASE_CREATE_STATEMENT) { 
      db.execSQL(crt);
	}
  }

  /**
   * The steps are separate ifs rather than else-if, so they accumulate: a version 1 database runs
   * the version 2 step and then the version 3 step, while a version 2 database runs only the
   * version 3 step. This runs in one transaction too, so a failing step leaves the database at its
   * old version.
   */
  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// Statements introduced in version 2, executed in array order by the loop below.
		String[] newStatement = {
				LICENCES_CREATE_STATEMENT
		};
	  if (oldVersion < 2) {
		 //add new stuff in version 2
		  for (int i = 0; i < newStatement.length; i++) {
			  sqLiteDatabase.execSQL(newStatement[i]);
		  }
	  }
	  // Only databases created before version 3 reach this step, since fresh ones already get the
	  // name column from AIRCRAFTS_CREATE_STATEMENT. Existing aircraft rows get NULL as their
	  // name.
	  if (oldVersion < 3) {
		  //add name column to aircrafts in version 3
		  sqLiteDatabase.execSQL("ALTER TABLE " + AIRCRAFTS_TABLE + " ADD COLUMN " + AIRCRAFTS_NAME_COL + " TEXT");
	  }
  }

}
