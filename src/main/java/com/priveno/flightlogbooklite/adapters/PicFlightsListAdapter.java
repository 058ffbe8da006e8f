/*
 * Shows a list of flights, one row each, with date, route, length, aircraft registration and
 * aircraft model name. Registration and model names come from id-to-text maps fetched once in the
 * constructor, so each row is filled by map lookups rather than per-row service calls. Tapping a
 * row starts FlightLogActivity with that flight's id.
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

public class PicFlightsListAdapter extends ArrayAdapter<Event> {
    /**
     * Aircraft id to the text shown in the registration column.
     */
    private Map<Long, String> aircraftsMap;
    /**
     * Model id to the text shown in the plane column.
     */
    private Map<Long, String> acModelsMap;
    private List<Event> items;
    private Context context;

    public PicFlightsListAdapter(Context context, List<Event> items) {
        super(context, R.layout.listitem_picflights_flight, items);
        this.context = context;
        this.items = items;
        // Both maps are fetched once here, so rows drawn later reflect the data as it was when the
        // adapter was built.
        this.acModelsMap = AcModelsServiceImpl.getInstance().getAllSimpleMap();
        this.aircraftsMap = AircraftsServiceImpl.getInstance().getAllSimpleMap();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated per call; the flight is held final for the click listener.
        View rowView = inflater.inflate(R.layout.listitem_picflights_flight, parent, false);
        final Event currentFlight = items.get(position);

        // Route label in the form "DEP - ARR", each code formatted according to the user's
        // preference.
        String routeStr = TextFormatter.airportCodeAccordingToUserPreference(currentFlight.getDepPlace()) + " - " + TextFormatter.airportCodeAccordingToUserPreference(currentFlight.getArrPlace());
        ((TextView) rowView.findViewById(R.id.airportFlights_flight_date)).setText(Converter.dateToUserPreferredFormat(currentFlight.getLogDate()));
        ((TextView) rowView.findViewById(R.id.airportFlights_flight_route)).setText(routeStr);
        ((TextView) rowView.findViewById(R.id.airportFlights_flight_time)).setText(Converter.eventLengthToLabel(currentFlight.getLength()));
        ((TextView) rowView.findViewById(R.id.airportFlights_flight_reg)).setText(aircraftsMap.get(currentFlight.getAircraftId()));
        ((TextView) rowView.findViewById(R.id.airportFlights_flight_plane)).setText(acModelsMap.get(currentFlight.getAcModelId()));

        // Clicking a row opens the flight log screen for that flight.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent showFlightInPerspectiveIntent = new Intent(context, FlightLogActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an
                // Activity.
                showFlightInPerspectiveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The target screen is given only the id under "EVENT_ID".
                showFlightInPerspectiveIntent.putExtra("EVENT_ID", currentFlight.getId());
                context.startActivity(showFlightInPerspectiveIntent);
            }
        });

        return rowView;
    }
}
