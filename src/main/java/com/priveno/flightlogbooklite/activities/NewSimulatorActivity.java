/*
 * Runs a three-step wizard that records one simulator session: a date, a length, then a type and
 * remarks. Each page of the pager is a fragment held in a field, and the Next button reads the
 * current page's fragment into the activity's value fields before moving on. Steps two and three
 * are checked before the user can advance or save. The last step builds an Event from the
 * collected values and saves it through the events service. Depending on the new log count, saving
 * then closes the screen or first shows how many logs remain.
 */
package com.priveno.flightlogbooklite.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.components.NonSwipeableViewPager;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.fragments.NewSimulatorDateFragment;
import com.priveno.flightlogbooklite.fragments.NewSimulatorDetailsFragment;
import com.priveno.flightlogbooklite.fragments.NewSimulatorLengthFragment;
import com.priveno.flightlogbooklite.services.EventsService;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;

/**
 * Both buttons move the pager; the Previous label is blanked on step one and Next reads Save on
 * step three.
 */
public class NewSimulatorActivity extends AppCompatActivity {

    private static final int NUM_PAGES = 3;
    private NonSwipeableViewPager viewPager;
    private PagerAdapter pagerAdapter;

    //Fragments
    private NewSimulatorDateFragment stepOne;
    private NewSimulatorLengthFragment stepTwo;
    private NewSimulatorDetailsFragment stepThree;
    private Button nextBtn, prevBtn;

    //Values
    private long logDate, simLength;
    private String type, comment;

    private EventsService eventsService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_simulator);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Kept in a field for save(); the log count after saving is fetched from the singleton
        // directly instead.
        eventsService = EventsServiceImpl.getInstance();

        viewPager = (NonSwipeableViewPager) findViewById(R.id.newSim_viewPager);
        getSupportFragmentManager();
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // getItem hands out these instances, and instantiateItem swaps in any fragment the pager
        // restores, so the values read on Next come from the fragments the pager actually shows.
        stepOne = new NewSimulatorDateFragment();
        stepTwo = new NewSimulatorLengthFragment();
        stepThree = new NewSimulatorDetailsFragment();

        //Navigation buttons
        nextBtn = (Button) findViewById(R.id.newSim_nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch reads only the fragment for the page on screen, so values from later
                // steps are never read early.
                final int current = viewPager.getCurrentItem();

                if (current == 0) {
                    //Step One
                    logDate = stepOne.getLogDate();

                    // Previous has no label on step one, so leaving step one gives it its text.
                    prevBtn.setText(R.string.btn_previous);
                    viewPager.setCurrentItem(1);

                } else if (current == 1) {
                    //Step Two
                    simLength = stepTwo.getSimLength();

                    // A zero length keeps the user on step two with a short toast; any other value
                    // moves on and turns Next into Save.
                    if (simLength == 0) {
                        Toast.makeText(NewSimulatorActivity.this, R.string.message_duration_field_notValid, Toast.LENGTH_SHORT).show();
                    } else {
                        nextBtn.setText(R.string.btn_save);
                        viewPager.setCurrentItem(2);
                    }
                } else if (current == 2) {
                    type = stepThree.getType();
                    comment = stepThree.getRemarks();

                    // The type must be 1 to 25 characters: a 26-character type is rejected with a
                    // long toast and nothing is saved. Remarks are not checked.
                    if (type == null || type.isEmpty() || type.length() > 25) {
                        Toast.makeText(NewSimulatorActivity.this, R.string.message_type_field_notValid, Toast.LENGTH_LONG).show();
                    } else {
                        save();
                    }
                }
            }
        });

        prevBtn = (Button) findViewById(R.id.newSim_prevBtn);
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int current = viewPager.getCurrentItem();

                // Stepping back undoes the label changes made on the way forward: back to step one
                // blanks Previous, and leaving step three turns Save back into Next.
                if (current == 1) {
                    prevBtn.setText("");
                } else if (current == 2) {
                    nextBtn.setText(R.string.btn_next);
                }

                viewPager.setCurrentItem(current - 1);
            }
        });
        // Starts on step one, where Previous has no label.
        prevBtn.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the event from the values read on each Next click, so it has to be called only after
     * all three steps have passed their checks.
     */
    private void save() {
        final Event savedEvent = new Event();
        savedEvent.setLogDate(logDate);
        // The type code 1 is fixed for every event this screen saves.
        savedEvent.setType(1);
        savedEvent.setLength(simLength);
        savedEvent.setSyntheticType(type);
        savedEvent.setRemarks(comment);

        final boolean outcome = eventsService.create(savedEvent);

        if (outcome) {
            Toast.makeText(ApplicationContext.get(), R.string.message_simulatorLog_add_success, Toast.LENGTH_SHORT).show();

            // Counted after the new event is stored. For example, 30 gives 30 % 10 == 0 and 30 <
            // 80, so the dialog reports 80 - 30 = 50 logs left. 80 closes the screen with no
            // dialog, and 33 just closes it.
            final int counter = EventsServiceImpl.getInstance().getAllPastExcluded().size();
            if (counter % 10 == 0) {
                //Every 10 logs, tell the user how many logs are left
                if (counter < 80) {
                    String message = getString(R.string.message_logsLeft_partOne) + " " + (80 - counter) + " " + getString(R.string.message_logsLeft_partTwo);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Not cancelable, so the screen closes only through the Got it button.
                    builder.setMessage(message)
                            .setTitle(R.string.message_simulatorLog_add_success)
                            .setCancelable(false)
                            .setPositiveButton(R.string.btn_gotit, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    NewSimulatorActivity.this.finish();
                                }
                            });

                    builder.show();
                } else {
                    //User reached maximum Logs
                    finish();
                }

            } else {
                finish();
            }

        } else {
            // On failure the activity stays open with its entered values so the user can try Save
            // again.
            Toast.makeText(ApplicationContext.get(), R.string.message_simulatorLog_add_fail, Toast.LENGTH_SHORT).show();
        }
    }

    //Inner class -- ScreenSlidePagerAdapter
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position past 1 gets step three; getCount keeps positions within 0 to 2.
            if (position == 0)
                return stepOne;
            else if (position == 1)
                return stepTwo;
            else
                return stepThree;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment the manager restored for this position, or calls
            // getItem when there is none.
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0)
                stepOne = (NewSimulatorDateFragment) fragment;
            else if (position == 1)
                stepTwo = (NewSimulatorLengthFragment) fragment;
            else
                stepThree = (NewSimulatorDetailsFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
