/*
 * Wizard step that lets the user pick one of six logbook output formats from a number picker that
 * shows text labels instead of numbers. The wizard activity reads the choice as an index through
 * getLogbookFormat, and the next button moves to page 3.
 */
package com.priveno.flightlogbooklite.fragments.printLogbookWizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.PrintLogbookWizardActivity;

public class PrintLogbookFormatFragment extends Fragment{
	
	private NumberPicker formatPicker;
	
	public PrintLogbookFormatFragment(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_printlogbookwizard_format,container,false);
		
		formatPicker = (NumberPicker) view.findViewById(R.id.printlogbookWizard_formatPicker);
		
		view.findViewById(R.id.printlogbookWizard_format_nextBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((PrintLogbookWizardActivity)getActivity()).setPage(3);				
			}
		});
		
		// The index of each label is the value returned to the activity, so reordering this array
		// changes which format an index means.
		String[] values = {"Jeppesen Printable Format", "Jeppesen Listed Format", "Jeppesen Compressed", "Jeppesen A4", "Flight Logbook Pocket", "Simple Excel Format"};
		formatPicker.setMinValue(0);
		// The 0–5 range must match the array's six entries; setDisplayedValues needs at least max
		// − min + 1 labels.
		formatPicker.setMaxValue(5);
		formatPicker.setDisplayedValues(values);
		
		
		return view;
	}
	
	/**
	 * Returns the selected index, for example 3 when the fourth label is shown.
	 */
	public int  getLogbookFormat(){
		return formatPicker.getValue();
	}
	

}
