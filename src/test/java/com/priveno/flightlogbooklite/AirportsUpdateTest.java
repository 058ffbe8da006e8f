/*
 * Tests the main screen's check-updates menu from start to finish. A child Java process serves a
 * three-row airports file on port 443, the menu action is clicked, and the result dialog and the
 * stored airports are checked. Only airports whose ICAO is not yet stored are listed and saved,
 * and a repeat check lists none. Once the server process is stopped, the same action ends in a
 * failure toast.
 */
package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Job 16: the check-updates menu downloads new airports over HTTPS from the stand-in server of stubs/
 * (the JVM's hosts file maps the update host to this machine) and stores those whose ICAO is new.
 */
public class AirportsUpdateTest extends AppTest {

    @Test
    public void checkUpdatesStoresNewAirportsOnly() throws Exception {
        MainActivity main = firstRun();
        // The rows are comma-separated with quoted text and \N for a missing value; the LKPR row
        // repeats an airport already stored after firstRun().
        File airports = File.createTempFile("airports", ".txt");
        Files.write(airports.toPath(), Arrays.asList(
                "12001,\"Test Field North\",\"Ahmedabad\",\"India\",\\N,\"XXTA\",23.07,72.63,189,5.5,\"N\",\"Asia/Kolkata\"",
                "12002,\"Sample Strip\",\"Brno\",\"Czech Republic\",\"XTB\",\"XXTB\",49.15,16.69,778,1,\"E\",\"Europe/Prague\"",
                "1587,\"Vaclav Havel Airport Prague\",\"Prague\",\"Czech Republic\",\"PRG\",\"LKPR\",50.1008,14.26,1247,1,\"E\",\"Europe/Prague\""));
        // Runs the single-file source program with the file path and port as arguments; its errors
        // are merged into the output stream that is read below.
        Process server = new ProcessBuilder("java", "stubs/AirportsUpdateServer.java", airports.getPath(), "443")
                .redirectErrorStream(true).start();
        try {
            // readNBytes blocks until 30 bytes arrive, so the menu is clicked only after the
            // server has printed its opening line.
            assertTrue(new String(server.getInputStream().readNBytes(30)).startsWith("airports update stand-in"));

            AlertDialog result = checkUpdates(main);
            String listed = ((TextView) result.findViewById(R.id.modal_airportupdate_results)).getText().toString();
            // LKPR is absent because its ICAO is already stored; XXTA has no IATA part because its
            // row gives \N.
            assertEquals("XXTA   Test Field North\nXXTB/XTB   Sample Strip\n", listed);
            Airport stored = AirportsServiceImpl.getInstance().getByIcao("XXTA");
            assertEquals("Ahmedabad", stored.getCity());
            // A \N in the IATA field is stored as null, not as text.
            assertNull(stored.getIata());
            assertEquals(5.5f, stored.getTimezone(), 0f);
            // The accented name that was already stored survives, so the file's plain spelling did
            // not overwrite it.
            assertEquals("Václav Havel Airport Prague", AirportsServiceImpl.getInstance().getByIcao("LKPR").getName());

            // a second check finds nothing new
            assertEquals(main.getString(R.string.message_airportsUpdate_noResults),
                    shadowOf(checkUpdates(main)).getMessage().toString());
        } finally {
            // The server is stopped and awaited for up to 10 seconds before the failure case, so
            // the next request finds nothing listening.
            server.destroy();
            server.waitFor(10, TimeUnit.SECONDS);
        }

        // with the server down the check reports its failure
        ShadowToast.reset();
        // Clicked directly rather than through checkUpdates(), because a failure gives a toast and
        // no result dialog; the reset above ensures an earlier toast is not read.
        shadowOf(main).clickMenuItem(R.id.action_checkupdates);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.message_airportsUpdate_installFail), ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog checkUpdates(MainActivity main) throws Exception {
        // The previous dialog is kept so that only a dialog shown by this click counts.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(main).clickMenuItem(R.id.action_checkupdates);
        // ProgressDialog is itself an AlertDialog, so it is skipped and the wait lasts until the
        // result dialog appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
