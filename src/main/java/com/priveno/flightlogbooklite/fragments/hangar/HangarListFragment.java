/*
 * Shows the hangar's aircraft in an expandable list, switching to a "no aircraft" message whenever
 * the list is empty. onCreateView fills the adapter from the aircraft service ordered by last use.
 * onResume and refreshList then replace its contents with the fleet held by the parent
 * HangarActivity. setParentActivity must be called before the view is created, because the adapter
 * and refreshList both use that activity.
 */
package com.priveno.flightlogbooklite.fragments.hangar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.HangarActivity;
import com.priveno.flightlogbooklite.adapters.HangarExpandableListAdapter;
import com.priveno.flightlogbooklite.entities.AcModelFullJoined;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;

import java.util.List;

public class HangarListFragment extends Fragment {
	
	private HangarActivity parentActivity;
	/**
	 * Set to true once onCreateView has bound the views; exists() reports it, and nothing in this
	 * class sets it back to false.
	 */
	private boolean fragmentGenerated = false;
	
	private HangarExpandableListAdapter listAdapter;
	
	private ListView listContainer;
	private TextView noAircraftMessage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		View myView = inflater.inflate(R.layout.fragment_hangar_list, container, false);
		listContainer = (ListView) myView.findViewById(R.id.hangarStatistics_listView);
		noAircraftMessage = (TextView) myView.findViewById(R.id.hangarStatistics_list_noStatistics);
		
		/*
		 * In this list, aircrafts must be shown by their last use date
		 */
		List<AcModelFullJoined> fullJoinedAircrafts = AircraftsServiceImpl.getInstance().getAllFullJoined_byLastUsed();
		// The adapter gets the ListView as well as the data; refreshList later mutates the
		// adapter's list rather than creating a new adapter.
		listAdapter = new HangarExpandableListAdapter(parentActivity, listContainer, fullJoinedAircrafts);
		listContainer.setAdapter(listAdapter);
		
		// An empty list hides the ListView and shows the message instead, so exactly one of the
		// two is visible.
		if(fullJoinedAircrafts.isEmpty()){
			noAircraftMessage.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		}else{
			noAircraftMessage.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		}
		fragmentGenerated = true;
		return myView;
	}
	
	@Override
	public void onResume(){
		super.onResume();	
		// onResume runs after onCreateView, so listAdapter and listContainer are already bound
		// when the list is refreshed here.
		refreshList();
	}
	
	/**
	 * Copies the activity's fleet into the list the adapter returns from getFleet(), then notifies
	 * it, so the ListView redraws from the new contents.
	 */
	public void refreshList(){
		List<AcModelFullJoined> acModelsFullJ = parentActivity.getFleet();
		// Clearing before addAll replaces the contents instead of appending; without it, each
		// resume would duplicate every aircraft.
		listAdapter.getFleet().clear();
		listAdapter.getFleet().addAll(acModelsFullJ);
		listAdapter.notifyDataSetChanged();
		// Scrolls back to the first item after any header, so a refreshed list opens at its top.
		listContainer.setSelectionAfterHeaderView();
		if(acModelsFullJ.isEmpty()){
			noAircraftMessage.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		}else{
			noAircraftMessage.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		}
	}

	public void setParentActivity(HangarActivity hangarActivity) {
		this.parentActivity = hangarActivity;
	}
	
	/**
	 * Callers can check this before calling refreshList, whose view fields are null until
	 * onCreateView has run.
	 */
	public boolean exists(){
		return fragmentGenerated;
	}
}
