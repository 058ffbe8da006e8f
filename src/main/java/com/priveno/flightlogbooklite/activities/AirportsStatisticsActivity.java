/*
 * Hosts the airports statistics screen, with two tabs (statistics and list) whose pages come from
 * AirportsStatisticsTabsAdapter in a ViewPager. The tabs and the pager are linked both ways, so a
 * swipe moves the tab and a tap moves the page. The add menu item leads to the upgrade dialog,
 * first going through an info popup until the user turns that popup off. A search section fills an
 * autocomplete adapter from the airports service, and setAirport fills detail labels and keeps the
 * chosen airport in toAddUndefinedPastUse.
 */
package com.priveno.flightlogbooklite.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.AirportsStatisticsTabsAdapter;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.ArrayList;

public class AirportsStatisticsActivity extends AppCompatActivity {

    /**
     * Suggestion list for the search bar. It starts empty, and searchBalance and refreshList
     * replace its whole contents.
     */
    private ArrayAdapter<String> searchAdapter;
    private AutoCompleteTextView searchBar;

    private AirportsStatisticsTabsAdapter tabsAdapter;
    private ViewPager viewPager;

    private View airportDetailsContainer;
    /**
     * Airport picked through setAirport, or null once the selection is cleared.
     */
    private Airport toAddUndefinedPastUse;
    private TextView airportEmptyLabel;
    private TextView cityTv;
    private TextView codeTv;
    private TextView nameTv;
    private TextView countryTv;
    private TextView geocoordinatesTv;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airports);
        setSupportActionBar( (Toolbar) findViewById(R.id.airportsStatistics_toolbar));
        // The adapter starts with an empty ArrayList that it can grow, so later clear and addAll
        // calls can work on it.
        searchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());

        //TABS
        TabLayout tabLayout = (TabLayout) findViewById(R.id.airportsStatistics_tab_layout);
        // Tab order must match the page order of tabsAdapter: position 0 is statistics and
        // position 1 is the list, because a selected tab's position is used directly as the pager
        // index.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_airportsStatistics_tab_statistics));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_airportsStatistics_tab_list));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.airportsStatistics_pager);
        tabsAdapter = new AirportsStatisticsTabsAdapter(getSupportFragmentManager(), this );
        viewPager.setAdapter(tabsAdapter);
        // Syncs pager to tab: swiping a page selects the matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Syncs tab to pager: tapping a tab moves the pager. Without both listeners the two would
        // drift apart.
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







    /////// SECTION Airport Statistics tab part.

    @Override
    public void onResume(){
        super.onResume();

    }

    /**
     * Public, so other code can make the tab pages reload. It just passes the call to tabsAdapter.
     */
    public void refreshContent(){
        //Refresh content
        tabsAdapter.refreshContent();
    }

    /** Inflates the modal with usage information about adding not-used airports. */
    private void inflateAddUndefinedInfoPopUp(){
        // The popup layout carries a "don't show again" checkbox.
        View modal = View.inflate(AirportsStatisticsActivity.this, R.layout.infopopup_airport_addundefined, null);
        final CheckBox dontShowAgainChecbox = (CheckBox) modal.findViewById(R.id.dontshowAgain_checbox);

        new AlertDialog.Builder(this)
                .setTitle(R.string.dialogTitle_airportAddUndefined)
                .setView(modal)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The preference is written only when the box is ticked on OK. Leaving it
                        // unticked keeps the popup showing next time.
                        if(dontShowAgainChecbox.isChecked())
                            PopupDisplaySettings.getInstance().setAirportPastUndefinedInfoPopUpToBeShown(false);
                        dialogInterface.cancel();
                        // After the info popup closes, the upgrade dialog always follows. The info
                        // text is just a step before the same upgrade prompt.
                        inflateUpgradeModal();
                    }
                })
                .show();
    }
    /////// !SECTION





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //Toolbar back button
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Add airports button
        else if(id == R.id.airports_action_add){

            // Branches on the stored popup preference: while it is set, the info popup opens
            // first, and once it is off, the upgrade dialog opens directly.
            if(PopupDisplaySettings.getInstance().isAirportPastUndefinedInfoPopUpToBeShown())
                inflateAddUndefinedInfoPopUp();
            else
                inflateUpgradeModal();

            // Returns false even though the item was handled.
            return false;
        }

        // Items not handled here go to the AppCompatActivity default.
        return super.onOptionsItemSelected(item);
    }

    /** Inflates the upgrade modal for past undefined reason for use. */
    private void inflateUpgradeModal(){
        new AlertDialog.Builder(AirportsStatisticsActivity.this)
                .setTitle(R.string.upgradePopUp_title)
                .setMessage(R.string.functionDenied_airportsStatistics_pastUndefined)
                .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //Open upgrade app on Google Play
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // An ACTION_VIEW Intent with a market: URI opens the listing in a store
                        // app that handles that scheme.
                        intent.setData(Uri.parse("market://details?id=com.example.flightlogbook"));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.airportsstatistics, menu);
        return true;
    }





    /////// SECTION Search Bar Part.

    private void refreshList(){
        // Clearing and then adding an empty array leaves no suggestions. The selection is then
        // reset through setAirport(null), which shows the empty label.
        String [] noResults = new String[0];
        searchAdapter.clear();
        searchAdapter.addAll(noResults);
        setAirport(null);
    }


    /** Searches airports matching a given query and sets them as
     * search bar suggestions.
     * @param airportQuery airport query.
     */
    private void searchBalance(String airportQuery){
        // Whitespace in the query is used as a wildcard
        String [] results = AirportsServiceImpl.getInstance().search(airportQuery.replaceAll("\\s", "%"));
        // Old suggestions are removed before the new results go in, so the list shows only matches
        // for the latest query.
        searchAdapter.clear();
        searchAdapter.addAll(results);

    }

    /** Fills info with airport's detail and shows them. */
    private void setAirport(Airport selectedAirport){

        // The selection is stored before the null check, so clearing it also clears this field.
        toAddUndefinedPastUse = selectedAirport;
        // Case empty selection
        if(selectedAirport==null){
            // With nothing selected, the detail block is hidden and the empty label is shown in
            // its place.
            airportDetailsContainer.setVisibility(View.GONE);
            airportEmptyLabel.setVisibility(View.VISIBLE);
        }
        //selectedAirport is loaded
        else{
            // City
            cityTv.setText(selectedAirport.getCity());

            // Codes
            String codeLabel = "";
            // Codes are joined with "/" and no spaces. For ICAO "LIRF" and IATA "FCO", the "icao"
            // setting gives "LIRF/FCO" and any other setting gives "FCO/LIRF". With no IATA, just
            // the ICAO is shown.
            if(AppearanceSettings.getInstance().getAirportCode().equals("icao")){
                codeLabel = codeLabel + selectedAirport.getIcao();
                if(selectedAirport.getIata()!=null)
                    codeLabel = codeLabel+"/"+selectedAirport.getIata();
            }
            else{
                if(selectedAirport.getIata()!=null)
                    codeLabel = codeLabel + selectedAirport.getIata()+"/";
                codeLabel = codeLabel + selectedAirport.getIcao();
            }
            codeTv.setText(codeLabel);

            // Airport name
            nameTv.setText(selectedAirport.getName());

            //Country
            countryTv.setText(selectedAirport.getCountry());

            //Geocoordinates
            geocoordinatesTv.setText(TextFormatter.statisticsLatitudeLabelShort(selectedAirport)+", "+
                    TextFormatter.statisticsLongitudeLabelShort(selectedAirport));

            // The two views are swapped only after every label is filled, the reverse of the empty
            // case.
            airportDetailsContainer.setVisibility(View.VISIBLE);
            airportEmptyLabel.setVisibility(View.GONE);
        }

    }

    /////// !SECTION
}
