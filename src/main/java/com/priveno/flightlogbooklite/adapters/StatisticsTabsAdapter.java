package com.priveno.flightlogbooklite.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.flightlogbooklite.activities.StatisticsActivity;
import com.priveno.flightlogbooklite.fragments.StatisticsByYearFragment;
import com.priveno.flightlogbooklite.fragments.StatisticsGlobalFragment;

/**
 * Pager adapter for the two statistics tabs. Both fragments are built once, up front, with the
 * activity attached, and are then handed out by position.
 */
public class StatisticsTabsAdapter extends FragmentStatePagerAdapter
{
    private StatisticsGlobalFragment globalFragment;
    private StatisticsByYearFragment byYearFragment;

    public StatisticsTabsAdapter(FragmentManager fm, StatisticsActivity activity)
    {
        super(fm);

        globalFragment = new StatisticsGlobalFragment();
        globalFragment.setParentActivity(activity);

        byYearFragment = new StatisticsByYearFragment();
        byYearFragment.setParentActivity(activity);
        // After a recreation the fragment manager has already restored the tabs that were shown,
        // and the pager shows those, so they take the place of the new ones.
        for (Fragment restored : fm.getFragments())
        {
            if (restored instanceof StatisticsGlobalFragment)
            {
                globalFragment = (StatisticsGlobalFragment) restored;
                globalFragment.setParentActivity(activity);
            }
            else if (restored instanceof StatisticsByYearFragment)
            {
                byYearFragment = (StatisticsByYearFragment) restored;
                byYearFragment.setParentActivity(activity);
            }
        }
    }


    @Override
    public Fragment getItem(int position) {

        // Position 0 is the global view and 1 is the per-year view. Any other position falls back
        // to the global fragment, so this never returns null.
        switch (position)
        {
            case 0:
                return globalFragment;

            case 1:
                return byYearFragment;

            default:
                return globalFragment;
        }
    }

    /**
     * This has to match the positions handled in getItem.
     */
    @Override
    public int getCount() {
        // max number of tabs
        return 2;
    }
}
