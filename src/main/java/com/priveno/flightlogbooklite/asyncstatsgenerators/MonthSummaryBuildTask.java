/*
 * Fetches the detailed statistics for one month of one year on a worker thread and passes them to
 * MonthSummaryActivity. A progress dialog is shown in onPreExecute and StatisticsServiceImpl
 * computes the MonthStatisticsHEAVY in doInBackground. onPostExecute then closes the dialog and
 * calls setContent right away, with no delay.
 */
package com.priveno.flightlogbooklite.asyncstatsgenerators;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.MonthSummaryActivity;
import com.priveno.flightlogbooklite.entities.MonthStatisticsHEAVY;
import com.priveno.flightlogbooklite.services.StatisticsService;
import com.priveno.flightlogbooklite.services.StatisticsServiceImpl;

public class MonthSummaryBuildTask extends AsyncTask<Void,Void,MonthStatisticsHEAVY> {

    private MonthSummaryActivity callingActivity;
    private ProgressDialog dialog;
    /**
     * Month and year are fixed at construction and passed unchanged to getMonthStatisticsHEAVY.
     */
    private int MONTH;
    private long YEAR;



    public MonthSummaryBuildTask(MonthSummaryActivity callingActivity, int MONTH, long YEAR){

        //Stores the calling activity
        this.callingActivity = callingActivity;
        this.MONTH = MONTH;
        this.YEAR = YEAR;

    }

    @Override
    protected  void onPreExecute(){

        //Sets the dialog
        dialog = new ProgressDialog(callingActivity);
        dialog.setMessage(callingActivity.getString(R.string.message_task_retrievingMonthStatistics));
        dialog.setIndeterminate(true);
        dialog.show();

        super.onPreExecute();
    }


    @Override
    protected MonthStatisticsHEAVY doInBackground(Void... voids) {

        //Get's the month statistics
        StatisticsService statsService = StatisticsServiceImpl.getInstance();

        // Runs off the main thread; the result goes straight to onPostExecute.
        return statsService.getMonthStatisticsHEAVY(MONTH,YEAR);
    }

    @Override
    protected void onPostExecute(MonthStatisticsHEAVY MONTH_STATISTICS) {

        // The dialog is closed before setContent, so the content appears with the dialog already
        // gone.
        super.onPostExecute(MONTH_STATISTICS);

        //Dismiss the dialog
        if(dialog.isShowing())
            dialog.dismiss();

        //Pass the statistics back to the parent activity
        callingActivity.setContent(MONTH_STATISTICS);
    }
}
