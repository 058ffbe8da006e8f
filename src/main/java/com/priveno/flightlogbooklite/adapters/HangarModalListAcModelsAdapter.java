/*
 * Renders each aircraft model as a row showing its name, code, total flight time, and how many
 * aircraft in the given aircraft list belong to it.
 */
package com.priveno.flightlogbooklite.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.List;

public class HangarModalListAcModelsAdapter extends ArrayAdapter<AcModel> {

    private Context context;
    private List<AcModel> items;
    private List<Aircraft> aircraftList;

    public HangarModalListAcModelsAdapter(Context context, List<AcModel> items, List<Aircraft> aircraftList) {
        super(context, R.layout.listitem_hangar_modal_acmodel, items);
        this.context = context;
        this.items = items;
        this.aircraftList = aircraftList;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.listitem_hangar_modal_acmodel, parent, false);

        AcModel item = items.get(position);

        ((TextView) rowView.findViewById(R.id.hangar_modal_acModelName)).setText(item.getFullName());
        ((TextView) rowView.findViewById(R.id.hangar_modal_acModelCode)).setText(item.getCode());
        ((TextView) rowView.findViewById(R.id.hangar_modal_acModelFlightTime)).setText(Converter.eventLengthToLabel(item.getTotalHours()));

        // Counts by scanning the whole aircraft list for each row, so drawing n models costs n
        // times the list length. Example: aircraft with model ids 4, 4 and 7 make the row for
        // model 4 show "2".
        int inUse = 0;
        for (Aircraft aircraft : aircraftList) {
            // The model's id is unboxed with longValue, so each item must have a non-null id.
            if (aircraft.getModelIdLong() == item.getId().longValue()) {
                inUse++;
            }
        }
        ((TextView) rowView.findViewById(R.id.hangar_modal_acModelFleetSize)).setText(inUse + "");

        return rowView;
    }
}
