package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.priveno.flightlogbooklite.activities.GetStartedActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.SplashActivity;
import com.priveno.flightlogbooklite.activities.WelcomeWizardActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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

    /** Creates, starts and resumes the activity that the app started last, and checks its class. */
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    /** SplashActivity from the launcher intent; returns the screen that its timer opens. */
    public static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Class<? extends Activity> screen = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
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
}
