/*
 * Lists past-log entries as rows that show a length label, the remarks text and a coloured bar
 * chosen by event type: 3 for a past flight, 4 for a past simulator session. A tap on a row starts
 * the edit activity for that type and passes only the event id. The rows and the click routing
 * both read the type from the same event captured for the row.
 */
package com.priveno.flightlogbooklite.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.EditPastFlightActivity;
import com.priveno.flightlogbooklite.activities.EditPastSimulatorsActivity;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.List;

/**
 * Adapter for list of past summaries in past log summary
 */
public class PastSummariesAdapter extends ArrayAdapter<Event> {
    /**
     * Used for the inflater, for building intents and for starting activities from row clicks.
     */
    private Context context;
    /**
     * The list getView reads by position; the same list is passed to ArrayAdapter for the row
     * count.
     */
    private List<Event> items;

    public PastSummariesAdapter(Context context, List<Event> items) {
        super(context, R.layout.listitem_pastsummary, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated per call with attachToRoot false.
        View rowView = inflater.inflate(R.layout.listitem_pastsummary, parent, false);

        // Declared final so the click listener below can capture this row's event.
        final Event event = items.get(position);

        ((TextView) rowView.findViewById(R.id.pastSummaryRow_timeValue)).setText(Converter.eventLengthToLabel( event.getLength()));
        ((TextView) rowView.findViewById(R.id.pastSummaryRow_remarksValue)).setText("" + event.getRemarks());

        // set row type (3 = past flight, 4 = past simulator)
        switch (event.getType()) {
            case 3:
                // Each case sets both bars, so exactly one bar is visible for types 3 and 4.
                rowView.findViewById(R.id.pastSummaryRow_flightBar).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.pastSummaryRow_simBar).setVisibility(View.GONE);
                break;
            case 4:
                rowView.findViewById(R.id.pastSummaryRow_flightBar).setVisibility(View.GONE);
                rowView.findViewById(R.id.pastSummaryRow_simBar).setVisibility(View.VISIBLE);
                break;
            default:
                return null;
        }

        // The listener checks the type again when clicked and routes to the editor that matches
        // it.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (event.getType()) {
                    case 3:
                        Intent showFlightDetailsIntent = new Intent(context, EditPastFlightActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is
                        // started from a Context that is not an Activity.
                        showFlightDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The editor receives only the id under the key "EVENT_ID", not the event
                        // object.
                        showFlightDetailsIntent.putExtra("EVENT_ID", event.getId());
                        context.startActivity(showFlightDetailsIntent);
                        break;
                    case 4:
                        Intent showSimDetailsIntent = new Intent(context, EditPastSimulatorsActivity.class);
                        showSimDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Simulator rows use the same "EVENT_ID" key as flight rows.
                        showSimDetailsIntent.putExtra("EVENT_ID", event.getId());
                        context.startActivity(showSimDetailsIntent);
                        break;
                    default:
                        Toast.makeText(context, R.string.message_unavailable_at_the_moment, Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rowView;
    }

    /**
     * Returns the list field itself, not a copy.
     */
    public List<Event> getData() {
        return items;
    }
}
