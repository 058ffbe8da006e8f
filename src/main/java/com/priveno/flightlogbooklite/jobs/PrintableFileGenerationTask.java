/*
 * Builds a paged, printable logbook spreadsheet with Apache POI on a background thread, saves it
 * in app storage and hands it to a share chooser. The constructor stores the date range and
 * display options. onPreExecute shows a progress dialog. doInBackground loads events and
 * carried-in totals, draws an optional cover, then writes pages of up to 18 entry rows, each under
 * four header rows and closed by printEndOfPage. onPostExecute either toasts the failure or sends
 * the file. The TOTAL and PARTIAL counters, the row offset fields and pageNumber are shared with
 * printEndOfPage, so each page's footer must be printed once, after its partials are summed and
 * before they are reset and the offsets move 28 rows.
 */
package com.priveno.flightlogbooklite.jobs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.PrintLogbookWizardActivity;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.excelutils.PrintableLogbookCellStyles;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.IOUtils;

/**
 * Runs with no parameters and no progress updates, and yields the written file, or null when any
 * step of generation throws. Counters, offsets and the page number start from their field
 * initialisers, so one instance builds one workbook.
 */
public class PrintableFileGenerationTask extends AsyncTask<Void, Void, File> {

    /**
     * The wizard activity supplies the dialog context, string resources, assets and the files
     * directory, and it is also used to start the share chooser and to finish itself after
     * success.
     */
    private PrintLogbookWizardActivity context;

    /**
     * Range bounds in epoch milliseconds. Either may be null, and doInBackground filters by date
     * only when both are set. Their order does not matter, because they are swapped when reversed.
     */
    private Long dateA;
    private Long dateB;
    /**
     * Adds time logged before the range start to the carried-in totals. It is read only in the
     * ranged branch; without a range the totals are preloaded anyway.
     */
    private boolean includePreviousFlightTime;
    /**
     * When set, a 28-row cover is drawn above the first page and every page offset is moved down
     * by 28 rows.
     */
    private boolean addLogbookCover;
    /**
     * Controls whether the cover's value cells get the name, licence, rank and airline. The HOLDER
     * and date labels are printed either way.
     */
    private boolean includePilotInfo;
    /**
     * False prints a check mark in the SE or ME column of single pilot flights. True prints the
     * flight length there as two figures and also shows SE and ME sums in the three footer rows.
     */
    private boolean displaySinglePilotTime;

    //dependencies
    private ProgressDialog dialog;
    /**
     * Events printed one per row, in list order, set at the start of doInBackground. The cover
     * also reads its first and last entries for the date range shown.
     */
    private List<Event> events;
    /**
     * Owns every style, the picture and the sheet. Styles in the maps below are created against
     * it, and it is written to the output file at the end.
     */
    private Workbook workbook;
    /**
     * Lookups for flight rows: model and aircraft text by id, and airports by the event's
     * departure and arrival keys. Each is loaded once before the row loop.
     */
    private Map<Long, String> acModelsMap;
    private Map<Long, String> aircraftsMap;
    private Map<String, UsedAirport> airportsMap;
    /**
     * Named style sets looked up by keys such as "ALIGNED_CENTER". There is one set for each area:
     * cover, header, white entry rows, grey entry rows, and the footer label and signature cells.
     */
    private Map<String, CellStyle> cellStyles_COVER;
    private Map<String, CellStyle> cellStyles_HEADER;
    private Map<String, CellStyle> cellStyles_ROW_WHITE;
    private Map<String, CellStyle> cellStyles_ROW_GRAY;
    private Map<String, CellStyle> cellStyles_TOTAL_AND_PARTIALS;
    /**
     * The single sheet holding the cover and all pages stacked vertically. printEndOfPage writes
     * into it at the shared row offsets.
     */
    private Sheet logbookSheet;

    //totals
    private long SINGLEPILOT_SE_TOTAL = 0L;
    /**
     * The TOTAL fields hold everything counted before the current page: the carried-in time plus
     * every page already closed. Times are in the units the Event getters return; takeoffs and
     * landings are plain counts.
     */
    private long SINGLEPILOT_ME_TOTAL = 0L;
    private long MULTIPILOT_TOTAL = 0L;
    private long TOTALtime_TOTAL = 0L;
    private int TAKEOFFS_day_TOTAL = 0;
    private int TAKEOFFS_night_TOTAL = 0;
    private int LANDINGS_day_TOTAL = 0;
    private int LANDINGS_night_TOTAL = 0;
    private long NIGHT_TOTAL = 0L;
    private long IFR_TOTAL = 0L;
    private long PIC_TOTAL = 0L;
    private long COPILOT_TOTAL = 0L;
    private long DUAL_TOTAL = 0L;
    private long INSTRUCTOR_TOTAL = 0L;
    private long SIMtime_TOTAL = 0L;

    //partials
    private long SINGLEPILOT_SE_PARTIAL = 0L;
    /**
     * The PARTIAL fields hold only the current page's entries. printEndOfPage prints them and adds
     * them to the TOTAL fields, and doInBackground resets them after each full page.
     */
    private long SINGLEPILOT_ME_PARTIAL = 0L;
    private long MULTIPILOT_PARTIAL = 0L;
    private long TOTALtime_PARTIAL = 0L;
    private int TAKEOFFS_day_PARTIAL = 0;
    private int TAKEOFFS_night_PARTIAL = 0;
    private int LANDINGS_day_PARTIAL = 0;
    private int LANDINGS_night_PARTIAL = 0;
    private long NIGHT_PARTIAL = 0L;
    private long IFR_PARTIAL = 0L;
    private long PIC_PARTIAL = 0L;
    private long COPILOT_PARTIAL = 0L;
    private long DUAL_PARTIAL = 0L;
    private long INSTRUCTOR_PARTIAL = 0L;
    private long SIMtime_PARTIAL = 0L;

    /**
     * Printed as "nA" and "nB" in each page's spacer row. It starts at 1, and the cover does not
     * count as a page.
     */
    private int pageNumber = 1;

    /**
     * Absolute row indices on the current page. rowZero to rowThree are the header rows and
     * rowFour is the first of 18 entry rows. The cover and each new page add 28 to all of them.
     */
    private int rowZero = 0;
    private int rowOne = 1;
    private int rowTwo = 2;
    private int rowThree = 3;
    private int rowFour = 4;

    /**
     * Footer rows of the current page: this page's partials, the totals before the page, and the
     * totals after it.
     */
    private int rowTwentyTwo = 22;
    private int rowTwentyThree = 23;
    private int rowTwentyFour = 24;

    /**
     * Rows after the footer. The first holds page numbers and notice text, and the other two stay
     * empty so each page is exactly 28 rows.
     */
    private int rowSpacerOne = 25;
    private int rowSpacerTwo = 26;
    private int rowSpacerThree = 27;

    /**
     * Holds only the exception message, not a stack trace, for the failure toast. It stays an
     * empty string when generation succeeds.
     */
    private String errorStackTrace = "";

    /**
     * Copies the range bounds as given, nulls included, and unboxes the four Boolean options,
     * putting a fixed default in place of any null.
     */
    public PrintableFileGenerationTask(PrintLogbookWizardActivity context, Long dateA, Long dateB, Boolean includePreviousFlightTime, Boolean addLogbookCover, Boolean includePilotInfo, Boolean displaySinglePilotTime) {
        this.context = context;
        this.dateA = dateA;
        this.dateB = dateB;
        // Defaults for null options: previous flight time off, cover on, pilot info on, and single
        // pilot time shown as check marks rather than durations.
        if(includePreviousFlightTime != null) {
            this.includePreviousFlightTime = includePreviousFlightTime;
        } else {
            this.includePreviousFlightTime = false;
        }
        if(addLogbookCover != null) {
            this.addLogbookCover = addLogbookCover;
        } else {
            this.addLogbookCover = true;
        }
        if(includePilotInfo != null) {
            this.includePilotInfo = includePilotInfo;
        } else {
            this.includePilotInfo = true;
        }
        if(displaySinglePilotTime != null) {
            this.displaySinglePilotTime = displaySinglePilotTime;
        } else {
            this.displaySinglePilotTime = false;
        }
    }

    @Override
    protected void onPreExecute() {
        // Built here rather than in the constructor because onPreExecute runs on the UI thread
        // just before doInBackground starts. The indeterminate spinner stays up until
        // onPostExecute dismisses it.
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.message_printLogbook_generateInProgress));
        dialog.setIndeterminate(true);
        dialog.show();
        super.onPreExecute();
    }

    /**
     * Does all data loading, sheet building and file writing off the UI thread. Any exception,
     * whether from the services, asset reading, POI or the file stream, reaches the single catch
     * at the end, which keeps the message and makes the method return null.
     */
    @Override
    protected File doInBackground(Void... params) {

        try {

            // A range is applied only when both bounds are present. If either one is null, the
            // else branch prints the whole logbook.
            if(dateA != null && dateB != null) {

                Calendar calendarDateA;
                Calendar calendarDateB;

                //if starting date is after the end date...
                if(dateA > dateB) {
                    // The earlier bound always ends up in calendarDateA, so a range entered
                    // backwards still selects the same days.
                    calendarDateA = Calendar.getInstance();
                    calendarDateB = Calendar.getInstance();
                    calendarDateA.setTimeInMillis(dateB);
                    calendarDateB.setTimeInMillis(dateA);
                } else {
                    calendarDateA = Calendar.getInstance();
                    calendarDateB = Calendar.getInstance();
                    calendarDateA.setTimeInMillis(dateA);
                    calendarDateB.setTimeInMillis(dateB);
                }

                // Widens the range to whole days in the device's default time zone. A moves to
                // 00:00:00 of its day and B to 23:59:59 of its day, so entries on both end days
                // are included. The millisecond field keeps whatever the input values had.
                calendarDateA.set(Calendar.HOUR_OF_DAY, 0);
                calendarDateA.set(Calendar.MINUTE, 0);
                calendarDateA.set(Calendar.SECOND, 0);
                calendarDateB.set(Calendar.HOUR_OF_DAY, 23);
                calendarDateB.set(Calendar.MINUTE, 59);
                calendarDateB.set(Calendar.SECOND, 59);

                // Exactly this list is printed, in the order the service returns it. The cover's
                // first and last dates and the page breaks both follow that order.
                this.events = EventsServiceImpl.getInstance().getAllPastExcludedReverseDateFiltered(calendarDateA.getTimeInMillis(), calendarDateB.getTimeInMillis());

                // With carried-in time requested, the TOTAL fields are filled before any page is
                // written. The first footer's "total from previous pages" row then already shows
                // them.
                if(includePreviousFlightTime) {

                    // Adds each flight returned by getPastFlights to the TOTAL counters, field by
                    // field. The single pilot SE and ME totals are not touched in this loop.
                    for(Event e : EventsServiceImpl.getInstance().getPastFlights()) {
                        MULTIPILOT_TOTAL += e.getMultiPilotTime();
                        TOTALtime_TOTAL += e.getLength();
                        TAKEOFFS_day_TOTAL += e.getTakeoffDay();
                        TAKEOFFS_night_TOTAL += e.getTakeoffNight();
                        LANDINGS_day_TOTAL += e.getLandingDay();
                        LANDINGS_night_TOTAL += e.getLandingNight();
                        NIGHT_TOTAL += e.getNightTime();
                        IFR_TOTAL += e.getIfrTime();
                        PIC_TOTAL += e.getPicTime();
                        COPILOT_TOTAL += e.getCoPilotTime();
                        DUAL_TOTAL += e.getDualtTime();
                        INSTRUCTOR_TOTAL += e.getInstructorTime();
                    }

                    // Lengths of the sessions returned by getPastSimulators go only to the
                    // simulator total.
                    for(Event e : EventsServiceImpl.getInstance().getPastSimulators()) {
                        SIMtime_TOTAL += e.getLength();
                    }

                    // Events from time zero up to the range start are summed as well. The type
                    // code decides which counters each event reaches, and any type other than 0 or
                    // 1 is skipped.
                    List<Event> startToPointEvents = EventsServiceImpl.getInstance().getAllPastExcludedReverseDateFiltered(0L, calendarDateA.getTimeInMillis());
                    for(Event e : startToPointEvents) {
                        //type 0 is a flight, type 1 a synthetic session
                        if(e.getType() == 0) {

                            // A flight counts as single pilot when its single pilot time is
                            // non-zero. It is SE when its single engine time is also non-zero, and
                            // ME otherwise. The whole length is added, not the single pilot time;
                            // for example, a flight of length 90 with both times set adds 90 to
                            // SINGLEPILOT_SE_TOTAL.
                            if(e.getSinglePilotTime() != 0) {
                                if(e.getSingleEngineTime() != 0) {
                                    SINGLEPILOT_SE_TOTAL += e.getLength();
                                } else {
                                    SINGLEPILOT_ME_TOTAL += e.getLength();
                                }
                            }

                            MULTIPILOT_TOTAL += e.getMultiPilotTime();
                            TOTALtime_TOTAL += e.getLength();
                            TAKEOFFS_day_TOTAL += e.getTakeoffDay();
                            TAKEOFFS_night_TOTAL += e.getTakeoffNight();
                            LANDINGS_day_TOTAL += e.getLandingDay();
                            LANDINGS_night_TOTAL += e.getLandingNight();
                            NIGHT_TOTAL += e.getNightTime();
                            IFR_TOTAL += e.getIfrTime();
                            PIC_TOTAL += e.getPicTime();
                            COPILOT_TOTAL += e.getCoPilotTime();
                            DUAL_TOTAL += e.getDualtTime();
                            INSTRUCTOR_TOTAL += e.getInstructorTime();
                        } else if(e.getType() == 1) {
                            SIMtime_TOTAL += e.getLength();
                        }
                    }
                }

            } else {
                // Without a range, every event from getAllPastExcludedReverse is printed. The
                // carried-in totals are preloaded here no matter what includePreviousFlightTime
                // says.
                this.events = EventsServiceImpl.getInstance().getAllPastExcludedReverse();

                // Same preload as in the ranged branch, minus the loop over events before a range
                // start. The SE and ME totals therefore start at zero in this branch.
                for(Event e : EventsServiceImpl.getInstance().getPastFlights()) {
                    MULTIPILOT_TOTAL += e.getMultiPilotTime();
                    TOTALtime_TOTAL += e.getLength();
                    TAKEOFFS_day_TOTAL += e.getTakeoffDay();
                    TAKEOFFS_night_TOTAL += e.getTakeoffNight();
                    LANDINGS_day_TOTAL += e.getLandingDay();
                    LANDINGS_night_TOTAL += e.getLandingNight();
                    NIGHT_TOTAL += e.getNightTime();
                    IFR_TOTAL += e.getIfrTime();
                    PIC_TOTAL += e.getPicTime();
                    COPILOT_TOTAL += e.getCoPilotTime();
                    DUAL_TOTAL += e.getDualtTime();
                    INSTRUCTOR_TOTAL += e.getInstructorTime();
                }

                for(Event e : EventsServiceImpl.getInstance().getPastSimulators()) {
                    SIMtime_TOTAL += e.getLength();
                }
            }

            // Loaded once, before any row is written, so the flight rows below need only map
            // lookups.
            airportsMap = UsedAirportsServiceImpl.getInstance().getAllMapped();
            acModelsMap = AcModelsServiceImpl.getInstance().getAllSimpleMap();
            aircraftsMap = AircraftsServiceImpl.getInstance().getAllSimpleMap();

            // The value "iata" selects IATA codes for flight rows; any other value selects ICAO.
            // equals is called on the result, so a null setting throws and ends generation in the
            // catch.
            String airportCode = AppearanceSettings.getInstance().getAirportCode();

            // HSSFWorkbook produces the binary .xls format, matching the output file name and the
            // MIME type used when sharing. The style maps must be created against this workbook
            // before any cell uses them.
            workbook = new HSSFWorkbook();
            cellStyles_COVER = PrintableLogbookCellStyles.createStyles_JEPPESEN_COVER(workbook);
            cellStyles_HEADER = PrintableLogbookCellStyles.createStyles_JEPPESEN_HEADER(workbook);
            cellStyles_ROW_WHITE = PrintableLogbookCellStyles.createStyles_JEPPESEN_ROW_WHITE(workbook);
            cellStyles_ROW_GRAY = PrintableLogbookCellStyles.createStyles_JEPPESEN_ROW_GRAY(workbook);
            cellStyles_TOTAL_AND_PARTIALS = PrintableLogbookCellStyles.createStyles_JEPPESEN_TOTALS_AND_PARTIALS(workbook);

            //creating new worksheet
            logbookSheet = workbook.createSheet("Logbook");

            // Landscape printing suits the 39-column spread. The sheet holds the cover and every
            // page one below the other, 28 rows each.
            logbookSheet.getPrintSetup().setLandscape(true);
            logbookSheet.getPrintSetup().setLeftToRight(true);

            //cover
            if(addLogbookCover) {

                //fill logbook cover with empty cells
                for(int row = 0; row < 28; row++) {
                    // The cover fills rows 0 to 27 and columns 0 to 38, the same block as one
                    // logbook page. All these cells are created first because the code below
                    // reaches them through getRow and getCell, which return null for rows or cells
                    // that do not exist.
                    Row r = logbookSheet.createRow(row);
                    for(int cell = 0; cell < 39; cell++) {
                        r.createCell(cell);
                    }
                }

                // Splits the left half of the cover (columns 0 to 19) into a top band, two side
                // blocks and a bottom band. Columns 6 to 10 of rows 7 to 18 are left free for the
                // title, image and subtitle.
                logbookSheet.addMergedRegion(new CellRangeAddress(0, 6, 0, 19));
                logbookSheet.addMergedRegion(new CellRangeAddress(7, 18, 0, 5));
                logbookSheet.addMergedRegion(new CellRangeAddress(7, 18, 11, 19));
                logbookSheet.addMergedRegion(new CellRangeAddress(19, 25, 0, 19));

                // Draws a frame around rows 0 to 25 of the left half. Corners and edges each get
                // their own style, so each frame cell carries a single border style.
                logbookSheet.getRow(0).getCell(0).setCellStyle(cellStyles_COVER.get("BORDERED_TOP_LEFT"));
                for (int col = 1; col < 19; col++) {
                    logbookSheet.getRow(0).getCell(col).setCellStyle(cellStyles_COVER.get("BORDERED_TOP"));
                }
                logbookSheet.getRow(0).getCell(19).setCellStyle(cellStyles_COVER.get("BORDERED_TOP_RIGHT"));
                for (int row = 1; row < 25; row++) {
                    logbookSheet.getRow(row).getCell(0).setCellStyle(cellStyles_COVER.get("BORDERED_LEFT"));
                    logbookSheet.getRow(row).getCell(19).setCellStyle(cellStyles_COVER.get("BORDERED_RIGHT"));
                }
                logbookSheet.getRow(25).getCell(0).setCellStyle(cellStyles_COVER.get("BORDERED_BOTTOM_LEFT"));
                for (int col = 1; col < 19; col++) {
                    logbookSheet.getRow(25).getCell(col).setCellStyle(cellStyles_COVER.get("BORDERED_BOTTOM"));
                }
                logbookSheet.getRow(25).getCell(19).setCellStyle(cellStyles_COVER.get("BORDERED_BOTTOM_RIGHT"));

                // Columns 6 to 10 become a title line on row 7, an image area on rows 8 to 17 and
                // a subtitle line on row 18.
                logbookSheet.addMergedRegion(new CellRangeAddress(7, 7, 6, 10));
                logbookSheet.addMergedRegion(new CellRangeAddress(8, 17, 6, 10));
                logbookSheet.addMergedRegion(new CellRangeAddress(18, 18, 6, 10));

                // Values go into the top-left cell of each merged region, which is the cell a
                // spreadsheet shows for the whole merge.
                logbookSheet.getRow(7).getCell(6).setCellValue("FLIGHT LOGBOOK");
                logbookSheet.getRow(7).getCell(6).setCellStyle(cellStyles_COVER.get("TITLE"));

                logbookSheet.getRow(18).getCell(6).setCellValue("Meets EU FCL .050 Requirements");
                logbookSheet.getRow(18).getCell(6).setCellStyle(cellStyles_COVER.get("SUBTITLE"));

                //image
                InputStream inputStream = context.getAssets().open("logrect.png");
                // The picture is read fully into memory from the app assets. A missing asset
                // throws from open, which aborts generation through the outer catch.
                byte[] bytes = IOUtils.toByteArray(inputStream);
                inputStream.close();

                // The anchor spans columns 6 to 11 and rows 8 to 18, which places the image over
                // the merged area between the title and subtitle lines.
                HSSFClientAnchor anchor = new HSSFClientAnchor();
                anchor.setCol1(6);
                anchor.setRow1(8);
                anchor.setCol2(11);
                anchor.setRow2(18);

                // addPicture stores the bytes and returns their index in the workbook;
                // createPicture needs that index to link the anchor to the stored picture.
                int ind = workbook.addPicture(bytes, Workbook.PICTURE_TYPE_PNG);
                Drawing<?> drawing = logbookSheet.createDrawingPatriarch();
                // A failure while creating the picture only shows a short toast. Generation then
                // continues, and the cover has no image.
                try {
                    drawing.createPicture(anchor, ind);
                } catch (Exception e){
                    Toast.makeText(ApplicationContext.get(), "Excel image generation fail", Toast.LENGTH_SHORT).show();
                }

                // Frames the right half of the cover, columns 22 to 38, over the same rows 0 to
                // 25. Columns 20 and 21 stay unstyled as the gap between the halves, as they do on
                // every page.
                logbookSheet.getRow(0).getCell(22).setCellStyle(cellStyles_COVER.get("BORDERED_TOP_LEFT"));
                for (int col = 23; col < 39; col++) {
                    logbookSheet.getRow(0).getCell(col).setCellStyle(cellStyles_COVER.get("BORDERED_TOP"));
                }
                logbookSheet.getRow(0).getCell(38).setCellStyle(cellStyles_COVER.get("BORDERED_TOP_RIGHT"));
                for (int row = 1; row < 25; row++) {
                    logbookSheet.getRow(row).getCell(22).setCellStyle(cellStyles_COVER.get("BORDERED_LEFT"));
                    logbookSheet.getRow(row).getCell(38).setCellStyle(cellStyles_COVER.get("BORDERED_RIGHT"));
                }
                logbookSheet.getRow(25).getCell(22).setCellStyle(cellStyles_COVER.get("BORDERED_BOTTOM_LEFT"));
                for (int col = 23; col < 39; col++) {
                    logbookSheet.getRow(25).getCell(col).setCellStyle(cellStyles_COVER.get("BORDERED_BOTTOM"));
                }
                logbookSheet.getRow(25).getCell(38).setCellStyle(cellStyles_COVER.get("BORDERED_BOTTOM_RIGHT"));

                // Label regions span columns 23 to 25. Value regions span 27 to 37 on rows 7 and 8
                // and 27 to 31 on rows 11 and 12, for the holder, the airline line and the first
                // and last log dates.
                logbookSheet.addMergedRegion(new CellRangeAddress(7, 7, 23, 25));
                logbookSheet.addMergedRegion(new CellRangeAddress(7, 7, 27, 37));
                logbookSheet.addMergedRegion(new CellRangeAddress(8, 8, 27, 37));
                logbookSheet.addMergedRegion(new CellRangeAddress(11, 11, 23, 25));
                logbookSheet.addMergedRegion(new CellRangeAddress(11, 11, 27, 31));
                logbookSheet.addMergedRegion(new CellRangeAddress(12, 12, 23, 25));
                logbookSheet.addMergedRegion(new CellRangeAddress(12, 12, 27, 31));

                // These are read even when includePilotInfo is false. In that case the values go
                // unused and both formatted lines stay empty strings.
                String pilotFullname = PersonalInfoSettings.getInstance().getPilotFullName();
                String pilotLic = PersonalInfoSettings.getInstance().getPilotLicence();
                String pilotAirline = PersonalInfoSettings.getInstance().getPilotAirline();
                String pilotRank = PersonalInfoSettings.getInstance().getPilotRank();
                String holderFormatted = "";
                String airlineFormatted = "";

                // The holder line reads "name - licence", and the licence is added only when a
                // name exists. The airline line reads "rank at airline", or just the airline when
                // there is no rank, and stays empty without an airline. For example, a name and
                // licence with no airline give a filled holder line and an empty second line.
                if(includePilotInfo) {
                    if(pilotFullname != null && !pilotFullname.isEmpty()) {
                        holderFormatted = holderFormatted + pilotFullname;
                        if(pilotLic != null && !pilotLic.isEmpty()) {
                            holderFormatted = holderFormatted + " - " + pilotLic;
                        }
                    }

                    if(pilotAirline != null && !pilotAirline.isEmpty()) {
                        if(pilotRank != null && !pilotRank.isEmpty()) {
                            airlineFormatted = airlineFormatted + pilotRank + " at " +  pilotAirline;
                        } else {
                            airlineFormatted = airlineFormatted + pilotAirline;
                        }
                    }
                }

                // The "HOLDER:" label is always printed; only the values depend on
                // includePilotInfo.
                logbookSheet.getRow(7).getCell(23).setCellValue("HOLDER:");
                logbookSheet.getRow(7).getCell(23).setCellStyle(cellStyles_COVER.get("LABLE"));
                logbookSheet.getRow(7).getCell(27).setCellValue(holderFormatted);
                logbookSheet.getRow(7).getCell(27).setCellStyle(cellStyles_COVER.get("VALUE"));

                // Row 8 has no label of its own; it continues the holder block with the airline
                // line.
                logbookSheet.getRow(8).getCell(27).setCellValue(airlineFormatted);
                logbookSheet.getRow(8).getCell(27).setCellStyle(cellStyles_COVER.get("VALUE"));

                // With no events, both date fields print as empty strings.
                String startDate = "";
                String endDate = "";

                // Takes the dates of the first and last list entries as the service returned them.
                // They are the earliest and latest dates only if that list is ordered by date.
                if(!events.isEmpty()) {
                    startDate = Converter.dateToJeppesenFormat(events.get(0).getLogDate());
                    endDate = Converter.dateToJeppesenFormat(events.get(events.size() - 1).getLogDate());
                }

                logbookSheet.getRow(11).getCell(23).setCellValue("LOGS FROM:");
                logbookSheet.getRow(11).getCell(23).setCellStyle(cellStyles_COVER.get("LABLE"));
                logbookSheet.getRow(11).getCell(27).setCellValue(startDate);
                logbookSheet.getRow(11).getCell(27).setCellStyle(cellStyles_COVER.get("VALUE"));

                logbookSheet.getRow(12).getCell(23).setCellValue("TO:");
                logbookSheet.getRow(12).getCell(23).setCellStyle(cellStyles_COVER.get("LABLE"));
                logbookSheet.getRow(12).getCell(27).setCellValue(endDate);
                logbookSheet.getRow(12).getCell(27).setCellStyle(cellStyles_COVER.get("VALUE"));

                //shift 1 page
                rowZero += 28;
                // Moves every page offset down by 28 rows so the first logbook page starts at row
                // 28, directly after the cover. For example, rowFour becomes 32 and rowTwentyTwo
                // becomes 50.
                rowOne += 28;
                rowTwo += 28;
                rowThree += 28;
                rowFour += 28;
                rowTwentyTwo += 28;
                rowTwentyThree += 28;
                rowTwentyFour += 28;
                rowSpacerOne += 28;
                rowSpacerTwo += 28;
                rowSpacerThree += 28;
            }

            // With no events the main loop never runs, so the single page's header is drawn here.
            // The padding loop below then writes 18 empty rows and the footer. This copy always
            // shows SE and ME as single cells in columns 7 and 8, whatever displaySinglePilotTime
            // says.
            if(events.size() == 0) {
                //printing headers
                logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 1, 2));
                // The row-zero merges group the column-number cells so that each number spans its
                // whole column group, for example columns 7 to 12 for the single pilot and
                // multi-pilot block.
                logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 3, 4));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 5, 6));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 7, 12));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 13, 14));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 16, 19));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 22, 25));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 26, 33));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 34, 37));

                // Each row-one title either spans down to row three (date, multi-pilot, total
                // time, name, remarks) or down to row two, leaving row three for subtitles.
                // Takeoffs and landings span only row one, because rows two and three hold their
                // day and night cells.
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowThree, 0, 0));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 1, 2));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 3, 4));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 5, 6));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 7, 10));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowThree, 11, 12));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowThree, 13, 14));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowThree, 15, 15));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowOne, 16, 17));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowOne, 18, 19));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 22, 25));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 26, 33));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 34, 37));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowThree, 38, 38));

                // Each day and night cell under takeoffs and landings is merged over rows two and
                // three.
                logbookSheet.addMergedRegion(new CellRangeAddress(rowTwo, rowThree, 16, 16));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowTwo, rowThree, 17, 17));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowTwo, rowThree, 18, 18));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowTwo, rowThree, 19, 19));

                // Row three pairs columns so that each time subtitle sits over its two-cell
                // figure, for example NIGHT over columns 22 and 23.
                logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 22, 23));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 24, 25));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 26, 27));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 28, 29));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 30, 31));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 32, 33));
                logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 36, 37));

                // createRow returns a new row at this index, and its 39 cells are then created and
                // styled one by one. The merges above apply to the sheet and do not depend on the
                // rows existing yet.
                Row logbookHeader0 = logbookSheet.createRow(rowZero);

                List<Cell> logbookHeaderCells0 = new ArrayList<>();

                for(int i = 0; i <= 38; i++) {
                    Cell cell = logbookHeader0.createCell(i);
                    // Columns 20 and 21 form the unstyled gap between the two halves of the
                    // spread, so no border is drawn there. Every full-width row in this class uses
                    // the same test.
                    if(i < 20 || i > 21) {
                        cell.setCellStyle(cellStyles_HEADER.get("NUMBER"));
                    }
                    logbookHeaderCells0.add(cell);
                }
                // Each column number goes into the first cell of its merged group.
                logbookHeaderCells0.get(0).setCellValue("1");
                logbookHeaderCells0.get(1).setCellValue("2");
                logbookHeaderCells0.get(3).setCellValue("3");
                logbookHeaderCells0.get(5).setCellValue("4");
                logbookHeaderCells0.get(7).setCellValue("5");
                logbookHeaderCells0.get(15).setCellValue("7");
                logbookHeaderCells0.get(16).setCellValue("8");
                logbookHeaderCells0.get(22).setCellValue("9");
                logbookHeaderCells0.get(26).setCellValue("10");
                logbookHeaderCells0.get(34).setCellValue("11");
                logbookHeaderCells0.get(38).setCellValue("12");

                Row logbookHeader1 = logbookSheet.createRow(rowOne);

                List<Cell> logbookHeaderCells1 = new ArrayList<>();

                for(int i = 0; i <= 38; i++) {
                    Cell cell = logbookHeader1.createCell(i);
                    if(i < 20 || i > 21) {
                        cell.setCellStyle(cellStyles_HEADER.get("TEXT_BOLD"));
                    }
                    logbookHeaderCells1.add(cell);
                }
                // Embedded newlines split these titles over several lines inside the cell.
                logbookHeaderCells1.get(0).setCellValue("DATE\n(dd/mm/yy)");
                logbookHeaderCells1.get(1).setCellValue("DEPARTURE");
                logbookHeaderCells1.get(3).setCellValue("ARRIVAL");
                logbookHeaderCells1.get(5).setCellValue("AIRCRAFT");
                logbookHeaderCells1.get(7).setCellValue("SINGLE\nPILOT TIME");
                logbookHeaderCells1.get(11).setCellValue("MULTI-PILOT\nTIME");
                logbookHeaderCells1.get(13).setCellValue("TOTAL TIME\nOF FLIGHT");
                logbookHeaderCells1.get(15).setCellValue("NAME PIC");
                logbookHeaderCells1.get(16).setCellValue("TAKEOFFS");
                logbookHeaderCells1.get(18).setCellValue("LANDINGS");
                logbookHeaderCells1.get(22).setCellValue("OPERATIONAL\nCONDITION TIME");
                logbookHeaderCells1.get(26).setCellValue("PILOT FUNCTION TIME");
                logbookHeaderCells1.get(34).setCellValue("SYNTHETIC TRAINING DEVICES SESSION");
                logbookHeaderCells1.get(38).setCellValue("REMARKS\nAND ENDORSEMENTS");

                Row logbookHeader2 = logbookSheet.createRow(rowTwo);

                List<Cell> logbookHeaderCells2 = new ArrayList<>();

                for(int i = 0; i <= 38; i++) {
                    Cell cell = logbookHeader2.createCell(i);
                    if(i < 20 || i > 21) {
                        cell.setCellStyle(cellStyles_HEADER.get("TEXT_PLAIN"));
                    }
                    logbookHeaderCells2.add(cell);
                }
                // One letter per line lets "DAY" and "NIGHT" fit the narrow takeoff and landing
                // columns.
                logbookHeaderCells2.get(16).setCellValue("D\nA\nY");
                logbookHeaderCells2.get(17).setCellValue("N\nI\nG\nH\nT");
                logbookHeaderCells2.get(18).setCellValue("D\nA\nY");
                logbookHeaderCells2.get(19).setCellValue("N\nI\nG\nH\nT");
                // POI row heights are in twentieths of a point, so 800 gives 40 points, tall
                // enough for the stacked letters.
                logbookHeader2.setHeight((short) 800);

                Row logbookHeader3 = logbookSheet.createRow(rowThree);

                List<Cell> logbookHeaderCells3 = new ArrayList<>();

                for(int i = 0; i <= 38; i++) {
                    Cell cell = logbookHeader3.createCell(i);
                    if(i < 20 || i > 21) {
                        cell.setCellStyle(cellStyles_HEADER.get("TEXT_PLAIN"));
                    }
                    logbookHeaderCells3.add(cell);
                }
                // Subtitles for the departure, arrival, aircraft and time groups go in row three.
                logbookHeaderCells3.get(1).setCellValue("PLACE");
                logbookHeaderCells3.get(2).setCellValue("TIME");
                logbookHeaderCells3.get(3).setCellValue("PLACE");
                logbookHeaderCells3.get(4).setCellValue("TIME");
                logbookHeaderCells3.get(5).setCellValue("MAKE, MODEL, VARIANT");
                logbookHeaderCells3.get(6).setCellValue("REGISTRATION");
                logbookHeaderCells3.get(7).setCellValue("SE");
                logbookHeaderCells3.get(8).setCellValue("ME");
                logbookHeaderCells3.get(22).setCellValue("NIGHT");
                logbookHeaderCells3.get(24).setCellValue("IFR");
                logbookHeaderCells3.get(26).setCellValue("PILOT-IN-\nCOMMAND");
                logbookHeaderCells3.get(28).setCellValue("CO-PILOT");
                logbookHeaderCells3.get(30).setCellValue("DUAL");
                logbookHeaderCells3.get(32).setCellValue("INSTRUCTOR");
                logbookHeaderCells3.get(34).setCellValue("DATE\n(dd/mm/yy)");
                logbookHeaderCells3.get(35).setCellValue("TYPE");
                logbookHeaderCells3.get(36).setCellValue("TOTAL TIME\nOF SESSION");
            }

            // rowIterator indexes the next event and also drives the row striping. page is the
            // slot (0 to 17) on the current page that the next entry will use.
            int rowIterator = 0;
            int page = 0;

            // Each pass writes one event. Headers are drawn when a page starts (slot 0) and the
            // footer when its last slot (17) is filled. For example, 40 events without a cover
            // fill rows 4 to 21 and 32 to 49, and events 37 to 40 land on rows 60 to 63 of the
            // third page.
            while(rowIterator < events.size()) {

                // Same header block as in the empty-events branch, drawn at the current page's
                // offsets.
                if(page == 0) {
                    //printing headers
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 1, 2));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 3, 4));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 5, 6));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 7, 12));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 13, 14));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 16, 19));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 22, 25));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 26, 33));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowZero, rowZero, 34, 37));

                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowThree, 0, 0));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 1, 2));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 3, 4));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 5, 6));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 7, 10));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowThree, 11, 12));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowThree, 13, 14));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowThree, 15, 15));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowOne, 16, 17));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowOne, 18, 19));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 22, 25));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 26, 33));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowTwo, 34, 37));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowOne, rowThree, 38, 38));

                    logbookSheet.addMergedRegion(new CellRangeAddress(rowTwo, rowThree, 16, 16));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowTwo, rowThree, 17, 17));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowTwo, rowThree, 18, 18));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowTwo, rowThree, 19, 19));

                    logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 22, 23));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 24, 25));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 26, 27));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 28, 29));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 30, 31));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 32, 33));
                    logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 36, 37));

                    Row logbookHeader0 = logbookSheet.createRow(rowZero);

                    List<Cell> logbookHeaderCells0 = new ArrayList<>();

                    for(int i = 0; i <= 38; i++) {
                        Cell cell = logbookHeader0.createCell(i);
                        if(i < 20 || i > 21) {
                            cell.setCellStyle(cellStyles_HEADER.get("NUMBER"));
                        }
                        logbookHeaderCells0.add(cell);
                    }
                    logbookHeaderCells0.get(0).setCellValue("1");
                    logbookHeaderCells0.get(1).setCellValue("2");
                    logbookHeaderCells0.get(3).setCellValue("3");
                    logbookHeaderCells0.get(5).setCellValue("4");
                    logbookHeaderCells0.get(7).setCellValue("5");
                    logbookHeaderCells0.get(15).setCellValue("7");
                    logbookHeaderCells0.get(16).setCellValue("8");
                    logbookHeaderCells0.get(22).setCellValue("9");
                    logbookHeaderCells0.get(26).setCellValue("10");
                    logbookHeaderCells0.get(34).setCellValue("11");
                    logbookHeaderCells0.get(38).setCellValue("12");

                    Row logbookHeader1 = logbookSheet.createRow(rowOne);

                    List<Cell> logbookHeaderCells1 = new ArrayList<>();

                    for(int i = 0; i <= 38; i++) {
                        Cell cell = logbookHeader1.createCell(i);
                        if(i < 20 || i > 21) {
                            cell.setCellStyle(cellStyles_HEADER.get("TEXT_BOLD"));
                        }
                        logbookHeaderCells1.add(cell);
                    }
                    logbookHeaderCells1.get(0).setCellValue("DATE\n(dd/mm/yy)");
                    logbookHeaderCells1.get(1).setCellValue("DEPARTURE");
                    logbookHeaderCells1.get(3).setCellValue("ARRIVAL");
                    logbookHeaderCells1.get(5).setCellValue("AIRCRAFT");
                    logbookHeaderCells1.get(7).setCellValue("SINGLE\nPILOT TIME");
                    logbookHeaderCells1.get(11).setCellValue("MULTI-PILOT\nTIME");
                    logbookHeaderCells1.get(13).setCellValue("TOTAL TIME\nOF FLIGHT");
                    logbookHeaderCells1.get(15).setCellValue("NAME PIC");
                    logbookHeaderCells1.get(16).setCellValue("TAKEOFFS");
                    logbookHeaderCells1.get(18).setCellValue("LANDINGS");
                    logbookHeaderCells1.get(22).setCellValue("OPERATIONAL\nCONDITION TIME");
                    logbookHeaderCells1.get(26).setCellValue("PILOT FUNCTION TIME");
                    logbookHeaderCells1.get(34).setCellValue("SYNTHETIC TRAINING DEVICES SESSION");
                    logbookHeaderCells1.get(38).setCellValue("REMARKS\nAND ENDORSEMENTS");

                    Row logbookHeader2 = logbookSheet.createRow(rowTwo);

                    List<Cell> logbookHeaderCells2 = new ArrayList<>();

                    for(int i = 0; i <= 38; i++) {
                        Cell cell = logbookHeader2.createCell(i);
                        if(i < 20 || i > 21) {
                            cell.setCellStyle(cellStyles_HEADER.get("TEXT_PLAIN"));
                        }
                        logbookHeaderCells2.add(cell);
                    }
                    logbookHeaderCells2.get(16).setCellValue("D\nA\nY");
                    logbookHeaderCells2.get(17).setCellValue("N\nI\nG\nH\nT");
                    logbookHeaderCells2.get(18).setCellValue("D\nA\nY");
                    logbookHeaderCells2.get(19).setCellValue("N\nI\nG\nH\nT");
                    logbookHeader2.setHeight((short) 800);

                    Row logbookHeader3 = logbookSheet.createRow(rowThree);

                    List<Cell> logbookHeaderCells3 = new ArrayList<>();

                    for(int i = 0; i <= 38; i++) {
                        Cell cell = logbookHeader3.createCell(i);
                        if(i < 20 || i > 21) {
                            cell.setCellStyle(cellStyles_HEADER.get("TEXT_PLAIN"));
                        }
                        logbookHeaderCells3.add(cell);
                    }
                    logbookHeaderCells3.get(1).setCellValue("PLACE");
                    logbookHeaderCells3.get(2).setCellValue("TIME");
                    logbookHeaderCells3.get(3).setCellValue("PLACE");
                    logbookHeaderCells3.get(4).setCellValue("TIME");
                    logbookHeaderCells3.get(5).setCellValue("MAKE, MODEL, VARIANT");
                    logbookHeaderCells3.get(6).setCellValue("REGISTRATION");

                    // In duration mode SE and ME each need two cells, so row three merges columns
                    // 7 and 8 for SE and columns 9 and 10 for ME. In check-mark mode each is a
                    // single column and columns 9 and 10 get no subtitle.
                    if(!displaySinglePilotTime) {
                        logbookHeaderCells3.get(7).setCellValue("SE");
                        logbookHeaderCells3.get(8).setCellValue("ME");
                    }else {
                        logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 7, 8));
                        logbookSheet.addMergedRegion(new CellRangeAddress(rowThree, rowThree, 9, 10));
                        logbookHeaderCells3.get(7).setCellValue("SE");
                        logbookHeaderCells3.get(9).setCellValue("ME");
                    }

                    logbookHeaderCells3.get(22).setCellValue("NIGHT");
                    logbookHeaderCells3.get(24).setCellValue("IFR");
                    logbookHeaderCells3.get(26).setCellValue("PILOT-IN-\nCOMMAND");
                    logbookHeaderCells3.get(28).setCellValue("CO-PILOT");
                    logbookHeaderCells3.get(30).setCellValue("DUAL");
                    logbookHeaderCells3.get(32).setCellValue("INSTRUCTOR");
                    logbookHeaderCells3.get(34).setCellValue("DATE\n(dd/mm/yy)");
                    logbookHeaderCells3.get(35).setCellValue("TYPE");
                    logbookHeaderCells3.get(36).setCellValue("TOTAL TIME\nOF SESSION");
                }

                // The entry row is rowFour plus the slot; for example, slot 5 on the first page
                // without a cover is row 9.
                Event e = events.get(rowIterator);
                Row row = logbookSheet.createRow(rowFour + page);

                // Incremented before the striping test, so the first event counts as 1: entries 3,
                // 6, 9 and so on are grey and the rest are white. The count runs across pages and
                // into the padding rows, so the pattern never restarts on a new page.
                rowIterator++;

                Map<String, CellStyle> cellStyles_ROW;
                if(rowIterator % 3 == 0) {
                    cellStyles_ROW = cellStyles_ROW_GRAY;
                } else {
                    cellStyles_ROW = cellStyles_ROW_WHITE;
                }

                // An event of any other type matches no case. Its row is created without cells but
                // still uses a slot and a stripe count.
                switch(e.getType()) {
                    //synthetic session
                    case 1:

                        // A simulator row first gives every cell except the gap columns the
                        // centred style of its stripe, then fills only the date, the session
                        // columns and the remarks.
                        List<Cell> rowCells = new ArrayList<>();

                        for(int i = 0; i <= 38; i++) {
                            Cell cell = row.createCell(i);
                            if(i < 20 || i > 21) {
                                cell.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));
                            }
                            rowCells.add(cell);
                        }

                        //date
                        rowCells.get(0).setCellValue(Converter.dateToJeppesenFormat(e.getLogDate()));

                        //session date
                        rowCells.get(34).setCellValue(Converter.dateToJeppesenFormat(e.getLogDate()));

                        //session type
                        rowCells.get(35).setCellValue(e.getSyntheticType());
                        // The session type is switched to left alignment after the loop set it to
                        // centred.
                        rowCells.get(35).setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));

                        //total session length
                        String[] time = NewTimeUtils.getTimeFiguresAsArray(e.getLength());

                        // New cells at 36 and 37 take the place of the loop's cells, so the two
                        // time figures can be aligned right and left to read as one value.
                        Cell hours3632 = row.createCell(36);
                        hours3632.setCellValue(time[0]);
                        hours3632.setCellStyle(cellStyles_ROW.get("ALIGNED_RIGHT"));

                        Cell hours3733 = row.createCell(37);
                        hours3733.setCellValue(time[1]);
                        hours3733.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));

                        //remarks
                        rowCells.get(38).setCellValue(e.getRemarks());
                        // The remarks cell switches to the italic style of the current stripe.
                        rowCells.get(38).setCellStyle(cellStyles_ROW.get("ITALIC"));

                        //adding time to partials
                        SIMtime_PARTIAL += e.getLength();
                        // Simulator time goes only to SIMtime_PARTIAL; no flight counter changes.
                        break;
                    //flight
                    case 0:

                        //date
                        Cell zeroCell = row.createCell(0);
                        // Flight rows create each cell explicitly with its stripe style, so every
                        // column from 0 to 38 exists even when it stays blank.
                        zeroCell.setCellValue(Converter.dateToJeppesenFormat(e.getLogDate()));
                        zeroCell.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //fixing icao and iata priorities
                        if(airportCode.equals("iata")) {

                            //iata available - printing
                            if(airportsMap.get(e.getDepPlace()).getIata() != null) {
                                // In IATA mode the airport's IATA code is printed when it is not
                                // null, and its ICAO code otherwise. Both airport keys must be
                                // present in airportsMap, because each lookup result is used
                                // directly.
                                Cell depPlace = row.createCell(1);
                                depPlace.setCellValue(airportsMap.get(e.getDepPlace()).getIata());
                                depPlace.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));
                            } else {
                                //iata not available - fallback to icao
                                Cell depPlace = row.createCell(1);
                                depPlace.setCellValue(airportsMap.get(e.getDepPlace()).getIcao());
                                depPlace.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));
                            }

                            //iata available - printing
                            if(airportsMap.get(e.getArrPlace()).getIata() != null) {
                                Cell arrPlace = row.createCell(3);
                                arrPlace.setCellValue(airportsMap.get(e.getArrPlace()).getIata());
                                arrPlace.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));
                            } else {
                                //iata not available - fallback to icao
                                Cell arrPlace = row.createCell(3);
                                arrPlace.setCellValue(airportsMap.get(e.getArrPlace()).getIcao());
                                arrPlace.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));
                            }
                        } else {
                            //default (icao) format (fallbacks to iata if icao useless)

                            //check if airport is icao or iata
                            if(airportsMap.get(e.getDepPlace()).getIcao().substring(0, 2).compareTo("XX") == 0) {
                                //fake icao detected, please print at least the actual iata
                                Cell depPlace = row.createCell(1);
                                // In ICAO mode a code whose first two characters are "XX" is
                                // treated as a placeholder, and the IATA code is printed instead.
                                // The substring call needs an ICAO code at least two characters
                                // long.
                                depPlace.setCellValue(airportsMap.get(e.getDepPlace()).getIata());
                                depPlace.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));
                            } else {
                                Cell depPlace = row.createCell(1);
                                depPlace.setCellValue(airportsMap.get(e.getDepPlace()).getIcao());
                                depPlace.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));
                            }

                            //check if airport is icao or iata
                            if(airportsMap.get(e.getArrPlace()).getIcao().substring(0, 2).compareTo("XX") == 0) {
                                //fake icao detected, please print at least the actual iata
                                Cell arrPlace = row.createCell(3);
                                arrPlace.setCellValue(airportsMap.get(e.getArrPlace()).getIata());
                                arrPlace.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));
                            } else {
                                Cell arrPlace = row.createCell(3);
                                arrPlace.setCellValue(airportsMap.get(e.getArrPlace()).getIcao());
                                arrPlace.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));
                            }
                        }

                        //depTime
                        Cell depTime = row.createCell(2);
                        // Departure and arrival times are turned into text labels by
                        // Converter.timeToLabel.
                        depTime.setCellValue(Converter.timeToLabel(e.getDepTime()));
                        depTime.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //arrTime
                        Cell arrTime = row.createCell(4);
                        arrTime.setCellValue(Converter.timeToLabel(e.getArrTime()));
                        arrTime.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //acModel
                        Cell acModel = row.createCell(5);
                        // Model and registration text come from the id maps loaded before the
                        // loop.
                        acModel.setCellValue(acModelsMap.get(e.getAcModelId()));
                        acModel.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));

                        //aircraft
                        Cell aircraft = row.createCell(6);
                        aircraft.setCellValue(aircraftsMap.get(e.getAircraftId()));
                        aircraft.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));

                        //SE
                        Cell seCell = row.createCell(7);
                        // The SE and ME cells and the two extra ME cells start centred and empty.
                        // The branch below decides which of them get values and changes their
                        // alignment when durations are printed.
                        seCell.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //ME
                        Cell meCell = row.createCell(8);
                        meCell.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        Cell meHoursCell = row.createCell(9);
                        meHoursCell.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        Cell meMinutesCell = row.createCell(10);
                        meMinutesCell.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //multiPilotTime
                        Cell multiPilotTimeHours = row.createCell(11);
                        // Multi-pilot figures are filled only for flights with no single pilot
                        // time.
                        multiPilotTimeHours.setCellStyle(cellStyles_ROW.get("ALIGNED_RIGHT"));
                        Cell multiPilotTimeMinutes = row.createCell(12);
                        multiPilotTimeMinutes.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));

                        // Same classification as in the carried-in loop: non-zero single pilot
                        // time makes the flight single pilot, and then non-zero single engine time
                        // makes it SE, otherwise ME. The partial receives the full flight length.
                        if(e.getSinglePilotTime() != 0) {
                            if(e.getSingleEngineTime() != 0) {
                                //update single time (SE) only
                                SINGLEPILOT_SE_PARTIAL += e.getLength();
                                // In check-mark mode the SE column shows a check mark instead of a
                                // duration.
                                if(!displaySinglePilotTime) {
                                    //print check symbol for SE
                                    seCell.setCellValue("\u2713");
                                } else {
                                    // In duration mode the flight length is split into two figures
                                    // across columns 7 and 8, aligned right then left so they read
                                    // as one value.
                                    seCell.setCellStyle(cellStyles_ROW.get("ALIGNED_RIGHT"));
                                    meCell.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));
                                    //single pilot time
                                    time = NewTimeUtils.getTimeFiguresAsArray(e.getLength());
                                    seCell.setCellValue(time[0]);
                                    meCell.setCellValue(time[1]);
                                }
                            } else {
                                SINGLEPILOT_ME_PARTIAL += e.getLength();
                                if(!displaySinglePilotTime) {
                                    //print check symbol for ME
                                    meCell.setCellValue("\u2713");
                                } else {
                                    // ME durations go into columns 9 and 10, which leaves the ME
                                    // check column 8 empty.
                                    meHoursCell.setCellStyle(cellStyles_ROW.get("ALIGNED_RIGHT"));
                                    meMinutesCell.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));
                                    //single pilot time
                                    time = NewTimeUtils.getTimeFiguresAsArray(e.getLength());
                                    meHoursCell.setCellValue(time[0]);
                                    meMinutesCell.setCellValue(time[1]);
                                }
                            }
                        } else {
                            //if not a single time then a multi time
                            time = NewTimeUtils.getTimeFiguresAsArray(e.getMultiPilotTime());

                            // Prints the event's own multi-pilot value, not its length, and only
                            // in this branch. MULTIPILOT_PARTIAL still adds this value for every
                            // flight further down.
                            multiPilotTimeHours.setCellValue(time[0]);
                            multiPilotTimeMinutes.setCellValue(time[1]);
                        }

                        // Total time is printed for every flight, whatever its classification.
                        time = NewTimeUtils.getTimeFiguresAsArray(e.getLength());

                        //totalTime
                        Cell totalTimeHours = row.createCell(13);
                        totalTimeHours.setCellValue(time[0]);
                        totalTimeHours.setCellStyle(cellStyles_ROW.get("ALIGNED_RIGHT"));
                        Cell totalTimeMinutes = row.createCell(14);
                        totalTimeMinutes.setCellValue(time[1]);
                        totalTimeMinutes.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));

                        //namePic
                        Cell namePic = row.createCell(15);
                        // The pilot-in-command name goes into the wide column 15 in italics.
                        namePic.setCellValue(e.getNamePic());
                        namePic.setCellStyle(cellStyles_ROW.get("ITALIC"));

                        //takeoffs day
                        Cell takeoffsDay = row.createCell(16);
                        // A zero count leaves the cell blank instead of showing 0. Each time pair
                        // below follows the same rule.
                        if(e.getTakeoffDay() != 0) {
                            takeoffsDay.setCellValue(e.getTakeoffDay());
                        }
                        takeoffsDay.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //takeoffs night
                        Cell takeoffsNight = row.createCell(17);
                        if(e.getTakeoffNight() != 0) {
                            takeoffsNight.setCellValue(e.getTakeoffNight());
                        }
                        takeoffsNight.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //landings day
                        Cell landingsDay = row.createCell(18);
                        if(e.getLandingDay() != 0) {
                            landingsDay.setCellValue(e.getLandingDay());
                        }
                        landingsDay.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //landings night
                        Cell landingsNight = row.createCell(19);
                        if(e.getLandingNight() != 0) {
                            landingsNight.setCellValue(e.getLandingNight());
                        }
                        landingsNight.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //spacer columns between the two halves
                        row.createCell(20);
                        // The gap columns are created without a style, so the grid breaks between
                        // the two halves.
                        row.createCell(21);

                        //nightTime
                        Cell nightHours = row.createCell(22);
                        nightHours.setCellStyle(cellStyles_ROW.get("ALIGNED_RIGHT"));
                        Cell nightMinutes = row.createCell(23);
                        nightMinutes.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));

                        // Night, IFR, PIC, co-pilot, dual and instructor times each fill their
                        // two-cell pair only when they are non-zero.
                        if(e.getNightTime() != 0) {
                            time = NewTimeUtils.getTimeFiguresAsArray(e.getNightTime());
                            nightHours.setCellValue(time[0]);
                            nightMinutes.setCellValue(time[1]);
                        }

                        //ifrTime
                        Cell ifrHours = row.createCell(24);
                        ifrHours.setCellStyle(cellStyles_ROW.get("ALIGNED_RIGHT"));
                        Cell ifrMinutes = row.createCell(25);
                        ifrMinutes.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));

                        if(e.getIfrTime() != 0) {
                            time = NewTimeUtils.getTimeFiguresAsArray(e.getIfrTime());
                            ifrHours.setCellValue(time[0]);
                            ifrMinutes.setCellValue(time[1]);
                        }

                        //picTime
                        Cell picHours = row.createCell(26);
                        picHours.setCellStyle(cellStyles_ROW.get("ALIGNED_RIGHT"));
                        Cell picMinutes = row.createCell(27);
                        picMinutes.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));

                        if(e.getPicTime() != 0) {
                            time = NewTimeUtils.getTimeFiguresAsArray(e.getPicTime());
                            picHours.setCellValue(time[0]);
                            picMinutes.setCellValue(time[1]);
                        }

                        //coPilotTime
                        Cell coPilotHours = row.createCell(28);
                        coPilotHours.setCellStyle(cellStyles_ROW.get("ALIGNED_RIGHT"));
                        Cell coPilotMinutes = row.createCell(29);
                        coPilotMinutes.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));

                        if(e.getCoPilotTime() != 0) {
                            time = NewTimeUtils.getTimeFiguresAsArray(e.getCoPilotTime());
                            coPilotHours.setCellValue(time[0]);
                            coPilotMinutes.setCellValue(time[1]);
                        }

                        //dualTime
                        Cell dualHours = row.createCell(30);
                        dualHours.setCellStyle(cellStyles_ROW.get("ALIGNED_RIGHT"));
                        Cell dualMinutes = row.createCell(31);
                        dualMinutes.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));

                        if(e.getDualtTime() != 0) {
                            time = NewTimeUtils.getTimeFiguresAsArray(e.getDualtTime());
                            dualHours.setCellValue(time[0]);
                            dualMinutes.setCellValue(time[1]);
                        }

                        //instTime
                        Cell instructorHours = row.createCell(32);
                        instructorHours.setCellStyle(cellStyles_ROW.get("ALIGNED_RIGHT"));
                        Cell instructorMinutes = row.createCell(33);
                        instructorMinutes.setCellStyle(cellStyles_ROW.get("ALIGNED_LEFT"));

                        if(e.getInstructorTime() != 0) {
                            time = NewTimeUtils.getTimeFiguresAsArray(e.getInstructorTime());
                            instructorHours.setCellValue(time[0]);
                            instructorMinutes.setCellValue(time[1]);
                        }

                        //session date
                        Cell sesDate = row.createCell(34);
                        // The session columns of a flight row get only styles, so the grid
                        // continues through the simulator block.
                        sesDate.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //session type
                        Cell sesType = row.createCell(35);
                        sesType.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //total session time
                        Cell sesTotalTime = row.createCell(36);
                        sesTotalTime.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //nothing to print here
                        Cell sesTotalTimeBlank = row.createCell(37);
                        sesTotalTimeBlank.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));

                        //remarks
                        Cell remarks = row.createCell(38);
                        // Remarks go into the last column in italics, the same as on simulator
                        // rows.
                        remarks.setCellValue(e.getRemarks());
                        remarks.setCellStyle(cellStyles_ROW.get("ITALIC"));

                        // Every flight counter except SE and ME, which were added above, grows by
                        // this flight. The footer reads these values when the page closes.
                        MULTIPILOT_PARTIAL += e.getMultiPilotTime();
                        TOTALtime_PARTIAL += e.getLength();
                        TAKEOFFS_day_PARTIAL += e.getTakeoffDay();
                        TAKEOFFS_night_PARTIAL += e.getTakeoffNight();
                        LANDINGS_day_PARTIAL += e.getLandingDay();
                        LANDINGS_night_PARTIAL += e.getLandingNight();
                        NIGHT_PARTIAL += e.getNightTime();
                        IFR_PARTIAL += e.getIfrTime();
                        PIC_PARTIAL += e.getPicTime();
                        COPILOT_PARTIAL += e.getCoPilotTime();
                        DUAL_PARTIAL += e.getDualtTime();
                        INSTRUCTOR_PARTIAL += e.getInstructorTime();
                        break;
                }

                // Slot 17 is the last of the 18 entry rows, so the page is closed right after its
                // last entry is written.
                if(page == 17) {
                    // This must run before the resets below, because it prints these partials and
                    // adds them to the totals.
                    printEndOfPage();

                    // Partials start from zero for the next page; the TOTAL fields keep the sum so
                    // far.
                    SINGLEPILOT_SE_PARTIAL = 0;
                    SINGLEPILOT_ME_PARTIAL = 0;
                    MULTIPILOT_PARTIAL = 0;
                    TOTALtime_PARTIAL = 0;
                    TAKEOFFS_day_PARTIAL = 0;
                    TAKEOFFS_night_PARTIAL = 0;
                    LANDINGS_day_PARTIAL = 0;
                    LANDINGS_night_PARTIAL = 0;
                    NIGHT_PARTIAL = 0;
                    IFR_PARTIAL = 0;
                    PIC_PARTIAL = 0;
                    COPILOT_PARTIAL = 0;
                    DUAL_PARTIAL = 0;
                    INSTRUCTOR_PARTIAL = 0;
                    SIMtime_PARTIAL = 0;

                    // Moves all offsets down one page of 28 rows. For example, without a cover the
                    // second page's headers start at row 28 and its entries at row 32.
                    rowZero += 28;
                    rowOne += 28;
                    rowTwo += 28;
                    rowThree += 28;
                    rowFour += 28;
                    rowTwentyTwo += 28;
                    rowTwentyThree += 28;
                    rowTwentyFour += 28;
                    rowSpacerOne += 28;
                    rowSpacerTwo += 28;
                    rowSpacerThree += 28;
                    // Back to slot 0, so the next pass draws headers. If this was the last event,
                    // page 0 also tells the padding loop that the last page is already closed.
                    page = 0;
                } else {
                    // Otherwise the next entry takes the following slot on the same page.
                    page++;
                }
            }

            //fill the rest of the last page with empty rows, then close it
            for(int i = page; i <= 18 && (page != 0 || events.isEmpty()); i++) {

                // Pads the last page from the current slot up to slot 17 with empty striped rows,
                // then prints the footer once when i reaches 18. For example, 5 entries leave page
                // at 5, so rows rowFour+5 to rowFour+17 (13 rows) are blank. A page filled by the
                // last entry already has its footer, so nothing is added after it.
                if(i != 18) {

                    // Keeps the stripe count going, so the padding rows continue the
                    // grey-every-third pattern from the last entry.
                    rowIterator++;

                    Map<String, CellStyle> cellStyles_ROW;

                    if(rowIterator % 3 == 0) {
                        cellStyles_ROW = cellStyles_ROW_GRAY;
                    } else {
                        cellStyles_ROW = cellStyles_ROW_WHITE;
                    }

                    // Empty rows are built like simulator rows: every cell except the gap columns
                    // gets the centred style, and no values are set.
                    Row row = logbookSheet.createRow(rowFour + i);

                    List<Cell> rowCells = new ArrayList<>();

                    for(int j = 0; j <= 38; j++) {
                        Cell cell = row.createCell(j);
                        if(j < 20 || j > 21) {
                            cell.setCellStyle(cellStyles_ROW.get("ALIGNED_CENTER"));
                        }
                        rowCells.add(cell);
                    }

                } else {
                    // Closing the partial page prints its partials and adds them to the totals.
                    // The offsets are not moved afterwards because no page follows.
                    printEndOfPage();
                }
            }

            // Column widths are in 1/256ths of a character width, so 3000 is about 11.7
            // characters. The gap columns 20 and 21 keep the sheet's default width.
            logbookSheet.setColumnWidth(0, 3000);
            logbookSheet.setColumnWidth(1, 1800);
            logbookSheet.setColumnWidth(2, 1800);
            logbookSheet.setColumnWidth(3, 1800);
            logbookSheet.setColumnWidth(4, 1800);
            logbookSheet.setColumnWidth(5, 5400);
            logbookSheet.setColumnWidth(6, 4500);
            logbookSheet.setColumnWidth(7, 1200);
            logbookSheet.setColumnWidth(8, 1200);
            logbookSheet.setColumnWidth(9, 1200);
            logbookSheet.setColumnWidth(10, 1200);
            logbookSheet.setColumnWidth(11, 1800);
            logbookSheet.setColumnWidth(12, 1500);
            logbookSheet.setColumnWidth(13, 1800);
            logbookSheet.setColumnWidth(14, 1500);
            logbookSheet.setColumnWidth(15, 5400);
            logbookSheet.setColumnWidth(16, 1200);
            logbookSheet.setColumnWidth(17, 1200);
            logbookSheet.setColumnWidth(18, 1200);
            logbookSheet.setColumnWidth(19, 1200);
            logbookSheet.setColumnWidth(22, 1500);
            logbookSheet.setColumnWidth(23, 1500);
            logbookSheet.setColumnWidth(24, 1500);
            logbookSheet.setColumnWidth(25, 1500);
            logbookSheet.setColumnWidth(26, 1500);
            logbookSheet.setColumnWidth(27, 1500);
            logbookSheet.setColumnWidth(28, 1500);
            logbookSheet.setColumnWidth(29, 1500);
            logbookSheet.setColumnWidth(30, 1500);
            logbookSheet.setColumnWidth(31, 1500);
            logbookSheet.setColumnWidth(32, 1500);
            logbookSheet.setColumnWidth(33, 1500);
            logbookSheet.setColumnWidth(34, 3000);
            logbookSheet.setColumnWidth(35, 4500);
            logbookSheet.setColumnWidth(36, 1500);
            logbookSheet.setColumnWidth(37, 1500);
            // The remarks column is the widest, at about 41 characters, to fit free text and the
            // footer's certification line.
            logbookSheet.setColumnWidth(38, 10500);

            // Output goes to a "documents" folder in app-private storage. mkdir's result is not
            // checked, and a folder that already exists causes no error. The file name is fixed,
            // so each run overwrites the previous file.
            File file = new File(context.getFilesDir(), "documents");
            file.mkdir();

            file = new File(file.getPath(), "flightLogBook.xls");

            // The stream is closed in finally even when writing fails; the failure still passes up
            // to the outer catch.
            FileOutputStream fileout = new FileOutputStream(file);
            try {
                workbook.write(fileout);

                fileout.flush();
            } finally {
                fileout.close();
            }

            // Returning the file tells onPostExecute that generation succeeded.
            return file;
        } catch (Exception e) {
            // Only the message is kept. It may be null, and string concatenation then shows the
            // text "null" in the failure toast.
            errorStackTrace = e.getMessage();
        }

        // Null is the failure signal that onPostExecute checks.
        return null;
    }

    /**
     * Runs on the UI thread with the result of doInBackground. It relies on onPreExecute having
     * created the dialog.
     */
    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);

        // The progress dialog is dismissed in both outcomes, before either the toast or the
        // chooser appears.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        //check if everything is right
        if(result == null) {
            // The failure toast appends the exception message directly to the localized prefix
            // string.
            String message = context.getString(R.string.message_excelFileGeneration_fail) + errorStackTrace;
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } else {
            // The email subject includes the pilot's full name when one is stored, and uses a
            // generic title otherwise.
            String subject;
            String pilotFullname = PersonalInfoSettings.getInstance().getPilotFullName();
            if(pilotFullname != null && !pilotFullname.isEmpty()) {
                subject = "Flight Logbook - " + pilotFullname;
            } else {
                subject = "Printable Logbook";
            }

            String mailto;
            // With no stored address, the recipient array holds a single empty string.
            String pilotEmail = PersonalInfoSettings.getInstance().getPilotEmail();
            if(pilotEmail != null && !pilotEmail.isEmpty()) {
                mailto = pilotEmail;
            } else {
                mailto = "";
            }

            // getUriForFile requires the authority to match a configured FileProvider and the file
            // to lie under one of its paths. It returns a content URI the receiving app can open
            // instead of a private file path.
            Uri file = FileProvider.getUriForFile(context, "com.priveno.flightlogbooklite.fileprovider", result);

            // ACTION_SEND with the .xls MIME type lets any app that accepts such an attachment
            // appear in the chooser.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("application/vnd.ms-excel");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mailto});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Attached to this email.");
            emailIntent.putExtra(Intent.EXTRA_STREAM, file);
            // Grants the receiving app read access to the content URI; without this flag it could
            // not open the attachment.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The chooser is started for a result with request code 12.
            context.startActivityForResult(Intent.createChooser(emailIntent, "Send printable logbook..."), 12);

            // The wizard activity finishes right after it starts the chooser.
            context.finish();
        }
    }

    /**
     * Writes the three footer rows and the page-number row at the current offsets, then advances
     * pageNumber. Row 22 shows this page's partials, row 23 the totals before this page, and row
     * 24 the totals after adding it. That fixes the order inside: print the old totals, add the
     * partials, then print the new totals. For example, totals of 100 and a page partial of 30
     * print as 30, 100 and 130.
     */
    private void printEndOfPage() {
        //end of page
        logbookSheet.addMergedRegion(new CellRangeAddress(rowTwentyTwo, rowTwentyTwo, 0, 6));
        // The label cells span columns 0 to 6 on each of the three footer rows.
        logbookSheet.addMergedRegion(new CellRangeAddress(rowTwentyThree, rowTwentyThree, 0, 6));
        logbookSheet.addMergedRegion(new CellRangeAddress(rowTwentyFour, rowTwentyFour, 0, 6));

        // The footer rows sit at fixed positions within the page even when the page has fewer
        // entries, because doInBackground pads the rows in between first.
        Row logbookHeader22 = logbookSheet.createRow(rowTwentyTwo);

        //setting custom footer height
        logbookHeader22.setHeight((short) 500);

        // Every cell of the merged label range gets the same bordered style so that the edges of
        // the merged block draw completely.
        Cell totalPageHeader22 = logbookHeader22.createCell(0);
        totalPageHeader22.setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_ALIGN_RIGHT"));
        totalPageHeader22.setCellValue("TOTAL THIS PAGE");

        logbookHeader22.createCell(1).setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_ALIGN_RIGHT"));
        logbookHeader22.createCell(2).setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_ALIGN_RIGHT"));
        logbookHeader22.createCell(3).setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_ALIGN_RIGHT"));
        logbookHeader22.createCell(4).setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_ALIGN_RIGHT"));
        logbookHeader22.createCell(5).setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_ALIGN_RIGHT"));
        logbookHeader22.createCell(6).setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_ALIGN_RIGHT"));

        // The single pilot cells start blank and centred. In check-mark mode they stay blank,
        // since SE and ME sums are printed only in duration mode.
        Cell singlePilotTimeHours22 = logbookHeader22.createCell(7);
        singlePilotTimeHours22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        Cell singlePilotTimeMinutes22 = logbookHeader22.createCell(8);
        singlePilotTimeMinutes22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        Cell meTimeHours22 = logbookHeader22.createCell(9);
        meTimeHours22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        Cell meTimeMinutes22 = logbookHeader22.createCell(10);
        meTimeMinutes22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        String[] time;

        // Durations replace the blank cells only in duration mode and only for non-zero sums.
        if(displaySinglePilotTime) {
            if(SINGLEPILOT_SE_PARTIAL != 0) {
                time = NewTimeUtils.getTimeFiguresAsArray(SINGLEPILOT_SE_PARTIAL);

                singlePilotTimeHours22 = logbookHeader22.createCell(7);
                singlePilotTimeHours22.setCellValue(time[0]);
                singlePilotTimeHours22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

                singlePilotTimeMinutes22 = logbookHeader22.createCell(8);
                singlePilotTimeMinutes22.setCellValue(time[1]);
                singlePilotTimeMinutes22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
            }

            if(SINGLEPILOT_ME_PARTIAL != 0) {
                time = NewTimeUtils.getTimeFiguresAsArray(SINGLEPILOT_ME_PARTIAL);

                meTimeHours22 = logbookHeader22.createCell(9);
                meTimeHours22.setCellValue(time[0]);
                meTimeHours22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

                meTimeMinutes22 = logbookHeader22.createCell(10);
                meTimeMinutes22.setCellValue(time[1]);
                meTimeMinutes22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
            }
        }

        // Every time sum follows the same pattern: a non-zero value gives two figures aligned
        // right then left, and zero gives two blank centred cells.
        if(MULTIPILOT_PARTIAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(MULTIPILOT_PARTIAL);

            Cell multiPilotTimeHours22 = logbookHeader22.createCell(11);
            multiPilotTimeHours22.setCellValue(time[0]);
            multiPilotTimeHours22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell multiPilotTimeMinutes22 = logbookHeader22.createCell(12);
            multiPilotTimeMinutes22.setCellValue(time[1]);
            multiPilotTimeMinutes22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader22.createCell(11).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader22.createCell(12).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(TOTALtime_PARTIAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(TOTALtime_PARTIAL);

            Cell totalTimeHours22 = logbookHeader22.createCell(13);
            totalTimeHours22.setCellValue(time[0]);
            totalTimeHours22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell totalTimeMinutes22 = logbookHeader22.createCell(14);
            totalTimeMinutes22.setCellValue(time[1]);
            totalTimeMinutes22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader22.createCell(13).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader22.createCell(14).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        // The name column has no sum and is only styled.
        logbookHeader22.createCell(15).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        // Takeoff and landing sums print as numbers and stay blank when zero.
        Cell takeoffsDay22 = logbookHeader22.createCell(16);
        if(TAKEOFFS_day_PARTIAL != 0) {
            takeoffsDay22.setCellValue(TAKEOFFS_day_PARTIAL);
        }
        takeoffsDay22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        Cell takeoffsNight22 = logbookHeader22.createCell(17);
        if(TAKEOFFS_night_PARTIAL != 0) {
            takeoffsNight22.setCellValue(TAKEOFFS_night_PARTIAL);
        }
        takeoffsNight22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        Cell landingsDay22 = logbookHeader22.createCell(18);
        if(LANDINGS_day_PARTIAL != 0) {
            landingsDay22.setCellValue(LANDINGS_day_PARTIAL);
        }
        landingsDay22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        Cell landingsNight22 = logbookHeader22.createCell(19);
        if(LANDINGS_night_PARTIAL != 0) {
            landingsNight22.setCellValue(LANDINGS_night_PARTIAL);
        }
        landingsNight22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        // Gap columns again stay unstyled to split the two halves.
        logbookHeader22.createCell(20);
        logbookHeader22.createCell(21);

        if(NIGHT_PARTIAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(NIGHT_PARTIAL);

            Cell nightTime22Hours = logbookHeader22.createCell(22);
            nightTime22Hours.setCellValue(time[0]);
            nightTime22Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell nightTime22Minutes = logbookHeader22.createCell(23);
            nightTime22Minutes.setCellValue(time[1]);
            nightTime22Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader22.createCell(22).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader22.createCell(23).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }


        if(IFR_PARTIAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(IFR_PARTIAL);

            Cell ifrTime22Hours = logbookHeader22.createCell(24);
            ifrTime22Hours.setCellValue(time[0]);
            ifrTime22Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell ifrTime22Minutes = logbookHeader22.createCell(25);
            ifrTime22Minutes.setCellValue(time[1]);
            ifrTime22Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader22.createCell(24).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader22.createCell(25).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(PIC_PARTIAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(PIC_PARTIAL);

            Cell picTime22Hours = logbookHeader22.createCell(26);
            picTime22Hours.setCellValue(time[0]);
            picTime22Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell picTime22Minutes = logbookHeader22.createCell(27);
            picTime22Minutes.setCellValue(time[1]);
            picTime22Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader22.createCell(26).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader22.createCell(27).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(COPILOT_PARTIAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(COPILOT_PARTIAL);

            Cell coPilotTime22Hours = logbookHeader22.createCell(28);
            coPilotTime22Hours.setCellValue(time[0]);
            coPilotTime22Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell coPilotTime22Minutes = logbookHeader22.createCell(29);
            coPilotTime22Minutes.setCellValue(time[1]);
            coPilotTime22Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader22.createCell(28).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader22.createCell(29).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(DUAL_PARTIAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(DUAL_PARTIAL);

            Cell dualTime22Hours = logbookHeader22.createCell(30);
            dualTime22Hours.setCellValue(time[0]);
            dualTime22Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell dualTime22Minutes = logbookHeader22.createCell(31);
            dualTime22Minutes.setCellValue(time[1]);
            dualTime22Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader22.createCell(30).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader22.createCell(31).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(INSTRUCTOR_PARTIAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(INSTRUCTOR_PARTIAL);

            Cell instructorTime22Hours = logbookHeader22.createCell(32);
            instructorTime22Hours.setCellValue(time[0]);
            instructorTime22Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell instructorTime22Minutes = logbookHeader22.createCell(33);
            instructorTime22Minutes.setCellValue(time[1]);
            instructorTime22Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader22.createCell(32).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader22.createCell(33).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        logbookHeader22.createCell(34).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        logbookHeader22.createCell(35).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        // The simulator sum sits under the session time columns 36 and 37; the session date and
        // type columns stay blank.
        if(SIMtime_PARTIAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(SIMtime_PARTIAL);

            Cell sesTimeHours22 = logbookHeader22.createCell(36);
            sesTimeHours22.setCellValue(time[0]);
            sesTimeHours22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell sesTimeMinutes22 = logbookHeader22.createCell(37);
            sesTimeMinutes22.setCellValue(time[1]);
            sesTimeMinutes22.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader22.createCell(36).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader22.createCell(37).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        // In the remarks column the three footer rows carry the certification text, a signature
        // line and the signature caption.
        Cell certify22 = logbookHeader22.createCell(38);
        certify22.setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_ALIGN_CENTER"));
        certify22.setCellValue("I certify that the entries in this log are true.");


        //previous totals factor
        Row logbookHeader23 = logbookSheet.createRow(rowTwentyThree);

        //setting custom footer height
        logbookHeader23.setHeight((short) 500);

        // Row 23 shows the TOTAL fields as they stand before this page is added, meaning the
        // carried-in totals plus all earlier pages. Only its label cell is created and styled;
        // columns 1 to 6 are not created in this row.
        Cell totalFromPreviousPages23 = logbookHeader23.createCell(0);
        totalFromPreviousPages23.setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_ALIGN_RIGHT"));
        totalFromPreviousPages23.setCellValue("TOTAL FROM PREVIOUS PAGES");

        // The single pilot cells default to blank, as in row 22.
        logbookHeader23.createCell(7).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        logbookHeader23.createCell(8).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        logbookHeader23.createCell(9).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        logbookHeader23.createCell(10).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        // SE and ME totals appear only in duration mode. Their values come from the events before
        // a range start and from earlier pages.
        if(displaySinglePilotTime) {
            if(SINGLEPILOT_SE_TOTAL != 0) {
                time = NewTimeUtils.getTimeFiguresAsArray(SINGLEPILOT_SE_TOTAL);

                Cell singlePilotTimeHours23 = logbookHeader23.createCell(7);
                singlePilotTimeHours23.setCellValue(time[0]);
                singlePilotTimeHours23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

                Cell singlePilotTimeMinutes23 = logbookHeader23.createCell(8);
                singlePilotTimeMinutes23.setCellValue(time[1]);
                singlePilotTimeMinutes23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
            }

            if(SINGLEPILOT_ME_TOTAL != 0) {
                time = NewTimeUtils.getTimeFiguresAsArray(SINGLEPILOT_ME_TOTAL);

                Cell meTimeHours23 = logbookHeader23.createCell(9);
                meTimeHours23.setCellValue(time[0]);
                meTimeHours23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

                Cell meTimeMinutes23 = logbookHeader23.createCell(10);
                meTimeMinutes23.setCellValue(time[1]);
                meTimeMinutes23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
            }
        }

        // Same non-zero-or-blank pattern as in row 22, applied to the totals before this page.
        if(MULTIPILOT_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(MULTIPILOT_TOTAL);

            Cell multiPilotTimeHours23 = logbookHeader23.createCell(11);
            multiPilotTimeHours23.setCellValue(time[0]);
            multiPilotTimeHours23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell multiPilotTimeMinutes23 = logbookHeader23.createCell(12);
            multiPilotTimeMinutes23.setCellValue(time[1]);
            multiPilotTimeMinutes23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader23.createCell(11).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader23.createCell(12).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(TOTALtime_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(TOTALtime_TOTAL);

            Cell totalTimeHours23 = logbookHeader23.createCell(13);
            totalTimeHours23.setCellValue(time[0]);
            totalTimeHours23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell totalTimeMinutes23 = logbookHeader23.createCell(14);
            totalTimeMinutes23.setCellValue(time[1]);
            totalTimeMinutes23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader23.createCell(13).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader23.createCell(14).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        // The name column has no total and is only styled.
        logbookHeader23.createCell(15).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        Cell takeoffsDay23 = logbookHeader23.createCell(16);
        if(TAKEOFFS_day_TOTAL != 0) {
            takeoffsDay23.setCellValue(TAKEOFFS_day_TOTAL);
        }
        takeoffsDay23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        Cell takeoffsNight23 = logbookHeader23.createCell(17);
        if(TAKEOFFS_night_TOTAL != 0) {
            takeoffsNight23.setCellValue(TAKEOFFS_night_TOTAL);
        }
        takeoffsNight23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        Cell landingsDay23 = logbookHeader23.createCell(18);
        if(LANDINGS_day_TOTAL != 0) {
            landingsDay23.setCellValue(LANDINGS_day_TOTAL);
        }
        landingsDay23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        Cell landingsNight23 = logbookHeader23.createCell(19);
        if(LANDINGS_night_TOTAL != 0) {
            landingsNight23.setCellValue(LANDINGS_night_TOTAL);
        }
        landingsNight23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        logbookHeader23.createCell(20);
        logbookHeader23.createCell(21);

        if(NIGHT_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(NIGHT_TOTAL);

            Cell nightTime23Hours = logbookHeader23.createCell(22);
            nightTime23Hours.setCellValue(time[0]);
            nightTime23Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell nightTime23Minutes = logbookHeader23.createCell(23);
            nightTime23Minutes.setCellValue(time[1]);
            nightTime23Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader23.createCell(22).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader23.createCell(23).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }


        if(IFR_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(IFR_TOTAL);

            Cell ifrTime23Hours = logbookHeader23.createCell(24);
            ifrTime23Hours.setCellValue(time[0]);
            ifrTime23Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell ifrTime23Minutes = logbookHeader23.createCell(25);
            ifrTime23Minutes.setCellValue(time[1]);
            ifrTime23Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader23.createCell(24).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader23.createCell(25).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(PIC_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(PIC_TOTAL);

            Cell picTime23Hours = logbookHeader23.createCell(26);
            picTime23Hours.setCellValue(time[0]);
            picTime23Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell picTime23Minutes = logbookHeader23.createCell(27);
            picTime23Minutes.setCellValue(time[1]);
            picTime23Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader23.createCell(26).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader23.createCell(27).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(COPILOT_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(COPILOT_TOTAL);

            Cell coPilotTime23Hours = logbookHeader23.createCell(28);
            coPilotTime23Hours.setCellValue(time[0]);
            coPilotTime23Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell coPilotTime23Minutes = logbookHeader23.createCell(29);
            coPilotTime23Minutes.setCellValue(time[1]);
            coPilotTime23Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader23.createCell(28).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader23.createCell(29).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(DUAL_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(DUAL_TOTAL);

            Cell dualTime23Hours = logbookHeader23.createCell(30);
            dualTime23Hours.setCellValue(time[0]);
            dualTime23Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell dualTime23Minutes = logbookHeader23.createCell(31);
            dualTime23Minutes.setCellValue(time[1]);
            dualTime23Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader23.createCell(30).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader23.createCell(31).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(INSTRUCTOR_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(INSTRUCTOR_TOTAL);

            Cell instructorTime23Hours = logbookHeader23.createCell(32);
            instructorTime23Hours.setCellValue(time[0]);
            instructorTime23Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell instructorTime23Minutes = logbookHeader23.createCell(33);
            instructorTime23Minutes.setCellValue(time[1]);
            instructorTime23Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader23.createCell(32).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader23.createCell(33).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        logbookHeader23.createCell(34).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        logbookHeader23.createCell(35).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        if(SIMtime_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(SIMtime_TOTAL);

            Cell sesTimeHours23 = logbookHeader23.createCell(36);
            sesTimeHours23.setCellValue(time[0]);
            sesTimeHours23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell sesTimeMinutes23 = logbookHeader23.createCell(37);
            sesTimeMinutes23.setCellValue(time[1]);
            sesTimeMinutes23.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader23.createCell(36).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader23.createCell(37).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        // A blank signature line sits in the remarks column under the certification text.
        Cell certify23 = logbookHeader23.createCell(38);
        certify23.setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_ALIGN_CENTER"));
        certify23.setCellValue("________________________");

        //partials updating totals
        SINGLEPILOT_SE_TOTAL += SINGLEPILOT_SE_PARTIAL;
        // Adds this page's partials to the totals. It has to happen between rows 23 and 24, so
        // that row 23 shows the values before this page and row 24 the values after it. The
        // partials themselves are reset by the caller, not here.
        SINGLEPILOT_ME_TOTAL += SINGLEPILOT_ME_PARTIAL;
        MULTIPILOT_TOTAL += MULTIPILOT_PARTIAL;
        TOTALtime_TOTAL += TOTALtime_PARTIAL;
        TAKEOFFS_day_TOTAL += TAKEOFFS_day_PARTIAL;
        TAKEOFFS_night_TOTAL += TAKEOFFS_night_PARTIAL;
        LANDINGS_day_TOTAL += LANDINGS_day_PARTIAL;
        LANDINGS_night_TOTAL += LANDINGS_night_PARTIAL;
        NIGHT_TOTAL += NIGHT_PARTIAL;
        IFR_TOTAL += IFR_PARTIAL;
        PIC_TOTAL += PIC_PARTIAL;
        COPILOT_TOTAL += COPILOT_PARTIAL;
        DUAL_TOTAL += DUAL_PARTIAL;
        INSTRUCTOR_TOTAL += INSTRUCTOR_PARTIAL;
        SIMtime_TOTAL += SIMtime_PARTIAL;

        //totals
        Row logbookHeader24 = logbookSheet.createRow(rowTwentyFour);

        //setting custom footer height
        logbookHeader24.setHeight((short) 500);

        // Row 24 repeats the row 23 layout with the updated totals. Its label cells have bottom
        // borders that close the footer box.
        Cell totalPageHeader24 = logbookHeader24.createCell(0);
        totalPageHeader24.setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_BOTTOM_ALIGN_RIGHT"));
        totalPageHeader24.setCellValue("TOTAL TIME");

        logbookHeader24.createCell(1).setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_BOTTOM_ALIGN_RIGHT"));
        logbookHeader24.createCell(2).setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_BOTTOM_ALIGN_RIGHT"));
        logbookHeader24.createCell(3).setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_BOTTOM_ALIGN_RIGHT"));
        logbookHeader24.createCell(4).setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_BOTTOM_ALIGN_RIGHT"));
        logbookHeader24.createCell(5).setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_BOTTOM_ALIGN_RIGHT"));
        logbookHeader24.createCell(6).setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_BOTTOM_ALIGN_RIGHT"));

        // The single pilot cells are prefilled blank, as in the two rows above.
        Cell singlePilotTimeHours24 = logbookHeader24.createCell(7);
        singlePilotTimeHours24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        Cell singlePilotTimeMinutes24 = logbookHeader24.createCell(8);
        singlePilotTimeMinutes24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        Cell meTimeHours24 = logbookHeader24.createCell(9);
        meTimeHours24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        Cell meTimeMinutes24 = logbookHeader24.createCell(10);
        meTimeMinutes24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        // The SE and ME totals after this page are shown only in duration mode and only when
        // non-zero.
        if(displaySinglePilotTime) {
            if(SINGLEPILOT_SE_TOTAL != 0) {
                time = NewTimeUtils.getTimeFiguresAsArray(SINGLEPILOT_SE_TOTAL);

                singlePilotTimeHours24 = logbookHeader24.createCell(7);
                singlePilotTimeHours24.setCellValue(time[0]);
                singlePilotTimeHours24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

                singlePilotTimeMinutes24 = logbookHeader24.createCell(8);
                singlePilotTimeMinutes24.setCellValue(time[1]);
                singlePilotTimeMinutes24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
            }

            if(SINGLEPILOT_ME_TOTAL != 0) {
                time = NewTimeUtils.getTimeFiguresAsArray(SINGLEPILOT_ME_TOTAL);

                meTimeHours24 = logbookHeader24.createCell(9);
                meTimeHours24.setCellValue(time[0]);
                meTimeHours24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

                meTimeMinutes24 = logbookHeader24.createCell(10);
                meTimeMinutes24.setCellValue(time[1]);
                meTimeMinutes24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
            }
        }


        // Same non-zero-or-blank pattern, now with the totals that include this page.
        if(MULTIPILOT_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(MULTIPILOT_TOTAL);

            Cell multiPilotTimeHours24 = logbookHeader24.createCell(11);
            multiPilotTimeHours24.setCellValue(time[0]);
            multiPilotTimeHours24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell multiPilotTimeMinutes24 = logbookHeader24.createCell(12);
            multiPilotTimeMinutes24.setCellValue(time[1]);
            multiPilotTimeMinutes24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader24.createCell(11).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader24.createCell(12).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(TOTALtime_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(TOTALtime_TOTAL);

            Cell totalTimeHours24 = logbookHeader24.createCell(13);
            totalTimeHours24.setCellValue(time[0]);
            totalTimeHours24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell totalTimeMinutes24 = logbookHeader24.createCell(14);
            totalTimeMinutes24.setCellValue(time[1]);
            totalTimeMinutes24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader24.createCell(13).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader24.createCell(14).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        logbookHeader24.createCell(15).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        Cell takeoffsDay24 = logbookHeader24.createCell(16);
        if(TAKEOFFS_day_TOTAL != 0) {
            takeoffsDay24.setCellValue(TAKEOFFS_day_TOTAL);
        }
        takeoffsDay24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        Cell takeoffsNight24 = logbookHeader24.createCell(17);
        if(TAKEOFFS_night_TOTAL != 0) {
            takeoffsNight24.setCellValue(TAKEOFFS_night_TOTAL);
        }
        takeoffsNight24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        Cell landingsDay24 = logbookHeader24.createCell(18);
        if(LANDINGS_day_TOTAL != 0) {
            landingsDay24.setCellValue(LANDINGS_day_TOTAL);
        }
        landingsDay24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        Cell landingsNight24 = logbookHeader24.createCell(19);
        if(LANDINGS_night_TOTAL != 0) {
            landingsNight24.setCellValue(LANDINGS_night_TOTAL);
        }
        landingsNight24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        logbookHeader24.createCell(20);
        logbookHeader24.createCell(21);


        if(NIGHT_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(NIGHT_TOTAL);

            Cell nightTime24Hours = logbookHeader24.createCell(22);
            nightTime24Hours.setCellValue(time[0]);
            nightTime24Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell nightTime24Minutes = logbookHeader24.createCell(23);
            nightTime24Minutes.setCellValue(time[1]);
            nightTime24Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader24.createCell(22).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader24.createCell(23).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(IFR_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(IFR_TOTAL);

            Cell ifrTime24Hours = logbookHeader24.createCell(24);
            ifrTime24Hours.setCellValue(time[0]);
            ifrTime24Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell ifrTime24Minutes = logbookHeader24.createCell(25);
            ifrTime24Minutes.setCellValue(time[1]);
            ifrTime24Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader24.createCell(24).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader24.createCell(25).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(PIC_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(PIC_TOTAL);

            Cell picTime24Hours = logbookHeader24.createCell(26);
            picTime24Hours.setCellValue(time[0]);
            picTime24Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell picTime24Minutes = logbookHeader24.createCell(27);
            picTime24Minutes.setCellValue(time[1]);
            picTime24Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader24.createCell(26).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader24.createCell(27).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(COPILOT_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(COPILOT_TOTAL);

            Cell coPilotTime24Hours = logbookHeader24.createCell(28);
            coPilotTime24Hours.setCellValue(time[0]);
            coPilotTime24Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell coPilotTime24Minutes = logbookHeader24.createCell(29);
            coPilotTime24Minutes.setCellValue(time[1]);
            coPilotTime24Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader24.createCell(28).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader24.createCell(29).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(DUAL_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(DUAL_TOTAL);

            Cell dualTime24Hours = logbookHeader24.createCell(30);
            dualTime24Hours.setCellValue(time[0]);
            dualTime24Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell dualTime24Minutes = logbookHeader24.createCell(31);
            dualTime24Minutes.setCellValue(time[1]);
            dualTime24Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader24.createCell(30).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader24.createCell(31).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        if(INSTRUCTOR_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(INSTRUCTOR_TOTAL);

            Cell instructorTime24Hours = logbookHeader24.createCell(32);
            instructorTime24Hours.setCellValue(time[0]);
            instructorTime24Hours.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell instructorTime24Minutes = logbookHeader24.createCell(33);
            instructorTime24Minutes.setCellValue(time[1]);
            instructorTime24Minutes.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader24.createCell(32).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader24.createCell(33).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        logbookHeader24.createCell(34).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        logbookHeader24.createCell(35).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));

        if(SIMtime_TOTAL != 0) {
            time = NewTimeUtils.getTimeFiguresAsArray(SIMtime_TOTAL);

            Cell sesTimeHours24 = logbookHeader24.createCell(36);
            sesTimeHours24.setCellValue(time[0]);
            sesTimeHours24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_RIGHT"));

            Cell sesTimeMinutes24 = logbookHeader24.createCell(37);
            sesTimeMinutes24.setCellValue(time[1]);
            sesTimeMinutes24.setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_LEFT"));
        } else {
            logbookHeader24.createCell(36).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
            logbookHeader24.createCell(37).setCellStyle(cellStyles_ROW_WHITE.get("ALIGNED_CENTER"));
        }

        // The signature caption closes the block of the remarks column.
        Cell pilotSignature24 = logbookHeader24.createCell(38);
        pilotSignature24.setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("BORDERED_SIDES_BOTTOM_ALIGN_CENTER_TOP"));
        pilotSignature24.setCellValue("PILOT'S SIGNATURE");

        // The spacer row after the footer holds the page numbers and a notice text.
        Row logbookSpacer25 = logbookSheet.createRow(rowSpacerOne);

        // Each spread gets one number, with A on the left half and B on the right; for example,
        // pageNumber 2 prints "2A" and "2B".
        Cell pageNumberLeft25 = logbookSpacer25.createCell(0);
        pageNumberLeft25.setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("PAGENUMBER_LEFT"));
        pageNumberLeft25.setCellValue(pageNumber + "A");

        // The same fixed notice is written into a merged band on each half: columns 6 to 15 on the
        // left and 25 to 35 on the right.
        logbookSheet.addMergedRegion(new CellRangeAddress(rowSpacerOne, rowSpacerOne, 6, 15));
        Cell x = logbookSpacer25.createCell(6);
        x.setCellValue("File generated using Flight Logbook LITE, upgrade to Full Version to improve your experience");

        logbookSheet.addMergedRegion(new CellRangeAddress(rowSpacerOne, rowSpacerOne, 25, 35));
        Cell description = logbookSpacer25.createCell(25);
        description.setCellValue("");
        description.setCellValue("File generated using Flight Logbook LITE, upgrade to Full Version to improve your experience");

        // The B number sits in the remarks column, at the far right edge of the spread.
        Cell pageNumberRight25 = logbookSpacer25.createCell(38);
        pageNumberRight25.setCellStyle(cellStyles_TOTAL_AND_PARTIALS.get("PAGENUMBER_RIGHT"));
        pageNumberRight25.setCellValue(pageNumber + "B");

        // Two empty rows complete the 28-row page block, so the next page's headers fall on the
        // next multiple of 28.
        logbookSheet.createRow(rowSpacerTwo);

        logbookSheet.createRow(rowSpacerThree);

        // Advanced once per closed page, so the numbering follows footer calls, not events or the
        // cover.
        pageNumber++;
    }
}
