/*
 * Rebuilds the airport table from the bundled airports.txt asset on a background thread while a
 * non-cancelable horizontal progress dialog stays on screen. The background step first empties the
 * table. It then parses each comma-separated row into an Airport, cleans its text and codes, and
 * stores it through the airports service only if it still has an ICAO code. A row that fails to
 * parse is set aside and skipped, and the build carries on. On success the calling activity is
 * told through notifyBuildEnd, and in every case a toast reports the outcome.
 */
package com.priveno.flightlogbooklite.jobs;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.GetStartedActivity;
import com.priveno.flightlogbooklite.dao.DatabaseHelper;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.services.AirportsService;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.utils.AirportsUpdater;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AirportTableBuildTask extends AsyncTask<Void, Void, Boolean> {

    // airports.txt is a comma separated asset, one airport per row

    private GetStartedActivity context;
    private ProgressDialog dialog;
    private final String cvsSplitBy = ",";

    public AirportTableBuildTask(GetStartedActivity context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute () {
        this.dialog = new ProgressDialog(context);
        this.dialog.setMessage(context.getString(R.string.message_airportTableBuild_inProgress));
        this.dialog.setCancelable(false);
        this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.dialog.setProgress(0);
        // The maximum is a fixed count, not the asset's line count, and progress advances only for
        // each stored airport, not for each line read.
        this.dialog.setMax(6769);
        this.dialog.show();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        try {
            // empty the airport table
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            // Clearing first means the rows inserted below replace the table's contents rather
            // than add to them; the helper is closed before the service starts writing.
            try {
                databaseHelper.getWritableDatabase().delete("airports", null, null);
            } finally {
                databaseHelper.close();
            }

            // open stream to the CSV file
            AirportsService airportsService = AirportsServiceImpl.getInstance();
            InputStream is = context.getAssets().open("airports.txt");
            List<String> invalidLines = new ArrayList<String>();
            String line;
            int counter = 0;
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while (((line = br.readLine()) != null)) {
                String[] airportInfoLine = line.split(cvsSplitBy);
                Airport a = new Airport();
                // Any per-row failure, such as a non-numeric id, coordinate or timezone, or a row
                // with fewer than twelve fields, lands in the catch below, so that line is
                // recorded and the loop moves on to the next one.
                try {
                    a.setId(Long.parseLong(airportInfoLine[0]));
                    a.setName(cleanString(airportInfoLine[1]));
                    a.setCity(cleanString(airportInfoLine[2]));
                    a.setCountry(cleanString(airportInfoLine[3]));
                    a.setIata(cleanString(airportInfoLine[4]));
                    a.setIcao(cleanString(airportInfoLine[5]));
                    a.setLatitude(Double.parseDouble(airportInfoLine[6]));
                    a.setLongitude(Double.parseDouble(airportInfoLine[7]));
                    a.setAltitude(Double.parseDouble(airportInfoLine[8]));
                    a.setTimezone(Float.parseFloat(airportInfoLine[9]));
                    a.setDaySavingTime(cleanString(airportInfoLine[10]));
                    a.setTimezoneName(cleanString(airportInfoLine[11]));
                    // check airport codes consistency
                    cleanAirportCodes(a);

                    // save the airport to the database
                    if(isValidAirport(a)) {
                        // A row whose ICAO was blank or not four characters long was set to null
                        // by cleanAirportCodes, so it is skipped here and does not count toward
                        // progress.
                        airportsService.create(a);
                        counter++;
                        dialog.setProgress(counter);
                    }

                }catch(Exception e){
                    System.out.println(e);
                    invalidLines.add(line);
                }
            }
            br.close();

            // Airport Table is now built
            // install the airports table integration
            AirportsUpdater.installAirportsTableIntegration();

            return true;

        } catch (Exception e) {
            // A failure outside the row loop, such as the delete, opening the asset or reading the
            // stream, ends the whole build with false.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean out) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // notifyBuildEnd is called only on success; on failure the activity gets only the error
        // toast.
        if(out) {
            // airport table successfully built
            context.notifyBuildEnd();
            Toast.makeText(context,R.string.message_airportTableBuild_success, Toast.LENGTH_LONG).show();
        } else {
            // failed to build airport table
            Toast.makeText(context, R.string.message_airportTableBuild_fail, Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(out);
    }

    /**
     * An airport is kept only if its ICAO survived cleanAirportCodes; a null IATA is allowed.
     */
    private static boolean isValidAirport(Airport a){
        return a.getIcao() != null;
    }

    /**
     * Codes of the wrong length become null: an empty IATA produced from \N becomes null, and an
     * ICAO such as ABC becomes null, which later drops the row. Both getters are non-null on entry
     * because cleanString never returns null for the strings split produces.
     */
    private static void cleanAirportCodes(Airport a){
        if(a.getIata().length() != 3){
            a.setIata(null);
        }
        if(a.getIcao().length() != 4){
            a.setIcao(null);
        }
    }

    /**
     * Maps the placeholder \N to an empty string, removes double quotes and backslash-escapes
     * single quotes; for example the field "Ab'cd", quotes included, becomes Ab\'cd.
     */
    private static String cleanString(String in){
        if(in.equals("\\N")){
            return "";
        }
        in = in.replace("\"", "");
        in = in.replace("'", "\\'");
        return in;
    }

}
