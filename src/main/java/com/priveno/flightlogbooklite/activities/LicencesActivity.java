package com.priveno.flightlogbooklite.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.LicenceRenewableListAdapter;
import com.priveno.flightlogbooklite.adapters.LicencesTabsAdapter;
import com.priveno.flightlogbooklite.services.LicencesServiceImpl;

/**
 * Licences in three tabs: medicals, ratings and others. The menu adds a licence or opens the renew
 * dialog, a list of all licences whose rows start the renewal.
 */
public class LicencesActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private LicencesTabsAdapter tabsAdapter;

    /**
     * The dialog listing the renewable licences. A row dismisses it through getRenewDialog before
     * opening its own renewal dialogs.
     */
    private AlertDialog renewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licences);

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.licences_toolbar);
        setSupportActionBar(toolbar);

        //tabs init, in the adapter's page order: medicals, ratings, others
        TabLayout tabLayout = (TabLayout) findViewById(R.id.licences_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_licences_tab_medicals));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_licences_tab_ratings));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_licences_tab_others));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.licences_pager);
        tabsAdapter = new LicencesTabsAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(tabsAdapter);
        // Keeps all three pages alive, so refreshContent never reaches a tab whose view is gone.
        viewPager.setOffscreenPageLimit(2);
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

    /**
     * Reloads all three tabs, e.g. after a licence has been renewed.
     */
    public void refreshContent() {
        tabsAdapter.refreshContent();
    }

    public AlertDialog getRenewDialog() {
        return renewDialog;
    }

    /**
     * Shows every licence, current and expired, in a list; tapping one starts its renewal.
     */
    private void showRenewDialog() {
        ListView renewableList = new ListView(this);
        renewableList.setAdapter(new LicenceRenewableListAdapter(this, LicencesServiceImpl.getInstance().getAll()));

        renewDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialogTitle_renewLicence)
                .setView(renewableList)
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        renewDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.licences, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.licences_action_add:
                startActivity(new Intent(this, NewLicenceActivity.class));
                return true;
            case R.id.licences_action_renew:
                showRenewDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
