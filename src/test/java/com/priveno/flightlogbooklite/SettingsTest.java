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
import android.support.design.widget.NavigationView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.SettingsActivity;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

/** Jobs 13: the settings screen, the JSON export and the database erase. */
public class SettingsTest extends AppTest {

    /** Taps the row of the preference with this key, as a user does in the settings list. */
    static void clickPref(SettingsActivity settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no preference " + key);
    }

    static String summary(SettingsActivity settings, String key) {
        return String.valueOf(settings.findPreference(key).getSummary());
    }

    /** Opens a personal-info dialog, types the text and presses OK. */
    static void typeInDialog(SettingsActivity settings, String key, int field, String text) {
        clickPref(settings, key);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One aircraft (model A320, OK-ABC) that the flights below are logged on. */
    static long aircraft() {
        AcModel model = new AcModel();
        model.setCode("A320");
        model.setFullName("Airbus A320");
        long modelId = AcModelsServiceImpl.getInstance().create(model);
        Aircraft aircraft = new Aircraft();
        aircraft.setModelId("" + modelId);
        aircraft.setRegistration("OK-ABC");
        return AircraftsServiceImpl.getInstance().create(aircraft);
    }

    static Event flight(long aircraftId, String dep, String arr, long daysAgo) {
        Event event = new Event();
        event.setAircraftId(aircraftId);
        event.setAcModelId(AircraftsServiceImpl.getInstance().getById(aircraftId).getModelIdLong());
        event.setType(0);
        event.setLogDate(System.currentTimeMillis() - daysAgo * 86400000L);
        event.setDepPlace(dep);
        event.setArrPlace(arr);
        event.setDepTime(600L);
        event.setArrTime(720L);
        event.setLength(120);
        event.setLandingDay(1);
        event.setTakeoffDay(1);
        EventsServiceImpl.getInstance().create(event);
        return event;
    }

    @Test
    public void personalInfoAndAppearance() throws Exception {
        MainActivity main = firstRun();
        flight(aircraft(), "LKPR", "EGLL", 3);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        SettingsActivity settings = next(SettingsActivity.class);
        assertEquals("Jane Pilot", summary(settings, "lite_pilotName"));
        assertEquals("Enter your home base", summary(settings, "lite_pilotBase"));

        typeInDialog(settings, "lite_pilotName", R.id.dialog_settings_fullName_textField, "John Smith");
        assertEquals("Name updated", ShadowToast.getTextOfLatestToast());
        assertEquals("John Smith", summary(settings, "lite_pilotName"));

        clickPref(settings, "lite_pilotBase");
        AlertDialog baseDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AutoCompleteTextView search = baseDialog.findViewById(R.id.dialog_settings_homeBase_textField);
        search.setText("Prague");
        search.showDropDown();
        search.setListSelection(0);
        search.performCompletion();
        assertEquals("PRG", ((TextView) baseDialog.findViewById(R.id.dialog_settings_homeBase_airportCode)).getText().toString());
        baseDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PRG - Prague", summary(settings, "lite_pilotBase"));

        typeInDialog(settings, "lite_pilotAirline", R.id.dialog_settings_airline_textField, "");
        assertNull(PersonalInfoSettings.getInstance().getPilotAirline());
        assertEquals("Enter your airline", summary(settings, "lite_pilotAirline"));

        pick(settings, "lite_airportStyle", 1);
        assertEquals("ICAO", summary(settings, "lite_airportStyle"));
        pick(settings, "lite_dateFormat", 1);
        assertEquals("MM/DD/YYYY", summary(settings, "lite_dateFormat"));
        pick(settings, "defaultTimeFormat", 1);
        assertEquals("Local time", summary(settings, "defaultTimeFormat"));
        assertFalse(AppearanceSettings.getInstance().isUTCpreferredFormat());
        pick(settings, "lite_distanceUnit", 2);
        assertEquals("Nautical miles", summary(settings, "lite_distanceUnit"));

        clickPref(settings, "lite_dropboxToken");
        android.support.v7.app.AlertDialog refusal = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Dropbox backup is available in the full version.",
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent upgrade = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        assertEquals("market", upgrade.getData().getScheme());
        settings.finish();

        MainActivity again = (MainActivity) launch();
        NavigationView nav = again.findViewById(R.id.nav_view);
        assertEquals("John Smith", ((TextView) nav.getHeaderView(0).findViewById(R.id.navHeader_name)).getText().toString());
        assertEquals("LKPR - Prague", ((TextView) nav.getHeaderView(0).findViewById(R.id.navHeader_base)).getText().toString());
        assertEquals("LKPR - EGLL", ((TextView) again.findViewById(R.id.mainStatisticsBox_lastFlight_route)).getText().toString());
        String date = ((TextView) again.findViewById(R.id.mainStatisticsBox_lastFlight_date)).getText().toString();
        assertTrue(date, date.matches("[A-Z][a-z]+ \\d\\d, \\d{4}"));
    }

    /** Opens a list preference and picks the entry at this index. */
    static void pick(SettingsActivity settings, String key, int index) {
        clickPref(settings, key);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
