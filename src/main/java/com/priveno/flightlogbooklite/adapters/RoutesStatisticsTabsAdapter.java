/*
 * Supplies the two route statistics pages to a ViewPager: global statistics at position 0 and the
 * route list at position 1. Both fragments come from RestoredFragments.orNew and get the parent
 * activity. refreshContent updates both pages, while refreshListOnly updates only the list.
 */
package com.priveno.flightlogbooklite.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.flightlogbooklite.activities.RoutesStatisticsActivity;
import com.priveno.flightlogbooklite.fragments.RoutesStatisticsGlobalFragment;
import com.priveno.flightlogbooklite.fragments.RoutesStatisticsListFragment;
import com.priveno.flightlogbooklite.utils.RestoredFragments;

/**
 * Adapter for connecting fragments with ViewPager for swipe fragment changing
 */
public class RoutesStatisticsTabsAdapter extends FragmentStatePagerAdapter {
    /**
     * Created by the field initializer before the constructor hands it to orNew.
     */
    private RoutesStatisticsGlobalFragment statisticsFragment = new RoutesStatisticsGlobalFragment();
    private RoutesStatisticsListFragment listFragment;

    public RoutesStatisticsTabsAdapter(FragmentManager fm, RoutesStatisticsActivity parent) {
        // invoke superclass constructor
        super(fm);

        // initialize fragments and set parent references
        statisticsFragment = RestoredFragments.orNew(fm, statisticsFragment);
        // Set after orNew, so a restored fragment also receives the activity.
        statisticsFragment.setParentActivity(parent);
        listFragment = new RoutesStatisticsListFragment();
        listFragment = RestoredFragments.orNew(fm, listFragment);
        listFragment.setParentActivity(parent);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 falls back to the global statistics page.
        switch (position) {
            case 0:
                return statisticsFragment;
            case 1:
                return listFragment;
            default:
                return statisticsFragment;
        }
    }

    /**
     * The global page uses refreshContent while the list page uses refreshList.
     */
    public void refreshContent() {
        statisticsFragment.refreshContent();
        listFragment.refreshList();
    }

    /**
     * Leaves the global statistics page as it is.
     */
    public void refreshListOnly() {
        listFragment.refreshList();
    }

    @Override
    public int getCount() {
        // Fixed count that matches the cases in getItem.
        return 2;
    }
}
