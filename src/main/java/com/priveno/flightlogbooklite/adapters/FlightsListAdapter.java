/*
 * Draws the logbook list, one row per event, with a flight layout for type 0 and a simulator
 * layout for type 1. Rows are grouped visually by month headers and day dividers. Flight rows
 * resolve airport codes, aircraft model and registration through the maps supplied at
 * construction. Headers are chosen by comparing each event with the one before it, so items must
 * be in date order. A tap opens the flight or simulator editor for that event.
 */
package com.priveno.flightlogbooklite.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.FlightLogActivity;
import com.priveno.flightlogbooklite.activities.SimulatorLogActivity;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.List;
import java.util.Map;

public class FlightsListAdapter extends ArrayAdapter<Event> {

    private Context context;
    private List<Event> items;
    /**
     * Keyed by the event's departure and arrival place. Every place used by a flight row must have
     * an entry, because the lookup result is dereferenced directly.
     */
    private Map<String, UsedAirport> airportsMap;
    /**
     * Model and registration labels keyed by the ids stored on the event.
     */
    private Map<Long, String> acModelsMap;
    private Map<Long, String> aircraftsMap;

    public FlightsListAdapter(Context context, List<Event> items, Map<String, UsedAirport> airportsMap, Map<Long, String> acModelsMap, Map<Long, String> aircraftsMap) {
        super(context, R.layout.listitem_flight, items);
        this.context = context;
        this.items = items;
        this.airportsMap = airportsMap;
        this.acModelsMap = acModelsMap;
        this.aircraftsMap = aircraftsMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Event event = items.get(position);
        View rowView = null;
        // Type 0 gets the flight layout and type 1 the simulator layout.
        switch (event.getType()) {
            case 0: //flight
                rowView = inflater.inflate(R.layout.listitem_flight, parent, false);

                //+departure airport +arrival airport *Preferences iata/icao
                if (AppearanceSettings.getInstance().getAirportCode().equals("iata")) {
                    // In IATA mode each airport shows its IATA code, falling back to ICAO when
                    // IATA is null.
                    if (airportsMap.get(event.getDepPlace()).getIata() != null) {
                        ((TextView) rowView.findViewById(R.id.logListItem_departureApt)).setText(airportsMap.get(event.getDepPlace()).getIata());
                    } else {
                        ((TextView) rowView.findViewById(R.id.logListItem_departureApt)).setText(airportsMap.get(event.getDepPlace()).getIcao());
                    }
                    if (airportsMap.get(event.getArrPlace()).getIata() != null) {
                        ((TextView) rowView.findViewById(R.id.logListItem_arrivalApt)).setText(airportsMap.get(event.getArrPlace()).getIata());
                    } else {
                        ((TextView) rowView.findViewById(R.id.logListItem_arrivalApt)).setText(airportsMap.get(event.getArrPlace()).getIcao());
                    }
                } else {
                    // In ICAO mode each airport shows its ICAO code, except that one beginning
                    // with XX shows its IATA code.
                    if (airportsMap.get(event.getDepPlace()).getIcao().substring(0, 2).compareTo("XX") == 0) {
                        ((TextView) rowView.findViewById(R.id.logListItem_departureApt)).setText(airportsMap.get(event.getDepPlace()).getIata());
                    } else {
                        ((TextView) rowView.findViewById(R.id.logListItem_departureApt)).setText(airportsMap.get(event.getDepPlace()).getIcao());
                    }
                    if (airportsMap.get(event.getArrPlace()).getIcao().substring(0, 2).compareTo("XX") == 0) {
                        ((TextView) rowView.findViewById(R.id.logListItem_arrivalApt)).setText(airportsMap.get(event.getArrPlace()).getIata());
                    } else {
                        ((TextView) rowView.findViewById(R.id.logListItem_arrivalApt)).setText(airportsMap.get(event.getArrPlace()).getIcao());
                    }
                }

                ((TextView) rowView.findViewById(R.id.logListItem_departureTime)).setText(Converter.timeToLabel(event.getDepTime()));
                ((TextView) rowView.findViewById(R.id.logListItem_arrivalTime)).setText(Converter.timeToLabel(event.getArrTime()));

                //+flight: aircraft type
                ((TextView) rowView.findViewById(R.id.logListItem_aircraftType)).setText(acModelsMap.get(event.getAcModelId()));

                //+flight: aircraft registration
                ((TextView) rowView.findViewById(R.id.logListItem_aircraftReg)).setText(aircraftsMap.get(event.getAircraftId()));

                break;
            case 1: //simulator
                rowView = inflater.inflate(R.layout.listitem_sim, parent, false);

                //+flight: synthetic type
                ((TextView) rowView.findViewById(R.id.logListItem_synthType)).setText(event.getSyntheticType());

                //+flight: synthetic comment
                ((TextView) rowView.findViewById(R.id.logListItem_synthComment)).setText(event.getRemarks());

                break;
            // Any other event type produces no row at all.
            default:
                return null;
        }

        //+flight: time label
        ((TextView) rowView.findViewById(R.id.logListItem_date)).setText(Converter.dateToUserPreferredFormat(event.getLogDate()));
        ((TextView) rowView.findViewById(R.id.logListItem_time)).setText(Converter.eventLengthToLabel(event.getLength()));

        // month and day headers
        // check if we need to change month or day header
        boolean changeMonth = true;
        // Both flags start true, so the first row always gets a month header.
        boolean changeDay = true;
        if (position > 0) {
            Event previousEvent = items.get(position - 1);

            // A month header is needed when month or year differs from the previous row. A day
            // divider is needed when day, month or year differs. Example: the previous event is on
            // day 5 and this one on day 6 of the same month and year, giving changeMonth false and
            // changeDay true, so only the divider shows.
            if (previousEvent.getMonth() == event.getMonth() && previousEvent.getYear() == event.getYear()) {
                changeMonth = false;
            }

            if (previousEvent.getDay() == event.getDay() && previousEvent.getMonth() == event.getMonth() && previousEvent.getYear() == event.getYear()) {
                changeDay = false;
            }
        }

        View dayDivider = rowView.findViewById(R.id.logbookItem_dayDivider);
        // A new month shows the month header and hides the day divider, since the header already
        // separates the rows.
        if (changeMonth == true) {
            String monthLabel = Converter.dateToLogbookHeaderFormat(event.getMonth(), event.getYear());
            TextView tv = (TextView) rowView.findViewById(R.id.logBookItem_month);
            tv.setVisibility(View.VISIBLE);
            dayDivider.setVisibility(View.GONE);
            tv.setText(monthLabel);
        } else {
            if (changeDay == true) {
                dayDivider.setVisibility(View.VISIBLE);
            }
        }

        // The type is checked again at tap time to pick the flight or simulator editor, each given
        // the event id as EVENT_ID.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (event.getType()) {
                    case 0: //flight
                        Intent intent = new Intent(context, FlightLogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("EVENT_ID", event.getId());
                        context.startActivity(intent);
                        break;
                    case 1: //simulator
                        intent = new Intent(context, SimulatorLogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("EVENT_ID", event.getId());
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        return rowView;
    }

    public List<Event> getData() {
        return items;
    }

    /**
     * Rows drawn after this call use the new map; nothing here redraws rows already on screen.
     */
    public void setAirportsMap(Map<String, UsedAirport> airportsMap) {
        this.airportsMap = airportsMap;
    }

}
