/*
 * Shows each aircraft in the order given, with a 1-based position and its registration. The flight
 * count (with a plane icon) is the main label, and the model name and total hours (with a time
 * icon) are the second label. Tapping a row opens AircraftInfoActivity for that aircraft. It
 * shares its row layout with the hours adapter, which swaps the two values.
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
import com.priveno.flightlogbooklite.activities.AircraftInfoActivity;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.List;
import java.util.Map;

public class HangarModalListAdapterFlights extends ArrayAdapter<Aircraft> {

    private Context context;
    private List<Aircraft> items;
    /**
     * Maps an aircraft's getModelId() string to the model text shown on the second label; an
     * aircraft whose model id has no entry gets null from get.
     */
    private Map<String, String> acModels_mapped;

    public HangarModalListAdapterFlights(Context context, List<Aircraft> items, Map<String, String> acModels_mapped) {
        super(context, R.layout.listitem_hangargeneric_aircraft, items);
        this.context = context;
        this.items = items;
        this.acModels_mapped = acModels_mapped;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.listitem_hangargeneric_aircraft, parent, false);

        final Aircraft item = items.get(position);

        ((TextView) rowView.findViewById(R.id.hangarGeneric_position)).setText((position + 1) + "");
        ((TextView) rowView.findViewById(R.id.hangarGeneric_mainLabel_left)).setText(item.getRegistration());
        ((TextView) rowView.findViewById(R.id.hangarGeneric_mainLabel_right)).setText(item.getTimesUsed() + "");
        // Both icons of each label are set explicitly because the shared layout is also used by
        // the hours adapter with the icons the other way round.
        rowView.findViewById(R.id.hangarGeneric_mainLabel_icPlane).setVisibility(View.VISIBLE);
        rowView.findViewById(R.id.hangarGeneric_mainLabel_icTime).setVisibility(View.GONE);

        ((TextView) rowView.findViewById(R.id.hangarGeneric_secondLabel_left)).setText(acModels_mapped.get(item.getModelId()));
        ((TextView) rowView.findViewById(R.id.hangarGeneric_secondLabel_right)).setText(Converter.eventLengthToLabel(item.getTotalHours()));
        rowView.findViewById(R.id.hangarGeneric_secondLabel_icTime).setVisibility(View.VISIBLE);
        rowView.findViewById(R.id.hangarGeneric_secondLabel_icPlane).setVisibility(View.GONE);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the application context rather than an activity,
                // which is why FLAG_ACTIVITY_NEW_TASK is set on the intent.
                Intent i = new Intent(ApplicationContext.get(), AircraftInfoActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The aircraft id travels to the info screen under the "AIRCRAFT_ID" extra key.
                i.putExtra("AIRCRAFT_ID", item.getId());
                ApplicationContext.get().startActivity(i);
            }
        });

        return rowView;
    }
}
