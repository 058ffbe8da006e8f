/*
 * Wizard step that lets the user choose whether to restrict the printed logbook to a date range
 * and, if so, pick its start and end. A radio group shows the date pickers only for the
 * date-filter option, and the getters return the range only while that option is checked. Each end
 * date is kept both as a Calendar, which seeds its picker dialog, and as epoch milliseconds, which
 * the getters return and the labels display.
 */
package com.priveno.flightlogbooklite.fragments.printLogbookWizard;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.PrintLogbookWizardActivity;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.Calendar;

public class PrintLogbookDatesFragment extends Fragment{
	
	private RadioGroup dateFilterRadio;
	private View dateFilterContainer;
	private TextView dateOneTv, dateTwoTv;
	private CheckBox previousDates;
	private Calendar dateOneInstance, dateTwoInstance;
	private long dateOne, dateTwo;
	private DatePickerDialog dateOnePickerDialog, dateTwoPickerDialog;
	
	public PrintLogbookDatesFragment(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_printlogbookwizard_dates,container,false);
		
		dateFilterRadio = (RadioGroup) view.findViewById(R.id.printlogbookWizard_dateFilter_radio);
		dateFilterContainer = view.findViewById(R.id.printlogbookWizard_dateFilter_container);
		dateOneTv = (TextView) view.findViewById(R.id.printlogbookWizard_dateFilter_startDate);
		dateTwoTv = (TextView) view.findViewById(R.id.printlogbookWizard_dateFilter_endDate);
		previousDates = (CheckBox) view.findViewById(R.id.printlogbookWizard_dateFilter_previousDateCheckbox);
		
		// The labels only display dates; the separate start and end buttons open the pickers.
		dateOneTv.setClickable(false);
		dateTwoTv.setClickable(false);
				
		dateFilterRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any radio choice other than the date filter hides the range controls.
				switch(checkedId){
				
				case R.id.printlogbookWizard_dateFilter_dateFilter:
					dateFilterContainer.setVisibility(View.VISIBLE);
					break;
					
				default:
					dateFilterContainer.setVisibility(View.GONE);
					break;
				}
				
			}
		});
		
		// The start defaults to exactly one year before now, keeping the current time of day.
		dateOneInstance = Calendar.getInstance();
		dateOneInstance.setTimeInMillis(System.currentTimeMillis());
		dateOneInstance.add(Calendar.YEAR, -1);
		dateOne = dateOneInstance.getTimeInMillis();
		dateOneTv.setText(Converter.dateToUserPreferredFormat(dateOne));
		
		dateTwoInstance = Calendar.getInstance();
		dateTwoInstance.setTimeInMillis(System.currentTimeMillis());
		// The end defaults to the current moment.
		dateTwo = dateTwoInstance.getTimeInMillis();
		dateTwoTv.setText(Converter.dateToUserPreferredFormat(dateTwo));
		
		dateOnePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Sets the picked day at 00:00:00 in the calendar's time zone; the milliseconds
				// field left over from the earlier value is not cleared by this call. The month is
				// zero-based, as in Calendar.MONTH.
				dateOneInstance.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
				dateOne = dateOneInstance.getTimeInMillis();
				
				dateOneTv.setText(Converter.dateToUserPreferredFormat(dateOne));
			}
		}, dateOneInstance.get(Calendar.YEAR), dateOneInstance.get(Calendar.MONTH), dateOneInstance.get(Calendar.DAY_OF_MONTH));
		// Spinner mode without the calendar view is requested for both pickers.
		dateOnePickerDialog.getDatePicker().setSpinnersShown(true);
		dateOnePickerDialog.getDatePicker().setCalendarViewShown(false);
		
		dateTwoPickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				dateTwoInstance.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
				dateTwo = dateTwoInstance.getTimeInMillis();
				
				dateTwoTv.setText(Converter.dateToUserPreferredFormat(dateTwo));
			}
		}, dateTwoInstance.get(Calendar.YEAR), dateTwoInstance.get(Calendar.MONTH), dateTwoInstance.get(Calendar.DAY_OF_MONTH));
		dateTwoPickerDialog.getDatePicker().setSpinnersShown(true);
		dateTwoPickerDialog.getDatePicker().setCalendarViewShown(false);
		
		view.findViewById(R.id.printlogbookWizard_dateFilter_startDate_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is re-seeded from the last confirmed date before showing, so spinner
				// changes that were never confirmed do not carry over.
				dateOnePickerDialog.updateDate(dateOneInstance.get(Calendar.YEAR), dateOneInstance.get(Calendar.MONTH), dateOneInstance.get(Calendar.DAY_OF_MONTH));
				dateOnePickerDialog.show();
				
			}
		});
		
		view.findViewById(R.id.printlogbookWizard_dateFilter_endDate_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dateTwoPickerDialog.updateDate(dateTwoInstance.get(Calendar.YEAR), dateTwoInstance.get(Calendar.MONTH), dateTwoInstance.get(Calendar.DAY_OF_MONTH));
				dateTwoPickerDialog.show();				
			}
		});
		
		// Moves the wizard on to page 2.
		view.findViewById(R.id.printlogbookWizard_dates_nextBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((PrintLogbookWizardActivity)getActivity()).setPage(2);				
			}
		});
		
		return view;
	}
	
	/**
	 * Returns null rather than a date when the date-filter option is not checked, so callers can
	 * tell "no filter" from a real value; the value is boxed from the long field.
	 */
	public Long getDateOne(){
		if(dateFilterRadio.getCheckedRadioButtonId() == R.id.printlogbookWizard_dateFilter_dateFilter)
			return dateOne;
		else return null;
	}
	
	public Long getDateTwo(){
		if(dateFilterRadio.getCheckedRadioButtonId() == R.id.printlogbookWizard_dateFilter_dateFilter)
			return dateTwo;
		else return null;
	}
	
	/**
	 * Read independently of the radio choice, so it can be true even when no range is active.
	 */
	public boolean includePreviousDates(){
		return previousDates.isChecked();	
	}

}
