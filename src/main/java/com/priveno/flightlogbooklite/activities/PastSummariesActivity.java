/*
 * Shows the list of past summary events, with a message in its place when there are none. It also
 * offers two buttons that open the new past-flights and new past-simulators summary screens. Each
 * button first asks LitePermissionsGranter whether new logs are allowed, and shows an upgrade
 * dialog when they are not. The list is loaded in onCreate and reloaded in onResume, so summaries
 * added on the screens opened here appear on return. A one-time info popup is controlled by
 * PopupDisplaySettings, and the menu can show the same text again at any time.
 */
package com.priveno.flightlogbooklite.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.PastSummariesAdapter;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.LitePermissionsGranter;

import java.util.List;

public class PastSummariesActivity extends AppCompatActivity {

    /**
     * Container components
     */
    private ListView listContainer;
    private TextView noLogsMessage;

    /**
     * My custom Adapter
     */
    private PastSummariesAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pastsummaries);
        getSupportActionBar().setHomeButtonEnabled(true);

        listContainer = (ListView) findViewById(R.id.pastSummaries_listView);
        noLogsMessage = (TextView) findViewById(R.id.pastSummaries_nothingToShow);

        // onResume also runs right after onCreate, so this list is fetched again there on first
        // display.
        final List<Event> templist = EventsServiceImpl.getInstance().getPastSummaries();
        listAdapter = new PastSummariesAdapter(getApplicationContext(), templist);
        listContainer.setAdapter(listAdapter);

        final Button pastFlightsSummaryBtn = (Button) findViewById(R.id.pastSummaries_newFlightsSummary);
        pastFlightsSummaryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LitePermissionsGranter.areNewLogsAllowed()) {
                    final Intent i = new Intent(ApplicationContext.get(), NewPastFlightsSummaryActivity.class);
                    startActivity(i);
                } else {
                    inflateMaximumItemsLoggedMessage();
                }
            }
        });

        final Button pastSimulatorsSummaryBtn = (Button) findViewById(R.id.pastSummaries_newSimulatorsSummary);
        pastSimulatorsSummaryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LitePermissionsGranter.areNewLogsAllowed()) {
                    final Intent i = new Intent(ApplicationContext.get(), NewPastSimulatorsSummaryActivity.class);
                    startActivity(i);
                } else {
                    inflateMaximumItemsLoggedMessage();
                }
            }
        });

        /**
         * Handle list view visibility
         */
        if (templist.isEmpty()) {
            noLogsMessage.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            noLogsMessage.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }

        // The flag is cleared only by tapping Got it. Dismissing with Back leaves it set, so the
        // popup returns on the next onCreate.
        if(PopupDisplaySettings.getInstance().isPastSummariesInfoPopUpToBeShown()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.infopopup_message_pastsummaries)
                    .setPositiveButton(R.string.btn_gotit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            PopupDisplaySettings.getInstance().setPastSummariesInfoPopUpToBeShow(false);
                            dialog.cancel();
                        }
                    });
            builder.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //Get content list
        final List<Event> templist = EventsServiceImpl.getInstance().getPastSummaries();
        // Replaces the adapter's contents in place, so the same adapter stays attached to the list
        // view.
        listAdapter.getData().clear();
        listAdapter.getData().addAll(templist);
        listAdapter.notifyDataSetChanged();
        // Scrolls back to the top after the reload.
        listContainer.setSelectionAfterHeaderView();

        //Handle list view visibility
        if (templist.isEmpty()) {
            noLogsMessage.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            noLogsMessage.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.pastsummaries_info) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.infopopup_message_pastsummaries)
                    .setPositiveButton(R.string.btn_gotit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.show();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pastsummaries, menu);
        return true;
    }

    /**
     * Positive button opens the store listing through an ACTION_VIEW intent with a market URI; the
     * negative button only dismisses, and the user can tap a new-summary button again.
     */
    private void inflateMaximumItemsLoggedMessage() {
        final View alertMessage = View.inflate(this, R.layout.modal_maximumitemsreached_popup, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertMessage)
                .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        final Intent intentGooglePlay = new Intent(Intent.ACTION_VIEW);
                        intentGooglePlay.setData(Uri.parse("market://details?id=com.example.flightlogbook"));
                        startActivity(intentGooglePlay);
                    }
                })
                .setNegativeButton(R.string.btn_remindMe, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
}
