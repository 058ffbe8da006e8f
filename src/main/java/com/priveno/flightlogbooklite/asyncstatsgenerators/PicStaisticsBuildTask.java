package com.priveno.flightlogbooklite.asyncstatsgenerators;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.PicStatisticsActivity;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.PicStatistics;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups every logged flight by PIC name into one PicStatistics per name.
 */
public class PicStaisticsBuildTask extends AsyncTask<Void,Void,List<PicStatistics>> {


    //Activity
    private PicStatisticsActivity parentActivity;

    //Year
    private long YEAR;

    //Dialog
    private ProgressDialog dialog;




    public PicStaisticsBuildTask(PicStatisticsActivity parentContext){

        //Prepares the variables
        this.parentActivity = parentContext;
        this.YEAR = YEAR;

    }

    @Override
    protected  void onPreExecute(){

        //Sets the dialog
        dialog = new ProgressDialog(parentActivity);
        dialog.setMessage(parentActivity.getString(R.string.message_task_buildingCrewStatistics));
        dialog.setIndeterminate(true);
        dialog.show();

        super.onPreExecute();
    }

    @Override
    protected List<PicStatistics> doInBackground(Void... voids) {

        //Gets all logged flights
        List<Event> flights = EventsServiceImpl.getInstance().getFlights();

        //Creates a dictionary to collect the results
        Map<String, PicStatistics> result = new HashMap<>();

        //Iterates events and add data to the picStatistics
        for ( Event current : flights ) {

            //Get the existing picStatistics object or creates a new one
            String namePic = current.getNamePic();
            // HashMap allows a null key, so flights with no PIC name are grouped together under
            // null.
            PicStatistics mapped = result.get(namePic);
            // The first flight of a name creates the collector, already holding that flight. Names
            // are matched with String equality, so differences in case or spacing give separate
            // entries.
            if (mapped==null){

                //Prepares the Pic Statistics object
                PicStatistics picStatistics = new PicStatistics(namePic);
                picStatistics.addFlight(current);
                result.put(namePic, picStatistics);

            } else {

                //Add the new statistsics to the existing collector
                mapped.addFlight(current);
            }
        }

        //Returns the list of picStatistics
        return new ArrayList<>(result.values());

    }

    @Override
    protected void onPostExecute(final List<PicStatistics> result) {

        super.onPostExecute(result);

        //Refreshes the results and dismisses the dialog
        new CountDownTimer(300,300){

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
