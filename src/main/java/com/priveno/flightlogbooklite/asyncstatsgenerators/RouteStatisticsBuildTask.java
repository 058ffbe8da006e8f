package com.priveno.flightlogbooklite.asyncstatsgenerators;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.RoutesStatisticsActivity;
import com.priveno.flightlogbooklite.comparators.RouteCountComparator;
import com.priveno.flightlogbooklite.comparators.RouteDistanceComparator;
import com.priveno.flightlogbooklite.entities.Route;
import com.priveno.flightlogbooklite.entities.RouteStatistics;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.services.RouteServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsService;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;

import java.util.Collections;
import java.util.List;

/**
 * Builds route statistics from all routes: the longest, the most used, the used airports and the
 * countries. Routes are handed over in distance order.
 */
public class RouteStatisticsBuildTask extends AsyncTask<Void,Void,RouteStatistics> {


    //Activity
    private RoutesStatisticsActivity parentActivity;

    //Dialog
    private ProgressDialog dialog;




    public RouteStatisticsBuildTask(RoutesStatisticsActivity parentContext){

        //Prepares the variables
        this.parentActivity = parentContext;

    }

    @Override
    protected  void onPreExecute(){

        //Sets the dialog
        dialog = new ProgressDialog(parentActivity);
        dialog.setMessage(parentActivity.getString(R.string.message_task_buildingRoutesStatistics));
        dialog.setIndeterminate(true);
        dialog.show();

        super.onPreExecute();
    }

    @Override
    protected RouteStatistics doInBackground(Void... voids) {

        //Gets all routes
        List<Route> routes = RouteServiceImpl.getInstance().getAll();

        //Checks if it's empty
        if ( routes.isEmpty() )
            return null;

        //Sorts the routes to get the longest
        Collections.sort(routes, new RouteDistanceComparator());
        // Whichever route RouteDistanceComparator puts first is taken as the longest.
        Route longest = routes.get(0);

        //Sorts the routes to get the most used
        Collections.sort( routes, new RouteCountComparator());
        // Sorting reorders the list but not the Route objects, so longest still refers to the same
        // route.
        Route mostUsed = routes.get(0);

        //Get usedAirports
        UsedAirportsService UAService = UsedAirportsServiceImpl.getInstance();
        List<UsedAirport> usedAirportList = UAService.getAllUseOrdered();

        //Get countries list
        List<String> countriesList = UAService.getCountriesList();

        //Sorts again the list
        Collections.sort(routes, new RouteDistanceComparator());

        //Creates the object and returns it
        return new RouteStatistics(
                routes, longest, mostUsed,
                usedAirportList, countriesList
        );


    }

    @Override
    protected void onPostExecute(final RouteStatistics result) {

        super.onPostExecute(result);

        //Refreshes the results and dismisses the dialog
        new CountDownTimer(100,100){

            @Override
            public void onTick(long millisUntilFinished) {

            }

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
