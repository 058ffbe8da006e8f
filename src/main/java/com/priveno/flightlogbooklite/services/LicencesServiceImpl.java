/*
 * Licence service that forwards to the LicencesDao singleton and adds a few composed operations.
 * Types are passed as numbers: 0 for the medical lists, 1 for ratings and 2 for others, each
 * combinable with a valid or expired flag. Renewal creates a fresh record instead of editing the
 * old one, the sectored lists join valid and expired results, and getActiveReminder checks
 * remindable licences against the current time.
 */
package com.priveno.flightlogbooklite.services;

import com.priveno.flightlogbooklite.dao.LicencesDao;
import com.priveno.flightlogbooklite.dao.LicencesDaoImpl;
import com.priveno.flightlogbooklite.entities.Licence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LicencesServiceImpl implements LicencesService {

    private static LicencesService instance;

    /**
     * Set once in the private constructor from the DAO singleton and never reassigned.
     */
    private LicencesDao licencesDao;

    private LicencesServiceImpl(){
        licencesDao = LicencesDaoImpl.getInstance();
    }

    public static LicencesService getInstance(){
        if( instance == null ){
            // Created lazily on the first call and shared afterwards.
            instance = new LicencesServiceImpl();
        }
        return instance;
    }

    @Override
    public Licence getById(long id) {
        Licence result = licencesDao.getById( id );
        return result;
    }

    @Override
    public Long create(Licence licence) {
        Long result = licencesDao.create( licence );
        return result;
    }

    @Override
    public boolean update(Licence licence) {
        boolean result = licencesDao.update( licence );
        return result;
    }

    @Override
    public int delete(long id) {
        int result = licencesDao.delete( id );
        return result;
    }

    @Override
    public Long renew(long oldVersionId, Long dateAchievement, Long dateExpiry, String specials, String notes) {
        Long newVersionId;
        Licence oldRecord = licencesDao.getById( oldVersionId );
        if( oldRecord == null ){
            return null;
        }
        // Only type and name are carried over from the old record; dates, notes and specials come
        // from the arguments, and the old record is neither changed nor deleted, so both stay in
        // the DAO.
        Licence newRecord = new Licence();
        newRecord.setType( oldRecord.getType() );
        newRecord.setName( oldRecord.getName() );
        newRecord.setAchievementDate( dateAchievement );
        newRecord.setExpiryDate( dateExpiry );
        newRecord.setNotes( notes );
        newRecord.setSpecials( specials );
        newVersionId = licencesDao.create( newRecord );
        return newVersionId;
    }

    @Override
    public boolean isEmpty() {
        // A null list from the DAO is treated the same as an empty one.
        List<Licence> result = licencesDao.list();
        if( result == null || result.isEmpty() ){
            return true;
        }
        return false;
    }

    @Override
    public List<Licence> getAll() {
        List<Licence> result = licencesDao.list();
        return result;
    }

    @Override
    public List<Licence> getAllValid() {
        // true asks the DAO for valid licences, false for expired ones.
        List<Licence> result = licencesDao.getByValidity( true );
        return result;
    }

    @Override
    public List<Licence> getAllExpired() {
        List<Licence> result = licencesDao.getByValidity( false );
        return result;
    }

    @Override
    public List<Licence> getAllMedical() {
        List<Licence> result = licencesDao.getByType( 0 );
        return result;
    }

    @Override
    public List<Licence> getAllMedicalValid() {
        List<Licence> result = licencesDao.getByTypeValid( 0, true );
        return result;
    }

    @Override
    public List<Licence> getAllMedicalExpired() {
        List<Licence> result = licencesDao.getByTypeValid( 0, false );
        return result;
    }

    @Override
    public List<Licence> getAllRatings() {
        List<Licence> result = licencesDao.getByType( 1 );
        return result;
    }

    @Override
    public List<Licence> getAllRatingsValid() {
        List<Licence> result = licencesDao.getByTypeValid( 1, true);
        return result;
    }

    @Override
    public List<Licence> getAllRatingsExpired() {
        List<Licence> result = licencesDao.getByTypeValid( 1, false);
        return result;
    }

    @Override
    public List<Licence> getAllOthers() {
        List<Licence> result = licencesDao.getByType( 2 );
        return result;
    }

    @Override
    public List<Licence> getAllOthersValid() {
        List<Licence> result = licencesDao.getByTypeValid( 2, true);
        return result;
    }

    @Override
    public List<Licence> getAllOthersExpired() {
        List<Licence> result = licencesDao.getByTypeValid( 2, false);
        return result;
    }

    public List<Licence> getAllMedicalSectored(){
        List<Licence> result = new ArrayList<>();
        // Valid licences are added before expired ones, giving one list split into those two
        // sectors in that order; types 1 and 2 below repeat the same pattern.
        List<Licence> validExpiry = licencesDao.getByTypeValid( 0, true );
        List<Licence> expired = licencesDao.getByTypeValid( 0, false );
        result.addAll( validExpiry );
        result.addAll( expired );
        return result;
    }

    public List<Licence> getAllRatingsSectored(){
        List<Licence> result = new ArrayList<>();
        List<Licence> validExpiry = licencesDao.getByTypeValid( 1, true );
        List<Licence> expired = licencesDao.getByTypeValid( 1, false );
        result.addAll( validExpiry );
        result.addAll( expired );
        return result;
    }

    public List<Licence> getAllOthersSectored(){
        List<Licence> result = new ArrayList<>();
        List<Licence> validExpiry = licencesDao.getByTypeValid( 2, true );
        List<Licence> expired = licencesDao.getByTypeValid( 2, false );
        result.addAll( validExpiry );
        result.addAll( expired );
        return result;
    }

    public String[] getTextSuggestionsLicenceName(String partialName){
        List<String> nameSuggestions = licencesDao.searchTextSuggestions( partialName, "name" );
        // The DAO's matches on the name column are copied into an array of equal size; no matches
        // give an empty array.
        String[] result = new String[ nameSuggestions.size() ];
        for( int n=0 ; n < nameSuggestions.size() ; n++)
            result[n] = nameSuggestions.get(n);
        return result;
    }

    /**
     * Returns the first remindable licence whose reminder date
     * (expiry date minus the reminder days) has already passed,
     * or null if there is none.
     * */
    @Override
    public Licence getActiveReminder() {
        // Remindable licences are fetched from the DAO singleton and checked in the order
        // returned, so the first one past its reminder date is the one returned.
        List<Licence> itemsReminder = LicencesDaoImpl.getInstance().getRemindableLicences();
        // One Calendar is reused for every licence; setTimeInMillis resets it on each pass, so
        // earlier subtractions do not carry over.
        Calendar tempDate = Calendar.getInstance();
        for ( Licence licenceItem : itemsReminder ) {
            tempDate.setTimeInMillis( licenceItem.getExpiryDate() );
            // Moves the expiry back by the reminder count in days: an expiry of 31 March with a
            // reminder of 30 gives 1 March, and the licence is returned once the current time is
            // past that instant.
            tempDate.add( Calendar.DATE, (-licenceItem.getReminder()) );
            if( tempDate.getTimeInMillis() < System.currentTimeMillis() ){
                return licenceItem;
            }
        }
        return null;
    }
}
