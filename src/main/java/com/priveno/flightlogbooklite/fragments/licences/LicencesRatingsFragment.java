/*
 * Shows the ratings recorded in the logbook as a list, or a no-entries message when there are
 * none. onCreateView inflates the layout and attaches an adapter over a new empty list, so the
 * message shows first. Each onResume calls refreshList, which fetches the sectored ratings from
 * the licences service singleton, refills the adapter's data and switches which view is visible.
 * refreshList needs the adapter and views that onCreateView sets.
 */
package com.priveno.flightlogbooklite.fragments.licences;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.adapters.LicencesAdapter;
import com.priveno.flightlogbooklite.entities.Licence;
import com.priveno.flightlogbooklite.services.LicencesServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the ratings in the logbook
 */
public class LicencesRatingsFragment
        extends Fragment
        implements LicenceFragmentInterface {
    private LicencesAdapter listAdapter;
    private ListView listContainer;
    private TextView noLogsMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Initialize view
        View view = inflater.inflate(R.layout.fragment_licences_ratings, container, false);
        // get pointers to all views
        listContainer = (ListView) view.findViewById(R.id.licencesStatistics_ratings_listView);
        noLogsMessage = (TextView) view.findViewById(R.id.licencesStatistics_ratings_noStatistics);
        // load up the list
        List<Licence> list = new ArrayList<>();
        // The adapter receives this fragment as its LicenceFragmentInterface together with the
        // list that refreshList later refills through getData.
        listAdapter = new LicencesAdapter(getActivity(), this, list);
        listContainer.setAdapter(listAdapter);
        // The list was just created empty, so the no-entries message is what shows until the first
        // refresh.
        if (list.isEmpty()) {
            noLogsMessage.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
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

    @Override
    public void refreshList() {
        List<Licence> list = LicencesServiceImpl.getInstance().getAllRatingsSectored();
        // The adapter's data is refilled in place, and notifyDataSetChanged tells the ListView to
        // redraw its rows.
        listAdapter.getData().clear();
        listAdapter.getData().addAll(list);
        listAdapter.notifyDataSetChanged();
        // Returns the selection to the first item after any header.
        listContainer.setSelectionAfterHeaderView();
        // An empty result shows the message and sets the list to GONE, so it takes no layout
        // space.
        if (list.isEmpty()) {
            noLogsMessage.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            noLogsMessage.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }
}
