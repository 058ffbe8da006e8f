/*
 * One step of the print-logbook wizard, offering three checkboxes for the cover, pilot information
 * and single-pilot time. Its next button asks the hosting wizard activity to move to page 4. The
 * activity reads the choices back through the three getters, which are only usable after
 * onCreateView has found the checkboxes.
 */
package com.priveno.flightlogbooklite.fragments.printLogbookWizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.PrintLogbookWizardActivity;

public class PrintLogbookCustomFragment extends Fragment{
	
	private CheckBox addCoverCheckBox, includePilotInfoCheckBox, displaySinglePilotTimeCheckBox;
	
	public PrintLogbookCustomFragment(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_printlogbookwizard_custom,container,false);
		
		addCoverCheckBox = (CheckBox) view.findViewById(R.id.printlogbookWizard_custom_addCover);
		includePilotInfoCheckBox = (CheckBox) view.findViewById(R.id.printlogbookWizard_custom_includePilotInfo);
		displaySinglePilotTimeCheckBox = (CheckBox) view.findViewById(R.id.printlogbookWizard_custom_singlePilotTime);
		
		// Casts the host to PrintLogbookWizardActivity, so this fragment only works inside that
		// activity.
		view.findViewById(R.id.printlogbookWizard_custom_nextBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((PrintLogbookWizardActivity)getActivity()).setPage(4);				
			}
		});
				
		return view;
	}
	
	/**
	 * Each getter reports the live checkbox state at the moment it is called, not a saved copy.
	 */
	public boolean displayLogbookCover(){
		return addCoverCheckBox.isChecked();
	}
	
	public boolean displayPilotInfo(){
		return includePilotInfoCheckBox.isChecked();
	}
	
	public boolean displaySinglePilotTime(){
		return displaySinglePilotTimeCheckBox.isChecked();
	}

}
