/*
 * Shows the medical entries as a list, or a no-entries message when there are none. onCreateView
 * inflates the layout and binds an adapter to a new empty list, so the message shows first.
 * onResume then calls refreshList, which fetches the sectored medicals from the licences service
 * singleton, refills the adapter's data in place and switches which of the two views is visible.
 * refreshList depends on onCreateView having set the adapter and both views.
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
 * Displays the medicals in the logbook
 */
public class LicencesMedicalsFragment
        extends Fragment
        implements LicenceFragmentInterface {
    protected LicencesAdapter listAdapter;
    protected ListView listContainer;
    protected TextView noLogsMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Initialize view
        View view = inflater.inflate(R.layout.fragment_licences_medicals, container, false);
        // get pointers to all views
        listContainer = (ListView) view.findViewById(R.id.licencesStatistics_medicals_listView);
        noLogsMessage = (TextView) view.findViewById(R.id.licencesStatistics_medicals_noStatistics);
        // load up the list
        List<Licence> list = new ArrayList<>();
        // The adapter gets this fragment as its LicenceFragmentInterface; refreshList later
        // refills it through getData rather than building a new adapter.
        listAdapter = new LicencesAdapter(getActivity(), this, list);
        listContainer.setAdapter(listAdapter);
        // The list was just created, so it is empty here and the message shows until onResume
        // calls refreshList.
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
        List<Licence> list = LicencesServiceImpl.getInstance().getAllMedicalSectored();
        // Clearing and refilling the adapter's own data keeps the same adapter bound, and
        // notifyDataSetChanged must follow so the ListView redraws.
        listAdapter.getData().clear();
        listAdapter.getData().addAll(list);
        listAdapter.notifyDataSetChanged();
        // Moves the selection back to the first item after any header, so a refreshed list starts
        // from the top.
        listContainer.setSelectionAfterHeaderView();
        // An empty result shows the message and sets the list to GONE, so the list takes no layout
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
