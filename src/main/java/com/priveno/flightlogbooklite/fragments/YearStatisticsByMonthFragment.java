/*
 * Lists the per-month statistics of the year held by the parent YearStatisticsActivity. The
 * adapter is built from the parent's month list when the view is created and is refilled from it
 * on every resume. For that reason, setParentActivity must be called before onCreateView.
 */
package com.priveno.flightlogbooklite.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.YearStatisticsActivity;
import com.priveno.flightlogbooklite.adapters.YearStatisticsMonthListAdapter;
import com.priveno.flightlogbooklite.entities.MonthStatisticsLIGHT;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.List;

public class YearStatisticsByMonthFragment extends Fragment
{
	private YearStatisticsActivity parentActivity;
	
	//Current application context
	private Context context;
	//Months list
	private ListView listContainer; 
	private YearStatisticsMonthListAdapter listAdapter;
	
	public YearStatisticsByMonthFragment()
	{
		super();
		this.context = ApplicationContext.get();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		//Inflate the fragment view
		final View rootView = inflater.inflate(R.layout.fragment_year_statistics_bymonth_list, container, false);
		this.listContainer = (ListView)rootView.findViewById(R.id.yearStatistics_monthsListView);
		// Depends on parentActivity already being set; otherwise getMonthsList is called on null.
		this.listAdapter = new YearStatisticsMonthListAdapter(this.context,this.parentActivity.getMonthsList());
		this.listContainer.setAdapter(this.listAdapter);
		
        //Return the rootView
        return rootView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		this.refreshList();
	}
	
	/**
	 * Empties and refills the adapter's own data list in place rather than swapping it, then
	 * notifies the adapter and scrolls back to the first row.
	 */
	public void refreshList()
	{
		final List<MonthStatisticsLIGHT> SELECTED_YEAR_MONTHS = this.parentActivity.getMonthsList();
		this.listAdapter.getData().clear();
		this.listAdapter.getData().addAll(SELECTED_YEAR_MONTHS);
		this.listAdapter.notifyDataSetChanged();
		this.listContainer.setSelectionAfterHeaderView();
	}
	
	public void setParentActivity(final YearStatisticsActivity PARENT_ACTIVITY)
	{
		this.parentActivity = PARENT_ACTIVITY;
	}
}
