package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.activities.GetStartedActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.SplashActivity;
import com.priveno.flightlogbooklite.activities.WelcomeWizardActivity;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * Base of the tests: starts the app as Android does (SplashActivity from the launcher intent, the
 * Application first) and follows the activities it starts, tapping through screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final String[] SINGLETONS = {"dao.AcModelsDaoImpl", "dao.AircraftsDaoImpl", "dao.AirportsDaoImpl",
            "dao.EventsDaoImpl", "dao.LastDaysEventsDaoImpl", "dao.LicencesDaoImpl", "dao.StatisticsDaoImpl",
            "dao.UsedAirportsDaoImpl", "services.AcModelsServiceImpl", "services.AircraftsServiceImpl",
            "services.AirportsServiceImpl", "services.EventsServiceImpl", "services.LastDaysEventsServiceImpl",
            "services.LicencesServiceImpl", "services.RouteServiceImpl", "services.StatisticsServiceImpl",
            "services.UsedAirportsServiceImpl", "settings.AppearanceSettings", "settings.PersonalInfoSettings",
            "settings.PopupDisplaySettings", "settings.SystemSettings", "system.ApplicationContext"};

    /** The app's singletons outlive one test's Application: each test starts without them. */
    @Before
    public void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            java.lang.reflect.Field field = Class.forName("com.priveno.flightlogbooklite." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // so does FileProvider's cache of the paths that it shares, under the old Application's files
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Runs the main looper until the condition holds (background tasks post their results to it); its clock
     * moves on with real time, so that delayed messages (timers) come due.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 180000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** The intent of the activity that the app started last (the screen itself is not built). */
    public static Intent started() throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Creates, starts and resumes the activity that the app started last, and checks its class. */
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        return nextController(expected).get();
    }

    /** As next(), but returns the controller so the screen can be resumed again later. */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> expected) throws Exception {
        Intent intent = started();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** SplashActivity from the launcher intent; returns the screen that its timer opens. */
    public static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent intent = started();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a TextView inside the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a TextView of the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A string resource of the app. */
    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The row that a list adapter draws at a position. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens a drawer entry of the home screen. */
    public static void drawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new install: the airports table is built, the welcome wizard is filled in; ends on MainActivity. */
    public static MainActivity firstRun() throws Exception {
        GetStartedActivity getStarted = (GetStartedActivity) launch();
        tap(getStarted, R.id.getStarted_btn);
        WelcomeWizardActivity wizard = next(WelcomeWizardActivity.class);
        ViewPager pager = wizard.findViewById(R.id.welcomeWizard_viewPager);
        type(wizard, R.id.welcomeWizard_pilotName, "Jane Pilot");
        type(wizard, R.id.welcomeWizard_pilotEmail, "jane@example.org");
        tap(wizard, R.id.welcomeWizard_continueBtnOne);
        type(wizard, R.id.welcomeWizard_licenceNumber, "CZ-ATPL-123");
        tap(wizard, R.id.welcomeWizard_continueBtnTwo);
        type(wizard, R.id.welcomeWizard_pilotCompany, "Example Air");
        type(wizard, R.id.welcomeWizard_pilotRank, "Captain");
        tap(wizard, R.id.welcomeWizard_continueBtnThree);
        assertEquals(3, pager.getCurrentItem());
        tap(wizard, R.id.welcomeWizard_doneBtn);
        return next(MainActivity.class);
    }

    /** A day counted back from today. */
    public static Calendar daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -days);
        return cal;
    }

    /** Creates a model with an aircraft (no name) for each registration through the services; returns the model id. */
    public static long model(String code, String name, boolean multiEngine, String... registrations) {
        AcModel model = new AcModel();
        model.setCode(code);
        model.setFullName(name);
        model.setMultiEngine(multiEngine);
        long id = AcModelsServiceImpl.getInstance().create(model);
        for (String registration : registrations) aircraft(id, registration, null);
        return id;
    }

    /** Creates an aircraft of the model through the service; returns its id. */
    public static long aircraft(long modelId, String registration, String name) {
        Aircraft aircraft = new Aircraft();
        aircraft.setModelId("" + modelId);
        aircraft.setRegistration(registration);
        aircraft.setName(name);
        return AircraftsServiceImpl.getInstance().create(aircraft);
    }

    /**
     * A flight logged through the app's service, as NewFlightActivity builds it: each time category takes the whole
     * length or none (multi- or single-engine, multi- or single-pilot, PIC or co-pilot); landings as take-offs.
     */
    public static Event flight(Calendar day, String dep, String arr, long depTime, long length, long modelId,
                               long aircraftId, boolean multiEngine, boolean multiPilot, boolean pic, String namePic,
                               int takeoffsDay, int takeoffsNight, long night, long ifr, String remarks) {
        Event e = new Event();
        e.setType(0);
        e.setLogDate(day.getTimeInMillis());
        e.setDepPlace(dep);
        e.setArrPlace(arr);
        e.setDepTime(depTime);
        e.setArrTime((depTime + length) % 1440);
        e.setLength(length);
        e.setAcModelId(modelId);
        e.setAircraftId(aircraftId);
        e.setMultiEngineTime(multiEngine ? length : 0L);
        e.setSingleEngineTime(multiEngine ? 0L : length);
        e.setMultiPilotTime(multiPilot ? length : 0L);
        e.setSinglePilotTime(multiPilot ? 0L : length);
        e.setPicTime(pic ? length : 0L);
        e.setCoPilotTime(pic ? 0L : length);
        e.setNightTime(night);
        e.setIfrTime(ifr);
        e.setNamePic(namePic);
        e.setTakeoffDay(takeoffsDay);
        e.setTakeoffNight(takeoffsNight);
        e.setLandingDay(takeoffsDay);
        e.setLandingNight(takeoffsNight);
        e.setRemarks(remarks);
        assertTrue(EventsServiceImpl.getInstance().create(e));
        return e;
    }

    /** A simulator session logged through the app's service, from 10:00. */
    public static Event simulator(Calendar day, long length, String type, String remarks) {
        Event e = new Event();
        e.setType(1);
        e.setLogDate(day.getTimeInMillis());
        e.setDepTime(600L);
        e.setLength(length);
        e.setSyntheticType(type);
        e.setRemarks(remarks);
        assertTrue(EventsServiceImpl.getInstance().create(e));
        return e;
    }

    /** The text of a report cell ("" for none); numbers as whole numbers. */
    public static String text(Sheet s, int row, int col) {
        if (s.getRow(row) == null || s.getRow(row).getCell(col) == null) return "";
        Cell c = s.getRow(row).getCell(col);
        return c.getCellTypeEnum() == org.apache.poi.ss.usermodel.CellType.NUMERIC ? "" + (long) c.getNumericCellValue() : c.getStringCellValue();
    }
}
