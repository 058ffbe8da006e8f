/*
 * Builds one list row per month of a year's statistics, filling it from a MonthStatisticsLIGHT
 * item and choosing which parts of the row to show from its flying and simulator times. Each
 * getView call inflates a new row and sets the month name. It then fills either the no-flights
 * layout or the flying time, flight count and average, and finally the simulator total when there
 * is one. Tapping a row opens MonthSummaryActivity for that item's month and year, and getData
 * returns the same list the constructor received.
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
import com.priveno.flightlogbooklite.activities.MonthSummaryActivity;
import com.priveno.flightlogbooklite.entities.MonthStatisticsLIGHT;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.List;

public class YearStatisticsMonthListAdapter extends ArrayAdapter<MonthStatisticsLIGHT> {

    /**
     * Used both to get the layout inflater and to start MonthSummaryActivity when a row is tapped.
     */
    private Context context;
    /**
     * Same list object handed to ArrayAdapter, so getView and getData read the items the adapter
     * holds.
     */
    private List<MonthStatisticsLIGHT> items;


    public YearStatisticsMonthListAdapter(Context context, List<MonthStatisticsLIGHT> objects) {

        super(context, R.layout.listitem_statisticsyear_month ,objects);
        this.context = context;
        items = objects;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; passing parent with attachToRoot false lets the
        // list supply the layout parameters without adding the row to it here.
        View rowView = inflater.inflate(R.layout.listitem_statisticsyear_month, parent, false);


        //Get the month data
        final MonthStatisticsLIGHT currentMonth = items.get(position);

        //Set the month name
        TextView monthName = (TextView) rowView.findViewById(R.id.statisticsYearMonth_monthName);
        // Month number converted to its long name, then uppercased.
        monthName.setText(TextFormatter.numberToMonth_LONG(currentMonth.getMonth()).toUpperCase());

        //Checks if there have been flights in the month
        if(currentMonth.getFlyingTime()==0){

            //Sets the visibility
            rowView.findViewById(R.id.statistcsYearMonth_flightlTime).setVisibility(View.GONE);
            // With zero flying time the flight time is GONE and frees its space, while the summary
            // and addition label are INVISIBLE and still take up theirs.
            rowView.findViewById(R.id.statistcsYearMonth_noFlights).setVisibility(View.VISIBLE);
            rowView.findViewById(R.id.statisticsYearMonth_monthSummary).setVisibility(View.INVISIBLE);
            rowView.findViewById(R.id.statistcsYearMonth_additionLabel).setVisibility(View.INVISIBLE);

            //Tests if there are sims
            if(currentMonth.getSimulatorsTime()==0){
                // The simulator block is shown only when the month has simulator time, even when
                // it had no flights.
                rowView.findViewById(R.id.statisticsYearMonth_simSummaryContainer).setVisibility(View.INVISIBLE);
            } else {
                rowView.findViewById(R.id.statisticsYearMonth_simSummaryContainer).setVisibility(View.VISIBLE);
                TextView simTime = (TextView) rowView.findViewById(R.id.statistcsYearMonth_simTime);
                simTime.setText(Converter.eventLengthToLabel(currentMonth.getSimulatorsTime()));
            }

        } else {

            //Sets the visibility
            rowView.findViewById(R.id.statistcsYearMonth_flightlTime).setVisibility(View.VISIBLE);
            rowView.findViewById(R.id.statistcsYearMonth_noFlights).setVisibility(View.GONE);
            rowView.findViewById(R.id.statisticsYearMonth_monthSummary).setVisibility(View.VISIBLE);

            //Set the month flying time
            TextView flyingTime = (TextView) rowView.findViewById(R.id.statistcsYearMonth_flightlTime);
            flyingTime.setText(Converter.eventLengthToLabel(currentMonth.getFlyingTime()));

            //Set the total flights
            TextView totalFlights = (TextView) rowView.findViewById(R.id.statistcsYearMonth_totalFlights);
            // Appending an empty string passes text; setText given a bare int would treat it as a
            // string resource id.
            totalFlights.setText(currentMonth.getFlights() + "");

            //Sets the avg flight time
            TextView avgFlightTime = (TextView) rowView.findViewById(R.id.statistcsYearMonth_avgFlightTime);
            avgFlightTime.setText(Converter.eventLengthToLabel(currentMonth.getAvgFlightTime()));

            //Tests if there are sims
            if(currentMonth.getSimulatorsTime()==0){

                // The addition label is shown only in the branch below, when the month has both
                // flying and simulator time.
                rowView.findViewById(R.id.statistcsYearMonth_additionLabel).setVisibility(View.INVISIBLE);
                rowView.findViewById(R.id.statisticsYearMonth_simSummaryContainer).setVisibility(View.INVISIBLE);
            } else {

                rowView.findViewById(R.id.statistcsYearMonth_additionLabel).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.statisticsYearMonth_simSummaryContainer).setVisibility(View.VISIBLE);
                TextView simTime = (TextView) rowView.findViewById(R.id.statistcsYearMonth_simTime);
                simTime.setText(Converter.eventLengthToLabel(currentMonth.getSimulatorsTime()));

            }
        }

        //Adds the action listener
        rowView.setOnClickListener(new View.OnClickListener() {
            // The listener captures the final currentMonth, so each row opens the summary for the
            // month it was built from.
            @Override
            public void onClick(View v) {

                //Opens the MonthSummary Activity
                Intent intent = new Intent(ApplicationContext.get(),MonthSummaryActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is set, which Android requires when an activity is
                // started from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extras are keyed MONTH and YEAR; the receiving activity has to read these
                // exact keys.
                intent.putExtra("MONTH", currentMonth.getMonth());
                intent.putExtra("YEAR", currentMonth.getYear());
                context.startActivity(intent);

            }
        });


        return rowView;
    }

        /**
         * Returns the list reference passed to the constructor, not a copy, so changing it changes
         * the rows once the adapter is notified.
         */
        public List<MonthStatisticsLIGHT> getData() {

        return this.items;
    }
}
