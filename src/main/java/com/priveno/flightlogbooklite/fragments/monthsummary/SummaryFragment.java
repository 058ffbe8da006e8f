/*
 * Fills a set of text views with the month's totals and the lists of aircraft and airports used,
 * all taken from the statistics held by the parent month-summary activity. The activity must be
 * set through setParentActivity before the fragment resumes, because onResume calls
 * refreshContent, which re-reads the statistics and redraws every field. The same pass also wires
 * the activity's routes-map button to show a dialog instead of a map.
 */
package com.priveno.flightlogbooklite.fragments.monthsummary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.MonthSummaryActivity;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.MonthStatisticsHEAVY;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;
import com.priveno.flightlogbooklite.utils.TextFormatter;

public class SummaryFragment extends Fragment{
	
	private Context context;
	private TextView
	flightTimeTv,
	daysActivityTv,
	flightsTv,
	landingsTv,
	nightTimeTv,
	avgFlightTimeTv,
	simTimeTv,
	simsTv,
	totalAircraftsTv,
	totalAirportsTv,
	aircraftsFlownList,
	airportsFlownList;
	private MonthSummaryActivity parentActivity;
	private MonthStatisticsHEAVY statistics;
	
	/**
	 * The context is taken from the application-wide holder at construction, not from the attached
	 * activity.
	 */
	public SummaryFragment(){
		context =ApplicationContext.get();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_monthsummary_summary, container,false);

		flightTimeTv = (TextView) view.findViewById(R.id.monthActivity_totalFlightTime);
		daysActivityTv = (TextView) view.findViewById(R.id.monthActivity_daysActivity);
		flightsTv = (TextView) view.findViewById(R.id.monthActivity_totalFlights);
		landingsTv = (TextView) view.findViewById(R.id.monthActivity_totalLandings);
		avgFlightTimeTv = (TextView) view.findViewById(R.id.monthActivity_avgFlightTime);
		nightTimeTv = (TextView) view.findViewById(R.id.monthActivity_nightTime);
		simTimeTv = (TextView) view.findViewById(R.id.monthActivity_totalSimTime);
		simsTv = (TextView) view.findViewById(R.id.monthActivity_totalSimSessions);
		totalAircraftsTv = (TextView) view.findViewById(R.id.monthActivity_totalAircraftsFlown);
		totalAirportsTv = (TextView) view.findViewById(R.id.monthActivity_totalAirports);
		aircraftsFlownList = (TextView) view.findViewById(R.id.monthActivity_aircraftsFlownList);
		airportsFlownList = (TextView) view.findViewById(R.id.monthActivity_aiportsFlownList);
		
		return view;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Every resume redraws from the activity's current statistics, so returning to this tab
		// shows fresh values.
		refreshContent();
	}
	
	public void refreshContent(){
		
		statistics = parentActivity.getStatistics();
		
		setContent();
		
	}
	
	/**
	 * When statistics is null nothing is written, and the views keep whatever text they had
	 * before.
	 */
	private void setContent(){
		
		if(statistics!=null){

		flightTimeTv.setText(Converter.eventLengthToLabel(statistics.getFlyingTime()));

		// Shows active days over the calendar length of the month, for example 12 active days in a
		// 31-day month reads "12/31".
		daysActivityTv.setText(statistics.getDaysOfActivity()	+ "/"
				+ NewTimeUtils.calendarDaysInMonth(statistics.getMonth(), statistics.getYear()));

		// Concatenating with an empty string turns the int count into its decimal text.
		flightsTv.setText("" + statistics.getFlights());

		landingsTv.setText("" +statistics.getLandings());

		nightTimeTv.setText(Converter.eventLengthToLabel(statistics.getNightTime()));

		avgFlightTimeTv.setText(Converter.eventLengthToLabel(statistics.getAvgFlightTime()));

		simTimeTv.setText(Converter.eventLengthToLabel(statistics.getSimulatorsTime()));

		simsTv.setText("" + statistics.getSimulators());

		// Registrations are joined with ", " and the trailing separator is cut afterwards:
		// aircraft A and B give "A, B, ", and dropping the last two characters leaves "A, B".
		String flownAircraftsList = "";
		for (Aircraft aircraft : statistics.getAircrafts()) {
			flownAircraftsList = flownAircraftsList
					+ aircraft.getRegistration() + ", ";
		}
		// With no aircraft the string stays empty, so the length check avoids a substring with a
		// negative end.
		if (flownAircraftsList.length() > 0)
			flownAircraftsList = flownAircraftsList.substring(0,
					flownAircraftsList.length() - 2);

		String airportsList = "";
		for (Airport airport : statistics.getAirports()) {
			// Each airport's ICAO code is passed through the formatter, which picks the code form
			// the user prefers.
			airportsList = airportsList
					+ TextFormatter.airportCodeAccordingToUserPreference(airport.getIcao());
			airportsList = airportsList + ", ";
		}

		// Same trimming rule as the aircraft list: the last ", " is removed only when at least one
		// airport was added.
		if (airportsList.length() > 0)
			airportsList = airportsList.substring(0,
					airportsList.length() - 2);

		totalAircraftsTv
				.setText(("" + statistics.getAircrafts().size()));
		aircraftsFlownList.setText(flownAircraftsList);

		totalAirportsTv.setText(("" + statistics.getAirports().size()));
		airportsFlownList.setText(airportsList);
		
		
		((Button) parentActivity.findViewById(R.id.monthActivity_routesMap_btn)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);

				alertDialogBuilder.setTitle(R.string.upgradePopUp_title);
				alertDialogBuilder.setMessage(R.string.functionDenied_airportsDetails_openMap).setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The positive button launches an ACTION_VIEW intent on a market details
						// URI for a separate application id, leaving the device to choose the
						// handler.
						Intent installIntent = new Intent(Intent.ACTION_VIEW);
						installIntent.setData(Uri.parse("market://details?id=com.example.flightlogbook"));	
						startActivity(installIntent);

					}
				}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling only closes the dialog; no other state changes.
						dialog.cancel();
					}
				}).show();
				
			}
		});

		}
		
		
	}
		
	public void setParentActivity(MonthSummaryActivity parent){
		parentActivity = parent;	
	}
	
}
