/*
 * Supplies the two pages of the airports statistics screen, the statistics view at index 0 and the
 * airport list at index 1. For each page it keeps the fragment returned by RestoredFragments.orNew
 * and binds it to the parent activity. refreshContent pushes a reload to both pages.
 */
package com.priveno.flightlogbooklite.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.flightlogbooklite.activities.AirportsStatisticsActivity;
import com.priveno.flightlogbooklite.fragments.AirportsStatisticsListFragment;
import com.priveno.flightlogbooklite.fragments.AirportsStatisticsStatisticsFragment;
import com.priveno.flightlogbooklite.utils.RestoredFragments;

public class AirportsStatisticsTabsAdapter extends FragmentStatePagerAdapter {

    private AirportsStatisticsStatisticsFragment statisticsFragment = new AirportsStatisticsStatisticsFragment();
    private AirportsStatisticsListFragment listFragment;
    
    public AirportsStatisticsTabsAdapter(FragmentManager fm, AirportsStatisticsActivity parentActivity) {
        super(fm);
        
        // The fragment returned by orNew replaces the fresh instance, and the parent activity is
        // set on whichever one is kept.
        statisticsFragment = RestoredFragments.orNew(fm, statisticsFragment);
        statisticsFragment.setParentActivity(parentActivity);
        
        listFragment = new AirportsStatisticsListFragment();
        listFragment = RestoredFragments.orNew(fm, listFragment);
        listFragment.setParentActivity(parentActivity);
    }

    @Override
    public Fragment getItem(int index) {
        // Any index other than 0 or 1 falls back to the statistics fragment.
        switch (index) {
            case 0:
                return statisticsFragment;
            case 1:
                return listFragment;
        }

        return statisticsFragment;
    }

    /**
     * Refreshes both pages together, so they show the same data after an edit.
     */
    public void refreshContent() {
        statisticsFragment.refreshContent();
        listFragment.refreshList();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
