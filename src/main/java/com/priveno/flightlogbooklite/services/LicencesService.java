/*
 * Contract for licence records: create, read, update and delete, renewal as a new record, lists by
 * validity and by type, name suggestions and the reminder lookup.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.entities.Licence;

import java.util.List;

public interface LicencesService {

    Licence getById(long id);

    Long create (Licence licence);

    boolean update( Licence licence );

    int delete(long id);

    /**
     * Renewal takes the id of the old record plus the new dates and texts; the implementation
     * returns the new record's id, or null if the old id is unknown.
     */
    Long renew(long oldVersionId, Long dateAchievement, Long dateExpiry, String specials, String notes);

    boolean isEmpty();

    List<Licence> getAll();

    List<Licence> getAllValid();

    List<Licence> getAllExpired();

    List<Licence> getAllMedical();

    List<Licence> getAllMedicalValid();

    List<Licence> getAllMedicalExpired();

    List<Licence> getAllRatings();

    List<Licence> getAllRatingsValid();

    List<Licence> getAllRatingsExpired();

    List<Licence> getAllOthers();

    List<Licence> getAllOthersValid();

    List<Licence> getAllOthersExpired();

    List<Licence> getAllMedicalSectored();

    List<Licence> getAllRatingsSectored();

    List<Licence> getAllOthersSectored();

    // Commons services
    String[] getTextSuggestionsLicenceName(String proposedName);

    // Get the licence whose reminder date has passed
    Licence getActiveReminder();

}
