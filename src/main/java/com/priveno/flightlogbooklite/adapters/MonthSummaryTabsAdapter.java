/*
 * Feeds the month summary ViewPager two pages: the calendar at position 0 and the summary at
 * position 1. The constructor passes a fresh instance of each fragment to RestoredFragments.orNew
 * and then hands the parent activity to whatever instance comes back. refreshContent forwards to
 * both pages.
 */
package com.priveno.flightlogbooklite.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.flightlogbooklite.activities.MonthSummaryActivity;
import com.priveno.flightlogbooklite.fragments.monthsummary.CalendarFragment;
import com.priveno.flightlogbooklite.fragments.monthsummary.SummaryFragment;
import com.priveno.flightlogbooklite.utils.RestoredFragments;

/**
 * Adapter for connecting fragments with ViewPager for swipe fragment changing
 */
public class MonthSummaryTabsAdapter extends FragmentStatePagerAdapter {
    /**
     * Created by the field initializer before the constructor body runs, so orNew always receives
     * a non-null candidate.
     */
    private SummaryFragment summaryFragment = new SummaryFragment();
    private CalendarFragment calendarFragment;

    public MonthSummaryTabsAdapter(FragmentManager fm, MonthSummaryActivity parent) {
        // invoke superclass constructor
        super(fm);

        // initialize fragments and set parent references
        summaryFragment = RestoredFragments.orNew(fm, summaryFragment);
        // The parent is set on the instance orNew returned, so a restored fragment gets the
        // reference too.
        summaryFragment.setParentActivity(parent);
        calendarFragment = new CalendarFragment();
        calendarFragment = RestoredFragments.orNew(fm, calendarFragment);
        calendarFragment.setParentActivity(parent);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 falls back to the calendar page.
        switch (position) {
            case 0:
                return calendarFragment;
            case 1:
                return summaryFragment;
            default:
                return calendarFragment;
        }
    }

    /**
     * Refreshes both pages whichever one is currently shown.
     */
    public void refreshContent() {
        calendarFragment.refreshContent();
        summaryFragment.refreshContent();
    }

    @Override
    public int getCount() {
        // Fixed count that matches the two cases in getItem.
        return 2;
    }
}
