/*
 * Shows one row per pilot-in-command statistic: the name or a no-name placeholder, a last-flight
 * date, and two figures. fragmentType decides which figure is large: 0 shows the flight count
 * large and the flight time small, and any other value swaps them along with their labels. Tapping
 * a row opens a dialog that lists that pilot's flights through PicFlightsListAdapter.
 */
package com.priveno.flightlogbooklite.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.PicStatistics;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.List;

public class PicStatisticsListAdapter extends ArrayAdapter<PicStatistics> {
    private List<PicStatistics> items;
    private Context context;
    /**
     * 0 selects the flights-first layout; every other value selects the hours-first layout.
     */
    private int fragmentType;

    public PicStatisticsListAdapter(Context context, List<PicStatistics> items, int fragmentType) {
        super(context, R.layout.listitem_picstatistics, items);
        this.context = context;
        this.items = items;
        this.fragmentType = fragmentType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.listitem_picstatistics, parent, false);
        // Each entry must have at least one flight, because the row shows the date of
        // getFlights().get(0) as the last flight.
        final PicStatistics current = items.get(position);

        // name
        if(current.getPicName().isEmpty()) {
            // An empty name hides the name view and shows the placeholder; each branch sets both
            // views.
            rowView.findViewById(R.id.picStatistics_picName).setVisibility(View.GONE);
            rowView.findViewById(R.id.picStatistics_no_picName).setVisibility(View.VISIBLE);
        } else {
            ((TextView) rowView.findViewById(R.id.picStatistics_picName)).setText(current.getPicName());
            rowView.findViewById(R.id.picStatistics_picName).setVisibility(View.VISIBLE);
            rowView.findViewById(R.id.picStatistics_no_picName).setVisibility(View.GONE);
        }

        // last flight
        ((TextView) rowView.findViewById(R.id.picStatistics_lastFlight)).setText(Converter.dateToUserPreferredFormat(current.getFlights().get(0).getLogDate()));

        // set stats
        if(fragmentType == 0) {
            // flights
            ((TextView) rowView.findViewById(R.id.picStatistics_valueBig)).setText(current.getTotalFlights() + "");
            ((TextView) rowView.findViewById(R.id.picStatistics_descrBig)).setText(context.getText(R.string.label_statistics_flights_cap));
            ((TextView) rowView.findViewById(R.id.picStatistics_valueSmall)).setText(Converter.eventLengthToLabel(current.getTotalFlightTime()));
            ((TextView) rowView.findViewById(R.id.picStatistics_descrSmall)).setText(context.getText(R.string.label_statistics_details_flightTime));
        } else {
            // hours
            ((TextView) rowView.findViewById(R.id.picStatistics_valueBig)).setText(Converter.eventLengthToLabel(current.getTotalFlightTime()));
            ((TextView) rowView.findViewById(R.id.picStatistics_descrBig)).setText(context.getText(R.string.label_statistics_details_flightTime));
            ((TextView) rowView.findViewById(R.id.picStatistics_valueSmall)).setText(current.getTotalFlights() + "");
            ((TextView) rowView.findViewById(R.id.picStatistics_descrSmall)).setText(context.getText(R.string.label_statistics_flights_cap));
        }

        // The dialog is built on each click from the flights of the row's own statistic.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // create custom dialog
                View flightsDialog = View.inflate(ApplicationContext.get(), R.layout.modal_pic_flights, null);

                // create title
                String dialogTitle;
                // The title is the resource text, a space and the pilot name, so an empty name
                // leaves only the resource text and a trailing space.
                dialogTitle = context.getString(R.string.dialogTitle_picFlights);
                dialogTitle += " " + current.getPicName();

                // set flight list
                PicFlightsListAdapter adapter = new PicFlightsListAdapter(context, current.getFlights());
                // The dialog's list uses a new PicFlightsListAdapter, which fetches its aircraft
                // and model maps when it is created.
                ListView flightsList = (ListView) flightsDialog.findViewById(R.id.picFlights_flightsList);
                flightsList.setAdapter(adapter);

                // create dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // AlertDialog.Builder needs the context passed to this adapter; the button
                // labelled cancel has no listener, so pressing it simply dismisses the dialog.
                builder.setView(flightsDialog)
                       .setTitle(dialogTitle)
                       .setPositiveButton(R.string.btn_cancel, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        return rowView;
    }

    /**
     * Returns the list field itself, not a copy.
     */
    public List<PicStatistics> getData() {
        return items;
    }
}
