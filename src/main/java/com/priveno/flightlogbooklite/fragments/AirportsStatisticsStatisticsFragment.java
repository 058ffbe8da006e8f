/*
 * Shows a statistics screen built from the airports the user has flown from or to: airport,
 * country and flight counts, the airport listed first, the four geographic extreme airports, and
 * the north-south and east-west distances between them. onResume calls refreshContent, which runs
 * getContent to load the lists and extremes into fields and then setContent to write them into
 * views cached by onCreateView. The host activity must be handed in through setParentActivity,
 * because the map-upgrade and top-ten dialogs are built on it. The top-ten dialog reuses the
 * airport list from the last refresh instead of querying again.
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
import com.priveno.flightlogbooklite.activities.AirportDetailsActivity;
import com.priveno.flightlogbooklite.activities.AirportsStatisticsActivity;
import com.priveno.flightlogbooklite.adapters.AirportsTopTenListAdapter;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.Extremes;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsService;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.List;

/**
 * Fragment that caches every statistics view once, then repopulates them on each resume so edits
 * made in other screens appear on return.
 */
public class AirportsStatisticsStatisticsFragment extends Fragment {

    /**
     * Application-wide context taken in the constructor; used for string lookups, the top-ten
     * adapter and launching the details screen, none of which need the host activity.
     */
    private Context context;

    /**
     * Shown instead of the body when there are no airports; the two are switched so exactly one of
     * them is visible.
     */
    private TextView noStatisticsTv;

    /**
     * Container for all statistics below; hidden as a whole when the airport list is empty, so the
     * views inside keep whatever they showed before.
     */
    private View statisticsBody;

    private TextView totalAirportsTv;
    private TextView totalCountriesTv;
    private TextView totalFlightsTv;

    /**
     * Row that opens the details screen for the airport shown under most used; its click listener
     * is set in setContent because it captures that airport.
     */
    private View mostUsedClickable;
    private TextView mostUsedPrimaryCodeTv;
    private TextView mostUsedSecondaryCodeTv;
    private TextView mostUsedCityNameTv;
    private TextView mostUsedCountryTv;
    private TextView mostUsedLastFlightTv;
    private TextView mostUsedDeparturesTv;
    private TextView mostUsedArrivalsTv;
    private TextView mostUsedTotalFlightsTv;

    /**
     * Holds the four extreme-airport panels and the two distances; hidden when the service returns
     * no extremes.
     */
    private View extremesContainer;

    /**
     * Each extreme gets the same six views: a main code, an optional "/ other code" suffix,
     * latitude, longitude, "city, name" and country.
     */
    private TextView northExtremeFirstCodeTv;
    private TextView northExtremeSecondCodeTv;
    private TextView northExtremeLatTv;
    private TextView northExtremeLonTv;
    private TextView northExtremeNameTv;
    private TextView northExtremeCountryTv;

    private TextView southExtremeFirstCodeTv;
    private TextView southExtremeSecondCodeTv;
    private TextView southExtremeLatTv;
    private TextView southExtremeLonTv;
    private TextView southExtremeNameTv;
    private TextView southExtremeCountryTv;

    private TextView eastExtremeFirstCodeTv;
    private TextView eastExtremeSecondCodeTv;
    private TextView eastExtremeLatTv;
    private TextView eastExtremeLonTv;
    private TextView eastExtremeNameTv;
    private TextView eastExtremeCountryTv;

    private TextView westExtremeFirstCodeTv;
    private TextView westExtremeSecondCodeTv;
    private TextView westExtremeLatTv;
    private TextView westExtremeLonTv;
    private TextView westExtremeNameTv;
    private TextView westExtremeCountryTv;

    /**
     * Distances between the north and south extremes and between the east and west extremes,
     * formatted by Converter.convertDistance.
     */
    private TextView northSouthDistanceTv;
    private TextView eastWestDistanceTv;

    /**
     * Host activity, null until setParentActivity is called; the dialogs opened by the map and
     * top-ten buttons use it as their context.
     */
    private AirportsStatisticsActivity parentActivity;

    /**
     * Filled by getContent and read by setContent and showTopTenBody; index 0 is treated as the
     * most used airport.
     */
    private List<UsedAirport> airportList;
    private List<String> countriesList;
    /**
     * May be null, in which case setContent hides the extremes container and skips all extreme and
     * distance fields.
     */
    private Extremes aiportExtremes;
    private List<Event> flightsList;

    /**
     * Uses the application context rather than the host activity, so the context is available
     * before the fragment is attached.
     */
    public AirportsStatisticsStatisticsFragment()
    {
        this.context = ApplicationContext.get();
    }

    /**
     * Inflates the layout, caches every view the refresh writes to, and wires the map and top-ten
     * buttons; it loads no data, which is left to onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_airportsstatistics_statistics, container, false);

        noStatisticsTv = (TextView) root.findViewById(R.id.airportsStatistics_noStatistics);

        statisticsBody = root.findViewById(R.id.airportsStatistics_body);

        totalAirportsTv = (TextView) root.findViewById(R.id.airportsStatistics_totalAirports);
        totalCountriesTv = (TextView) root.findViewById(R.id.airportsStatistics_totalCountries);
        totalFlightsTv = (TextView) root.findViewById(R.id.airportsStatistics_totalFlights);

        // The most-used group mixes airportsStatistics_ and airportsList_ id prefixes; both refer
        // to views inside this same inflated layout.
        mostUsedClickable = root.findViewById(R.id.airportsStatistics_mostUsed_clickable);
        mostUsedPrimaryCodeTv = (TextView) root.findViewById(R.id.airportsStatistics_mostUsed_firstCode);
        mostUsedSecondaryCodeTv = (TextView) root.findViewById(R.id.airportsStatistics_mostUsed_secondCode);
        mostUsedCityNameTv = (TextView) root.findViewById(R.id.airportsStatistics_mostUsed_cityName);
        mostUsedCountryTv = (TextView) root.findViewById(R.id.airportsStatistics_mostUsed_country);
        mostUsedLastFlightTv = (TextView) root.findViewById(R.id.airportsList_mostUsed_lastFlight);
        mostUsedDeparturesTv = (TextView) root.findViewById(R.id.airportsList_mostUsed_departures);
        mostUsedArrivalsTv = (TextView) root.findViewById(R.id.airportsList_mostUsed_arrivals);
        mostUsedTotalFlightsTv = (TextView) root.findViewById(R.id.airportsList_mostUsed_totalFlights);

        extremesContainer = root.findViewById(R.id.airportsStatistics_extremesContainer);

        northExtremeFirstCodeTv = (TextView) root.findViewById(R.id.airportsStatistics_northExtreme_firstCode);
        northExtremeSecondCodeTv = (TextView) root.findViewById(R.id.airportsStatistics_northExtreme_secondCode);
        northExtremeLatTv = (TextView) root.findViewById(R.id.airportsStatistics_northExtreme_latValue);
        northExtremeLonTv = (TextView) root.findViewById(R.id.airportsStatistics_northExtreme_lonValue);
        northExtremeNameTv = (TextView) root.findViewById(R.id.airportsStatistics_northExtreme_aptName);
        northExtremeCountryTv = (TextView) root.findViewById(R.id.airportsStatistics_northExtreme_aptCountry);

        southExtremeFirstCodeTv = (TextView) root.findViewById(R.id.airportsStatistics_southExtreme_firstCode);
        southExtremeSecondCodeTv = (TextView) root.findViewById(R.id.airportsStatistics_southExtreme_secondCode);
        southExtremeLatTv = (TextView) root.findViewById(R.id.airportsStatistics_southExtreme_latValue);
        southExtremeLonTv = (TextView) root.findViewById(R.id.airportsStatistics_southExtreme_lonValue);
        southExtremeNameTv = (TextView) root.findViewById(R.id.airportsStatistics_southExtreme_aptName);
        southExtremeCountryTv = (TextView) root.findViewById(R.id.airportsStatistics_southExtreme_aptCountry);

        eastExtremeFirstCodeTv = (TextView) root.findViewById(R.id.airportsStatistics_eastExtreme_firstCode);
        eastExtremeSecondCodeTv = (TextView) root.findViewById(R.id.airportsStatistics_eastExtreme_secondCode);
        eastExtremeLatTv = (TextView) root.findViewById(R.id.airportsStatistics_eastExtreme_latValue);
        eastExtremeLonTv = (TextView) root.findViewById(R.id.airportsStatistics_eastExtreme_lonValue);
        eastExtremeNameTv = (TextView) root.findViewById(R.id.airportsStatistics_eastExtreme_aptName);
        eastExtremeCountryTv = (TextView) root.findViewById(R.id.airportsStatistics_eastExtreme_aptCountry);

        westExtremeFirstCodeTv = (TextView) root.findViewById(R.id.airportsStatistics_westExtreme_firstCode);
        westExtremeSecondCodeTv = (TextView) root.findViewById(R.id.airportsStatistics_westExtreme_secondCode);
        westExtremeLatTv = (TextView) root.findViewById(R.id.airportsStatistics_westExtreme_latValue);
        westExtremeLonTv = (TextView) root.findViewById(R.id.airportsStatistics_westExtreme_lonValue);
        westExtremeNameTv = (TextView) root.findViewById(R.id.airportsStatistics_westExtreme_aptName);
        westExtremeCountryTv = (TextView) root.findViewById(R.id.airportsStatistics_westExtreme_aptCountry);

        northSouthDistanceTv = (TextView) root.findViewById(R.id.airportsStatistics_northSouthDistance);
        eastWestDistanceTv = (TextView) root.findViewById(R.id.airportsStatistics_eastWestDistance);

        // The map is not available here: offer the upgrade instead
        ((Button) root.findViewById(R.id.airportsStatistics_mapBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Built on parentActivity, so setParentActivity must have run before the button is
                // tapped or the builder receives a null context.
                new AlertDialog.Builder(parentActivity)
                        .setTitle(R.string.upgradePopUp_title)
                        .setMessage(R.string.functionDenied_airportsStatistics_openMap)
                        .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // ACTION_VIEW with a market: URI hands the request to whatever
                                // installed app handles that scheme, normally the store app; if
                                // none does, startActivity throws.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.example.flightlogbook"));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // cancel() closes the dialog and fires any cancel listener; none
                                // is set here, so it simply dismisses.
                                dialogInterface.cancel();
                            }
                        })
                        .show();
            }
        });

        ((Button) root.findViewById(R.id.airportsStatistics_topTenBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens a modal list built from the airport list loaded at the last refresh.
                showTopTenBody();
            }
        });

        return root;
    }

    /**
     * Reloads on every resume, not just the first, so returning from the details screen or from
     * other edits shows current numbers.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshContent();
    }

    /**
     * Public so the host activity can force a reload; getContent must run first because setContent
     * reads the fields it fills and would fail on a null list before the first load.
     */
    public void refreshContent()
    {
        getContent();
        setContent();
    }

    /**
     * Queries both services synchronously on the calling thread, the main thread when reached
     * through onResume, and overwrites all four data fields.
     */
    private void getContent()
    {
        UsedAirportsService s = UsedAirportsServiceImpl.getInstance();

        // The list order decides which airport appears as most used, since setContent takes
        // element 0 without sorting.
        airportList = s.getAllUseOrdered();
        countriesList = s.getCountriesList();
        aiportExtremes = s.getExtremes();
        // Flight count comes from the events service, so it can differ from the sum of per-airport
        // counts.
        flightsList = EventsServiceImpl.getInstance().getFlights();
    }

    /**
     * Writes the loaded data into the cached views; only the empty-list check guards the rest, so
     * a non-empty airport list is assumed to come with non-null countries and flights lists.
     */
    private void setContent()
    {
        // With no airports nothing else is touched: the body is hidden and its views keep their
        // previous text.
        if (airportList.isEmpty())
        {
            noStatisticsTv.setVisibility(View.VISIBLE);
            statisticsBody.setVisibility(View.GONE);
        }
        else
        {
            noStatisticsTv.setVisibility(View.GONE);
            statisticsBody.setVisibility(View.VISIBLE);

            /*
                Set summaries
             */

            totalAirportsTv.setText(airportList.size() + "");
            // Counts are the plain list sizes turned into strings, e.g. 12 airports in 5 countries
            // over 40 flights.
            totalCountriesTv.setText(countriesList.size() + "");
            totalFlightsTv.setText(flightsList.size() + "");

            /*
                Set most used airport
             */

            final UsedAirport mostUsedAirport = airportList.get(0);

            // Requires an ICAO code of at least two characters. A code starting with "XX" skips
            // the user's code preference: the IATA code is shown alone, and the ICAO code is never
            // displayed.
            if (mostUsedAirport.getIcao().substring(0,2).compareTo("XX") == 0)
            {
                mostUsedPrimaryCodeTv.setText(mostUsedAirport.getIata());
                mostUsedSecondaryCodeTv.setText("");
            }
            else
            {
                // Any setting other than exactly "iata" falls through to the ICAO-first branch.
                if (AppearanceSettings.getInstance().getAirportCode().equals("iata"))
                {
                    // IATA mode with no IATA code falls back to the ICAO code alone; otherwise it
                    // shows, for an airport with codes "AAA" and "BBBB", "AAA" then "/ BBBB".
                    if (mostUsedAirport.getIata() == null)
                    {
                        mostUsedPrimaryCodeTv.setText(mostUsedAirport.getIcao());
                        mostUsedSecondaryCodeTv.setText("");
                    }
                    else
                    {
                        mostUsedPrimaryCodeTv.setText(mostUsedAirport.getIata());
                        mostUsedSecondaryCodeTv.setText("/ " +mostUsedAirport.getIcao());
                    }
                }
                else
                {
                    // ICAO mode puts the ICAO code first and adds the IATA code as the suffix only
                    // when it exists, giving "BBBB" then "/ AAA".
                    mostUsedPrimaryCodeTv.setText(mostUsedAirport.getIcao());

                    if (mostUsedAirport.getIata() != null)
                        mostUsedSecondaryCodeTv.setText("/ " + mostUsedAirport.getIata());
                    else
                        mostUsedSecondaryCodeTv.setText("");
                }
            }

            // Plain concatenation, so a null city or name is shown as the text "null".
            mostUsedCityNameTv.setText(mostUsedAirport.getCity() + ", " +mostUsedAirport.getName());
            mostUsedCountryTv.setText(mostUsedAirport.getCountry());

            // All three conditions must hold: an airport marked with undefined past use but with
            // any recorded departure or arrival takes the numeric branch instead.
            if (mostUsedAirport.isPastUndefinedUse() &&
                    mostUsedAirport.getDepartures() == 0 &&
                    mostUsedAirport.getArrivals() == 0)
            {
                mostUsedLastFlightTv.setText(context.getString(R.string.label_airport_pastUndefinedUse));
                mostUsedDeparturesTv.setText("-");
                mostUsedArrivalsTv.setText("-");
                mostUsedTotalFlightsTv.setText("-");
            }
            else
            {
                // lastUsed is a boxed value treated as a timestamp; null is shown as the unknown
                // label rather than being formatted.
                if (mostUsedAirport.getLastUsed()==null)
                    mostUsedLastFlightTv.setText(context.getString(R.string.unknown));
                else
                    mostUsedLastFlightTv.setText(Converter.dateToUserPreferredFormat(mostUsedAirport.getLastUsed().longValue()));

                mostUsedDeparturesTv.setText(mostUsedAirport.getDepartures() + "");
                mostUsedArrivalsTv.setText(mostUsedAirport.getArrivals() + "");
                // The total is getTimesUsed, not departures plus arrivals, so it is shown as the
                // service reports it.
                mostUsedTotalFlightsTv.setText(mostUsedAirport.getTimesUsed() + "");
            }

            /*
                Set extremes
             */

            if (aiportExtremes==null)
            {
                // Only the extremes container is hidden; the most-used listener below is not
                // registered in this branch.
                extremesContainer.setVisibility(View.GONE);
            }
            else
            {
                extremesContainer.setVisibility(View.VISIBLE);

                /*
                    Set extremes text
                 */

                northExtremeNameTv.setText(aiportExtremes.getNorthExtreme().getCity() + ", " +
                        aiportExtremes.getNorthExtreme().getName());
                northExtremeCountryTv.setText(aiportExtremes.getNorthExtreme().getCountry());
                // The hemisphere letter comes from the sign: compareTo returns 0 for 0.0, so the
                // equator gets the north label, while Double.compareTo ranks -0.0 below 0.0 and
                // labels it south.
                if (aiportExtremes.getNorthExtreme().getLatitude().compareTo(new Double(0))>=0)
                    northExtremeLatTv.setText(ApplicationContext.get().getString(R.string.north_cap)+" "+ TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getNorthExtreme().getLatitude()));
                else
                    northExtremeLatTv.setText(ApplicationContext.get().getString(R.string.south_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getNorthExtreme().getLatitude()));
                // Same rule for longitude: values of zero and above get the east label, negative
                // values the west label, e.g. -3.5 gets the west label with the formatted value
                // after it.
                if (aiportExtremes.getNorthExtreme().getLongitude().compareTo(new Double(0))>=0)
                    northExtremeLonTv.setText(ApplicationContext.get().getString(R.string.east_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getNorthExtreme().getLongitude()));
                else
                    northExtremeLonTv.setText(ApplicationContext.get().getString(R.string.west_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getNorthExtreme().getLongitude()));

                // The south, east and west panels repeat the north logic on their own extreme
                // airport; a change to one panel's format has to be copied to the other three.
                southExtremeNameTv.setText(aiportExtremes.getSouthExtreme().getCity() + ", " +
                        aiportExtremes.getSouthExtreme().getName());
                southExtremeCountryTv.setText(aiportExtremes.getSouthExtreme().getCountry());
                if (aiportExtremes.getSouthExtreme().getLatitude().compareTo(new Double(0))>=0)
                    southExtremeLatTv.setText(ApplicationContext.get().getString(R.string.north_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getSouthExtreme().getLatitude()));
                else
                    southExtremeLatTv.setText(ApplicationContext.get().getString(R.string.south_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getSouthExtreme().getLatitude()));
                if (aiportExtremes.getSouthExtreme().getLongitude().compareTo(new Double(0))>=0)
                    southExtremeLonTv.setText(ApplicationContext.get().getString(R.string.east_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getSouthExtreme().getLongitude()));
                else
                    southExtremeLonTv.setText(ApplicationContext.get().getString(R.string.west_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getSouthExtreme().getLongitude()));

                eastExtremeNameTv.setText(aiportExtremes.getEastExtreme().getCity() + ", " +
                        aiportExtremes.getEastExtreme().getName());
                eastExtremeCountryTv.setText(aiportExtremes.getEastExtreme().getCountry());
                if (aiportExtremes.getEastExtreme().getLatitude().compareTo(new Double(0))>=0)
                    eastExtremeLatTv.setText(ApplicationContext.get().getString(R.string.north_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getEastExtreme().getLatitude()));
                else
                    eastExtremeLatTv.setText(ApplicationContext.get().getString(R.string.south_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getEastExtreme().getLatitude()));
                if (aiportExtremes.getEastExtreme().getLongitude().compareTo(new Double(0))>=0)
                    eastExtremeLonTv.setText(ApplicationContext.get().getString(R.string.east_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getEastExtreme().getLongitude()));
                else
                    eastExtremeLonTv.setText(ApplicationContext.get().getString(R.string.west_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getEastExtreme().getLongitude()));

                westExtremeNameTv.setText(aiportExtremes.getWestExtreme().getCity() + ", " +
                        aiportExtremes.getWestExtreme().getName());
                westExtremeCountryTv.setText(aiportExtremes.getWestExtreme().getCountry());
                if (aiportExtremes.getWestExtreme().getLatitude().compareTo(new Double(0))>=0)
                    westExtremeLatTv.setText(ApplicationContext.get().getString(R.string.north_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getWestExtreme().getLatitude()));
                else
                    westExtremeLatTv.setText(ApplicationContext.get().getString(R.string.south_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getWestExtreme().getLatitude()));
                if (aiportExtremes.getWestExtreme().getLongitude().compareTo(new Double(0))>=0)
                    westExtremeLonTv.setText(ApplicationContext.get().getString(R.string.east_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getWestExtreme().getLongitude()));
                else
                    westExtremeLonTv.setText(ApplicationContext.get().getString(R.string.west_cap)+" "+TextFormatter.roundTo5DecimalsAbsolute(aiportExtremes.getWestExtreme().getLongitude()));

                /*
                    Set code texts
                 */

                if (AppearanceSettings.getInstance().getAirportCode().equals("iata"))
                {
                    // North extreme

                    if (aiportExtremes.getNorthExtreme().getIata() != null)
                    {
                        // IATA mode for the extremes checks for a missing IATA code first and
                        // applies the "XX" test only to decide whether to add the ICAO suffix, the
                        // reverse of the order used for the most used airport.
                        northExtremeFirstCodeTv.setText(aiportExtremes.getNorthExtreme().getIata());

                        // A code starting with "XX" leaves the suffix empty, so only the IATA code
                        // is shown; the ICAO code must still be at least two characters long.
                        if (aiportExtremes.getNorthExtreme().getIcao().substring(0,2).compareTo("XX") == 0)
                        {
                            northExtremeSecondCodeTv.setText("");
                        }
                        else
                        {
                            northExtremeSecondCodeTv.setText("/ "+aiportExtremes.getNorthExtreme().getIcao());
                        }
                    }
                    else
                    {
                        // Without an IATA code the ICAO code is shown alone, even when it starts
                        // with "XX".
                        northExtremeFirstCodeTv.setText(aiportExtremes.getNorthExtreme().getIcao());
                        northExtremeSecondCodeTv.setText("");
                    }

                    // South extreme

                    if (aiportExtremes.getSouthExtreme().getIata() != null)
                    {
                        southExtremeFirstCodeTv.setText(aiportExtremes.getSouthExtreme().getIata());

                        if (aiportExtremes.getSouthExtreme().getIcao().substring(0,2).compareTo("XX") == 0)
                        {
                            southExtremeSecondCodeTv.setText("");
                        }
                        else
                        {
                            southExtremeSecondCodeTv.setText("/ " +aiportExtremes.getSouthExtreme().getIcao());
                        }
                    }
                    else
                    {
                        southExtremeFirstCodeTv.setText(aiportExtremes.getSouthExtreme().getIcao());
                        southExtremeSecondCodeTv.setText("");
                    }

                    // East extreme

                    if (aiportExtremes.getEastExtreme().getIata() != null)
                    {
                        eastExtremeFirstCodeTv.setText(aiportExtremes.getEastExtreme().getIata());

                        if (aiportExtremes.getEastExtreme().getIcao().substring(0,2).compareTo("XX") == 0)
                        {
                            eastExtremeSecondCodeTv.setText("");
                        }
                        else
                        {
                            eastExtremeSecondCodeTv.setText("/ " +aiportExtremes.getEastExtreme().getIcao());
                        }
                    }
                    else
                    {
                        eastExtremeFirstCodeTv.setText(aiportExtremes.getEastExtreme().getIcao());
                        eastExtremeSecondCodeTv.setText("");
                    }

                    // West extreme

                    if (aiportExtremes.getWestExtreme().getIata() != null)
                    {
                        westExtremeFirstCodeTv.setText(aiportExtremes.getWestExtreme().getIata());

                        if (aiportExtremes.getWestExtreme().getIcao().substring(0,2).compareTo("XX") == 0)
                        {
                            westExtremeSecondCodeTv.setText("");
                        }
                        else
                        {
                            westExtremeSecondCodeTv.setText("/ " +aiportExtremes.getWestExtreme().getIcao());
                        }
                    }
                    else
                    {
                        westExtremeFirstCodeTv.setText(aiportExtremes.getWestExtreme().getIcao());
                        westExtremeSecondCodeTv.setText("");
                    }
                }
                else
                {
                    // ICAO mode for the extremes matches the most-used logic: an "XX" code shows
                    // the IATA code alone, which sets empty text if that IATA code is null.
                    if (aiportExtremes.getNorthExtreme().getIcao().substring(0,2).compareTo("XX") == 0)
                    {
                        northExtremeFirstCodeTv.setText(aiportExtremes.getNorthExtreme().getIata());
                        northExtremeSecondCodeTv.setText("");
                    }
                    else
                    {
                        northExtremeFirstCodeTv.setText(aiportExtremes.getNorthExtreme().getIcao());

                        // The IATA suffix is added only when present, so for codes "BBBB" and
                        // "AAA" the panel reads "BBBB" then "/ AAA".
                        if (aiportExtremes.getNorthExtreme().getIata() != null)
                            northExtremeSecondCodeTv.setText("/ "+aiportExtremes.getNorthExtreme().getIata());
                        else
                            northExtremeSecondCodeTv.setText("");
                    }

                    if (aiportExtremes.getSouthExtreme().getIcao().substring(0,2).compareTo("XX") == 0)
                    {
                        southExtremeFirstCodeTv.setText(aiportExtremes.getSouthExtreme().getIata());
                        southExtremeSecondCodeTv.setText("");
                    }
                    else
                    {
                        southExtremeFirstCodeTv.setText(aiportExtremes.getSouthExtreme().getIcao());

                        if (aiportExtremes.getSouthExtreme().getIata() != null)
                            southExtremeSecondCodeTv.setText("/ " +aiportExtremes.getSouthExtreme().getIata());
                        else
                            southExtremeSecondCodeTv.setText("");
                    }

                    if (aiportExtremes.getEastExtreme().getIcao().substring(0,2).compareTo("XX") == 0)
                    {
                        eastExtremeFirstCodeTv.setText(aiportExtremes.getEastExtreme().getIata());
                        eastExtremeSecondCodeTv.setText("");
                    }
                    else
                    {
                        eastExtremeFirstCodeTv.setText(aiportExtremes.getEastExtreme().getIcao());

                        if (aiportExtremes.getEastExtreme().getIata() != null)
                            eastExtremeSecondCodeTv.setText("/ " + aiportExtremes.getEastExtreme().getIata());
                        else
                            eastExtremeSecondCodeTv.setText("");
                    }

                    if (aiportExtremes.getWestExtreme().getIcao().substring(0,2).compareTo("XX") == 0)
                    {
                        westExtremeFirstCodeTv.setText(aiportExtremes.getWestExtreme().getIata());
                        westExtremeSecondCodeTv.setText("");
                    }
                    else
                    {
                        westExtremeFirstCodeTv.setText(aiportExtremes.getWestExtreme().getIcao());

                        if (aiportExtremes.getWestExtreme().getIata() != null)
                            westExtremeSecondCodeTv.setText("/ " + aiportExtremes.getWestExtreme().getIata());
                        else
                            westExtremeSecondCodeTv.setText("");
                    }
                }

                /*
                    Set distances
                 */

                northSouthDistanceTv.setText(Converter.convertDistance(aiportExtremes.getLatDistance()));
                // Both distances come precomputed from the Extremes object;
                // Converter.convertDistance turns them into display text.
                eastWestDistanceTv.setText(Converter.convertDistance(aiportExtremes.getLonDistance()));

                /*
                    Set most used listener
                 */

                mostUsedClickable.setOnClickListener(new View.OnClickListener() {
                    // Replaces the listener from any previous refresh, so a tap always opens the
                    // airport captured in this pass.
                    @Override
                    public void onClick(View view) {

                        // The intent is started from the application context, which is not an
                        // activity, so Android requires FLAG_ACTIVITY_NEW_TASK to launch it.
                        Intent i = new Intent(context, AirportDetailsActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The details screen receives only the ICAO code under the AIRPORT_ICAO
                        // key.
                        i.putExtra("AIRPORT_ICAO",mostUsedAirport.getIcao());
                        context.startActivity(i);
                    }
                });
            }
        }
    }

    /**
     * Builds a modal list from the airport list kept from the last refresh; nothing is reloaded
     * here, so it matches what the screen shows.
     */
    private void showTopTenBody()
    {
        // Inflated against parentActivity with no parent view, since the dialog supplies the
        // container through setView.
        View body = View.inflate(parentActivity, R.layout.modal_airport_topten, null);

        ListView list = (ListView) body.findViewById(R.id.airportsStatistics_topTenListView);
        // The adapter gets the whole ordered list; how many rows appear is left to the adapter.
        list.setAdapter(new AirportsTopTenListAdapter(context, airportList));

        // The positive button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(parentActivity)
                .setTitle(R.string.dialogTitle_airportMostUsed)
                .setView(body)
                .setPositiveButton(R.string.btn_ok, null)
                .create()
                .show();
    }

    /**
     * Must be called by the host before the map or top-ten buttons can be used, since both dialogs
     * are built on this activity.
     */
    public void setParentActivity(AirportsStatisticsActivity parentActivity) {
        this.parentActivity = parentActivity;
    }
}
