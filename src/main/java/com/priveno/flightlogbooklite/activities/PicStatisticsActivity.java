/*
 * Shows PIC statistics in two tabs, by flights and by hours, with the tab bar and the pager kept
 * in step both ways. The statistics list starts as null and is filled by a PicStaisticsBuildTask
 * started from onResume. setContent stores a result and tells the tabs adapter to refresh.
 * getStatistics hands the adapter's pages an empty list in place of null until a result is stored.
 */
package com.priveno.flightlogbooklite.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.PicStatisticsTabsAdapter;
import com.priveno.flightlogbooklite.asyncstatsgenerators.PicStaisticsBuildTask;
import com.priveno.flightlogbooklite.entities.PicStatistics;

import java.util.ArrayList;
import java.util.List;

public class PicStatisticsActivity extends AppCompatActivity {

    private PicStatisticsTabsAdapter tabsAdapter;
    private ViewPager viewPager;
    private List<PicStatistics> statistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_statistics);
        Toolbar toolbar = (Toolbar) findViewById(R.id.picStatistics_toolbar);
        setSupportActionBar(toolbar);

        // Null marks statistics not yet built; onResume starts a build only while it stays null,
        // so coming back to the screen after a result does not rebuild.
        statistics = null;

        //Tabs
        TabLayout tabLayout = (TabLayout) findViewById(R.id.picStatistics_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_picstatistics_tab_byflights));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_picstatistics_tab_byhours));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Build content
        viewPager = (ViewPager) findViewById(R.id.picStatistics_pager);
        tabsAdapter = new PicStatisticsTabsAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(tabsAdapter);
        // Pager swipes move the tab indicator, and the listener below turns tab taps into page
        // changes.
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
    }

    @Override
    public void onResume() {
        super.onResume();

        if(statistics == null)
            getContent();
    }

    private void getContent() {
        new PicStaisticsBuildTask(this).execute();
    }

    //Setters
    public void setContent(List<PicStatistics> statistics) {
        this.statistics = statistics;
        tabsAdapter.refreshContent();
    }

    //Getters
    public List<PicStatistics> getStatistics() {
        // Never returns null, so callers can iterate before any result has arrived.
        if(statistics != null)
            return statistics;
        else
            return new ArrayList<>();
    }
}
