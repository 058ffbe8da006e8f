/*
 * Supplies the two statistics pages to a view pager. The global page sits at position 0 and the
 * per-year page at position 1. Both fragments are built once in the constructor, passed through
 * RestoredFragments.orNew and linked to the owning activity. getItem then hands out those same two
 * instances instead of creating new ones.
 */
package com.priveno.flightlogbooklite.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.flightlogbooklite.activities.StatisticsActivity;
import com.priveno.flightlogbooklite.fragments.StatisticsByYearFragment;
import com.priveno.flightlogbooklite.fragments.StatisticsGlobalFragment;
import com.priveno.flightlogbooklite.utils.RestoredFragments;

public class StatisticsTabsAdapter extends FragmentStatePagerAdapter
{
    private StatisticsGlobalFragment globalFragment;
    private StatisticsByYearFragment byYearFragment;

    public StatisticsTabsAdapter(FragmentManager fm, StatisticsActivity activity)
    {
        super(fm);

        globalFragment = new StatisticsGlobalFragment();
        // The instance that orNew returns replaces the freshly created one, so setParentActivity
        // below applies to whichever fragment that call yields.
        globalFragment = RestoredFragments.orNew(fm, globalFragment);
        globalFragment.setParentActivity(activity);

        byYearFragment = new StatisticsByYearFragment();
        byYearFragment = RestoredFragments.orNew(fm, byYearFragment);
        byYearFragment.setParentActivity(activity);
    }


    @Override
    public Fragment getItem(int position) {

        switch (position)
        {
            case 0:
                return globalFragment;

            case 1:
                return byYearFragment;

            // Any position past 1 falls back to the global page, while getCount keeps the pager to
            // positions 0 and 1.
            default:
                return globalFragment;
        }
    }

    @Override
    public int getCount() {
        // max number of tabs
        return 2;
    }
}
