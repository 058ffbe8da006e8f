/*
 * Runs a four-page first-launch wizard that collects the pilot's personal, licence and employer
 * details. Each page is a fragment created up front and served by the inner pager adapter. That
 * adapter keeps the activity's fragment fields pointing at the instances actually attached to the
 * pager. endOfWizard reads the values from those fields, saves the acceptable ones to
 * PersonalInfoSettings and marks the wizard as shown. It then opens MainActivity and closes the
 * wizard. The back button steps back through the pages and, on the first page, needs a second
 * press within three seconds to quit the app.
 */
package com.priveno.flightlogbooklite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.fragments.welcomeWizard.WelcomeWizardEmployeeInfoFragment;
import com.priveno.flightlogbooklite.fragments.welcomeWizard.WelcomeWizardFinalFragment;
import com.priveno.flightlogbooklite.fragments.welcomeWizard.WelcomeWizardPersonaInfoFragment;
import com.priveno.flightlogbooklite.fragments.welcomeWizard.WelcomeWizardPilotInfoFragment;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;
import com.priveno.flightlogbooklite.settings.SystemSettings;
import com.priveno.flightlogbooklite.utils.ZoomOutPageTransformer;

public class WelcomeWizardActivity extends FragmentActivity {

    private static final int NUM_PAGES = 4;

    private ViewPager viewPager;
    private PagerAdapter viewPagerAdapter;
    /**
     * True for three seconds after a back press on the first page; a second press in that window
     * exits.
     */
    private boolean exit;

    private WelcomeWizardPersonaInfoFragment firstFragment;
    private WelcomeWizardPilotInfoFragment secondFragment;
    private WelcomeWizardEmployeeInfoFragment thirdFragment;
    private WelcomeWizardFinalFragment fourthFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_wizard);

        exit = false;

        firstFragment = new WelcomeWizardPersonaInfoFragment();
        secondFragment = new WelcomeWizardPilotInfoFragment();
        thirdFragment = new WelcomeWizardEmployeeInfoFragment();
        fourthFragment = new WelcomeWizardFinalFragment();

        this.viewPager = (ViewPager) findViewById(R.id.welcomeWizard_viewPager);
        this.viewPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabDots);
        // Passing true makes the dot indicator rebuild its tabs from the adapter whenever the
        // adapter's contents change.
        tabLayout.setupWithViewPager(viewPager, true);
    }


    @Override
    public void onBackPressed() {
        // On a later page, back moves one page left instead of leaving the wizard.
        if (viewPager.getCurrentItem() == 0) {
            if(exit){
                finish();
                // System.exit(0) ends the whole process after finishing this activity.
                System.exit(0);
            }else{
                Toast.makeText(this, R.string.message_pressToExit, Toast.LENGTH_SHORT).show();
                exit = true;
                // The Handler is created on the main thread, so the reset runs there after 3 *
                // 1000 = 3000 ms.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        exit = false;
                    }
                }, 3 * 1000);
            }
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Lets other code move the pager to a given page index (0 to 3).
     */
    public void setPage(int index){
        viewPager.setCurrentItem(index);
    }

    /**
     * Text values are saved only when non-null, non-empty and shorter than 30 characters, so a
     * 29-character name is stored and a 30-character one is silently dropped. The home airport
     * only needs to be non-null. The wizard is flagged as shown whatever was entered.
     */
    public void endOfWizard(){

        String name = firstFragment.getPilotName();
        String email = firstFragment.getPilotEmail();
        String licence = secondFragment.getLicenceNumber();
        Airport home = secondFragment.getHomeAirport();
        String company = thirdFragment.getPilotCompany();
        String rank = thirdFragment.getPilotRank();


        if(name != null && !name.isEmpty() && name.length() < 30)
            PersonalInfoSettings.getInstance().setPilotFullName(name);

        if(email != null && !email.isEmpty() && email.length() < 30)
            PersonalInfoSettings.getInstance().setPilotEmail(email);

        if(licence != null && !licence.isEmpty() && licence.length() < 30)
            PersonalInfoSettings.getInstance().setPilotLicence(licence);

        if(home != null)
            PersonalInfoSettings.getInstance().setPilotBase(home);

        if(company != null && !company.isEmpty() && company.length() < 30)
            PersonalInfoSettings.getInstance().setPilotAirline(company);

        if(rank != null && !rank.isEmpty() && rank.length() < 30)
            PersonalInfoSettings.getInstance().setPilotRank(rank);

        SystemSettings.getInstance().setWelcomeWizardShowed(true);

        Intent intent = new Intent(WelcomeWizardActivity.this, MainActivity.class);
        startActivity(intent);

        finish();

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * FragmentStatePagerAdapter, so pages that leave the window of kept pages can be destroyed and
     * later restored from saved state.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the instances built in onCreate; positions outside 0 to 3 fall back to the first
         * page, though getCount keeps the pager within that range.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return firstFragment;
                case 1:
                    return secondFragment;
                case 2:
                    return thirdFragment;
                case 3:
                    return fourthFragment;
                default:
                    return firstFragment;
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem may return a fragment restored by the FragmentManager, for
            // example after the activity is recreated, rather than the one getItem would give.
            // Storing it here keeps endOfWizard reading the fragment that is actually on screen.
            Object item = super.instantiateItem(container, position);
            switch (position){
                case 0:
                    firstFragment = (WelcomeWizardPersonaInfoFragment) item;
                    break;
                case 1:
                    secondFragment = (WelcomeWizardPilotInfoFragment) item;
                    break;
                case 2:
                    thirdFragment = (WelcomeWizardEmployeeInfoFragment) item;
                    break;
                case 3:
                    fourthFragment = (WelcomeWizardFinalFragment) item;
                    break;
            }
            return item;
        }
    }
}
