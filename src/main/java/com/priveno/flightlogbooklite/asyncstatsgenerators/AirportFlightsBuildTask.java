/*
 * Loads the logged events for one airport off the main thread while a progress dialog is shown,
 * then hands them to AirportDetailsActivity. onPreExecute shows the dialog, doInBackground queries
 * EventsServiceImpl by the airport's ICAO code, and onPostExecute waits 500 ms before dismissing
 * the dialog and calling openFlightDialog with the list. The dialog field is set in onPreExecute
 * and read in the timer callback, so the task depends on AsyncTask running these steps in that
 * order.
 */
package com.priveno.flightlogbooklite.asyncstatsgenerators;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.AirportDetailsActivity;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;

import java.util.List;

public class AirportFlightsBuildTask extends AsyncTask<Void,Void,List<Event>> {


    //Activity
    private AirportDetailsActivity parentActivity;

    //Dialog
    private ProgressDialog dialog;

    //Objects
    private String aptIcao;

    public AirportFlightsBuildTask(AirportDetailsActivity parentActivity, String aptIcao){

        //Prepares the variables
        this.parentActivity = parentActivity;
        // Code passed unchanged to getByIcao.
        this.aptIcao = aptIcao;

    }

    @Override
    protected  void onPreExecute(){

        //Sets the dialog
        dialog = new ProgressDialog(parentActivity);
        // Indeterminate because the query reports no progress.
        dialog.setMessage(parentActivity.getString(R.string.message_task_retrievingFlightsList));
        dialog.setIndeterminate(true);
        dialog.show();

        super.onPreExecute();
    }

    /**
     * Runs on a worker thread; nothing here touches the activity or the dialog.
     */
    @Override
    protected List<Event> doInBackground(Void... voids) {

        //Gets the flights for the airport
        return EventsServiceImpl.getInstance().getByIcao(aptIcao);

    }

    @Override
    protected void onPostExecute(final List<Event> result) {

        super.onPostExecute(result);

        //Refreshes the results and dismisses the dialog
        new CountDownTimer(500,500){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            // A single 500 ms countdown with the same tick interval acts as a one-shot delay;
            // onFinish runs on the main thread where the timer was started, skips dismissing a
            // dialog that is already closed, then opens the flight dialog.
            @Override
            public void onFinish() {

                //Hides the loading dialog
                if(dialog.isShowing())
                    dialog.dismiss();



                //Opens the flights dialog
                parentActivity.openFlightDialog(result);
            }
        }.start();

    }

    private static boolean isValidAirport(Airport airport) {

        if(airport.getIcao() == null)
            return false;

        return true;
    }

    private static void cleanAirportCodes(Airport airport) {

        if(airport.getIata().length()!=3)
            airport.setIata(null);

        if(airport.getIcao().length()!=4)
            airport.setIcao(null);

    }

    private static String cleanString(String input){

        if(input.equals("\\N"))
            return "";

        return input.replace("\"","").replace("'","\\'");

    }



}
