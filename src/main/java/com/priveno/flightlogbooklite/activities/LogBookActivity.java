/*
 * Lists logged events and filters them from the options menu. onCreate gets the service singletons
 * and builds one list adapter from events plus lookup maps of airports, models and aircraft.
 * refreshList, run at the end of onCreate and on every resume, reloads with the ALL filter and
 * clears the subtitle. applyFilter queries the events service, and updateListContent swaps the
 * results into the adapter's own list, scrolls to the top and shows either the list or the
 * "nothing to show" message.
 */
package com.priveno.flightlogbooklite.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.FlightsListAdapter;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.enums.LogbookFilter;
import com.priveno.flightlogbooklite.services.AcModelsService;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsService;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsService;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsService;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;

import java.util.List;
import java.util.Map;

/**
 * Activity for the complete logs list.
 */
public class LogBookActivity extends AppCompatActivity {

    private EventsService eventsService;
    private AircraftsService aircraftsService;
    private AcModelsService acModelsService;
    private UsedAirportsService usedAirportsService;

    private FlightsListAdapter listAdapter;
    private ListView listContainer;
    private TextView noLogsMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_book);
        // This enables the home button, which onOptionsItemSelected handles through
        // android.R.id.home by closing the screen.
        getSupportActionBar().setHomeButtonEnabled(true);

        eventsService = EventsServiceImpl.getInstance();
        aircraftsService = AircraftsServiceImpl.getInstance();
        acModelsService = AcModelsServiceImpl.getInstance();
        usedAirportsService = UsedAirportsServiceImpl.getInstance();

        listContainer = (ListView) findViewById(R.id.logbook_listView);
        noLogsMessage = (TextView) findViewById(R.id.logbook_nothingToShow);

        // This first list only seeds the adapter and the visibility check below. refreshList at
        // the end of onCreate replaces the adapter contents with the ALL filter result.
        List<Event> events = eventsService.getAllPastExcluded();
        Map<String, UsedAirport> airportsMap = usedAirportsService.getAllMapped();
        Map<Long, String> modelsMap = acModelsService.getAllSimpleMap();
        Map<Long, String> aircraftMap = aircraftsService.getAllSimpleMap();

        listAdapter = new FlightsListAdapter(getApplicationContext(), events, airportsMap, modelsMap, aircraftMap);
        listContainer.setAdapter(listAdapter);

        if (events.isEmpty()) {
            noLogsMessage.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            noLogsMessage.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }

        // The airports map is fetched again and set before refreshing. onResume, which always
        // follows onCreate, repeats these same two steps.
        listAdapter.setAirportsMap(UsedAirportsServiceImpl.getInstance().getAllMapped());
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        listAdapter.setAirportsMap(UsedAirportsServiceImpl.getInstance().getAllMapped());
        // Resuming always goes back to the ALL filter, so a filter picked from the menu is dropped
        // when the user returns to this screen.
        refreshList();
    }

    private void refreshList() {
        // applyFilter sets the subtitle to the ALL filter's string. The next line then clears it,
        // so the unfiltered view shows no subtitle. Swapping the two lines would leave the
        // subtitle set.
        applyFilter(LogbookFilter.ALL);
        getSupportActionBar().setSubtitle(null);
    }

    private void applyFilter(LogbookFilter filter) {
        //			CHANGE ACTIONBAR SUBTITLE ACCORDINGLY TO THE ACTIVE FILTER
        getSupportActionBar().setSubtitle(filter.getStringResource());
        //			GET EVENTS POST-FILTER AND UPDATE CONTENT
        List<Event> filteredEvents = eventsService.getAllFiltered(filter);
        // Every filter change queries the service again instead of filtering the list already on
        // screen.
        updateListContent(filteredEvents);
    }

    /**
     * The adapter's existing data list is cleared and refilled in place, so the adapter keeps the
     * maps it was built with. notifyDataSetChanged must follow, or the ListView keeps drawing the
     * old rows.
     */
    private void updateListContent(List<Event> filteredEvents) {
        //		CLEAR CURRENT ADAPTER CONTENT
        listAdapter.getData().clear();
        //		ADD FILTERED CONTENT
        listAdapter.getData().addAll(filteredEvents);
        //		NOTIFY CHANGES
        listAdapter.notifyDataSetChanged();
        // After each refill the list jumps back to its first row.
        listContainer.setSelectionAfterHeaderView();
        //		CHOOSE TO DISPLAY LIST OR MESSAGE
        if (filteredEvents.isEmpty()) {
            // An empty result for the active filter hides the list and shows the message instead.
            noLogsMessage.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            noLogsMessage.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflate actionbar, options menu included.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.logbook, menu);
        // Return true to display menu
        return true;
    }

    /**
     * Menu options listener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                // Home returns true. The filter items break out of the switch and reach the return
                // false at the end.
                return true;
            case R.id.logbook_filter_all:
                applyFilter(LogbookFilter.ALL);
                break;
            case R.id.logbook_filter_currentYear:
                applyFilter(LogbookFilter.CURRENT_YEAR);
                break;
            case R.id.logbook_filter_currentMonth:
                applyFilter(LogbookFilter.CURRENT_MONTH);
                break;
            case R.id.logbook_filter_flightsOnly:
                applyFilter(LogbookFilter.FLIGHTS);
                break;
            case R.id.logbook_filter_syntheticsOnly:
                applyFilter(LogbookFilter.SYNTHETICS);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }
}
