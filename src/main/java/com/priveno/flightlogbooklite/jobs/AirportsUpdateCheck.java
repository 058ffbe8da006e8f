/*
 * Fetches a list of airports from a remote JSON endpoint in the background, inserts those whose
 * ICAO code is not yet stored, and then reports what was added. doInBackground reads the whole
 * HTTP response and parses its airports array through JsonConverter. It returns the airports it
 * inserted, or null when the download or the parsing fails. onPostExecute waits briefly, closes
 * the indeterminate progress dialog and shows one of three outcomes: an error toast for null, a
 * no-results alert for an empty list, or a dialog listing the new codes and names.
 */
package com.priveno.flightlogbooklite.jobs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.constants.AirportsUpdateConstants;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.services.AirportsService;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.utils.JsonConverter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirportsUpdateCheck extends AsyncTask<Void, Void, List<Airport>> {

    private MainActivity context;
    private ProgressDialog dialog;

    public AirportsUpdateCheck(MainActivity context){
        this.context = context;
    }

    @Override
    protected void onPreExecute () {
        this.dialog = new ProgressDialog(context);
        this.dialog.setMessage(context.getString(R.string.message_airportsUpdate_searchAirports));
        // Indeterminate because the number of airports is unknown until the response arrives.
        this.dialog.setIndeterminate(true);
        this.dialog.show();
        super.onPreExecute();
    }

    @Override
    protected List<Airport> doInBackground(Void... params) {
        String result;
        HttpURLConnection urlConnection = null;
        try {
            // connect to API
            URL url = new URL(AirportsUpdateConstants.AIRPORTSUPDATE_URL);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // read response
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer buffer = new StringBuffer();
            String line = null;
            // Lines are joined without separators; the JSON parser does not need the line breaks
            // between tokens.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            // parse response
            result = buffer.toString();
        } catch (Exception e) {
            // A connection or read failure returns null, and so does an HTTP error status, because
            // getInputStream throws for those; the UI then shows the install-failure toast.
            return null;
        } finally {
            urlConnection.disconnect();
        }
        try{
            // get all new airports from API
            JSONObject parsedResult = new JSONObject(result);
            List<Airport> newAirports = new ArrayList<Airport>();
            // If the "airports" key is missing, get throws, and if its value is not an array, the
            // cast fails; both cases reach the catch and return null.
            JSONArray airportsJson = (JSONArray) parsedResult.get("airports");
            for (int i = 0; i < airportsJson.length(); i++) {
                Airport airport = JsonConverter.jsonToAirport(airportsJson.getJSONObject(i));
                // A null from jsonToAirport is dropped, so one unusable entry does not fail the
                // whole update.
                if(airport != null) {
                    newAirports.add(airport);
                }
            }
            // install only the new airport records
            AirportsService airportsService = AirportsServiceImpl.getInstance();
            List<Airport> installedAirports = new ArrayList<Airport>();
            for(Airport a : newAirports){
                // ICAO is the duplicate key: an airport already stored under that code is left as
                // it is, even if its other fields differ.
                if(airportsService.getByIcao(a.getIcao()) == null){
                    airportsService.create(a);
                    installedAirports.add(a);
                }
            }
            return installedAirports;
        } catch(Exception e){
            // A failure part-way through the insert loop also returns null, so airports already
            // created are not listed even though they stay stored.
            return null;
        }
    }

    @Override
    protected void onPostExecute(final List<Airport> installedAirports) {
        super.onPostExecute(installedAirports);
        // A single 300 ms timer delays the outcome by about that long; onTick is empty because
        // only onFinish does any work.
        new CountDownTimer(300, 300) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                // nothing to show if the dialog was closed before the process finished
                if (dialog.isShowing()) {
                    // The progress dialog is cancelable by default, so if the user closed it early
                    // nothing is shown, although any inserted airports remain stored.
                    dialog.dismiss();
                    // show results
                    if (installedAirports == null) {
                        // system installation error
                        Toast.makeText(context, R.string.message_airportsUpdate_installFail, Toast.LENGTH_LONG).show();
                    } else if (installedAirports.size() == 0) {
                        // installation returned 0 new airports
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        // A plain alert whose only button closes it.
                        dialogBuilder.setMessage(R.string.message_airportsUpdate_noResults).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        dialogBuilder.show();
                    } else {
                        // display results dialog
                        // prepare the message
                        String installedAirportsMessage = "";
                        for(Airport a : installedAirports){
                            // Each row is the ICAO, then /IATA when present, three spaces, the
                            // name and a newline; for example ICAO ABCD, IATA ABC and name Alpha
                            // give "ABCD/ABC   Alpha".
                            installedAirportsMessage += a.getIcao();
                            if(a.getIata() != null){
                                installedAirportsMessage += "/" + a.getIata();
                            }
                            installedAirportsMessage += "   " + a.getName() + "\n";
                        }
                        // build the alert dialog
                        View view = View.inflate(context, R.layout.modal_airportupdate, null);
                        TextView resultListTextView = (TextView) view.findViewById(R.id.modal_airportupdate_results);
                        resultListTextView.setText(installedAirportsMessage);
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setTitle(R.string.message_airportsUpdate).setView(view).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        dialogBuilder.show();
                    }
                }

            }
        }.start();
    }

}
