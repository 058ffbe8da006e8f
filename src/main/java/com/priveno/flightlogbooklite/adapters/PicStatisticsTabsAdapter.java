/*
 * Supplies the two PIC statistics pages to a ViewPager: the by-flights fragment at position 0 and
 * the by-hours fragment at position 1. The constructor takes each fragment from
 * RestoredFragments.orNew and gives it the parent activity. refreshContent calls refreshList on
 * both.
 */
package com.priveno.flightlogbooklite.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.flightlogbooklite.activities.PicStatisticsActivity;
import com.priveno.flightlogbooklite.fragments.PicStatisticsFlightsFragment;
import com.priveno.flightlogbooklite.fragments.PicStatisticsHoursFragment;
import com.priveno.flightlogbooklite.utils.RestoredFragments;

/**
 * Adapter for connecting fragments with ViewPager for swipe fragment changing
 */
public class PicStatisticsTabsAdapter extends FragmentStatePagerAdapter {
    /**
     * Created by the field initializer so that orNew has a candidate when the constructor runs.
     */
    private PicStatisticsFlightsFragment byFlightsFragment = new PicStatisticsFlightsFragment();
    private PicStatisticsHoursFragment byHoursFragment;

    public PicStatisticsTabsAdapter(FragmentManager fm, PicStatisticsActivity parent) {
        // invoke superclass constructor
        super(fm);

        // initialize fragments and set parent references
        byFlightsFragment = RestoredFragments.orNew(fm, byFlightsFragment);
        // Set after orNew, so a restored fragment also receives the activity.
        byFlightsFragment.setParentActivity(parent);
        byHoursFragment = new PicStatisticsHoursFragment();
        // A fresh instance is created just beforehand and handed to orNew in the same way.
        byHoursFragment = RestoredFragments.orNew(fm, byHoursFragment);
        byHoursFragment.setParentActivity(parent);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 falls back to the by-flights page.
        switch (position) {
            case 0:
                return byFlightsFragment;
            case 1:
                return byHoursFragment;
            default:
                return byFlightsFragment;
        }
    }

    /**
     * Both lists are refreshed regardless of which page is showing.
     */
    public void refreshContent() {
        byFlightsFragment.refreshList();
        byHoursFragment.refreshList();
    }

    @Override
    public int getCount() {
        // Fixed count that matches the cases in getItem.
        return 2;
    }
}
