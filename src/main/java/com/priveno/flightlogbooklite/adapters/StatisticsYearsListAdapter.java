/*
 * Renders one list row per yearly Statistics record, showing the year, the flight count, and the
 * flying and simulator times. Tapping a row opens YearStatisticsActivity for that year. Rows are
 * read from the list passed to the constructor, which is also the list the ArrayAdapter counts, so
 * positions index the same records.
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
import com.priveno.flightlogbooklite.activities.StatisticsActivity;
import com.priveno.flightlogbooklite.activities.YearStatisticsActivity;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.List;

public class StatisticsYearsListAdapter extends ArrayAdapter<Statistics>
{
    private Context context;
    private List<Statistics> items;
    private StatisticsActivity parentActivity;

    public StatisticsYearsListAdapter(Context context, List<Statistics> items, StatisticsActivity parentActivity)
    {
        super(context, R.layout.listitem_statisticsyear, items);

        this.context = context;
        this.items = items;
        this.parentActivity = parentActivity;
    }

    /**
     * A new row is inflated on each call, with parent supplying only the layout params; the list
     * attaches the returned view. Integers are concatenated with an empty string before setText,
     * because TextView.setText(int) would treat them as a string resource id.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.listitem_statisticsyear, parent, false);

        // 3. Fill the text views of the rowView
        final Statistics year = items.get(position);

        ((TextView) rowView.findViewById(R.id.statisticsYear_year)).setText("" + year.getYear());
        ((TextView) rowView.findViewById(R.id.statistcsYear_totalFlightTime)).setText(Converter.eventLengthToLabel(year.getFlyingTime()));
        ((TextView) rowView.findViewById(R.id.statistcsYear_totalFlights)).setText("" + year.getFlights());
        ((TextView) rowView.findViewById(R.id.statistcsYear_simTime)).setText(Converter.eventLengthToLabel(year.getSimulatorsTime()));

        // set click listener for each item
        rowView.setOnClickListener(new View.OnClickListener() {
            // Each listener captures its own row's record, so a tap opens the year shown in that
            // row.
            public void onClick(View v) {
                // The intent is built from the application context but started through the
                // adapter's context. FLAG_ACTIVITY_NEW_TASK lets the start succeed when that
                // context is not an activity. The year travels in the "YEAR" extra, which the
                // target must read under the same key.
                Intent intent = new Intent(ApplicationContext.get(), YearStatisticsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // set the year to be summarized
                intent.putExtra("YEAR", year.getYear());

                // start year statistics activity for the given year
                context.startActivity(intent);
            }
        });

        
        // 4. Return rowView
        return rowView;
    }

    /**
     * Returns the list object given to the constructor, not a copy, so a caller's changes show up
     * in the rows after the next redraw.
     */
    public List<Statistics> getData()
    {
        return items;
    }
}
