/*
 * Stores aircraft in the "aircrafts" table using the same pattern as the aircraft-model DAO: one
 * lazily created shared instance, the all_columns projection read by position in cursorToAircraft,
 * an empty string for a missing lastUsed, and CAST ordering for text-stored numbers. Lists come
 * back ordered by usage count, by a caller-chosen column, or, for searches, in database order.
 * Create and delete always refresh the global last-update time; update refreshes it only when a
 * row changed.
 */
package com.priveno.flightlogbooklite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.settings.SystemSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class AircraftsDaoImpl extends AbstractDao implements AircraftsDao {

	/**
	 * The order here must match the indexes in cursorToAircraft: modelId is index 2 and name is
	 * index 7.
	 */
	public static final String[] all_columns = { 
		"id",
		"creationDate",
		"modelId", 
		"registration",
		"totalHours",
		"timesUsed",
		"lastUsed",
		"name"
	};
	
	private static AircraftsDao instance = null;
	
	private AircraftsDaoImpl() {
		super(ApplicationContext.get());
	}

	/**
	 * Lazily creates the single shared instance on first request.
	 */
	public static AircraftsDao getInstance() {
		if (instance == null) {
			instance = new AircraftsDaoImpl();
		}
		return instance;
	}
	
	@Override
	public Aircraft getById(long id) {
		
		 Cursor cursor = database.query("aircrafts", all_columns, "id" + " = " + id, null, null, null, null);
		 
		 Aircraft aircraft = null;
		 
		 if ((cursor != null) && (cursor.moveToFirst())) {
			 aircraft = cursorToAircraft(cursor);
		 } 
		 
		 cursor.close();
		 
		 return aircraft;
		
	}

	@Override
	public boolean update(Aircraft entity) {
		
		ContentValues values = new ContentValues();
		
		// Every column except id and creationDate is rewritten, so the caller must pass a fully
		// populated entity.
		values.put("modelId", entity.getModelId());
		values.put("registration", entity.getRegistration());
		values.put("totalHours", entity.getTotalHours());
		values.put("timesUsed", entity.getTimesUsed());
		values.put("name", entity.getName());

		if (entity.getLastUsed() == null)
			values.put("lastUsed", "");
		else
			values.put("lastUsed", entity.getLastUsed().toString());
		
		int insertedRows = database.update("aircrafts", values, "id" + "=" + entity.getId(), null);
		
		if (insertedRows > 0) {
			
			SystemSettings.getInstance().setLastUpdate();
			
			return true;
		}
		
		return false;

	}

	@Override
	public long create(Aircraft entity) {
		
		ContentValues values = new ContentValues();
		
		if (entity.getId() != null) {
			
			// The id is stored from its string form; a null id leaves the column out so the
			// database assigns one.
			values.put("id", entity.getId().toString());
			
		} 
		
		values.put("creationDate", entity.getCreateDate().toString());
		values.put("modelId", entity.getModelId());
		values.put("registration", entity.getRegistration());
		values.put("totalHours", entity.getTotalHours());
		values.put("timesUsed", entity.getTimesUsed());
		values.put("name", entity.getName());
		
		if (entity.getLastUsed() == null)
			values.put("lastUsed", "");
		else
			values.put("lastUsed", entity.getLastUsed().toString());
		
		// insert returns the new row id or -1; the last-update time is refreshed either way.
		long insertId = database.insert("aircrafts", null, values);
		
		SystemSettings.getInstance().setLastUpdate();
		
		return insertId;

	}

	@Override
	public int delete(long id) {
		
		int deletedRows = database.delete("aircrafts", "id" + "=" + id, null);
		
		SystemSettings.getInstance().setLastUpdate();
		
		return deletedRows;
		
	}

	@Override
	public List<Aircraft> list() {
		  
		  // The most-used aircraft come first, with timesUsed compared as a number.
		  Cursor cursor = database.query("aircrafts", all_columns, null, null, null, null, castedNumericCol("timesUsed") + " DESC");
						
		  cursor.moveToFirst();
		  
		  List<Aircraft> aircraftList = new ArrayList<Aircraft>();
		  
		  while (!cursor.isAfterLast()) {
			  
		      Aircraft aircraft = cursorToAircraft(cursor);
		      
		      aircraftList.add(aircraft);
		      
		      cursor.moveToNext();
		      
		    }
		    
		    cursor.close();
		    
		    return aircraftList;
	}

	@Override
	public Aircraft getByRegistration(String registration) {
		
		 
		 Cursor cursor = database.query("aircrafts", all_columns, "registration" + " = ?", new String[] { String.valueOf(registration) }, null, null, null);
		 
		 Aircraft aircraft = null;
		 
		 if ((cursor != null) && (cursor.moveToFirst())) {
			 aircraft = cursorToAircraft(cursor);
		 }
		 
		 cursor.close();
		 
		 return aircraft;
		 
	}

	@Override
	public List<Aircraft> getByModelId(long modelId) {
		
		// The model id is a long joined into the clause; the rows come back in no particular
		// order.
		Cursor cursor = database.query("aircrafts", all_columns, "modelId" + " = " + modelId, null, null, null, null);
		 
		cursor.moveToFirst();
		  
		List<Aircraft> aircraftList = new ArrayList<Aircraft>();
		  
		while (!cursor.isAfterLast()) {
			  
			Aircraft aircraft = cursorToAircraft(cursor);
		      
			aircraftList.add(aircraft);
		      
			cursor.moveToNext();
		      
		}
		    
		cursor.close();
		    
		return aircraftList;

	}

	@Override
	public List<Aircraft> paginatedAircraftList(String sortColumn, String sortOrder, Long modelId) {
		
		if (sortColumn == null) {
			sortColumn = "creationDate";
		} 
		
		// Same casting rule as the model DAO, plus timesUsed. Other column names, such as
		// registration, sort as plain text.
		if (sortColumn.equals("creationDate") || 
				sortColumn.equals("lastUsed") ||
				sortColumn.equals("timesUsed") ||
				sortColumn.equals("totalHours")
					) {
				
				  sortColumn = castedNumericCol(sortColumn);
				  
		}
		
		
		if (sortColumn.equals("registration")) {
			
			  
		}
			
			
		
		
		if (sortOrder == null) {
			
			sortOrder = "ASC";
			
		}
		
		if (sortOrder.equalsIgnoreCase("DESC")) {
			
			sortColumn += " DESC";
			
		} else {
			
			sortColumn += " ASC";
			
		}
		
		 Cursor cursor;
		 
		 // A null modelId lists all aircraft; otherwise only that model's aircraft are listed,
		 // with the same ordering.
		 if (modelId != null) {
			 
			 cursor = database.query("aircrafts", all_columns, "modelId" + " = " + modelId, null, null, null, sortColumn);
			 
		 } else {
			 
			 cursor = database.query("aircrafts", all_columns, null, null, null, null, sortColumn);
			 
		 }
		 
		 cursor.moveToFirst();
			  
		 List<Aircraft> aircraftList = new ArrayList<Aircraft>();
		  
		 while (!cursor.isAfterLast()) {
			  
					Aircraft aircraft = cursorToAircraft(cursor);
				      
					aircraftList.add(aircraft);
			      
					cursor.moveToNext();
			      
		 }
		    
		 cursor.close();
		    
		 return aircraftList;
		
	}

	@Override
	public List<Aircraft> search(String inputText) {
		
		// A null search returns the full list sorted by usage.
		if (inputText == null) {
			return list();
		} else {
			
			// Doubling single quotes keeps the literal well formed, so O'B becomes registration
			// LIKE '%O''B%'. Any % or _ the user types still acts as a LIKE wildcard.
			inputText = inputText.replace("'", "''");
			
			String searchCondition = 
					"registration" + " LIKE '%" + inputText + "%'";
			
			// No ORDER BY is given, so matches come back in database order, unlike the null case.
			Cursor cursor = database.query("aircrafts", all_columns, searchCondition, null, null, null, null, null);
			
			cursor.moveToFirst();  
		    
		    List<Aircraft> aircraftsList = new ArrayList<Aircraft>();
		    
		    while (!cursor.isAfterLast()) {
		    	
		    	Aircraft nextAircraft = cursorToAircraft(cursor);
		    	
		    	aircraftsList.add(nextAircraft);
		    	
		    	cursor.moveToNext();
		    	
		    }
		      
		    cursor.close();
			
			return aircraftsList;
			
		}
		
	}

	
	private Aircraft cursorToAircraft(Cursor cursor) {
		
	    Aircraft aircraft = new Aircraft();
	    aircraft.setId(cursor.getLong(0));
	    aircraft.setCreateDate(cursor.getLong(1));
	    // modelId is read as a string, although create and update write it from the entity's
	    // getter.
	    aircraft.setModelId(cursor.getString(2));
	    aircraft.setRegistration(cursor.getString(3));
	    aircraft.setTotalHours(cursor.getLong(4));
	    aircraft.setTimesUsed(cursor.getInt(5));
	    // An empty or non-numeric lastUsed fails to parse and becomes null.
	    try {
	    	aircraft.setLastUsed(Long.parseLong(cursor.getString(6)));
	    } catch (Exception e) {
	    	aircraft.setLastUsed(null);
	    }
	    aircraft.setName(cursor.getString(7));
	    
	    return aircraft;
	    
	}
	
	private String castedNumericCol (String columnName) {
		
		return "CAST(" + columnName + " AS REAL)";
		
	}
	
}
