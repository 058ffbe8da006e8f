/*
 * Shows one airport's stored details and lets the user rename it, list its flights, or reach the
 * upgrade prompts. onCreate only reads the ICAO code from the launching Intent. onResume calls
 * setContent, which loads the airport from two services and fills the screen, so the view is
 * rebuilt each time the activity returns to the foreground. The usedAirport field written there is
 * the same object that showUpdatePanel edits and saves, and a save calls setContent again to
 * reload it. The flights button runs an asynchronous task that is handed this activity, and
 * openFlightDialog shows a list of flights in a modal.
 */
package com.priveno.flightlogbooklite.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.AirportFlightsListAdapter;
import com.priveno.flightlogbooklite.asyncstatsgenerators.AirportFlightsBuildTask;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.List;

public class AirportDetailsActivity extends AppCompatActivity {

    /**
     * Key used for both service lookups. It is set once in onCreate and is not changed afterwards.
     */
    private String airportIcao;
    /**
     * Reference record for the airport, reloaded on each setContent. The screen takes its codes,
     * city, country and elevation from here, and the flights task and the flights dialog title use
     * its ICAO.
     */
    private Airport airport;
    /**
     * Editable usage record for the airport, reloaded on each setContent. The screen takes the
     * name, arrival and departure counts, last-used time and coordinates from here, and
     * showUpdatePanel changes and saves this object.
     */
    private UsedAirport usedAirport;

    @Override
    protected void onCreate(Bundle data){
        super.onCreate(data);
        setContentView(R.layout.activity_airport_details);
        // Precondition: the launching Intent must carry an "AIRPORT_ICAO" extra holding a String.
        // The screen is not filled here but in onResume.
        airportIcao = (String) getIntent().getExtras().get("AIRPORT_ICAO");
    }

    /** Set content of the activity according to the chosen airport. */
    private void setContent(){

        // The usage record is fetched first. If it is missing, the reference lookup never runs.
        // Later in this method, hemisphere labels come from comparing each coordinate with 0
        // through Double.compareTo. Zero counts as North or East, and -0.0 compares below 0.0, so
        // it gets South or West. Both branches format the number with the same call, so only the
        // label differs. Counts are turned into text with ""+ because TextView.setText(int) would
        // treat the number as a string resource id. For example, 3 arrivals and 4 departures show
        // 7 total flights.
        usedAirport = UsedAirportsServiceImpl.getInstance().getByIcao(airportIcao);
        if(usedAirport==null) {
            // On a failed lookup a short toast is shown and the activity closes. The return stops
            // the method before any view is read through a null record.
            Toast.makeText(ApplicationContext.get(), R.string.message_airport_load_fail, Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }

        // When the reference ICAO starts with "XX", the first code slot shows the IATA and the
        // second slot is blanked. Otherwise it shows ICAO then IATA. A missing last-used time
        // shows the "unknown" string instead of a date.
        airport = AirportsServiceImpl.getInstance().getByIcao(airportIcao);
        if(airport==null) {
            Toast.makeText(ApplicationContext.get(), R.string.message_airport_load_fail, Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }

        // Airport Codes
        if(airport.getIcao().substring(0,2).compareTo("XX") == 0) {
            ((TextView) findViewById(R.id.airportDetails_firstCode)).setText(airport.getIata());
            ((TextView) findViewById(R.id.airportDetails_secondCode)).setText("");
        }
        else{
            ((TextView) findViewById(R.id.airportDetails_firstCode)).setText(airport.getIcao());
            ((TextView) findViewById(R.id.airportDetails_secondCode)).setText(airport.getIata());
        }

        // City
        ((TextView) findViewById(R.id.airportDetails_city)).setText(airport.getCity());

        // Name
        ((TextView) findViewById(R.id.airportDetails_name)).setText(usedAirport.getName());

        // Country
        ((TextView) findViewById(R.id.airportDetails_country)).setText(airport.getCountry());

        // Total flights
        int totalFlights = usedAirport.getArrivals()+usedAirport.getDepartures();
        ((TextView) findViewById(R.id.airportDetails_totalFlights)).setText(""+totalFlights);

        // Departures
        ((TextView) findViewById(R.id.airportDetails_departures)).setText(""+usedAirport.getDepartures());

        // Arrivals
        ((TextView) findViewById(R.id.airportDetails_arrivals)).setText(""+usedAirport.getArrivals());

        // Last flight
        if(usedAirport.getLastUsed()!=null)
            ((TextView) findViewById(R.id.airportDetails_lastFlight)).setText(Converter.dateToUserPreferredFormat(usedAirport.getLastUsed().longValue()));
        else
            ((TextView) findViewById(R.id.airportDetails_lastFlight)).setText(R.string.unknown);

        // Latitude
        if(usedAirport.getLatitude().compareTo(new Double(0))>=0) {
            ((TextView) findViewById(R.id.airportDetails_latitudeName)).setText(ApplicationContext.get().getString(R.string.north_cap));
            ((TextView) findViewById(R.id.airportDetails_latitudeValue)).setText(TextFormatter.roundTo5DecimalsAbsolute(usedAirport.getLatitude().doubleValue()));
        }
        else {
            ((TextView) findViewById(R.id.airportDetails_latitudeName)).setText(ApplicationContext.get().getString(R.string.south_cap));
            ((TextView) findViewById(R.id.airportDetails_latitudeValue)).setText(TextFormatter.roundTo5DecimalsAbsolute(usedAirport.getLatitude().doubleValue()));
        }

        // Longitude
        if(usedAirport.getLongitude().compareTo(new Double(0))>=0) {
            ((TextView) findViewById(R.id.airportDetails_longitudeName)).setText(ApplicationContext.get().getString(R.string.east_cap));
            ((TextView) findViewById(R.id.airportDetails_longitudeValue)).setText(TextFormatter.roundTo5DecimalsAbsolute(usedAirport.getLongitude().doubleValue()));
        }
        else {
            ((TextView) findViewById(R.id.airportDetails_longitudeName)).setText(ApplicationContext.get().getString(R.string.west_cap));
            ((TextView) findViewById(R.id.airportDetails_longitudeValue)).setText(TextFormatter.roundTo5DecimalsAbsolute(usedAirport.getLongitude().doubleValue()));
        }


        // Field elevation
        ((TextView) findViewById(R.id.airportDetails_fieldElevation)).setText(Converter.convertAltitude(airport.getAltitude()));


        // View Flights button
        ((Button) findViewById(R.id.airportDetails_viewFlights_btn)).setOnClickListener(new View.OnClickListener() {
            // Listeners are set again on every setContent. Each new one replaces the last, so
            // repeated resumes do not stack handlers.
            @Override
            public void onClick(View view) {
                // The task is given this activity and the reference ICAO. Flight lookup runs off
                // the UI thread, and openFlightDialog can later show the list it produces.
                AirportFlightsBuildTask afbt = new AirportFlightsBuildTask(AirportDetailsActivity.this, airport.getIcao());
                // An empty Void array, because the task needs no arguments beyond those passed to
                // its constructor.
                afbt.execute(new Void[0]);
            }
        });

        // Open Routes button
        ((Button) findViewById(R.id.airportDetails_viewRoutes_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The routes button does not open routes. It shows an upgrade dialog like the map
                // button's.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AirportDetailsActivity.this)
                        .setTitle(R.string.upgradePopUp_title)
                        .setMessage(R.string.functionDenied_airportsDetails_openMap)
                        .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Open upgrade app on Google Play
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // An ACTION_VIEW Intent with a market: URI is handed to whatever
                                // store app on the device handles that scheme.
                                intent.setData(Uri.parse("market://details?id=com.example.flightlogbook"));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancel only closes the dialog. Nothing else changes.
                                dialogInterface.cancel();
                            }
                        });
                alertDialog.show();
            }
        });

        // Open Map Button
        ((Button) findViewById(R.id.airportDetails_openMap_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map button also leads only to the upgrade dialog, and its buttons work the
                // same way as the routes dialog's.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AirportDetailsActivity.this)
                        .setTitle(R.string.upgradePopUp_title)
                        .setMessage(R.string.functionDenied_airportsDetails_openMap)
                        .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Open upgrade app on Google Play
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.example.flightlogbook"));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });
                alertDialog.show();
            }
        });

    }


    /** Opens airport's flight modal.
     * @param flightsList List of the flights that involved the airport.
     */
    public void openFlightDialog(List<Event> flightsList){

        // If Flights List is empty, shows warning message
        if(flightsList.isEmpty()){
            // Empty-list case: the message ends with airportIcao, formatted as the user's
            // preferred code type, and the OK button's empty listener just lets the dialog close.
            String message = getString(R.string.message_airportDetails_noFlightsDetected)+ " "+
                    TextFormatter.airportCodeAccordingToUserPreference(airportIcao);
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {}
                    })
                    .show();
        }
        // else inflates the airport details modal
        else {
            // The modal layout is built in code, with no parent view, before being placed into the
            // dialog.
            View modal = View.inflate(ApplicationContext.get(), R.layout.modal_airport_flights, null);
            // The title uses the loaded reference ICAO, passed through the same code-preference
            // formatter as the empty-list message.
            String title = getString(R.string.dialogTitle_airportFlights)+" "+
                    TextFormatter.airportCodeAccordingToUserPreference(airport.getIcao());

            // List of the Flights
            ListView flightsListView = (ListView) modal.findViewById(R.id.airportFlights_flightsList);
            // The adapter wraps the caller's list, and each row becomes one flight.
            AirportFlightsListAdapter adapter = new AirportFlightsListAdapter(getApplicationContext(), flightsList);
            flightsListView.setAdapter(adapter);

            // The button labelled Cancel is set as the positive button with a null listener.
            // Pressing it only dismisses the dialog.
            AlertDialog.Builder airportFlightsModalDialogBuilder = new AlertDialog.Builder(this)
                    .setView(modal)
                    .setTitle(title)
                    .setPositiveButton(R.string.btn_cancel, null);

            AlertDialog airportFlightsModalDialog = airportFlightsModalDialogBuilder.create();
            airportFlightsModalDialog.show();
        }

    }

    @Override
    public void onResume(){
        super.onResume();
        // The screen is refilled here rather than in onCreate, so it reloads on first start and on
        // every return to the foreground.
        setContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.airportdetails, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //Toolbar back button
        if (id == android.R.id.home) {
            // The toolbar Up arrow just closes this activity.
            finish();
            return true;
        }
        //Edit airport info button
        else if(id == R.id.airport_menu_edit){
            // The edit item opens the form. The method still ends by returning false, as it does
            // for any other item id, and super is not called.
            showUpdatePanel();
        }
        return false;
    }

    /** Shows the modal with the form to update airport info. */
    private void showUpdatePanel(){
        // Inflated with the activity context. The fields below are pre-filled from the current
        // usedAirport, so setContent must have loaded it first.
        View modal = View.inflate(this, R.layout.modal_airport_info_edit, null);

        // EditText for new name
        final EditText nameEt = (EditText) modal.findViewById(R.id.modalAirportInfoEdit_newName);

        // CheckBox to have airport among past undefined use airports
        final CheckBox pastUndefinedCheckBox = (CheckBox) modal.findViewById(R.id.modalAirportInfoEdit_pastUndefinedUse);
        // The checkbox starts at the stored flag, and its value is read back only when Save passes
        // validation.
        pastUndefinedCheckBox.setChecked(usedAirport.isPastUndefinedUse());

        // Airport Code
        if(usedAirport.getIata()!=null)
            ((TextView) modal.findViewById(R.id.modalAirportInfoEdit_airportCode)).setText(usedAirport.getIcao()+"/"+usedAirport.getIata());
        else
            ((TextView) modal.findViewById(R.id.modalAirportInfoEdit_airportCode)).setText(usedAirport.getIcao());

        // City
        ((TextView) modal.findViewById(R.id.modalAirportInfoEdit_city)).setText(usedAirport.getCity());

        // Country
        ((TextView) modal.findViewById(R.id.modalAirportInfoEdit_country)).setText(usedAirport.getCountry());

        // Geographic coordinates
        String geogrCoordinates = TextFormatter.statisticsLatitudeLabelShort(usedAirport)+", "+
                TextFormatter.statisticsLongitudeLabelShort(usedAirport);
        ((TextView) modal.findViewById(R.id.modalAirportInfoEdit_geoCoordinates)).setText(geogrCoordinates);

        // Current Name
        ((TextView) modal.findViewById(R.id.modalAirportInfoEdit_currentName)).setText(usedAirport.getName());

        // Name-empty validation field
        final View nameEmptyErrorMessage = modal.findViewById(R.id.modalAirportInfoEdit_nameEmpty_errorMessage);
        // The edit box starts with the current name, so saving without typing keeps the same name.
        nameEt.setText(usedAirport.getName());
        nameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Any focus change on the name box hides the error line, whether focus is gained
                // or lost.
                nameEmptyErrorMessage.setVisibility(View.GONE);
            }});


        // The buttons get null listeners here. Their real handlers are attached in onShow below.
        final AlertDialog editAirportDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.label_airport_editInfo)
                .setView(modal)
                .setPositiveButton(R.string.btn_save, null)
                .setNegativeButton(R.string.btn_cancel, null)
                .create();

        // Override default button behavior to be able to validate fields
        editAirportDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            // AlertDialog.getButton returns the buttons only once the dialog is showing. Replacing
            // their click listeners stops the dialog from closing on its own, so an invalid name
            // keeps the form open.
            @Override
            public void onShow(DialogInterface dialog) {

                //Positive button (save)
                Button saveButton = editAirportDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only one field is checked. The flag leaves room for adding more checks
                        // before the save block.
                        Boolean isValid = true;

                        // Value from the name field
                        String name = nameEt.getText().toString();
                        //Error check
                        if(name==null || name.isEmpty() || name.length()>40) {
                            // Rejected names are empty ones and those longer than 40 characters.
                            // For example, a 41-character name shows this error line and nothing
                            // is saved.
                            nameEmptyErrorMessage.setVisibility(View.VISIBLE);
                            isValid = false;
                        }

                        // If all fields are valid:
                        if (isValid) {

                            //Update name
                            usedAirport.setName(name);

                            //Update airport among past undefined uses
                            usedAirport.setPastUndefinedUse(pastUndefinedCheckBox.isChecked());

                            // Updates the airport info with new name
                            boolean success = UsedAirportsServiceImpl.getInstance().update(usedAirport);
                            // The dialog closes whether the update succeeds or fails. The changed
                            // values were already written into the in-memory object, but
                            // setContent below fetches usedAirport again and replaces it.
                            if (success) {
                                // Shows confirmation Toast
                                Toast.makeText(ApplicationContext.get(), R.string.message_airport_update_success, Toast.LENGTH_LONG).show();
                                // Close modal
                                editAirportDialog.cancel();
                            } else {
                                // Shows error Toast
                                Toast.makeText(ApplicationContext.get(), R.string.message_airport_update_fail, Toast.LENGTH_LONG).show();
                                // Close modal
                                editAirportDialog.cancel();
                            }
                            //Refresh the airport info (otherwise is shown only after closing the activity)
                            setContent();
                        }
                    }
                });

                //Negative button (close)
                Button closeButton = editAirportDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                // Close is overridden as well, so both buttons are handled the same way, through
                // cancel.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Close modal
                        editAirportDialog.cancel();
                    }
                });
            }
        });

        // Showing the dialog fires the OnShowListener above, and that is when the save and close
        // handlers get wired.
        editAirportDialog.show();
    }

    /** Builds the airport label according to user's preferences:
     * either ICAO (IATA) or IATA (ICAO).
     * @return Airport label.
     */
    private String buildAirportCodeLabel(){

        // Builds the label from usedAirport and starts from an empty string.
        String airportCodeLabel = "";
        // Only the exact setting "icao" puts ICAO first. Any other value takes the IATA-first
        // branch.
        boolean showIcaoFirst = AppearanceSettings.getInstance().getAirportCode().equals("icao");

        if(showIcaoFirst){
            // An ICAO starting with "XX" gives just the IATA, whichever order is preferred.
            if(usedAirport.getIcao().substring(0,2).compareTo("XX") == 0)
                airportCodeLabel = airportCodeLabel + usedAirport.getIata();
            else {
                // Example: ICAO "LIRF" and IATA "FCO" give "LIRF / FCO". With no IATA, the result
                // is just "LIRF".
                airportCodeLabel = airportCodeLabel + usedAirport.getIcao();
                if(usedAirport.getIata()!=null)
                    airportCodeLabel = airportCodeLabel+" / "+ usedAirport.getIata();
            }
        }
        else{
            if(usedAirport.getIcao().substring(0,2).compareTo("XX") == 0)
                airportCodeLabel = airportCodeLabel + usedAirport.getIata();
            else {
                // In the IATA-first order the same airport gives "FCO / LIRF". With no IATA, only
                // the ICAO is left.
                if(usedAirport.getIata()!=null)
                    airportCodeLabel = airportCodeLabel + usedAirport.getIata()+" / ";
                airportCodeLabel = airportCodeLabel + usedAirport.getIcao();
            }
        }
        return airportCodeLabel;
    }

}
