/*
 * Last wizard step, holding only the print button. A press hands control back to the hosting
 * wizard activity through endOfWizard, which collects and acts on the earlier steps' choices.
 */
package com.priveno.flightlogbooklite.fragments.printLogbookWizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.PrintLogbookWizardActivity;

public class PrintLogbookFinalFragment extends Fragment{
	
	private PrintLogbookWizardActivity parentActivity;
	
	public PrintLogbookFinalFragment(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_printlogbookwizard_final,container,false);
		// The host is captured once here; it must be a PrintLogbookWizardActivity or this cast
		// fails.
		parentActivity = (PrintLogbookWizardActivity) getActivity(); 
		
		view.findViewById(R.id.printlogbookWizard_printBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				parentActivity.endOfWizard();		
			}
		});
		
		return view;
	}
	

}
