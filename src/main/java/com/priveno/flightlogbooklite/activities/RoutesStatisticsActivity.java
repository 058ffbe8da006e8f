/*
 * Builds route statistics in the background and shows them in two tabs, statistics and list, held
 * in a ViewPager. While statistics is null, the activity treats the data as not yet loaded:
 * onResume starts a RouteStatisticsBuildTask, getRoutes returns an empty list, and sorting does
 * nothing. setContent stores a result and refreshes the whole adapter. The options menu re-sorts
 * the routes by distance, times flown or average time and refreshes only the list.
 */
package com.priveno.flightlogbooklite.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.RoutesStatisticsTabsAdapter;
import com.priveno.flightlogbooklite.asyncstatsgenerators.RouteStatisticsBuildTask;
import com.priveno.flightlogbooklite.comparators.RouteAvgTimeComparator;
import com.priveno.flightlogbooklite.comparators.RouteCountComparator;
import com.priveno.flightlogbooklite.comparators.RouteDistanceComparator;
import com.priveno.flightlogbooklite.entities.Route;
import com.priveno.flightlogbooklite.entities.RouteStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutesStatisticsActivity extends AppCompatActivity
{
    /**
     * A null value means not loaded yet. setContent replaces it.
     */
    private RouteStatistics statistics;
    private ViewPager viewPager;
    private RoutesStatisticsTabsAdapter tabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routes);

        Toolbar toolbar = (Toolbar) findViewById(R.id.routesStatistics_toolbar);
        setSupportActionBar(toolbar);

        // Starting from null makes the first onResume start the build task.
        statistics = null;

        /** ------------------- Tabs layout set-up ------------------- **/
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.routesStatistics_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_routesStatistics_tab_statistics));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_routesStatistics_tab_list));
        // GRAVITY_FILL spreads the two tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.routesStatistics_pager);
        tabsAdapter = new RoutesStatisticsTabsAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(tabsAdapter);

        // Swiping the pager updates the selected tab, and the listener below moves the pager when
        // a tab is tapped, keeping the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab){}

            @Override
            public void onTabReselected(TabLayout.Tab tab){}

        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Once statistics are stored, later resumes reuse them instead of building them again.
        if(statistics == null)
            getContent();
    }

    private void getContent()
    {
        // The task receives this activity, and the statistics field changes only when setContent
        // is called.
        new RouteStatisticsBuildTask(this).execute();
    }

    public void setContent(RouteStatistics statistics)
    {
        // The field is assigned before the refresh, so getStatistics and getRoutes already return
        // the new data while the adapter refreshes.
        this.statistics = statistics;
        tabsAdapter.refreshContent();
    }

    public RouteStatistics getStatistics()
    {
        return statistics;
    }

    public List<Route> getRoutes()
    {
        // Before loading, callers get a new empty list rather than null, so they can iterate it
        // safely. Sorting that list has no lasting effect.
        if(statistics != null)
            return statistics.getRoutes();
        else return new ArrayList<>();
    }

    /**
     * Sorts the list according to the order parameter and refreshes the content of the list
     */
    private void applyOrder(int order)
    {
        // Before the statistics arrive there is nothing to sort, so no toast is shown either.
        if(statistics == null)
            return;

        // Collections.sort reorders the list that getRoutes returns in place, and each case shows
        // a toast naming the order used.
        switch (order)
        {
            case 0:
                Collections.sort(statistics.getRoutes(), new RouteDistanceComparator());
                Toast.makeText(this, R.string.message_routes_sort_distance, Toast.LENGTH_LONG).show();
                break;
            case 1:
                Collections.sort(statistics.getRoutes(), new RouteCountComparator());
                Toast.makeText(this, R.string.message_routes_sort_timesFlown, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Collections.sort(statistics.getRoutes(), new RouteAvgTimeComparator());
                Toast.makeText(this, R.string.message_routes_sort_avgTime, Toast.LENGTH_LONG).show();
                break;
            // Any code other than 0, 1 or 2 falls back to distance order, so applyOrder(7) behaves
            // like applyOrder(0).
            default:
                Collections.sort(statistics.getRoutes(), new RouteDistanceComparator());
                Toast.makeText(this, R.string.message_routes_sort_distance, Toast.LENGTH_LONG).show();
                break;
        }

        // Only the list tab is refreshed, because reordering leaves the statistics figures
        // unchanged.
        tabsAdapter.refreshListOnly();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.routeslist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each of the three sort items maps to an order code: distance is 0, times flown is 1,
        // flight time is 2.
        switch (item.getItemId())
        {
            case R.id.routesListOrder_distance:
                applyOrder(0);
                break;
            case R.id.routesListOrder_timesFlown:
                applyOrder(1);
                break;
            case R.id.routesListOrder_flightTime:
                applyOrder(2);
                break;
            // The toolbar's home button closes this activity and reports the item as handled.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

        // The three sort items reach this point after sorting and return false, while unknown
        // items go to the superclass.
        return false;
    }
}
