package com.priveno.flightlogbooklite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.PicStatisticsActivity;
import com.priveno.flightlogbooklite.adapters.PicStatisticsListAdapter;
import com.priveno.flightlogbooklite.comparators.PicFlightsCountComparator;
import com.priveno.flightlogbooklite.entities.PicStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the pilots in command ordered by number of flights, most first. The statistics come from
 * the parent PicStatisticsActivity.
 */
public class PicStatisticsFlightsFragment extends Fragment {

    private PicStatisticsActivity parentActivity;

    private PicStatisticsListAdapter listAdapter;
    private ListView listContainer;
    private TextView noStatisticsTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_picstatistics_list, container, false);

        listContainer = (ListView) view.findViewById(R.id.picStatistics_listView);
        noStatisticsTv = (TextView) view.findViewById(R.id.picStatistics_noStatistics);

        listAdapter = new PicStatisticsListAdapter(parentActivity, new ArrayList<PicStatistics>(), listType());
        listContainer.setAdapter(listAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Reloads the list from the parent activity. Does nothing before onCreateView has run, since
     * the build task may deliver its result before this page is shown.
     */
    public void refreshList() {
        if (listAdapter == null)
            return;

        // Sorts a copy, so the other tab's order is not affected.
        List<PicStatistics> statistics = new ArrayList<>(parentActivity.getStatistics());
        Collections.sort(statistics, order());

        listAdapter.getData().clear();
        listAdapter.getData().addAll(statistics);
        listAdapter.notifyDataSetChanged();
        listContainer.setSelectionAfterHeaderView();

        if (statistics.isEmpty()) {
            noStatisticsTv.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            noStatisticsTv.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    /** Type 0 puts the flight count in the big slot of each row. */
    protected int listType() {
        return 0;
    }

    protected Comparator<PicStatistics> order() {
        return new PicFlightsCountComparator();
    }

    public void setParentActivity(final PicStatisticsActivity parentActivity) {
        this.parentActivity = parentActivity;
    }
}
