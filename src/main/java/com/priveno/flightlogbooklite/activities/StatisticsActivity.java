package com.priveno.flightlogbooklite.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.StatisticsTabsAdapter;

/**
 * Statistics in two tabs: the global totals and the list of years. Each tab loads its own data
 * when it resumes; this activity only hosts them.
 */
public class StatisticsActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private StatisticsTabsAdapter tabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.statistics_toolbar);
        setSupportActionBar(toolbar);

        //tabs init, in the adapter's page order: global, then by year
        TabLayout tabLayout = (TabLayout) findViewById(R.id.statistics_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_statistics_tab_global));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_statistics_tab_byyear));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.statistics_pager);
        tabsAdapter = new StatisticsTabsAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(tabsAdapter);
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
    }
}
