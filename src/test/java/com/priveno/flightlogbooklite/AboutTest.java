/*
 * Robolectric test of the About screen and of the drawer entries that leave the app. It starts
 * from the first-run main activity, opens About through the drawer, and checks the version label,
 * the collapsible contact item and the up arrow. It then selects share, contact and upgrade in
 * turn, reading back each started intent with started(). Because started() consumes intents from a
 * queue, the drawer selections and the started() calls must stay in the same order.
 */
package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.priveno.flightlogbooklite.activities.AboutActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.constants.ApplicationConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Job 17: the About screen and the drawer's outward links (share, contact, upgrade). */
public class AboutTest extends AppTest {

    /** The intent that the last drawer entry started; a chooser is opened to the intent it wraps. */
    static Intent started(String chooserTitle) {
        // getNextStartedActivity removes the oldest intent from the shadow application's queue, so
        // each call consumes exactly one start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null title means the entry started its intent directly, with no chooser around it.
        if (chooserTitle == null) return intent;
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        assertEquals(chooserTitle, intent.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real intent as a Parcelable extra; that inner intent is what the
        // caller checks.
        return intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aboutAndOutwardLinks() throws Exception {
        MainActivity main = firstRun();
        NavigationView nav = main.findViewById(R.id.nav_view);

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_about));
        AboutActivity about = next(AboutActivity.class);
        // Exact text, so any change to the version name needs this expected string updated too.
        assertEquals("Version 1.1.14 LITE", ((TextView) about.findViewById(R.id.about_appVersion)).getText().toString());
        View item = about.findViewById(R.id.about_contactUs);
        View body = item.findViewById(R.id.aboutList_item_description);
        assertEquals("Contact us", ((TextView) item.findViewById(R.id.aboutList_item_title)).getText().toString());
        // The description starts collapsed, and each click on the clickable part toggles it, so
        // two clicks bring it back to GONE.
        assertEquals(View.GONE, body.getVisibility());
        item.findViewById(R.id.aboutList_item_clickablePart).performClick();
        assertEquals(View.VISIBLE, body.getVisibility());
        item.findViewById(R.id.aboutList_item_clickablePart).performClick();
        assertEquals(View.GONE, body.getVisibility());
        // the up arrow closes the screen; other items are left unhandled
        assertEquals(false, about.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
        assertEquals(true, about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // isFinishing is true once finish has been called, which shows the home item closed the
        // screen rather than only returning true.
        assertTrue(about.isFinishing());

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        Intent share = started("Share via");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Flight Logbook Lite", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The store link is built from BuildConfig.APPLICATION_ID, so the assertion holds for any
        // application id.
        assertEquals("Log your flights with Flight Logbook Lite: https://play.google.com/store/apps/details?id="
                + BuildConfig.APPLICATION_ID, share.getStringExtra(Intent.EXTRA_TEXT));

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_contact));
        Intent contact = started("Send email…");
        assertEquals(Intent.ACTION_SEND, contact.getAction());
        // The message/rfc822 type limits the chooser to apps that send email.
        assertEquals("message/rfc822", contact.getType());
        // Only the first recipient of the EXTRA_EMAIL array is checked.
        assertEquals(ApplicationConstants.CONTACT_US_EMAIL_ADDRESS, contact.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_upgrade));
        // The upgrade entry starts its intent directly, so no chooser title is checked.
        Intent upgrade = started(null);
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        // Only the market scheme and the details host are asserted, not the query that follows
        // them.
        assertEquals("market", upgrade.getData().getScheme());
        assertEquals("details", upgrade.getData().getHost());
    }
}
