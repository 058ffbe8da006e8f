/*
 * Shows the used airports grouped by country in a list, or a message when there are none.
 * onCreateView inflates the layout, loads the grouped list from the used-airports service and
 * binds it to an adapter. onResume then calls refreshList, which reloads the data into that same
 * adapter, so the list is current each time the fragment returns.
 */
package com.priveno.flightlogbooklite.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.AirportsStatisticsActivity;
import com.priveno.flightlogbooklite.adapters.AirportsStatisticsListAdapter;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.List;

public class AirportsStatisticsListFragment extends Fragment {

    private Context context;
    /**
     * Handed to the adapter when the view is created, so setParentActivity must run before
     * onCreateView; otherwise the adapter receives null.
     */
    private AirportsStatisticsActivity parentActivity;

    private AirportsStatisticsListAdapter listAdapter;
    private ListView listContainer;
    private TextView noLogsMessage;

    public AirportsStatisticsListFragment() {
        context = ApplicationContext.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_airportsstatistics_list, container, false);

        listContainer = (ListView) view.findViewById(R.id.airportsStatistics_listView);
        noLogsMessage = (TextView) view.findViewById(R.id.airportsStatistics_noStatistics);

        List<UsedAirport> airportList = UsedAirportsServiceImpl.getInstance().getAllCountryGrouped();
        listAdapter = new AirportsStatisticsListAdapter(parentActivity, airportList);
        listContainer.setAdapter(listAdapter);

        // Exactly one of the list and the message is visible; refreshList repeats this toggle
        // after each reload.
        if(airportList.isEmpty()) {
            noLogsMessage.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
        else {
            noLogsMessage.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        refreshList();
    }

    /**
     * Needs onCreateView to have run, because it uses listAdapter and listContainer. The adapter's
     * own list is cleared and refilled rather than replaced, so the adapter and its ListView
     * binding stay in place and notifyDataSetChanged redraws the rows.
     */
    public void refreshList() {
        List<UsedAirport> airportList = UsedAirportsServiceImpl.getInstance().getAllCountryGrouped();
        listAdapter.getData().clear();
        listAdapter.getData().addAll(airportList);
        listAdapter.notifyDataSetChanged();
        // Scrolls back to the first row after every reload.
        listContainer.setSelectionAfterHeaderView();

        if(airportList.isEmpty()) {
            noLogsMessage.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
        else {
            noLogsMessage.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setParentActivity(final AirportsStatisticsActivity parentActivity) {
        this.parentActivity = parentActivity;
    }
}
