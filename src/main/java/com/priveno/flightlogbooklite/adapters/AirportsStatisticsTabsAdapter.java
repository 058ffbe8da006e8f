package com.priveno.flightlogbooklite.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.flightlogbooklite.activities.AirportsStatisticsActivity;
import com.priveno.flightlogbooklite.fragments.AirportsStatisticsListFragment;
import com.priveno.flightlogbooklite.fragments.AirportsStatisticsStatisticsFragment;

/**
 * Two fixed pages: index 0 is statistics, 1 is the airport list. Both fragments are created once
 * and reused by getItem. Any other index falls back to statistics.
 */
public class AirportsStatisticsTabsAdapter extends FragmentStatePagerAdapter {

    private AirportsStatisticsStatisticsFragment statisticsFragment = new AirportsStatisticsStatisticsFragment();
    private AirportsStatisticsListFragment listFragment;
    
    public AirportsStatisticsTabsAdapter(FragmentManager fm, AirportsStatisticsActivity parentActivity) {
        super(fm);
        
        statisticsFragment.setParentActivity(parentActivity);
        
        listFragment = new AirportsStatisticsListFragment();
        listFragment.setParentActivity(parentActivity);
        // After a recreation the fragment manager has already restored the tabs that were shown,
        // and the pager shows those, so they take the place of the new ones.
        for (Fragment restored : fm.getFragments()) {
            if (restored instanceof AirportsStatisticsStatisticsFragment) {
                statisticsFragment = (AirportsStatisticsStatisticsFragment) restored;
                statisticsFragment.setParentActivity(parentActivity);
            } else if (restored instanceof AirportsStatisticsListFragment) {
                listFragment = (AirportsStatisticsListFragment) restored;
                listFragment.setParentActivity(parentActivity);
            }
        }
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return statisticsFragment;
            case 1:
                return listFragment;
        }

        return statisticsFragment;
    }

    /**
     * Refreshes both pages together so they show the same data.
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
