/*
 * Stores aircraft models in the "acmodels" table through the database handle inherited from
 * AbstractDao. Each read queries all_columns and maps rows with cursorToAcModel, which reads by
 * position. Writes store a missing lastUsed as an empty string, and the reader turns any
 * unparsable value back into null. Sorting on numeric columns goes through castedNumericCol so
 * that text-stored numbers compare as numbers. Create and delete always refresh the global
 * last-update time; update refreshes it only when a row changed.
 */
package com.priveno.flightlogbooklite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.settings.SystemSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class AcModelsDaoImpl extends AbstractDao implements AcModelsDao {

	/**
	 * The order here must match the positional indexes in cursorToAcModel: index 0 is id and index
	 * 6 is lastUsed.
	 */
	public static final String[] all_columns = { "id",
			"creationDate",
			"code",
			"fullName",
			"multiEngine",
			"totalHours",
			"lastUsed"};
	
	private static AcModelsDao instance = null;
	
	private AcModelsDaoImpl() {
		super(ApplicationContext.get());
	}

	/**
	 * Lazily creates the single shared instance the first time it is requested; later calls return
	 * that same object.
	 */
	public static AcModelsDao getInstance() {
		if (instance == null) {
			instance = new AcModelsDaoImpl();
		}
		return instance;
	}
	
	@Override
	public AcModel getById(long id) {
		
		 // The id is a long, so joining it straight into the WHERE clause always gives a numeric
		 // comparison.
		 Cursor cursor = database.query("acmodels", all_columns, "id" + " = " + id, null, null, null, null);
		 
		 AcModel acModel = null;
		 
		 if ((cursor != null) && (cursor.moveToFirst())) {
			 acModel = cursorToAcModel(cursor);
			 
		 }
		 
		 cursor.close();
		 
		 return acModel;
		
	}

	@Override
	public boolean update(AcModel entity) {
		
		// Only code, fullName, totalHours and lastUsed are written, so the stored creationDate and
		// multiEngine values stay as they are.
		ContentValues values = new ContentValues();
		
		values.put("code", entity.getCode());
		values.put("fullName", entity.getFullName());
		values.put("totalHours", entity.getTotalHours());
		// An empty string stands for never used; cursorToAcModel's parse fails on it and restores
		// null.
		if (entity.getLastUsed() == null)
			values.put("lastUsed", "");
		else
			values.put("lastUsed", entity.getLastUsed().toString());
		
		
		// The returned count is the number of rows updated; 0 means no row has this id.
		int insertedRows = database.update("acmodels", values, "id" + "=" + entity.getId(), null);
		
		if (insertedRows > 0) {
			
			SystemSettings.getInstance().setLastUpdate();
			
			return true;
		}
		
		return false;

	}

	@Override
	public long create(AcModel entity) {
		
		ContentValues values = new ContentValues();
		
		// When the id is null, the column is left out and the database assigns the id.
		if (entity.getId() != null) {
			
			values.put("id", entity.getId());
			
		} 
		
		values.put("creationDate", entity.getCreateDate().toString());
		values.put("code", entity.getCode());
		values.put("fullName", entity.getFullName());
		if (entity.isMultiEngine())
			values.put("multiEngine", 1);
		else
			values.put("multiEngine", 0);
		values.put("totalHours", entity.getTotalHours());
		if (entity.getLastUsed() == null)
			values.put("lastUsed", "");
		else
			values.put("lastUsed", entity.getLastUsed().toString());
		
		// insert returns the new row id, or -1 on failure; the last-update time is refreshed in
		// both cases.
		long insertId = database.insert("acmodels", null, values);
		
		SystemSettings.getInstance().setLastUpdate();
		
		return insertId;

	}

	@Override
	public int delete(long id) {
		
		int deletedRows = database.delete("acmodels", "id" + "=" + id, null);
		
		SystemSettings.getInstance().setLastUpdate();
		
		return deletedRows;
		
	}

	@Override
	public List<AcModel> list() {
		  
		  // Most recently used first; CAST turns an empty lastUsed into 0, so models never used
		  // sort last.
		  Cursor cursor = database.query("acmodels", all_columns, null, null, null, null, castedNumericCol("lastUsed") + " DESC");

		  cursor.moveToFirst();
		  
		  List<AcModel> acModelList = new ArrayList<AcModel>();
		  
		  while (!cursor.isAfterLast()) {
			  
		      AcModel acModel = cursorToAcModel(cursor);
		      
		      acModelList.add(acModel);
		      
		      cursor.moveToNext();
		      
		    }
		    
		    cursor.close();
		    
		    return acModelList;
	}
	
	@Override
	public AcModel getByFullName(String fullName) {
		
		 // String.valueOf turns a null name into the text "null". When names repeat, only the
		 // first matching row is returned.
		 Cursor cursor = database.query("acmodels", all_columns, "fullName" + " = ?", new String[] { String.valueOf(fullName) }, null, null, null);
		 
		 AcModel acModel = null;
		 
		 if ((cursor != null) && (cursor.moveToFirst())) {
			 acModel = cursorToAcModel(cursor);
		 }
		 
		 cursor.close();
		 
		 return acModel;
	}
	
	@Override
	public AcModel getByCode(String code) {
		
		 Cursor cursor = database.query("acmodels", all_columns, "code" + " = ?", new String[] { String.valueOf(code) }, null, null, null);
		 
		 AcModel acModel = null;
		 
		 if ((cursor != null) && (cursor.moveToFirst())) {
			 acModel = cursorToAcModel(cursor);
		 }
		 
		 cursor.close();
		 
		 return acModel;
	}
	
	@Override
	public List<AcModel> paginatedAcModelList(String sortColumn, String sortOrder) {
		
		if (sortColumn == null) {
			sortColumn = "creationDate";
		}
		
		// Numeric columns are cast so that text values sort by number: as text, "10" comes before
		// "9", but cast to REAL, 9 comes before 10. Any other column name goes into ORDER BY
		// unchanged.
		if (sortColumn.equals("creationDate") || 
			sortColumn.equals("lastUsed") ||
			sortColumn.equals("totalHours")
				) {
			
			  sortColumn = castedNumericCol(sortColumn);
			  
		}
		
		if (sortOrder == null) {
			sortOrder = "ASC";
		}
		
		// Any order other than a case-insensitive "DESC", including null, gives ascending; for
		// example ("totalHours", "desc") becomes "CAST(totalHours AS REAL) DESC".
		if (sortOrder.equalsIgnoreCase("DESC")) {
			sortColumn += " DESC";
		} else {
			sortColumn += " ASC";
		}
		
		Cursor cursor = database.query("acmodels", all_columns, null, null, null, null, sortColumn);

		cursor.moveToFirst();
		  
		List<AcModel> acModelList = new ArrayList<AcModel>();
		  
		while (!cursor.isAfterLast()) {
		 
					  
			AcModel acModel = cursorToAcModel(cursor);

			acModelList.add(acModel);
		      
			cursor.moveToNext();
	      
			}
		    
		cursor.close();
		    
		 return acModelList;
		
	}
	
	private AcModel cursorToAcModel(Cursor cursor) {
		
	    AcModel acModel = new AcModel();
	    acModel.setId(cursor.getLong(0));
	    acModel.setCreateDate(cursor.getLong(1));
	    acModel.setCode(cursor.getString(2));
	    acModel.setFullName(cursor.getString(3));
	    // Any nonzero stored value counts as multi-engine.
	    if (cursor.getInt(4) == 0) {
	    	acModel.setMultiEngine(false);
	    } else {
	    	acModel.setMultiEngine(true);
	    }
	    acModel.setTotalHours(cursor.getLong(5));
	    // The parse throws on an empty or non-numeric lastUsed, and the catch maps that to null.
	    try {
	    	acModel.setLastUsed(Long.parseLong(cursor.getString(6)));
	    } catch (Exception e) {
	    	acModel.setLastUsed(null);
	    }
	    return acModel;
	    
	}
	
	private String castedNumericCol (String columnName) {
		
		return "CAST(" + columnName + " AS REAL)";
		
	}
	
}
