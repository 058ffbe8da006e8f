package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.PrintLogbookWizardActivity;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.utils.Converter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;

/** Job 14: the print wizard writes the .xls logbook of the chosen dates and hands it on through the FileProvider. */
public class PrintTest extends AppTest {

    /** Wizard with a date range, cover, pilot info, single-pilot times and the totals before the range. */
    @Test
    public void printLogbookOfDateRange() throws Exception {
        MainActivity main = firstRun();
        long a320 = model("A320", "Airbus A320", true);
        long okabc = aircraft(a320, "OK-ABC", null);
        long c172 = model("C172", "Cessna 172", false);
        long okxyz = aircraft(c172, "OK-XYZ", null);
        flight(daysAgo(400), "LKPR", "EGLL", 480, 120, a320, okabc, true, true, false, "Smith", 1, 0, 0, 0, "");
        flight(daysAgo(40), "EGLL", "LKPR", 600, 110, a320, okabc, true, true, false, "Smith", 1, 0, 0, 0, "");
        Event inRange = flight(daysAgo(20), "LKPR", "LFPG", 420, 60, c172, okxyz, false, false, true, "", 1, 0, 0, 0, "");
        simulator(daysAgo(15), 90, "A320 FFS", "");
        Event last = flight(daysAgo(10), "LFPG", "LKPR", 540, 45, c172, okxyz, false, false, true, "", 1, 0, 0, 0, "");

        PrintLogbookWizardActivity wizard = openWizard(main);
        tap(wizard, R.id.printlogbookWizard_getStartedBtn);
        ((RadioGroup) wizard.findViewById(R.id.printlogbookWizard_dateFilter_radio)).check(R.id.printlogbookWizard_dateFilter_dateFilter);
        pickDate(wizard, R.id.printlogbookWizard_dateFilter_startDate_btn, 30);
        tap(wizard, R.id.printlogbookWizard_dateFilter_previousDateCheckbox);
        tap(wizard, R.id.printlogbookWizard_dates_nextBtn);
        tap(wizard, R.id.printlogbookWizard_format_nextBtn);
        tap(wizard, R.id.printlogbookWizard_custom_addCover);
        tap(wizard, R.id.printlogbookWizard_custom_includePilotInfo);
        tap(wizard, R.id.printlogbookWizard_custom_singlePilotTime);
        tap(wizard, R.id.printlogbookWizard_custom_nextBtn);
        assertEquals(4, ((ViewPager) wizard.findViewById(R.id.printlogbookWizard_viewPager)).getCurrentItem());
        tap(wizard, R.id.printlogbookWizard_printBtn);

        Intent send = chooser();
        assertTrue(wizard.isFinishing());
        assertEquals("application/vnd.ms-excel", send.getType());
        assertEquals("Flight Logbook - Jane Pilot", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("jane@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.priveno.flightlogbooklite.fileprovider/documents/flightLogBook.xls", uri.toString());
        assertTrue(new File(wizard.getFilesDir(), "documents/flightLogBook.xls").exists());
        Sheet s = read(uri);

        // cover: holder and the range of the printed entries
        assertEquals("FLIGHT LOGBOOK", text(s, 7, 6));
        assertEquals("Jane Pilot - CZ-ATPL-123", text(s, 7, 27));
        assertEquals("Captain at Example Air", text(s, 8, 27));
        assertEquals(Converter.dateToJeppesenFormat(inRange.getLogDate()), text(s, 11, 27));
        assertEquals(Converter.dateToJeppesenFormat(last.getLogDate()), text(s, 12, 27));
        assertEquals(1, s.getWorkbook().getAllPictures().size());

        // page 1 follows the cover (rows 28-55): only the three entries of the last 30 days, oldest first
        assertEquals("DATE\n(dd/mm/yy)", text(s, 29, 0));
        assertEquals(Converter.dateToJeppesenFormat(inRange.getLogDate()), text(s, 32, 0));
        assertEquals("PRG", text(s, 32, 1));
        assertEquals("07:00", text(s, 32, 2));
        assertEquals("CDG", text(s, 32, 3));
        assertEquals("08:00", text(s, 32, 4));
        assertEquals("C172", text(s, 32, 5));
        assertEquals("OK-XYZ", text(s, 32, 6));
        assertEquals("1", text(s, 32, 7)); // single-pilot SE time as figures
        assertEquals("00", text(s, 32, 8));
        assertEquals("", text(s, 32, 11));
        assertEquals("A320 FFS", text(s, 33, 35));
        assertEquals("1", text(s, 33, 36));
        assertEquals("30", text(s, 33, 37));
        assertEquals("0", text(s, 34, 7));
        assertEquals("45", text(s, 34, 8));
        assertEquals("", text(s, 35, 0));
        assertEquals(BorderStyle.THIN, s.getRow(32).getCell(5).getCellStyle().getBorderBottomEnum());
        for (int row = 28; row <= 52; row++) { // every style the page asks for exists (a missing one leaves the default, 15)
            for (int col = row == 51 ? 7 : 0; col <= 38; col++) { // the previous-totals label cell alone spans 0-6
                if (col != 20 && col != 21) assertTrue(row + "/" + col, s.getRow(row).getCell(col) != null && s.getRow(row).getCell(col).getCellStyle().getIndex() != 15);
            }
        }

        // footer: this page, the flights before the range, and both together
        assertEquals("TOTAL THIS PAGE", text(s, 50, 0));
        assertTime(s, 50, 13, "1", "45");
        assertTime(s, 50, 7, "1", "45");
        assertTime(s, 50, 36, "1", "30");
        assertTime(s, 51, 13, "3", "50");
        assertTime(s, 51, 11, "3", "50");
        assertTime(s, 52, 13, "5", "35");
        assertTime(s, 52, 11, "3", "50");
        assertTime(s, 52, 36, "1", "30");
        assertEquals("1A", text(s, 53, 0));
        assertEquals("1B", text(s, 53, 38));
        assertEquals(55, s.getLastRowNum());
    }

    /**
     * All flights on two pages (18 entries a page) with the past totals carried in; then a range picked the wrong
     * way round (start after end) prints the same days, and without carried totals the previous row stays empty.
     */
    @Test
    public void pagesTotalsAndSwappedDates() throws Exception {
        MainActivity main = firstRun();
        long c172 = model("C172", "Cessna 172", false);
        long okxyz = aircraft(c172, "OK-XYZ", null);
        long a320 = model("A320", "Airbus A320", true);
        long okabc = aircraft(a320, "OK-ABC", null);
        Event past = new Event();
        past.setType(3);
        past.setLength(6000L);
        past.setMultiPilotTime(6000L);
        past.setPicTime(1000L);
        past.setTakeoffDay(50);
        past.setLandingDay(50);
        assertTrue(EventsServiceImpl.getInstance().create(past));
        for (int i = 0; i < 18; i++) {
            flight(daysAgo(60 - i), "LKPR", "LFPG", 420, 60, c172, okxyz, false, false, true, "", 1, 0, 0, 0, "");
        }
        flight(daysAgo(5), "LFPG", "LKPR", 600, 90, a320, okabc, true, true, false, "Smith", 1, 0, 0, 0, "");

        // all flights, no cover, no pilot info, single-pilot time as check marks
        PrintLogbookWizardActivity wizard = openWizard(main);
        tap(wizard, R.id.printlogbookWizard_getStartedBtn);
        tap(wizard, R.id.printlogbookWizard_dates_nextBtn);
        tap(wizard, R.id.printlogbookWizard_format_nextBtn);
        tap(wizard, R.id.printlogbookWizard_custom_nextBtn);
        tap(wizard, R.id.printlogbookWizard_printBtn);
        Intent send = chooser();
        Sheet s = read(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("DATE\n(dd/mm/yy)", text(s, 1, 0));
        assertEquals("SE", text(s, 3, 7));
        assertEquals("\u2713", text(s, 4, 7));
        assertEquals("", text(s, 4, 8));
        assertEquals("PRG", text(s, 4, 1));
        assertTime(s, 22, 13, "18", "00");
        assertEquals("", text(s, 22, 7));
        assertTime(s, 23, 13, "100", "00"); // the past totals open the logbook
        assertTime(s, 23, 11, "100", "00");
        assertEquals(50.0, s.getRow(23).getCell(16).getNumericCellValue(), 0);
        assertTime(s, 24, 13, "118", "00");
        assertEquals(68.0, s.getRow(24).getCell(16).getNumericCellValue(), 0);
        assertEquals("1A", text(s, 25, 0));
        assertEquals("Smith", text(s, 32, 15)); // page 2
        assertEquals("", text(s, 32, 8));
        assertTime(s, 32, 11, "1", "30");
        assertTime(s, 50, 13, "1", "30");
        assertTime(s, 51, 13, "118", "00");
        assertTime(s, 52, 13, "119", "30");
        assertTime(s, 52, 26, "34", "40");
        assertEquals("2A", text(s, 53, 0));

        // start picked after the end: the range still runs from the earlier day to the later one
        wizard = openWizard(main);
        tap(wizard, R.id.printlogbookWizard_getStartedBtn);
        ((RadioGroup) wizard.findViewById(R.id.printlogbookWizard_dateFilter_radio)).check(R.id.printlogbookWizard_dateFilter_dateFilter);
        pickDate(wizard, R.id.printlogbookWizard_dateFilter_startDate_btn, 5);
        pickDate(wizard, R.id.printlogbookWizard_dateFilter_endDate_btn, 44);
        assertFalse(((CheckBox) wizard.findViewById(R.id.printlogbookWizard_dateFilter_previousDateCheckbox)).isChecked());
        tap(wizard, R.id.printlogbookWizard_dates_nextBtn);
        tap(wizard, R.id.printlogbookWizard_format_nextBtn);
        tap(wizard, R.id.printlogbookWizard_custom_addCover);
        tap(wizard, R.id.printlogbookWizard_custom_nextBtn);
        tap(wizard, R.id.printlogbookWizard_printBtn);
        s = read(chooser().<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("HOLDER:", text(s, 7, 23)); // a cover without the pilot's info
        assertEquals("", text(s, 7, 27));
        assertEquals("", text(s, 8, 27));
        // days 44 and 43 ago hold the last two of the 18 flights, then the flight 5 days ago
        assertEquals("", text(s, 35, 0));
        assertEquals("Smith", text(s, 34, 15));
        assertTime(s, 50, 13, "3", "30");
        assertEquals("", text(s, 51, 13));
        assertTime(s, 52, 13, "3", "30");
        assertEquals(55, s.getLastRowNum());

        // exactly 18 entries fill one page: its footer closes the file, with no blank page after it
        wizard = openWizard(main);
        tap(wizard, R.id.printlogbookWizard_getStartedBtn);
        ((RadioGroup) wizard.findViewById(R.id.printlogbookWizard_dateFilter_radio)).check(R.id.printlogbookWizard_dateFilter_dateFilter);
        pickDate(wizard, R.id.printlogbookWizard_dateFilter_startDate_btn, 60);
        pickDate(wizard, R.id.printlogbookWizard_dateFilter_endDate_btn, 43);
        tap(wizard, R.id.printlogbookWizard_dates_nextBtn);
        tap(wizard, R.id.printlogbookWizard_format_nextBtn);
        tap(wizard, R.id.printlogbookWizard_custom_nextBtn);
        tap(wizard, R.id.printlogbookWizard_printBtn);
        s = read(chooser().<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("PRG", text(s, 21, 1));
        assertTime(s, 22, 13, "18", "00");
        assertEquals("1A", text(s, 25, 0));
        assertEquals(27, s.getLastRowNum());
    }

    static PrintLogbookWizardActivity openWizard(MainActivity main) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        drawer(main, R.id.nav_print);
        return next(PrintLogbookWizardActivity.class);
    }

    /** Opens the date picker of the button and sets the day that many days back. */
    static void pickDate(PrintLogbookWizardActivity wizard, int button, int daysAgo) {
        tap(wizard, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = daysAgo(daysAgo);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The send intent inside the chooser that the task starts once the file is written. */
    static Intent chooser() throws Exception {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** Reads the workbook back through the content URI, as the receiving app would. */
    static Sheet read(Uri uri) throws Exception {
        return workbook(uri).getSheetAt(0);
    }

    /**
     * The bytes are copied and the stream is left open: closing a ParcelFileDescriptor under Robolectric on this
     * JDK needs --add-opens java.base/java.io, which the test run does not give (POI would close it).
     */
    static HSSFWorkbook workbook(Uri uri) throws Exception {
        assertNotNull(uri);
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
        return new HSSFWorkbook(new java.io.ByteArrayInputStream(org.apache.poi.util.IOUtils.toByteArray(in)));
    }

    static void assertTime(Sheet s, int row, int col, String hours, String minutes) {
        assertEquals(hours + ":" + minutes, text(s, row, col) + ":" + text(s, row, col + 1));
    }
}
