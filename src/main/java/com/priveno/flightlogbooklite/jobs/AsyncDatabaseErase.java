/*
 * Erases the user's logbook data in the background, then closes the settings screen and shows a
 * result toast. doInBackground clears six tables (events, aircrafts, acmodels, lastdays,
 * statistics and usedAirports) and leaves the airports table alone. It records success in the
 * operationResult field; its return value is always null. onPostExecute waits three seconds,
 * resets the last-update and last-flight settings, dismisses the progress dialog, finishes the
 * activity and reports the result from operationResult.
 */
package com.priveno.flightlogbooklite.jobs;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.SettingsActivity;
import com.priveno.flightlogbooklite.dao.DatabaseHelper;
import com.priveno.flightlogbooklite.settings.SystemSettings;

public class AsyncDatabaseErase extends AsyncTask<Void, Void, Boolean> {

    private SettingsActivity context;
    private ProgressDialog dialog;
    /**
     * Written on the background thread and read in onPostExecute, which runs only after
     * doInBackground has returned, so the value is set by the time it is read.
     */
    private boolean operationResult = false;

    public AsyncDatabaseErase(SettingsActivity context){
        this.context = context;
    }

    protected void onPreExecute () {
        this.dialog = new ProgressDialog(context);
        this.dialog.setMessage(context.getString(R.string.message_databaseErase_inProgress));
        this.dialog.setIndeterminate(true);
        this.dialog.show();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        SQLiteDatabase database = null;
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            database = databaseHelper.getWritableDatabase();
            // The deletes run one after another with no transaction, so an exception part-way
            // through leaves the earlier tables already emptied.
            database.delete("events", null, null);
            database.delete("aircrafts", null, null);
            database.delete("acmodels", null, null);
            database.delete("lastdays", null, null);
            database.delete("statistics", null, null);
            database.delete("usedAirports", null, null);
            this.operationResult = true;
        } catch (Exception e) {
            this.operationResult = false;
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Boolean res) {
        // A three-second timer; its ticks do nothing, and all the work happens in onFinish on the
        // main thread.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                // These settings are reset whether or not the erase succeeded.
                SystemSettings.getInstance().setLastUpdate();
                SystemSettings.getInstance().setLastFlight(null);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                context.finish();
                if (operationResult) {
                    Toast.makeText(context, context.getString(R.string.message_databaseErase_successful), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.message_databasErase_error), Toast.LENGTH_LONG).show();
                }
            }
        }.start();
        super.onPostExecute(res);
    }

}
