/*
 * Views are looked up once in onCreateView and filled by refreshContent, which runs on every
 * resume and can also be called by the parent activity. setParentActivity has to be called before
 * the first refresh, because refreshContent reads parentActivity without a null check. Each
 * refresh either shows the message and hides the body, or shows the body and writes every figure
 * again from one RouteStatistics object, so no value from an earlier refresh is left on screen.
 */
package com.priveno.flightlogbooklite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.RoutesStatisticsActivity;
import com.priveno.flightlogbooklite.entities.Route;
import com.priveno.flightlogbooklite.entities.RouteStatistics;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

/**
 * Totals over all routes held by the parent RoutesStatisticsActivity: routes and sectors flown,
 * distances, the furthest and the busiest route, airports and countries. A message replaces them
 * while there are no statistics.
 */
public class RoutesStatisticsGlobalFragment extends Fragment {

    /**
     * Source of the statistics, set from outside through setParentActivity; the fragment only
     * reads it.
     */
    private RoutesStatisticsActivity parentActivity;

    /**
     * noStatisticsTv and statisticsBody always get opposite visibilities, so exactly one of them
     * shows after a refresh.
     */
    private TextView noStatisticsTv;
    private View statisticsBody;

    private TextView totalRoutesTv;
    private TextView sectorsFlownTv;
    private TextView totalDistanceTv;
    private TextView avgDistanceTv;
    private TextView furthestRouteTv;
    private TextView furthestRouteDistanceTv;
    private TextView busiestRouteTv;
    private TextView busiestRouteTimesFlownTv;
    private TextView totalAirportsTv;
    private TextView totalCountriesTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_routesstatistics_statistics, container, false);

        noStatisticsTv = (TextView) root.findViewById(R.id.routesStatistics_noStatistics);
        statisticsBody = root.findViewById(R.id.routesStatistics_body);

        totalRoutesTv = (TextView) root.findViewById(R.id.routesStatistics_totalRoutes);
        sectorsFlownTv = (TextView) root.findViewById(R.id.routesStatistics_sectorsFlown);
        totalDistanceTv = (TextView) root.findViewById(R.id.routesStatistics_totalDistance);
        avgDistanceTv = (TextView) root.findViewById(R.id.routesStatistics_avgDistance);
        furthestRouteTv = (TextView) root.findViewById(R.id.routesStatistics_furthestRoute);
        furthestRouteDistanceTv = (TextView) root.findViewById(R.id.routesStatistics_furthestRoute_distance);
        busiestRouteTv = (TextView) root.findViewById(R.id.routesStatistics_busiestRoute);
        busiestRouteTimesFlownTv = (TextView) root.findViewById(R.id.routesStatistics_busiestRoute_timesFlown);
        totalAirportsTv = (TextView) root.findViewById(R.id.routesStatistics_totalAirports);
        totalCountriesTv = (TextView) root.findViewById(R.id.routesStatistics_totalCountries);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
    }

    /**
     * Fills the views from the parent's statistics. Does nothing before onCreateView has run, since
     * the build task may deliver its result before this page is shown.
     */
    public void refreshContent() {
        if (statisticsBody == null)
            return;

        // The build task hands over null when no route has been flown.
        RouteStatistics statistics = parentActivity.getStatistics();
        // An empty route list is treated like null, which also keeps getFurthestRoute and
        // getBusiestRoute from being reached when there is nothing to report.
        if (statistics == null || statistics.getRoutes().isEmpty()) {
            noStatisticsTv.setVisibility(View.VISIBLE);
            statisticsBody.setVisibility(View.GONE);
            return;
        }
        noStatisticsTv.setVisibility(View.GONE);
        statisticsBody.setVisibility(View.VISIBLE);

        // The + "" turns each count into a String; passing a bare int to setText would make it
        // look the count up as a string resource id.
        totalRoutesTv.setText(statistics.getRoutes().size() + "");
        sectorsFlownTv.setText(statistics.getSectorsFlown() + "");
        // The total, the average and the furthest distance all go through
        // Converter.convertDistance, so they share one unit and format.
        totalDistanceTv.setText(Converter.convertDistance(statistics.getGlobalDistanceCovered()));
        // null or NaN (no sectors) shows as "-".
        Double avgDistance = statistics.getAverageRouteDistance();
        if (avgDistance == null || avgDistance.isNaN())
            avgDistanceTv.setText("-");
        else
            avgDistanceTv.setText(Converter.convertDistance(avgDistance));

        // furthest and busiest are used without a null check, so getStatistics must supply both
        // whenever its route list is not empty.
        Route furthest = statistics.getFurthestRoute();
        furthestRouteTv.setText(routeLabel(furthest));
        furthestRouteDistanceTv.setText(Converter.convertDistance(furthest.getRouteDistance()));

        Route busiest = statistics.getBusiestRoute();
        busiestRouteTv.setText(routeLabel(busiest));
        busiestRouteTimesFlownTv.setText(busiest.getTimesFlown() + "");

        // Airports and countries are shown as the sizes of the collections the statistics hold.
        totalAirportsTv.setText(statistics.getUsedAirports().size() + "");
        totalCountriesTv.setText(statistics.getCountries().size() + "");
    }

    /**
     * "A - B", with the codes chosen by the user's airport code preference.
     */
    private String routeLabel(Route route) {
        // Both ends use the same preference, so a route between two airports reads as their two
        // codes joined by " - ", in the order getAptA then getAptB.
        return TextFormatter.airportCodeAccordingToUserPreference(route.getAptA()) + " - "
                + TextFormatter.airportCodeAccordingToUserPreference(route.getAptB());
    }

    /**
     * Must come before the page is shown; refreshContent dereferences this field on every call.
     */
    public void setParentActivity(final RoutesStatisticsActivity parentActivity) {
        this.parentActivity = parentActivity;
    }
}
