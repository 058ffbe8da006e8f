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
import com.priveno.flightlogbooklite.activities.StatisticsActivity;
import com.priveno.flightlogbooklite.adapters.StatisticsYearsListAdapter;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.services.StatisticsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one row per year of statistics; a row opens that year's statistics. A message replaces
 * the list when there are no statistics.
 */
public class StatisticsByYearFragment extends Fragment
{
	private StatisticsActivity parentActivity;

	//Current application context
	private Context context;
	//Years list
	private ListView listContainer;
	private TextView noStatisticsTv;
	private StatisticsYearsListAdapter listAdapter;

	public StatisticsByYearFragment()
	{
		super();
		this.context = ApplicationContext.get();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//Inflate the fragment view
		final View rootView = inflater.inflate(R.layout.fragment_statistics_byyear, container, false);
		this.listContainer = (ListView)rootView.findViewById(R.id.statisticsByYear_listView);
		this.noStatisticsTv = (TextView)rootView.findViewById(R.id.statisticsByYear_noStatistics);
		// Starts empty; onResume fills it through refreshList.
		this.listAdapter = new StatisticsYearsListAdapter(this.context, new ArrayList<Statistics>(), this.parentActivity);
		this.listContainer.setAdapter(this.listAdapter);

        //Return the rootView
        return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads on each resume, so years changed on other screens show up.
		this.refreshList();
	}

	public void refreshList()
	{
		final List<Statistics> YEARS = StatisticsServiceImpl.getInstance().getAll();
		this.listAdapter.getData().clear();
		this.listAdapter.getData().addAll(YEARS);
		this.listAdapter.notifyDataSetChanged();
		this.listContainer.setSelectionAfterHeaderView();

		// Exactly one of the message and the list is visible.
		if (YEARS.isEmpty())
		{
			this.noStatisticsTv.setVisibility(View.VISIBLE);
			this.listContainer.setVisibility(View.GONE);
		}
		else
		{
			this.noStatisticsTv.setVisibility(View.GONE);
			this.listContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must be called before the view is created, since the list adapter is built with it.
	 */
	public void setParentActivity(final StatisticsActivity PARENT_ACTIVITY)
	{
		this.parentActivity = PARENT_ACTIVITY;
	}
}
