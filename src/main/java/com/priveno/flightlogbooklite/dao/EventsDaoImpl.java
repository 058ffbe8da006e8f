/*
 * Reads and writes rows of the events table through the inherited database handle, and is exposed
 * as one lazily created instance. Every read selects all_columns in the same order and hands each
 * row to cursorToEvent, which maps fields by position, so the array and that method must change
 * together. The list queries differ only in their filter (type, date range, month, year, aircraft,
 * model or place) and in sort direction, and all of them sort on logDate cast to a number. create
 * and delete always stamp SystemSettings with a last-update marker, and update does so only when a
 * row changed.
 */
package com.priveno.flightlogbooklite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.settings.SystemSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class EventsDaoImpl extends AbstractDao implements EventsDao {

    /**
     * Holds the single instance. getInstance creates it on the first call and returns the same
     * object after that, and the private constructor stops other code from making more.
     */
    private static EventsDao instance;

    /**
     * Passes the application context from ApplicationContext up to AbstractDao.
     */
    private EventsDaoImpl() {
        super(ApplicationContext.get());
    }

    public static EventsDao getInstance() {
        if (instance == null) {
            instance = new EventsDaoImpl();
        }
        return instance;
    }

    /**
     * This order is the contract with cursorToEvent, which reads index 0 as id through index 29 as
     * remarks. Inserting or reordering a name here shifts every later field.
     */
    public static final String[] all_columns = {
            "id",
            "creationDate",
            "type",
            "logDate",
            "month",
            "year",
            "length",
            "depPlace",
            "depTime",
            "arrPlace",
            "arrTime",
            "acModelId",
            "aircraftId",
            "namePic",
            "takeoffDay",
            "takeoffNight",
            "landingDay",
            "landingNight",
            "nightTime",
            "ifrTime",
            "singleEngineTime",
            "multiEngineTime",
            "singlePilotTime",
            "multiPilotTime",
            "picTime",
            "coPilotTime",
            "dualTime",
            "instructorTime",
            "syntheticType",
            "remarks"
    };

    /**
     * Returns the event whose id matches, or null when no row does. The id is a long, so the
     * concatenated filter is always a plain number.
     */
    public Event getById(long eventId) {

        Cursor acRes = database.query(
                "events",
                all_columns,
                "id = " + eventId,
                null,
                null,
                null,
                null
        );

        Event res = null;

        // moveToFirst is false on an empty result, which leaves res as null.
        if (acRes != null && acRes.moveToFirst()) {
            res = cursorToEvent(acRes);
        }
        acRes.close();

        return res;
    }

    /**
     * Overwrites every stored column except id and creationDate with the event's current values,
     * and matches the row by event.getId().
     */
    public boolean update(Event event) {
        ContentValues values = new ContentValues();
        values.put("type", event.getType());
        values.put("logDate", event.getLogDate());
        values.put("month", event.getMonth());
        values.put("year", event.getYear());
        values.put("length", event.getLength());
        values.put("depPlace", event.getDepPlace());
        values.put("depTime", event.getDepTime());
        values.put("arrPlace", event.getArrPlace());
        values.put("arrTime", event.getArrTime());
        values.put("acModelId", event.getAcModelId());
        values.put("aircraftId", event.getAircraftId());
        values.put("namePic", event.getNamePic());
        values.put("takeoffDay", event.getTakeoffDay());
        values.put("takeoffNight", event.getTakeoffNight());
        values.put("landingDay", event.getLandingDay());
        values.put("landingNight", event.getLandingNight());
        values.put("nightTime", event.getNightTime());
        values.put("ifrTime", event.getIfrTime());
        values.put("singleEngineTime", event.getSingleEngineTime());
        values.put("multiEngineTime", event.getMultiEngineTime());
        values.put("singlePilotTime", event.getSinglePilotTime());
        values.put("multiPilotTime", event.getMultiPilotTime());
        values.put("picTime", event.getPicTime());
        values.put("coPilotTime", event.getCoPilotTime());
        values.put("dualTime", event.getDualtTime());
        values.put("instructorTime", event.getInstructorTime());
        values.put("syntheticType", event.getSyntheticType());
        values.put("remarks", event.getRemarks());

        // The update count decides the result. With no matching row it is 0, so false is returned
        // and the last-update marker is left unchanged.
        if(database.update("events", values, "id=" + event.getId(), null) > 0) {

            SystemSettings.getInstance().setLastUpdate();
            return true;
        }
        return false;
    }

    /**
     * Inserts a new row that includes creationDate. No id value is put, so any id comes from the
     * table definition, and the value insert returns is passed back unchanged.
     */
    public long create(Event event) {
        ContentValues values = new ContentValues();
        // getCreateDate() must not return null, because toString is called on its result and would
        // throw NullPointerException.
        values.put("creationDate", event.getCreateDate().toString());
        values.put("type", event.getType());
        values.put("logDate", event.getLogDate());
        values.put("month", event.getMonth());
        values.put("year", event.getYear());
        values.put("length", event.getLength());
        values.put("depPlace", event.getDepPlace());
        values.put("depTime", event.getDepTime());
        values.put("arrPlace", event.getArrPlace());
        values.put("arrTime", event.getArrTime());
        values.put("acModelId", event.getAcModelId());
        values.put("aircraftId", event.getAircraftId());
        values.put("namePic", event.getNamePic());
        values.put("takeoffDay", event.getTakeoffDay());
        values.put("takeoffNight", event.getTakeoffNight());
        values.put("landingDay", event.getLandingDay());
        values.put("landingNight", event.getLandingNight());
        values.put("nightTime", event.getNightTime());
        values.put("ifrTime", event.getIfrTime());
        values.put("singleEngineTime", event.getSingleEngineTime());
        values.put("multiEngineTime", event.getMultiEngineTime());
        values.put("singlePilotTime", event.getSinglePilotTime());
        values.put("multiPilotTime", event.getMultiPilotTime());
        values.put("picTime", event.getPicTime());
        values.put("coPilotTime", event.getCoPilotTime());
        values.put("dualTime", event.getDualtTime());
        values.put("instructorTime", event.getInstructorTime());
        values.put("syntheticType", event.getSyntheticType());
        values.put("remarks", event.getRemarks());
        long res = database.insert("events", null, values);
        // The last-update marker is set whatever insert returned.
        SystemSettings.getInstance().setLastUpdate();

        return res;
    }

    /**
     * Deletes by id and returns the number of rows removed, which is 0 when none matched. The
     * last-update marker is set either way.
     */
    public int delete(long eventId) {
        int res = database.delete("events", "id=" + eventId, null);
        SystemSettings.getInstance().setLastUpdate();
        return res;
    }

    /**
     * Returns all events, newest logDate first.
     */
    public List<Event> list() {
        Cursor acRes = database.query(
                "events",
                all_columns,
                null,
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " DESC"
        );

        // On an empty result, moveToFirst leaves the cursor past the end, so the loop does not run
        // and an empty list is returned. Every list method here uses the same pattern.
        acRes.moveToFirst();

        List<Event> res = new ArrayList<>();

        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();
        return res;
    }

    /**
     * Returns only rows of type 0 or 1, the values that getFlights and getSimulators select,
     * oldest logDate first.
     */
    public List<Event> listReversePastExcluded() {
        Cursor acRes = database.query(
                "events",
                all_columns,
                "type=0 OR type=1",
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " ASC"
        );

        acRes.moveToFirst();

        List<Event> res = new ArrayList<>();

        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();
        return res;
    }

    /**
     * Uses the same type 0 or 1 filter as listReversePastExcluded, but returns the newest first.
     */
    public List<Event> getAllPastExluced() {
        Cursor acRes = database.query(
                "events",
                all_columns,
                "type=0 OR type=1",
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " DESC"
        );
        acRes.moveToFirst();
        List<Event> res = new ArrayList<>();
        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();
        return res;
    }

    /**
     * Returns events of any type whose logDate lies in the inclusive range from dateFrom to
     * dateTo, newest first.
     */
    @Override
    public List<Event> getAllDateFiltered(long dateFrom, long dateTo) {
        // For example, dateFrom 100 and dateTo 200 give "logDate>=100 and logDate<=200", so rows
        // at exactly 100 or 200 are included. If dateFrom is greater than dateTo, nothing matches.
        String where = "logDate" + ">=" + dateFrom + " and " + "logDate" + "<=" + dateTo;
        Cursor acRes = database.query(
                "events",
                all_columns,
                where,
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " DESC"
        );
        acRes.moveToFirst();
        List<Event> res = new ArrayList<>();
        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();
        return res;
    }

    /**
     * Combines the inclusive logDate range with the type 0 or 1 filter and returns the oldest
     * first.
     */
    @Override
    public List<Event> listReversePastExcludedDateFiltered(long logDateFrom, long longDateTo) {
        // The parentheses matter because SQL binds AND tighter than OR. Without them, "range and
        // type=0 OR type=1" would return every type 1 row regardless of its date.
        String where = "(logDate" + ">=" + logDateFrom + " and " + "logDate" + "<=" + longDateTo + ")"
                + " and (type=0 OR type=1)";
        Cursor acRes = database.query(
                "events",
                all_columns,
                where,
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " ASC"
        );
        acRes.moveToFirst();
        List<Event> res = new ArrayList<>();
        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();
        return res;
    }

    /**
     * Returns type 0 events, newest first.
     */
    public List<Event> getFlights() {
        Cursor acRes = database.query(
                "events",
                all_columns,
                "type=0",
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " DESC"
        );
        acRes.moveToFirst();

        List<Event> res = new ArrayList<>();

        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();
        return res;
    }

    /**
     * Returns type 1 events, newest first.
     */
    public List<Event> getSimulators() {
        Cursor acRes = database.query(
                "events",
                all_columns,
                "type=1",
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " DESC"
        );
        acRes.moveToFirst();

        List<Event> res = new ArrayList<>();

        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();
        return res;
    }

    /**
     * Returns type 3 events, newest first.
     */
    public List<Event> getPastFlights() {
        Cursor acRes = database.query(
                "events",
                all_columns,
                "type=3",
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " DESC"
        );
        acRes.moveToFirst();

        List<Event> res = new ArrayList<>();

        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();
        return res;
    }

    /**
     * Returns type 4 events, newest first.
     */
    public List<Event> getPastSimulators() {
        Cursor acRes = database.query(
                "events",
                all_columns,
                "type=4",
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " DESC"
        );
        acRes.moveToFirst();

        List<Event> res = new ArrayList<>();

        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();
        return res;
    }

    /**
     * Returns the events of one month and year, oldest first. Both values are bound as strings
     * through the ? placeholders rather than concatenated into the filter.
     */
    public List<Event> getByMonthYear(int month, long year) {

        Cursor acRes = database.query(
                "events",
                all_columns,
                "month=? and year=?",
                new String[] {month + "", year + ""},
                null,
                null,
                "" + castedNumericCol("logDate") + " ASC"
        );
        acRes.moveToFirst();

        List<Event> res = new ArrayList<>();
        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();

        return res;
    }

    /**
     * Returns the events of one year, newest first. The year is compared as a quoted literal, so
     * 2021 becomes year = '2021'.
     */
    public List<Event> getByYear(int year) {
        Cursor acRes = database.query(
                "events",
                all_columns,
                "year = '" + year + "'",
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " DESC"
        );
        acRes.moveToFirst();

        List<Event> res = new ArrayList<>();

        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();

        return res;
    }

    /**
     * Works like getByYear but keeps only type 0 events.
     */
    public List<Event> getFlightsByYear(int year) {
        Cursor acRes = database.query(
                "events",
                all_columns,
                "type=0 AND " +
                        "year = '" + year + "'",
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " DESC"
        );
        acRes.moveToFirst();

        List<Event> res = new ArrayList<>();

        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();

        return res;
    }

    /**
     * Returns the events tied to one aircraft id, newest first. The numeric id is written into the
     * filter as a quoted literal.
     */
    public List<Event> getByAircraft(long aircraftId) {

        Cursor acRes = database.query(
                "events",
                all_columns,
                "aircraftId = '" + aircraftId  + "'",
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " DESC"
        );
        acRes.moveToFirst();

        List<Event> res = new ArrayList<>();

        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();

        return res;
    }

    /**
     * Follows the same pattern as getByAircraft, but filters on the model id column.
     */
    public List<Event> getByAcModel(long acModelId) {
        Cursor acRes = database.query(
                "events",
                all_columns,
                "acModelId = '" + acModelId  + "'",
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " DESC"
        );
        acRes.moveToFirst();

        List<Event> res = new ArrayList<>();

        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();

        return res;
    }

    /**
     * Returns events that depart from or arrive at the given code, newest first. An event with the
     * code at both ends is one row, so it appears only once.
     */
    public List<Event> getByIcao(String icao) {
        // Quotes are doubled so the code cannot break out of the SQL string literal
        String safeIcao = String.valueOf(icao).replace("'", "''");
        Cursor acRes = database.query(
                "events",
                all_columns,
                "depPlace = '" + safeIcao  + "'" + " OR " + "arrPlace = '" + safeIcao  + "'",
                null,
                null,
                null,
                "" + castedNumericCol("logDate") + " DESC"
        );
        acRes.moveToFirst();

        List<Event> res = new ArrayList<>();

        while (!acRes.isAfterLast()) {
            Event event = cursorToEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();

        return res;
    }

    /**
     * Returns the distinct stored values of one column that contain term. A null term returns an
     * empty list without running a query.
     */
    public List<String> searchTextSuggestions(String term, String table) {

        List<String> res = new ArrayList<>();

        if (term == null) {
            return res;
        }
        // The table argument serves as the column name. The term's quotes are doubled and it is
        // wrapped in %, so it matches anywhere in the value: term O'K gives LIKE '%O''K%'. An
        // empty term matches every non-null value.
        String where = "" + table + " LIKE '%" + term.replace("'", "''")  + "%'";

        String[] columns = {
                table
        };

        // Grouping by the same column collapses duplicate values, so each suggestion appears once.
        Cursor acRes = database.query(
                "events",
                columns,
                where,
                null,
                table,
                null,
                null
        );

        acRes.moveToFirst();

        while (!acRes.isAfterLast()) {
            // Only the one column is selected, so cursorToSearchResults reads index 0.
            res.add(cursorToSearchResults(acRes));
            acRes.moveToNext();
        }

        acRes.close();
        return res;
    }

    /**
     * Builds an Event from the cursor's current row by position, following all_columns. It does
     * not move the cursor, so the caller must advance it.
     */
    private Event cursorToEvent(Cursor cursor) {
        Event event = new Event();
        event.setId(cursor.getLong(0));
        event.setCreateDate(cursor.getLong(1));
        event.setType(cursor.getInt(2));
        event.setLogDate(cursor.getLong(3));
        event.setMonth(cursor.getInt(4));
        event.setYear(cursor.getInt(5));
        event.setLength(cursor.getLong(6));
        event.setDepPlace(cursor.getString(7));
        event.setDepTime(cursor.getLong(8));
        event.setArrPlace(cursor.getString(9));
        event.setArrTime(cursor.getLong(10));
        event.setAcModelId(cursor.getLong(11));
        event.setAircraftId(cursor.getLong(12));
        event.setNamePic(cursor.getString(13));
        event.setTakeoffDay(cursor.getInt(14));
        event.setTakeoffNight(cursor.getInt(15));
        event.setLandingDay(cursor.getInt(16));
        event.setLandingNight(cursor.getInt(17));
        event.setNightTime(cursor.getLong(18));
        event.setIfrTime(cursor.getLong(19));
        event.setSingleEngineTime(cursor.getLong(20));
        event.setMultiEngineTime(cursor.getLong(21));
        event.setSinglePilotTime(cursor.getLong(22));
        event.setMultiPilotTime(cursor.getLong(23));
        event.setPicTime(cursor.getLong(24));
        event.setCoPilotTime(cursor.getLong(25));
        event.setDualtTime(cursor.getLong(26));
        event.setInstructorTime(cursor.getLong(27));
        event.setSyntheticType(cursor.getString(28));
        event.setRemarks(cursor.getString(29));

        return event;
    }

    private String cursorToSearchResults(Cursor cursor) {
        return cursor.getString(0);
    }

    /**
     * Wraps a column in a cast to REAL, so "logDate" becomes "CAST(logDate AS REAL)". ORDER BY
     * then compares numbers even when values are held as text, which puts 9 before 10 rather than
     * after it as text order would.
     */
    private String castedNumericCol(String columnName) {
        return "CAST(" + columnName + " AS REAL)";
    }
}
