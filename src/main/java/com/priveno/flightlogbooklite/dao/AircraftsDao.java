/*
 * Aircraft persistence contract that adds lookup by registration, listing by model, a sortable
 * list with an optional model filter, and a registration search.
 */
package com.priveno.flightlogbooklite.dao;

import com.priveno.flightlogbooklite.entities.Aircraft;

import java.util.List;

public interface AircraftsDao extends AbstractDaoInterface<Aircraft> {
	
	public Aircraft getByRegistration(String registration);
	
	public List<Aircraft> getByModelId(long modelId);
	
	public List<Aircraft> paginatedAircraftList(String sortColumn, String sortOrder, Long modelId);
	
	public List<Aircraft> search (String inputText);
	
}
