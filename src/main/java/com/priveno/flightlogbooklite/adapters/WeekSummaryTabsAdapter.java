/*
 * Pager adapter for the week summary screen, with a summary page at position 0 and a calendar page
 * at position 1. Both fragments are built once in the constructor, passed through
 * RestoredFragments.orNew and linked to the activity. getItem returns those same instances.
 * refreshContent lets the activity update both pages with one call.
 */
package com.priveno.flightlogbooklite.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.flightlogbooklite.activities.WeekSummaryActivity;
import com.priveno.flightlogbooklite.fragments.weeksummary.CalendarFragment;
import com.priveno.flightlogbooklite.fragments.weeksummary.SummaryFragment;
import com.priveno.flightlogbooklite.utils.RestoredFragments;

/**
 * Week Summary Tabs Adapter
 */
public class WeekSummaryTabsAdapter extends FragmentStatePagerAdapter
{
    private SummaryFragment summaryFragment;
    private CalendarFragment calendarFragment;

    public WeekSummaryTabsAdapter(FragmentManager fm, WeekSummaryActivity activity)
    {
        super(fm);

        summaryFragment = new SummaryFragment();
        // The fragment that orNew returns replaces the new instance, so the parent activity is set
        // on whichever fragment that call yields.
        summaryFragment = RestoredFragments.orNew(fm, summaryFragment);
        summaryFragment.setParentActivity(activity);

        calendarFragment = new CalendarFragment();
        calendarFragment = RestoredFragments.orNew(fm, calendarFragment);
        calendarFragment.setParentActivity(activity);
    }

    @Override
    public Fragment getItem(int position) {

        switch (position)
        {
            case 0:
                return summaryFragment;

            case 1:
                return calendarFragment;

            default:
                // Positions past 1 fall back to the summary page; getCount limits the pager to two
                // positions.
                return summaryFragment;
        }
    }

    /**
     * Refreshes the summary page first, then the calendar page, whichever tab is currently
     * visible.
     */
    public void refreshContent()
    {
        // summary
        summaryFragment.refreshContent();

        // calendar
        calendarFragment.refreshContent();
    }

    @Override
    public int getCount() {
        // max number of tabs
        return 2;
    }
}
