package com.priveno.flightlogbooklite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.priveno.flightlogbooklite.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): starts the app under Robolectric as Android does,
 * SplashActivity from the launcher intent, lets its timer run, follows each activity that it starts and prints
 * which screen is showing.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("Showing: " + activity.getClass().getSimpleName() + " - " + activity.getTitle());
            Intent[] started = new Intent[1];
            long end = System.currentTimeMillis() + (screen == SplashActivity.class ? 10000 : 1000);
            waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    || System.currentTimeMillis() > end);
            intent = started[0];
        }
    }
}
