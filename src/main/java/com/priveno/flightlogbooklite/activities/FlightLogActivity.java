/*
 * Shows one logged event across two tabs and lets the user edit or delete it. onCreate sets up the
 * toolbar, keeps the tab strip and the pager in step in both directions, and reads the event id
 * from the launching intent. onResume reloads the event by that id every time the screen comes
 * back, so edits made elsewhere appear here. If the event is gone, the screen closes with a
 * message. The loaded event also supplies the id used by the edit and delete menu actions.
 */
package com.priveno.flightlogbooklite.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.FlightLogPageAdapter;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.EventsService;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;

public class FlightLogActivity extends AppCompatActivity {

    private Context context;

    private EventsService eventsService;

    private Event flight;
    private Long flightId;

    private ViewPager viewPager;
    private FlightLogPageAdapter tabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_log);
        context = this;

        //			TOOLBAR

        Toolbar toolbar = (Toolbar) findViewById(R.id.flightLog_toolbar);
        setSupportActionBar(toolbar);

        //		TABS

        TabLayout tabLayout = (TabLayout) findViewById(R.id.flightLog_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_flightLog_tab_basic));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_flightLog_tab_operation));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.flightLog_pager);
        tabsAdapter = new FlightLogPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabsAdapter);
        // Swiping the pager moves the tab indicator, and the tab listener below does the reverse,
        // so either control can change the page.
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

        // The launcher must put a Long under "EVENT_ID". With no extras at all, getExtras()
        // returns null and this line throws.
        flightId = (Long) getIntent().getExtras().get("EVENT_ID");
        eventsService = EventsServiceImpl.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event is loaded here rather than in onCreate, so returning from EditFlightActivity
        // shows the saved changes.
        flight = eventsService.getById(flightId);
        if (flight == null) {
            Toast.makeText(context, R.string.message_logNotFound, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The adapter gets the freshly loaded event on every resume, not only the first time.
            tabsAdapter.setContent(flight);
        }
    }

    /*		INFLATE MENU		*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.flightlog, menu);
        return true;
    }

    /*		MENU HANDLER 		*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.flightLog_menu_delete:
                deleteFlight();
                break;
            case R.id.flightLog_menu_edit:
                Intent editActivity = new Intent(context, EditFlightActivity.class);
                // This uses the event loaded in onResume and passes on the same "EVENT_ID" key
                // that this screen reads.
                editActivity.putExtra("EVENT_ID", flight.getId());
                startActivity(editActivity);
                break;
        }

        return false;
    }

    /**
     * This only asks for confirmation. The delete itself runs in doDeleteFlight when the positive
     * button is pressed, and the negative button has no listener, so it just closes the dialog.
     */
    private void deleteFlight() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.label_flightLog_delete);
        alert.setMessage(getString(R.string.message_flightLog_delete_confirm));
        alert.setPositiveButton(android.R.string.yes, new DialogInterface
                .OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                doDeleteFlight();
            }
        });

        alert.setNegativeButton(android.R.string.no, null);
        alert.show();
    }

    /**
     * Manage delete operation, inform the user about the result
     */
    private void doDeleteFlight() {

        // A result of 0 is treated as failure and any other value as success. On failure the
        // screen stays open, so the event is still shown.
        int result = eventsService.delete(flight.getId().longValue());

        if (result == 0) {
            Toast.makeText(context, R.string.message_flightLog_delete_fail, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.message_flightLog_delete_success, Toast.LENGTH_SHORT).show();
            finish();
        }

    }
}
