/*
 * Runs a five-page wizard that records a summary of past flight time as one Event. The Next button
 * checks only the fields of the page on screen and copies them into activity fields. If a check
 * fails it shows a toast and stays on that page. The flight time captured on page 0 is the upper
 * limit for every time entered later. After page 4 passes, save() builds the Event with
 * getEntity() and stores it through EventsServiceImpl once the user confirms. The adapter serves
 * the five step fragments held in the stepOne–stepFive fields.
 */
package com.priveno.flightlogbooklite.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.components.NonSwipeableViewPager;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.fragments.NewPastFlightsBasicFragment;
import com.priveno.flightlogbooklite.fragments.NewPastFlightsConditionsFragment;
import com.priveno.flightlogbooklite.fragments.NewPastFlightsOperationalFragment;
import com.priveno.flightlogbooklite.fragments.NewPastFlightsTakeoffsLandingsFragment;
import com.priveno.flightlogbooklite.fragments.NewPastFlightsTypeFragment;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

public class NewPastFlightsSummaryActivity extends AppCompatActivity {
    /**
     * Must match the branches in getItem and instantiateItem, where any position from 4 upward
     * maps to stepFive.
     */
    private static final int NUM_PAGES = 5;

    private Context context;
    private NonSwipeableViewPager viewPager;
    private PagerAdapter pagerAdapter;

    /**
     * Built in onCreate, but instantiateItem replaces each one with the instance the pager shows,
     * so the Next handler reads the fragment on screen.
     */
    private NewPastFlightsBasicFragment stepOne;
    private NewPastFlightsTakeoffsLandingsFragment stepTwo;
    private NewPastFlightsConditionsFragment stepThree;
    private NewPastFlightsOperationalFragment stepFour;
    private NewPastFlightsTypeFragment stepFive;

    private Button nextBtn;
    private Button prevBtn;

    /**
     * Each value is set only when its page's Next check passes, and getEntity reads them all.
     * totalFlightTime is set on page 0, which must pass before any later page can be reached
     * through Next, so it is set before later pages compare against it.
     */
    private Long totalFlightTime;
    private Integer takeoffsDay;
    private Integer takeoffsNight;
    private Integer landingsDay;
    private Integer landingsNight;
    private Long nightTime;
    private Long ifrTime;
    private Long singlePilotTime;
    private Long multiPilotTime;
    private Long singleEngineTime;
    private Long multiEngineTime;
    private Long picTime;
    private Long copilotTime;
    private Long dualTime;
    private Long instructorTime;
    private String remarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pastflights);
        getSupportActionBar().setHomeButtonEnabled(true);

        context = this;
        viewPager = (NonSwipeableViewPager) findViewById(R.id.newPastFlight_viewPager);

        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        stepOne = new NewPastFlightsBasicFragment();
        stepTwo = new NewPastFlightsTakeoffsLandingsFragment();
        stepThree = new NewPastFlightsConditionsFragment();
        stepFour = new NewPastFlightsOperationalFragment();
        stepFive = new NewPastFlightsTypeFragment();

        nextBtn = (Button) findViewById(R.id.newPastFlight_nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page index chooses which fields to check. The pages only change through
                // these two buttons, so each step is checked in order before the next one appears.
                int currentPosition = viewPager.getCurrentItem();

                if (currentPosition == 0) {

                    // A null result from a step getter counts as an invalid entry, and the user
                    // stays on the current page.
                    totalFlightTime = stepOne.getFlightTime();
                    if (totalFlightTime == null) {
                        Toast.makeText(context, R.string.message_timeField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    remarks = stepOne.getRemarks();
                    // Remarks are required and may have 1 to 50 characters. An empty string or a
                    // 51-character string is rejected.
                    if (remarks == null || remarks.isEmpty() || remarks.length() > 50) {
                        Toast.makeText(context, R.string.message_remarksField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The Prev label is blank on page 0, set at the end of onCreate and again when
                    // going back to page 0. It gets its text when leaving page 0.
                    prevBtn.setText(R.string.btn_previous);
                    viewPager.setCurrentItem(currentPosition + 1);
                }

                else if (currentPosition == 1) {
                    takeoffsDay = stepTwo.getTakeoffsDay();
                    if (takeoffsDay == null) {
                        Toast.makeText(context, R.string.message_takeoffDayField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    takeoffsNight = stepTwo.getTakeoffsNight();
                    if (takeoffsNight == null) {
                        Toast.makeText(context, R.string.message_takeoffNightField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    landingsDay = stepTwo.getLandingsDay();
                    if (landingsDay == null) {
                        Toast.makeText(context, R.string.message_landingsDayField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    landingsNight = stepTwo.getLandingsNight();
                    if (landingsNight == null) {
                        Toast.makeText(context, R.string.message_landingsNightField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    viewPager.setCurrentItem(currentPosition + 1);
                }

                else if (currentPosition == 2) {
                    nightTime = stepThree.getNightTime();
                    if (nightTime == null) {
                        Toast.makeText(context, R.string.message_nightTimeField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Both conditions times may equal the total flight time but not exceed it.
                    // With a total of 120, a night time of 120 passes and 121 is rejected.
                    if (nightTime > totalFlightTime) {
                        Toast.makeText(context, R.string.message_nightTimeField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    ifrTime = stepThree.getIfrTime();
                    if (ifrTime == null) {
                        Toast.makeText(context, R.string.message_ifrTimeField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (ifrTime > totalFlightTime) {
                        Toast.makeText(context, R.string.message_ifrTimeField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    viewPager.setCurrentItem(currentPosition + 1);
                }

                else if (currentPosition == 3) {
                    // Each of the four operational times is compared with the total on its own,
                    // and their sum is not checked. With a total of 100, single-pilot 100 and
                    // multi-pilot 100 both pass.
                    singlePilotTime = stepFour.getSinglePilotTime();
                    if (singlePilotTime == null) {
                        Toast.makeText(context, R.string.message_singlePilotField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (singlePilotTime > totalFlightTime) {
                        Toast.makeText(context, R.string.message_singlePilotField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    multiPilotTime = stepFour.getMultiPilotTime();
                    if (multiPilotTime == null) {
                        Toast.makeText(context, R.string.message_multiPilotField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (multiPilotTime > totalFlightTime) {
                        Toast.makeText(context, R.string.message_multiPilotField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    singleEngineTime = stepFour.getSingleEngineTime();
                    if (singleEngineTime == null) {
                        Toast.makeText(context, R.string.message_singleEngineField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (singleEngineTime > totalFlightTime) {
                        Toast.makeText(context, R.string.message_singleEngineField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    multiEngineTime = stepFour.getMultiEngineTime();
                    if (multiEngineTime == null) {
                        Toast.makeText(context, R.string.message_multiEngineField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (multiEngineTime > totalFlightTime) {
                        Toast.makeText(context, R.string.message_multiEngineField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Page 4 is the last page, and its Next click saves instead of moving on, so
                    // the label changes to save.
                    nextBtn.setText(R.string.btn_save);
                    viewPager.setCurrentItem(currentPosition + 1);
                }

                else if (currentPosition == 4) {
                    // The four role times follow the same rule: each one must be present and no
                    // greater than totalFlightTime.
                    picTime = stepFive.getPicTime();
                    if (picTime == null) {
                        Toast.makeText(context, R.string.message_picField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (picTime > totalFlightTime) {
                        Toast.makeText(context, R.string.message_picField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    copilotTime = stepFive.getCoPilotTime();
                    if (copilotTime == null) {
                        Toast.makeText(context, R.string.message_copilotField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (copilotTime > totalFlightTime) {
                        Toast.makeText(context, R.string.message_copilotField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    dualTime = stepFive.getDualTime();
                    if (dualTime == null) {
                        Toast.makeText(context, R.string.message_dualField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (dualTime > totalFlightTime) {
                        Toast.makeText(context, R.string.message_dualField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    instructorTime = stepFive.getInstructorTime();
                    if (instructorTime == null) {
                        Toast.makeText(context, R.string.message_instructorField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (instructorTime > totalFlightTime) {
                        Toast.makeText(context, R.string.message_instructorField_notValid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Reached only when all four role times pass. The values from earlier pages
                    // are still in the fields set by their earlier Next clicks.
                    save();
                }
            }
        });
        prevBtn = (Button) findViewById(R.id.newPastFlight_prevBtn);
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the label changes made by Next. Going back from page 1 lands on page 0,
                // so Prev is blanked, and going back from page 4 turns save into Next again.
                int currentPosition = viewPager.getCurrentItem();
                if (currentPosition == 1) {
                    prevBtn.setText("");
                } else if (currentPosition == 4) {
                    nextBtn.setText(R.string.btn_next);
                }

                viewPager.setCurrentItem(currentPosition - 1);
            }
        });
        prevBtn.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes the wizard without saving, and the values entered so far are
            // lost.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Asks for confirmation and shows the formatted total length. On yes, create() is called:
     * success shows a toast and closes the activity, and failure shows a toast but keeps the
     * wizard open so the user can try again. The no button has no listener, so it only closes the
     * dialog.
     */
    private void save() {
        final Event toStore = getEntity();

        new AlertDialog.Builder(context).setTitle(R.string.dialogTitle_pastSummary_confirm).setMessage(Converter.eventLengthToLabel(toStore.getLength()) + " " + getString(R.string.message_newPastSummary_flight_confirm)).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (EventsServiceImpl.getInstance().create(toStore)) {
                    Toast.makeText(ApplicationContext.get(), R.string.message_newPastSummary_add_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else
                    Toast.makeText(ApplicationContext.get(), R.string.message_newPastSummary_add_fail, Toast.LENGTH_SHORT).show();
            }
        }).setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Copies every collected field into a new Event with type code 3. Remarks and all times come
     * straight from the values checked in the Next handler.
     */
    private Event getEntity() {
        Event pastFlightSummary = new Event();

        pastFlightSummary.setType(3);
        pastFlightSummary.setLength(totalFlightTime);
        pastFlightSummary.setTakeoffDay(takeoffsDay);
        pastFlightSummary.setTakeoffNight(takeoffsNight);
        pastFlightSummary.setLandingDay(landingsDay);
        pastFlightSummary.setLandingNight(landingsNight);

        pastFlightSummary.setNightTime(nightTime);
        pastFlightSummary.setIfrTime(ifrTime);

        pastFlightSummary.setSinglePilotTime(singlePilotTime);
        pastFlightSummary.setMultiPilotTime(multiPilotTime);
        pastFlightSummary.setSingleEngineTime(singleEngineTime);
        pastFlightSummary.setMultiEngineTime(multiEngineTime);

        pastFlightSummary.setPicTime(picTime);
        pastFlightSummary.setCoPilotTime(copilotTime);
        pastFlightSummary.setDualtTime(dualTime);
        pastFlightSummary.setInstructorTime(instructorTime);

        pastFlightSummary.setRemarks(remarks);

        return pastFlightSummary;
    }

    /**
     * Serves the five step fragments in wizard order. The field assignments in instantiateItem
     * keep the activity's step references pointing at the fragments actually shown.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created in onCreate rather than new fragments, so the activity
            // and the pager share the same objects.
            if (position == 0) {
                return stepOne;
            } else if (position == 1) {
                return stepTwo;
            } else if (position == 2) {
                return stepThree;
            } else if (position == 3) {
                return stepFour;
            } else
                return stepFive;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored by the fragment manager is not built by getItem, so the field is
            // pointed at the instance the pager actually shows.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Each cast assumes the position-to-type order used by getItem, so both methods must
            // change together.
            if (position == 0) {
                stepOne = (NewPastFlightsBasicFragment) fragment;
            } else if (position == 1) {
                stepTwo = (NewPastFlightsTakeoffsLandingsFragment) fragment;
            } else if (position == 2) {
                stepThree = (NewPastFlightsConditionsFragment) fragment;
            } else if (position == 3) {
                stepFour = (NewPastFlightsOperationalFragment) fragment;
            } else
                stepFive = (NewPastFlightsTypeFragment) fragment;
            return fragment;
        }
    }
}
