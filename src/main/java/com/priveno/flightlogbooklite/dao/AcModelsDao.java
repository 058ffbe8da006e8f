/*
 * Aircraft-model persistence contract that adds lookups by full name or code and a list sorted by
 * a caller-chosen column.
 */
package com.priveno.flightlogbooklite.dao;

import com.priveno.flightlogbooklite.entities.AcModel;

import java.util.List;

public interface AcModelsDao extends AbstractDaoInterface<AcModel> {

	public AcModel getByFullName(String fullName);
	
	public AcModel getByCode(String code);
	
	public List<AcModel> paginatedAcModelList(String sortColumn, String sortOrder);
}
