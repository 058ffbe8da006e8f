/*
 * Shows a summary dashboard of flight, simulator, aircraft and airport counts, and opens the
 * detail screens for each block. On every resume, refreshContent runs getContent and then
 * setContent. getContent loads statistics from the statistics service into fields, and setContent
 * copies them into the text views. When the per-year statistics list is empty, the body is hidden
 * and only a "no statistics" label shows. setParentActivity must be called before statistics exist
 * to display, because the info popup is built on that activity.
 */
package com.priveno.flightlogbooklite.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.AirportsStatisticsActivity;
import com.priveno.flightlogbooklite.activities.HangarActivity;
import com.priveno.flightlogbooklite.activities.MonthSummaryActivity;
import com.priveno.flightlogbooklite.activities.StatisticsActivity;
import com.priveno.flightlogbooklite.activities.StatisticsDetailsActivity;
import com.priveno.flightlogbooklite.entities.MonthStatisticsLIGHT;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.StatisticsService;
import com.priveno.flightlogbooklite.services.StatisticsServiceImpl;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.Calendar;
import java.util.List;

/**
 * Owns no data of its own: every field is refilled from the services on each refresh, so the
 * screen always reflects the current stored logbook.
 */
public class StatisticsGlobalFragment extends Fragment
{
	//Parent activity, used to show the info popup
	private StatisticsActivity parentActivity;
	
	//Current application context
	private Context           context;
	
	//Secondary tabs views
	//Global
	private TextView globalTotalFlightTimeTv;
	private TextView globalTotalFlightsTv;
	private TextView globalTotalLandingsTv;
	private TextView globalTotalSimTimeTv;
	private TextView globalTotalSimsTv;
	
	//Last days
	private TextView lastDaysFlightTimeTv;
	private TextView lastDaysFlightsTv;
	private TextView lastDaysLandingsTv;
	private TextView lastDaysTotalSimTimeTv;
	private TextView lastDaysTotalSimsTv;
	
	//Aircrafts
	private TextView totalAircraftsTv;
	private TextView totalAcModelsTv;
	
	//Airports
	private TextView totalAirportsTv;
	private TextView totalCountriesTv;
		
	//No statistics indication
	private TextView noStatisticsTv;
	//Statistics body
	private View     statisticsBody;
	
	//Statistics
	private List<Statistics> yearsList;
	/**
	 * Filled by getContent and read by setContent, so they hold whatever the last refresh
	 * returned.
	 */
	private Statistics globalStatistics;
	private Statistics lastDaysStatistics;
	private MonthStatisticsLIGHT currentMonthStatistics;
	
	/**
	 * The context is the application-wide one, not the hosting activity, which is why intents
	 * started through it need the new-task flag.
	 */
	public StatisticsGlobalFragment()
	{
		super();
		this.context = ApplicationContext.get();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		//Inflate the fragment view
		final View rootView = inflater.inflate(R.layout.fragment_statistics_global, container, false);
		
		//Retrieve views
		this.noStatisticsTv              = (TextView)rootView.findViewById(R.id.globalStatistics_noStatistics);
		// Views are looked up once per inflation; refreshContent depends on them, which is fine
		// because onResume only runs after onCreateView.
		this.statisticsBody              = (View)rootView.findViewById(R.id.globalStatistics_body);
		this.globalTotalFlightTimeTv     = (TextView)rootView.findViewById(R.id.globalStatistics_totalFlightTime);
		this.globalTotalFlightsTv        = (TextView)rootView.findViewById(R.id.globalStatistics_totalFlights);
		this.globalTotalLandingsTv       = (TextView)rootView.findViewById(R.id.globalStatistics_totalLandings);
		this.globalTotalSimTimeTv        = (TextView)rootView.findViewById(R.id.globalStatistics_totalSimTime);
		this.globalTotalSimsTv           = (TextView)rootView.findViewById(R.id.globalStatistics_totalSimSessions);
		this.lastDaysFlightTimeTv        = (TextView)rootView.findViewById(R.id.lastDaysStatistics_totalFlightTime);
		this.lastDaysFlightsTv           = (TextView)rootView.findViewById(R.id.lastDaysStatistics_totalFlights);
		this.lastDaysLandingsTv          = (TextView)rootView.findViewById(R.id.lastDaysStatistics_totalLandings);
		this.lastDaysTotalSimTimeTv      = (TextView)rootView.findViewById(R.id.lastDaysStatistics_totalSimTime);
		this.lastDaysTotalSimsTv         = (TextView)rootView.findViewById(R.id.lastDaysStatistics_totalSimSessions);
		this.totalAircraftsTv            = (TextView)rootView.findViewById(R.id.aicraftsStatistics_totalAircrafts);
		this.totalAcModelsTv             = (TextView)rootView.findViewById(R.id.aicraftsStatistics_totalAcModels);
		this.totalAirportsTv             = (TextView)rootView.findViewById(R.id.airportsStatisticsGeneral_totalAirports);
		this.totalCountriesTv            = (TextView)rootView.findViewById(R.id.airportsStatisticsGeneral_totalCountries);
		
		//Add listeners for view detail buttons
		Button viewDetailsBtn = (Button)rootView.findViewById(R.id.globalStatistics_viewDetailsBtn);
		// The global block and the last-days block open the same details screen, told apart only
		// by STATISTICS_TYPE (0 here, 1 below).
		viewDetailsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StatisticsGlobalFragment.this.context,StatisticsDetailsActivity.class);
				// Starting an activity from a non-activity context requires
				// FLAG_ACTIVITY_NEW_TASK, otherwise Android throws at startActivity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("STATISTICS_TYPE",0);
				StatisticsGlobalFragment.this.context.startActivity(intent);
			}
		});
		
		viewDetailsBtn = (Button)rootView.findViewById(R.id.lastDaysStatistics_viewDetailsBtn);
		viewDetailsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(StatisticsGlobalFragment.this.context,StatisticsDetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("STATISTICS_TYPE",1);
				StatisticsGlobalFragment.this.context.startActivity(intent);
			}
		});
		
		viewDetailsBtn = (Button)rootView.findViewById(R.id.currentCalendar_viewDetailsBtn);
		viewDetailsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ApplicationContext.get(),MonthSummaryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Calendar.MONTH is zero-based, so March is sent as 2; the year is cast to long,
				// so the receiver must read it as a long extra.
				Calendar calendar = Calendar.getInstance();
				intent.putExtra("MONTH",calendar.get(Calendar.MONTH));
				intent.putExtra("YEAR", (long)calendar.get(Calendar.YEAR));
				StatisticsGlobalFragment.this.context.startActivity(intent);
			}
		});
		
		viewDetailsBtn = (Button)rootView.findViewById(R.id.aircraftStatistics_openHangarBtn);
		viewDetailsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplicationContext.get(),HangarActivity.class);
				// Goes through the fragment's own startActivity, which uses the hosting activity,
				// so no new-task flag is needed here.
				StatisticsGlobalFragment.this.startActivity(intent);
			}
		});
		
		viewDetailsBtn = (Button)rootView.findViewById(R.id.airportsStatisticsGeneral_viewDetailsBtn);
		viewDetailsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplicationContext.get(),AirportsStatisticsActivity.class);
				StatisticsGlobalFragment.this.startActivity(intent);
			}
		});
        
        //Return the rootView
        return rootView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Reloading on every resume makes counts edited in the launched detail or hangar screens
		// show up when the user comes back.
		this.refreshContent();
	}
	
	/**
	 * Public so the parent can force a reload; the fetch must precede the display, or stale or
	 * null fields would be shown.
	 */
	public void refreshContent()
	{
		this.getContent();
		this.setContent();
	}
	
	private void getContent()
	{
		// Four separate queries are made each refresh; nothing is cached between calls.
		final StatisticsService STATS_SRV = StatisticsServiceImpl.getInstance();
		this.yearsList = STATS_SRV.getAll();
		this.globalStatistics = STATS_SRV.getGlobalStatistics();
		this.lastDaysStatistics = STATS_SRV.getLastThirdyDays();
		this.currentMonthStatistics = STATS_SRV.getCurrentMonthStatistics();
	}
	
	private void setContent()
	{
		// The per-year list alone decides whether anything is shown; on empty it returns before
		// touching the statistics fields.
		if (this.yearsList.isEmpty())
		{
			this.noStatisticsTv.setVisibility(View.VISIBLE);
			this.statisticsBody.setVisibility(View.GONE);
			return;
		}
		else
		{
			//Check if the popup must be shown
			if (PopupDisplaySettings.getInstance().isStatisticsInfoPopUpToBeShown())
			{
				// An AlertDialog needs an activity context for its window, hence parentActivity
				// rather than the application context.
				new AlertDialog.Builder(this.parentActivity)
				.setMessage(R.string.infopopup_message_statistics)
				.setPositiveButton(R.string.btn_gotit, new DialogInterface.OnClickListener() {  
			         public void onClick(DialogInterface dialog, int whichButton) {
			              // Persisting false here is the only place the popup is switched off.
			              PopupDisplaySettings.getInstance().setStatisticsInfoPopUpToBeShow(false);
		            	  dialog.cancel();
		              }})
		         .show();
			}
		}
		// Reached only when statistics exist, undoing any earlier empty-state display.
		this.noStatisticsTv.setVisibility(View.GONE);
		this.statisticsBody.setVisibility(View.VISIBLE);
		
		//Set global statistics content
		this.globalTotalFlightTimeTv.setText(Converter.eventLengthToLabel(this.globalStatistics.getFlyingTime()));
		this.globalTotalFlightsTv.setText(this.globalStatistics.getFlights()+"");
		this.globalTotalLandingsTv.setText(this.globalStatistics.getTotalLandings()+"");
		this.globalTotalSimTimeTv.setText(Converter.eventLengthToLabel(this.globalStatistics.getSimulatorsTime()));
		this.globalTotalSimsTv.setText(this.globalStatistics.getSimulators()+"");
		
		//Set last days statistics content
		this.lastDaysFlightTimeTv.setText(Converter.eventLengthToLabel(this.lastDaysStatistics.getFlyingTime()));
		this.lastDaysFlightsTv.setText(this.lastDaysStatistics.getFlights()+"");
		this.lastDaysLandingsTv.setText(this.lastDaysStatistics.getTotalLandings()+"");
		this.lastDaysTotalSimTimeTv.setText(Converter.eventLengthToLabel(this.lastDaysStatistics.getSimulatorsTime()));
		this.lastDaysTotalSimsTv.setText(this.lastDaysStatistics.getSimulators()+"");
		
		//Set aircraft statistics content
		final List CURRENT_ACFTS = AircraftsServiceImpl.getInstance().getAll();
		final List CURRENT_MODELS = AcModelsServiceImpl.getInstance().getAll();
		
		this.totalAircraftsTv.setText(CURRENT_ACFTS.size()+"");
		this.totalAcModelsTv.setText(CURRENT_MODELS.size()+"");
		
		//Set airports statistics content
		final List ALL_LANDINGS = UsedAirportsServiceImpl.getInstance().getAllUseOrdered();
		final List ALL_COUNTRIES = UsedAirportsServiceImpl.getInstance().getCountriesList();
		
		this.totalAirportsTv.setText(ALL_LANDINGS.size()+"");
		this.totalCountriesTv.setText(ALL_COUNTRIES.size()+"");
	}
	
	/**
	 * Must be set by the hosting activity before the popup can be shown.
	 */
	public void setParentActivity(final StatisticsActivity PARENT_ACTIVITY)
	{
		this.parentActivity = PARENT_ACTIVITY;
	}
}
