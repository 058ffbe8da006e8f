/*
 * Keeps one summary row per event in the lastdays table, holding that event's logDate, type,
 * length, takeoff and landing counts and time totals, keyed by the event's id. It is exposed as
 * one lazily created instance. Every read selects all_columns and maps rows by position in
 * cursorToLastDaysEvent, so the array and that method must stay in the same order. create and
 * update both write id explicitly from getEventId, so the caller chooses the key, and update only
 * finds a row that create stored under that same id.
 */
package com.priveno.flightlogbooklite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.priveno.flightlogbooklite.entities.LastDaysEvent;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class LastDaysEventsDaoImpl extends AbstractDao implements LastDaysEventsDao {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static LastDaysEventsDaoImpl instance;

    private LastDaysEventsDaoImpl() {
        super(ApplicationContext.get());
    }

    public static LastDaysEventsDaoImpl getInstance() {
        if (instance == null) {
            instance = new LastDaysEventsDaoImpl();
        }
        return instance;
    }

    /**
     * Index 0 is id and index 17 is instructorTime, and cursorToLastDaysEvent reads fields by
     * these positions.
     */
    public static final String[] all_columns = {
            "id",
            "logDate",
            "type",
            "length",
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
            "instructorTime"
    };

    /**
     * getById is the same lookup as getByEventId and simply delegates to it.
     */
    @Override
    public LastDaysEvent getById(long id) {
        return getByEventId(id);
    }

    /**
     * Returns the summary row whose id equals eventId, or null when there is none.
     */
    public LastDaysEvent getByEventId(long eventId) {

        Cursor acRes = database.query(
                "lastdays",
                all_columns,
                "id = " + eventId,
                null,
                null,
                null,
                null
        );

        LastDaysEvent res = null;

        if (acRes != null && acRes.moveToFirst()) {
            res = cursorToLastDaysEvent(acRes);
        }
        acRes.close();

        return res;
    }

    /**
     * Rewrites the row whose id equals getEventId(), including id itself with that same value.
     * Returns true only when at least one row changed.
     */
    @Override
    public boolean update(LastDaysEvent object) {
        ContentValues values = new ContentValues();

        values.put("id", object.getEventId());
        values.put("logDate", object.getLogDate());
        values.put("type", object.getType());
        values.put("length", object.getLength());
        values.put("takeoffDay", object.getTakeoffDay());
        values.put("takeoffNight", object.getTakeoffNight());
        values.put("landingDay", object.getLandingDay());
        values.put("landingNight", object.getLandingNight());
        // nightTime, ifrTime, picTime, coPilotTime, dualTime and instructorTime are stored as the
        // text of their getter values. Those getters must not return null, or toString throws
        // NullPointerException.
        values.put("nightTime", object.getNightTime().toString());
        values.put("ifrTime", object.getIfrTime().toString());
        values.put("singleEngineTime", object.getSingleEngineTime());
        values.put("multiEngineTime", object.getMultiEngineTime());
        values.put("singlePilotTime", object.getSinglePilotTime());
        values.put("multiPilotTime", object.getMultiPilotTime());
        values.put("picTime", object.getPicTime().toString());
        values.put("coPilotTime", object.getCoPilotTime().toString());
        values.put("dualTime", object.getDualtTime().toString());
        values.put("instructorTime", object.getInstructorTime().toString());

        return database.update("lastdays", values, "id=" + object.getEventId(), null) > 0;
    }

    /**
     * Writes the same columns as update, id included, and returns whatever insert returns.
     */
    @Override
    public long create(LastDaysEvent object) {
        ContentValues values = new ContentValues();

        values.put("id", object.getEventId());
        values.put("logDate", object.getLogDate());
        values.put("type", object.getType());
        values.put("length", object.getLength());
        values.put("takeoffDay", object.getTakeoffDay());
        values.put("takeoffNight", object.getTakeoffNight());
        values.put("landingDay", object.getLandingDay());
        values.put("landingNight", object.getLandingNight());
        values.put("nightTime", object.getNightTime().toString());
        values.put("ifrTime", object.getIfrTime().toString());
        values.put("singleEngineTime", object.getSingleEngineTime());
        values.put("multiEngineTime", object.getMultiEngineTime());
        values.put("singlePilotTime", object.getSinglePilotTime());
        values.put("multiPilotTime", object.getMultiPilotTime());
        values.put("picTime", object.getPicTime().toString());
        values.put("coPilotTime", object.getCoPilotTime().toString());
        values.put("dualTime", object.getDualtTime().toString());
        values.put("instructorTime", object.getInstructorTime().toString());

        return database.insert("lastdays", null, values);
    }

    /**
     * Deletes the row by id and returns the number of rows removed, which is 0 when none matched.
     */
    @Override
    public int delete(long id) {
        return database.delete("lastdays", "id = " + id, null);
    }

    /**
     * Returns every summary row. There is no ORDER BY, so the order is whatever the database
     * yields.
     */
    @Override
    public List<LastDaysEvent> list() {
        Cursor acRes = database.query(
                "lastdays",
                all_columns,
                null,
                null,
                null,
                null,
                null
        );
        // An empty table leaves the cursor past the end, so the loop is skipped and an empty list
        // is returned.
        acRes.moveToFirst();

        List<LastDaysEvent> res = new ArrayList<>();

        while (!acRes.isAfterLast()) {
            LastDaysEvent event = cursorToLastDaysEvent(acRes);
            res.add(event);
            acRes.moveToNext();
        }
        acRes.close();
        return res;
    }


    /**
     * Maps the current row by position, and the id column goes to setEventId. It does not move the
     * cursor.
     */
    private LastDaysEvent cursorToLastDaysEvent(Cursor cursor) {
        LastDaysEvent event = new LastDaysEvent();
        event.setEventId(cursor.getLong(0));
        event.setLogDate(cursor.getLong(1));
        event.setType(cursor.getInt(2));
        event.setLength(cursor.getLong(3));
        event.setTakeoffDay(cursor.getInt(4));
        event.setTakeoffNight(cursor.getInt(5));
        event.setLandingDay(cursor.getInt(6));
        event.setLandingNight(cursor.getInt(7));
        event.setNightTime(cursor.getLong(8));
        event.setIfrTime(cursor.getLong(9));
        event.setSingleEngineTime(cursor.getLong(10));
        event.setMultiEngineTime(cursor.getLong(11));
        event.setSinglePilotTime(cursor.getLong(12));
        event.setMultiPilotTime(cursor.getLong(13));
        event.setPicTime(cursor.getLong(14));
        event.setCoPilotTime(cursor.getLong(15));
        event.setDualtTime(cursor.getLong(16));
        event.setInstructorTime(cursor.getLong(17));
        return event;
    }

    private String castedNumericCol(String columnName) {
        return "CAST(" + columnName + " AS REAL)";
    }
}
