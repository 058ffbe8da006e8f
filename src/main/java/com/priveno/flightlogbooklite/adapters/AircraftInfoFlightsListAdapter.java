/*
 * Builds the rows of one aircraft's flight list and, on tap, a read-only dialog with that flight's
 * full details. Each row shows date, length, departure and arrival codes and times, and adds a
 * month header above the first flight of each month. That header relies on the list being ordered
 * so flights of the same month and year sit next to each other. Row airport codes come from the
 * caller's airportsMap, keyed by the flight's departure and arrival place. The dialog instead
 * looks up airports, model and aircraft through the service singletons at click time, and it
 * switches a pair of ON/OFF views for each time category.
 */
package com.priveno.flightlogbooklite.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.AirportsService;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class AircraftInfoFlightsListAdapter extends ArrayAdapter<Event> {

    private Context context;
    /**
     * The same list handed to the ArrayAdapter constructor; getView reads rows and their
     * predecessors from it by position.
     */
    private List<Event> items;
    /**
     * Keyed by the flight's departure and arrival place; getView expects an entry for every place
     * that appears in items.
     */
    private Map<String,UsedAirport> airportsMap;
    /**
     * Used as the context for the detail dialog and its inflated content, instead of the generic
     * context used for list rows.
     */
    private Activity parentActivity;

    public AircraftInfoFlightsListAdapter(Context context, List<Event> items, Map<String,UsedAirport> airportsMap, Activity parentActivity){
        super(context, R.layout.listitem_flight_short, items);
        this.context = context;
        this.items = items;
        this.airportsMap = airportsMap;
        this.parentActivity = parentActivity;
    }

    /**
     * Inflates a new row on every call, ignoring convertView, and fills it from items at position.
     * The click listener it attaches captures that row's flight, so the dialog always shows the
     * flight the row was built for.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final Event flight = items.get(position);

        View row = inflater.inflate(R.layout.listitem_flight_short, parent, false);

        ((TextView) row.findViewById(R.id.logListItem_date)).setText(Converter.dateToUserPreferredFormat(flight.getLogDate()));
        ((TextView) row.findViewById(R.id.logListItem_time)).setText(Converter.eventLengthToLabel(flight.getLength()));
        // With the "iata" preference, each code falls back to the ICAO code when the airport has
        // no IATA code.
        if(AppearanceSettings.getInstance().getAirportCode().equals("iata")){
            if(airportsMap.get(flight.getDepPlace()).getIata()!=null) {
                ((TextView) row.findViewById(R.id.logListItem_departureApt)).setText(airportsMap.get(flight.getDepPlace()).getIata());
            } else {
                ((TextView) row.findViewById(R.id.logListItem_departureApt)).setText(airportsMap.get(flight.getDepPlace()).getIcao());
            }
            if(airportsMap.get(flight.getArrPlace()).getIata()!=null) {
                ((TextView) row.findViewById(R.id.logListItem_arrivalApt)).setText(airportsMap.get(flight.getArrPlace()).getIata());
            } else {
                ((TextView) row.findViewById(R.id.logListItem_arrivalApt)).setText(airportsMap.get(flight.getArrPlace()).getIcao());
            }
        }else{
            // Any other preference shows the ICAO code, unless it begins with "XX", in which case
            // the IATA code is shown. For example, an ICAO code of "XXAB" shows the IATA code, and
            // "EGLL" shows itself.
            if(airportsMap.get(flight.getDepPlace()).getIcao().substring(0,2).compareTo("XX")==0){
                ((TextView) row.findViewById(R.id.logListItem_departureApt)).setText(airportsMap.get(flight.getDepPlace()).getIata());
            } else {
                ((TextView) row.findViewById(R.id.logListItem_departureApt)).setText(airportsMap.get(flight.getDepPlace()).getIcao());
            }
            if(airportsMap.get(flight.getArrPlace()).getIcao().substring(0,2).compareTo("XX")==0){
                ((TextView) row.findViewById(R.id.logListItem_arrivalApt)).setText(airportsMap.get(flight.getArrPlace()).getIata());
            } else {
                ((TextView) row.findViewById(R.id.logListItem_arrivalApt)).setText(airportsMap.get(flight.getArrPlace()).getIcao());
            }
        }
        ((TextView) row.findViewById(R.id.logListItem_departureTime)).setText(Converter.timeToLabel(flight.getDepTime()));
        ((TextView) row.findViewById(R.id.logListItem_arrivalTime)).setText(Converter.timeToLabel(flight.getArrTime()));

        // Show the month header only for the first flight of each month
        boolean showMonth = true;
        // Position 0 always gets a header. Later rows compare month and year with the row before:
        // flights at positions 0 and 1 in March and 2 in April put headers on rows 0 and 2. Both
        // month and year are compared, so March of two different years still splits.
        if(position>0){
            if(items.get(position-1).getMonth()==flight.getMonth() && items.get(position-1).getYear()==flight.getYear()){
                showMonth = false;
            }
        }
        // Only VISIBLE is ever set here. Because each row is freshly inflated rather than
        // recycled, no header made visible for an earlier row can carry over.
        if(showMonth) {
            String header = Converter.dateToLogbookHeaderFormat(flight.getMonth(), flight.getYear());
            TextView monthLabel = ((TextView) row.findViewById(R.id.logBookItem_month));
            monthLabel.setVisibility(View.VISIBLE);
            monthLabel.setText(header);
        }

        // Builds the whole dialog on each tap, so it reflects the service data as it is at that
        // moment rather than when the row was drawn.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View flightInfoModalContent = View.inflate(parentActivity, R.layout.modal_flight_info, null);
                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting one gives
                // a 0-based index, so a Monday (2) passes 1 to the formatter.
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(flight.getLogDate());
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_day)).setText(TextFormatter.numberToDayOfWeek_LONG(date.get(Calendar.DAY_OF_WEEK)-1));
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_date)).setText(Converter.dateToUserPreferredFormat(flight.getLogDate()));
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightInfo_totalTime)).setText(Converter.eventLengthToLabel(flight.getLength()));
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_departureApt)).setText(TextFormatter.airportCodeAccordingToUserPreference(flight.getDepPlace()));
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_departureTime)).setText(Converter.timeToLabel(flight.getDepTime()));
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_arrivalApt)).setText(TextFormatter.airportCodeAccordingToUserPreference(flight.getArrPlace()));
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_arrivalTime)).setText(Converter.timeToLabel(flight.getArrTime()));
                // The departure and arrival places are passed to getByIcao, so these values are
                // used as ICAO codes when looking up the airports' positions.
                AirportsService airportsService = AirportsServiceImpl.getInstance();
                Airport departureAirport = airportsService.getByIcao(flight.getDepPlace());
                Airport arrivalAirport = airportsService.getByIcao(flight.getArrPlace());
                double distance = departureAirport.toLocation().distanceTo(arrivalAirport.toLocation());
                TextView gcdView = ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_greatCircleDistance));
                // The great-circle line is shown only when the distance is above 10. A flight that
                // returns to its departure airport gives a distance near zero, so its line is
                // hidden.
                if(distance>10){
                    gcdView.setVisibility(View.VISIBLE);
                    gcdView.setText(ApplicationContext.get().getString(R.string.message_greatCircleDistance) + " " + Converter.convertDistance(distance));
                } else {
                    gcdView.setVisibility(View.GONE);
                }
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightInfo_takeoffs)).setText(""+flight.getTakeoffs());
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightInfo_landings)).setText(""+flight.getLandings());
                // The model and aircraft are fetched by the ids stored on the flight. Their code
                // and registration fill the dialog's aircraft fields.
                AcModel acModel = AcModelsServiceImpl.getInstance().getById(flight.getAcModelId());
                Aircraft aircraft = AircraftsServiceImpl.getInstance().getById(flight.getAircraftId());
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightInfo_acModel)).setText(acModel.getCode());
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightInfo_aircraftReg)).setText(aircraft.getRegistration());
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_nightTime)).setText(Converter.timeToLabel(flight.getNightTime()));
                ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_ifrTime)).setText(Converter.timeToLabel(flight.getIfrTime()));
                // A null or empty pilot-in-command name hides the name view and shows the
                // namePicEMPTY placeholder instead. Exactly one of the two views is visible either
                // way.
                if(flight.getNamePic()!=null && !flight.getNamePic().isEmpty()) {
                    ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_namePic)).setText(flight.getNamePic());
                    flightInfoModalContent.findViewById(R.id.modal_flightLog_namePic).setVisibility(View.VISIBLE);
                    flightInfoModalContent.findViewById(R.id.modal_flightLog_namePicEMPTY).setVisibility(View.GONE);
                } else {
                    flightInfoModalContent.findViewById(R.id.modal_flightLog_namePic).setVisibility(View.GONE);
                    flightInfoModalContent.findViewById(R.id.modal_flightLog_namePicEMPTY).setVisibility(View.VISIBLE);
                }
                // Any nonzero multi-pilot time marks the flight as multi-pilot; zero shows the
                // single-pilot label.
                if(flight.getMultiPilotTime()!=0){
                    flightInfoModalContent.findViewById(R.id.modal_flightLog_singlePilotLabel).setVisibility(View.GONE);
                    flightInfoModalContent.findViewById(R.id.modal_flightLog_multiPilotLabel).setVisibility(View.VISIBLE);
                } else {
                    flightInfoModalContent.findViewById(R.id.modal_flightLog_singlePilotLabel).setVisibility(View.VISIBLE);
                    flightInfoModalContent.findViewById(R.id.modal_flightLog_multiPilotLabel).setVisibility(View.GONE);
                }
                // Each of the four time categories that follow uses the same pattern. A nonzero
                // time shows the ON indicator and the formatted duration, and hides both OFF
                // views. Zero shows only the OFF indicator and its text.
                View picTimeON = flightInfoModalContent.findViewById(R.id.modal_flightLog_picLight_ON);
                View picTimeOFF = flightInfoModalContent.findViewById(R.id.modal_flightLog_picLight_OFF);
                TextView picTimeText_ON = ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_picTime_ON));
                View picTimeText_OFF = flightInfoModalContent.findViewById(R.id.modal_flightLog_picTime_OFF);
                if (flight.getPicTime() != 0) {
                    picTimeON.setVisibility(View.VISIBLE);
                    picTimeText_ON.setVisibility(View.VISIBLE);
                    picTimeText_ON.setText(Converter.eventLengthToLabel(flight.getPicTime()));
                    picTimeOFF.setVisibility(View.GONE);
                    picTimeText_OFF.setVisibility(View.GONE);
                } else {
                    picTimeON.setVisibility(View.GONE);
                    picTimeText_ON.setVisibility(View.GONE);
                    picTimeOFF.setVisibility(View.VISIBLE);
                    picTimeText_OFF.setVisibility(View.VISIBLE);
                }
                View copTimeON = flightInfoModalContent.findViewById(R.id.modal_flightLog_copilotLight_ON);
                View copTimeOFF = flightInfoModalContent.findViewById(R.id.modal_flightLog_copilotLight_OFF);
                TextView copTimeText_ON = ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_copilotTime_ON));
                View copTimeText_OFF = flightInfoModalContent.findViewById(R.id.modal_flightLog_copilotTime_OFF);
                if (flight.getCoPilotTime() != 0) {
                    copTimeON.setVisibility(View.VISIBLE);
                    copTimeText_ON.setVisibility(View.VISIBLE);
                    copTimeText_ON.setText(Converter.eventLengthToLabel(flight.getCoPilotTime()));
                    copTimeOFF.setVisibility(View.GONE);
                    copTimeText_OFF.setVisibility(View.GONE);
                } else {
                    copTimeON.setVisibility(View.GONE);
                    copTimeText_ON.setVisibility(View.GONE);
                    copTimeOFF.setVisibility(View.VISIBLE);
                    copTimeText_OFF.setVisibility(View.VISIBLE);
                }
                View dualTimeON = flightInfoModalContent.findViewById(R.id.modal_flightLog_dualLight_ON);
                View dualTimeOFF = flightInfoModalContent.findViewById(R.id.modal_flightLog_dualLight_OFF);
                TextView dualTimeText_ON = ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_dualTime_ON));
                View dualTimeText_OFF = flightInfoModalContent.findViewById(R.id.modal_flightLog_dualTime_OFF);
                if (flight.getDualtTime() != 0) {
                    dualTimeON.setVisibility(View.VISIBLE);
                    dualTimeText_ON.setVisibility(View.VISIBLE);
                    dualTimeText_ON.setText(Converter.eventLengthToLabel(flight.getDualtTime()));
                    dualTimeOFF.setVisibility(View.GONE);
                    dualTimeText_OFF.setVisibility(View.GONE);
                } else {
                    dualTimeON.setVisibility(View.GONE);
                    dualTimeText_ON.setVisibility(View.GONE);
                    dualTimeOFF.setVisibility(View.VISIBLE);
                    dualTimeText_OFF.setVisibility(View.VISIBLE);
                }
                View instructorTimeON = flightInfoModalContent.findViewById(R.id.modal_flightLog_instructorLight_ON);
                View instructorTimeOFF = flightInfoModalContent.findViewById(R.id.modal_flightLog_instructorLight_OFF);
                TextView instructorTimeText_ON = ((TextView) flightInfoModalContent.findViewById(R.id.modal_flightLog_instructorTime_ON));
                View instructorTimeText_OFF = flightInfoModalContent.findViewById(R.id.modal_flightLog_instructorTime_OFF);
                if (flight.getInstructorTime() != 0) {
                    instructorTimeON.setVisibility(View.VISIBLE);
                    instructorTimeText_ON.setVisibility(View.VISIBLE);
                    instructorTimeText_ON.setText(Converter.eventLengthToLabel(flight.getInstructorTime()));
                    instructorTimeOFF.setVisibility(View.GONE);
                    instructorTimeText_OFF.setVisibility(View.GONE);
                } else {
                    instructorTimeON.setVisibility(View.GONE);
                    instructorTimeText_ON.setVisibility(View.GONE);
                    instructorTimeOFF.setVisibility(View.VISIBLE);
                    instructorTimeText_OFF.setVisibility(View.VISIBLE);
                }
                // The OK button only cancels the dialog; nothing the dialog shows is saved or
                // changed.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(parentActivity);
                builder2.setView(flightInfoModalContent)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        // The row is returned with its click listener already attached, so a tap needs no further
        // setup from the list.
        return row;
    }

}
