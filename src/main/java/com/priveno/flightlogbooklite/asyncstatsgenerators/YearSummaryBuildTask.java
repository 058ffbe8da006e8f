/*
 * Gathers everything the year statistics screen shows for one year in a single background pass and
 * delivers it as a YearSummaryAsynchAnswer. doInBackground fetches the year totals and per-month
 * breakdown from the statistics service. It then walks the year's flights once to find the longest
 * flight and to collect routes, airports, countries and aircraft without duplicates. The progress
 * dialog shown in onPreExecute stays up until 300 ms after the result arrives, when it is closed
 * and the answer is passed to YearStatisticsActivity.setContent.
 */
package com.priveno.flightlogbooklite.asyncstatsgenerators;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.YearStatisticsActivity;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.MonthStatisticsLIGHT;
import com.priveno.flightlogbooklite.entities.Route;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.entities.YearSummaryAsynchAnswer;
import com.priveno.flightlogbooklite.services.AircraftsService;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.StatisticsService;
import com.priveno.flightlogbooklite.services.StatisticsServiceImpl;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YearSummaryBuildTask extends AsyncTask<Void,Void,YearSummaryAsynchAnswer> {


    //Activity
    private YearStatisticsActivity parentActivity;

    //Year
    private long YEAR;

    //Dialog
    private ProgressDialog dialog;




    public YearSummaryBuildTask(YearStatisticsActivity parentContext, long YEAR){

        //Prepares the variables
        this.parentActivity = parentContext;
        // Kept as long, but narrowed to int when asking for the year's flights.
        this.YEAR = YEAR;

    }

    @Override
    protected  void onPreExecute(){

        //Sets the dialog
        dialog = new ProgressDialog(parentActivity);
        dialog.setMessage(parentActivity.getString(R.string.message_task_buildingYearStatistics));
        dialog.setIndeterminate(true);
        dialog.show();

        super.onPreExecute();
    }

    @Override
    protected YearSummaryAsynchAnswer doInBackground(Void... voids) {

        //Getting the services
        AirportsServiceImpl.getInstance();
        AircraftsService aircraftService =  AircraftsServiceImpl.getInstance();
        // Year totals and the month breakdown both come from the statistics service and go into
        // the answer unchanged.
        StatisticsService statisticsService = StatisticsServiceImpl.getInstance();

        //Getting the statistics
        Statistics yearStatistics =  statisticsService.getYearStatistics(YEAR);

        //Getting the breakdown by month
        List<MonthStatisticsLIGHT> monthStatistics = StatisticsServiceImpl.getInstance().getYearStatisticsMonthDivided(this.YEAR);

        //Gets the flights of the year
        List<Event> eventList = EventsServiceImpl.getInstance().getByYear_FLIGHTS((int) YEAR);


        //Create temporary storage variables
        Map<String, Route> routesCollector = new HashMap<>();
        // Routes are keyed by TextFormatter.getRouteKey of departure and arrival, airports by ICAO
        // code and aircraft by id, so each is added once however many flights use it.
        Map<String, Airport> airportsCollector = new HashMap<>();
        Map<Long, Aircraft> aircraftCollector = new HashMap<>();
        // A list rather than a set keeps countries in the order they are first met.
        List<String> countries = new ArrayList<>();

        //Prepare the longest flight
        Event longestFlight = new Event();

        //Iterating through events
        for(Event event : eventList){

            //Checks if its the longest
            if  ( event.getLength() > longestFlight.getLength() ){
                // Strict greater-than keeps the earlier of two equally long flights; with no
                // flights in the year, the blank Event created before the loop is what goes into
                // the answer.
                longestFlight = event;

            }

            //Update routes
            String routeId = TextFormatter.getRouteKey(event.getDepPlace(),event.getArrPlace());

            Route route = routesCollector.get( routeId );
            // The first flight on a route creates it; later flights only add a sector.
            if( route == null ){

                route = new Route(event.getDepPlace(), event.getArrPlace());
                route.addSector(event);
                routesCollector.put(routeId, route);
            } else {

                route.addSector(event);
            }

            //Update ICAO airports
            Airport aptA = route.getAptA();

            // Airports come from the Route object, and a country is checked only when its airport
            // is new, being appended only if no earlier airport had it, e.g. airports in countries
            // A, B, A give [A, B].
            if (airportsCollector.get(aptA.getIcao()) == null){
                airportsCollector.put(aptA.getIcao(), aptA);

                //Updates the country
                boolean countryFound = false;
                for ( int i=0; i<countries.size() && !countryFound; i++){
                    if (countries.get(i).equals(aptA.getCountry()))
                        countryFound = true;
                }
                if (!countryFound) { countries.add(aptA.getCountry()); }
            }

            Airport aptB = route.getAptB();

            if (airportsCollector.get(aptB.getIcao()) == null){
                airportsCollector.put(aptB.getIcao(), aptB);

                //Updates the country
                boolean countryFound = false;
                for ( int i=0; i<countries.size() && !countryFound; i++){
                    if (countries.get(i).equals(aptB.getCountry()))
                        countryFound = true;
                }
                if (!countryFound) { countries.add(aptB.getCountry()); }
            }

            //Updates the aircrafts
            if ( aircraftCollector.get( event.getAircraftId()) == null ){

                // The service is asked only for aircraft ids not yet collected, so each aircraft
                // is loaded once per run.
                Aircraft current = aircraftService.getById( event.getAircraftId() );
                aircraftCollector.put(current.getId(), current);
            }

        }


        // These lists follow HashMap iteration order, not the order of the flights.
        List<Route> routes = new ArrayList<Route>(routesCollector.values());
        List<Airport> airports = new ArrayList<Airport>(airportsCollector.values());
        List<Aircraft> aircrafts = new ArrayList<Aircraft>(aircraftCollector.values());


        //Creates the answer
        YearSummaryAsynchAnswer answer = new YearSummaryAsynchAnswer(
                yearStatistics, monthStatistics,
                longestFlight, routes,
                airports, aircrafts, countries);

        // Built even when the year has no flights, with empty route, airport, aircraft and country
        // lists.
        return answer;
    }

    @Override
    protected void onPostExecute(final YearSummaryAsynchAnswer result) {

        super.onPostExecute(result);

        //Refreshes the results and dismisses the dialog
        new CountDownTimer(300,300){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            // One-shot 300 ms delay; onFinish runs on the main thread, closes the dialog if still
            // open and then delivers the result.
            @Override
            public void onFinish() {

                //Hides the loading dialog
                if(dialog.isShowing())
                    dialog.dismiss();

                //Pass the statistics back to the parent activity
                parentActivity.setContent(result);
            }
        }.start();

    }


}
