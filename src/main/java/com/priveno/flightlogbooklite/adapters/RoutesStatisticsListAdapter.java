/*
 * Shows one row per route between two airports with both directions of the pair, the converted
 * distance, the total times flown, the per-direction counts and the average time. A tap starts
 * RouteDetailsActivity with the whole Route object as the "ROUTE" extra. The context is typed as
 * RoutesStatisticsActivity, so only that activity can create this adapter.
 */
package com.priveno.flightlogbooklite.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.RouteDetailsActivity;
import com.priveno.flightlogbooklite.activities.RoutesStatisticsActivity;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Route;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.List;

public class RoutesStatisticsListAdapter extends ArrayAdapter<Route> {
    private List<Route> items;
    /**
     * Typed as the statistics activity; it supplies the inflater and starts the details screen.
     */
    private RoutesStatisticsActivity context;

    public RoutesStatisticsListAdapter(RoutesStatisticsActivity context, List<Route> items) {
        super(context, R.layout.listitem_route, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Final so the click listener can put this route into the intent.
        final Route route = items.get(position);

        View routeRow = inflater.inflate(R.layout.listitem_route, parent, false);

        Airport aptA = route.getAptA();
        Airport aptB = route.getAptB();

        // fill label
        TextView routeLabelBig = (TextView) routeRow.findViewById(R.id.listItem_route_routeLabelBig);
        TextView routeLabelSmall = (TextView) routeRow.findViewById(R.id.listItem_route_routeLabelSmall);
        // The big label reads A to B and the small one B to A; for airports A and B the rows show
        // "A - B" and "B - A".
        routeLabelBig.setText(TextFormatter.airportCodeAccordingToUserPreference(aptA) + " - " + TextFormatter.airportCodeAccordingToUserPreference(aptB));
        routeLabelSmall.setText(TextFormatter.airportCodeAccordingToUserPreference(aptB) + " - " + TextFormatter.airportCodeAccordingToUserPreference(aptA));

        // fill info
        TextView distance = (TextView) routeRow.findViewById(R.id.listItem_route_distance);
        // Converter turns the stored route distance into display text.
        distance.setText(Converter.convertDistance(route.getRouteDistance()));

        TextView timesFlown = (TextView) routeRow.findViewById(R.id.listItem_route_timesFlown);
        timesFlown.setText(route.getTimesFlown() + "");

        TextView sectorsDetails = (TextView) routeRow.findViewById(R.id.listItem_route_sectorsDetails);
        // Per-direction counts in the form "(A to B/B to A)"; for example 3 flights A to B and 2 B
        // to A show "(3/2)".
        sectorsDetails.setText("(" + route.getSectorAtoB().getTimesFlown() + "/" + route.getSectorBtoA().getTimesFlown() + ")");

        TextView avgTime = (TextView) routeRow.findViewById(R.id.listItem_route_avgTime);
        avgTime.setText(Converter.eventLengthToLabel(route.getAvgRouteTime()));

        // set listener for opening route details
        routeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built with the application context but started from the activity.
                Intent showRouteIntent = new Intent(ApplicationContext.get(), RouteDetailsActivity.class);
                // This putExtra call compiles only because Route is Serializable or Parcelable;
                // the details screen gets a copy of the object.
                showRouteIntent.putExtra("ROUTE", route);
                showRouteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(showRouteIntent);
            }
        });

        return routeRow;
    }

    /**
     * Returns the list field itself, not a copy.
     */
    public List<Route> getData() {
        return items;
    }
}
