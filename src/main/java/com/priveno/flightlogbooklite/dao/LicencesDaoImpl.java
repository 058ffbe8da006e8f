/*
 * Stores and reads licence rows in the "licences" table through the inherited database handle,
 * reached through one lazily created instance. Writes copy the Licence fields into ContentValues,
 * storing a missing achievement or expiry date as an empty string and any other date as its
 * toString text. create and delete, and update only when it changes a row, then record a
 * last-update time in SystemSettings. Reads query all_columns, walk the cursor from the first row
 * until it is past the last row, and turn each row into a Licence with cursorToLicence, which
 * depends on the column order of all_columns.
 */
package com.priveno.flightlogbooklite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.priveno.flightlogbooklite.entities.Licence;
import com.priveno.flightlogbooklite.settings.SystemSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LicencesDaoImpl extends AbstractDao implements LicencesDao {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static LicencesDao instance;

    /**
     * Both the query projection and the positional reads in cursorToLicence use this order, so
     * reordering it changes which value lands in which Licence field.
     */
    public static final String[] all_columns =
            {
                    "id", "type", "name", "notes", "specials",
                    "achievementDate", "expiryDate", "reminder"
            };

    private LicencesDaoImpl() {
        super(ApplicationContext.get());
    }

    static public LicencesDao getInstance() {
        if (instance == null)
            instance = new LicencesDaoImpl();

        return instance;
    }

    @Override
    public Licence getById(long id) {
        // The id is written straight into the where clause. The query matches at most the rows
        // with that id, and the method returns null when none exists.
        Cursor cursor = database.query("licences", all_columns, "id = " + id, null, null, null, null);
        Licence l = null;

        if (cursor != null && cursor.moveToFirst()) {
            l = cursorToLicence(cursor);
        }

        cursor.close();
        return l;
    }

    @Override
    public boolean update(Licence licence) {
        ContentValues newValues = new ContentValues();
        newValues.put("type", licence.getType());
        newValues.put("name", licence.getName());
        newValues.put("notes", licence.getNotes());
        newValues.put("specials", licence.getSpecials());
        // A null date is stored as an empty string rather than SQL NULL. getByValidity depends on
        // this, because it treats an expiryDate of '' as no expiry.
        if (licence.getAchievementDate() == null) {
            newValues.put("achievementDate", "");
        } else {
            newValues.put("achievementDate", licence.getAchievementDate().toString());
        }
        if (licence.getExpiryDate() == null) {
            newValues.put("expiryDate", "");
        } else {
            newValues.put("expiryDate", licence.getExpiryDate().toString());
        }
        newValues.put("reminder", licence.getReminder());

        // Reports success only if at least one row matched the id, and only then moves the
        // last-update time forward.
        boolean result = database.update("licences", newValues, "id=" + licence.getId(), null) > 0;
        if (result)
            SystemSettings.getInstance().setLastUpdate();
        return result;
    }

    @Override
    public long create(Licence licence) {
        ContentValues newValues = new ContentValues();
        // An existing id is kept, so the same row id can be inserted again. Without an id, the
        // column is left out and the database assigns one.
        if (licence.getId() != null)
            newValues.put("id", licence.getId());

        newValues.put("type", licence.getType());
        newValues.put("name", licence.getName());
        newValues.put("notes", licence.getNotes());
        newValues.put("specials", licence.getSpecials());
        if (licence.getAchievementDate() == null) {
            newValues.put("achievementDate", "");
        } else {
            newValues.put("achievementDate", licence.getAchievementDate().toString());
        }
        if (licence.getExpiryDate() == null) {
            newValues.put("expiryDate", "");
        } else {
            newValues.put("expiryDate", licence.getExpiryDate().toString());
        }
        newValues.put("reminder", licence.getReminder());

        // The returned value comes straight from insert and is the new row id. The last-update
        // time is recorded after the insert whatever its result.
        long result = database.insert("licences", null, newValues);
        SystemSettings.getInstance().setLastUpdate();
        return result;
    }

    @Override
    public int delete(long id) {
        // Returns the number of rows removed. The last-update time moves forward even when no row
        // matched.
        int result = database.delete("licences", "id" + "=" + id, null);
        SystemSettings.getInstance().setLastUpdate();
        return result;
    }

    @Override
    public List<Licence> list() {
        Cursor cursor = database.query("licences",
                all_columns, null, null, null, null, castedNumericCol("achievementDate") + " DESC");

        cursor.moveToFirst();

        List<Licence> result = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            result.add(cursorToLicence(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    @Override
    public List<Licence> getByType(int type) {
        Cursor cursor = database.query("licences",
                all_columns, "type = '" + type + "'", null, null, null, castedNumericCol("achievementDate") + " DESC");

        cursor.moveToFirst();

        List<Licence> result = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            result.add(cursorToLicence(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    @Override
    public List<Licence> getByValidity(boolean valid) {
        boolean type = valid;
        long now = System.currentTimeMillis();
        String selection;

        if (type) {
            // Valid means no expiry ('') or an expiry at or after now, in milliseconds. With now =
            // 1000, expiry '' and 1500 are valid, and 900 is not.
            selection = "(expiryDate=" + '\'' + '\'' + " or expiryDate" + ">=" + now + ")";
        } else {
            // This is the exact complement of the valid branch. It needs a non-empty expiry that
            // is already before now, so licences without an expiry are never counted as expired.
            selection = "(expiryDate!=" + '\'' + '\'' + " and expiryDate" + "<" + now + ")";
        }

        Cursor cursor = database.query("licences",
                all_columns, selection, null, null, null, castedNumericCol("achievementDate") + " DESC");

        cursor.moveToFirst();

        List<Licence> result = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            result.add(cursorToLicence(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    @Override
    public List<Licence> getByTypeValid(int type, boolean valid) {
        boolean i = valid;
        long now = System.currentTimeMillis();
        String selection = "";

        if (i) {
            selection = "(expiryDate=" + '\'' + '\'' + " or expiryDate" + ">=" + now + ")";
        } else {
            selection = "(expiryDate!=" + '\'' + '\'' + " and expiryDate" + "<" + now + ")";
        }

        // The type filter is ANDed onto the parenthesised validity clause. Without the brackets,
        // the valid branch's OR would let rows of other types through.
        selection = selection + " and " +
                "(type=" + type + ")";

        Cursor cursor = database.query("licences",
                all_columns, selection, null, null, null, castedNumericCol("achievementDate") + " DESC");

        cursor.moveToFirst();

        List<Licence> result = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            result.add(cursorToLicence(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }


    @Override
    public List<Licence> getRemindableLicences() {
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        // The reminder window runs from now to 91 days ahead. With cal starting on 1 January, it
        // ends on 2 April of a non-leap year.
        cal.add(Calendar.DAY_OF_MONTH, 91);
        long in3Months = cal.getTimeInMillis();

        // A licence qualifies only if its reminder is greater than zero and its expiry lies inside
        // the window, bounds included. Rows with an empty expiry cannot pass the lower bound.
        String selection = "(reminder>0)";
        selection = selection + " and " +
                "(expiryDate>=" + now + ")";
        selection = selection + " and " +
                "(expiryDate<=" + in3Months + ")";

        Cursor cursor = database.query("licences",
                all_columns, selection, null, null, null, castedNumericCol("expiryDate") + " ASC");

        cursor.moveToFirst();

        List<Licence> result = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            result.add(cursorToLicence(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    @Override
    public List<String> searchTextSuggestions(String needle, String columnName) {
        // A null needle returns an empty list without touching the database.
        if (needle == null) return new ArrayList<>();

        // Single quotes are doubled so the needle stays inside the quoted LIKE literal. For
        // example, O'Brien becomes O''Brien.
        String realParameter = needle.replace("'", "''");
        String selection = columnName + " LIKE '%" + realParameter + "%'";
        String[] columns = new String[1];
        columns[0] = columnName;

        Cursor cursor = database.query("licences",
                columns, selection, null, columnName, null, null);

        cursor.moveToFirst();

        List<String> result = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            result.add(cursorToSearchResults(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    private Licence cursorToLicence(Cursor cursor) {
        //[id[0], type[1], name[2], notes[3], specials[4],
        // achievementDate[5], expiryDate[6], reminder[7]]
        Licence l = new Licence();
        l.setId(cursor.getLong(0));
        l.setType(cursor.getInt(1));
        l.setName(cursor.getString(2));
        l.setNotes(cursor.getString(3));
        l.setSpecials(cursor.getString(4));
        try {
            // If the achievement date cannot be read as a long, it is set to null instead of the
            // exception being passed on.
            l.setAchievementDate(cursor.getLong(5));
        } catch (Exception ex) {
            l.setAchievementDate(null);
        }
        try {
            // The expiry date is read as text so the empty-string marker written by create and
            // update can be told apart from a real timestamp. For example, "" becomes null, while
            // "1500" becomes 1500L.
            String expDate = cursor.getString(6);
            if (expDate == null || expDate.isEmpty()) {
                l.setExpiryDate(null);
            } else {
                l.setExpiryDate(Long.parseLong(expDate));
            }
        } catch (Exception ex) {
            l.setExpiryDate(null);
        }
        l.setReminder(cursor.getInt(7));
        return l;
    }

    private String cursorToSearchResults(Cursor cursor) {
        // Reads position 0, which is the only column searchTextSuggestions requests.
        return cursor.getString(0);
    }

    private String castedNumericCol(String columnName) {
        // For example, castedNumericCol("year") produces CAST(year AS REAL), which makes ORDER BY
        // compare numbers instead of text.
        return "CAST(" + columnName + " AS REAL)";
    }
}
