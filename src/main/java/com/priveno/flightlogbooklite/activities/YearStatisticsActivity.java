/*
 * Shows the statistics for one year in two tabs, general and by month, through a ViewPager fed by
 * YearStatisticsTabsAdapter. The year comes from a YEAR intent extra and is also shown in the
 * title. onResume starts a YearSummaryBuildTask for that year only while no result is stored.
 * setContent stores a result and refreshes the tabs. The tabs read the data back through
 * getStatisticsPackage and getMonthsList.
 */
package com.priveno.flightlogbooklite.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.YearStatisticsTabsAdapter;
import com.priveno.flightlogbooklite.asyncstatsgenerators.YearSummaryBuildTask;
import com.priveno.flightlogbooklite.entities.MonthStatisticsLIGHT;
import com.priveno.flightlogbooklite.entities.YearSummaryAsynchAnswer;

import java.util.ArrayList;
import java.util.List;

public class YearStatisticsActivity extends AppCompatActivity {

    private long YEAR;

    private ViewPager viewPager;
    private YearStatisticsTabsAdapter tabsAdapter;

    //contenuto
    private YearSummaryAsynchAnswer statisticsPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yearstatistics);

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.yearstatistics_toolbar);
        setSupportActionBar(toolbar);

        //tabs init
        TabLayout tabLayout = (TabLayout) findViewById(R.id.yearstatistics_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_yearstatistics_tab_general));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_yearstatistics_tab_bymonth));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        viewPager = (ViewPager) findViewById(R.id.yearstatistics_pager);
        tabsAdapter = new YearStatisticsTabsAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(tabsAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        //pager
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

        //prendo l'anno tramite l'intent
        YEAR = (Long)getIntent().getExtras().get("YEAR");
        setTitle(getApplicationContext().getString(R.string.label_statistics) + " " + YEAR);

    }



    @Override
    public void onResume(){
        super.onResume();

        // The result is kept once loaded, so returning to the screen does not rebuild it. The
        // field is not saved in instance state, so a recreated activity starts a new task.
        if(statisticsPackage == null)
            getContent();
    }



    private void getContent(){
        // The task receives this activity and the year to build.
        YearSummaryBuildTask task = new YearSummaryBuildTask(this, YEAR);
        task.execute();
    }



    /**
     * Replaces the stored result and tells the adapter to redraw its pages.
     */
    public void setContent(YearSummaryAsynchAnswer statisticsPackage){
        this.statisticsPackage = statisticsPackage;
        tabsAdapter.refreshContent();
    }

    public YearSummaryAsynchAnswer getStatisticsPackage() {
        return statisticsPackage;
    }

    /**
     * Before any result arrives this returns a new empty list rather than null, so callers can
     * iterate it straight away.
     */
    public List<MonthStatisticsLIGHT> getMonthsList(){
        if(statisticsPackage != null)
            return statisticsPackage.getMonthStatistics();
        else
            return  new ArrayList<MonthStatisticsLIGHT>();
    }
}
