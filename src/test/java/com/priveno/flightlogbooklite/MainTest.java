/*
 * Robolectric tests drive the home screen from the first run onward. They check the first-run
 * popups, the drawer header and the statistics boxes on an empty and then a filled logbook, and
 * the upgrade popup. They also check that each drawer entry, option menu item, new-entry choice
 * and dashboard shortcut starts the expected screen or outside intent. The static helpers log
 * flights, read views, press dialog buttons and answer the storage permission request. Each helper
 * that clicks something idles the main looper afterwards, so posted work and the next dialog are
 * ready before the assertions read them.
 */
package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.priveno.flightlogbooklite.activities.AboutActivity;
import com.priveno.flightlogbooklite.activities.AirportsStatisticsActivity;
import com.priveno.flightlogbooklite.activities.FlightLogActivity;
import com.priveno.flightlogbooklite.activities.HangarActivity;
import com.priveno.flightlogbooklite.activities.LicencesActivity;
import com.priveno.flightlogbooklite.activities.LogBookActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.MonthSummaryActivity;
import com.priveno.flightlogbooklite.activities.NewFlightActivity;
import com.priveno.flightlogbooklite.activities.NewLicenceActivity;
import com.priveno.flightlogbooklite.activities.NewPastFlightsSummaryActivity;
import com.priveno.flightlogbooklite.activities.NewPastSimulatorsSummaryActivity;
import com.priveno.flightlogbooklite.activities.NewSimulatorActivity;
import com.priveno.flightlogbooklite.activities.PastSummariesActivity;
import com.priveno.flightlogbooklite.activities.PicStatisticsActivity;
import com.priveno.flightlogbooklite.activities.PrintLogbookWizardActivity;
import com.priveno.flightlogbooklite.activities.RoutesStatisticsActivity;
import com.priveno.flightlogbooklite.activities.SettingsActivity;
import com.priveno.flightlogbooklite.activities.StatisticsActivity;
import com.priveno.flightlogbooklite.activities.WeekSummaryActivity;
import com.priveno.flightlogbooklite.activities.YearStatisticsActivity;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.settings.SystemSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Job 2: the home dashboard, its popups, drawer, menus and shortcuts. */
public class MainTest extends AppTest {

    /**
     * Store URI that every upgrade offer in these tests is expected to open, as the data string of
     * the started intent.
     */
    private static final String MARKET = "market://details?id=com.example.logbookpro";

    /**
     * Logs a flight (type 0) through the events service and returns it. Departure is at 0 and
     * arrival equals the length, so both times agree with the length in minutes. The create result
     * is asserted, so a failed store stops the test at the logging step rather than at a later
     * dashboard check.
     */
    static Event flight(Calendar day, String dep, String arr, long length, long aircraftId, int landingsDay, int landingsNight) {
        Event e = new Event();
        e.setType(0);
        e.setLogDate(day.getTimeInMillis());
        e.setDepPlace(dep);
        e.setArrPlace(arr);
        e.setDepTime(0L);
        e.setArrTime(length);
        e.setLength(length);
        e.setAircraftId(aircraftId);
        e.setLandingDay(landingsDay);
        e.setLandingNight(landingsNight);
        assertTrue(EventsServiceImpl.getInstance().create(e));
        return e;
    }

    /**
     * True only when the view is VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Compares class names of the next started activity, so the intent's extras are not checked
     * here.
     */
    static void opened(Class<? extends Activity> expected) throws Exception {
        assertEquals(expected.getName(), started().getComponent().getClassName());
    }

    /** Opens a drawer entry of the home screen, which must report it handled (hides AppTest's drawer). */
    public static void drawer(MainActivity main, int id) {
        // The menu item is looked up from the real NavigationView menu, so an id missing from the
        // drawer gives a null item rather than a silent pass.
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertTrue(main.onNavigationItemSelected(nav.getMenu().findItem(id)));
        // Drawer handlers may post work, such as dialogs or activity starts, and idling runs it
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's answer to the storage permission request, as Activity receives it. */
    static void answerPermission(Activity activity, int result) {
        // Builds the result intent that Activity unpacks for a permission request: parallel arrays
        // of names and grant results, with one storage entry here.
        Intent answer = new Intent();
        answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The "@android:requestPermissions:" key routes the result to onRequestPermissionsResult.
        // Request code 1 matches the code the drawer's print and Excel entries are asserted to
        // request.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void press(AlertDialog dialog, int button) {
        // getButton returns null until the dialog is shown, so this is used only on dialogs
        // obtained as the latest shown one.
        dialog.getButton(button).performClick();
        // Idling lets a dismissed popup's follow-up (the next first-run popup, a started intent)
        // appear before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks one logbook through three starts: the first run with an empty log, a later start with
     * logged entries, and a start with the execution counter raised to the upgrade threshold.
     */
    @Test
    public void dashboardShowsWhatIsLoggedAndItsPopups() throws Exception {
        // The first run is expected to open with the welcome dialog as the latest one, and the
        // past-summaries dialog appears only after the welcome is dismissed.
        MainActivity main = firstRun();

        // first run: the welcome popup, then the past-summaries popup; each is not shown again
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.infopopup_title_home_welcome), shadowOf(welcome).getTitle().toString());
        press(welcome, AlertDialog.BUTTON_POSITIVE);
        assertFalse(PopupDisplaySettings.getInstance().isHomePageWelcomeInfoPopUpToBeShown());
        AlertDialog pastSummaries = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.infopopup_message_home_pastsumm), shadowOf(pastSummaries).getMessage().toString());
        press(pastSummaries, AlertDialog.BUTTON_POSITIVE);
        assertFalse(PopupDisplaySettings.getInstance().isHomePagePastSummInfoPopUpToBeShown());

        // the drawer's header shows the wizard's answers
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Jane Pilot", ((TextView) header.findViewById(R.id.navHeader_name)).getText().toString());
        assertEquals("Captain at Example Air", ((TextView) header.findViewById(R.id.navHeader_jobPosition)).getText().toString());
        assertEquals("CZ-ATPL-123", ((TextView) header.findViewById(R.id.navHeader_licenceNumber)).getText().toString());

        // an empty logbook: no last flight, zero totals, no report to make
        assertTrue(shown(main, R.id.mainStatisticsBox_lastFlight_noLogs));
        assertFalse(shown(main, R.id.mainStatisticsBox_lastFlight_container));
        assertEquals("00:00", text(main, R.id.mainStatisticsBox_flightHours_total_value));
        assertEquals("0 flights", text(main, R.id.mainStatisticsBox_flightHours_total_count));
        assertTrue(shown(main, R.id.mainStatisticsBox_simHours_lastDays_noActivityMessage));
        // With nothing logged, the last-update field is still expected to carry today's date in
        // dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()), text(main, R.id.mainStatisticsBox_lastUpdate));
        drawer(main, R.id.nav_excelreports);
        // Excel reports with no statistics end in a toast, and no activity is started, so the next
        // started activity is null.
        assertEquals(main.getString(R.string.message_noStatistics), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // logged: two flights in the last 30 days, one last year, one simulator session
        long okabc = aircraft(model("A320", "A320", false), "OK-ABC", "OK-ABC");
        // Three and twelve days fall inside the last-30-days window; 400 days lies outside it and
        // in an earlier year.
        Calendar threeDaysAgo = daysAgo(3), twelveDaysAgo = daysAgo(12);
        Calendar lastYear = daysAgo(400);
        Event last = flight(threeDaysAgo, "LKPR", "EGLL", 120, okabc, 1, 0);
        flight(twelveDaysAgo, "EGLL", "LKPR", 90, okabc, 0, 1);
        flight(lastYear, "LKPR", "LFPG", 200, okabc, 2, 0);
        // Simulator entry (type 1) has no places or aircraft; its 60-minute length is what the
        // simulator boxes show as 01:00.
        Event sim = new Event();
        sim.setType(1);
        sim.setLogDate(daysAgo(2).getTimeInMillis());
        sim.setDepTime(600L);
        sim.setLength(60);
        sim.setSyntheticType("A320 FFS");
        assertTrue(EventsServiceImpl.getInstance().create(sim));
        // Finishing the first instance lets the next launch build a fresh dashboard from the
        // stored log.
        main.finish();

        // a later start: no first-run popups; the boxes show the log
        ShadowAlertDialog.reset();
        main = (MainActivity) launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shown(main, R.id.mainStatisticsBox_lastFlight_container));
        assertFalse(shown(main, R.id.mainStatisticsBox_lastFlight_noLogs));
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(threeDaysAgo.getTime()), text(main, R.id.mainStatisticsBox_lastFlight_date));
        // The logged ICAO codes LKPR and EGLL are expected to appear as the IATA codes PRG and
        // LHR.
        assertEquals("PRG - LHR", text(main, R.id.mainStatisticsBox_lastFlight_route));
        assertEquals("OK-ABC", text(main, R.id.mainStatisticsBox_lastFlight_date_acReg));
        assertEquals("A320", text(main, R.id.mainStatisticsBox_lastFlight_date_acModel));
        assertEquals("3 days ago", text(main, R.id.mainStatisticsBox_lastFlight_daysDifference));
        // Total flight time sums all three flights: 120 + 90 + 200 = 410 minutes = 06:50. Landings
        // add day and night: 1+0 + 0+1 + 2+0 = 4.
        assertEquals("06:50", text(main, R.id.mainStatisticsBox_flightHours_total_value));
        assertEquals("3 flights", text(main, R.id.mainStatisticsBox_flightHours_total_count));
        assertEquals("4 landings", text(main, R.id.mainStatisticsBox_flightHours_total_landings));
        // Only the flights 3 and 12 days ago fall in the last 30 days: 120 + 90 = 210 minutes =
        // 03:30.
        assertEquals("03:30", text(main, R.id.mainStatisticsBox_flightHours_lastDays_value));
        assertEquals("2 flights", text(main, R.id.mainStatisticsBox_flightHours_lastDays_count));
        // In the first days of January the flight twelve days ago belongs to the previous year,
        // and the current-year totals would differ, so they are checked only when it falls in this
        // year.
        if (twelveDaysAgo.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            assertEquals("03:30", text(main, R.id.mainStatisticsBox_flightHours_currentYear_value));
            assertEquals("2 flights", text(main, R.id.mainStatisticsBox_flightHours_currentYear_count));
        }
        assertEquals("01:00", text(main, R.id.mainStatisticsBox_simHours_total_value));
        assertEquals("1 simulator session", text(main, R.id.mainStatisticsBox_simHours_total_count));
        // The no-activity message of the empty run is replaced by the last-days container once the
        // session two days ago is logged.
        assertTrue(shown(main, R.id.mainStatisticsBox_simHours_lastDays_container));
        assertEquals("01:00", text(main, R.id.mainStatisticsBox_simHours_lastDays_value));
        tap(main, R.id.mainStatisticsBox_lastFlight_view_btn);
        Intent flightLog = started();
        assertEquals(FlightLogActivity.class.getName(), flightLog.getComponent().getClassName());
        assertEquals(last.getId(), flightLog.getExtras().get("EVENT_ID"));
        // Finished so the next launch counts as a new start for the execution counter.
        main.finish();

        // the upgrade popup comes on every 8th start
        while (SystemSettings.getInstance().getGetAppExecutions() < 7)
            SystemSettings.getInstance().incrementAppExecutionsCount();
        main = (MainActivity) launch();
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(upgrade.isShowing());
        assertEquals(9, SystemSettings.getInstance().getGetAppExecutions());
        // The positive button is expected to start an ACTION_VIEW intent on the store URI.
        press(upgrade, AlertDialog.BUTTON_POSITIVE);
        Intent market = started();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(MARKET, market.getDataString());
    }

    /**
     * Starts from a logged flight one day ago, so statistics-based entries and the week summary
     * have data. Each navigation is checked through the next started intent.
     */
    @Test
    public void drawerMenusAndShortcutsOpenTheirScreens() throws Exception {
        MainActivity main = firstRun();
        // The two first-run popups (welcome, then past summaries) are dismissed so later dialog
        // lookups find the ones raised by the menus.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        flight(daysAgo(1), "LKPR", "EGLL", 120, aircraft(model("A320", "A320", false), "OK-ABC", "OK-ABC"), 1, 0);
        // Clears intents queued so far, so each started() below pairs with the action just taken.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // drawer entries that open a screen
        int[] entries = {R.id.nav_newflight, R.id.nav_newsynthetic, R.id.nav_pastsummaries, R.id.nav_viewlogbook,
                R.id.nav_statistics, R.id.nav_picstatistics, R.id.nav_hangar, R.id.nav_routes, R.id.nav_airports,
                R.id.nav_licences, R.id.nav_settings, R.id.nav_about};
        Class<?>[] screens = {NewFlightActivity.class, NewSimulatorActivity.class, PastSummariesActivity.class, LogBookActivity.class,
                StatisticsActivity.class, PicStatisticsActivity.class, HangarActivity.class, RoutesStatisticsActivity.class,
                AirportsStatisticsActivity.class, LicencesActivity.class, SettingsActivity.class, AboutActivity.class};
        // The two arrays are parallel: entry i must open screen i. The resource entry name is the
        // assertion message, so a failure names the drawer item.
        for (int i = 0; i < entries.length; i++) {
            drawer(main, entries[i]);
            assertEquals(main.getResources().getResourceEntryName(entries[i]), screens[i].getName(), started().getComponent().getClassName());
        }

        // search is an upgrade offer; upgrade, share and contact hand on to other apps
        drawer(main, R.id.nav_search);
        assertEquals(main.getString(R.string.functionDenied_dayMonthSearch), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(MARKET, started().getDataString());
        drawer(main, R.id.nav_upgrade);
        assertEquals(MARKET, started().getDataString());
        drawer(main, R.id.nav_share);
        // Share and contact start a chooser, so the intent built by the app is read from the
        // chooser's EXTRA_INTENT extra.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.priveno.flightlogbooklite"));
        drawer(main, R.id.nav_contact);
        Intent contact = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, contact.getAction());
        assertEquals("message/rfc822", contact.getType());

        // print and Excel reports ask for the storage permission first; a refusal shows the code's message
        drawer(main, R.id.nav_print);
        // Print asks for write storage with request code 1; answerPermission replies under the
        // same code.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Cleared before answering, so the null check after a refusal sees no start caused by the
        // answer itself.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        answerPermission(main, PackageManager.PERMISSION_DENIED);
        assertEquals(main.getString(R.string.message_requestPermission_generic), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        drawer(main, R.id.nav_print);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        answerPermission(main, PackageManager.PERMISSION_GRANTED);
        opened(PrintLogbookWizardActivity.class);
        drawer(main, R.id.nav_excelreports);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        answerPermission(main, PackageManager.PERMISSION_GRANTED);
        // With permission granted, Excel reports end in a dialog whose neutral button is expected
        // to open the store URI.
        AlertDialog excel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dialogTitle_createExcelReport), shadowOf(excel).getTitle().toString());
        press(excel, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(MARKET, started().getDataString());
        // Once the permission is granted in the application shadow, print goes straight to the
        // wizard without a request to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        drawer(main, R.id.nav_print);
        opened(PrintLogbookWizardActivity.class);

        // the options menu
        shadowOf(main).clickMenuItem(R.id.action_settings);
        opened(SettingsActivity.class);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the update check report no connection with a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(R.id.action_checkupdates);
        assertEquals(main.getString(R.string.message_notConnectedToInternet_updatesCheck), ShadowToast.getTextOfLatestToast());

        // the new-entry button: flight, simulator, and the other entries
        Class<?>[] fabScreens = {NewFlightActivity.class, NewSimulatorActivity.class};
        // In the new-entry list, item 0 opens a new flight and item 1 a simulator. Item 2 opens a
        // second list, handled in the next loop.
        for (int i = 0; i < 2; i++) {
            tap(main, R.id.fab);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(fabScreens[i].getName(), started().getComponent().getClassName());
        }
        Class<?>[] otherScreens = {NewPastFlightsSummaryActivity.class, NewPastSimulatorsSummaryActivity.class, NewLicenceActivity.class};
        for (int i = 0; i < 3; i++) {
            tap(main, R.id.fab);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            // Idling lets the second list be shown, so the following lookup returns it instead of
            // the first list.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(otherScreens[i].getName(), started().getComponent().getClassName());
        }

        // the dashboard's shortcuts
        tap(main, R.id.mainStatisticsBox_logbook_view_btn);
        opened(LogBookActivity.class);
        tap(main, R.id.mainStatisticsBox_statistics_view_btn);
        opened(StatisticsActivity.class);
        tap(main, R.id.mainStatisticsBox_hangar_view_btn);
        opened(HangarActivity.class);
        tap(main, R.id.mainStatisticsBox_airports_view_btn);
        opened(AirportsStatisticsActivity.class);
        tap(main, R.id.mainStatisticsBox_currentWeek_view_btn);
        // The flight logged one day ago is expected to be the single flight in the week summary's
        // data.
        WeekSummaryActivity week = next(WeekSummaryActivity.class);
        assertEquals(1, week.getData().getFlights());
        Calendar pastMonth = Calendar.getInstance();
        pastMonth.add(Calendar.MONTH, -1);
        tap(main, R.id.mainStatisticsBox_pastMonth_view_btn);
        Intent month = started();
        assertEquals(MonthSummaryActivity.class.getName(), month.getComponent().getClassName());
        // The MONTH extra holds the Calendar month field one month back, and YEAR is compared as a
        // long, so the activity must receive it as a long.
        assertEquals(pastMonth.get(Calendar.MONTH), month.getExtras().get("MONTH"));
        assertEquals((long) pastMonth.get(Calendar.YEAR), month.getExtras().get("YEAR"));
        // Builds the month summary from the captured intent, so it must get through setup with
        // these extras.
        Robolectric.buildActivity(MonthSummaryActivity.class, month).setup();
        tap(main, R.id.mainStatisticsBox_flightHours_currentYear_clickable);
        YearStatisticsActivity yearStats = next(YearStatisticsActivity.class);
        // The year statistics package is read after the screen is built, so the test waits until
        // it is non-null.
        waitFor(() -> yearStats.getStatisticsPackage() != null);
    }
}
