package com.priveno.flightlogbooklite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base class of the DAOs: opens the database through DatabaseHelper and holds it for the subclasses.
 */
public abstract class AbstractDao {

	protected SQLiteDatabase database;

	public AbstractDao(Context context) {
		database = new DatabaseHelper(context).getWritableDatabase();
	}

}
