/*
 * Runs a five-page print wizard for the logbook, with tab dots showing the current page. setPage
 * and endOfWizard are public entry points for moving between pages and finishing. endOfWizard
 * reads the chosen dates and options from the second, third and fourth pages' fragments. It then
 * starts PrintableFileGenerationTask with those values. The adapter swaps restored fragments into
 * the page fields, so the values read come from the instances the pager holds.
 */
package com.priveno.flightlogbooklite.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.fragments.printLogbookWizard.PrintLogbookCustomFragment;
import com.priveno.flightlogbooklite.fragments.printLogbookWizard.PrintLogbookDatesFragment;
import com.priveno.flightlogbooklite.fragments.printLogbookWizard.PrintLogbookFinalFragment;
import com.priveno.flightlogbooklite.fragments.printLogbookWizard.PrintLogbookFormatFragment;
import com.priveno.flightlogbooklite.fragments.printLogbookWizard.PrintLogbookGeneralFragment;
import com.priveno.flightlogbooklite.jobs.PrintableFileGenerationTask;
import com.priveno.flightlogbooklite.utils.ZoomOutPageTransformer;

public class PrintLogbookWizardActivity extends FragmentActivity {
    private static final int NUM_PAGES = 5;
    private ViewPager viewPager;
    private PagerAdapter viewPagerAdapter;

    //Fragments
    private PrintLogbookGeneralFragment firstFragment;
    private PrintLogbookDatesFragment secondFragment;
    private PrintLogbookFormatFragment thirdFragment;
    private PrintLogbookCustomFragment fourthFragment;
    private PrintLogbookFinalFragment fifthFragment;

    //Data collected
    private Long dateOne;
    private Long dateTwo;
    private boolean includePreviousDates;
    private boolean addLogbookCover;
    private int logbookType;
    private boolean includePilotInfo;
    private boolean displaySinglePilotTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printlogbook_wizard);

        firstFragment = new PrintLogbookGeneralFragment();
        secondFragment = new PrintLogbookDatesFragment();
        thirdFragment = new PrintLogbookFormatFragment();
        fourthFragment = new PrintLogbookCustomFragment();
        fifthFragment = new PrintLogbookFinalFragment();

        viewPager = (ViewPager) findViewById(R.id.printlogbookWizard_viewPager);
        viewPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // The true flag draws pages in reverse order while the zoom-out transform runs.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        TabLayout tabLayout = (TabLayout) findViewById(R.id.printlogbookWizard_tabDots);
        // Builds one dot per adapter page, rebuilt whenever the adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the whole wizard at once and does not step to the previous page.
        finish();
    }

    //Public Methods
    public void setPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Reads every setting at the moment of the call, so the pages must already hold the user's
     * choices. The logbook format is read into logbookType along with the others.
     */
    public void endOfWizard() {
        dateOne = secondFragment.getDateOne();
        dateTwo = secondFragment.getDateTwo();
        includePreviousDates = secondFragment.includePreviousDates();
        logbookType = thirdFragment.getLogbookFormat();
        addLogbookCover = fourthFragment.displayLogbookCover();
        includePilotInfo = fourthFragment.displayPilotInfo();
        displaySinglePilotTime = fourthFragment.displaySinglePilotTime();

        new PrintableFileGenerationTask(this, dateOne, dateTwo, includePreviousDates, addLogbookCover, includePilotInfo, displaySinglePilotTime).execute();
    }

    //Inner class -- ScreenSlidePagerAdapter
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position maps to its page fragment; getCount keeps positions within 0 to 4.
            switch (position) {
                case 0:
                    return firstFragment;
                case 1:
                    return secondFragment;
                case 2:
                    return thirdFragment;
                case 3:
                    return fourthFragment;
                case 4:
                    return fifthFragment;
            }

            //Default
            return firstFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the fragment restored for this position, or the one from getItem. The field
            // is updated so endOfWizard reads that instance.
            Object item = super.instantiateItem(container, position);
            switch (position){
                case 0:
                    firstFragment = (PrintLogbookGeneralFragment) item;
                    break;
                case 1:
                    secondFragment = (PrintLogbookDatesFragment) item;
                    break;
                case 2:
                    thirdFragment = (PrintLogbookFormatFragment) item;
                    break;
                case 3:
                    fourthFragment = (PrintLogbookCustomFragment) item;
                    break;
                case 4:
                    fifthFragment = (PrintLogbookFinalFragment) item;
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
