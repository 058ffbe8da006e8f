/*
 * Supplies the two pages of the year statistics screen: an overall page at position 0 and a
 * by-month page at position 1. Both fragments are created once in the constructor, replaced by
 * whatever RestoredFragments.orNew returns for the fragment manager, and linked to the parent
 * activity. refreshContent asks both pages to reload.
 */
package com.priveno.flightlogbooklite.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.flightlogbooklite.activities.YearStatisticsActivity;
import com.priveno.flightlogbooklite.fragments.YearStatisticsByMonthFragment;
import com.priveno.flightlogbooklite.fragments.YearStatisticsGlobalFragment;
import com.priveno.flightlogbooklite.utils.RestoredFragments;

public class YearStatisticsTabsAdapter extends FragmentStatePagerAdapter {

    private YearStatisticsGlobalFragment globalFragment;
    private YearStatisticsByMonthFragment byMonthFragment;



    public YearStatisticsTabsAdapter(FragmentManager fm, YearStatisticsActivity parentActivity) {
        super(fm);
        globalFragment = new YearStatisticsGlobalFragment();
        // The returned instance replaces the new one, and setParentActivity is called only on the
        // instance that is kept.
        globalFragment = RestoredFragments.orNew(fm, globalFragment);
        globalFragment.setParentActivity(parentActivity);
        byMonthFragment = new YearStatisticsByMonthFragment();
        byMonthFragment = RestoredFragments.orNew(fm, byMonthFragment);
        byMonthFragment.setParentActivity(parentActivity);

    }

    @Override
    public Fragment getItem(int position) {

        switch (position){
            case 0:
                return globalFragment;
            case 1:
                return byMonthFragment;
            // Any position other than 1 falls back to the global page; getCount limits real
            // positions to 0 and 1.
            default:
                return globalFragment;

        }
    }

    @Override
    public int getCount() {
        return 2;
    }


    /**
     * Refreshes both pages in place; the fragments held here are the same objects getItem returns.
     */
    public void refreshContent() {

        globalFragment.refreshContent();
        byMonthFragment.refreshList();
    }
}
