/*
 * Fills a read-only screen with the basic details of one logged flight: its date and how long ago
 * it was, total time, departure and arrival airports with times and great-circle distance,
 * aircraft type and registration, engine class, and remarks. The Event comes from setFlight and
 * must be set before the fragment resumes. onCreateView only binds the views; onResume calls
 * setContent, which rebuilds every field and click listener each time the fragment comes back.
 * Airports, model and aircraft are looked up through service singletons taken in the constructor,
 * and taps on the airport and aircraft sections open detail screens.
 */
package com.priveno.flightlogbooklite.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.AircraftInfoActivity;
import com.priveno.flightlogbooklite.activities.AirportDetailsActivity;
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
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.concurrent.TimeUnit;

/**
 * View displaying basic informations about logs
 */
public class FlightLogBasicFragment extends Fragment {
    private Event flight;

    private TextView logDateTv;
    private TextView daysDifferenceTv;
    private TextView totalTimeTv;
    private TextView departureAptTv;
    private TextView departureTimeTv;
    private TextView arrivalAptTv;
    private TextView arrivalTimeTv;

    private TextView greatCircleDistanceTv;

    private View departureInfoSection;
    private View arrivalInfoSection;

    private View aircraftInfoSection;
    private TextView aircraftTypeTv;
    private TextView aircraftRegTv;
    private TextView aircraftType_EMPTY;
    private TextView aircraftReg_EMPTY;
    private TextView singleEngineTv;
    private TextView multiEngineTv;

    private TextView commentsTv;
    private TextView comments_EMPTY;


    private AircraftsService aircraftsService;
    private AcModelsService acModelsService;
    private AirportsService airportsService;

    /**
     * The service singletons are fetched once per fragment instance and reused by every setContent
     * call.
     */
    public FlightLogBasicFragment() {
        aircraftsService = AircraftsServiceImpl.getInstance();
        acModelsService = AcModelsServiceImpl.getInstance();
        airportsService = AirportsServiceImpl.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_flightlog_basic, container, false);

        logDateTv = (TextView) view.findViewById(R.id.flightLog_date);
        daysDifferenceTv = (TextView) view.findViewById(R.id.flightLog_date_daysDifference);
        totalTimeTv = (TextView) view.findViewById(R.id.flightLog_totalTime);

        departureAptTv = (TextView) view.findViewById(R.id.flightLog_departureApt);
        departureTimeTv = (TextView) view.findViewById(R.id.flightLog_departureTime);

        arrivalAptTv = (TextView) view.findViewById(R.id.flightLog_arrivalApt);
        arrivalTimeTv = (TextView) view.findViewById(R.id.flightLog_arrivalTime);

        greatCircleDistanceTv = (TextView) view.findViewById(R.id.flightLog_greatCircleDistance);

        departureInfoSection = view.findViewById(R.id.flightLog_departureApt_infoSection);
        arrivalInfoSection = view.findViewById(R.id.flightLog_arrivalApt_infoSection);

        aircraftInfoSection = view.findViewById(R.id.flightLog_aircraft_infoSection);

        aircraftTypeTv = (TextView) view.findViewById(R.id.flightLog_aircraftType);
        aircraftRegTv = (TextView) view.findViewById(R.id.flightLog_aircraftReg);

        aircraftType_EMPTY = (TextView) view.findViewById(R.id.flightLog_aircraftTypeEMPTY);
        aircraftReg_EMPTY = (TextView) view.findViewById(R.id.flightLog_aircraftRegEMPTY);

        singleEngineTv = (TextView) view.findViewById(R.id.flightLog_singleEngineLabel);
        multiEngineTv = (TextView) view.findViewById(R.id.flightLog_multiEngineLabel);

        commentsTv = (TextView) view.findViewById(R.id.flightLog_comments);

        comments_EMPTY = (TextView) view.findViewById(R.id.flightLog_commentsEMPTY);

        return view;
    }

    /**
     * Must be called before the fragment resumes, since setContent reads this Event on every
     * resume.
     */
    public void setFlight(final Event flight) {
        this.flight = flight;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Content is refilled on every resume, so changes to the held Event object appear when the
        // user returns to this screen.
        setContent();
    }

    /**
     * Each shown/placeholder pair has both of its views set on every call, so a view left visible
     * by an earlier resume does not linger.
     */
    private void setContent() {
        // dates
        logDateTv.setText(Converter.dateToUserPreferredFormat(flight.getLogDate()));

        // Current wall-clock time in milliseconds, the same unit as the log date it is compared
        // with.
        long todayTime = System.currentTimeMillis();
        // The day count appears only for past logs. toDays truncates: 3 days 5 hours gives 3, but
        // 47 hours gives 1 and shows nothing.
        daysDifferenceTv.setText("");
        // A log date in the future skips the count, so the text cleared above stays empty.
        if(flight.getLogDate() < todayTime) {
            long diff = todayTime - flight.getLogDate();
            long days = TimeUnit.MILLISECONDS.toDays(diff);
            if(days > 1) {
                String daysDifference = days + " " + ApplicationContext.get().getString(R.string.message_lastcheckin_DAYSago);
                daysDifferenceTv.setText(daysDifference);
            }
        }

        // Total time uses eventLengthToLabel on the stored length, while the departure and arrival
        // fields below use timeToLabel.
        totalTimeTv.setText(Converter.eventLengthToLabel(flight.getLength()));

        // departure and arrival
        final Airport departureAirport = airportsService.getByIcao(flight.getDepPlace());
        // Both results are used directly below for codes, distance and click extras, so the
        // departure and arrival places must be ICAO codes the airport service resolves.
        final Airport arrivalAirport = airportsService.getByIcao(flight.getArrPlace());

        // With the "iata" preference the IATA code is shown, with ICAO as the fallback when IATA
        // is null. Any other value shows ICAO, except that an ICAO starting with "XX" is replaced
        // by the IATA code; for example, ICAO "XXAB" with IATA "ABC" displays "ABC".
        // substring(0,2) needs an ICAO of at least two characters.
        if(AppearanceSettings.getInstance().getAirportCode().equals("iata")) {
            if (departureAirport.getIata() != null)
                departureAptTv.setText(departureAirport.getIata());
            else
                departureAptTv.setText(departureAirport.getIcao());

            if (arrivalAirport.getIata() != null)
                arrivalAptTv.setText(arrivalAirport.getIata());
            else
                arrivalAptTv.setText(arrivalAirport.getIcao());
        }
        else {
            if(departureAirport.getIcao().substring(0,2).compareTo("XX") == 0)
                departureAptTv.setText(departureAirport.getIata());
            else
                departureAptTv.setText(departureAirport.getIcao());

            if(arrivalAirport.getIcao().substring(0,2).compareTo("XX") == 0)
                arrivalAptTv.setText(arrivalAirport.getIata());
            else
                arrivalAptTv.setText(arrivalAirport.getIcao());

        }

        // distance
        double distance = departureAirport.toLocation().distanceTo(arrivalAirport.toLocation());
        // Location.distanceTo returns metres, so a distance of 10 m or less hides the line; a
        // flight back to its departure airport gives 0 and shows nothing.
        if(distance > 10) {
            greatCircleDistanceTv.setVisibility(View.VISIBLE);
            greatCircleDistanceTv.setText(ApplicationContext.get().getString(R.string.message_greatCircleDistance) + " " + Converter.convertDistance(distance));
        }
        else {
            greatCircleDistanceTv.setVisibility(View.GONE);
        }

        // set dep and arrival time
        departureTimeTv.setText(Converter.timeToLabel(flight.getDepTime()));
        arrivalTimeTv.setText(Converter.timeToLabel(flight.getArrTime()));

        // A new listener is set on each resume and captures that resume's airport. The intent
        // always carries the ICAO, even when the IATA code is displayed. Starting an activity from
        // the application context rather than from an Activity requires FLAG_ACTIVITY_NEW_TASK.
        departureInfoSection.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ApplicationContext.get(), AirportDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("AIRPORT_ICAO", departureAirport.getIcao());
                        ApplicationContext.get().startActivity(intent);
                    }
                }
        );

        // Same as the departure listener, but with the arrival airport's ICAO.
        arrivalInfoSection.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ApplicationContext.get(), AirportDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("AIRPORT_ICAO", arrivalAirport.getIcao());
                        ApplicationContext.get().startActivity(intent);
                    }
                }
        );

        // set aircraft information
        final AcModel model = acModelsService.getById(flight.getAcModelId());
        final Aircraft aircraft = aircraftsService.getById(flight.getAircraftId());

        // A missing model or aircraft shows its placeholder instead of a blank label. The two
        // lookups are independent, so a log can show a type without a registration, or the
        // reverse.
        if(model != null) {
            aircraftTypeTv.setVisibility(View.VISIBLE);
            aircraftTypeTv.setText(model.getCode());
            aircraftType_EMPTY.setVisibility(View.GONE);
        }
        else {
            aircraftTypeTv.setVisibility(View.GONE);
            aircraftType_EMPTY.setVisibility(View.VISIBLE);
        }

        if(aircraft != null) {
            aircraftRegTv.setVisibility(View.VISIBLE);
            aircraftRegTv.setText(aircraft.getRegistration());
            aircraftReg_EMPTY.setVisibility(View.GONE);
        }
        else {
            aircraftRegTv.setVisibility(View.GONE);
            aircraftReg_EMPTY.setVisibility(View.VISIBLE);
        }

        // Any nonzero multi-engine time labels the flight multi-engine; zero shows the
        // single-engine label, so exactly one of the two is visible.
        if(flight.getMultiEngineTime() != 0) {
            multiEngineTv.setVisibility(View.VISIBLE);
            singleEngineTv.setVisibility(View.GONE);
        }
        else {
            multiEngineTv.setVisibility(View.GONE);
            singleEngineTv.setVisibility(View.VISIBLE);
        }

        // Sends the id of the aircraft found on this resume under AIRCRAFT_ID.
        aircraftInfoSection.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no aircraft assigned to this log
                    if(aircraft == null)
                        return;
                    Intent intent = new Intent(ApplicationContext.get(), AircraftInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("AIRCRAFT_ID", aircraft.getId());
                    ApplicationContext.get().startActivity(intent);
                }
            }
        );

        // set comments
        if((flight.getRemarks() != null) && !flight.getRemarks().isEmpty()) {
            commentsTv.setVisibility(View.VISIBLE);
            commentsTv.setText(flight.getRemarks());
            comments_EMPTY.setVisibility(View.GONE);
        }
        else {
            // Reached for null or empty remarks alike; the placeholder takes the place of the
            // comments text.
            commentsTv.setVisibility(View.GONE);
            comments_EMPTY.setVisibility(View.VISIBLE);
        }
    }
}
