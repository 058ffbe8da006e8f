/*
 * Stores and reads yearly flight statistics in the "statistics" table, keyed by year, through one
 * lazily created instance. Writes copy every Statistics getter into the column of the same
 * meaning, and update finds its row by year. Unlike licence writes, none of the writes here touch
 * SystemSettings. Reads walk the cursor row by row and build each Statistics with
 * cursorToStatistics, which reads the values by position in the order of all_columns. The lists
 * come back sorted by year, newest first from list and oldest first from listReverse.
 */
package com.priveno.flightlogbooklite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDaoImpl extends AbstractDao implements StatisticsDao {

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static StatisticsDaoImpl instance;

    /**
     * cursorToStatistics reads these columns by index, so any column added here must be added at
     * the matching position there.
     */
    public static final String[] all_columns =
            {
                    "year", "flyingTime", "simTime", "flights", "simulators",
                    "singleEngineTime", "multiEngineTime", "singlePilotTime", "multiPilotTime",
                    "takeoffDay", "takeoffNight", "landingDay", "landingNight",
                    "nightTime", "ifrTime", "picTime", "coPilotTime", "dualTime", "instructorTime"
            };

    private StatisticsDaoImpl() {
        super(ApplicationContext.get());
    }

    static public StatisticsDaoImpl getInstance() {
        if (instance == null)
            instance = new StatisticsDaoImpl();

        return instance;
    }

    @Override
    public Statistics getById(long id) {
        // Year serves as the key, so the generic id lookup just delegates to getByYear.
        return getByYear(id);
    }

    @Override
    public Statistics getByYear(long year) {
        // Returns the row for that year, or null if none was stored.
        Cursor cursor = database.query("statistics", all_columns, "year = " + year, null, null, null, null);
        Statistics statistics = null;

        if (cursor != null && cursor.moveToFirst()) {
            statistics = cursorToStatistics(cursor);
        }

        cursor.close();
        return statistics;
    }

    @Override
    public boolean update(Statistics statistics) {
        ContentValues newValues = new ContentValues();
        // Writing year into the values as well as matching on it keeps the key unchanged, since
        // the where clause uses the same year.
        newValues.put("year", statistics.getYear());
        newValues.put("flyingTime", statistics.getFlyingTime());
        newValues.put("simTime", statistics.getSimulatorsTime());
        newValues.put("flights", statistics.getFlights());
        newValues.put("simulators", statistics.getSimulators());
        newValues.put("singleEngineTime", statistics.getSingleEngineTime());
        newValues.put("multiEngineTime", statistics.getMultiEngineTime());
        newValues.put("singlePilotTime", statistics.getSinglePilotTime());
        newValues.put("multiPilotTime", statistics.getMultiPilotTime());
        newValues.put("takeoffDay", statistics.getTakeoffDay());
        newValues.put("takeoffNight", statistics.getTakeoffNight());
        newValues.put("landingDay", statistics.getLandingDay());
        newValues.put("landingNight", statistics.getLandingNight());
        newValues.put("nightTime", statistics.getNightTime());
        newValues.put("ifrTime", statistics.getIfrTime());
        newValues.put("picTime", statistics.getPicTime());
        newValues.put("coPilotTime", statistics.getCoPilotTime());
        newValues.put("dualTime", statistics.getDualTime());
        newValues.put("instructorTime", statistics.getInstructorTime());

        // Returns false when no row exists for the year. Nothing is inserted in that case, so the
        // caller has to call create.
        boolean result = database.update("statistics", newValues, "year=" + statistics.getYear(), null) > 0;

        return result;
    }

    @Override
    public long create(Statistics statistics) {
        ContentValues newValues = new ContentValues();
        newValues.put("year", statistics.getYear());
        newValues.put("flyingTime", statistics.getFlyingTime());
        newValues.put("simTime", statistics.getSimulatorsTime());
        newValues.put("flights", statistics.getFlights());
        newValues.put("simulators", statistics.getSimulators());
        newValues.put("singleEngineTime", statistics.getSingleEngineTime());
        newValues.put("multiEngineTime", statistics.getMultiEngineTime());
        newValues.put("singlePilotTime", statistics.getSinglePilotTime());
        newValues.put("multiPilotTime", statistics.getMultiPilotTime());
        newValues.put("takeoffDay", statistics.getTakeoffDay());
        newValues.put("takeoffNight", statistics.getTakeoffNight());
        newValues.put("landingDay", statistics.getLandingDay());
        newValues.put("landingNight", statistics.getLandingNight());
        newValues.put("nightTime", statistics.getNightTime());
        newValues.put("ifrTime", statistics.getIfrTime());
        newValues.put("picTime", statistics.getPicTime());
        newValues.put("coPilotTime", statistics.getCoPilotTime());
        newValues.put("dualTime", statistics.getDualTime());
        newValues.put("instructorTime", statistics.getInstructorTime());

        // Returns the new row id from insert. No id is put into the values, so the stored year is
        // the only key the caller controls.
        long result = database.insert("statistics", null, newValues);

        return result;
    }

    @Override
    public int delete(long year) {
        // Returns how many rows were removed for the given year, which is 0 if there was none.
        int result = database.delete("statistics", "year" + "=" + year, null);

        return result;
    }

    @Override
    public List<Statistics> list() {
        Cursor cursor = database.query("statistics",
                all_columns, null, null, null, null, castedNumericCol("year") + " DESC");

        cursor.moveToFirst();

        List<Statistics> result = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            result.add(cursorToStatistics(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    @Override
    public List<Statistics> listReverse() {
        Cursor cursor = database.query("statistics",
                all_columns, null, null, null, null, castedNumericCol("year") + " ASC");

        cursor.moveToFirst();

        List<Statistics> result = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            result.add(cursorToStatistics(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    private Statistics cursorToStatistics(Cursor cursor) {
        // year[0], flyingTime[1], simTime[2], flights[3], simulators[4],
        // singleEngineTime[5], multiEngineTime[6], singlePilotTime[7], multiPilotTime[8],
        // takeoffDay[9], takeoffNight[10], landingDay[11], landingNight[12],
        // nightTime[13], ifrTime[14], picTime[15], coPilotTime[16], dualTime[17], instructorTime[18]
        Statistics s = new Statistics();
        s.setYear(cursor.getLong(0));
        s.setFlyingTime(cursor.getLong(1));
        s.setSimulatorsTime(cursor.getLong(2));
        // Counts such as flights, simulators, takeoffs and landings are read as int, while the
        // time totals are read as long.
        s.setFlights(cursor.getInt(3));
        s.setSimulators(cursor.getInt(4));
        s.setSingleEngineTime(cursor.getLong(5));
        s.setMultiEngineTime(cursor.getLong(6));
        s.setSinglePilotTime(cursor.getLong(7));
        s.setMultiPilotTime(cursor.getLong(8));
        s.setTakeoffDay(cursor.getInt(9));
        s.setTakeoffNight(cursor.getInt(10));
        s.setLandingDay(cursor.getInt(11));
        s.setLandingNight(cursor.getInt(12));
        s.setNightTime(cursor.getLong(13));
        s.setIfrTime(cursor.getLong(14));
        s.setPicTime(cursor.getLong(15));
        s.setCoPilotTime(cursor.getLong(16));
        s.setDualTime(cursor.getLong(17));
        s.setInstructorTime(cursor.getLong(18));

        return s;
    }

    private String castedNumericCol(String columnName) {
        return "CAST(" + columnName + " AS REAL)";
    }
}
