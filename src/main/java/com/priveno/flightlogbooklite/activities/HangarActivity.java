package com.priveno.flightlogbooklite.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.HangarTabsAdapter;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.AcModelFullJoined;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.services.AcModelsService;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsService;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.HashedMap;

/**
 * Main activity for the Hangar, the section of the app dedicated to unit's management.
 */

public class HangarActivity extends AppCompatActivity {

    /**
     * Aircraft collection, all Aircraft models are taken.
     */
    private List<AcModelFullJoined> fleet;

    private ViewPager viewPager;
    private HangarTabsAdapter tabsAdapter;

    //		AIRCRAFTS BY DIFFERENT ORDERINGS

    /**
     * Aircraft, ordered by last event date, the most recently used comes first.
     */
    private List<Aircraft> aircraftList_byDate;
    /**
     * Aircraft, ordered by flight time, the aircraft with more hours booked comes first.
     */
    private List<Aircraft> aircraftList_byFlightHours;
    /**
     * Aircraft, ordered by flights completed, the aircraft with more flights booked comes first.
     */
    private List<Aircraft> aircraftListByFlights;
    /**
     * Named map of the Aircraft Models.
     */
    private Map<String, String> acModels_mapped;
    /**
     * Aircraft Models, the most used comes first.
     */
    private List<AcModel> acModels_byFlights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hangar);

        // TOOLBAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.hangar_toolbar);
        setSupportActionBar(toolbar);

        //		TABS

        TabLayout tabLayout = (TabLayout) findViewById(R.id.hangar_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_hangar_tab_list));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_hangar_tab_general));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.hangar_pager);
        tabsAdapter = new HangarTabsAdapter(getSupportFragmentManager(), this);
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

        //			POP UP MESSAGE WINDOW

        // Display first time info message
        if (PopupDisplaySettings.getInstance().isHangarInfoPopUpToBeShown()) {
            // The info popup shows only while the flag is set, and only the "got it" button clears
            // it. Dismissing it any other way leaves the flag set, so it shows again next time.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.infopopup_title_hangar)
                    .setMessage(R.string.infopopup_message_hangar)
                    .setPositiveButton(R.string.btn_gotit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PopupDisplaySettings.getInstance()
                                    .setHangarInfoPopUpToBeShow(false);
                            dialog.cancel();
                        }
                    })
                    .show();
        }

        //			INITIALIZE DATA STRUCTURES

        aircraftList_byDate = new ArrayList<>();
        // These empty starting values match what getContent sets when it finds no aircraft. The
        // getters therefore return empty lists rather than null on a first run with no data.
        aircraftList_byFlightHours = new ArrayList<>();
        aircraftListByFlights = new ArrayList<>();

        acModels_mapped = new HashedMap<>();
        acModels_byFlights = new ArrayList<>();

        // This load always uses the default order (0). onResume calls getContent again, so a fresh
        // start queries twice before the tabs first refresh.
        getContent(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every return makes aircraft or models added in other screens appear. It
        // also resets any sort chosen from the menu back to the default order.
        refreshContent();
    }

    /**
     * Generates content and aircraft lists, then refreshes the adapters data sets.
     */
    public void refreshContent() {
        // Always default order, so a refresh discards the menu's current sort. Data is reloaded
        // before the adapter refreshes, so the tabs read the new lists.
        getContent(0);
        tabsAdapter.refreshContent();
    }

    /**
     * Loads the aircraft lists and the fleet in the requested order.
     *
     * @param sortingMode PARAMETERS:
     *                    0: default order
     *                    1: order by last used
     *                    2: order by flight time
     *                    3: order by most used
     *                    4: order by fleet size
     */
    private void getContent(int sortingMode) {
        AircraftsService aircraftsService = AircraftsServiceImpl.getInstance();
        AcModelsService acModelsService = AcModelsServiceImpl.getInstance();

        aircraftList_byDate = aircraftsService.getAllLastUsedFirst();

        /*
         * If this list is empty, the others are not queried.
         */

        if (!aircraftList_byDate.isEmpty()) {
            // When no aircraft exist, these four are reset to empty lists below.
            aircraftList_byFlightHours = aircraftsService.getAllMostFlown_byHours_first();
            aircraftListByFlights = aircraftsService.getAllMostFlown_byFlights_first();
            acModels_mapped = acModelsService.getAllNamedMap();
            acModels_byFlights = acModelsService.getAllMostUsedFirst();
        } else {
            aircraftList_byFlightHours = new ArrayList<>();
            aircraftListByFlights = new ArrayList<>();
            acModels_mapped = new HashedMap<>();
            acModels_byFlights = new ArrayList<>();
        }

        // fleet is reassigned on every call, whether or not the check above passed. Any value
        // outside 1 to 4, including 0, gives the default order.
        switch (sortingMode) {
            case 1:
                fleet = aircraftsService.getAllFullJoined_byLastUsed();
                break;
            case 2:
                fleet = aircraftsService.getAllFullJoined_byFlightTime();
                break;
            case 3:
                fleet = aircraftsService.getAllFullJoined_byMostUsed();
                break;
            case 4:
                fleet = aircraftsService.getAllFullJoined_byFleetSize();
                break;
            default:
                fleet = aircraftsService.getAllFullJoined_defaultOrder();
                break;
        }

    }

    /*		MENU ACTIONS HANDLER	*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish(); // Back to previous activity
                return true;
            case R.id.hangar_action_add:
                inflateNewAircraftDialog();
                break;
            case R.id.hangar_info:
                new AlertDialog.Builder(this)
                        .setMessage(R.string.infopopup_message_hangar)
                        .setPositiveButton(R.string.btn_gotit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
                break;
            // Every sort choice reloads all lists from the services, not just the fleet, before
            // the tabs refresh.
            case R.id.hangar_sort_default:
                getContent(0);
                tabsAdapter.refreshContent();
                break;
            case R.id.hangar_sort_lastUsed:
                getContent(1);
                tabsAdapter.refreshContent();
                break;
            case R.id.hangar_sort_hours:
                getContent(2);
                tabsAdapter.refreshContent();
                break;
            case R.id.hangar_sort_timesUsed:
                getContent(3);
                tabsAdapter.refreshContent();
                break;
            case R.id.hangar_sort_fleetSize:
                getContent(4);
                tabsAdapter.refreshContent();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Handled items still return false, so menu processing is not marked consumed. Only Home
        // returns true.
        return false;
    }

    /*		INFLATE MENU		*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.hangar, menu);

        // Return true to display menu
        return true;
    }

    /**
     * Creates an AlertDialog asking for the type of Aircraft that the user is going to insert, new Model or fleet.
     */
    public void inflateNewAircraftDialog() {

        // With no models yet there is no existing model to choose, so the choice dialog is skipped
        // and model creation opens directly.
        if (AcModelsServiceImpl.getInstance().getAll().isEmpty()) {
            startActivity(new Intent(ApplicationContext.get(), NewAcModelActivity.class));
        } else {
            // DIALOG MENU
            CharSequence[] dialogMessage;
            // Choices
            String choice1 = getResources().getString(R.string.label_newAircraftForm_newModel);
            String choice2 = getResources().getString(R.string.label_newAircraftForm_existingModel);
            dialogMessage = new CharSequence[]{choice1, choice2};
            // Dialog menu builder
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            // Dialog menu composition
            dialogBuilder.setTitle(getResources().getString(R.string.dialogTitle_newAircraft));
            dialogBuilder.setCancelable(true);
            dialogBuilder.setItems(dialogMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The index follows the order of dialogMessage: 0 opens model creation, and
                    // any other index opens NewAircraftActivity for an existing model.
                    if (which == 0) {
                        Intent intent = new Intent(ApplicationContext.get(), NewAcModelActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ApplicationContext.get(), NewAircraftActivity.class);
                        startActivity(intent);
                    }
                }
            });
            dialogBuilder.setNegativeButton(getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            // Dialog menu fire
            AlertDialog dialogMenu = dialogBuilder.create();
            dialogMenu.show();
        }
    }

    //			GETTERs

    public Map<String, String> getAcModels_mapped() {
        // The getters return the fields themselves. getContent reassigns them, so a reference kept
        // across a reload still points to the earlier data.
        return acModels_mapped;
    }

    public List<AcModel> getAcModels_byFlights() {
        return acModels_byFlights;
    }

    public List<Aircraft> getAircraftList_byDate() {
        return aircraftList_byDate;
    }

    public List<Aircraft> getAircraftList_byFlightHours() {
        return aircraftList_byFlightHours;
    }

    public List<Aircraft> getAircraftListByFlights() {
        return aircraftListByFlights;
    }

    public List<AcModelFullJoined> getFleet() {
        return fleet;
    }
}
