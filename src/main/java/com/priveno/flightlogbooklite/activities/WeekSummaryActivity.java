/*
 * Shows a seven-day report in two tabs, a summary and a calendar view, through a ViewPager fed by
 * WeekSummaryTabsAdapter. The adapter receives this activity, and getData exposes the report to
 * whatever the adapter displays. onCreate builds the report once from an optional START_DATE or
 * END_DATE extra, falling back to the current time. updateData replaces the report and asks the
 * adapter to refresh, so a new week can be shown without restarting the activity.
 */
package com.priveno.flightlogbooklite.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.WeekSummaryTabsAdapter;
import com.priveno.flightlogbooklite.entities.SevenDaysReport;
import com.priveno.flightlogbooklite.services.StatisticsServiceImpl;

import java.util.Calendar;

public class WeekSummaryActivity extends AppCompatActivity {

    private SevenDaysReport data;

    private ViewPager viewPager;
    private WeekSummaryTabsAdapter tabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weeksummary);

        Toolbar toolbar = (Toolbar) findViewById(R.id.weekSummaryActivity_toolbar);
        setSupportActionBar(toolbar);

        //init tabs
        TabLayout tabLayout = (TabLayout) findViewById(R.id.weekSummaryActivity_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_monthActivity_summary));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_monthActivity_calendarView));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.weekSummaryActivity_pager);
        tabsAdapter = new WeekSummaryTabsAdapter(getSupportFragmentManager(), this);

        viewPager.setAdapter(tabsAdapter);
        // Tab taps and pager swipes are linked both ways: the page listener moves the tab
        // indicator, and the tab listener moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        Long startDate = null;
        Long endDate = null;

        // Each extra is read in its own try, so a missing bundle or key, or a value that is not a
        // Long, just leaves that date null.
        try{
            startDate = (Long)getIntent().getExtras().get("START_DATE");
        }catch (Exception e){}

        try{
            endDate = (Long)getIntent().getExtras().get("END_DATE");
        }catch (Exception e){}


        // START_DATE wins over END_DATE. Only a report built from START_DATE passes true as the
        // second argument; END_DATE and the current-time fallback both pass false.
        if(startDate != null){
            data = StatisticsServiceImpl.getInstance().getSevenDaysReport(startDate, true);
        }else if(endDate != null){
            data = StatisticsServiceImpl.getInstance().getSevenDaysReport(endDate, false);
        }
        else{
            Long today = Calendar.getInstance().getTimeInMillis();
            data = StatisticsServiceImpl.getInstance().getSevenDaysReport(today, false);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home/up button closes the screen; any other item is left unhandled.
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }

    }


    public SevenDaysReport getData() {
        return data;
    }

    public void updateData(SevenDaysReport newData) {
        this.data = newData;
        tabsAdapter.refreshContent();
    }
}
