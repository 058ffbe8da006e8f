/*
 * Shows one year of flight-log statistics, taken from the parent YearStatisticsActivity, in a
 * fragment that has a view for the year's data and a separate "no statistics" message.
 * onCreateView inflates the layout, caches every label and wires two buttons. onResume calls
 * refreshContent, which first pulls the activity's YearSummaryAsynchAnswer into statisticsPackage
 * and then fills the labels from it. setParentActivity must be called before the fragment resumes
 * or a button is clicked, since each of those paths reads the activity reference. Flight counts,
 * month averages, takeoffs and landings, distances, the longest flight, the busiest route and
 * simulator totals are each formatted through Converter and TextFormatter.
 */
package com.priveno.flightlogbooklite.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.YearStatisticsActivity;
import com.priveno.flightlogbooklite.adapters.YearAirplanesListAdapter;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.MonthStatisticsLIGHT;
import com.priveno.flightlogbooklite.entities.Route;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.entities.YearSummaryAsynchAnswer;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.Calendar;
import java.util.List;

public class YearStatisticsGlobalFragment extends Fragment {

    /**
     * Set only through setParentActivity; it supplies the statistics package and is the context
     * for both dialogs.
     */
    private YearStatisticsActivity parentActivity;

    private TextView noStatisticsTv;
    private View statisticsBody;
    private TextView totalFlightsTv;
    private TextView avgSectorTimeTv;
    private TextView totalFlightHoursTv;
    private TextView monthAverageTv;
    private TextView monthsOfActivityTv;
    private View monthNotCompleteDiscl;
    private TextView totalTakeoffsTv;
    private TextView takeoffsSummaryTv;
    private TextView totalLandingsTv;
    private TextView landingsSummaryTv;
    private TextView totalAirportsTv;
    private TextView totalDistanceTv;
    private TextView avgSectorDistanceTv;
    private TextView totalCountriesTv;
    private TextView longestFlight_labelTv;
    private TextView longestFlight_dateTv;
    private TextView longestFlight_distanceTv;
    private TextView longestFlight_flightTimeTv;
    private TextView busiestFlight_labelTv;
    private TextView busiestFlight_countTv;
    private TextView busiestFlight_countSectorsTV;
    private TextView busiestFlight_distanceTv;
    private TextView busiestFlight_avgTimeTv;
    private TextView simSessionTv;
    private TextView simTimeTv;

    /**
     * Snapshot of the activity's data taken by getContent; null means there is nothing to show,
     * and the airplanes dialog reads it at click time.
     */
    private YearSummaryAsynchAnswer statisticsPackage;
    /**
     * Application-wide context captured when the fragment is constructed, used only to resolve the
     * day and night label strings.
     */
    private Context context = ApplicationContext.get();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_year_statistics_global, container, false);

        // The "no statistics" message and the statistics body are shown alternately; setContent
        // toggles them so only one is ever visible.
        this.noStatisticsTv = (TextView) view.findViewById(R.id.yearStatistics_noStatistics);
        this.statisticsBody = view.findViewById(R.id.yearStatistics_body);

        this.totalFlightsTv = (TextView) view.findViewById(R.id.yearStatistics_totalFlights);
        this.avgSectorTimeTv = (TextView) view.findViewById(R.id.yearStatistics_avgSectorTime);
        this.totalFlightHoursTv = (TextView) view.findViewById(R.id.yearStatistics_flightTime);
        this.monthAverageTv = (TextView) view.findViewById(R.id.yearStatistics_avgMonthTime);
        this.monthsOfActivityTv = (TextView) view.findViewById(R.id.yearStatistics_monthsOfActivity);
        this.monthNotCompleteDiscl = view.findViewById(R.id.yearStatistics_monthNotCompletedDisclaimer);
        this.totalTakeoffsTv = (TextView) view.findViewById(R.id.yearStatistics_takeoffsTotal);
        this.takeoffsSummaryTv = (TextView) view.findViewById(R.id.yearStatistics_takeoffsSummary);
        this.totalLandingsTv = (TextView) view.findViewById(R.id.yearStatistics_landingsTotal);
        this.landingsSummaryTv = (TextView) view.findViewById(R.id.yearStatistics_landingsSummary);
        this.totalAirportsTv = (TextView) view.findViewById(R.id.yearStatistics_totalAirports);
        this.totalDistanceTv = (TextView) view.findViewById(R.id.yearStatistics_totalDistance);
        this.avgSectorDistanceTv = (TextView) view.findViewById(R.id.yearStatistics_avgDistance);
        this.totalCountriesTv = (TextView) view.findViewById(R.id.yearStatistics_totalCountries);
        this.longestFlight_labelTv = (TextView) view.findViewById(R.id.yearStatistics_longestFlight_label);
        this.longestFlight_dateTv = (TextView) view.findViewById(R.id.yearStatistics_longestFlight_date);
        this.longestFlight_distanceTv = (TextView) view.findViewById(R.id.yearStatistics_longestFlight_distance);
        this.longestFlight_flightTimeTv = (TextView) view.findViewById(R.id.yearStatistics_longestFlight_flightTime);
        this.busiestFlight_labelTv = (TextView) view.findViewById(R.id.yearStatistics_busiestRoute_label);
        this.busiestFlight_countTv = (TextView) view.findViewById(R.id.yearStatistics_busiestRoute_timesFlown);
        this.busiestFlight_countSectorsTV= (TextView) view.findViewById(R.id.yearStatistics_busiestRoute_timesFlown_sectors);
        this.busiestFlight_distanceTv = (TextView) view.findViewById(R.id.yearStatistics_busiestRoute_distance);
        this.busiestFlight_avgTimeTv = (TextView) view.findViewById(R.id.yearStatistics_busiestRoute_avgFlightTime);
        this.simSessionTv = (TextView) view.findViewById(R.id.yearStatistics_simSessions);
        this.simTimeTv = (TextView) view.findViewById(R.id.yearStatistics_totalSimTime);

        final Button airportsBtn = (Button) view.findViewById(R.id.yearStatistics_airportsBtn);
        // The airports button never shows airport data; it opens an upgrade prompt whose positive
        // button fires an ACTION_VIEW intent for a store page and whose negative button just
        // dismisses the dialog.
        airportsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(parentActivity).setTitle(R.string.upgradePopUp_title)
                        .setMessage(R.string.functionDenied_yearStatistics_routesMap)
                        .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.example.flightlogbook"));
                                startActivity(intent);
                            }
                        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        });

        final Button airplanesBtn = (Button) view.findViewById(R.id.yearStatistics_airplanesBtn);
        airplanesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated fresh on every click, so each dialog gets its own list bound to the
                // aircraft list in statisticsPackage at that moment.
                View view = View.inflate(parentActivity, R.layout.modal_year_airplaneslist, null);
                ListView airplanesLv = (ListView) view.findViewById(R.id.modal_airplanes_listView_listView);
                airplanesLv.setAdapter(new YearAirplanesListAdapter(parentActivity, statisticsPackage.getAircrafts()));
                new AlertDialog.Builder(parentActivity).setTitle(R.string.dialogTitle_yearAirplanesList)
                        .setView(view).setPositiveButton(R.string.btn_ok, null).create().show();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
    }

    /**
     * Order matters: setContent renders whatever getContent last stored, so calling setContent
     * alone would show stale or null data.
     */
    public void refreshContent() {
        getContent();
        setContent();
    }

    private void getContent() {
        statisticsPackage = parentActivity.getStatisticsPackage();
    }

    private void setContent() {
        // Without a package, only the message is shown and every label keeps its previous text.
        if (statisticsPackage == null) {
            noStatisticsTv.setVisibility(View.VISIBLE);
            statisticsBody.setVisibility(View.GONE);
            return;
        }

        Statistics yearStatistics = statisticsPackage.getYearStatistics();
        List<MonthStatisticsLIGHT> monthStatistics = statisticsPackage.getMonthStatistics();
        Event longestFlight = statisticsPackage.getLongestFlight();
        List<Route> routes = statisticsPackage.getRoutes();
        List airports = statisticsPackage.getAirports();
        List countries = statisticsPackage.getCountries();

        noStatisticsTv.setVisibility(View.GONE);
        statisticsBody.setVisibility(View.VISIBLE);

        this.totalFlightsTv.setText("" + yearStatistics.getFlights());
        this.avgSectorTimeTv.setText(Converter.eventLengthToLabel(yearStatistics.getAvgFlightTime()));
        this.totalFlightHoursTv.setText(Converter.eventLengthToLabel(yearStatistics.getFlyingTime()));

        // Calendar.MONTH is zero-based (January is 0), and currentMonth is compared directly with
        // the month stored in each MonthStatisticsLIGHT.
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int monthsOfActivity = 0;
        long monthCumulatedTime = 0;
        // A month counts toward the average only if it has non-zero flying time and is either in
        // an earlier year or an earlier month of the current year; current-year months at or after
        // currentMonth and all future years are skipped.
        for (MonthStatisticsLIGHT monthStats : monthStatistics) {

            if (monthStats.getYear() < currentYear) {
                if (monthStats.getFlyingTime() == 0) {
                    continue;
                }
            } else if (monthStats.getYear() == currentYear) {
                if (monthStats.getMonth() >= currentMonth) {
                    continue; //months not yet completed are not considered
                }

                if (monthStats.getFlyingTime() == 0) {
                    continue; //empty months do not count!
                }
            } else {
                continue; //future years do not count!
            }

            // Example: past-year months with flying times 600, 0 and 900 give monthCumulatedTime
            // 1500 and monthsOfActivity 2, so the average below is 750 in getFlyingTime units.
            monthCumulatedTime += monthStats.getFlyingTime();
            monthsOfActivity++;
        }
        // Stays null when no month qualified: long division by zero throws ArithmeticException,
        // which is swallowed, and the null then selects the "N/A" branch.
        Long monthsAverage = null;
        try {
            monthsAverage = monthCumulatedTime / (long) monthsOfActivity;
        } catch (Exception ex) {
        }

        if (monthsAverage == null) {
            this.monthAverageTv.setText("N/A");
            this.monthsOfActivityTv.setText("N/A");
        } else {
            this.monthAverageTv.setText(Converter.eventLengthToLabel(monthsAverage));
            // The denominator is always 12, even for the current year or when months were skipped.
            this.monthsOfActivityTv.setText(monthsOfActivity + "/12");
        }
        // The disclaimer appears only for the current year, whose average leaves out the month
        // that has not finished.
        if (yearStatistics.getYear() == currentYear) {
            this.monthNotCompleteDiscl.setVisibility(View.VISIBLE);
        } else {
            this.monthNotCompleteDiscl.setVisibility(View.GONE);
        }

        // Rendered as "<day label> N / <night label> M" using the two localized labels; the total
        // is set separately from getTotalTakeoffs and is not computed from these two parts.
        String takeoffsSummary = context.getString(R.string.label_modal_statistics_day) + " " +
                yearStatistics.getTakeoffDay() + " / " + context.getString(R.string.label_modal_statistics_night) + " " +
                yearStatistics.getTakeoffNight();
        this.totalTakeoffsTv.setText("" + yearStatistics.getTotalTakeoffs());
        this.takeoffsSummaryTv.setText(takeoffsSummary);

        String landingsSummary = context.getString(R.string.label_modal_statistics_day) + " " +
                yearStatistics.getLandingDay() + " / " + context.getString(R.string.label_modal_statistics_night) + " " +
                yearStatistics.getLandingNight();
        this.totalLandingsTv.setText("" + yearStatistics.getTotalLandings());
        this.landingsSummaryTv.setText(landingsSummary);

        //if there's no flight at all on that year, we put no statistics
        if (yearStatistics.getFlights() == 0) {
            this.totalAirportsTv.setText("0");
            this.totalDistanceTv.setText("N/A");
            this.avgSectorDistanceTv.setText("N/A");
            this.totalCountriesTv.setText("0");
            this.longestFlight_labelTv.setText("N/A");
            this.longestFlight_dateTv.setText("");
            this.longestFlight_flightTimeTv.setText("N/A");
            this.longestFlight_distanceTv.setText("N/A");
            this.busiestFlight_labelTv.setText("N/A");
            this.busiestFlight_distanceTv.setText("N/A");
            this.busiestFlight_countTv.setText("N/A");
            this.busiestFlight_avgTimeTv.setText("N/A");
        } else {

            //route statistics
            double totalDistance = 0;
            double totalDistanceForAVG = 0;
            Route busiestRoute = null;
            // totalDistanceForAVG adds one route distance per route while totalDistance adds the
            // distance covered over all flights of that route; the average below divides the first
            // sum by the number of routes.
            for (Route route : routes) {
                totalDistanceForAVG += route.getRouteDistance();
                totalDistance += route.getGlobalDistanceConvered();
                // Strict comparison keeps the first route met when several share the highest
                // timesFlown.
                if (busiestRoute == null || route.getTimesFlown() > busiestRoute.getTimesFlown()) {
                    busiestRoute = route;
                }
            }

            this.totalAirportsTv.setText("" + airports.size());

            // A zero total hides both the total and the average; a non-zero total means at least
            // one route was looped over, so routes.size() is at least 1 in the division.
            if (totalDistance == 0) {
                this.totalDistanceTv.setText("N/A");
                this.avgSectorDistanceTv.setText("N/A");
            } else {
                this.totalDistanceTv.setText(Converter.convertDistance(totalDistance));
                Double avgDistance;
                try {
                    avgDistance = totalDistanceForAVG / (double) routes.size();
                    this.avgSectorDistanceTv.setText(Converter.convertDistance(avgDistance));
                } catch (Exception ex) {
                    this.avgSectorDistanceTv.setText("N/A");
                }
            }

            this.totalCountriesTv.setText("" + countries.size());

            // The longest flight's departure and arrival codes are resolved to Airport objects,
            // which supply both the displayed codes and the coordinates for the distance.
            Airport depPlace = AirportsServiceImpl.getInstance().getByIcao(longestFlight.getDepPlace());
            Airport arrPlace = AirportsServiceImpl.getInstance().getByIcao(longestFlight.getArrPlace());

            // Location.distanceTo returns metres between the two airports, and that value is
            // passed to Converter.convertDistance; it is 0 when both ends are the same point,
            // which shows "N/A" below.
            double distanceLongestf = depPlace.toLocation().distanceTo(arrPlace.toLocation());
            longestFlight_labelTv.setText(TextFormatter.airportCodeAccordingToUserPreference(depPlace) + " - " + TextFormatter.airportCodeAccordingToUserPreference(arrPlace));
            longestFlight_dateTv.setText(Converter.dateToUserPreferredFormat(longestFlight.getLogDate()));
            if (distanceLongestf == 0) {
                this.longestFlight_distanceTv.setText("N/A");
            } else {
                this.longestFlight_distanceTv.setText(Converter.convertDistance(distanceLongestf));
            }
            longestFlight_flightTimeTv.setText(Converter.eventLengthToLabel(longestFlight.getLength()));

            //show the busiest route, in its most flown direction
            if (busiestRoute.getSectorAtoB().getTimesFlown() > busiestRoute.getSectorBtoA().getTimesFlown()) {
                this.busiestFlight_labelTv.setText(TextFormatter.airportCodeAccordingToUserPreference(busiestRoute.getAptA()) + " - " +
                        TextFormatter.airportCodeAccordingToUserPreference(busiestRoute.getAptB()));
                busiestFlight_countSectorsTV.setText(
                        "(" + busiestRoute.getSectorAtoB().getTimesFlown() + "/" + busiestRoute.getSectorBtoA().getTimesFlown() + ")");
            } else {
                this.busiestFlight_labelTv.setText(TextFormatter.airportCodeAccordingToUserPreference(busiestRoute.getAptB()) + " - " +
                        TextFormatter.airportCodeAccordingToUserPreference(busiestRoute.getAptA()));
                busiestFlight_countSectorsTV.setText(
                        "(" + busiestRoute.getSectorBtoA().getTimesFlown() + "/" + busiestRoute.getSectorAtoB().getTimesFlown() + ")");
            }

            // When both ends are the same airport there is no direction to split, so the
            // per-direction bracket is hidden.
            if (busiestRoute.getAptA().equals(busiestRoute.getAptB())) {
                this.busiestFlight_countSectorsTV.setVisibility(View.GONE);
            } else {
                this.busiestFlight_countSectorsTV.setVisibility(View.VISIBLE);
            }

            this.busiestFlight_countTv.setText("" + busiestRoute.getTimesFlown());

            // A zero route distance shows "N/A" rather than a formatted zero, matching the other
            // distance labels.
            if (busiestRoute.getRouteDistance() == 0) {
                this.busiestFlight_distanceTv.setText("N/A");
            } else {
                this.busiestFlight_distanceTv.setText(Converter.convertDistance(busiestRoute.getRouteDistance()));
            }
            this.busiestFlight_avgTimeTv.setText(Converter.eventLengthToLabel(busiestRoute.getAvgRouteTime()));
        }

        // Simulator totals sit outside the flights check, so they are filled even in a year with
        // no flights.
        this.simSessionTv.setText("" + yearStatistics.getSimulators());
        this.simTimeTv.setText(Converter.eventLengthToLabel(yearStatistics.getSimulatorsTime()));

    }

    /**
     * Must be called before the fragment resumes or a button is clicked, since getContent and both
     * click handlers dereference parentActivity.
     */
    public void setParentActivity(YearStatisticsActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

}
