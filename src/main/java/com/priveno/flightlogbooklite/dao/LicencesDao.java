/*
 * Adds licence queries to the generic DAO contract: remindable licences, filters by validity and
 * type, and text suggestions drawn from a named column.
 */
package com.priveno.flightlogbooklite.dao;

import com.priveno.flightlogbooklite.entities.Licence;

import java.util.List;

public interface LicencesDao extends AbstractDaoInterface<Licence> {
    List<Licence> getRemindableLicences();
    List<Licence> getByValidity(boolean valid);
    List<String> searchTextSuggestions(String phrase, String column);
    List<Licence> getByType(int type);
    List<Licence> getByTypeValid(int type, boolean isValid);
}
