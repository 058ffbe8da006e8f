/*
 * Shows the splash layout with a version label, waits up to splashTime milliseconds on a
 * background thread, then closes itself and opens one next screen. The choice is made after the
 * wait. An airport table no bigger than ApplicationConstants.assumedAirportTableSize leads to
 * GetStartedActivity; otherwise an unshown welcome wizard leads to WelcomeWizardActivity;
 * otherwise MainActivity opens. onDestroy clears the active flag, which ends the wait early and
 * stops any next screen from opening.
 */
package com.priveno.flightlogbooklite.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.constants.ApplicationConstants;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.SystemSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

public class SplashActivity extends Activity {
	/**
	 * Volatile so the timer thread sees the write made by onDestroy on the main thread.
	 */
	private volatile boolean active = true;
	private int splashTime = 2500;

	private Intent getStartedActivity;
	private Intent mainActivity;
	private Intent wizardActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs first in onCreate, ahead of the settings and service calls below.
		ApplicationContext.getInstance().init();

		setContentView(R.layout.activity_splash);

		TextView versionTv = (TextView)findViewById(R.id.splash_appVersion);
		versionTv.setText(getString(R.string.label_about_subtitle_two) + " 1.1.14 LITE");

		mainActivity = new Intent(SplashActivity.this, MainActivity.class);
		getStartedActivity = new Intent(SplashActivity.this, GetStartedActivity.class);
		wizardActivity = new Intent(SplashActivity.this, WelcomeWizardActivity.class);
		
		final Thread splashTimer = new Thread() {
			public void run() {
				int waited = 0;

				try {
					// Sleeps in 100 ms steps. With 2500 that is 25 steps, about 2.5 seconds,
					// unless active turns false first.
					while (active && (waited < splashTime)) {
						sleep(100);
						if (active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					/* do nothing */
				} finally {
					// The finally block also runs if the sleep is interrupted, so a screen is
					// still chosen.
					boolean wizardShowed = SystemSettings.getInstance().isWelcomeWizardShowed();
					boolean emptyDb = AirportsServiceImpl.getInstance().getAll().size() <= ApplicationConstants.assumedAirportTableSize;
					finish();
					if (!active) {
						// the splash was destroyed during the delay; the next screen is not opened here
					} else if (emptyDb) {
						startActivity(getStartedActivity);
					} else if (!wizardShowed) {
						startActivity(wizardActivity);
					} else {
						startActivity(mainActivity);
					}

				}
			}
		};

		// Counted on every creation of the splash, before the timer starts.
		SystemSettings.getInstance().incrementAppExecutionsCount();

		splashTimer.start();
	}

	@Override
	protected void onDestroy() {
		active = false;
		super.onDestroy();
	}
}
