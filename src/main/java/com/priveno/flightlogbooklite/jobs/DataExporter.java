/*
 * Serialises every logbook record (events, aircraft models, aircraft, statistics and used
 * airports) into one JSON object, with each list as an array under its own key. exportJsonToSD
 * writes that object to a file under the app's internal files directory. It then opens a share
 * chooser that attaches the file to an email through a FileProvider content URI. getExportPackage
 * builds the same structure plus a backupDate timestamp and returns it instead of writing it. Both
 * read every record through the service singletons' getAll when called, so the output matches the
 * database at that moment.
 */
package com.priveno.flightlogbooklite.jobs;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.SettingsActivity;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.StatisticsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.JsonConverter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class DataExporter {

    /**
     * Errors are reported by toast rather than thrown: a JSON failure returns before any file is
     * written, and an IOException while writing stops before the email chooser opens.
     */
    public static void exportJsonToSD(SettingsActivity context){
        // get data to export
        List<Event> events = EventsServiceImpl.getInstance().getAll();
        List<AcModel> acModels = AcModelsServiceImpl.getInstance().getAll();
        List<Aircraft> aircrafts = AircraftsServiceImpl.getInstance().getAll();
        List<Statistics> statistics = StatisticsServiceImpl.getInstance().getAll();
        List<UsedAirport> usedAirports = UsedAirportsServiceImpl.getInstance().getAll();

        // build exportable JSON object
        JSONObject root = new JSONObject();
        try {
            // Each array is created up front and always put under its key, so a null or empty list
            // still produces its key with an empty array.
            JSONArray eventsArray = new JSONArray();
            JSONArray acModelsArray = new JSONArray();
            JSONArray aircraftsArray = new JSONArray();
            JSONArray statisticsArray = new JSONArray();
            JSONArray usedAirportsArray = new JSONArray();
            // events
            if(events != null && !events.isEmpty()){
                for(Event event : events){
                    // JsonConverter maps each entity's fields; a JSONException from it or from put
                    // aborts the whole export.
                    JSONObject eventJson = JsonConverter.eventToJson(event);
                    eventsArray.put(eventJson);
                }
            }
            root.put("events", eventsArray);
            // aircraft models
            if(acModels != null && !acModels.isEmpty()){
                for(AcModel acModel : acModels){
                    JSONObject acModelJson = JsonConverter.acModelToJson(acModel);
                    acModelsArray.put(acModelJson);
                }
            }
            root.put("acModels", acModelsArray);
            // aircraft
            if(aircrafts != null && !aircrafts.isEmpty()){
                for(Aircraft aircraft : aircrafts){
                    JSONObject aircraftJson = JsonConverter.aircraftToJson(aircraft);
                    aircraftsArray.put(aircraftJson);
                }
            }
            root.put("aircrafts", aircraftsArray);
            // statistics
            if(statistics != null && !statistics.isEmpty()){
                for(Statistics statistic : statistics){
                    JSONObject statisticsJson = JsonConverter.statisticsToJson(statistic);
                    statisticsArray.put(statisticsJson);
                }
            }
            root.put("statistics", statisticsArray);
            // used airport
            if(usedAirports != null && !usedAirports.isEmpty()){
                for(UsedAirport usedAirport : usedAirports){
                    JSONObject usedAirportJson = JsonConverter.usedAirportToJson(usedAirport);
                    usedAirportsArray.put(usedAirportJson);
                }
            }
            root.put("usedAirports", usedAirportsArray);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ApplicationContext.get(), R.string.message_export_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        // write data to storage
        try{
            // create file
            File documents = new File(ApplicationContext.get().getFilesDir(), "documents");
            // The result of mkdir is ignored; it returns false when the folder already exists,
            // which is the usual case after the first export.
            documents.mkdir();
            // The fixed file name means each export overwrites the previous file.
            File exportFile = new File(documents.getPath(), "DB_export_FLIGHTLOGBOOK.txt");
            // write file
            FileWriter fw = new FileWriter(exportFile);
            try {
                fw.write(root.toString());
                fw.flush();
            } finally {
                fw.close();
            }
            // display toast
            Toast.makeText(ApplicationContext.get(),
                    ApplicationContext.get().getString(R.string.message_export_success)+"\n\n"+exportFile.getAbsolutePath(),
                    Toast.LENGTH_SHORT).show();
            // send email
            String emailTo = "";
            // With no pilot email set, the recipient array holds a single empty string.
            String pilotEmail = PersonalInfoSettings.getInstance().getPilotEmail();
            if(pilotEmail != null && !pilotEmail.isEmpty()){
                emailTo = pilotEmail;
            }
            // getUriForFile needs this authority to match a FileProvider declared for the app and
            // needs its configured paths to cover the documents folder; the content URI lets
            // another app read the file without direct file access.
            Uri contentUri = FileProvider.getUriForFile(ApplicationContext.get(), "com.priveno.flightlogbooklite.fileprovider", exportFile);
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // plain text content
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailTo});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "DB Export - Flight Logbook");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Attached to this email\n\n\nGenerated with Flight LogBook\nhttps://play.google.com/store/apps/details?id=com.priveno.flightlogbooklite\nContrail Apps");
            emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // Gives the app picked in the chooser read access to the content URI so it can attach
            // the file.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 12 is the request code handed back to the settings activity's result callback.
            context.startActivityForResult(Intent.createChooser(emailIntent, "Send Flight Logbook data..."), 12);
        }catch(IOException e){
            e.printStackTrace();
            Toast.makeText(ApplicationContext.get(),
                    ApplicationContext.get().getString(R.string.message_export_fail) + " EXPORT PROBLEM " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a toast and returns null if building the JSON fails, so callers must check for null.
     */
    public static JSONObject getExportPackage(){
        // get data to export
        List<Event> events = EventsServiceImpl.getInstance().getAll();
        List<AcModel> acModels = AcModelsServiceImpl.getInstance().getAll();
        List<Aircraft> aircrafts = AircraftsServiceImpl.getInstance().getAll();
        List<Statistics> statistics = StatisticsServiceImpl.getInstance().getAll();
        List<UsedAirport> usedAirports = UsedAirportsServiceImpl.getInstance().getAll();

        // build exportable JSON object
        JSONObject root = new JSONObject();
        // Same layout as exportJsonToSD, plus a backupDate key holding System.currentTimeMillis()
        // at build time; exportJsonToSD does not write this key.
        try {
            JSONArray eventsArray = new JSONArray();
            JSONArray acModelsArray = new JSONArray();
            JSONArray aircraftsArray = new JSONArray();
            JSONArray statisticsArray = new JSONArray();
            JSONArray usedAirportsArray = new JSONArray();
            // backup date
            root.put("backupDate", System.currentTimeMillis());
            // events
            if(events != null && !events.isEmpty()){
                for(Event event : events){
                    JSONObject eventJson = JsonConverter.eventToJson(event);
                    eventsArray.put(eventJson);
                }
            }
            root.put("events", eventsArray);
            // aircraft models
            if(acModels != null && !acModels.isEmpty()){
                for(AcModel acModel : acModels){
                    JSONObject acModelJson = JsonConverter.acModelToJson(acModel);
                    acModelsArray.put(acModelJson);
                }
            }
            root.put("acModels", acModelsArray);
            // aircraft
            if(aircrafts != null && !aircrafts.isEmpty()){
                for(Aircraft aircraft : aircrafts){
                    JSONObject aircraftJson = JsonConverter.aircraftToJson(aircraft);
                    aircraftsArray.put(aircraftJson);
                }
            }
            root.put("aircrafts", aircraftsArray);
            // statistics
            if(statistics != null && !statistics.isEmpty()){
                for(Statistics statistic : statistics){
                    JSONObject statisticsJson = JsonConverter.statisticsToJson(statistic);
                    statisticsArray.put(statisticsJson);
                }
            }
            root.put("statistics", statisticsArray);
            // used airport
            if(usedAirports != null && !usedAirports.isEmpty()){
                for(UsedAirport usedAirport : usedAirports){
                    JSONObject usedAirportJson = JsonConverter.usedAirportToJson(usedAirport);
                    usedAirportsArray.put(usedAirportJson);
                }
            }
            root.put("usedAirports", usedAirportsArray);

            // Reached only after all five arrays are added, so a partly built object is never
            // returned.
            return root;

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ApplicationContext.get(),
                    ApplicationContext.get().getString(R.string.message_export_fail) + " JSON EXCEPTION " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
            return null;
        }
    }

}
