/*
 * Runs a three-page wizard that gathers a new licence or medical record and stores it through the
 * licences service. The Next button reads the fragment on the current page into the activity's
 * fields, checks the name on the second page, and on the last page builds a Licence from all the
 * fields and saves it. The Prev button only moves back and swaps button labels; values already
 * read stay in the fields. The pager adapter keeps the three step fields pointed at the fragments
 * actually shown, so each read goes to the visible page.
 */
package com.priveno.flightlogbooklite.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.components.NonSwipeableViewPager;
import com.priveno.flightlogbooklite.entities.Licence;
import com.priveno.flightlogbooklite.fragments.licences.NewLicenceBasicFragment;
import com.priveno.flightlogbooklite.fragments.licences.NewLicenceNotesFragment;
import com.priveno.flightlogbooklite.fragments.licences.NewLicenceValidityFragment;
import com.priveno.flightlogbooklite.services.LicencesService;
import com.priveno.flightlogbooklite.services.LicencesServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;

public class NewLicenceActivity extends AppCompatActivity
{
    /**
     * Taken from the service singleton in onCreate; save treats a null result from create as
     * failure.
     */
    private LicencesService licencesService;
    /**
     * The number of pages (wizard steps).
     */
    private static final int NUM_PAGES = 3;

    private NonSwipeableViewPager viewPager;

    private PagerAdapter pagerAdapter;

    private NewLicenceBasicFragment stepOne;
    private NewLicenceNotesFragment stepTwo;
    private NewLicenceValidityFragment stepThree;

    private Button nextBtn;
    private Button prevBtn;

    /**
     * The fields from here to reminder are filled by the Next handler one page at a time, so each
     * stays null or 0 until Next is pressed on its page.
     */
    private int type;
    private String name;
    private String notes;
    private String specials;
    private Long achievementDate;
    private Long expiryDate;
    private int reminder;

    /**
     * Set to false in onCreate and changed only through setCustomFlag; within this class nothing
     * reads it except getCustomFlag.
     */
    private boolean customFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_licence);

        getSupportActionBar().setHomeButtonEnabled(true);

        licencesService = LicencesServiceImpl.getInstance();

        customFlag = false;

        viewPager = (NonSwipeableViewPager) findViewById(R.id.newLicence_viewPager);
        getSupportFragmentManager();
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // These are the instances getItem hands out, but instantiateItem may replace them with
        // fragments restored by the fragment manager.
        stepOne = new NewLicenceBasicFragment();
        stepTwo = new NewLicenceNotesFragment();
        stepThree = new NewLicenceValidityFragment();

        nextBtn = (Button)findViewById(R.id.newLicence_nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The page index, 0 to 2, decides which fragment is read and which label changes
                // follow.
                int id = viewPager.getCurrentItem();

                hideKeyboard();

                if(id == 0)
                {
                    // collect data from first tab
                    type = stepOne.getLicenceType();
                    achievementDate = stepOne.getAchievementDate();

                    // The Prev label was blanked on page 0, so it is restored when leaving it.
                    prevBtn.setText(R.string.btn_previous);
                    viewPager.setCurrentItem(1);
                }
                else if(id == 1)
                {
                    name = stepTwo.getLicenceName();
                    notes = stepTwo.getNotes();
                    specials = stepTwo.getSpecials();

                    // The name must be 1 to 25 characters: for example, a 26-character name shows
                    // the toast and returns before the page changes, so the user stays on page 1.
                    if(name == null || name.isEmpty() || name.length() > 25)
                    {
                        Toast.makeText(NewLicenceActivity.this, R.string.message_name_field_notValid, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Relabelling to Save marks that the next press on page 2 stores the record.
                    nextBtn.setText(R.string.btn_save);
                    viewPager.setCurrentItem(2);
                }
                else if(id == 2)
                {
                    // Expiry and reminder are read only at this point, right before save builds
                    // the entity from every field.
                    expiryDate = stepThree.getExpiryDate();
                    reminder = stepThree.getReminder();

                    // save entity to db
                    save();
                }
            }
        });

        prevBtn = (Button)findViewById(R.id.newLicence_prevBtn);
        prevBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int id = viewPager.getCurrentItem();

                hideKeyboard();

                // Going back to page 0 blanks the Prev label again, and leaving page 2 turns Save
                // back into Next.
                if(id == 1)
                {
                    prevBtn.setText("");
                }
                else if(id == 2)
                {
                    nextBtn.setText(R.string.btn_next);
                }

                // On page 0, id - 1 is -1, which ViewPager clamps to the first page, so the press
                // changes nothing.
                viewPager.setCurrentItem(id - 1);
            }
        });

        // hide prev button because we are on the first tab
        prevBtn.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes the wizard without saving, and the collected values are dropped.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A simple pager adapter that represents the 3 wizard step fragments, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
    {

        public ScreenSlidePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Any position other than 0 or 1 yields the third step; getCount keeps positions
            // within 0 to 2.
            if(position == 0)
            {
                return stepOne;
            }
            else if(position == 1)
            {
                return stepTwo;
            }
            else
            {
                return stepThree;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // A page restored by the fragment manager is not built by getItem, so the field is
            // pointed at the instance the pager actually shows.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if(position == 0)
            {
                stepOne = (NewLicenceBasicFragment) fragment;
            }
            else if(position == 1)
            {
                stepTwo = (NewLicenceNotesFragment) fragment;
            }
            else
            {
                stepThree = (NewLicenceValidityFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            return NUM_PAGES;
        }
    }

    /*
    * save licence or medical data to db
    * */
    private void save()
    {
        Licence licence = getEntity();

        // prepare response
        if(licencesService.create(licence) != null)
        {
            // Type 0 shows the medical success message, and every other type shows the licence
            // one.
            if(type == 0)
            {
                Toast.makeText(ApplicationContext.get(), R.string.message_medical_add_success, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(ApplicationContext.get(), R.string.message_licence_add_success, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
        else
        {
            Toast.makeText(ApplicationContext.get(), R.string.message_licence_add_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * get object from form data
    * */
    private Licence getEntity()
    {
        // Copies the fields as they stand; nothing is validated here beyond the earlier name
        // check.
        Licence licence = new Licence();
        licence.setType(type);
        licence.setName(name);
        licence.setNotes(notes);
        licence.setSpecials(specials);
        licence.setAchievementDate(achievementDate);
        licence.setExpiryDate(expiryDate);
        licence.setReminder(reminder);

        return licence;
    }

    private void hideKeyboard()
    {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View v = this.getCurrentFocus();

        // With nothing focused, a new unattached View stands in so a window token can still be
        // passed instead of dereferencing null.
        if(v == null)
        {
            v = new View(this);
        }

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Returns the date stored when page 0 was left; before that, it asks the first step fragment
     * for its current value.
     */
    public long getAchievementDate()
    {
        if(achievementDate == null)
        {
            return stepOne.getAchievementDate();
        }
        else
        {
            return achievementDate;
        }
    }

    /**
     * Like getAchievementDate, but for page 2 and kept as a Long, so a null from the fragment is
     * passed through.
     */
    public Long getExpiryDate()
    {
        if(expiryDate == null)
        {
            return stepThree.getExpiryDate();
        }
        else
        {
            return expiryDate;
        }
    }

    public boolean getCustomFlag()
    {
        return customFlag;
    }

    public void setCustomFlag(boolean isCustom)
    {
        this.customFlag = isCustom;
    }
}
