/*
 * Builds a five-sheet statistics spreadsheet off the UI thread and hands the saved file to a share
 * chooser. AsyncTask runs the three callbacks in order. onPreExecute shows an indeterminate
 * progress dialog. doInBackground loads data from the service singletons, fills an HSSF workbook
 * whose content starts at row index 12 on every sheet, writes it to app-internal storage and
 * returns the file, or null if any Exception is thrown. onPostExecute closes the dialog and then
 * either shows a failure toast or sends the file through an ACTION_SEND chooser. The dialog is the
 * only field set in one callback and read in another.
 */
package com.priveno.flightlogbooklite.jobs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.comparators.RouteDistanceComparator;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.EventFlightMini;
import com.priveno.flightlogbooklite.entities.MonthStatisticsLIGHT;
import com.priveno.flightlogbooklite.entities.Route;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.excelutils.LetterheadSheetsGenerator;
import com.priveno.flightlogbooklite.excelutils.ReportsCellStyles;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.RouteServiceImpl;
import com.priveno.flightlogbooklite.services.StatisticsService;
import com.priveno.flightlogbooklite.services.StatisticsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Statistics summary report (STATISTICS SUMMARY).
 *
 * Builds one HSSF workbook with the sheets:
 *
 *                -> Summary (global statistics)
 *
 *                -> Yearly view (flying time / flights per month for each year)
 *
 *                -> Routes
 *
 *                -> Aircraft usage
 *
 *                -> Airports flown
 *
 * The file is saved as "documents/StatisticsReport.xls" in the app files directory and shared through a send intent.
 */
public class GenericExcelReportGenerationTask extends AsyncTask<Void,Void,File> {

    /**
     * Passed to generateSheet for every sheet, so all five sheets carry the same report name.
     */
    private final String REPORT_NAME = "STATISTICS SUMMARY";

    /**
     * The launching activity, used for the progress dialog, string resources, the internal files
     * directory and starting the chooser with a result code.
     */
    private MainActivity context;
    /**
     * Created in onPreExecute and read in onPostExecute. This relies on AsyncTask always running
     * onPreExecute before the background and post-execute steps.
     */
    private ProgressDialog dialog;
    /**
     * The workbook and sheet fields are assigned and read only inside doInBackground, each on its
     * own worker run.
     */
    private Workbook workbook;
    private Sheet summarySheet;
    private Sheet yearsSheet;
    private Sheet routesSheet;
    private Sheet aircraftSheet;
    private Sheet airportsSheet;
    /**
     * Bound to the workbook at construction and used to create all five sheets.
     */
    private LetterheadSheetsGenerator sheetsGenerator;
    /**
     * Style lookup table keyed by names such as "LIST_VALUE_LEFT". Every key read below must be
     * one that createStyles_GENERIC_REPORT put into the map.
     */
    private Map<String,CellStyle> cellStyles;
    /**
     * Assigned at the start of doInBackground and reused in the yearly loop, which queries it
     * twelve times per year.
     */
    private StatisticsService statisticsService;

    /**
     * Only stores the activity. All work is deferred until the task is executed.
     */
    public GenericExcelReportGenerationTask(MainActivity context){
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background work starts. The dialog is indeterminate
        // because the task publishes no progress; its progress type is Void.
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.message_aircraftReport_generateInProgress));
        dialog.setIndeterminate(true);
        dialog.show();
        super.onPreExecute();
    }

    /**
     * Works through a fixed sequence: load the data, total the routes, create the workbook and
     * sheets, create the styles, fill each sheet, then write the file. Any Exception along the way
     * returns null, which onPostExecute reports as a failure toast.
     */
    @Override
    protected File doInBackground(Void... params) {

        try{
            //get main entities for generation date range
          statisticsService = StatisticsServiceImpl.getInstance();
          // Global totals that feed every value row of the Summary sheet.
          Statistics statistics = statisticsService.getGlobalStatistics();

          // The sheets read the last element as the start of the period and the first as its end,
          // so the list is expected newest first. An empty list makes get(size-1) use index -1 and
          // throw, so the task returns null.
          List<Event> eventsList = EventsServiceImpl.getInstance().getAllPastExcluded();
          // Each element becomes one 14-row block on the Yearly view sheet, in list order.
          List<Statistics> years = statisticsService.getAllFlyingNotZero_REVERSE();
          // Supplies the By Type rows in list order and the "Aircraft Types" count.
          List<AcModel> models = AcModelsServiceImpl.getInstance().getAllMostUsedFirst();
          List<Aircraft> aircrafts = AircraftsServiceImpl.getInstance().getAll();
          // Keyed by model code. The By Type table calls size() on the list for each model's code,
          // so a model with no entry gives null and the whole report fails.
          Map<String,List<Aircraft>> modelsToAircrafts = AircraftsServiceImpl.getInstance().getAllMappedMostFlown_byFlights_first();
          // Supplies the airport table rows in list order, and its size gives "Total Airports".
          List<UsedAirport> airports = UsedAirportsServiceImpl.getInstance().getAllUseOrdered();
          // Used only for its size on the Airports sheet.
          List<String> countries = UsedAirportsServiceImpl.getInstance().getCountriesList();

          List<Route> routes = RouteServiceImpl.getInstance().getAll();
          // Sorts the route list in place. Both the totals loop and the Routes table therefore see
          // the routes in RouteDistanceComparator order.
          Collections.sort(routes, new RouteDistanceComparator());
          // Accumulates the distance covered and the times flown over all routes. For example, two
          // routes covering 1200 and 800, flown 3 times and once, give 2000 and 4.
          double distancesSum = 0;
          int routesFlown = 0;
          for(Route route : routes){
            distancesSum += route.getGlobalDistanceConvered();
              routesFlown += route.getTimesFlown();
          }



            workbook = new HSSFWorkbook();
            sheetsGenerator = new LetterheadSheetsGenerator(workbook);

            // Divides a double by an int, so the result is floating point. The example above gives
            // 2000 / 4 = 500.0 per flown sector. It is computed after the loop so both totals are
            // complete.
            double avgFlownSectorDistance = distancesSum/routesFlown;


            // Each width array has one entry per column the sheet's table fills: five for Summary,
            // three for Yearly view, seven for Routes, five for Aircraft usage and seven for
            // Airports flown.
            summarySheet = sheetsGenerator.generateSheet("Summary", REPORT_NAME,new short[]{24,12,6,24,12} ,true);
            yearsSheet = sheetsGenerator.generateSheet("Yearly view", REPORT_NAME,new short[] {24,12,12}, true);
            routesSheet = sheetsGenerator.generateSheet("Routes", REPORT_NAME,new short[]{24,12,12,12,12,12,12}, true);
            aircraftSheet = sheetsGenerator.generateSheet("Aircraft usage", REPORT_NAME,new short[]{24,12,12,12,12}, true);
            airportsSheet = sheetsGenerator.generateSheet("Airports flown", REPORT_NAME,new short[]{24,24,6,6,6,6,12}, true);



            // Styles are built once for this workbook and shared by every cell instead of being
            // created per cell.
            cellStyles = ReportsCellStyles.createStyles_GENERIC_REPORT(workbook);



            /*
                SUMMARY SHEET CONTENT
             */
            Row row;
            // The row and cell variables are reused as write cursors across all five sheets.
            Cell cell;
            //period
            row = summarySheet.createRow(12);
            // The period text is merged across columns 0 to 4 so it spans both statistics blocks.
            // Its dates come from the oldest and newest events in Jeppesen format.
            summarySheet.addMergedRegion(new CellRangeAddress(12,12,0,4));
            cell = row.createCell(0);
            cell.setCellValue("Entries from: " + Converter.dateToJeppesenFormat(eventsList.get(eventsList.size()-1).getLogDate()) + " to " + Converter.dateToJeppesenFormat(eventsList.get(0).getLogDate()));

            // Rows 13 and 14 are created and merged but left empty, as spacing above the header
            // row at 15.
            row = summarySheet.createRow(13);
            summarySheet.addMergedRegion(new CellRangeAddress(13,13,0,4));

            row = summarySheet.createRow(14);
            summarySheet.addMergedRegion(new CellRangeAddress(14,14,0,4));

            row = summarySheet.createRow(15);
            // Columns 0–1 hold the flight block, column 3–4 the simulator block, and column 2 is
            // the gap between them. Only a merged region's top-left cell shows its value, so cells
            // 1 and 4 get just the style to extend the header fill across the merged width.
            summarySheet.addMergedRegion(new CellRangeAddress(15,15,0,1));// flight header
            summarySheet.addMergedRegion(new CellRangeAddress(15,15,3,4)); // simulator header
            cell = row.createCell(0);
            cell.setCellValue("FLIGHT Statistics");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(1);
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            // This spacer cell gets no value or style. It matches the narrow third width in the
            // Summary array.
            cell = row.createCell(2); //skip column
            cell = row.createCell(3);
            cell.setCellValue("SIMULATOR Statistics");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_ORANGE"));
            cell = row.createCell(4);
            cell.setCellStyle(cellStyles.get("LIST_HEAD_ORANGE"));


            row = summarySheet.createRow(16);
            cell = row.createCell(0);
            cell.setCellValue("Total Flight Time");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            // Durations pass through eventLengthToLabel and are stored as text labels. Counts such
            // as flights and takeoffs go into cells unconverted.
            cell.setCellValue(Converter.eventLengthToLabel(statistics.getFlyingTime()));
            // Total flight time alone uses the bold value style. The simulator total beside it is
            // not bold.
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT_BOLD"));
            cell = row.createCell(3);
            cell.setCellValue("Total Sim Time");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(4);
            cell.setCellValue(Converter.eventLengthToLabel(statistics.getSimulatorsTime()));
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(17);
            cell = row.createCell(0);
            cell.setCellValue("Logged Flights");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(statistics.getFlights());
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));
            cell = row.createCell(3);
            cell.setCellValue("Logged Sim Sessions");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(4);
            cell.setCellValue(statistics.getSimulators());
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            // Empty rows 18, 21, 26, 29, 33 and 37 are created without cells to separate the
            // groups of statistics.
            row = summarySheet.createRow(18); //skip row

            row = summarySheet.createRow(19);
            cell = row.createCell(0);
            cell.setCellValue("Single Pilot");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(Converter.eventLengthToLabel(statistics.getSinglePilotTime()));
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(20);
            cell = row.createCell(0);
            cell.setCellValue("Multi Pilot");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(Converter.eventLengthToLabel(statistics.getMultiPilotTime()));
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(21);//skip row

            row = summarySheet.createRow(22);
            cell = row.createCell(0);
            cell.setCellValue("PIC");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(Converter.eventLengthToLabel(statistics.getPicTime()));
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(23);
            cell = row.createCell(0);
            cell.setCellValue("COPILOT");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(Converter.eventLengthToLabel(statistics.getCoPilotTime()));
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(24);
            cell = row.createCell(0);
            cell.setCellValue("DUAL");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(Converter.eventLengthToLabel(statistics.getDualTime()));
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(25);
            cell = row.createCell(0);
            cell.setCellValue("INSTRUCTOR");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(Converter.eventLengthToLabel(statistics.getInstructorTime()));
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(26); //skip row

            row = summarySheet.createRow(27);
            cell = row.createCell(0);
            cell.setCellValue("Single Engine");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(Converter.eventLengthToLabel(statistics.getSingleEngineTime()));
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(28);
            cell = row.createCell(0);
            cell.setCellValue("Multi Engine");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(Converter.eventLengthToLabel(statistics.getMultiEngineTime()));
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(29); //skip row

            row = summarySheet.createRow(30);
            cell = row.createCell(0);
            cell.setCellValue("Total Takeoffs");
            // The bold label marks the total, and the DAY and NIGHT breakdown rows follow it.
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT_BOLD"));
            cell = row.createCell(1);
            cell.setCellValue(statistics.getTotalTakeoffs());
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(31);
            cell = row.createCell(0);
            cell.setCellValue("DAY");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(statistics.getTakeoffDay());
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(32);
            cell = row.createCell(0);
            cell.setCellValue("NIGHT");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(statistics.getTakeoffNight());
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(33); //skip row

            row = summarySheet.createRow(34);
            cell = row.createCell(0);
            cell.setCellValue("Total Landings");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT_BOLD"));
            cell = row.createCell(1);
            cell.setCellValue(statistics.getTotalLandings());
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(35);
            cell = row.createCell(0);
            cell.setCellValue("DAY");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(statistics.getLandingDay());
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(36);
            cell = row.createCell(0);
            cell.setCellValue("NIGHT");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(statistics.getLandingNight());
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(37); //skip row

            row = summarySheet.createRow(38);
            cell = row.createCell(0);
            cell.setCellValue("IFR Time");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(Converter.eventLengthToLabel(statistics.getIfrTime()));
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));

            row = summarySheet.createRow(39);
            cell = row.createCell(0);
            cell.setCellValue("NIGHT Time");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
            cell = row.createCell(1);
            cell.setCellValue(Converter.eventLengthToLabel(statistics.getNightTime()));
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));




        /*
          YEARLY VIEW SHEET ----------------------------------------------------------------------------
         */
            //period
            row = yearsSheet.createRow(12);
            // The yearly period shows only the years of the oldest and newest events, not full
            // dates.
            yearsSheet.addMergedRegion(new CellRangeAddress(12,12,0,4));
            cell = row.createCell(0);
            cell.setCellValue("Yearly summary from: " + eventsList.get(eventsList.size()-1).getYear() + " to " + eventsList.get(0).getYear());

            row = yearsSheet.createRow(13);
            yearsSheet.addMergedRegion(new CellRangeAddress(13, 13, 0, 4));
            cell = row.createCell(0);
            // This count equals the number of year blocks written below.
            cell.setCellValue("Years of statistics: " + years.size());

            row = yearsSheet.createRow(14);
            yearsSheet.addMergedRegion(new CellRangeAddress(14,14,0,4));//skip

            row = yearsSheet.createRow(15);
            yearsSheet.addMergedRegion(new CellRangeAddress(15,15,0,4));//skip

            // The single header at row 16 serves every year block that follows.
            row = yearsSheet.createRow(16); //table header
            cell = row.createCell(0);
            cell.setCellValue("MONTH");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(1);
            cell.setCellValue("FLIGHT TIME");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(2);
            cell.setCellValue("FLIGHTS");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));

            // Each year takes one title row, twelve month rows and one total row. The first year
            // has its title at 17, months at 18–29 and total at 30, and the next year starts at
            // 31.
            int currRow_forYearsSheet = 17;
            for(Statistics stats : years) {
                //YEAR TITLE
                yearsSheet.addMergedRegion(new CellRangeAddress(currRow_forYearsSheet, currRow_forYearsSheet, 0, 2));
                // The title row is merged over columns 0 to 2. All three cells get the yellow
                // style so the fill covers the whole merged width.
                row = yearsSheet.createRow(currRow_forYearsSheet);
                cell = row.createCell(0);
                cell.setCellValue("YEAR " + stats.getYear());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_YEAR_LIGHTYELLOW"));
                cell = row.createCell(1);
                cell.setCellStyle(cellStyles.get("LIST_VALUE_YEAR_LIGHTYELLOW"));
                cell = row.createCell(2);
                cell.setCellStyle(cellStyles.get("LIST_VALUE_YEAR_LIGHTYELLOW"));
                currRow_forYearsSheet++;

                //MONTHS
                for(int i = 0; i<12;i++){
                    // Makes one service call per month, passing indexes 0 through 11 with the
                    // block's year. The label comes from the returned object's own getMonth value.
                    MonthStatisticsLIGHT month = statisticsService.getByMonthYear(i,stats.getYear());

                    row = yearsSheet.createRow(currRow_forYearsSheet);
                    cell = row.createCell(0);
                    cell.setCellValue(TextFormatter.numberToMonth_LONG(month.getMonth()));
                    cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                    cell = row.createCell(1);
                    cell.setCellValue(Converter.eventLengthToLabel(month.getFlyingTime()));
                    cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));
                    cell = row.createCell(2);
                    cell.setCellValue(month.getFlights());
                    cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT"));
                    currRow_forYearsSheet++;
                }
                //YEAR TOTAL TIME
                row = yearsSheet.createRow(currRow_forYearsSheet );
                cell = row.createCell(0);
                cell.setCellValue("Total " + stats.getYear());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_YEAR_GRAY"));
                cell = row.createCell(1);
                cell.setCellValue(Converter.eventLengthToLabel(stats.getFlyingTime()));
                cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT_BOLD"));
                cell = row.createCell(2);
                cell.setCellValue(stats.getFlights());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT_BOLD"));
                currRow_forYearsSheet++;
            }








        /*
            ROUTES SHEET
         */

            //period
            row = routesSheet.createRow(12);
            // Header lines occupy rows 12 to 15 and row 16 is a spacer, so the column header sits
            // at 17 and route rows start at 18.
            routesSheet.addMergedRegion(new CellRangeAddress(12,12,0,4));
            cell = row.createCell(0);
            cell.setCellValue("Routes Statistics for period: " + Converter.dateToJeppesenFormat(eventsList.get(eventsList.size()-1).getLogDate()) + " to " + Converter.dateToJeppesenFormat(eventsList.get(0).getLogDate()));

            row = routesSheet.createRow(13);
            routesSheet.addMergedRegion(new CellRangeAddress(13,13,0,4));
            cell = row.createCell(0);
            cell.setCellValue("Total Routes: "+routes.size());

            row = routesSheet.createRow(14);
            routesSheet.addMergedRegion(new CellRangeAddress(14,14,0,4));
            cell = row.createCell(0);
            // Both distance lines use convertDistance, fed by the sum and average computed before
            // the workbook was created.
            cell.setCellValue("Distance Covered: " + Converter.convertDistance(distancesSum));

            row = routesSheet.createRow(15);
            routesSheet.addMergedRegion(new CellRangeAddress(15,15,0,4));
            cell = row.createCell(0);
            cell.setCellValue("Average Sector Distance: " + Converter.convertDistance(avgFlownSectorDistance));

            row = routesSheet.createRow(16); //skip table space title
            routesSheet.addMergedRegion(new CellRangeAddress(16,16,0,4));

            row = routesSheet.createRow(17); //table header
            cell = row.createCell(0);
            cell.setCellValue("ROUTE");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(1);
            cell.setCellValue("DISTANCE");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(2);
            cell.setCellValue("AVG TIME");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(3);
            cell.setCellValue("TIMES FLOWN");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(4);
            cell.setCellValue("LAST FLIGHT");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(5);
            cell.setCellValue("DIST FLOWN");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(6);
            cell.setCellValue("TOTAL TIME");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));

            int currRow_forRoutesSheet = 18;
            for(Route route : routes){
                row = routesSheet.createRow(currRow_forRoutesSheet);
                cell = row.createCell(0);
                // Shows the route in both directions, for example A-B / B-A. Each code goes
                // through the user's airport code preference.
                cell.setCellValue(TextFormatter.airportCodeAccordingToUserPreference(route.getAptA()) + "-" + TextFormatter.airportCodeAccordingToUserPreference(route.getAptB()) + " / "  +TextFormatter.airportCodeAccordingToUserPreference(route.getAptB()) + "-" + TextFormatter.airportCodeAccordingToUserPreference(route.getAptA()));
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(1);
                // Column 1 holds the single-sector route distance. Column 5 holds the covered
                // distance that was also summed into the sheet header.
                cell.setCellValue(Converter.convertDistance(route.getRouteDistance()));
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(2);
                cell.setCellValue(Converter.eventLengthToLabel(route.getAvgRouteTime()));
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(3);
                cell.setCellValue(route.getTimesFlown());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(4);
                // Casts the first entry of the route's flight list to EventFlightMini and writes
                // its date under LAST FLIGHT. A route with an empty flight list throws here, which
                // fails the whole report.
                cell.setCellValue(Converter.dateToUserPreferredFormat(((EventFlightMini) route.getFlightsList().get(0)).getLogDate()));
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(5);
                cell.setCellValue(Converter.convertDistance(route.getGlobalDistanceConvered()));
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(6);
                cell.setCellValue(Converter.eventLengthToLabel(route.getTotalTime()));
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));


                currRow_forRoutesSheet++;
            }

            /*
              AIRCRAFTS SHEET
           */
            //period
            row = aircraftSheet.createRow(12);
            // This sheet holds two tables. By Type comes first, then a blank row, a title and the
            // By Aircraft table, with rows counted by one shared cursor.
            aircraftSheet.addMergedRegion(new CellRangeAddress(12,12,0,4));
            cell = row.createCell(0);
            cell.setCellValue("Aircraft Usage for period: " + Converter.dateToJeppesenFormat(eventsList.get(eventsList.size()-1).getLogDate()) + " to " + Converter.dateToJeppesenFormat(eventsList.get(0).getLogDate()));

            row = aircraftSheet.createRow(13);
            aircraftSheet.addMergedRegion(new CellRangeAddress(13,13,0,4));
            cell = row.createCell(0);
            cell.setCellValue("Total Aircraft: "+ aircrafts.size());

            row = aircraftSheet.createRow(14);
            aircraftSheet.addMergedRegion(new CellRangeAddress(14,14,0,4));
            cell = row.createCell(0);
            cell.setCellValue("Aircraft Types: " + models.size());

            row = aircraftSheet.createRow(15);
            aircraftSheet.addMergedRegion(new CellRangeAddress(15,15,0,4));
            cell = row.createCell(0);
            cell.setCellValue("By Type");
            // The subtitle uses a borderless style so it stands apart from the bordered table
            // cells.
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT_BOLD_BORDERLESS"));

            row = aircraftSheet.createRow(16); //table header - by TYPE
            cell = row.createCell(0);
            cell.setCellValue("TYPE");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(1);
            cell.setCellValue("CODE");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(2);
            cell.setCellValue("AIRCRAFT");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(3);
            cell.setCellValue("HOURS");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(4);
            cell.setCellValue("LAST FLIGHT");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));

            int currRow_forAircraftSheet = 17;
            for(AcModel model : models){
                row = aircraftSheet.createRow(currRow_forAircraftSheet);
                cell = row.createCell(0);
                cell.setCellValue(model.getFullName());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(1);
                cell.setCellValue(model.getCode());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(2);
                // Counts the aircraft mapped to this model's code. This depends on the map holding
                // every listed model, as noted where the map is loaded.
                cell.setCellValue(modelsToAircrafts.get(model.getCode()).size());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(3);
                cell.setCellValue(Converter.eventLengthToLabel(model.getTotalHours()));
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(4);
                // A null last-used date leaves the cell empty but still styled, which keeps the
                // bordered grid continuous.
                if (model.getLastUsed() != null) {
                    cell.setCellValue(Converter.dateToJeppesenFormat(model.getLastUsed()));
                }
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                currRow_forAircraftSheet++;
            }

            //SHEET TABLE CELL RANGE SEPARATOR
            aircraftSheet.addMergedRegion(new CellRangeAddress(currRow_forAircraftSheet,currRow_forAircraftSheet,0,4));
            // After the By Type rows come a merged blank row, a title row and a header, then the
            // aircraft rows. With three models, the types fill rows 17–19, the blank is 20, the
            // title 21, the header 22 and the aircraft start at 23.
            row = aircraftSheet.createRow(currRow_forAircraftSheet);
            currRow_forAircraftSheet++;

            //TABLE TITLE
            aircraftSheet.addMergedRegion(new CellRangeAddress(currRow_forAircraftSheet,currRow_forAircraftSheet,0,4));
            row = aircraftSheet.createRow(currRow_forAircraftSheet);
            cell = row.createCell(0);
            cell.setCellValue("By Aircraft");
            cell.setCellStyle(cellStyles.get("LIST_VALUE_RIGHT_BOLD_BORDERLESS"));
            currRow_forAircraftSheet++;

            row = aircraftSheet.createRow(currRow_forAircraftSheet); //table header - by aircraft
            cell = row.createCell(0);
            cell.setCellValue("REGISTRATION");
            // The orange header style sets this second table apart from the By Type table above.
            cell.setCellStyle(cellStyles.get("LIST_HEAD_ORANGE"));
            cell = row.createCell(1);
            cell.setCellValue("TYPE");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_ORANGE"));
            cell = row.createCell(2);
            cell.setCellValue("FLIGHTS");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_ORANGE"));
            cell = row.createCell(3);
            cell.setCellValue("HOURS");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_ORANGE"));
            cell = row.createCell(4);
            cell.setCellValue("LAST FLIGHT");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_ORANGE"));
            currRow_forAircraftSheet ++;


            for(Aircraft aircraft : aircrafts){
                // Looks up the model once per aircraft row by the aircraft's model id. Only its
                // code is used, and a null result would throw at getCode.
                AcModel model = AcModelsServiceImpl.getInstance().getById(aircraft.getModelId());
                row = aircraftSheet.createRow(currRow_forAircraftSheet);
                cell = row.createCell(0);
                cell.setCellValue(aircraft.getRegistration());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(1);
                cell.setCellValue(model.getCode());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(2);
                cell.setCellValue(aircraft.getTimesUsed());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(3);
                cell.setCellValue(Converter.eventLengthToLabel(aircraft.getTotalHours()));
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(4);

                if (aircraft.getLastUsed() != null) {
                    cell.setCellValue(Converter.dateToJeppesenFormat(aircraft.getLastUsed()));
                }
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                currRow_forAircraftSheet++;
            }


        /*
              AIRPORTS SHEET
         */
            //period
            row = airportsSheet.createRow(12);
            // This sheet follows the same layout as the others: header lines at 12–14, a spacer at
            // 15, the column header at 16 and data from 17.
            airportsSheet.addMergedRegion(new CellRangeAddress(12,12,0,4));
            cell = row.createCell(0);
            cell.setCellValue("Airports statistics for period: " + Converter.dateToJeppesenFormat(eventsList.get(eventsList.size()-1).getLogDate()) + " to " + Converter.dateToJeppesenFormat(eventsList.get(0).getLogDate()));

            row = airportsSheet.createRow(13);
            airportsSheet.addMergedRegion(new CellRangeAddress(13,13,0,4));
            cell = row.createCell(0);
            cell.setCellValue("Total Airports: "+ airports.size());

            row = airportsSheet.createRow(14);
            airportsSheet.addMergedRegion(new CellRangeAddress(14,14,0, 4));
            cell = row.createCell(0);
            cell.setCellValue("Countries: " + countries.size());

            row = airportsSheet.createRow(15);
            airportsSheet.addMergedRegion(new CellRangeAddress(15,15, 0, 4)); //skip

            row = airportsSheet.createRow(16); //table header
            cell = row.createCell(0);
            cell.setCellValue("AIRPORT");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(1);
            cell.setCellValue("COUNTRY");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(2);
            cell.setCellValue("IATA");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(3);
            cell.setCellValue("ICAO");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(4);
            cell.setCellValue("DEP");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(5);
            cell.setCellValue("ARR");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));
            cell = row.createCell(6);
            cell.setCellValue("LAST FLIGHT");
            cell.setCellStyle(cellStyles.get("LIST_HEAD_FLIGHT"));

            int currRow_forAirportsSheet = 17;
            for(UsedAirport airport : airports){
                // Joins the city and name with a comma, so city "Oslo" and name "Gardermoen" give
                // "Oslo, Gardermoen".
                String airportInfo = airport.getCity() + ", " + airport.getName();

                row = airportsSheet.createRow(currRow_forAirportsSheet);
                cell = row.createCell(0);
                cell.setCellValue(airportInfo);
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(1);
                cell.setCellValue(airport.getCountry());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(2);
                cell.setCellValue(airport.getIata());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(3);
                cell.setCellValue(airport.getIcao());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(4);
                cell.setCellValue(airport.getDepartures());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(5);
                cell.setCellValue(airport.getArrivals());
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                cell = row.createCell(6);
                // As on the aircraft tables, a missing date leaves the cell blank but keeps the
                // border style.
                if(airport.getLastUsed() != null){
                    cell.setCellValue(Converter.dateToJeppesenFormat(airport.getLastUsed()));
                }
                cell.setCellStyle(cellStyles.get("LIST_VALUE_LEFT"));
                currRow_forAirportsSheet++;
            }




           // Uses a "documents" subdirectory of app-internal storage. The mkdir result is ignored,
           // so an existing directory is fine. If the directory is missing, opening the stream
           // throws and the task returns null.
           File fr=new File(context.getFilesDir(),"documents");//Name of the directory

           fr.mkdir();//Creating Directory
           // The name is fixed, so each run overwrites the previous report file.
           File reportExcelFile = new File(fr.getPath(),"StatisticsReport.xls");
           FileOutputStream outFile =new FileOutputStream(reportExcelFile);
           // The finally block closes the stream whether write succeeds or throws. Any exception
           // still reaches the outer catch.
           try {
               workbook.write(outFile);
               outFile.flush();
           } finally {
               outFile.close();
           }

           return reportExcelFile;
        }
        catch (Exception e){
            // Reached by any Exception from loading, filling or writing. Null is the only failure
            // signal passed to onPostExecute; the exception detail is dropped.
            return null;
        }

    }

    /**
     * Runs on the UI thread after the background work. The dialog is closed first so it disappears
     * on both the failure and the success path.
     */
    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);

        if(dialog.isShowing()){
            dialog.dismiss();
        }

        // A null file means generation failed, so the user sees a long toast and no chooser opens.
        if(file == null){
            Toast.makeText(context,R.string.message_excelFileGeneration_fail, Toast.LENGTH_LONG).show();
            return;
        }

        // The subject is the base title, with " - " and the pilot's name appended only when a
        // non-empty name is set.
        String pilotName = PersonalInfoSettings.getInstance().getPilotFullName();
        String reportTitle = "Flight Logbook, Statistics report";
        if(pilotName != null && !pilotName.isEmpty()){
            reportTitle = reportTitle + " - " + pilotName;
        }

        // A null email is normalized to an empty string, so the EXTRA_EMAIL array never holds
        // null.
        String pilotEmail = PersonalInfoSettings.getInstance().getPilotEmail();
        if(pilotEmail == null || pilotEmail.isEmpty()){
            pilotEmail = "";
        }

        // Turns the internal file into a content URI. FileProvider requires this authority to
        // match a provider declared in the manifest whose paths include the documents directory.
        // Otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.priveno.flightlogbooklite.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The legacy Excel MIME type matches the .xls binary format that HSSFWorkbook writes.
        intent.setType("application/vnd.ms-excel");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{pilotEmail});
        intent.putExtra(Intent.EXTRA_SUBJECT, reportTitle);
        intent.putExtra(Intent.EXTRA_TEXT, "Attached to this email\n\n\nGenerated with Flight LogBook\nhttps://play.google.com/store/apps/details?id=com.priveno.flightlogbooklite\nExample Software");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Gives the receiving app temporary read access to the content URI. Without this flag it
        // could not open a file in this app's private storage.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is started for a result with request code 12, so MainActivity gets the
        // outcome in its result callback under that code.
        context.startActivityForResult(Intent.createChooser(intent,"Send statistics excel report..."),12);
    }
}
