/*
 * Supplies three licence fragments to a tabbed pager in fixed order: medicals, ratings, then
 * others. The constructor passes each new fragment through RestoredFragments.orNew with the
 * fragment manager and keeps what it returns. refreshContent asks all three to reload their lists.
 */
package com.priveno.flightlogbooklite.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveno.flightlogbooklite.activities.LicencesActivity;
import com.priveno.flightlogbooklite.fragments.licences.LicencesMedicalsFragment;
import com.priveno.flightlogbooklite.fragments.licences.LicencesOthersFragment;
import com.priveno.flightlogbooklite.fragments.licences.LicencesRatingsFragment;
import com.priveno.flightlogbooklite.utils.RestoredFragments;

public class LicencesTabsAdapter extends FragmentStatePagerAdapter
{
    private LicencesMedicalsFragment medicalsFragment = new LicencesMedicalsFragment();
    private LicencesRatingsFragment ratingsFragment = new LicencesRatingsFragment();
    private LicencesOthersFragment otherFragment = new LicencesOthersFragment();

    public LicencesTabsAdapter(FragmentManager fm, LicencesActivity licencesActivity)
    {
        super(fm);
        // Keeps whichever instance orNew returns for each tab, so getItem and refreshContent act
        // on those instances.
        medicalsFragment = RestoredFragments.orNew(fm, medicalsFragment);
        ratingsFragment = RestoredFragments.orNew(fm, ratingsFragment);
        otherFragment = RestoredFragments.orNew(fm, otherFragment);
    }

    @Override
    public Fragment getItem(int i)
    {
        switch(i)
        {
            case 0:
                return medicalsFragment;
            case 1:
                return ratingsFragment;
            case 2:
                return otherFragment;
        }

        // Any index outside 0 to 2 falls back to the medicals fragment.
        return medicalsFragment;
    }

    /**
     * Reloads all three tabs at once, including ones not currently on screen.
     */
    public void refreshContent()
    {
        medicalsFragment.refreshList();
        ratingsFragment.refreshList();
        otherFragment.refreshList();
    }

    @Override
    public int getCount()
    {
        return 3;
    }
}
