package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priveno.flightlogbooklite.activities.GetStartedActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.constants.ApplicationConstants;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;

import org.junit.Test;

/** Job 1: the first run builds the airports table and saves the wizard's answers; a later start opens the home screen. */
public class StartTest extends AppTest {

    @Test
    public void firstRunThenLaterStart() throws Exception {
        MainActivity main = firstRun();
        assertTrue(AirportsServiceImpl.getInstance().getAll().size() > ApplicationConstants.assumedAirportTableSize);
        assertEquals("Jane Pilot", PersonalInfoSettings.getInstance().getPilotFullName());
        assertEquals("jane@example.org", PersonalInfoSettings.getInstance().getPilotEmail());
        assertEquals("CZ-ATPL-123", PersonalInfoSettings.getInstance().getPilotLicence());
        assertEquals("Example Air", PersonalInfoSettings.getInstance().getPilotAirline());
        assertEquals("Captain", PersonalInfoSettings.getInstance().getPilotRank());
        main.finish();

        Activity later = launch();
        assertEquals(MainActivity.class, later.getClass());
    }
}
