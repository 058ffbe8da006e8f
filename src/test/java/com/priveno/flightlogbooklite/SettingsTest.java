/*
 * Drives the settings screen as a user would: it finds a preference's row in the list, clicks it,
 * then types into or picks from the dialog that opens. personalInfoAndAppearance changes the name,
 * home base, airline and display choices, then reads them back from the summaries and from a
 * relaunched main screen. exportThenErase writes the JSON export behind a storage permission, then
 * erases the database behind three confirmations. keysValuesAndFormats ties the screen's keys and
 * list values to SettingsConstants and checks how Converter and TextFormatter output follows each
 * choice. Picks made within a test stay stored, so later format assertions depend on the earlier
 * picks.
 */
package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.provider.OpenableColumns;
import android.support.design.widget.NavigationView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.SettingsActivity;
import com.priveno.flightlogbooklite.constants.SettingsConstants;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

/** Job 13: the settings screen, the JSON export and the database erase. */
public class SettingsTest extends AppTest {

    /** Taps the row of the preference with this key, as a user does in the settings list. */
    static void clickPref(SettingsActivity settings, String key) {
        // Category rows are preferences too but have null keys, so key.equals never matches them.
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Clicks by position with no view. Idling afterwards runs what the click posted,
                // such as showing the preference's dialog.
                list.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row in the list carries the key.
        fail("no preference " + key);
    }

    static String summary(SettingsActivity settings, String key) {
        // String.valueOf turns a null summary into the text "null", so a missing summary fails the
        // comparison instead of throwing.
        return String.valueOf(settings.findPreference(key).getSummary());
    }

    /** Opens a personal-info dialog, types the text and presses OK. */
    static void typeInDialog(SettingsActivity settings, String key, int field, String text) {
        clickPref(settings, key);
        // Takes the most recently shown dialog, so the click above must have opened one; otherwise
        // this would act on a dialog left over from an earlier step.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a list preference and picks the entry at this index. */
    static void pick(SettingsActivity settings, String key, int index) {
        clickPref(settings, key);
        // The index counts from 0 in the order of the list's entries, which keysValuesAndFormats
        // ties to the value arrays.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void flight(long aircraftId, String dep, String arr, long daysAgo) {
        Event event = new Event();
        event.setAircraftId(aircraftId);
        // The model id is copied from the aircraft, so the event's model always matches its
        // aircraft.
        event.setAcModelId(AircraftsServiceImpl.getInstance().getById(aircraftId).getModelIdLong());
        event.setType(0);
        // 86,400,000 ms per day: daysAgo 3 puts the log date 259,200,000 ms before now.
        event.setLogDate(System.currentTimeMillis() - daysAgo * 86400000L);
        event.setDepPlace(dep);
        event.setArrPlace(arr);
        // Departure 600 and arrival 720 differ by 120, matching the length set below.
        event.setDepTime(600L);
        event.setArrTime(720L);
        event.setLength(120);
        event.setLandingDay(1);
        event.setTakeoffDay(1);
        EventsServiceImpl.getInstance().create(event);
    }

    @Test
    public void personalInfoAndAppearance() throws Exception {
        MainActivity main = firstRun();
        // One flight from PRG to LHR, three days old, so the relaunched home screen has a last
        // flight to show.
        flight(aircraft(model("A320", "Airbus A320", false), "OK-ABC", null), "LKPR", "EGLL", 3);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        SettingsActivity settings = next(SettingsActivity.class);
        assertEquals("Jane Pilot", summary(settings, "lite_pilotName"));
        // No base is stored yet, so the summary shows its hint.
        assertEquals("Enter your home base", summary(settings, "lite_pilotBase"));

        typeInDialog(settings, "lite_pilotName", R.id.dialog_settings_fullName_textField, "John Smith");
        assertEquals("Name updated", ShadowToast.getTextOfLatestToast());
        assertEquals("John Smith", summary(settings, "lite_pilotName"));

        // OK with no airport picked (under three letters typed) leaves no home base
        clickPref(settings, "lite_pilotBase");
        // Two letters bring no suggestion to pick, so pressing OK has no airport to store.
        AlertDialog noPick = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) noPick.findViewById(R.id.dialog_settings_homeBase_textField)).setText("Pr");
        noPick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(PersonalInfoSettings.getInstance().getPilotBase());
        assertEquals("Enter your home base", summary(settings, "lite_pilotBase"));

        clickPref(settings, "lite_pilotBase");
        AlertDialog baseDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AutoCompleteTextView search = baseDialog.findViewById(R.id.dialog_settings_homeBase_textField);
        search.setText("Prague");
        // The listener is called directly with a list built on the field's own adapter, so
        // position 0 resolves to the single suggestion, as a tap in the drop-down would.
        ListView dropDown = new ListView(settings);
        dropDown.setAdapter(search.getAdapter());
        assertEquals(1, dropDown.getCount());
        search.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // The code field shows the IATA code because the airport style is still the default at
        // this point.
        assertEquals("PRG", ((TextView) baseDialog.findViewById(R.id.dialog_settings_homeBase_airportCode)).getText().toString());
        baseDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PRG - Prague", summary(settings, "lite_pilotBase"));

        // Empty airline text clears the stored airline to null and brings the hint back.
        typeInDialog(settings, "lite_pilotAirline", R.id.dialog_settings_airline_textField, "");
        assertNull(PersonalInfoSettings.getInstance().getPilotAirline());
        assertEquals("Enter your airline", summary(settings, "lite_pilotAirline"));

        // Index 1 of each list is its second entry. The ICAO pick here is why the relaunched
        // screen later shows LKPR codes.
        pick(settings, "lite_airportStyle", 1);
        assertEquals("ICAO", summary(settings, "lite_airportStyle"));
        pick(settings, "lite_dateFormat", 1);
        assertEquals("MM/DD/YYYY", summary(settings, "lite_dateFormat"));
        pick(settings, "defaultTimeFormat", 1);
        assertEquals("Local time", summary(settings, "defaultTimeFormat"));
        // Local time is index 1, so the UTC preference now reads false.
        assertFalse(AppearanceSettings.getInstance().isUTCpreferredFormat());
        pick(settings, "lite_distanceUnit", 2);
        assertEquals("Nautical miles", summary(settings, "lite_distanceUnit"));

        clickPref(settings, "lite_dropboxToken");
        // This preference opens a support-library dialog rather than the framework one used by the
        // lists, hence the different cast.
        android.support.v7.app.AlertDialog refusal = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Dropbox backup is available in the full version.",
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK starts an ACTION_VIEW intent whose URI has the market scheme.
        Intent upgrade = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        assertEquals("market", upgrade.getData().getScheme());
        settings.finish();

        // A fresh main screen rereads the stored name, the base and the code style.
        MainActivity again = (MainActivity) launch();
        NavigationView nav = again.findViewById(R.id.nav_view);
        assertEquals("John Smith", ((TextView) nav.getHeaderView(0).findViewById(R.id.navHeader_name)).getText().toString());
        assertEquals("LKPR - Prague", ((TextView) nav.getHeaderView(0).findViewById(R.id.navHeader_base)).getText().toString());
        assertEquals("LKPR - EGLL", ((TextView) again.findViewById(R.id.mainStatisticsBox_lastFlight_route)).getText().toString());
        String date = ((TextView) again.findViewById(R.id.mainStatisticsBox_lastFlight_date)).getText().toString();
        // The home screen's last-flight date is a month word, a two-digit day, a comma and a
        // four-digit year, not the all-digit MM/DD/YYYY form picked above.
        assertTrue(date, date.matches("[A-Z][a-z]+ \\d\\d, \\d{4}"));
    }

    @Test
    public void exportThenErase() throws Exception {
        MainActivity main = firstRun();
        long aircraftId = aircraft(model("A320", "Airbus A320", false), "OK-ABC", null);
        flight(aircraftId, "LKPR", "EGLL", 5);
        flight(aircraftId, "EGLL", "LKTB", 2);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Opens settings through the drawer handler this time, unlike the menu action used in the
        // other test.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_settings));
        SettingsActivity settings = next(SettingsActivity.class);

        // export: the storage permission is asked first; refused, nothing is written
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The first click only requests the permission; the export waits for the result callback.
        clickPref(settings, "lite_dbExport");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is fed straight into the callback while the permission stays ungranted, so
        // the export must not write its file.
        settings.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission is needed to export your data", ShadowToast.getTextOfLatestToast());
        assertFalse(new java.io.File(settings.getFilesDir(), "documents/DB_export_FLIGHTLOGBOOK.txt").exists());
        clickPref(settings, "lite_dbExport");
        // The permission is granted on the application as well as reported in the callback, so
        // both agree when the export runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        settings.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Data exported to:"));
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser;
        // Skips earlier activities started for a result until the one with request code 12, the
        // chooser that carries the mail intent.
        do {
            chooser = shadowOf(settings).getNextStartedActivityForResult();
        } while (chooser.requestCode != 12);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent email = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("jane@example.org", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri stream = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is a content URI from the app's file provider under the documents path,
        // not a file URI.
        assertEquals("content://com.priveno.flightlogbooklite.fileprovider/documents/DB_export_FLIGHTLOGBOOK.txt", stream.toString());
        java.io.File exported = new java.io.File(settings.getFilesDir(), "documents/DB_export_FLIGHTLOGBOOK.txt");
        // Querying the URI returns one row, whose display name and size must match the file on
        // disk.
        try (android.database.Cursor row = settings.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("DB_export_FLIGHTLOGBOOK.txt", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(exported.length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        try (InputStream in = new java.io.FileInputStream(exported)) {
            // The \A delimiter makes the Scanner return the whole file as one token.
            JSONObject json = new JSONObject(new Scanner(in).useDelimiter("\\A").next());
            assertEquals(2, json.getJSONArray("events").length());
            assertEquals(1, json.getJSONArray("aircrafts").length());
            assertEquals(1, json.getJSONArray("acModels").length());
            // Three distinct airports, PRG, LHR and LKTB: LHR is counted once although both
            // flights use it.
            assertEquals(3, json.getJSONArray("usedAirports").length());
        }

        // erase: warning, then the shown code (a wrong one is refused), then the last confirmation
        clickPref(settings, "lite_dbErase");
        // The first dialog is a warning, and OK on it opens the code dialog.
        android.support.v7.app.AlertDialog warning = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
        String code = ((TextView) codeDialog.findViewById(R.id.modalConfirmCode_code)).getText().toString();
        // The code shown has four characters, so the five-character entry below can never match.
        assertEquals(4, code.length());
        ((EditText) codeDialog.findViewById(R.id.modalConfirmCode_editText)).setText("12345");
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the dialog open with a toast, and nothing is erased.
        assertTrue(codeDialog.isShowing());
        ((EditText) codeDialog.findViewById(R.id.modalConfirmCode_editText)).setText(code);
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(codeDialog.isShowing());
        android.support.v7.app.AlertDialog last = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        last.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The erase completes later; each pass advances the main looper by one second until the
        // settings screen is finishing.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return settings.isFinishing();
        });
        assertEquals("Database erased", ShadowToast.getTextOfLatestToast());
        assertTrue(EventsServiceImpl.getInstance().getAll().isEmpty());
        assertTrue(AircraftsServiceImpl.getInstance().getAll().isEmpty());
        // Only user data goes: the airport table keeps its more than 6000 rows.
        assertTrue(AirportsServiceImpl.getInstance().getAll().size() > 6000);

        // Clears the queue of started activities so that only activities started from here on are
        // seen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity again = (MainActivity) launch();
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.mainStatisticsBox_lastFlight_noLogs).getVisibility());
        // With every event gone, the home screen counts zero flights and shows the no-logs view.
        assertEquals("0 flights", ((TextView) again.findViewById(R.id.mainStatisticsBox_flightHours_total_count)).getText().toString());
    }

    /**
     * Every preference on the screen is stored under a SettingsConstants key; each value its lists
     * can store is one that the readers understand, and changes what the formatters show.
     */
    @Test
    public void keysValuesAndFormats() throws Exception {
        java.util.Set<Object> keys = new java.util.HashSet<>();
        // Collects the value of every public field of SettingsConstants through reflection;
        // get(null) works because the fields are static.
        for (java.lang.reflect.Field field : SettingsConstants.class.getFields()) keys.add(field.get(null));
        // Built directly, with no first run, so nothing is stored and every summary falls back to
        // its hint.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListAdapter rows = settings.getListView().getAdapter();
        int checked = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            Preference pref = (Preference) rows.getItem(i);
            if (pref.getKey() == null) continue; // categories
            assertTrue(pref.getKey(), keys.contains(pref.getKey()));
            checked++;
        }
        // 23 keyed preferences; adding or removing one changes this count.
        assertEquals(23, checked);
        // nothing stored yet: the hints
        assertEquals("Enter your full name", summary(settings, SettingsConstants.PREFERENCES_PERSONALINFO_NAME));
        assertEquals("Choose the distance unit", summary(settings, SettingsConstants.PREFERENCES_DISTANCE_UNIT));

        android.content.res.Resources res = settings.getResources();
        // The value arrays must list the constants in this order, because pick uses indexes 0 and
        // 1 below.
        assertEquals(java.util.Arrays.asList(SettingsConstants.PREFERENCES_DATE_FORMAT_TYPE1, SettingsConstants.PREFERENCES_DATE_FORMAT_TYPE2),
                java.util.Arrays.asList(res.getStringArray(R.array.settings_dateFormat_values)));
        assertEquals(java.util.Arrays.asList(SettingsConstants.PREFERENCES_AIRPORT_CODE_IATA, SettingsConstants.PREFERENCES_AIRPORT_CODE_ICAO),
                java.util.Arrays.asList(res.getStringArray(R.array.settings_airportCode_values)));
        assertEquals(java.util.Arrays.asList(SettingsConstants.PREFERENCE_TIME_DEFAULT_FORMAT_UTC, SettingsConstants.PREFERENCE_TIME_DEFAULT_FORMAT_LOCAL),
                java.util.Arrays.asList(res.getStringArray(R.array.settings_timeFormat_values)));

        // defaults: metres (km above 20000 m), feet, day first, IATA, UTC
        long march5 = new java.util.GregorianCalendar(2021, java.util.Calendar.MARCH, 5).getTimeInMillis();
        Airport prague = new Airport(1, "Vaclav Havel Airport Prague", "Prague", "Czech Republic", "PRG", "LKPR", 50.1, 14.26, 1247, 1, "E", "Europe/Prague");
        Airport noIata = new Airport(2, "Letnany", "Prague", "Czech Republic", null, "LKLT", 50.13, 14.52, 909, 1, "E", "Europe/Prague");
        Airport custom = new Airport(3, "Private strip", "Nowhere", "Czech Republic", "NWH", "XX01", 50, 14, 900, 1, "E", "Europe/Prague");
        // 20000 m still shows in metres with a thousands comma, while 25000 m switches to
        // kilometres.
        assertEquals("20,000 m", Converter.convertDistance(20000.0));
        assertEquals("25 km", Converter.convertDistance(25000.0));
        assertEquals("1000 Feet", Converter.convertAltitude(1000.0));
        assertEquals("05/03/2021", Converter.dateToUserPreferredFormat(march5));
        assertTrue(AppearanceSettings.getInstance().isUTCpreferredFormat());
        assertEquals("PRG - Prague", TextFormatter.airportToSettingsPageFormat(prague));
        // This airport has no IATA code, so its ICAO code is used.
        assertEquals("LKLT - Prague", TextFormatter.airportToSettingsPageFormat(noIata));
        // In IATA style the custom strip shows its IATA code.
        assertEquals("NWH", TextFormatter.airportCodeAccordingToUserPreference(custom));

        // the other entries of each list, picked on the screen
        pick(settings, SettingsConstants.PREFERENCES_DISTANCE_UNIT, 1);
        assertEquals("Statute miles", summary(settings, SettingsConstants.PREFERENCES_DISTANCE_UNIT));
        // 1609 m is about one statute mile and shows as "1 mil".
        assertEquals("1 mil", Converter.convertDistance(1609.0));
        pick(settings, SettingsConstants.PREFERENCES_DISTANCE_UNIT, 2);
        assertEquals("1 NM", Converter.convertDistance(1852.0));
        // 25000 / 1852 ≈ 13.499, shown as 13 NM.
        assertEquals("13 NM", Converter.convertDistance(25000.0));
        pick(settings, SettingsConstants.PREFERENCES_ALTITUDE_UNIT, 1);
        // 1000 ft × 0.3048 = 304.8 m, rounded to 305.
        assertEquals("305 Meters", Converter.convertAltitude(1000.0));
        pick(settings, SettingsConstants.PREFERENCES_DATE_FORMAT, 1);
        assertEquals("03/05/2021", Converter.dateToUserPreferredFormat(march5));
        pick(settings, SettingsConstants.PREFERENCES_AIRPORT_CODE, 1);
        assertEquals("LKPR - Prague", TextFormatter.airportToSettingsPageFormat(prague));
        // In ICAO style the custom strip still shows NWH, while the airport with no IATA code
        // shows its ICAO code in either style.
        assertEquals("NWH - Nowhere", TextFormatter.airportToSettingsPageFormat(custom));
        assertEquals("LKLT", TextFormatter.airportCodeAccordingToUserPreference(noIata));
        // Picking UTC and then local in turn shows that both stored values are read back, not just
        // the default.
        pick(settings, SettingsConstants.PREFERENCE_TIME_DEFAULT_FORMAT, 0);
        assertTrue(AppearanceSettings.getInstance().isUTCpreferredFormat());
        pick(settings, SettingsConstants.PREFERENCE_TIME_DEFAULT_FORMAT, 1);
        assertFalse(AppearanceSettings.getInstance().isUTCpreferredFormat());

        // a hint unticked on the screen is not shown again
        clickPref(settings, SettingsConstants.PREFERENCES_POPUP_HANGAR);
        // Clicking the checkbox row unticks only the hangar hint; the statistics hint stays on.
        assertFalse(PopupDisplaySettings.getInstance().isHangarInfoPopUpToBeShown());
        assertTrue(PopupDisplaySettings.getInstance().isStatisticsInfoPopUpToBeShown());
    }
}
