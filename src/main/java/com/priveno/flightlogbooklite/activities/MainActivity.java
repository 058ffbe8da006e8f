/*
 * Drives the app's home screen: a navigation drawer, a floating button that opens new-entry
 * dialogs, and a dashboard of flight, simulator and last-flight panels. onCreate wires the views
 * and listeners, shows the one-time welcome and periodic upgrade popups, and runs the airports
 * version check. onResume then rebuilds the drawer header and every statistics panel each time the
 * screen returns, so changes made in other screens appear here. Creating new flight or simulator
 * logs is gated by LitePermissionsGranter.areNewLogsAllowed, with a limit dialog as the fallback.
 * Features that write to storage ask for the runtime permission first and record the pending
 * operation in a field so the permission callback can resume it.
 */
package com.priveno.flightlogbooklite.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.constants.ApplicationConstants;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.jobs.AirportsUpdateCheck;
import com.priveno.flightlogbooklite.jobs.GenericExcelReportGenerationTask;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.StatisticsService;
import com.priveno.flightlogbooklite.services.StatisticsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.settings.SystemSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.AirportsUpdater;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.LitePermissionsGranter;
import com.priveno.flightlogbooklite.utils.NetworkUtils;
import com.priveno.flightlogbooklite.utils.TextFormatter;
import com.priveno.flightlogbooklite.utils.TimeUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Most recent flight found by updateStatistics. The last-flight button's listener reads this
     * field when it is clicked, not when it is created, so it opens whichever flight the latest
     * refresh found.
     */
    private Event lastFlight;
    private StatisticsService statisticsService;
    private NavigationView navigationView;
    /**
     * True only during the short window after a first back press; a second press while it is true
     * closes the app.
     */
    private boolean exit;
    /**
     * Operation waiting on the storage permission: -1 for none, 1 for the print wizard, 2 for the
     * Excel report dialog. onRequestPermissionsResult switches on it and resets it to -1 after a
     * grant.
     */
    private int operationWithPermissionRequired_caller = -1;

    /**
     * Runs once per activity instance. It binds listeners that stay attached for the activity's
     * life, while the data shown in the panels is filled later by onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, because every lookup below depends on this
        // layout being inflated.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Starts the two-press exit cycle in its initial state.
        exit=false;

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The order of this array fixes the indices the click handler tests: 0 is a new
                // flight, 1 is a simulator session, and 2 opens the second-level "other" dialog.
                final String[] items = {getResources().getString(R.string.label_dialog_flight), getResources().getString(R.string.label_dialog_synthetic), getResources().getString(R.string.label_dialog_other)};
                AlertDialog.Builder menu = new AlertDialog.Builder(MainActivity.this);
                menu.setTitle(getResources().getString(R.string.dialogTitle_newEntry));
                menu.setCancelable(true);
                menu.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Flight and simulator entries check the log limit before opening their
                        // editor. When new logs are not allowed, the upgrade/limit popup is shown
                        // instead and no editor is started.
                        if (item == 0){
                            if (LitePermissionsGranter.areNewLogsAllowed()){
                                Intent intent = new Intent(ApplicationContext.get(), NewFlightActivity.class);
                                startActivity(intent);
                            } else{
                                inflateMaximumItemsLoggedMessage();
                            }
                        } else if (item == 1){
                            if (LitePermissionsGranter.areNewLogsAllowed()){
                                Intent intent = new Intent(ApplicationContext.get(), NewSimulatorActivity.class);
                                startActivity(intent);
                            } else{
                                inflateMaximumItemsLoggedMessage();
                            }
                        } else{
                            // Index 2 falls here. The "other" dialog applies its own limit checks
                            // to each item.
                            inflateNewOtherDialog();
                        }
                    }
                });
                // Cancel only dismisses the dialog; nothing is started.
                menu.setNegativeButton(getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                menu.create().show();
            }
        });

        // Assigned here because onResume, which runs after onCreate, calls updateStatistics, and
        // that method dereferences this service.
        statisticsService = StatisticsServiceImpl.getInstance();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to drawer open and close events so the toolbar icon can animate
        // between its states.
        drawer.setDrawerListener(toggle);
        // Brings the toolbar icon in line with the drawer's current state right after setup.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item taps are routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        //SETTING LISTENERS
        findViewById(R.id.mainStatisticsBox_logbook_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationContext.get(), LogBookActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.mainStatisticsBox_hangar_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationContext.get(), HangarActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.mainStatisticsBox_airports_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationContext.get(), AirportsStatisticsActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.mainStatisticsBox_pastMonth_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the summary for the previous calendar month. Calendar months are
                // zero-based, so month 0 (January) has to wrap to 11 (December) of the year
                // before.
                int month;
                long year;
                Intent intent = new Intent(ApplicationContext.get(), MonthSummaryActivity.class);
                Calendar calendar = Calendar.getInstance();

                // Worked example: with current month 0 and year Y, the activity receives MONTH 11
                // and YEAR Y-1. With current month 5, it receives MONTH 4 and YEAR Y.
                if (calendar.get(Calendar.MONTH) == 0){
                    month=11;
                    year=calendar.get(Calendar.YEAR) - 1;
                } else {
                    month = calendar.get(Calendar.MONTH) - 1;
                    year = calendar.get(Calendar.YEAR);
                }

                // MONTH is sent as an int and YEAR as a long. A receiver must read each extra with
                // the matching type.
                intent.putExtra("MONTH", month);
                intent.putExtra("YEAR", year);

                startActivity(intent);
            }
        });

        findViewById(R.id.mainStatisticsBox_statistics_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationContext.get(), StatisticsActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.mainStatisticsBox_currentWeek_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationContext.get(), WeekSummaryActivity.class);
                startActivity(intent);
            }
        });

        //WELCOME POP-UP
        if (PopupDisplaySettings.getInstance().isHomePageWelcomeInfoPopUpToBeShown())
            inflateWelcomePopUp();

        // The current-year flight box opens that year's statistics. The year is passed as a long,
        // matching the YEAR extra type used by the month summary.
        findViewById(R.id.mainStatisticsBox_flightHours_currentYear_clickable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                Intent intent = new Intent(ApplicationContext.get(), YearStatisticsActivity.class);
                // NEW_TASK is set because the intent is built against the application context held
                // by ApplicationContext rather than against this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("YEAR", (long) calendar.get(Calendar.YEAR));
                startActivity(intent);
            }
        });

        //UPGRADE POPUP
        if (SystemSettings.getInstance().getGetAppExecutions() % ApplicationConstants.APPEXECUTIONS_UPGRADEPREMIUM_THREESHOLD == 0) {
            // Reached only when the stored execution count is an exact multiple of the threshold.
            // The count is bumped before the popup is shown, so the next launch reads a value one
            // higher, which is no longer a multiple when the threshold is greater than one.
            SystemSettings.getInstance().incrementAppExecutionsCount();
            inflateUpgradeAppPopUp();
        }

        // The builder has no detect or penalty calls, so the installed VM policy checks nothing.
        // It replaces any VM policy already set for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Compares the stored version sequence with the current one and may migrate the airports
        // table. This happens on every creation of this activity.
        updatesCheck();
    }

    /**
     * Refreshes on every resume, not only on first creation, so edits to settings or logs made in
     * other activities are visible on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateNavHeader();
        updateStatistics();
    }

    /**
     * Shows either a placeholder title or the pilot's details, based on the personal-info
     * settings. Views are looked up again on each call and click listeners are re-attached, so
     * calling this more than once is harmless.
     */
    public void updateNavHeader(){
        String pilotName = PersonalInfoSettings.getInstance().getPilotFullName();
        String pilotLicence = PersonalInfoSettings.getInstance().getPilotLicence();
        String pilotRank = PersonalInfoSettings.getInstance().getPilotRank();
        String pilotAirline = PersonalInfoSettings.getInstance().getPilotAirline();
        Airport pilotBase = PersonalInfoSettings.getInstance().getPilotBase();

        View title = navigationView.getHeaderView(0).findViewById(R.id.navHeader_title);
        final View infoContainer = navigationView.getHeaderView(0).findViewById(R.id.navHeader_infoContainer);
        TextView name = (TextView) navigationView.getHeaderView(0).findViewById(R.id.navHeader_name);
        final View arrowDown = navigationView.getHeaderView(0).findViewById(R.id.navHeader_arrowDown);
        final View arrowUp = navigationView.getHeaderView(0).findViewById(R.id.navHeader_arrowUp);
        final View licenceContainer = navigationView.getHeaderView(0).findViewById(R.id.navHeader_licenceContainer);
        TextView licenceNumber = (TextView) navigationView.getHeaderView(0).findViewById(R.id.navHeader_licenceNumber);
        View licenceUnknown = navigationView.getHeaderView(0).findViewById(R.id.navHeader_licence_unknown);
        TextView jobPosition = (TextView) navigationView.getHeaderView(0).findViewById(R.id.navHeader_jobPosition);
        View baseContainer = navigationView.getHeaderView(0).findViewById(R.id.navHeader_baseContainer);
        TextView base = (TextView) navigationView.getHeaderView(0).findViewById(R.id.navHeader_base);

        //displaying an empty message when no data is available
        if (pilotName == null || pilotName.isEmpty()) {
            // An empty or missing pilot name counts as no profile. In that case only the
            // placeholder title is shown and the other fields are not read.
            title.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.GONE);
        } else {
            //pilot's data found - showing data
            title.setVisibility(View.GONE);
            infoContainer.setVisibility(View.VISIBLE);

            //setting name
            name.setText(pilotName);

            //pilot's licence...
            if (pilotLicence == null || pilotLicence.isEmpty()) {
                // With no licence number stored, an "unknown" marker takes its place inside the
                // expandable licence section.
                licenceUnknown.setVisibility(View.VISIBLE);
                licenceNumber.setVisibility(View.GONE);
            } else {
                licenceNumber.setText(pilotLicence);
                licenceUnknown.setVisibility(View.GONE);
                licenceNumber.setVisibility(View.VISIBLE);
            }

            //pilot's rank/airline
            jobPosition.setVisibility(View.VISIBLE);
            // Four cases: rank and airline give "Rank at Airline", for example "Captain at X";
            // rank only shows the rank; airline only shows the airline; with neither, the line is
            // hidden.
            if (pilotRank == null || pilotRank.isEmpty()) {
                if (pilotAirline == null || pilotAirline.isEmpty())
                    jobPosition.setVisibility(View.GONE);
                else {
                    jobPosition.setText(pilotAirline);
                    jobPosition.setVisibility(View.VISIBLE);
                }
            } else {
                if (pilotAirline == null || pilotAirline.isEmpty())
                    jobPosition.setText(pilotRank);
                else
                    jobPosition.setText(pilotRank + " at " + pilotAirline);
                jobPosition.setVisibility(View.VISIBLE);
            }

            //pilot's base
            if (pilotBase != null) {
                // The base airport is rendered in the same format used on the settings page, and
                // the row is hidden when no base is set.
                base.setText(TextFormatter.airportToSettingsPageFormat(pilotBase));
                baseContainer.setVisibility(View.VISIBLE);
            } else
                baseContainer.setVisibility(View.GONE);

            //licence
            arrowDown.setVisibility(View.VISIBLE);
            // The licence section is reset to collapsed on every refresh, so returning to the
            // screen always shows it folded, with only the down arrow visible.
            arrowUp.setVisibility(View.GONE);
            licenceContainer.setVisibility(View.GONE);

            // The down arrow expands the licence section and the up arrow folds it. Each handler
            // swaps which arrow is visible, so exactly one arrow shows at a time.
            arrowDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    licenceContainer.setVisibility(View.VISIBLE);
                    arrowDown.setVisibility(View.GONE);
                    arrowUp.setVisibility(View.VISIBLE);
                }
            });

            arrowUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    licenceContainer.setVisibility(View.GONE);
                    arrowUp.setVisibility(View.GONE);
                    arrowDown.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Fills every dashboard panel from three statistics snapshots: global, current calendar year
     * and the last thirty days. It also fills the last-flight box and the last-update date.
     */
    private void updateStatistics(){
        Statistics stats = statisticsService.getGlobalStatistics();
        Calendar calendar = Calendar.getInstance();
        Statistics currentYearStats = statisticsService.getYearStatistics(calendar.get(Calendar.YEAR));
        Statistics lastThirdyDaysStats = statisticsService.getLastThirdyDays();

        // The last flight is read first from SystemSettings. Only when that returns null is a
        // search run through the events service.
        lastFlight = SystemSettings.getInstance().getLastFlight();

        if (lastFlight == null){
            //searching for lastFlight
            lastFlight = EventsServiceImpl.getInstance().searchAndSetLastFlight();
        }

        // With no flight found at all, the details and buttons are hidden and a "no logs" message
        // is shown in their place.
        if (lastFlight == null){//NO FLIGHTS FOUND
            findViewById(R.id.mainStatisticsBox_lastFlight_container).setVisibility(View.GONE);
            findViewById(R.id.mainStatisticsBox_lastFlight_buttons).setVisibility(View.GONE);
            findViewById(R.id.mainStatisticsBox_lastFlight_noLogs).setVisibility(View.VISIBLE);
        } else{
            findViewById(R.id.mainStatisticsBox_lastFlight_container).setVisibility(View.VISIBLE);
            findViewById(R.id.mainStatisticsBox_lastFlight_buttons).setVisibility(View.VISIBLE);
            findViewById(R.id.mainStatisticsBox_lastFlight_noLogs).setVisibility(View.GONE);

            // The listener is set again on every refresh. It reads the lastFlight field when
            // clicked, so it follows the latest refresh.
            findViewById(R.id.mainStatisticsBox_lastFlight_view_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplicationContext.get(), FlightLogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("EVENT_ID", lastFlight.getId());
                    startActivity(intent);
                }
            });

            // Only the exact setting "MM/dd/yyyy" selects the month-first long form, for example
            // "MMMM dd, yyyy". Any other date-format setting gets the day-first form "dd MMMM
            // yyyy".
            if (AppearanceSettings.getInstance().getDateFormat().equals("MM/dd/yyyy"))
                ((TextView) findViewById(R.id.mainStatisticsBox_lastFlight_date)).setText(TimeUtils.dateFormatter("MMMM dd, yyyy", lastFlight.getLogDate()));
            else
                ((TextView) findViewById(R.id.mainStatisticsBox_lastFlight_date)).setText(TimeUtils.dateFormatter("dd MMMM yyyy", lastFlight.getLogDate()));

            //route with preferred ID format
            Airport depAirport = AirportsServiceImpl.getInstance().getByIcao(lastFlight.getDepPlace());
            // Both endpoints are resolved from the ICAO codes stored on the event, so the route
            // can be shown in the user's preferred code style.
            Airport arrAirport = AirportsServiceImpl.getInstance().getByIcao(lastFlight.getArrPlace());
            String route;

            // IATA mode: each end uses its IATA code when it is non-null and otherwise falls back
            // to its ICAO code. Example: departure with no IATA and ICAO "ABCD", arrival with IATA
            // "XYZ", gives "ABCD - XYZ".
            if (AppearanceSettings.getInstance().getAirportCode().equals("iata")){
                //using IATA codes when available. ICAO full icao if not
                if (depAirport.getIata() == null || arrAirport.getIata() == null){
                    if (depAirport.getIata() == null)
                        route = depAirport.getIcao();
                    else
                        route = depAirport.getIata();

                    if (arrAirport.getIata() == null)
                        route += (" - " + arrAirport.getIcao());
                    else
                        route += (" - " + arrAirport.getIata());
                }else
                    route = depAirport.getIata() + " - " + arrAirport.getIata();

                ((TextView) findViewById(R.id.mainStatisticsBox_lastFlight_route)).setText(route);
            } else{
                //using ICAO; IATA is shown instead for custom 'XX' codes
                String depIcao, arrIcao;

                //checking dep airport
                if (depAirport.getIcao().substring(0, 2).compareTo("XX") == 0)
                    depIcao = depAirport.getIata();
                else
                    depIcao = depAirport.getIcao();

                //checking arr airport
                if (arrAirport.getIcao().substring(0, 2).compareTo("XX") == 0)
                    arrIcao = arrAirport.getIata();
                else
                    arrIcao = arrAirport.getIcao();

                // ICAO mode: a code beginning with "XX" marks a custom airport, so its IATA code
                // is shown instead. The two-character prefix check assumes every ICAO code has at
                // least two characters.
                route = depIcao + " - " + arrIcao;
                ((TextView) findViewById(R.id.mainStatisticsBox_lastFlight_route)).setText(route);
            }

            // The registration is set only when the aircraft exists. The model code is set only
            // when both the aircraft and its model are found.
            Aircraft aircraft = AircraftsServiceImpl.getInstance().getById(lastFlight.getAircraftId());
            if (aircraft != null){
                ((TextView) findViewById(R.id.mainStatisticsBox_lastFlight_date_acReg)).setText(aircraft.getRegistration());
                AcModel model = AcModelsServiceImpl.getInstance().getById(aircraft.getModelId());
                if (model != null)
                    ((TextView) findViewById(R.id.mainStatisticsBox_lastFlight_date_acModel)).setText(model.getCode());
            }

            //displaying days since last checkin:
            long currentTimestamp = System.currentTimeMillis();
            // Hidden by default. It is shown only when the last flight lies more than one whole
            // day in the past.
            findViewById(R.id.mainStatisticsBox_lastFlight_daysDifference).setVisibility(View.GONE);

            //not displaying any message if eventDate is later than current time
            if (lastFlight.getLogDate() < currentTimestamp){
                // A log date at or after the current time skips the message entirely, so
                // future-dated logs never produce a negative count.
                long diff = currentTimestamp - lastFlight.getLogDate();

                // toDays truncates. For example, 36 hours becomes 1 day and no text is shown,
                // while 50 hours becomes 2 and "2 …ago" is displayed.
                long days = TimeUnit.MILLISECONDS.toDays(diff);

                if (days > 1){
                    ((TextView) findViewById(R.id.mainStatisticsBox_lastFlight_daysDifference)).setText(Long.toString(days) + " " + ApplicationContext.get().getString(R.string.message_lastcheckin_DAYSago));
                    findViewById(R.id.mainStatisticsBox_lastFlight_daysDifference).setVisibility(View.VISIBLE);
                }
            }
        }

        //TOTAL FLIGHT TIME:
        ((TextView) findViewById(R.id.mainStatisticsBox_flightHours_total_value)).setText(Converter.eventLengthToLabel(stats.getFlyingTime()));
        // Flight and landing counts use the singular label only when the count is exactly 1. Zero
        // and every larger count use the plural.
        if (stats.getFlights() == 1) ((TextView) findViewById(R.id.mainStatisticsBox_flightHours_total_count)).setText(stats.getFlights() + " "+ ApplicationContext.get().getString(R.string.mainStatisticsBoxTitle_label_flight));
        else ((TextView) findViewById(R.id.mainStatisticsBox_flightHours_total_count)).setText(stats.getFlights() + " "+ ApplicationContext.get().getString(R.string.mainStatisticsBoxTitle_label_flights));

        //LANDINGS
        if (stats.getTotalLandings() == 1) ((TextView) findViewById(R.id.mainStatisticsBox_flightHours_total_landings)).setText(stats.getTotalLandings() + " "+ ApplicationContext.get().getString(R.string.mainStatisticsBoxTitle_label_landing));
        else ((TextView) findViewById(R.id.mainStatisticsBox_flightHours_total_landings)).setText(stats.getTotalLandings() + " "+ ApplicationContext.get().getString(R.string.mainStatisticsBoxTitle_label_landings));

        //DAYS STATISTICS
        //LAST THIRTY DAYS
        if (lastThirdyDaysStats.getFlyingTime() != 0){
            // The last-thirty-days time box is hidden when its flying time is zero, but the flight
            // count below it is still written.
            findViewById(R.id.mainStatisticsBox_flightHours_lastDays_value_container).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mainStatisticsBox_flightHours_lastDays_value)).setText(Converter.eventLengthToLabel(lastThirdyDaysStats.getFlyingTime()));
        } else
            findViewById(R.id.mainStatisticsBox_flightHours_lastDays_value_container).setVisibility(View.GONE);


        if (lastThirdyDaysStats.getFlights() == 1) ((TextView) findViewById(R.id.mainStatisticsBox_flightHours_lastDays_count)).setText(lastThirdyDaysStats.getFlights() + " "+ ApplicationContext.get().getString(R.string.mainStatisticsBoxTitle_label_flight));
        else ((TextView) findViewById(R.id.mainStatisticsBox_flightHours_lastDays_count)).setText(lastThirdyDaysStats.getFlights() + " "+ ApplicationContext.get().getString(R.string.mainStatisticsBoxTitle_label_flights));

        //CURRENT YEAR
        if (currentYearStats.getFlyingTime() != 0){
            // Same rule for the current year: time is hidden at zero, and the count is always
            // shown.
            findViewById(R.id.mainStatisticsBox_flightHours_currentYear_value_container).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mainStatisticsBox_flightHours_currentYear_value)).setText(Converter.eventLengthToLabel(currentYearStats.getFlyingTime()));
        } else
            findViewById(R.id.mainStatisticsBox_flightHours_currentYear_value_container).setVisibility(View.GONE);

        if (currentYearStats.getFlights() == 1) ((TextView) findViewById(R.id.mainStatisticsBox_flightHours_currentYear_count)).setText(currentYearStats.getFlights() + " "+ ApplicationContext.get().getString(R.string.mainStatisticsBoxTitle_label_flight));
        else ((TextView) findViewById(R.id.mainStatisticsBox_flightHours_currentYear_count)).setText(currentYearStats.getFlights() + " "+ ApplicationContext.get().getString(R.string.mainStatisticsBoxTitle_label_flights));

        //SIMULATOR HOURS
        ((TextView) findViewById(R.id.mainStatisticsBox_simHours_total_value)).setText(Converter.eventLengthToLabel(stats.getSimulatorsTime()));
        // The total simulator time is always shown, even at zero, with a singular or plural label
        // chosen by the session count.
        if (stats.getSimulators() == 1) ((TextView) findViewById(R.id.mainStatisticsBox_simHours_total_count)).setText(stats.getSimulators() + " "+ ApplicationContext.get().getString(R.string.mainStatisticsBoxTitle_label_simulator));
        else ((TextView) findViewById(R.id.mainStatisticsBox_simHours_total_count)).setText(stats.getSimulators() + " "+ ApplicationContext.get().getString(R.string.mainStatisticsBoxTitle_label_simulators));

        //last thirty days
        if (lastThirdyDaysStats.getSimulators() == 0){
            // The simulator period panels depend on the session count, not on time as the flight
            // panels do. With no sessions, a "no activity" message replaces the value.
            findViewById(R.id.mainStatisticsBox_simHours_lastDays_container).setVisibility(View.GONE);
            findViewById(R.id.mainStatisticsBox_simHours_lastDays_noActivityMessage).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.mainStatisticsBox_simHours_lastDays_container).setVisibility(View.VISIBLE);
            findViewById(R.id.mainStatisticsBox_simHours_lastDays_noActivityMessage).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.mainStatisticsBox_simHours_lastDays_value)).setText(Converter.eventLengthToLabel(lastThirdyDaysStats.getSimulatorsTime()));
        }

        //current year
        if (currentYearStats.getSimulators() == 0){
            // Same count-based switch for the current year's simulator panel.
            findViewById(R.id.mainStatisticsBox_simHours_currentYear_container).setVisibility(View.GONE);
            findViewById(R.id.mainStatisticsBox_simHours_currentYear_noActivityMessage).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.mainStatisticsBox_simHours_currentYear_container).setVisibility(View.VISIBLE);
            findViewById(R.id.mainStatisticsBox_simHours_currentYear_noActivityMessage).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.mainStatisticsBox_simHours_currentYear_value)).setText(Converter.eventLengthToLabel(currentYearStats.getSimulatorsTime()));
        }

        // The stored last-update timestamp is formatted with the user's chosen date pattern. A
        // null result is shown as "-".
        String lastAircheckDate = TimeUtils.dateFormatter(AppearanceSettings.getInstance().getDateFormat(), SystemSettings.getInstance().getLastUpdate());
        if (lastAircheckDate != null)
            ((TextView) findViewById(R.id.mainStatisticsBox_lastUpdate)).setText(lastAircheckDate);
        else
            ((TextView) findViewById(R.id.mainStatisticsBox_lastUpdate)).setText("-");
    }

    //'Press twice to exit'
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does the two-press exit
        // logic run.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (exit){
                finish();
                // finish() ends the activity, and System.exit(0) then terminates the whole
                // process.
                System.exit(0);
            }else {
                Toast.makeText(this, R.string.message_pressToExit, Toast.LENGTH_SHORT).show();
                // The first press arms exit and posts a reset after 3000 ms. A second press within
                // those 3 seconds exits; after that the cycle starts over.
                exit = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit = false;
                    }
                }, 3000);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings and update checks are handled here. The call to super at the end still runs for
        // every item.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(ApplicationContext.get(), SettingsActivity.class);
            startActivity(intent);
        }

        if (id == R.id.action_checkupdates){
            // The airports update check task is started only when a network is available;
            // otherwise a toast explains why nothing happened.
            if (NetworkUtils.isNetworkAvailable(this))
                new AirportsUpdateCheck(this).execute();
            else
                Toast.makeText(this, getString(R.string.message_notConnectedToInternet_updatesCheck), Toast.LENGTH_LONG).show();
        }

        // The superclass result is returned unchanged, so the handling above does not report items
        // as consumed.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on the drawer item id. Every branch, including unknown ids, ends by closing the
     * drawer and returning true, so the tapped item is treated as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // New flight and new simulator apply the same log-limit gate as the floating button's
        // dialog.
        if (id == R.id.nav_newflight) {
            if (LitePermissionsGranter.areNewLogsAllowed()){
                Intent intent = new Intent(ApplicationContext.get(), NewFlightActivity.class);
                startActivity(intent);
            } else{
                inflateMaximumItemsLoggedMessage();
            }
        } else if (id == R.id.nav_newsynthetic) {
            if (LitePermissionsGranter.areNewLogsAllowed()){
                Intent intent = new Intent(ApplicationContext.get(), NewSimulatorActivity.class);
                startActivity(intent);
            } else{
                inflateMaximumItemsLoggedMessage();
            }
        } else if (id == R.id.nav_pastsummaries) {
            Intent intent = new Intent(ApplicationContext.get(), PastSummariesActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_viewlogbook){
            Intent intent = new Intent(ApplicationContext.get(), LogBookActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_search) {
            // Search is not offered in this app. The item shows an upgrade dialog that can open
            // the store listing.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.upgradePopUp_title)
                    .setMessage(R.string.functionDenied_dayMonthSearch)
                    .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.example.logbookpro"));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        } else if (id == R.id.nav_statistics){
            Intent intent = new Intent(ApplicationContext.get(), StatisticsActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_hangar) {
            Intent intent = new Intent(ApplicationContext.get(), HangarActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_routes) {
            Intent intent = new Intent(ApplicationContext.get(), RoutesStatisticsActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_airports) {
            Intent intent = new Intent(ApplicationContext.get(), AirportsStatisticsActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_licences) {
            Intent intent = new Intent(ApplicationContext.get(), LicencesActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_picstatistics) {
            Intent intent = new Intent(ApplicationContext.get(), PicStatisticsActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_print) {
            // From API 23 storage access needs a runtime grant. Below that it is granted at
            // install, so the wizard opens directly.
            if (Build.VERSION.SDK_INT >= 23){
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // requestPermissions returns at once and the answer arrives later in
                    // onRequestPermissionsResult. Recording caller 1 lets that callback know it
                    // should open the print wizard.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    operationWithPermissionRequired_caller = 1;
                } else{
                    Intent intent = new Intent(ApplicationContext.get(), PrintLogbookWizardActivity.class);
                    startActivity(intent);
                }
            } else{
                Intent intent = new Intent(ApplicationContext.get(), PrintLogbookWizardActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.nav_excelreports){
            // Reports are offered only when the events service's getAllPastExcluded list is
            // non-empty; with no events, a "no statistics" toast is shown instead.
            if (EventsServiceImpl.getInstance().getAllPastExcluded().isEmpty()){
                Toast.makeText(this, R.string.message_noStatistics, Toast.LENGTH_LONG).show();
            } else {
                if (Build.VERSION.SDK_INT >= 23){
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Same request code 1 as printing. The callback tells the two apart by the
                        // caller field (2 here), not by the code.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        operationWithPermissionRequired_caller = 2;
                    } else{
                        inflateExcelReportsDialog();
                    }
                } else{
                    inflateExcelReportsDialog();
                }
            }

        } else if (id == R.id.nav_upgrade){
            // Opens the store listing through a market URI with ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.example.logbookpro"));
            startActivity(intent);

        }else if (id == R.id.nav_settings){
            Intent intent = new Intent(ApplicationContext.get(), SettingsActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_share) {
            // A plain-text share offered through the system chooser, with the subject and body
            // taken from string resources plus the app's store link.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.message_share_subject));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_share_body) + " https://play.google.com/store/apps/details?id=com.priveno.flightlogbooklite");
            startActivity(Intent.createChooser(intent, getString(R.string.message_share_header)));
            Toast.makeText(this, R.string.message_unavailable_at_the_moment, Toast.LENGTH_SHORT).show();

        } else if (id == R.id.nav_about){
            Intent intent = new Intent(ApplicationContext.get(), AboutActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_contact){
            // The rfc822 MIME type narrows the chooser toward email clients. The recipient comes
            // from ApplicationConstants.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {ApplicationConstants.CONTACT_US_EMAIL_ADDRESS});
            startActivity(Intent.createChooser(intent, getString(R.string.message_sendEmail)));

        }

        // Runs after every branch, so any drawer selection closes the drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Only the first result is checked, since each request asks for a single permission. On a
     * grant the recorded operation is resumed; on a denial only a toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] results){
        super.onRequestPermissionsResult(requestCode, permissions, results);
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) { //permission granted - proceeding
            // Caller 1 opens the print wizard and caller 2 shows the report dialog. Any other
            // value, including -1, resumes nothing.
            switch (operationWithPermissionRequired_caller){
                case 1:
                    Intent intent = new Intent(ApplicationContext.get(), PrintLogbookWizardActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    inflateExcelReportsDialog();
                    break;
            }

            operationWithPermissionRequired_caller = -1;
        } else{
            //permission not granted - notify user
            Toast.makeText(MainActivity.this, R.string.message_requestPermission_generic, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Three-button report dialog: generate runs GenericExcelReportGenerationTask bound to this
     * activity, cancel dismisses, and upgrade opens the store listing.
     */
    private void inflateExcelReportsDialog(){
        AlertDialog.Builder menu = new AlertDialog.Builder(MainActivity.this);
        menu.setTitle(getResources().getString(R.string.dialogTitle_createExcelReport));
        menu.setMessage(getResources().getString(R.string.message_excelReports_genericDiscl));
        menu.setCancelable(true);
        menu.setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        menu.setPositiveButton(getResources().getString(R.string.btn_genereateReport_cap), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The task receives this activity, so report generation is tied to this screen's
                // instance.
                new GenericExcelReportGenerationTask(MainActivity.this).execute();
            }
        });
        menu.setNeutralButton(getResources().getString(R.string.btn_upgrade), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.example.logbookpro"));
                startActivity(intent);
            }
        });
        menu.create().show();
    }

    /**
     * Second-level "other" menu. Index 0 creates a past-flights summary and index 1 a
     * past-simulators summary, both behind the log limit. Index 2 creates a licence with no limit
     * check.
     */
    private void inflateNewOtherDialog(){
        final String[] items = {getResources().getString(R.string.label_dialog_pastFlights), getResources().getString(R.string.label_dialog_pastSimulators), getResources().getString(R.string.label_dialog_licence)};
        AlertDialog.Builder menu = new AlertDialog.Builder(this);
        menu.setTitle(getResources().getString(R.string.dialogTitle_newEntry));
        menu.setCancelable(true);
        menu.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch(item){
                    case 0:
                        if (LitePermissionsGranter.areNewLogsAllowed()){
                            Intent intent = new Intent(ApplicationContext.get(), NewPastFlightsSummaryActivity.class);
                            startActivity(intent);
                        } else{
                            inflateMaximumItemsLoggedMessage();
                        }

                        break;
                    case 1:
                        if (LitePermissionsGranter.areNewLogsAllowed()){
                            Intent intent = new Intent(ApplicationContext.get(), NewPastSimulatorsSummaryActivity.class);
                            startActivity(intent);
                        } else{
                            inflateMaximumItemsLoggedMessage();
                        }

                        break;
                    case 2:
                        // Licences are not counted against the log limit in this dialog, so this
                        // item is never gated.
                        Intent intent3 = new Intent(ApplicationContext.get(), NewLicenceActivity.class);
                        startActivity(intent3);
                        break;
                }
            }
        });
        menu.setNegativeButton(getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        menu.create().show();
    }

    /** Welcome pop-up inflater */
    private void inflateWelcomePopUp(){
        // Non-cancelable, so only "Got it" can close it. That button clears the welcome flag so
        // the popup is not shown on later launches, then chains straight into the past-summaries
        // tip.
        new AlertDialog.Builder(this)
                .setTitle(R.string.infopopup_title_home_welcome)
                .setMessage(R.string.infopopup_message_home_welcome)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_gotit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PopupDisplaySettings.getInstance().setHomePageWelcomePopUpToBeShow(false);
                        dialog.cancel();
                        inflatePastSummPopUp();
                    }
                })
                .show();
    }

    /** Premium app upgrade popup */
    private void inflateUpgradeAppPopUp(){
        // Upgrade prompt built from a custom layout. "Remind me" only dismisses it and stores
        // nothing, so whether it appears again depends on the execution-count check in onCreate.
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.modal_upgrade_popup, null);

        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.example.logbookpro"));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.btn_remindMe, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    /** Pop-up explaining how to create Past Logs Summaries */
    private void inflatePastSummPopUp(){
        // Tip about past-log summaries, reached here only from the welcome popup's button.
        // Confirming it clears its own display flag.
        new AlertDialog.Builder(this)
                .setMessage(R.string.infopopup_message_home_pastsumm)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_gotit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PopupDisplaySettings.getInstance().setHomePagePastSummPopUpToBeShow(false);
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Shown whenever a gated new-log action is refused. Its buttons match the upgrade popup:
     * upgrade opens the store listing, and "remind me" just dismisses.
     */
    private void inflateMaximumItemsLoggedMessage(){
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.modal_maximumitemsreached_popup, null);

        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.example.logbookpro"));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.btn_remindMe, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    /** Runs the airports update when the stored app version sequence differs from the current one */
    private void updatesCheck(){
        // Current version sequence compared with the value stored in SystemSettings. Any
        // difference, older or newer, triggers the branch below.
        final int APP_VERSION_SEQUENCE = 17; //current app version sequence

        int versionDb = SystemSettings.getInstance().getAppVersionCurrentSequence();

        if (versionDb != APP_VERSION_SEQUENCE) {
            //no update operation on first app execution
            if (versionDb != 0){
                AirportsUpdater.updateAirportsTableFromVersion(versionDb);
            }

            // Called on both paths inside the mismatch branch, whether or not the airports update
            // ran.
            SystemSettings.getInstance().setAppVersionUpdated();
        }
    }

    /** Changelog pop-up */
    private void inflateWhatsNewMessage(){
        // Non-cancelable changelog dialog built from a custom layout. Only "Got it" closes it, and
        // nothing is persisted when it is confirmed.
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.modal_whatsnew, null);

        new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_gotit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
