package com.priveno.flightlogbooklite.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.flightlogbooklite.activities.HangarActivity;
import com.priveno.flightlogbooklite.fragments.hangar.HangarListFragment;
import com.priveno.flightlogbooklite.fragments.hangar.HangarStatisticsFragment;
import com.priveno.flightlogbooklite.utils.RestoredFragments;

/**
 * Both tab fragments are created once here and returned on every getItem call. After a
 * recreation the fragment manager has already restored the tabs that were shown, and the pager
 * shows those, so they take the place of the new ones.
 */
public class HangarTabsAdapter extends FragmentStatePagerAdapter {

    private HangarStatisticsFragment tab_fragment_statistics;
    private HangarListFragment tab_fragment_list;

    public HangarTabsAdapter(FragmentManager fm, HangarActivity parentActivity) {
        super(fm);
        tab_fragment_statistics = new HangarStatisticsFragment();
        tab_fragment_statistics = RestoredFragments.orNew(fm, tab_fragment_statistics);
        tab_fragment_statistics.setParentActivity(parentActivity);
        tab_fragment_list = new HangarListFragment();
        tab_fragment_list = RestoredFragments.orNew(fm, tab_fragment_list);
        tab_fragment_list.setParentActivity(parentActivity);
    }

    @Override
    public Fragment getItem(int index) {

        // Tab 0 is the list and tab 1 the statistics. Any other index falls back to the list.
        switch (index) {
            case 0:
                return tab_fragment_list;
            case 1:
                return tab_fragment_statistics;
        }

        return tab_fragment_list;
    }

    public void refreshContent() {
        // Refreshes only when both fragments exist. If either one is not ready, neither is
        // refreshed.
        if (tab_fragment_statistics.exists() && tab_fragment_list.exists()) {
            tab_fragment_statistics.refreshContent();
            tab_fragment_list.refreshList();
        }
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 2;
    }
}
