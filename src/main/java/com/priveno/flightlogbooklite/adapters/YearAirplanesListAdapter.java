/*
 * Lists aircraft with their registration, model full name and model code, and opens
 * AircraftInfoActivity for the tapped aircraft. Each row looks up its model by the aircraft's
 * model id through the AcModelsService instance obtained once in the constructor.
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
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.services.AcModelsService;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.List;

public class YearAirplanesListAdapter extends ArrayAdapter<Aircraft>
{
    private Context context;
    private List<Aircraft> items;
    private AcModelsService acModelsService;

    public YearAirplanesListAdapter(Context context, List<Aircraft> items)
    {
        super(context, R.layout.listitem_yearaircraft, items);

        this.context = context;
        this.items = items;
        // The service singleton is cached here and shared by every row's model lookup.
        this.acModelsService = AcModelsServiceImpl.getInstance();
    }

    /**
     * Inflates a new row on each call, with parent supplying only the layout params; the list
     * attaches the returned view.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.listitem_yearaircraft, parent, false);

        // 3. Fill the text views of the rowView
        final Aircraft aircraft = items.get(position);
        // The model found by the aircraft's model id supplies two labels: the full name, and the
        // code wrapped in parentheses, so a code X shows as "(X)".
        final AcModel acModel = acModelsService.getById(aircraft.getModelId());

        ((TextView) rowView.findViewById(R.id.yearAircraft_reg)).setText(aircraft.getRegistration());
        ((TextView) rowView.findViewById(R.id.yearAircraft_model)).setText(acModel.getFullName());
        ((TextView) rowView.findViewById(R.id.yearAircraft_code)).setText("(" + acModel.getCode() + ")");

        // set click listener for each item
        rowView.setOnClickListener(new View.OnClickListener()
        {
            // Each listener captures its own row's aircraft, so a tap opens the aircraft shown in
            // that row.
            public void onClick(View v)
            {
                // Started from the application context, which is not an activity;
                // FLAG_ACTIVITY_NEW_TASK is needed for that start. The aircraft id travels in the
                // "AIRCRAFT_ID" extra.
                Intent intent = new Intent(ApplicationContext.get(), AircraftInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("AIRCRAFT_ID", aircraft.getId());
                ApplicationContext.get().startActivity(intent);
            }
        });


        // 4. Return rowView
        return rowView;
    }
}
