/*
 * Shows the selected month's activity calendar as a list inside the month-summary screen. The
 * hosting activity must call setParentActivity before the view is created, because onCreateView
 * reads the statistics from it straight away and builds the adapter. Later, refreshContent
 * re-reads the statistics and pushes the new calendar into the same adapter.
 */
package com.priveno.flightlogbooklite.fragments.monthsummary;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.MonthSummaryActivity;
import com.priveno.flightlogbooklite.adapters.MonthSummaryCalendarListAdapter;
import com.priveno.flightlogbooklite.entities.MonthStatisticsHEAVY;
import com.priveno.flightlogbooklite.system.ApplicationContext;

public class CalendarFragment extends Fragment{

	private Context context;
	private ListView listContainer;
	private MonthSummaryActivity parentActivity;
	private MonthStatisticsHEAVY statistics;
	private MonthSummaryCalendarListAdapter listAdapter;
	
	public CalendarFragment(){
		context = ApplicationContext.get();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_monthsummary_calendar, container,false);	
		
		listContainer = (ListView) view.findViewById(R.id.monthSummary_calendar_listView);	
		// parentActivity must already be set here, otherwise this dereference fails when the view
		// is first built.
		statistics = parentActivity.getStatistics();
		
		listAdapter = new MonthSummaryCalendarListAdapter(ApplicationContext.get(), statistics.getActivityCalendar());
		listContainer.setAdapter(listAdapter);
		
		return view;
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	/**
	 * Only valid after onCreateView has run, since setContent uses the adapter and list created
	 * there.
	 */
	public void refreshContent(){
		
		statistics = parentActivity.getStatistics();
		
		setContent();
		
	}
	
	public void setContent(){
		
		// The existing adapter is reused with new data rather than replaced, then told to redraw.
		listAdapter.setData(statistics.getActivityCalendar());
		listAdapter.notifyDataSetChanged();
		// Scrolls back to the first item so a newly loaded month starts at the top.
		listContainer.setSelectionAfterHeaderView();
		
		
	}
		
	public void setParentActivity(MonthSummaryActivity parent){
		parentActivity = parent;	
	}
	
}
