/*
 * Tests the drawer's Excel report from start to finish. After firstRun(), flights and simulator
 * sessions are logged through the services. report() then confirms the dialog, checks the share
 * intent and opens the workbook behind its content URI. Each sheet's cells are compared with
 * totals worked out from the logged data. The second test covers an empty logbook, a cancelled
 * dialog and a logbook holding one simulator session.
 */
package com.priveno.flightlogbooklite;

import static com.priveno.flightlogbooklite.PrintTest.chooser;
import static com.priveno.flightlogbooklite.PrintTest.workbook;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.utils.Converter;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Job 15: the drawer's Excel report writes the statistics workbook and hands it on through the FileProvider. */
public class ExcelReportTest extends AppTest {


    @Test
    public void excelReportOfLoggedFlights() throws Exception {
        MainActivity main = firstRun();
        // The last two full years keep every logged date in the past, whatever today is, and give
        // the yearly sheet two years.
        int y1 = Calendar.getInstance().get(Calendar.YEAR) - 1;
        int y2 = y1 - 1;
        long a320 = model("A320", "Airbus A320", true);
        long okabc = aircraft(a320, "OK-ABC", null);
        long c172 = model("C172", "Cessna 172", false);
        long okxyz = aircraft(c172, "OK-XYZ", null);
        // Worked totals: flights of 60, 120 and 110 minutes make 290 = 04:50 over 3 flights. The
        // 60-minute C172 flight is the only single-pilot one, so multi-pilot time is 230 = 03:50.
        // The 90-minute session counts only as simulator time, 01:30.
        Event first = flight(date(y2, Calendar.MARCH, 3), "LKPR", "LFPG", 480, 60, c172, okxyz, false, false, true, "", 1, 0, 0, 0, "");
        simulator(date(y2, Calendar.APRIL, 4), 90, "A320 FFS", "");
        flight(date(y1, Calendar.JUNE, 5), "LKPR", "EGLL", 480, 120, a320, okabc, true, true, true, "", 1, 0, 0, 0, "");
        Event last = flight(date(y1, Calendar.AUGUST, 3), "EGLL", "LKPR", 480, 110, a320, okabc, true, true, true, "", 1, 0, 0, 0, "");

        Workbook wb = report(main);
        // Every sheet carries the same letterhead and pilot rows, filled from the wizard answers
        // given in firstRun().
        assertEquals(5, wb.getNumberOfSheets());
        String[] names = {"Summary", "Yearly view", "Routes", "Aircraft usage", "Airports flown"};
        for (int i = 0; i < 5; i++) {
            Sheet s = wb.getSheetAt(i);
            assertEquals(names[i], s.getSheetName());
            assertEquals("Flight Logbook", text(s, 0, 1)); // letterhead, beside the logo
            assertEquals("STATISTICS SUMMARY", text(s, 4, 1));
            assertEquals(names[i] + " tab", text(s, 5, 1));
            assertEquals("Jane Pilot - CZ-ATPL-123", text(s, 9, 0));
            assertEquals("Captain at Example Air", text(s, 10, 0));
        }
        // The workbook stores a single picture, although each of the five sheets shows the logo.
        assertEquals(1, wb.getAllPictures().size());

        Sheet summary = wb.getSheet("Summary");
        assertEquals("Entries from: " + Converter.dateToJeppesenFormat(first.getLogDate()) + " to "
                + Converter.dateToJeppesenFormat(last.getLogDate()), text(summary, 12, 0));
        assertEquals("04:50", text(summary, 16, 1));
        assertEquals("3", text(summary, 17, 1));
        assertEquals("01:30", text(summary, 16, 4));
        assertEquals("1", text(summary, 17, 4));
        assertEquals("01:00", text(summary, 19, 1)); // single pilot
        assertEquals("03:50", text(summary, 20, 1)); // multi pilot
        assertEquals("3", text(summary, 30, 1)); // takeoffs

        Sheet years = wb.getSheet("Yearly view");
        // Each year takes a header row, twelve month rows indexed by Calendar's 0-based month, and
        // a total row. So y2 spans rows 17 to 30 and y1 rows 31 to 44; March of y2 is row 20 and
        // June of y1 is row 37.
        assertEquals("Yearly summary from: " + y2 + " to " + y1, text(years, 12, 0));
        assertEquals("Years of statistics: 2", text(years, 13, 0));
        assertEquals("YEAR " + y2, text(years, 17, 0)); // oldest year first
        assertEquals("01:00", text(years, 18 + Calendar.MARCH, 1));
        assertEquals("Total " + y2, text(years, 30, 0));
        // The April simulator session is left out, so the total equals the single 01:00 flight.
        assertEquals("01:00", text(years, 30, 1));
        assertEquals("YEAR " + y1, text(years, 31, 0));
        assertEquals("02:00", text(years, 32 + Calendar.JUNE, 1));
        // Column 2 counts flights: one in August, and two in y1's total.
        assertEquals("1", text(years, 32 + Calendar.AUGUST, 2));
        assertEquals("Total " + y1, text(years, 44, 0));
        assertEquals("03:50", text(years, 44, 1));
        assertEquals("2", text(years, 44, 2));

        Sheet routes = wb.getSheet("Routes");
        assertEquals("Total Routes: 2", text(routes, 13, 0));
        // Both directions pair into one route named by IATA codes, holding the two A320 flights:
        // 120 + 110 = 03:50.
        assertEquals("PRG-LHR / LHR-PRG", text(routes, 18, 0)); // longest first
        assertEquals("2", text(routes, 18, 3));
        assertEquals("03:50", text(routes, 18, 6));
        assertEquals("PRG-CDG / CDG-PRG", text(routes, 19, 0));

        Sheet aircraft = wb.getSheet("Aircraft usage");
        assertEquals("Total Aircraft: 2", text(aircraft, 13, 0));
        assertEquals("Aircraft Types: 2", text(aircraft, 14, 0));
        assertEquals("Airbus A320", text(aircraft, 17, 0)); // most used first
        assertEquals("03:50", text(aircraft, 17, 3));
        // The A320 was last flown on the August flight.
        assertEquals(Converter.dateToJeppesenFormat(last.getLogDate()), text(aircraft, 17, 4));
        assertEquals("C172", text(aircraft, 18, 1));
        assertEquals("REGISTRATION", text(aircraft, 21, 0));

        Sheet airports = wb.getSheet("Airports flown");
        assertEquals("Total Airports: 3", text(airports, 13, 0));
        assertEquals("Countries: 3", text(airports, 14, 0));
        // Airport row order is not asserted, so the Prague row is found by its ICAO in column 3.
        int prague = 17;
        while (!"LKPR".equals(text(airports, prague, 3))) prague++;
        assertEquals("Prague, Václav Havel Airport Prague", text(airports, prague, 0));
        // The values 2 and 1 match LKPR being the departure of two flights and the arrival of one.
        assertEquals("2", text(airports, prague, 4));
        assertEquals("1", text(airports, prague, 5));
        // Rows 17 to 19 hold the three airports, and nothing follows them.
        assertEquals(19, airports.getLastRowNum());
    }

    /** Nothing logged: a message and no dialog; a logbook of one simulator session still gives a report. */
    @Test
    public void emptyAndSimulatorOnlyLogbooks() throws Exception {
        MainActivity main = firstRun();
        // The permission is granted first, so the empty logbook alone decides that no dialog
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        drawer(main, R.id.nav_excelreports);
        assertEquals(main.getString(R.string.message_noStatistics), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        // 75 minutes, which reads 01:15 in the summary below.
        simulator(date(Calendar.getInstance().get(Calendar.YEAR) - 1, Calendar.MAY, 2), 75, "A320 FFS", "");
        drawer(main, R.id.nav_excelreports);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling must start no activity, so no chooser follows.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Workbook wb = report(main);
        // Flight time is 00:00 because only simulator time exists, yet every sheet is still
        // written.
        assertEquals("00:00", text(wb.getSheet("Summary"), 16, 1));
        assertEquals("01:15", text(wb.getSheet("Summary"), 16, 4));
        assertEquals("Years of statistics: 1", text(wb.getSheet("Yearly view"), 13, 0));
        assertEquals("Total Routes: 0", text(wb.getSheet("Routes"), 13, 0));
        assertEquals("Total Airports: 0", text(wb.getSheet("Airports flown"), 13, 0));
    }

    /** Drawer -> report dialog -> generate; returns the workbook that the chooser's stream resolves to. */
    private static Workbook report(MainActivity main) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        drawer(main, R.id.nav_excelreports);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dialogTitle_createExcelReport), shadowOf(dialog).getTitle().toString());
        // Confirming the dialog writes the file. The intent that chooser() returns is then checked
        // for its type, subject, recipient and stream.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent send = chooser();
        assertEquals("application/vnd.ms-excel", send.getType());
        assertEquals("Flight Logbook, Statistics report - Jane Pilot", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("jane@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is handed on as a content URI under the FileProvider's documents path, which
        // rests on FileProvider roots from this test's Application.
        assertEquals("content://com.priveno.flightlogbooklite.fileprovider/documents/StatisticsReport.xls", uri.toString());
        // Without this read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return workbook(uri);
    }

    /**
     * Fixing the time at noon keeps the logged day the same under any time zone offset of less
     * than twelve hours.
     */
    private static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, 12, 0, 0);
        return c;
    }
}
