/*
 * Drives the app's start-up under Robolectric. firstRunThenLaterStart goes through the shared
 * firstRun helper, checks the airports table and the pilot details the wizard saved, then launches
 * again and expects MainActivity at once. homeBasePickedInTheWizard walks the welcome wizard step
 * by step. It uses pick to choose a home base from the autocomplete drop-down, cancels that choice
 * once and picks again by ICAO code. It then checks the stored base and the navigation header.
 * Settings are read through singletons after the wizard finishes.
 */
package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.activities.GetStartedActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.WelcomeWizardActivity;
import com.priveno.flightlogbooklite.constants.ApplicationConstants;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;

import org.junit.Test;

/** Job 1: the first run builds the airports table and saves the wizard's answers; a later start opens the home screen. */
public class StartTest extends AppTest {

    @Test
    public void firstRunThenLaterStart() throws Exception {
        MainActivity main = firstRun();
        // More rows than the assumed table size shows that the full airport list was loaded, not a
        // partial or empty table.
        assertTrue(AirportsServiceImpl.getInstance().getAll().size() > ApplicationConstants.assumedAirportTableSize);
        // AirportsUpdater's integration is applied on top of assets/airports.txt
        assertEquals("El Berriel", AirportsServiceImpl.getInstance().getByIcao("GCLB").getName());
        // An IATA lookup returns the record that holds that code, so SXF resolves to the entry the
        // updater supplied.
        assertEquals("XX22", AirportsServiceImpl.getInstance().getByIata("SXF").getIcao());
        // These values come from the first-run wizard; here the licence is set, unlike in
        // homeBasePickedInTheWizard, where it stays null.
        assertEquals("Jane Pilot", PersonalInfoSettings.getInstance().getPilotFullName());
        assertEquals("jane@example.org", PersonalInfoSettings.getInstance().getPilotEmail());
        assertEquals("CZ-ATPL-123", PersonalInfoSettings.getInstance().getPilotLicence());
        assertEquals("Example Air", PersonalInfoSettings.getInstance().getPilotAirline());
        assertEquals("Captain", PersonalInfoSettings.getInstance().getPilotRank());
        main.finish();

        // A second start, with the wizard's data already saved, must skip GetStartedActivity and
        // land on MainActivity.
        Activity later = launch();
        assertEquals(MainActivity.class, later.getClass());
    }

    /** Types a search text into the home-base box and picks the first suggestion from its drop-down. */
    static void pick(WelcomeWizardActivity wizard, String text) {
        AutoCompleteTextView search = wizard.findViewById(R.id.welcomeWizard_homeBase);
        type(wizard, R.id.welcomeWizard_homeBase, text);
        // Idling the main looper runs the work posted by typing, so showDropDown has suggestions
        // to show; the later idles do the same after each step.
        shadowOf(Looper.getMainLooper()).idle();
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting row 0 and calling performCompletion acts like tapping the first suggestion,
        // which fires the list's item-click handling.
        search.setListSelection(0);
        search.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeBasePickedInTheWizard() throws Exception {
        // On a fresh start the first activity is GetStartedActivity, hence the cast.
        GetStartedActivity getStarted = (GetStartedActivity) launch();
        tap(getStarted, R.id.getStarted_btn);
        WelcomeWizardActivity wizard = next(WelcomeWizardActivity.class);
        type(wizard, R.id.welcomeWizard_pilotName, "Jane Pilot");
        tap(wizard, R.id.welcomeWizard_continueBtnOne);
        AutoCompleteTextView search = wizard.findViewById(R.id.welcomeWizard_homeBase);
        type(wizard, R.id.welcomeWizard_homeBase, "Pr");
        // Right after typing "Pr", and before the looper is idled, the adapter holds no
        // suggestions.
        assertEquals(0, search.getAdapter().getCount());
        pick(wizard, "Prague");
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.wizard_homeBasePanel).getVisibility());
        // the panel's cancel drops the choice; the user picks it again
        tap(wizard, R.id.airportPanelSmall_cancel);
        assertEquals("", search.getText().toString());
        // The second pick searches by ICAO code instead of by name and must end on the same
        // airport, as the stored base shows.
        pick(wizard, "LKPR");
        tap(wizard, R.id.welcomeWizard_continueBtnTwo);
        tap(wizard, R.id.welcomeWizard_continueBtnThree);
        tap(wizard, R.id.welcomeWizard_doneBtn);
        MainActivity main = next(MainActivity.class);
        assertEquals("LKPR", PersonalInfoSettings.getInstance().getPilotBase().getIcao());
        // No licence was typed in this wizard run, so none is stored.
        assertNull(PersonalInfoSettings.getInstance().getPilotLicence());
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header shows the base as its IATA code, a dash and the airport name.
        assertEquals("PRG - Prague", ((TextView) header.findViewById(R.id.navHeader_base)).getText().toString());
    }
}
