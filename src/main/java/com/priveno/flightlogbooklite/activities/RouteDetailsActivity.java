/*
 * Shows statistics for one Route received in the "ROUTE" intent extra: its distance, both
 * airports, average and total time, times flown, the date of its first listed flight, and the same
 * figures split by direction (A to B and B to A). onCreate only reads the route, and onResume
 * calls setContent, so the route must already be set before any view is filled. Clicking an
 * airport panel opens AirportDetailsActivity for that airport's ICAO code. The view-route and
 * view-flights buttons open only a dialog whose positive button opens a market details page.
 */
package com.priveno.flightlogbooklite.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.EventFlightMini;
import com.priveno.flightlogbooklite.entities.Route;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.List;

public class RouteDetailsActivity extends AppCompatActivity
{
    /**
     * Read once in onCreate and used again on every resume; nothing here replaces it later.
     */
    private Route route;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_details);

        // The caller must put a Route under "ROUTE", because setContent uses the result with no
        // null check.
        route = (Route) getIntent().getSerializableExtra("ROUTE");
    }

    /**
     * Rewrites every view from route and sets all click listeners again, so each call fully
     * replaces what an earlier resume showed.
     */
    private void setContent()
    {
        // Both airports are final because the anonymous click listeners below capture them.
        final Airport airportA = route.getAptA();
        final Airport airportB = route.getAptB();
        // The whole-route list must hold at least one flight, because its entry at index 0
        // supplies the last-flown date without an emptiness check.
        final List<EventFlightMini> flightsList = route.getFlightsList();
        // The sector lists are read only for the emptiness checks and for the log date of their
        // first entry.
        List<EventFlightMini> AtoB_sectorFlights = route.getSectorAtoB().getFlights();
        List<EventFlightMini> BtoA_sectorFlights = route.getSectorBtoA().getFlights();

        ((TextView) findViewById(R.id.routeDetails_distance)).setText(Converter.convertDistance(route.getRouteDistance()));

        ((TextView) findViewById(R.id.routeDetails_aptA)).setText(TextFormatter.airportCodeAccordingToUserPreference(airportA));
        ((TextView) findViewById(R.id.routeDetails_aptA_info1)).setText(airportA.getName());
        ((TextView) findViewById(R.id.routeDetails_aptA_info2)).setText(airportA.getCity() + ", " + airportA.getCountry());

        ((TextView) findViewById(R.id.routeDetails_aptB)).setText(TextFormatter.airportCodeAccordingToUserPreference(airportB));
        ((TextView) findViewById(R.id.routeDetails_aptB_info1)).setText(airportB.getName());
        ((TextView) findViewById(R.id.routeDetails_aptB_info2)).setText(airportB.getCity() + ", " + airportB.getCountry());

        ((TextView) findViewById(R.id.routeDetails_avgTime)).setText(Converter.eventLengthToLabel(route.getAvgRouteTime()));

        ((TextView) findViewById(R.id.routeDetails_distanceCovered)).setText(Converter.convertDistance(route.getGlobalDistanceConvered()));
        ((TextView) findViewById(R.id.routeDetails_totalTime)).setText(Converter.eventLengthToLabel(route.getTotalTime()));

        ((TextView) findViewById(R.id.routeDetails_timesFlown)).setText("" + route.getTimesFlown());
        ((TextView) findViewById(R.id.routeDetails_lastFlown)).setText(Converter.dateToUserPreferredFormat(flightsList.get(0).getLogDate()));

        /** ----------------------------------- A to B sector ----------------------------------- **/
        ((TextView) findViewById(R.id.routeDetails_AtoB_label)).setText(TextFormatter.airportCodeAccordingToUserPreference(airportA) + " - " +TextFormatter.airportCodeAccordingToUserPreference( airportB));

        // Sector figures are read only when this direction has flights. Otherwise the placeholders
        // "0" and "N/A" are shown, which also avoids calling get(0) on an empty list.
        if (!AtoB_sectorFlights.isEmpty()) {
            ((TextView) findViewById(R.id.routeDetails_AtoB_timesFlown)).setText("" + route.getSectorAtoB().getTimesFlown());
            ((TextView) findViewById(R.id.routeDetails_AtoB_avgFlightTime)).setText(Converter.eventLengthToLabel(route.getSectorAtoB().getAvgTime()));
            ((TextView) findViewById(R.id.routeDetails_AtoB_lastFlown)).setText(Converter.dateToUserPreferredFormat(AtoB_sectorFlights.get(0).getLogDate()));
        } else {
            ((TextView) findViewById(R.id.routeDetails_AtoB_timesFlown)).setText("0");
            ((TextView) findViewById(R.id.routeDetails_AtoB_avgFlightTime)).setText("N/A");
            ((TextView) findViewById(R.id.routeDetails_AtoB_lastFlown)).setText("N/A");
        }

        /** ----------------------------------- B to A sector ----------------------------------- **/

        ((TextView) findViewById(R.id.routeDetails_BtoA_label)).setText(TextFormatter.airportCodeAccordingToUserPreference(airportB) + " - " +TextFormatter.airportCodeAccordingToUserPreference(airportA));

        // The same rule as the A to B block applies, but airport codes in the label above are in
        // B, A order.
        if (!BtoA_sectorFlights.isEmpty()) {
            ((TextView) findViewById(R.id.routeDetails_BtoA_timesFlown)).setText("" + route.getSectorBtoA().getTimesFlown());
            ((TextView) findViewById(R.id.routeDetails_BtoA_avgFlightTime)).setText(Converter.eventLengthToLabel(route.getSectorBtoA().getAvgTime()));
            ((TextView) findViewById(R.id.routeDetails_BtoA_lastFlown)).setText(Converter.dateToUserPreferredFormat(BtoA_sectorFlights.get(0).getLogDate()));
        } else {
            ((TextView) findViewById(R.id.routeDetails_BtoA_timesFlown)).setText("0");
            ((TextView) findViewById(R.id.routeDetails_BtoA_avgFlightTime)).setText("N/A");
            ((TextView) findViewById(R.id.routeDetails_BtoA_lastFlown)).setText("N/A");
        }

        findViewById(R.id.routeDetails_aptA_clickablePanel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The intent is built from the application context rather than this activity.
                Intent intent = new Intent (ApplicationContext.get(), AirportDetailsActivity.class);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so this flag is required by the call below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // AirportDetailsActivity receives only the ICAO code, not the Airport object.
                intent.putExtra("AIRPORT_ICAO", airportA.getIcao());
                ApplicationContext.get().startActivity(intent);
            }
        });

        // This mirrors the airport A panel, but passes airport B's ICAO code.
        findViewById(R.id.routeDetails_aptB_clickablePanel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent (ApplicationContext.get(), AirportDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("AIRPORT_ICAO", airportB.getIcao());
                ApplicationContext.get().startActivity(intent);
            }
        });

        /** ------------------------------------- Buttons set-up -------------------------------- **/
        ((Button) findViewById(R.id.routeDetails_viewRoute_btn)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This opens no map. It shows a dialog titled with the upgrade pop-up string and
                // the route-map denial message.
                new AlertDialog.Builder(RouteDetailsActivity.this)
                        .setTitle(R.string.upgradePopUp_title)
                        .setMessage(R.string.functionDenied_routesStatistics_openMap)
                        .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // ACTION_VIEW on this market details URI is handed to whatever app
                                // on the device can open it.
                                intent.setData(Uri.parse("market://details?id=com.example.flightlogbook"));
                                // This call is made on the activity itself, so unlike the airport
                                // panels it needs no NEW_TASK flag.
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // Cancel only closes the dialog, and nothing else changes on
                                // screen.
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        ((Button) findViewById(R.id.routeDetails_viewFlights_btn)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This is the same dialog as the view-route button, except for the flights-list
                // denial message.
                new AlertDialog.Builder(RouteDetailsActivity.this)
                        .setTitle(R.string.upgradePopUp_title)
                        .setMessage(R.string.functionDenied_routesStatistics_flightsList)
                        .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.example.flightlogbook"));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Views are filled here rather than in onCreate, so they are rebuilt each time the
        // activity returns to the foreground, for example after coming back from
        // AirportDetailsActivity.
        setContent();
    }
}
