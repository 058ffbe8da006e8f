/*
 * Opening page of the print-logbook wizard, with one button that moves the hosting activity to
 * page 1.
 */
package com.priveno.flightlogbooklite.fragments.printLogbookWizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.PrintLogbookWizardActivity;

public class PrintLogbookGeneralFragment extends Fragment {
	
	public PrintLogbookGeneralFragment(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_printlogbookwizard_general,container,false);
		
		// The host is cast to PrintLogbookWizardActivity on each click, so this fragment only
		// works inside that activity.
		view.findViewById(R.id.printlogbookWizard_getStartedBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((PrintLogbookWizardActivity)getActivity()).setPage(1);				
			}
		});
		
		return view;
	}

}
