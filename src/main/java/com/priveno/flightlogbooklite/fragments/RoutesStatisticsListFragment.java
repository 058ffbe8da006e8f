package com.priveno.flightlogbooklite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.RoutesStatisticsActivity;
import com.priveno.flightlogbooklite.adapters.RoutesStatisticsListAdapter;
import com.priveno.flightlogbooklite.entities.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the routes held by the parent RoutesStatisticsActivity, in the order the activity last
 * sorted them. A message replaces the list when there are no routes.
 */
public class RoutesStatisticsListFragment extends Fragment {

    private RoutesStatisticsActivity parentActivity;

    private RoutesStatisticsListAdapter listAdapter;
    private ListView listContainer;
    private TextView noStatisticsTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_routesstatistics_list, container, false);

        listContainer = (ListView) view.findViewById(R.id.routesStatistics_listView);
        noStatisticsTv = (TextView) view.findViewById(R.id.routesStatistics_list_noStatistics);

        listAdapter = new RoutesStatisticsListAdapter(parentActivity, new ArrayList<Route>());
        listContainer.setAdapter(listAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Reloads the routes from the parent activity. Does nothing before onCreateView has run, since
     * the build task may deliver its result before this page is shown.
     */
    public void refreshList() {
        if (listAdapter == null)
            return;

        List<Route> routes = parentActivity.getRoutes();
        listAdapter.getData().clear();
        listAdapter.getData().addAll(routes);
        listAdapter.notifyDataSetChanged();
        listContainer.setSelectionAfterHeaderView();

        if (routes.isEmpty()) {
            noStatisticsTv.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            noStatisticsTv.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setParentActivity(final RoutesStatisticsActivity parentActivity) {
        this.parentActivity = parentActivity;
    }
}
