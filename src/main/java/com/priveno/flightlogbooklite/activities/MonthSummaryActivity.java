/*
 * Shows one month's statistics in two tabs, a calendar view and a summary. The month and year come
 * from intent extras, and onCreate builds a MonthStatisticsHEAVY for them as a starting value.
 * Each onResume starts a MonthSummaryBuildTask with this activity. setContent stores the
 * statistics it is given, sets the title from them and asks the tab adapter to refresh.
 * getStatistics returns whichever value is current.
 */
package com.priveno.flightlogbooklite.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.MonthSummaryTabsAdapter;
import com.priveno.flightlogbooklite.asyncstatsgenerators.MonthSummaryBuildTask;
import com.priveno.flightlogbooklite.entities.MonthStatisticsHEAVY;
import com.priveno.flightlogbooklite.utils.TextFormatter;

public class MonthSummaryActivity extends AppCompatActivity {

    /**
     * Month as integer
     */
    private int MONTH;
    /**
     * Year as long
     */
    private long YEAR;

    private ViewPager viewPager;
    private MonthSummaryTabsAdapter tabsAdapter;

    private MonthStatisticsHEAVY statistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthsummary);

        // TOOLBAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.monthActivity_toolbar);
        setSupportActionBar(toolbar);

        //		TABS

        TabLayout tabLayout = (TabLayout) findViewById(R.id.monthActivity_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_monthActivity_calendarView));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_monthActivity_summary));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.monthActivity_pager);
        tabsAdapter = new MonthSummaryTabsAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(tabsAdapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        //		GET INSTANCE VARIABLES FROM EXTRAS

        MONTH = (Integer) getIntent().getExtras().get("MONTH");
        // The extras must hold an Integer under "MONTH" and a Long under "YEAR". A missing key
        // unboxes null and throws a NullPointerException.
        YEAR = (Long) getIntent().getExtras().get("YEAR");

        // This gives getStatistics a non-null value before setContent supplies the built
        // statistics.
        statistics = new MonthStatisticsHEAVY(MONTH, YEAR);
    }

    @Override
    public void onResume() {
        super.onResume();
        getContent();
    }

    private void getContent() {
        // A new task is started on every resume, so coming back to the screen rebuilds the
        // statistics.
        new MonthSummaryBuildTask(this, MONTH, YEAR)
                .execute();
    }

    public void setContent(MonthStatisticsHEAVY statistics) {
        this.statistics = statistics;
        // The title is the long month name from numberToMonth_LONG, a space and the year, both
        // read from the statistics object rather than from the extras.
        setTitle(TextFormatter.numberToMonth_LONG(statistics.getMonth()) + " " + statistics.getYear());
        // The adapter refreshes only after the field is replaced, so the tabs see the new
        // statistics through getStatistics.
        tabsAdapter.refreshContent();
    }

    public MonthStatisticsHEAVY getStatistics() {
        return statistics;
    }

    /*		MENU ACTIONS HANDLER	*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish(); // Back to previous activity
                // Only home is handled here. Every other item goes to the superclass.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
