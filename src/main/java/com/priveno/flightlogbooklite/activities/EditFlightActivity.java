/*
 * Lets the user edit one logged flight (an Event) and save it back through the events service.
 * onCreate reads the flight id from the intent, loads the aircraft models and the
 * model-to-aircraft map once, and wires one button per section. onResume reloads the flight and
 * setContent draws it. Each section button opens a modal dialog that edits the in-memory flight
 * field only. On OK the dialog writes its values, may recompute the length and the times derived
 * from it through correctOtherValues, and calls setContent. Nothing is stored until saveFlight
 * runs.
 */
package com.priveno.flightlogbooklite.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.components.NumberPicker;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.AcModelsService;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsService;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.AirportsService;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsService;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Every dialog reads and writes the shared flight field, and setContent redraws the whole summary
 * from it, so the object is the single source of truth for the screen until it is saved or
 * replaced in onResume.
 */
public class EditFlightActivity extends AppCompatActivity {
    private Context context;
    /**
     * Id of the flight being edited. It is read from the "EVENT_ID" extra in onCreate and used
     * again on every onResume to reload the flight.
     */
    private Long flightId;

    private EventsService eventsService;
    private AcModelsService acModelsService;
    private AircraftsService aircraftsService;
    private AirportsService airportsService;

    /**
     * Working copy of the flight. The dialogs mutate it directly, so unsaved edits live only here;
     * saveFlight hands it to eventsService.update.
     */
    private Event flight;

    private View editDateBtn;
    private TextView logDateTv;
    private TextView totalTimeTv;
    private View editFunctionalBtn;
    private TextView nightTimeTv;
    private TextView ifrTimeTv;

    private View editAircraftBtn;
    private TextView aircraftTypeTv;
    private TextView aircraftRegTv;
    private TextView singleEngineTv;
    private TextView multiEngineTv;
    /**
     * The _EMPTY views are placeholders. setContent shows either the value view or its
     * placeholder, never both, depending on whether the value is present.
     */
    private TextView aircraftType_EMPTY;
    private TextView aircraftReg_EMPTY;

    private View editDepartureBtn;
    private TextView departureTimeTv;
    private TextView departureAptTv;

    private View editArrivalBtn;
    private TextView arrivalAptTv;
    private TextView arrivalTimeTv;

    private View editCommentsBtn;
    private TextView commentsTv;
    private TextView comments_EMPTY;

    private View editOperationalBtn;
    private TextView namePilotInCommandTv;
    private TextView namePilotInCommand_EMPTY;
    private TextView singlePilot;
    private TextView multiPilot;
    /**
     * ON/OFF pairs for the four crew-role indicators. setContent makes exactly one view of each
     * pair visible, based on whether the matching time on the flight is non-zero.
     */
    private View picLight_ON;
    private View picLight_OFF;
    private View copilotLight_ON;
    private View copilotLight_OFF;
    private View dualLight_ON;
    private View dualLight_OFF;
    private View instructorLight_ON;
    private View instructorLight_OFF;

    private View editTakeoffsLandingsBtn;
    private TextView takeoffsDayTv;
    private TextView takeoffsNightTv;
    private TextView landingsDayTv;
    private TextView landingsNightTv;

    private Button cancelBtn;
    private Button saveBtn;

    /**
     * Epoch millis of the date currently chosen in the date dialog. It is set when the dialog
     * opens and on every picker change, and it is written to the flight only when OK is pressed.
     */
    private long modalDatePickerDate;
    /**
     * Loaded once in onCreate. The model spinner's adapter is built on this same list, so a
     * spinner position can index it directly, as the selection listener does.
     */
    private List<AcModel> acModels;
    /**
     * Aircraft grouped by model code. The aircraft dialog looks lists up here with
     * AcModel.getCode(), not with the model id.
     */
    private Map<String, List<Aircraft>> aircraftsMap;
    /**
     * Set to true each time the aircraft dialog is built, so that the model spinner's first
     * selection callback does not replace the aircraft adapter that the initialisation loop has
     * just filled and selected.
     */
    private boolean aircraftEditPanelFirstLoad;

    /**
     * Airport currently picked in the departure or arrival dialog, or null when none is picked.
     * The OK handler refuses to save while it is null.
     */
    private Airport modalDepartureAirport;
    private Airport modalArrivalAirport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Services and lookup lists are fetched before any listener is attached, because the
        // dialogs read acModels and aircraftsMap without loading them themselves.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_flight);

        getSupportActionBar().setHomeButtonEnabled(true);

        context = this;
        // The launching intent must carry EVENT_ID as a Long extra; the cast and getExtras() are
        // used without any fallback.
        flightId = (Long) getIntent().getExtras().get("EVENT_ID");

        eventsService = EventsServiceImpl.getInstance();
        aircraftsService = AircraftsServiceImpl.getInstance();
        acModelsService = AcModelsServiceImpl.getInstance();
        airportsService = AirportsServiceImpl.getInstance();
        // Both lists are read once per activity instance, so models or aircraft added elsewhere
        // after this point do not appear in the aircraft dialog until the activity is recreated.
        acModels = acModelsService.getAll();
        aircraftsMap = aircraftsService.getAllMapped();


        // Summary views that setContent fills. Each edit button below only opens its dialog; the
        // views themselves are rewritten after every dialog OK.
        logDateTv = (TextView) findViewById(R.id.editFlight_date);
        totalTimeTv = (TextView) findViewById(R.id.editFlight_totalTime);

        departureAptTv = (TextView) findViewById(R.id.editFlight_departureApt);
        departureTimeTv = (TextView) findViewById(R.id.editFlight_departureTime);

        arrivalAptTv = (TextView) findViewById(R.id.editFlight_arrivalApt);
        arrivalTimeTv = (TextView) findViewById(R.id.editFlight_arrivalTime);

        aircraftTypeTv = (TextView) findViewById(R.id.editFlight_aircraftType);
        aircraftRegTv = (TextView) findViewById(R.id.editFlight_aircraftReg);
        aircraftType_EMPTY = (TextView) findViewById(R.id.editFlight_aircraftTypeEMPTY);
        aircraftReg_EMPTY = (TextView) findViewById(R.id.editFlight_aircraftRegEMPTY);
        singleEngineTv = (TextView) findViewById(R.id.editFlight_singleEngineLabel);
        multiEngineTv = (TextView) findViewById(R.id.editFlight_multiEngineLabel);

        commentsTv = (TextView) findViewById(R.id.editFlight_comments);
        comments_EMPTY = (TextView) findViewById(R.id.editFlight_commentsEMPTY);

        namePilotInCommandTv = (TextView) findViewById(R.id.editFlight_namePic);
        namePilotInCommand_EMPTY = (TextView) findViewById(R.id.editFlight_namePicEMPTY);
        singlePilot = (TextView) findViewById(R.id.editFlight_singlePilotLabel);
        multiPilot = (TextView) findViewById(R.id.editFlight_multiPilotLabel);
        picLight_ON = findViewById(R.id.editFlight_picLight_ON);
        picLight_OFF = findViewById(R.id.editFlight_picLight_OFF);
        copilotLight_ON = findViewById(R.id.editFlight_copilotLight_ON);
        copilotLight_OFF = findViewById(R.id.editFlight_copilotLight_OFF);
        dualLight_ON = findViewById(R.id.editFlight_dualLight_ON);
        dualLight_OFF = findViewById(R.id.editFlight_dualLight_OFF);
        instructorLight_ON = findViewById(R.id.editFlight_instructorLight_ON);
        instructorLight_OFF = findViewById(R.id.editFlight_instructorLight_OFF);

        nightTimeTv = (TextView) findViewById(R.id.editFlight_night);
        ifrTimeTv = (TextView) findViewById(R.id.editFlight_ifr);

        takeoffsDayTv = (TextView) findViewById(R.id.editFlight_takeoffsDay);
        takeoffsNightTv = (TextView) findViewById(R.id.editFlight_takeoffsNight);
        landingsDayTv = (TextView) findViewById(R.id.editFlight_landingsDay);
        landingsNightTv = (TextView) findViewById(R.id.editFlight_landingsNight);

        // Every section button follows the same pattern: open a dialog that edits flight, and let
        // that dialog's OK handler refresh the summary.
        editDateBtn = findViewById(R.id.editFlight_date_btn);
        editDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDateDialog();
            }
        });

        editDepartureBtn = findViewById(R.id.editFlight_departure_btn);
        editDepartureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDepartureDialog();
            }
        });

        editArrivalBtn = findViewById(R.id.editFlight_arrival_btn);
        editArrivalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditArrivalDialog();
            }
        });

        editAircraftBtn = findViewById(R.id.editFlight_aircraft_btn);
        editAircraftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditAircraftDialog();
            }
        });

        editCommentsBtn = findViewById(R.id.editFlight_comments_btn);
        editCommentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditCommentsDialog();
            }
        });

        editOperationalBtn = findViewById(R.id.editFlight_operational_btn);
        editOperationalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditOperationalDialog();
            }
        });

        editFunctionalBtn = findViewById(R.id.editFlight_functional_btn);
        editFunctionalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditFunctionalDialog();
            }
        });

        editTakeoffsLandingsBtn = findViewById(R.id.editFlight_takeOffsLandings_btn);
        editTakeoffsLandingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTakeoffsLandingsDialog();
            }
        });

        // Save persists the working copy. Cancel asks for confirmation first, because leaving
        // discards every edit made in the dialogs.
        cancelBtn = (Button) findViewById(R.id.editFlight_cancelBtn);
        saveBtn = (Button) findViewById(R.id.editFlight_saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFlight();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes finishes the activity without calling update. The No button gets a null
                // listener, so it only closes the confirmation.
                new AlertDialog.Builder(context).setTitle(R.string.message_editFlight_backConfirm)
                        .setMessage(getString(R.string.message_editFlight_changesWillBeLost))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).setNegativeButton(android.R.string.no, null).show();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flight is reloaded from the service on every resume, not just the first, so whatever
        // the service returns replaces the in-memory copy and is what setContent draws.
        flight = eventsService.getById(flightId);
        // A missing flight ends the screen with a message. The return keeps setContent from
        // running on a null flight.
        if (flight == null) {
            Toast.makeText(context, R.string.message_logNotFound, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Only reached with a non-null flight, which every method below relies on.
        setContent();
    }

    /**
     * Redraws every section from flight. The dialogs call it after each OK, so it must stay
     * side-effect free on the data and only touch views.
     */
    private void setContent() {
        logDateTv.setText(Converter.dateToUserPreferredFormat(flight.getLogDate()));
        totalTimeTv.setText(Converter.eventLengthToLabel(flight.getLength()));

        // depPlace and arrPlace hold ICAO codes. The returned airports are used directly below to
        // build the labels.
        Airport departureAirport = airportsService.getByIcao(flight.getDepPlace());
        Airport arrivalAirport = airportsService.getByIcao(flight.getArrPlace());
        // With the "iata" setting, the IATA code is shown when the airport has one and the ICAO
        // code otherwise. The label format is code, city and name, for example "ABC - City, Name".
        if (AppearanceSettings.getInstance().getAirportCode().equals("iata")) {
            if (departureAirport.getIata() != null) {
                departureAptTv.setText(departureAirport.getIata() + " - " + departureAirport.getCity() + ", " + departureAirport.getName());
            } else {
                departureAptTv.setText(departureAirport.getIcao() + " - " + departureAirport.getCity() + ", " + departureAirport.getName());
            }
            if (arrivalAirport.getIata() != null) {
                arrivalAptTv.setText(arrivalAirport.getIata() + " - " + arrivalAirport.getCity() + ", " + arrivalAirport.getName());
            } else {
                arrivalAptTv.setText(arrivalAirport.getIcao() + " - " + arrivalAirport.getCity() + ", " + arrivalAirport.getName());
            }
        } else {
            // With any other setting, the ICAO code is shown unless its first two characters are
            // "XX", in which case the IATA code is used. For example, ICAO "XXAB" takes the IATA
            // branch. The substring needs an ICAO of at least two characters.
            if (departureAirport.getIcao().substring(0, 2).compareTo("XX") == 0) {
                departureAptTv.setText(departureAirport.getIata() + " - " + departureAirport.getCity() + ", " + departureAirport.getName());
            } else {
                departureAptTv.setText(departureAirport.getIcao() + " - " + departureAirport.getCity() + ", " + departureAirport.getName());
            }
            if (arrivalAirport.getIcao().substring(0, 2).compareTo("XX") == 0) {
                arrivalAptTv.setText(arrivalAirport.getIata() + " - " + arrivalAirport.getCity() + ", " + arrivalAirport.getName());
            } else {
                arrivalAptTv.setText(arrivalAirport.getIcao() + " - " + arrivalAirport.getCity() + ", " + arrivalAirport.getName());
            }
        }

        // Departure and arrival are stored as minutes since midnight (see the time pickers' OK
        // handlers) and formatted by Converter.
        departureTimeTv.setText(Converter.timeToLabel(flight.getDepTime()));
        arrivalTimeTv.setText(Converter.timeToLabel(flight.getArrTime()));

        // Model and aircraft are looked up by the ids stored on the flight. Either lookup may
        // return null, which switches that row to its placeholder.
        AcModel acModel = acModelsService.getById(flight.getAcModelId());
        Aircraft aircraft = aircraftsService.getById(flight.getAircraftId());
        if (acModel != null) {
            aircraftTypeTv.setVisibility(View.VISIBLE);
            aircraftTypeTv.setText(acModel.getCode());
            aircraftType_EMPTY.setVisibility(View.GONE);
        } else {
            aircraftTypeTv.setVisibility(View.GONE);
            aircraftType_EMPTY.setVisibility(View.VISIBLE);
        }
        if (aircraft != null) {
            aircraftRegTv.setVisibility(View.VISIBLE);
            aircraftRegTv.setText(aircraft.getRegistration());
            aircraftReg_EMPTY.setVisibility(View.GONE);
        } else {
            aircraftRegTv.setVisibility(View.GONE);
            aircraftReg_EMPTY.setVisibility(View.VISIBLE);
        }

        // Engine class is not stored as a flag. It is inferred from which time bucket is non-zero,
        // so any multi-engine time shows the multi-engine label.
        if (flight.getMultiEngineTime() != 0) {
            multiEngineTv.setVisibility(View.VISIBLE);
            singleEngineTv.setVisibility(View.GONE);
        } else {
            multiEngineTv.setVisibility(View.GONE);
            singleEngineTv.setVisibility(View.VISIBLE);
        }

        // A null or empty pilot-in-command name both count as absent and show the placeholder.
        if (flight.getNamePic() != null && !flight.getNamePic().isEmpty()) {
            namePilotInCommandTv.setVisibility(View.VISIBLE);
            namePilotInCommandTv.setText(flight.getNamePic());
            namePilotInCommand_EMPTY.setVisibility(View.GONE);
        } else {
            namePilotInCommandTv.setVisibility(View.GONE);
            namePilotInCommand_EMPTY.setVisibility(View.VISIBLE);
        }
        // Like the engine label, single or multi pilot is inferred from whether multiPilotTime is
        // non-zero.
        if (flight.getMultiPilotTime() != 0) {
            multiPilot.setVisibility(View.VISIBLE);
            singlePilot.setVisibility(View.GONE);
        } else {
            multiPilot.setVisibility(View.GONE);
            singlePilot.setVisibility(View.VISIBLE);
        }
        // Each role light reflects only whether that role's time is non-zero; the amount itself is
        // not shown here.
        if (flight.getPicTime() != 0) {
            picLight_ON.setVisibility(View.VISIBLE);
            picLight_OFF.setVisibility(View.GONE);
        } else {
            picLight_ON.setVisibility(View.GONE);
            picLight_OFF.setVisibility(View.VISIBLE);
        }
        if (flight.getCoPilotTime() != 0) {
            copilotLight_ON.setVisibility(View.VISIBLE);
            copilotLight_OFF.setVisibility(View.GONE);
        } else {
            copilotLight_ON.setVisibility(View.GONE);
            copilotLight_OFF.setVisibility(View.VISIBLE);
        }
        if (flight.getDualtTime() != 0) {
            dualLight_ON.setVisibility(View.VISIBLE);
            dualLight_OFF.setVisibility(View.GONE);
        } else {
            dualLight_ON.setVisibility(View.GONE);
            dualLight_OFF.setVisibility(View.VISIBLE);
        }
        if (flight.getInstructorTime() != 0) {
            instructorLight_ON.setVisibility(View.VISIBLE);
            instructorLight_OFF.setVisibility(View.GONE);
        } else {
            instructorLight_ON.setVisibility(View.GONE);
            instructorLight_OFF.setVisibility(View.VISIBLE);
        }

        // A zero night or IFR time is shown as the literal "00:00" instead of being passed to
        // timeToLabel.
        if (flight.getNightTime() != 0) {
            nightTimeTv.setText(Converter.timeToLabel(flight.getNightTime()));
        } else {
            nightTimeTv.setText("00:00");
        }
        if (flight.getIfrTime() != 0) {
            ifrTimeTv.setText(Converter.timeToLabel(flight.getIfrTime()));
        } else {
            ifrTimeTv.setText("00:00");
        }

        // Concatenating with "" turns the count into a String, so setText(CharSequence) is called.
        // An int passed directly would be taken as a string resource id.
        takeoffsDayTv.setText("" + flight.getTakeoffDay());
        takeoffsNightTv.setText("" + flight.getTakeoffNight());
        landingsDayTv.setText("" + flight.getLandingDay());
        landingsNightTv.setText("" + flight.getLandingNight());

        // Remarks follow the same null-or-empty rule as the pilot name.
        if (flight.getRemarks() != null && !flight.getRemarks().isEmpty()) {
            commentsTv.setVisibility(View.VISIBLE);
            commentsTv.setText(flight.getRemarks());
            comments_EMPTY.setVisibility(View.GONE);
        } else {
            commentsTv.setVisibility(View.GONE);
            comments_EMPTY.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-syncs the derived times after the flight length changes. It must run after setLength,
     * because it reads getLength().
     */
    private void correctOtherValues() {
        long flightLength = flight.getLength();

        // Whichever engine bucket is active takes the full new length. When multi is zero, only
        // the single-engine time is set and the multi time stays zero.
        if (flight.getMultiEngineTime() != 0) {
            flight.setMultiEngineTime(flightLength);
        } else {
            flight.setSingleEngineTime(flightLength);
        }

        // Same rule for the pilot buckets: a non-zero multi-pilot time is stretched to the new
        // length, otherwise the single-pilot time is.
        if (flight.getMultiPilotTime() != 0) {
            flight.setMultiPilotTime(flightLength);
        } else {
            flight.setSinglePilotTime(flightLength);
        }

        // Each role time is treated as all or nothing: a role that was logged takes the whole new
        // length, and a role at zero stays zero. For example, with length 90 changed to 75, a
        // picTime of 90 becomes 75.
        if (flight.getPicTime() != 0) {
            flight.setPicTime(flightLength);
        }

        if (flight.getCoPilotTime() != 0) {
            flight.setCoPilotTime(flightLength);
        }

        if (flight.getDualtTime() != 0) {
            flight.setDualtTime(flightLength);
        }

        if (flight.getInstructorTime() != 0) {
            flight.setInstructorTime(flightLength);
        }

        // Night and IFR are partial times, so they are only capped, never stretched. With a new
        // length of 75, a night time of 80 becomes 75 and an IFR time of 30 stays 30. Zero stays
        // zero.
        if (flight.getNightTime() != 0 && flight.getNightTime() > flightLength) {
            flight.setNightTime(flightLength);
        }

        if (flight.getIfrTime() != 0 && flight.getIfrTime() > flightLength) {
            flight.setIfrTime(flightLength);
        }
    }

    /**
     * Edits only the log date. Departure and arrival times are untouched.
     */
    private void showEditDateDialog() {

        // View creation
        View editFlightDateDialog = View.inflate(context, R.layout.modal_editflight_date_edit, null);

        // View definition
        DatePicker datePickerView = (DatePicker) editFlightDateDialog.findViewById(R.id.editFlightModal_date);
        // Calendar.set(year, month, day) keeps the current time-of-day fields, so the stored
        // millis carry the clock time at which the dialog was opened. flight.getMonth() is passed
        // as-is to Calendar and DatePicker, both of which count months from zero.
        Calendar calendar = Calendar.getInstance();
        calendar.set(flight.getYear(), flight.getMonth(), flight.getDay());
        // Set before any change, so pressing OK with an untouched picker writes the flight's
        // current date back unchanged.
        modalDatePickerDate = calendar.getTimeInMillis();
        // The listener runs on every picker change and only updates modalDatePickerDate; the
        // flight changes only in the OK handler.
        datePickerView.init(flight.getYear(), flight.getMonth(), flight.getDay(), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                modalDatePickerDate = calendar.getTimeInMillis();
            }
        });

        // Dialog creation
        final android.app.AlertDialog editDateDialog = new android.app.AlertDialog.Builder(context).setTitle(R.string.label_editFlight_editDate).setView(editFlightDateDialog).setPositiveButton(R.string.btn_ok, null).setNegativeButton(R.string.btn_cancel, null).create();
        // The buttons are wired in onShow because getButton returns null until the dialog is
        // shown. Replacing the button's own click listener also stops the automatic dismiss, so
        // each handler closes the dialog itself.
        editDateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // support AlertDialog.BUTTON_POSITIVE is the DialogInterface constant, so it works
                // with this android.app.AlertDialog.
                Button dialogSaveBtn = editDateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                dialogSaveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the in-memory flight changes. setContent runs after the dialog
                        // closes so the summary shows the new date.
                        flight.setLogDate(modalDatePickerDate);
                        editDateDialog.cancel();
                        setContent();
                    }
                });

                Button dialogCancelBtn = editDateDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editDateDialog.cancel();
                    }
                });
            }
        });
        editDateDialog.show();
    }

    /**
     * Lets the user pick the departure airport by text search and set the departure time; OK
     * recomputes the flight length.
     */
    private void showEditDepartureDialog() {

        // View creation
        View editFlightDepartureDialog = View.inflate(context, R.layout.modal_editflight_departure_edit, null);
        // Starts empty and is refilled on every keystroke from the airport search results.
        final ArrayAdapter<String> searchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());

        // Views definition
        final AutoCompleteTextView searchBox = (AutoCompleteTextView) editFlightDepartureDialog.findViewById(R.id.editFlightModal_departureSearch);
        final View selectedAirportContainer = editFlightDepartureDialog.findViewById(R.id.editFlightModal_departure_airportDetails);
        final View cancelBtn = editFlightDepartureDialog.findViewById(R.id.editFlightModal_departure_cancelBtn);
        View emptyFieldLabel = editFlightDepartureDialog.findViewById(R.id.editFlightModal_departure_noAirportSelectedLabel);
        TextView cityAiportTv = (TextView) editFlightDepartureDialog.findViewById(R.id.editFlightModal_departure_cityCountry);
        TextView nameAirportTv = (TextView) editFlightDepartureDialog.findViewById(R.id.editFlightModal_departure_name);
        TextView primaryCodeAirportTv = (TextView) editFlightDepartureDialog.findViewById(R.id.editFlightModal_departure_codePrimary);
        TextView secondaryCodeAirportTv = (TextView) editFlightDepartureDialog.findViewById(R.id.editFlightModal_departure_codeSecondary);
        final TimePicker timePicker = (TimePicker) editFlightDepartureDialog.findViewById(R.id.editFlightModal_departureTime);

        // Initialization
        modalDepartureAirport = airportsService.getByIcao(flight.getDepPlace());
        displayAirportInfo(modalDepartureAirport, selectedAirportContainer, emptyFieldLabel, cityAiportTv, primaryCodeAirportTv, secondaryCodeAirportTv, nameAirportTv);
        // The picker runs in 24-hour mode, and the stored minutes are split into hours and minutes
        // by Converter.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(Converter.getTimeHours(flight.getDepTime()));
        timePicker.setCurrentMinute(Converter.getTimeMinutes(flight.getDepTime()));


        // Listeners
        searchBox.setAdapter(searchAdapter);
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search runs only from the third character onward. Every whitespace character
                // becomes "%" before the query, so "los an" is sent as "los%an".
                if (s.length() > 2) {
                    String textToSearch = s.toString();
                    textToSearch = textToSearch.replaceAll("\\s", "%");
                    String[] textSuggestions = AirportsServiceImpl.getInstance().search(textToSearch);

                    searchAdapter.clear();
                    searchAdapter.addAll(textSuggestions);
                } else {
                    String[] textSuggestions = new String[]{};
                    searchAdapter.clear();
                    searchAdapter.addAll(textSuggestions);
                    modalDepartureAirport = null;
                    displayAirportInfo(modalDepartureAirport, selectedAirportContainer, emptyFieldLabel, cityAiportTv, primaryCodeAirportTv, secondaryCodeAirportTv, nameAirportTv);
                }
            }
        });
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedOption = (String) parent.getItemAtPosition(position);
                // Suggestion strings must start with the four-character ICAO code, which is cut
                // off and looked up again to get the full Airport.
                String selectedIcao = selectedOption.substring(0, 4);
                modalDepartureAirport = AirportsServiceImpl.getInstance().getByIcao(selectedIcao);
                displayAirportInfo(modalDepartureAirport, selectedAirportContainer, emptyFieldLabel, cityAiportTv, primaryCodeAirportTv, secondaryCodeAirportTv, nameAirportTv);

                // Close keyboard
                InputMethodManager keyboard = (InputMethodManager) ApplicationContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            }
        });
        // Clears the selection and the text. setText("") also fires onTextChanged with length 0,
        // which clears the suggestions through the short-text branch.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modalDepartureAirport = null;
                displayAirportInfo(modalDepartureAirport, selectedAirportContainer, emptyFieldLabel, cityAiportTv, primaryCodeAirportTv, secondaryCodeAirportTv, nameAirportTv);
                searchBox.setText("");
            }
        });

        // Dialog creation
        final android.app.AlertDialog editDepartureDialog = new android.app.AlertDialog.Builder(context).setTitle(R.string.label_editFlight_editDeparture).setView(editFlightDepartureDialog).setPositiveButton(R.string.btn_ok, null).setNegativeButton(R.string.btn_cancel, null).create();
        editDepartureDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button dialogSaveBtn = editDepartureDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                dialogSaveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Validations
                        if (modalDepartureAirport == null) {
                            Toast.makeText(context, R.string.message_airportCannotBeEmpty, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Time is stored as minutes since midnight. For example, 14:35 gives 60 *
                        // 14 + 35 = 875. The 60L makes the arithmetic long.
                        long timeValue = 60L * timePicker.getCurrentHour() + timePicker.getCurrentMinute();
                        flight.setDepPlace(modalDepartureAirport.getIcao());
                        flight.setDepTime(timeValue);
                        // Length is recomputed from the new departure time and the existing
                        // arrival time by NewTimeUtils.getDuration.
                        flight.setLength(NewTimeUtils.getDuration(flight.getDepTime(), flight.getArrTime()));

                        editDepartureDialog.cancel();
                        // correctOtherValues must follow setLength so that engine, pilot, role,
                        // night and IFR times match the new length before setContent draws them.
                        correctOtherValues();
                        setContent();
                    }
                });

                Button dialogCancelBtn = editDepartureDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editDepartureDialog.cancel();
                    }
                });
            }
        });
        editDepartureDialog.show();
    }

    /**
     * Mirror of the departure dialog for the arrival airport and time, writing arrPlace and
     * arrTime and sharing modalArrivalAirport instead.
     */
    private void showEditArrivalDialog() {

        // View creation
        View editFlightArrivalDialog = View.inflate(context, R.layout.modal_editflight_arrival_edit, null);
        // Empty suggestion list, refilled on each keystroke as in the departure dialog.
        final ArrayAdapter<String> searchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());

        // Views definition
        final AutoCompleteTextView searchBox = (AutoCompleteTextView) editFlightArrivalDialog.findViewById(R.id.editFlightModal_arrivalSearch);
        final View selectedAirportContainer = editFlightArrivalDialog.findViewById(R.id.editFlightModal_arrival_airportDetails);
        final View cancelBtn = editFlightArrivalDialog.findViewById(R.id.editFlightModal_arrival_cancelBtn);
        View emptyFieldLabel = editFlightArrivalDialog.findViewById(R.id.editFlightModal_arrival_noAirportSelectedLabel);
        TextView cityAiportTv = (TextView) editFlightArrivalDialog.findViewById(R.id.editFlightModal_arrival_cityCountry);
        TextView nameAirportTv = (TextView) editFlightArrivalDialog.findViewById(R.id.editFlightModal_arrival_name);
        TextView primaryCodeAirportTv = (TextView) editFlightArrivalDialog.findViewById(R.id.editFlightModal_arrival_codePrimary);
        TextView secondaryCodeAirportTv = (TextView) editFlightArrivalDialog.findViewById(R.id.editFlightModal_arrival_codeSecondary);
        final TimePicker timePicker = (TimePicker) editFlightArrivalDialog.findViewById(R.id.editFlightModal_arrivalTime);

        // Initialization
        modalArrivalAirport = airportsService.getByIcao(flight.getArrPlace());
        displayAirportInfo(modalArrivalAirport, selectedAirportContainer, emptyFieldLabel, cityAiportTv, primaryCodeAirportTv, secondaryCodeAirportTv, nameAirportTv);
        // Same 24-hour setup, seeded from the stored arrival minutes.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(Converter.getTimeHours(flight.getArrTime()));
        timePicker.setCurrentMinute(Converter.getTimeMinutes(flight.getArrTime()));


        // Listeners
        searchBox.setAdapter(searchAdapter);
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same three-character threshold and whitespace-to-"%" rule as the departure
                // search; shorter text clears the arrival selection.
                if (s.length() > 2) {
                    String textToSearch = s.toString();
                    textToSearch = textToSearch.replaceAll("\\s", "%");
                    String[] textSuggestions = AirportsServiceImpl.getInstance().search(textToSearch);

                    searchAdapter.clear();
                    searchAdapter.addAll(textSuggestions);
                } else {
                    String[] textSuggestions = new String[]{};
                    searchAdapter.clear();
                    searchAdapter.addAll(textSuggestions);
                    modalArrivalAirport = null;
                    displayAirportInfo(modalArrivalAirport, selectedAirportContainer, emptyFieldLabel, cityAiportTv, primaryCodeAirportTv, secondaryCodeAirportTv, nameAirportTv);
                }
            }
        });
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedOption = (String) parent.getItemAtPosition(position);
                // Relies on suggestions starting with the four-character ICAO code, as in the
                // departure dialog.
                String selectedIcao = selectedOption.substring(0, 4);
                modalArrivalAirport = AirportsServiceImpl.getInstance().getByIcao(selectedIcao);
                displayAirportInfo(modalArrivalAirport, selectedAirportContainer, emptyFieldLabel, cityAiportTv, primaryCodeAirportTv, secondaryCodeAirportTv, nameAirportTv);

                // Close keyboard
                InputMethodManager keyboard = (InputMethodManager) ApplicationContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            }
        });
        // Clears the picked arrival airport and the search text; the empty text also clears the
        // suggestions through onTextChanged.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modalArrivalAirport = null;
                displayAirportInfo(modalArrivalAirport, selectedAirportContainer, emptyFieldLabel, cityAiportTv, primaryCodeAirportTv, secondaryCodeAirportTv, nameAirportTv);
                searchBox.setText("");
            }
        });

        // Dialog creation
        final android.app.AlertDialog editArrivalDialog = new android.app.AlertDialog.Builder(context).setTitle(R.string.label_editFlight_editArrival).setView(editFlightArrivalDialog).setPositiveButton(R.string.btn_ok, null).setNegativeButton(R.string.btn_cancel, null).create();
        editArrivalDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button dialogSaveBtn = editArrivalDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                dialogSaveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Validations
                        if (modalArrivalAirport == null) {
                            Toast.makeText(context, R.string.message_airportCannotBeEmpty, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Arrival minutes since midnight; for example, 09:05 gives 545.
                        long timeValue = 60L * timePicker.getCurrentHour() + timePicker.getCurrentMinute();
                        flight.setArrPlace(modalArrivalAirport.getIcao());
                        flight.setArrTime(timeValue);
                        // Length is recomputed from the existing departure time and the new
                        // arrival time; correctOtherValues then rescales the derived times.
                        flight.setLength(NewTimeUtils.getDuration(flight.getDepTime(), flight.getArrTime()));

                        editArrivalDialog.cancel();
                        correctOtherValues();
                        setContent();
                    }
                });

                Button dialogCancelBtn = editArrivalDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editArrivalDialog.cancel();
                    }
                });
            }
        });
        editArrivalDialog.show();
    }

    /**
     * Picks a model and then one of that model's aircraft; OK also moves the whole flight length
     * into the single- or multi-engine bucket.
     */
    private void showEditAircraftDialog() {
        // View creation
        View editFlightAircraftDialog = View.inflate(context, R.layout.modal_editflight_aircraft_edit, null);
        // Reset for each new dialog, since the field is shared with the listener below and was
        // cleared by the previous dialog.
        aircraftEditPanelFirstLoad = true;

        // Views definition
        final Spinner acModelSpinner = (Spinner) editFlightAircraftDialog.findViewById(R.id.editFlightModal_acmodelSpinner);
        final Spinner aircraftSpinner = (Spinner) editFlightAircraftDialog.findViewById(R.id.editFlightModal_aircraftSpinner);

        // View initialization
        ArrayAdapter<AcModel> aircraftModelsAdapter = new ArrayAdapter<AcModel>(this, android.R.layout.simple_spinner_item, acModels);
        aircraftModelsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        acModelSpinner.setAdapter(aircraftModelsAdapter);

        // Listeners
        acModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The first callback, which comes from the initial selection set below, is skipped so
            // that the aircraft adapter and selection made by the initialisation loop stay in
            // place. Later model changes rebuild the aircraft list from aircraftsMap by model
            // code.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!aircraftEditPanelFirstLoad) {
                    AcModel acModel = acModels.get(position);
                    List<Aircraft> aircraftsByModel = aircraftsMap.get(acModel.getCode());
                    ArrayAdapter<Aircraft> aircraftModelsAdapter = new ArrayAdapter<Aircraft>(context, android.R.layout.simple_spinner_item, aircraftsByModel);
                    aircraftModelsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    aircraftSpinner.setAdapter(aircraftModelsAdapter);
                }
                aircraftEditPanelFirstLoad = false;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Initialize views with flight values
        boolean acModelFound = false;
        // Linear search for the flight's model by id. When it is found, it is selected, the
        // aircraft spinner is filled with that model's aircraft, and the inner loop selects the
        // flight's aircraft.
        int i = 0;
        while (!acModelFound && i < acModelSpinner.getAdapter().getCount()) {
            AcModel selectedAcModel = (AcModel) acModelSpinner.getAdapter().getItem(i);
            // The loop stops at the first match.
            if (selectedAcModel.getId().equals(flight.getAcModelId())) {
                acModelFound = true;
                acModelSpinner.setSelection(i);
                List<Aircraft> aircraftsByModel = aircraftsMap.get(selectedAcModel.getCode());
                ArrayAdapter<Aircraft> aircraftsAdapter = new ArrayAdapter<Aircraft>(context, android.R.layout.simple_spinner_item, aircraftsByModel);
                aircraftsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                aircraftSpinner.setAdapter(aircraftsAdapter);

                boolean aircraftFound = false;
                int j = 0;
                // Inner search by aircraft id within the chosen model's list. If there is no
                // match, the spinner keeps its default selection.
                while (!aircraftFound && j < aircraftSpinner.getAdapter().getCount()) {
                    Aircraft aircraftIt = (Aircraft) aircraftSpinner.getAdapter().getItem(j);
                    if (aircraftIt.getId().equals(flight.getAircraftId())) {
                        aircraftFound = true;
                        aircraftSpinner.setSelection(j);
                    }
                    j++;
                }
            }
            i++;
        }


        // Dialog creation
        final android.app.AlertDialog editAircraftDialog = new android.app.AlertDialog.Builder(context).setTitle(R.string.label_editFlight_editAircraft).setView(editFlightAircraftDialog).setPositiveButton(R.string.btn_ok, null).setNegativeButton(R.string.btn_cancel, null).create();
        editAircraftDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button dialogSaveBtn = editAircraftDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                dialogSaveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AcModel selectedAcModel = (AcModel) acModelSpinner.getSelectedItem();
                        Aircraft selectedAircraft = (Aircraft) aircraftSpinner.getSelectedItem();
                        // OK does nothing while either spinner has no selection, for example when
                        // the aircraft spinner was never filled because no model matched and the
                        // model was not changed. The dialog then stays open.
                        if (selectedAcModel == null || selectedAircraft == null) {
                            return;
                        }

                        flight.setAcModelId(selectedAcModel.getId());
                        flight.setAircraftId(selectedAircraft.getId());
                        // The model's multi-engine flag moves the whole length into one engine
                        // bucket and zeroes the other. With length 90 and a multi-engine model,
                        // multi is 90 and single is 0. setContent infers the engine label from
                        // this.
                        if (selectedAcModel.isMultiEngine()) {
                            flight.setMultiEngineTime(flight.getLength());
                            flight.setSingleEngineTime(0L);
                        } else {
                            flight.setMultiEngineTime(0L);
                            flight.setSingleEngineTime(flight.getLength());
                        }

                        editAircraftDialog.cancel();
                        setContent();
                    }
                });

                Button dialogCancelBtn = editAircraftDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editAircraftDialog.cancel();
                    }
                });
            }
        });
        editAircraftDialog.show();
    }

    /**
     * Edits the free-text remarks.
     */
    private void showEditCommentsDialog() {

        // View creation
        View editFlightCommentsDialog = View.inflate(context, R.layout.modal_editflight_comments_edit, null);

        // Views definition
        final EditText commentsEditText = (EditText) editFlightCommentsDialog.findViewById(R.id.editFlightModal_comments);

        // View initialization
        commentsEditText.setText(flight.getRemarks());

        // Dialog creation
        final android.app.AlertDialog editCommentsDialog = new android.app.AlertDialog.Builder(context).setTitle(R.string.label_editFlight_editComments).setView(editFlightCommentsDialog).setPositiveButton(R.string.btn_ok, null).setNegativeButton(R.string.btn_cancel, null).create();
        editCommentsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button dialogSaveBtn = editCommentsDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                dialogSaveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Saved exactly as typed. An empty string is allowed, and setContent then
                        // shows the placeholder.
                        flight.setRemarks(commentsEditText.getText().toString());

                        editCommentsDialog.cancel();
                        setContent();
                    }
                });

                Button dialogCancelBtn = editCommentsDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editCommentsDialog.cancel();

                    }
                });
            }
        });
        editCommentsDialog.show();
    }

    /**
     * Edits the pilot-in-command name, with suggestions, and the single or multi pilot choice.
     */
    private void showEditOperationalDialog() {

        // View creation
        View editFlightOperationalDialog = View.inflate(context, R.layout.modal_editflight_operational_edit, null);
        // Holds name suggestions. It is cleared and refilled on every text change.
        final ArrayAdapter<String> searchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());

        // Views definition
        final AutoCompleteTextView picAutoCompleteTv = (AutoCompleteTextView) editFlightOperationalDialog.findViewById(R.id.editFlightModal_pic);
        final RadioGroup singleMultiPilotType = (RadioGroup) editFlightOperationalDialog.findViewById(R.id.editFlightModal_singleMultiPilot_radio);

        // Initialization
        picAutoCompleteTv.setText(flight.getNamePic());
        // The radio choice is inferred from multiPilotTime, matching the label logic in
        // setContent.
        if (flight.getMultiPilotTime() != 0) {
            singleMultiPilotType.check(R.id.editFlightModal_multiPilot);
        } else {
            singleMultiPilotType.check(R.id.editFlightModal_singlePilot);
        }

        // Listeners
        picAutoCompleteTv.setAdapter(searchAdapter);
        picAutoCompleteTv.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // From three characters onward, names are suggested by the events service, with
            // whitespace turned into "%" as in the airport search. Any exception from addAll is
            // ignored, leaving the list cleared.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2) {
                    String textToSearch = s.toString();
                    textToSearch = textToSearch.replaceAll("\\s", "%");
                    String[] textSuggestions = EventsServiceImpl.getInstance().getTextSuggestionsNamePic(textToSearch);

                    searchAdapter.clear();
                    try {
                        searchAdapter.addAll(textSuggestions);
                    } catch (Exception e) {
                    }
                } else {
                    String[] textSuggestions = new String[]{};
                    searchAdapter.clear();
                    try {
                        searchAdapter.addAll(textSuggestions);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Picking a suggestion only hides the keyboard. The AutoCompleteTextView has already put
        // the chosen text into the field.
        picAutoCompleteTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Close keyboard
                InputMethodManager keyboard = (InputMethodManager) ApplicationContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(picAutoCompleteTv.getWindowToken(), 0);
            }
        });

        // Dialog creation
        final android.app.AlertDialog editOperationalDialog = new android.app.AlertDialog.Builder(context).setTitle(R.string.label_editFlight_editOperational).setView(editFlightOperationalDialog).setPositiveButton(R.string.btn_ok, null).setNegativeButton(R.string.btn_cancel, null).create();
        editOperationalDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button dialogSaveBtn = editOperationalDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                dialogSaveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The name is saved as typed, not only when chosen from the suggestions.
                        flight.setNamePic(picAutoCompleteTv.getText().toString());
                        // The chosen mode gets the whole length and the other gets zero. For
                        // example, length 90 with single pilot gives single 90 and multi 0. When
                        // nothing is checked, the default case treats the flight as multi-pilot.
                        switch (singleMultiPilotType.getCheckedRadioButtonId()) {
                            case R.id.editFlightModal_singlePilot:
                                flight.setSinglePilotTime(flight.getLength());
                                flight.setMultiPilotTime(0L);
                                break;
                            case R.id.editFlightModal_multiPilot:
                                flight.setSinglePilotTime(0L);
                                flight.setMultiPilotTime(flight.getLength());
                                break;
                            default:
                                flight.setSinglePilotTime(0L);
                                flight.setMultiPilotTime(flight.getLength());
                                break;
                        }

                        editOperationalDialog.cancel();
                        setContent();
                    }
                });

                Button dialogCancelBtn = editOperationalDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editOperationalDialog.cancel();

                    }
                });
            }
        });
        editOperationalDialog.show();
    }

    /**
     * Edits flight rules (VFR, IFR or hybrid), night time and the four role flags. All values are
     * validated before any is written.
     */
    private void showEditFunctionalDialog() {
        // View creation
        View editFlightFunctionalDialog = View.inflate(context, R.layout.modal_editflight_functional_edit, null);

        // Views definition
        final RadioGroup flightTypeRadioGroup = (RadioGroup) editFlightFunctionalDialog.findViewById(R.id.editFlightModal_typeRadio);
        final EditText nightTimeEt = (EditText) editFlightFunctionalDialog.findViewById(R.id.editFlightModal_nightTime);
        final View ifrTimeContainer = editFlightFunctionalDialog.findViewById(R.id.editFlightModal_typeIfrTimeContainer);
        final EditText ifrTimeEt = (EditText) editFlightFunctionalDialog.findViewById(R.id.editFlightModal_ifrTime);
        final CheckBox picTime = (CheckBox) editFlightFunctionalDialog.findViewById(R.id.editFlightModal_picTime);
        final CheckBox copilotTime = (CheckBox) editFlightFunctionalDialog.findViewById(R.id.editFlightModal_copilotTime);
        final CheckBox dualTime = (CheckBox) editFlightFunctionalDialog.findViewById(R.id.editFlightModal_dualTime);
        final CheckBox instructorTime = (CheckBox) editFlightFunctionalDialog.findViewById(R.id.editFlightModal_instructorTime);

        // Listeners
        flightTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.editFlightModal_choice_hybrid:
                        ifrTimeContainer.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ifrTimeContainer.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // View initialization
        if (flight.getIfrTime() == flight.getLength()) {
            flightTypeRadioGroup.check(R.id.editFlightModal_choice_ifr);
            ifrTimeContainer.setVisibility(View.GONE);
        } else if (flight.getIfrTime() == 0) {
            flightTypeRadioGroup.check(R.id.editFlightModal_choice_vfr);
            ifrTimeContainer.setVisibility(View.GONE);
        } else {
            flightTypeRadioGroup.check(R.id.editFlightModal_choice_hybrid);
            ifrTimeEt.setText(Converter.eventLengthToLabel(flight.getIfrTime()));
            ifrTimeContainer.setVisibility(View.VISIBLE);
        }
        // The night field is left empty when night time is zero, and an empty field saves as zero.
        if (flight.getNightTime() != 0) {
            nightTimeEt.setText(Converter.eventLengthToLabel(flight.getNightTime()));
        }
        // Each role checkbox mirrors whether that role's time is non-zero.
        if (flight.getPicTime() != 0) {
            picTime.setChecked(true);
        } else {
            picTime.setChecked(false);
        }
        if (flight.getCoPilotTime() != 0) {
            copilotTime.setChecked(true);
        } else {
            copilotTime.setChecked(false);
        }
        if (flight.getDualtTime() != 0) {
            dualTime.setChecked(true);
        } else {
            dualTime.setChecked(false);
        }
        if (flight.getInstructorTime() != 0) {
            instructorTime.setChecked(true);
        } else {
            instructorTime.setChecked(false);
        }

        // Dialog creation
        final android.app.AlertDialog editFunctionalDialog = new android.app.AlertDialog.Builder(context).setTitle(R.string.label_editFlight_editFunctional).setView(editFlightFunctionalDialog).setPositiveButton(R.string.btn_ok, null).setNegativeButton(R.string.btn_cancel, null).create();
        editFunctionalDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button dialogSaveBtn = editFunctionalDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                dialogSaveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Validations
                        Long ifrTimeField = 0L;
                        Long nightTimeField = 0L;
                        switch (flightTypeRadioGroup.getCheckedRadioButtonId()) {
                            case R.id.editFlightModal_choice_hybrid:
                                // An empty hybrid field counts as zero IFR time. The break leaves
                                // the switch and skips parsing.
                                if (ifrTimeEt.getText().toString().isEmpty()) {
                                    ifrTimeField = 0L;
                                    break;
                                }
                                // getDuration returns null for text it cannot parse. A value above
                                // the flight length is also rejected; for example, "02:00" on a
                                // 90-minute flight would be 120 if the parser reads it as minutes.
                                ifrTimeField = NewTimeUtils.getDuration(ifrTimeEt.getText().toString());
                                if (ifrTimeField == null || ifrTimeField > flight.getLength()) {
                                    Toast.makeText(context, R.string.message_ifrTimeField_notValid, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            case R.id.editFlightModal_choice_ifr:
                                // Full IFR always equals the current length, and VFR or no choice
                                // gives zero.
                                ifrTimeField = flight.getLength();
                                break;
                            default:
                                ifrTimeField = 0L;
                        }
                        // Night time follows the same rules as hybrid IFR: empty means zero, and
                        // unparseable text or more than the length is refused with a message.
                        if (nightTimeEt.getText().toString().isEmpty()) {
                            nightTimeField = 0L;
                        } else {
                            nightTimeField = NewTimeUtils.getDuration(nightTimeEt.getText().toString());
                            if (nightTimeField == null || nightTimeField > flight.getLength()) {
                                Toast.makeText(context, R.string.message_nightTimeField_notValid, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // Save data
                        flight.setIfrTime(ifrTimeField);
                        flight.setNightTime(nightTimeField);

                        // Each checked role gets the whole length and each unchecked role gets
                        // zero. Several roles may be checked at once, and correctOtherValues later
                        // keeps them all at full length.
                        if (picTime.isChecked()) {
                            flight.setPicTime(flight.getLength());
                        } else {
                            flight.setPicTime(0L);
                        }
                        if (copilotTime.isChecked()) {
                            flight.setCoPilotTime(flight.getLength());
                        } else {
                            flight.setCoPilotTime(0L);
                        }
                        if (dualTime.isChecked()) {
                            flight.setDualtTime(flight.getLength());
                        } else {
                            flight.setDualtTime(0L);
                        }
                        if (instructorTime.isChecked()) {
                            flight.setInstructorTime(flight.getLength());
                        } else {
                            flight.setInstructorTime(0L);
                        }

                        editFunctionalDialog.cancel();
                        setContent();

                    }
                });

                Button dialogCancelBtn = editFunctionalDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editFunctionalDialog.cancel();

                    }
                });
            }
        });
        editFunctionalDialog.show();

        // Asks for focus on the main container after the dialog is shown, so that focus leaves the
        // time fields when the layout lets the container take it.
        LinearLayout mainContainer = (LinearLayout) editFlightFunctionalDialog.findViewById(R.id.editFlightModal_functional_mainContainer);
        mainContainer.requestFocus();
    }

    /**
     * Edits the four day and night takeoff and landing counters with the project's NumberPicker
     * component.
     */
    private void showEditTakeoffsLandingsDialog() {
        // View creation
        View editFlightTakeoffsLandingsDialog = View.inflate(context, R.layout.modal_editflight_takeoffslandings_edit, null);

        // Views definition
        final NumberPicker takeoffsDayNP = (NumberPicker) editFlightTakeoffsLandingsDialog.findViewById(R.id.editFlightModal_picker_takeoffDay);
        final NumberPicker takeoffsNightNP = (NumberPicker) editFlightTakeoffsLandingsDialog.findViewById(R.id.editFlightModal_picker_takeoffNight);
        final NumberPicker landingsDayNP = (NumberPicker) editFlightTakeoffsLandingsDialog.findViewById(R.id.editFlightModal_picker_landingDay);
        final NumberPicker landingsNightNP = (NumberPicker) editFlightTakeoffsLandingsDialog.findViewById(R.id.editFlightModal_picker_landingNight);

        // View initialization
        takeoffsDayNP.setValue(flight.getTakeoffDay());
        takeoffsNightNP.setValue(flight.getTakeoffNight());
        landingsDayNP.setValue(flight.getLandingDay());
        landingsNightNP.setValue(flight.getLandingNight());

        //Dialog creation
        final android.app.AlertDialog editTakeoffsLandingsDialog = new android.app.AlertDialog.Builder(context).setTitle(R.string.label_editFlight_editTakeoffsLandings).setView(editFlightTakeoffsLandingsDialog).setPositiveButton(R.string.btn_ok, null).setNegativeButton(R.string.btn_cancel, null).create();
        editTakeoffsLandingsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button dialogSaveBtn = editTakeoffsLandingsDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                dialogSaveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The four counts are written straight back. They are independent of the
                        // flight length, so correctOtherValues is not involved.
                        flight.setTakeoffDay(takeoffsDayNP.getValue());
                        flight.setTakeoffNight(takeoffsNightNP.getValue());
                        flight.setLandingDay(landingsDayNP.getValue());
                        flight.setLandingNight(landingsNightNP.getValue());

                        editTakeoffsLandingsDialog.cancel();
                        setContent();
                    }
                });

                Button dialogCancelBtn = editTakeoffsLandingsDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editTakeoffsLandingsDialog.cancel();
                    }
                });
            }
        });
        editTakeoffsLandingsDialog.show();
    }

    /**
     * The only place the edits are stored. Success closes the screen; failure keeps it open with
     * the edits intact so saving can be retried.
     */
    private void saveFlight() {

        boolean success = eventsService.update(flight);
        if (success) {
            // The toast uses the application context, so it is not tied to this activity, which
            // finish() is about to close.
            Toast.makeText(ApplicationContext.get(), R.string.message_flightLog_update_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(ApplicationContext.get(), R.string.message_flightLog_update_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button finishes right away, without the confirmation that the cancel
        // button shows.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        // Other menu items are passed to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the airport detail views of the departure or arrival dialog. A null airport hides the
     * details and shows the "no airport" label instead.
     */
    private void displayAirportInfo(Airport airport, View airportContainer, View emptyMsg, TextView cityCountry, TextView primaryCode, TextView secondaryCode, TextView name) {
        if (airport == null) {
            airportContainer.setVisibility(View.GONE);
            emptyMsg.setVisibility(View.VISIBLE);
            return;
        }

        // The details show city and country, while setContent's summary uses city and name.
        cityCountry.setText(airport.getCity() + ", " + airport.getCountry());
        // With the "icao" setting, the ICAO code comes first and the IATA code, if any, follows in
        // parentheses: ICAO "ABCD" with IATA "ABC" shows "ABCD" and "(ABC)". An ICAO starting with
        // "XX" is replaced by the IATA code, with no secondary code.
        if (AppearanceSettings.getInstance().getAirportCode().equals("icao")) {
            if (airport.getIcao().substring(0, 2).compareTo("XX") == 0) {
                primaryCode.setText(airport.getIata());
                secondaryCode.setText("");
            } else {
                primaryCode.setText(airport.getIcao());
                if (airport.getIata() != null) {
                    secondaryCode.setText("(" + airport.getIata() + ")");
                } else {
                    secondaryCode.setText("");
                }
            }
        } else {
            if (airport.getIata() != null) {
                primaryCode.setText(airport.getIata());
                if (airport.getIcao().substring(0, 2).compareTo("XX") == 0) {
                    secondaryCode.setText("");
                } else {
                    secondaryCode.setText("(" + airport.getIcao() + ")");
                }
            } else {
                primaryCode.setText(airport.getIcao());
                secondaryCode.setText("");
            }
        }

        name.setText(airport.getName());

        // Visibility is switched only after every text is set, and the empty label is hidden so
        // that only one of the two states is on screen.
        airportContainer.setVisibility(View.VISIBLE);
        emptyMsg.setVisibility(View.GONE);
    }
}
