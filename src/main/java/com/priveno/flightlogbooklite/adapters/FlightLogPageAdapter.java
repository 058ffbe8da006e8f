/*
 * Supplies the two pages of the flight-log screen, basic data at index 0 and operation data at
 * index 1. Each page keeps the fragment returned by RestoredFragments.orNew. setContent hands the
 * same event to both pages.
 */
package com.priveno.flightlogbooklite.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.fragments.FlightLogBasicFragment;
import com.priveno.flightlogbooklite.fragments.FlightLogOperationFragment;
import com.priveno.flightlogbooklite.utils.RestoredFragments;

public class FlightLogPageAdapter extends FragmentStatePagerAdapter {

    private FlightLogBasicFragment flightLogBasicFragment;
    private FlightLogOperationFragment flightLogOperationFragment;

    public FlightLogPageAdapter(FragmentManager fm) {
        super(fm);
        
        flightLogBasicFragment = new FlightLogBasicFragment();
        flightLogOperationFragment = new FlightLogOperationFragment();
        // Both fresh instances are replaced by whatever orNew returns, and that is what the pager
        // serves.
        flightLogBasicFragment = RestoredFragments.orNew(fm, flightLogBasicFragment);
        flightLogOperationFragment = RestoredFragments.orNew(fm, flightLogOperationFragment);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
        case 0:
            return flightLogBasicFragment;
        case 1:
            return flightLogOperationFragment;
        }
 
        // Any index other than 0 or 1 falls back to the basic page.
        return flightLogBasicFragment;
    }

    /**
     * Both fragments receive the same Event object, so the two pages describe one flight.
     */
    public void setContent(Event event) {
    	flightLogBasicFragment.setFlight(event);
    	flightLogOperationFragment.setFlight(event);
    }

    @Override
    public int getCount() {
        return 2;
    }

}
