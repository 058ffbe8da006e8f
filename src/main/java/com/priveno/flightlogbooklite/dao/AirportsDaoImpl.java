package com.priveno.flightlogbooklite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.settings.SystemSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

import static com.priveno.flightlogbooklite.dao.DatabaseHelper.*;

public class AirportsDaoImpl extends AbstractDao implements AirportsDao {

    private static AirportsDao instance;

    /**
     * This projection fixes the column positions that cursorToAirport reads by index. Reorder or
     * extend both together, or fields get values from the wrong columns.
     */
    public static final String [] all_columns = {
            DatabaseHelper.AIRPORTS_ID_COL,
            DatabaseHelper.AIRPORTS_NAME_COL,
            DatabaseHelper.AIRPORTS_CITY_COL,
            DatabaseHelper.AIRPORTS_COUNTRY_COL,
            DatabaseHelper.AIRPORTS_IATA_COL,
            DatabaseHelper.AIRPORTS_ICAO_COL,
            DatabaseHelper.AIRPORTS_LATITUDE_COL,
            DatabaseHelper.AIRPORTS_LONGITUDE_COL,
            DatabaseHelper.AIRPORTS_ALTITUDE_COL,
            DatabaseHelper.AIRPORTS_TIMEZONE_COL,
            DatabaseHelper.AIRPORTS_DAYSAVINGTIME_COL,
            DatabaseHelper.AIRPORTS_TIMEZONENAME
    };

    private AirportsDaoImpl() {
        super(ApplicationContext.get());
    }

    /**
     * get a single instance to access the database
     * @return the shared instance
     */
    public static AirportsDao getInstance() {
        // Created on first call, and every later call returns the same object.
        if (instance == null) {
            instance = new AirportsDaoImpl();
        }
        return instance;
    }

    /**
     * returns a single record by id or null if not found
     * @param id
     * @return single record or null if not found
     */
    @Override
    public Airport getById(long id) {
        Cursor cpc = database.query(AIRPORTS_TABLE,all_columns,DatabaseHelper.AIRPORTS_ID_COL + " = " + id, null, null, null, null);
        Airport ret = null;

        // When several rows share the code, only the first row returned is used.
        if (cpc != null && cpc.moveToFirst()) {
            ret = cursorToAirport(cpc);
        }
        cpc.close();
        return ret;
    }

    /**
     * returns a single record by icao code or null if not found
     * @param icao
     * @return single record or null if not found
     */
    @Override
    public Airport getByIcao(String icao) {
        // String.valueOf on a null icao gives the text "null", so that literal is searched for.
        Cursor cpc = database.query(AIRPORTS_TABLE,all_columns,DatabaseHelper.AIRPORTS_ICAO_COL + " = ?", new String[]{String.valueOf(icao)}, null, null, null);
        Airport ret = null;

        if (cpc != null && cpc.moveToFirst()) {
            ret = cursorToAirport(cpc);
        }
        cpc.close();
        return ret;
    }

    /**
     * returns a single record by iata code or null if not found
     * @param iata
     * @return single record or null if not found
     */
    @Override
    public Airport getByIata(String iata) {
        Cursor cpc = database.query(AIRPORTS_TABLE,all_columns,DatabaseHelper.AIRPORTS_IATA_COL + " = ?", new String[]{String.valueOf(iata)}, null, null, null);
        Airport ret = null;

        if (cpc != null && cpc.moveToFirst()) {
            ret = cursorToAirport(cpc);
        }
        cpc.close();
        return ret;
    }

    /**
     * Update an existing record and performs the needed actions on the settings object
     * @param toUpdate Data to use for the update
     * @return true on success
     */
    @Override
    public boolean update(Airport toUpdate) {

        // The id is left out of the values, so an update never changes the key. The row is picked
        // only by the where clause.
        ContentValues values = new ContentValues();
        //follow the same order as the one in all_columns
        values.put(AIRPORTS_NAME_COL, toUpdate.getName());
        values.put(AIRPORTS_CITY_COL, toUpdate.getCity());
        values.put(AIRPORTS_COUNTRY_COL, toUpdate.getCountry());
        values.put(AIRPORTS_IATA_COL, toUpdate.getIata());
        values.put(AIRPORTS_ICAO_COL, toUpdate.getIcao());
        values.put(AIRPORTS_LATITUDE_COL, toUpdate.getLatitude());
        values.put(AIRPORTS_LONGITUDE_COL, toUpdate.getLongitude());
        values.put(AIRPORTS_ALTITUDE_COL, toUpdate.getAltitude());
        values.put(AIRPORTS_TIMEZONE_COL, toUpdate.getTimezone());
        values.put(AIRPORTS_DAYSAVINGTIME_COL, toUpdate.getDaySavingTime());
        values.put(AIRPORTS_TIMEZONENAME, toUpdate.getTimezoneName());
        // The settings timestamp is touched only when at least one row changed.
        if (database.update(AIRPORTS_TABLE, values, AIRPORTS_ID_COL + "=" + toUpdate.getId(), null) > 0) {
            SystemSettings.getInstance().setLastUpdate();
            return true;
        }
        return false;
    }

    /**
     * creates a new record and performs the needed actions on the settings object
     * @param toInsert data to insert in the database
     * @return inserted id or -1 in case of errors
     */
    @Override
    public long create(Airport toInsert) {

        ContentValues values = new ContentValues();
        //follow same order as all_columns
        values.put(AIRPORTS_ID_COL, toInsert.getId());
        values.put(AIRPORTS_NAME_COL, toInsert.getName());
        values.put(AIRPORTS_CITY_COL, toInsert.getCity());
        values.put(AIRPORTS_COUNTRY_COL, toInsert.getCountry());
        values.put(AIRPORTS_IATA_COL, toInsert.getIata());
        values.put(AIRPORTS_ICAO_COL, toInsert.getIcao());
        values.put(AIRPORTS_LATITUDE_COL, toInsert.getLatitude());
        values.put(AIRPORTS_LONGITUDE_COL, toInsert.getLongitude());
        values.put(AIRPORTS_ALTITUDE_COL, toInsert.getAltitude());
        values.put(AIRPORTS_TIMEZONE_COL, toInsert.getTimezone());
        values.put(AIRPORTS_DAYSAVINGTIME_COL, toInsert.getDaySavingTime());
        values.put(AIRPORTS_TIMEZONENAME, toInsert.getTimezoneName());
        long insertId =  database.insert(AIRPORTS_TABLE, null, values);
        // Runs even when insert returned -1.
        SystemSettings.getInstance().setLastUpdate();
        return insertId;
    }


    /**
     * deletes a single record and performs actions on the setting objects
     * @param id the id of the record to delete
     * @return number of deleted records
     */
    @Override
    public int delete(long id) {

        int ret =  database.delete(AIRPORTS_TABLE, AIRPORTS_ID_COL + "=" + id, null);
        // Runs even when no row matched and 0 is returned.
        SystemSettings.getInstance().setLastUpdate();
        return ret;
    }

    /**
     * returns a list of all available records
     * @return list of all available records
     */
    @Override
    public List<Airport> list(){
        Cursor cpc = database.query(AIRPORTS_TABLE,all_columns,null, null, null, null, null);
        // On an empty table isAfterLast is already true, so the loop is skipped and an empty list
        // is returned.
        cpc.moveToFirst();

        List<Airport> ret = new ArrayList<>();
        while (!cpc.isAfterLast()) {
            ret.add(cursorToAirport(cpc));
            cpc.moveToNext();
        }
        cpc.close();
        return ret;
    }

    /**
     * search all airports by name, icao, iata, city
     * @param text text to match (partially or full) with icao, iata, city or name
     * @return list of airports found, empty list in case of no matches, all airports if text is null
     */
    @Override
    public List<Airport> search(String text) {
        // A null text returns every airport through list(), which applies no sort order.
        if (text == null) return list();

        //by icao, iata, city, name
        String escaped = text.replace("\'", "''"); //escape single quote
        // Matches the text anywhere in any of the four columns. SQLite's LIKE ignores case for
        // ASCII letters.
        String where = AIRPORTS_ICAO_COL + " LIKE '%" + escaped + "%' OR " +
                AIRPORTS_IATA_COL + " LIKE '%" + escaped + "%' OR " +
                AIRPORTS_CITY_COL + " LIKE '%" + escaped + "%' OR " +
                AIRPORTS_NAME_COL + " LIKE '%" + escaped + "%'";
        // The seventh argument sorts the results by icao code. The final null means no row limit.
        Cursor cpc = database.query(AIRPORTS_TABLE, all_columns,
                where,
                null, null, null, AIRPORTS_ICAO_COL, null);
        cpc.moveToFirst();

        List<Airport> ret = new ArrayList<>();
        while (!cpc.isAfterLast()) {
            ret.add(cursorToAirport(cpc));
            cpc.moveToNext();
        }
        cpc.close();
        return ret;
    }



    /**
     * translates the content of the cursor pointing to a single record and returns a data object
     * @param cursor database cursor
     * @return returns a data object
     */
    private Airport cursorToAirport(Cursor cursor) {
        Airport toRet = new Airport();
        // Columns are read by position, so they must stay in all_columns order: index 0 is the id
        // and index 11 the timezone name. Moving or adding a column shifts every later index.
        int i = 0;
        toRet.setId(cursor.getLong(i++));
        toRet.setName(cursor.getString(i++));
        toRet.setCity(cursor.getString(i++));
        toRet.setCountry(cursor.getString(i++));
        toRet.setIata(cursor.getString(i++));
        toRet.setIcao(cursor.getString(i++));
        toRet.setLatitude(cursor.getDouble(i++));
        toRet.setLongitude(cursor.getDouble(i++));
        toRet.setAltitude(cursor.getDouble(i++));
        // The timezone column is declared TEXT, so getFloat relies on SQLite converting the stored
        // text to a number.
        toRet.setTimezone(cursor.getFloat(i++));
        toRet.setDaySavingTime(cursor.getString(i++));
        toRet.setTimezoneName(cursor.getString(i++));
        return toRet;
    }

    /**
     * wraps a column in a cast to REAL
     * @param column column name
     * @return the cast expression
     */
    private String castedNumericCol(String column){
        // Casting compares TEXT-stored numbers numerically. As text, '10' sorts before '9'.
        return "CAST(" + column + " AS REAL)";
    }
}
