/*
 * Shows the licences and ratings that are neither medicals nor ratings in their own sector, or a
 * no-entries message when the list is empty. onCreateView inflates the layout and binds an adapter
 * to a new empty list, so the message is visible first. onResume calls refreshList, which asks the
 * licences service singleton for the sectored other entries, refills the adapter in place and
 * toggles the two views. refreshList relies on onCreateView having run first.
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
import com.priveno.flightlogbooklite.activities.LicencesActivity;
import com.priveno.flightlogbooklite.adapters.LicencesAdapter;
import com.priveno.flightlogbooklite.entities.Licence;
import com.priveno.flightlogbooklite.services.LicencesServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the other Licences/Ratings left.
 */
public class LicencesOthersFragment
        extends Fragment
        implements LicenceFragmentInterface {
    private LicencesAdapter listAdapter;
    private ListView listContainer;
    private TextView noLogsMessage;
    private LicencesActivity parentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Initialize view
        View view = inflater.inflate(R.layout.fragment_licences_other, container, false);
        // get pointers to all views
        listContainer = (ListView) view.findViewById(R.id.licencesStatistics_other_listView);
        noLogsMessage = (TextView) view.findViewById(R.id.licencesStatistics_other_noStatistics);
        // load up the list
        List<Licence> list = new ArrayList<>();
        // This fragment is passed to the adapter as its LicenceFragmentInterface, and the list
        // passed here is what refreshList later refills through getData.
        listAdapter = new LicencesAdapter(getActivity(), this, list);
        listContainer.setAdapter(listAdapter);
        // The list is always empty at this point, so only the first branch runs here.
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
        List<Licence> list = LicencesServiceImpl.getInstance().getAllOthersSectored();
        // Clearing then adding keeps the bound adapter instead of replacing it; without
        // notifyDataSetChanged the ListView would keep the old rows.
        listAdapter.getData().clear();
        listAdapter.getData().addAll(list);
        listAdapter.notifyDataSetChanged();
        // Selects the first item after any header, so a refreshed list starts from the top.
        listContainer.setSelectionAfterHeaderView();
        // With an empty result the message shows and the list is set to GONE; otherwise the list
        // shows.
        if (list.isEmpty()) {
            noLogsMessage.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            noLogsMessage.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }
}
