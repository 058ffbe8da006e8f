/*
 * Builds the rows of a flight list for an airport and opens the flight's log screen when a row is
 * tapped. Model and registration texts come from id-to-text maps loaded once in the constructor,
 * so each row only does map lookups. Route codes follow the user's airport-code preference through
 * TextFormatter.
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
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.List;
import java.util.Map;

public class AirportFlightsListAdapter extends ArrayAdapter<Event> {

    private Context context;
    private List<Event> items;
    private Map<Long, String> acModelsMap;
    private Map<Long, String> aircraftsMap;

    public AirportFlightsListAdapter(Context context, List<Event> items){
        super(context, R.layout.listitem_airportflights_flight, items);
        this.context = context;
        this.items = items;
        // Both maps are read in full once per adapter. Rows then resolve a flight's model and
        // aircraft ids with a lookup instead of a service call each.
        acModelsMap = AcModelsServiceImpl.getInstance().getAllSimpleMap();
        aircraftsMap = AircraftsServiceImpl.getInstance().getAllSimpleMap();
    }

    /**
     * Inflates a new row for each position without reusing convertView. It joins departure and
     * arrival codes and times with " - ", for example a route of codes A and B shows as "A - B".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.listitem_airportflights_flight, parent, false);
        final Event currentFlight = items.get(position);
        String route = TextFormatter.airportCodeAccordingToUserPreference(currentFlight.getDepPlace()) + " - " +
                TextFormatter.airportCodeAccordingToUserPreference(currentFlight.getArrPlace());
        String times = Converter.timeToLabel(currentFlight.getDepTime()) + " - " +
                Converter.timeToLabel(currentFlight.getArrTime());
        ((TextView) row.findViewById(R.id.airportFlights_flight_date)).setText(Converter.dateToUserPreferredFormat(currentFlight.getLogDate()));
        ((TextView) row.findViewById(R.id.airportFlights_flight_route)).setText(route);
        ((TextView) row.findViewById(R.id.airportFlights_flight_times)).setText(times);
        ((TextView) row.findViewById(R.id.airportFlights_flight_time)).setText(Converter.eventLengthToLabel(currentFlight.getLength()));
        ((TextView) row.findViewById(R.id.airportFlights_flight_reg)).setText(aircraftsMap.get(currentFlight.getAircraftId()));
        ((TextView) row.findViewById(R.id.airportFlights_flight_plane)).setText(acModelsMap.get(currentFlight.getAcModelId()));
        ((TextView) row.findViewById(R.id.airportFlights_flight_pic)).setText(currentFlight.getNamePic());

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flight's id travels as the "EVENT_ID" extra, which FlightLogActivity reads
                // to know which flight to show.
                Intent intent = new Intent(context, FlightLogActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                // Activity, since Android requires that flag when starting from a non-Activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("EVENT_ID",currentFlight.getId());
                context.startActivity(intent);
            }
        });

        return row;
    }

}
