/*
 * Reads and writes rows of the usedAirports table and turns each row into a UsedAirport object,
 * using the database handle inherited from AbstractDao. Callers reach one shared instance through
 * getInstance, which builds it on the first call with the application context. Every full-row
 * query reads the columns in the order of all_columns, and cursorToUsedAirport reads them back by
 * position, so both must list the same twelve columns in the same order. Each write (create,
 * update and delete) also stamps SystemSettings through setLastUpdate; update does so only when a
 * row actually changed.
 */
package com.priveno.flightlogbooklite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.settings.SystemSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The Implementation of {@link UsedAirportsDao} interface. Never instantiate
 * this class, to get a copy of it use the following code:<br />
 * <code>
 * UsedAirportsDao uaDao = UsedAirportsDaoImpl.getInstance();
 * </code>
 * <p/>
 * The class applies the Singleton pattern, so just one instance can run at each
 * time.
 */
public class UsedAirportsDaoImpl extends AbstractDao implements UsedAirportsDao {

    /**
     * Holds the shared instance; it stays null until getInstance first runs.
     */
    private static UsedAirportsDao instance;
    /**
     * Column order matters: cursorToUsedAirport reads index 0 as airportId through index 11 as
     * country, so adding or reordering a name here must be matched there.
     */
    public static final String[] all_columns = {"airportId", "iata", "icao", "departures", "arrivals", "lastUsed", "pastUndefinedUse", "latitude", "longitude", "name", "city", "country"};

    /**
     * Private constructor to prevent instantiation. Call
     * getInstance() method
     */
    private UsedAirportsDaoImpl() {
        super(ApplicationContext.get());
    }

    /**
     * Gets the single instance of the UsedAirportsDaoImpl
     *
     * @return UsedAirportsDao
     */
    public static UsedAirportsDao getInstance() {
        // Created lazily on the first call; later calls return the same object without opening a
        // new database handle.
        if (instance == null) {
            instance = new UsedAirportsDaoImpl();
        }
        return instance;
    }

    @Override
    public UsedAirport getById(long id) {
        // The generic id lookup is the airportId lookup, so the id of this entity is its airportId
        // column.
        return getByAirportId(id);
    }

    @Override
    public UsedAirport getByAirportId(long airportId) {
        // Returns null when no row matches, because moveToFirst then fails and usedAirport stays
        // null; if several rows match, only the first is returned.
        Cursor cursor = database.query("usedAirports", all_columns, "airportId = " + airportId, null, null, null, null);

        // parse result
        UsedAirport usedAirport = null;
        if (cursor != null && cursor.moveToFirst()) {
            usedAirport = cursorToUsedAirport(cursor);
        }
        cursor.close();
        return usedAirport;
    }

    @Override
    public UsedAirport getByIcao(String icao) {
        // The code is passed as a bound argument; String.valueOf turns a null code into the text
        // "null", so the query then matches only a row holding that text, never rows whose icao is
        // NULL.
        Cursor cursor = database.query("usedAirports", all_columns, "icao = ?", new String[]{String.valueOf(icao)}, null, null, null);

        // parse result
        UsedAirport usedAirport = null;
        if (cursor != null && cursor.moveToFirst()) {
            usedAirport = cursorToUsedAirport(cursor);
        }
        cursor.close();
        return usedAirport;
    }

    @Override
    public List<UsedAirport> getByCountry(String country) {
        // Returns every row whose country equals the argument, in the database's natural order; on
        // an empty result isAfterLast is true right after moveToFirst, so an empty list comes
        // back.
        Cursor cursor = database.query("usedAirports", all_columns, "country = ?", new String[]{String.valueOf(country)}, null, null, null);

        // parse results to list
        cursor.moveToFirst();
        List<UsedAirport> usedAirports = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            usedAirports.add(cursorToUsedAirport(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return usedAirports;
    }

    @Override
    public UsedAirport getByIata(String iata) {
        // Same single-row lookup as getByIcao, keyed on the iata column.
        Cursor cursor = database.query("usedAirports", all_columns, "iata = ?", new String[]{String.valueOf(iata)}, null, null, null);

        // parse result
        UsedAirport usedAirport = null;
        if (cursor != null && cursor.moveToFirst()) {
            usedAirport = cursorToUsedAirport(cursor);
        }
        cursor.close();
        return usedAirport;
    }

    @Override
    public boolean update(UsedAirport record) {
        // compose content values
        ContentValues values = new ContentValues();
        values.put("iata", record.getIata());
        values.put("icao", record.getIcao());
        values.put("departures", record.getDepartures());
        values.put("arrivals", record.getArrivals());
        values.put("lastUsed", record.getLastUsed());
        // The boolean is stored as 1 or 0; cursorToUsedAirport reads any non-zero value back as
        // true.
        if (record.isPastUndefinedUse()) {
            values.put("pastUndefinedUse", 1);
        } else {
            values.put("pastUndefinedUse", 0);
        }
        values.put("latitude", record.getLatitude());
        values.put("longitude", record.getLongitude());
        values.put("name", record.getName());
        values.put("city", record.getCity());
        values.put("country", record.getCountry());

        // execute UPDATE
        if (database.update("usedAirports", values, "airportId=" + record.getAirportId(), null) > 0) {
            SystemSettings.getInstance().setLastUpdate();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public long create(UsedAirport record) {
        // compose content values
        ContentValues values = new ContentValues();
        // Unlike update, the key is written too, so the caller supplies the airportId instead of
        // the database assigning one.
        values.put("airportId", record.getAirportId());
        values.put("iata", record.getIata());
        values.put("icao", record.getIcao());
        values.put("departures", record.getDepartures());
        values.put("arrivals", record.getArrivals());
        values.put("lastUsed", record.getLastUsed());
        if (record.isPastUndefinedUse()) {
            values.put("pastUndefinedUse", 1);
        } else {
            values.put("pastUndefinedUse", 0);
        }
        values.put("latitude", record.getLatitude());
        values.put("longitude", record.getLongitude());
        values.put("name", record.getName());
        values.put("city", record.getCity());
        values.put("country", record.getCountry());

        // execute INSERT
        long addedId = database.insert("usedAirports", null, values);
        SystemSettings.getInstance().setLastUpdate();
        return addedId;
    }

    @Override
    public int delete(long airportId) {
        // Returns the number of removed rows, which is 0 when the id is unknown; the last-update
        // stamp is set either way.
        int num = database.delete("usedAirports", "airportId=" + airportId, null);
        SystemSettings.getInstance().setLastUpdate();
        return num;
    }

    @Override
    public List<UsedAirport> list() {
        // doing a SELECT all, descending order by lastUsed
        String sortingField = castedNumericCol("lastUsed") + " DESC";
        // Sorts on lastUsed cast to REAL, newest first; SQLite places NULL values last in a
        // descending sort, so rows with no lastUsed come at the end.
        Cursor cursor = database.query("usedAirports", all_columns, null, null, null, null, sortingField);

        // parse results to list
        cursor.moveToFirst();
        List<UsedAirport> usedAirports = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            usedAirports.add(cursorToUsedAirport(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return usedAirports;

    }

    @Override
    public List<UsedAirport> getAllCountryGrouped() {
        // doing a SELECT all, ordered by country and then by descending total use
        String[] all_col = {"airportId", "iata", "icao", "departures", "arrivals", "lastUsed", "pastUndefinedUse", "latitude", "longitude", "name", "city", "country", "(departures + arrivals) as totalUse"};
        // totalUse is the computed column from the projection, e.g. 3 departures and 5 arrivals
        // give 8. Rows are grouped alphabetically by country, and within one country the most used
        // airport comes first.
        String sortingField = "country, totalUse DESC";
        // The projection has a thirteenth column, totalUse at index 12, which cursorToUsedAirport
        // never reads; it serves only the sort.
        Cursor cursor = database.query("usedAirports", all_col, null, null, null, null, sortingField);

        // parse results to list
        cursor.moveToFirst();
        List<UsedAirport> usedAirports = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            usedAirports.add(cursorToUsedAirport(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return usedAirports;
    }

    @Override
    public List<String> getLoggedCountries() {
        String[] coloumn = {"country"};
        // The first argument, true, makes the query DISTINCT, so each country appears once, sorted
        // A to Z. NULL countries are excluded here, and empty strings are skipped in the loop
        // below.
        Cursor cursor = database.query(true, "usedAirports", coloumn, "country IS NOT NULL", null, null, null, "country ASC", null);
        cursor.moveToFirst();
        List<String> countries = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            if (!cursor.getString(0).isEmpty()) {
                countries.add(cursor.getString(0));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return countries;

    }

    @Override
    public List<UsedAirport> getAllTimeOrdered() {
        // Sorts on the raw lastUsed column, newest first; unlike list(), the helper does not cast
        // lastUsed to REAL.
        return paginatedUsedAirportsList("lastUsed", "DESC");
    }

    @Override
    public List<UsedAirport> getAllLatOrdered() {
        // Ascending latitude puts the southernmost airport first; the helper casts this column to
        // REAL before sorting.
        return paginatedUsedAirportsList("latitude", "ASC");
    }

    @Override
    public List<UsedAirport> getAllLonOrdered() {
        return paginatedUsedAirportsList("longitude", "ASC");
    }

    @Override
    public List<UsedAirport> getAllUseOrdered() {
        // doing a SELECT all, descending order by total use
        String[] all_col = {"airportId", "iata", "icao", "departures", "arrivals", "lastUsed", "pastUndefinedUse", "latitude", "longitude", "name", "city", "country", "(departures + arrivals) as totalUse"};
        // Uses the same totalUse computation as getAllCountryGrouped but produces one list across
        // all countries, e.g. an airport with 8 uses comes before one with 5.
        String sortingField = "totalUse DESC";
        Cursor cursor = database.query("usedAirports", all_col, null, null, null, null, sortingField);

        // parse results to list
        cursor.moveToFirst();
        List<UsedAirport> usedAirports = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            usedAirports.add(cursorToUsedAirport(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return usedAirports;
    }

    // Helper method: all airports sorted by the given field and direction
    private List<UsedAirport> paginatedUsedAirportsList(String field, String dir) {
        // A null field defaults to lastUsed, and a null direction defaults to ascending.
        if (field == null)
            field = "lastUsed";
        // Only latitude and longitude are wrapped in a CAST, so they sort as numbers whatever
        // their storage class, e.g. 9.5 before 10.2 rather than the text order that puts "10.2"
        // first.
        if (field.equals("latitude") || field.equals("longitude")) {
            field = castedNumericCol(field);
        }
        if (dir == null)
            dir = "ASC";

        // construct sorting field
        String sortingField;
        // Any direction other than DESC, ignoring case, becomes ASC: "desc" gives DESC, while
        // "down" gives ASC.
        if (dir.equalsIgnoreCase("DESC")) {
            sortingField = field + " DESC";
        } else {
            sortingField = field + " ASC";
        }

        // doing a SELECT all, ordered by the sorting field
        Cursor cursor = database.query("usedAirports", all_columns, null, null, null, null, sortingField);

        // parse results to list
        cursor.moveToFirst();
        List<UsedAirport> usedAirports = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            usedAirports.add(cursorToUsedAirport(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return usedAirports;
    }

    private UsedAirport cursorToUsedAirport(Cursor cursor) {
        // Reads by position, so the cursor's first twelve columns must follow all_columns; extra
        // trailing columns such as totalUse are ignored.
        int i = 0;
        UsedAirport usedAirport = new UsedAirport();
        usedAirport.setAirportId(cursor.getLong(i++));
        usedAirport.setIata(cursor.getString(i++));
        usedAirport.setIcao(cursor.getString(i++));
        usedAirport.setDepartures(cursor.getInt(i++));
        usedAirport.setArrivals(cursor.getInt(i++));
        // lastUsed keeps NULL as a null Long. i is advanced on the next line because this
        // expression reads the same index twice.
        usedAirport.setLastUsed(cursor.isNull(i) ? null : cursor.getLong(i));
        i++;
        // 0 means false and any other stored value means true, mirroring the 1 or 0 written by
        // create and update.
        if (cursor.getInt(i++) == 0) {
            usedAirport.setPastUndefinedUse(false);
        } else {
            usedAirport.setPastUndefinedUse(true);
        }
        usedAirport.setLatitude(cursor.getDouble(i++));
        usedAirport.setLongitude(cursor.getDouble(i++));
        usedAirport.setName(cursor.getString(i++));
        usedAirport.setCity(cursor.getString(i++));
        usedAirport.setCountry(cursor.getString(i));
        return usedAirport;
    }

    private String castedNumericCol(String name) {
        // Wraps the column name for SQL, e.g. latitude becomes CAST(latitude AS REAL), so ORDER BY
        // compares numeric values.
        return "CAST(" + name + " AS REAL)";
    }

}
