/*
 * Shows summary statistics for the hangar and opens dialogs with full aircraft and model lists.
 * onResume calls refreshContent, which pulls the sorted lists and the model map from the parent
 * HangarActivity, then writes the counts, the last-used aircraft and the most-flown aircraft and
 * model into the bound TextViews. The click handlers read the same fields when clicked, so each
 * dialog shows the data from the latest refresh. setParentActivity must be called before the view
 * is created and resumed, since every step reads from that activity.
 */
package com.priveno.flightlogbooklite.fragments.hangar;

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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.HangarActivity;
import com.priveno.flightlogbooklite.adapters.HangarModalListAcModelsAdapter;
import com.priveno.flightlogbooklite.adapters.HangarModalListAdapterFlights;
import com.priveno.flightlogbooklite.adapters.HangarModalListAdapterHours;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.List;
import java.util.Map;

public class HangarStatisticsFragment extends Fragment {
	
	private Context context = ApplicationContext.get();
	private HangarActivity parentActivity;
	private boolean fragmentGenerated = false;
	
	//Data
	private List<Aircraft> aircraftList_byDate;
	private List<Aircraft> aircraftListByFlights;
	private List<Aircraft> aircraftList_byFlightHours;
	/**
	 * Maps an aircraft's model id to the model name shown next to each registration; its size is
	 * displayed as the model total.
	 */
	private Map<String, String> acModels_mapped;
	private List<AcModel> generalList_acModels;
	
	//UI
	private TextView noStatisticsTv;
	/**
	 * Holds every statistic; it is hidden together with showing noStatisticsTv when there is no
	 * aircraft.
	 */
	private View statisticsBody;
	
    private TextView totalAircraftTv;
    private TextView totalAcModelsTv;
    private TextView multiEngineCountTv;
    private TextView singleEngineCountTv;
    private View lastUsedContainer;
    private TextView lastUsedRegTv;
    private TextView lastUsedModelTv;
    private TextView lastUsedDateTv;
    private TextView mostFlown_byHours_regTv;
    private TextView mostFlown_byHours_acModelNameTv;
    private TextView mostFlown_byHours_flightTimeTv;
    private TextView mostFlown_byHours_flightsTv;
    private TextView mostFlown_byFlights_regTv;
    private TextView mostFlown_byFlights_acModelNameTv;
    private TextView mostFlown_byFlights_flightTimeTv;
    private TextView mostFlown_byFlights_flightsTv;
    private TextView mostFlownAcModel_codeTv;
    private TextView mostFlownAcModel_modelNameTv;
    private TextView mostFlownAcModel_flightTimeTv;
    private TextView mostFlownAcModel_flightsTv;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		View myView = inflater.inflate(R.layout.fragment_hangar_statistics, container, false);
		noStatisticsTv = (TextView) myView.findViewById(R.id.hangarStatistics_noStatistics);
		statisticsBody = myView.findViewById(R.id.hangarStatistics_body);
		
		totalAircraftTv = (TextView) myView.findViewById(R.id.hangarStatistics_totalAircraft);
	    totalAcModelsTv = (TextView) myView.findViewById(R.id.hangarStatistics_totalAcModels);
	    multiEngineCountTv = (TextView) myView.findViewById(R.id.hangarStatistics_multiEngineCount);
	    singleEngineCountTv = (TextView) myView.findViewById(R.id.hangarStatistics_singleEngineCount);
	    lastUsedContainer = myView.findViewById(R.id.hangarStatistics_lastFlight_container);
	    lastUsedRegTv = (TextView) myView.findViewById(R.id.hangarStatistics_lastFlight_reg);
	    lastUsedModelTv = (TextView) myView.findViewById(R.id.hangarStatistics_lastFlight_type);
	    lastUsedDateTv = (TextView) myView.findViewById(R.id.hangarStatistics_lastFlight_date);
	    mostFlown_byHours_regTv = (TextView) myView.findViewById(R.id.hangarStatistics_mostFlownHours_registration);
	    mostFlown_byHours_acModelNameTv = (TextView) myView.findViewById(R.id.hangarStatistics_mostFlownHours_modelName);
	    mostFlown_byHours_flightTimeTv = (TextView) myView.findViewById(R.id.hangarStatistics_mostFlownHours_hours);
	    mostFlown_byHours_flightsTv = (TextView) myView.findViewById(R.id.hangarStatistics_mostFlownHours_flights);
	    mostFlown_byFlights_regTv = (TextView) myView.findViewById(R.id.hangarStatistics_mostFlownFlights_registration);
	    mostFlown_byFlights_acModelNameTv = (TextView) myView.findViewById(R.id.hangarStatistics_mostFlownFlights_modelName);
	    mostFlown_byFlights_flightTimeTv = (TextView) myView.findViewById(R.id.hangarStatistics_mostFlownFlights_hours);
	    mostFlown_byFlights_flightsTv = (TextView) myView.findViewById(R.id.hangarStatistics_mostFlownFlights_flights);
	    mostFlownAcModel_codeTv = (TextView) myView.findViewById(R.id.hangarStatistics_mostFlownModel_code);
	    mostFlownAcModel_modelNameTv = (TextView) myView.findViewById(R.id.hangarStatistics_mostFlownModel_name);
	    mostFlownAcModel_flightTimeTv = (TextView) myView.findViewById(R.id.hangarStatistics_mostFlownModel_hours);
	    mostFlownAcModel_flightsTv = (TextView) myView.findViewById(R.id.hangarStatistics_mostFlownModel_flights);
	    
		//Buttons Logic
		/* Most flown by hours */
	    myView.findViewById(R.id.hangar_mostFlownHours_box).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list and map fields are read when the box is clicked, not when the listener
				// is created, so the dialog reflects the most recent refreshContent.
				View dialogView = View.inflate(parentActivity, R.layout.modal_hangar_genericaircraft_list, null);
				//List View logic
				ListView listContainer = (ListView)dialogView.findViewById(R.id.modal_hangarGenericAirplane_listView);
				ListAdapter listAdapter = new HangarModalListAdapterHours(parentActivity, aircraftList_byFlightHours,acModels_mapped);
				listContainer.setAdapter(listAdapter);
				//Dialog logic
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);
				alertDialogBuilder.setTitle(R.string.dialogTitle_hangar_airplaneList_byHours);
				alertDialogBuilder.setView(dialogView);
				// A null listener means OK only closes the dialog.
				alertDialogBuilder.setPositiveButton(R.string.btn_ok, null);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}

		});
	    /* Most flown by flights */
		myView.findViewById(R.id.hangar_mostFlownFlights_box).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View dialogView = View.inflate(parentActivity, R.layout.modal_hangar_genericaircraft_list, null);
				//List View logic
				ListView listContainer = (ListView)dialogView.findViewById(R.id.modal_hangarGenericAirplane_listView);
				// Same dialog layout as the hours box, but with the list sorted by flights and an
				// adapter that shows flight counts.
				ListAdapter listAdapter = new HangarModalListAdapterFlights(parentActivity, aircraftListByFlights, acModels_mapped);
				listContainer.setAdapter(listAdapter);
				//Dialog Logic
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);
				alertDialogBuilder.setTitle(R.string.dialogTitle_hangar_airplaneList_byFlights);
				alertDialogBuilder.setView(dialogView);
				alertDialogBuilder.setPositiveButton(R.string.btn_ok, null);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});
 
		/* New Aircraft button */
		Button addAircraftBtn = (Button) myView.findViewById(R.id.hangarStatistics_addAircraft_btn);
		addAircraftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creating an aircraft is handled by the activity; this fragment only forwards the
				// click.
				parentActivity.inflateNewAircraftDialog();
			}
		});
		
		/* Excel Report Button */
		Button excelReportBtn = (Button) myView.findViewById(R.id.hangarStatistics_excelReport_btn);
		excelReportBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// This report is not available in this app; the dialog offers an upgrade button
				// that opens the app's store page, or Cancel.
				AlertDialog.Builder upgradeDialogBuilder = new AlertDialog.Builder(parentActivity);
			    upgradeDialogBuilder.setTitle(R.string.upgradePopUp_title);
			    upgradeDialogBuilder.setMessage(R.string.functionDenied_aircraftExcelReport);
			    upgradeDialogBuilder.setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
			    	@Override
			    	public void onClick(DialogInterface dialog, int id) {
			    		// ACTION_VIEW with a store URI lets the system choose the app that opens
			    		// the listing; startActivity here is the fragment's own method.
			    		Intent intent = new Intent(Intent.ACTION_VIEW);
			    	    intent.setData(Uri.parse("market://details?id=com.example.flightlogbook"));
			    	    startActivity(intent);
			    	}
				});
			    upgradeDialogBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel closes the upgrade dialog without opening anything.
						dialog.cancel();
						
					}
				});
			    AlertDialog upgradeDialog = upgradeDialogBuilder.create();
			    upgradeDialog.show();
			}
		});
		
		/* Aircraft Models Button */
		Button acModelsBtn = (Button) myView.findViewById(R.id.hangarStatistics_acModels_btn);
		acModelsBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				View dialogView = View.inflate(parentActivity, R.layout.modal_hangar_genericaircraft_list, null);
				//List View logic
				ListView listContainer = (ListView)dialogView.findViewById(R.id.modal_hangarGenericAirplane_listView);
				// The models dialog gets both the model list and the aircraft list, so the adapter
				// can relate models to the aircraft that use them.
				ListAdapter listAdapter = new HangarModalListAcModelsAdapter(parentActivity, generalList_acModels, aircraftList_byDate);
				listContainer.setAdapter(listAdapter);
				//Dialog Logic
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);
				alertDialogBuilder.setTitle(R.string.dialogTitle_acModelList);
				alertDialogBuilder.setView(dialogView);
				alertDialogBuilder.setPositiveButton(R.string.btn_ok, null);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});
		// Marks the views as bound so the activity can tell, through exists(), that refreshContent
		// is now safe to call.
		this.fragmentGenerated = true;
		return myView;
	}
	
	@Override
	public void onResume(){
		super.onResume();	
		// Recomputes everything on each resume, so data changed elsewhere appears when the user
		// returns to this tab.
		refreshContent();
	}
	
	public void refreshContent(){
		// The order matters: setContent reads only the fields that getContent has just filled.
		getContent();
		setContent();
	}
	
	private void getContent(){
		this.aircraftList_byDate = parentActivity.getAircraftList_byDate();
		this.aircraftListByFlights = parentActivity.getAircraftListByFlights();
		this.aircraftList_byFlightHours = parentActivity.getAircraftList_byFlightHours();
		this.acModels_mapped = parentActivity.getAcModels_mapped();
		this.generalList_acModels = parentActivity.getAcModels_byFlights();
	}
	
	private void setContent(){
		// The date-sorted list decides between the empty state and the statistics body. The other
		// lists are then read at index 0, so they are expected to be non-empty whenever this one
		// is.
		if(aircraftList_byDate.isEmpty()){
			noStatisticsTv.setVisibility(View.VISIBLE);
			statisticsBody.setVisibility(View.GONE);;
		}else{
			noStatisticsTv.setVisibility(View.GONE);
			statisticsBody.setVisibility(View.VISIBLE);
			//Data retrieving for all content
			Aircraft aircraft_lastUsed = aircraftList_byDate.get(0);
			Aircraft aircraft_byFlights = aircraftListByFlights.get(0);
		    Aircraft aircraft_byHours = aircraftList_byFlightHours.get(0);
		    AcModel mostFlown_acModel = generalList_acModels.get(0);
		    
		    // The total counts aircraft from the date list; the model total comes from the map, so
		    // each model is counted once.
		    totalAircraftTv.setText(aircraftList_byDate.size()+"");
		    totalAcModelsTv.setText(acModels_mapped.size()+"");
		    
		    int multiEngineCount = 0;
		    int singleEngineCount = 0;
		    // Counts models, not aircraft. With three models of which two are multi-engine, this
		    // shows 2 multi-engine and 1 single-engine, however many aircraft use them.
		    for(AcModel acModel : generalList_acModels){
		    	if(acModel.isMultiEngine())	multiEngineCount++;
		    	else singleEngineCount++;
		    }
		    multiEngineCountTv.setText(multiEngineCount+"");
		    singleEngineCountTv.setText(singleEngineCount+"");
		     
		    // An aircraft that has never been used has a null last-use value, so the whole
		    // last-used block is hidden rather than showing a blank date.
		    if(aircraft_lastUsed.getLastUsed() != null){
		    	lastUsedContainer.setVisibility(View.VISIBLE);
		    	
		    	lastUsedRegTv.setText(aircraft_lastUsed.getRegistration());
			    lastUsedModelTv.setText(acModels_mapped.get(aircraft_lastUsed.getModelId()));
			    lastUsedDateTv.setText(Converter.dateToUserPreferredFormat(aircraft_lastUsed.getLastUsed().longValue()));
		    }else{
		    	lastUsedContainer.setVisibility(View.GONE);
		    }
		    
		    mostFlown_byHours_regTv.setText(aircraft_byHours.getRegistration());
		    mostFlown_byHours_acModelNameTv.setText(acModels_mapped.get(aircraft_byHours.getModelId()));
		    // Total hours are turned into a display label by Converter; times used is shown as a
		    // plain number.
		    mostFlown_byHours_flightTimeTv.setText(Converter.eventLengthToLabel(aircraft_byHours.getTotalHours()));
		    mostFlown_byHours_flightsTv.setText(aircraft_byHours.getTimesUsed()+"");
		    
		    mostFlown_byFlights_regTv.setText(aircraft_byFlights.getRegistration());
		    mostFlown_byFlights_acModelNameTv.setText(acModels_mapped.get(aircraft_byFlights.getModelId()));
		    mostFlown_byFlights_flightTimeTv.setText(Converter.eventLengthToLabel(aircraft_byFlights.getTotalHours()));
		    mostFlown_byFlights_flightsTv.setText(aircraft_byFlights.getTimesUsed()+"");
		    
		    // The most-flown model is the first entry of the model list, and its code, full name
		    // and total hours are shown directly.
		    mostFlownAcModel_codeTv.setText(mostFlown_acModel.getCode());
		    mostFlownAcModel_modelNameTv.setText(mostFlown_acModel.getFullName());
		    mostFlownAcModel_flightTimeTv.setText(Converter.eventLengthToLabel(mostFlown_acModel.getTotalHours()));
		    
		    // Sums the flights of every aircraft of the most-flown model. For example, two
		    // aircraft of that model with 12 and 5 flights give 17.
		    int totalFlightsAcModel = 0;
		    for(Aircraft aircraft : aircraftList_byDate){
		    	// Both ids are compared as primitive long values, so the comparison is by number
		    	// and not by Long object identity.
		    	if(aircraft.getModelIdLong() == mostFlown_acModel.getId().longValue()) totalFlightsAcModel += aircraft.getTimesUsed();
		    }
		    mostFlownAcModel_flightsTv.setText(totalFlightsAcModel+"");	    
		}
	}

	public void setParentActivity(HangarActivity hangarActivity) {
		this.parentActivity = hangarActivity;
	}
	
	public boolean exists(){
		// Becomes true after the first onCreateView and is never reset here.
		return fragmentGenerated;
	}
}
