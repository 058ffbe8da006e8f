/*
 * A preference dialog that lets the pilot choose a home base airport by searching. Typing three or
 * more characters into the auto-complete field runs an airport search and fills the dropdown;
 * shorter text empties the list and clears the chosen airport. Picking a result looks the airport
 * up by the four-character code at the start of the result text, shows its details in a panel and
 * hides the keyboard. The choice lives in homeBaseAirport, which the positive button stores as the
 * pilot base, null included.
 */
package com.priveno.flightlogbooklite.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;

public class SettingsHomeBaseDialog extends DialogPreference {
	
	private AutoCompleteTextView baseTextSearch;
	private View airportPanel;
	private TextView airportCode;
	private TextView airportName;
	private TextView airportCityCountry;
	private ArrayAdapter<String> searchAdapter;
	/**
	 * The current choice: loaded from the stored base on bind, replaced on each pick, and reset to
	 * null whenever the search text drops below three characters.
	 */
	private Airport homeBaseAirport;
	private Context context;
	
	/**
	 * Contructor
	 */
	public SettingsHomeBaseDialog(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		setDialogLayoutResource(R.layout.dialog_settings_homebase);
	}
	
	@Override
	protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			/**
			 * When the OK button is clicked
			 */
			public void onClick(final DialogInterface dialog, final int which) {
				// Update the home base
				PersonalInfoSettings.getInstance().setPilotBase(homeBaseAirport);
				
				Toast.makeText(context, context.getResources().getString(R.string.message_pilotHomeBase_updated),
						Toast.LENGTH_SHORT).show();
			}
		});
		
		builder.setNegativeButton(android.R.string.no, null);
		
		super.onPrepareDialogBuilder(builder);
	}
	
	/**
	 * When the dialog box view is bound
	 */
	@Override
	public void onBindDialogView(final View view) {
		// Load the search text field and the airport panel
		baseTextSearch = (AutoCompleteTextView) view.findViewById(R.id.dialog_settings_homeBase_textField);
		airportPanel = (View) view.findViewById(R.id.dialog_settings_homeBase_airportPanel);
		airportCode = (TextView) view.findViewById(R.id.dialog_settings_homeBase_airportCode);
		airportName = (TextView) view.findViewById(R.id.dialog_settings_homeBase_airportName);
		airportCityCountry = (TextView) view.findViewById(R.id.dialog_settings_homeBase_airportCityCountry);
		
		// Init a new list adapter to display the results
		searchAdapter = new ArrayAdapter<String>(this.getContext(), android.R.layout.simple_dropdown_item_1line,
				new java.util.ArrayList<String>()) {
			@Override
			public View getView(final int position, final View convertView, final ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view.findViewById(android.R.id.text1);
				// Each dropdown row gets black text, whatever colour the one-line item layout
				// would otherwise use.
				textView.setTextColor(Color.BLACK);
				return view;
			}
		};
		baseTextSearch.setAdapter(searchAdapter);
		
		// Add an event listener to handle the search
		baseTextSearch.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(final CharSequence text, final int start, final int count,
					final int after) {
			}
			
			// Three characters is the threshold: with "EGL" the search runs, while deleting back
			// to "EG" empties the list and also forgets any airport already chosen, hiding the
			// panel.
			public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
				// Only search if the user types at least 3 characters
				if (text.length() > 2) {
					searchBalance(text.toString());
				} else {
					refreshList();
				}
			}
			
			public void afterTextChanged(final Editable text) {
			}
		});
		
		baseTextSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapter, final View v, final int position, final long id) {
				String airportResult = (String) adapter.getItemAtPosition(position);
				// Relies on each result string starting with the airport's four-character ICAO
				// code; that prefix is looked up again to get the full Airport.
				String icao = airportResult.substring(0, 4);
				homeBaseAirport = AirportsServiceImpl.getInstance().getByIcao(icao);
				setAirport(homeBaseAirport);
				
				// Closes the on-screen keyboard once a result has been picked.
				InputMethodManager imm = (InputMethodManager) ApplicationContext.get().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(baseTextSearch.getWindowToken(), 0);
			}
		});
		
		// Load the current home base
		setAirport(PersonalInfoSettings.getInstance().getPilotBase());
		
		// Call super
		super.onBindDialogView(view);
	}
	
	/**
	 * Load an airport
	 */
	private void setAirport(final Airport airport) {
		// The selection is updated first, so a call with null both hides the panel and makes the
		// OK button store no base.
		this.homeBaseAirport = airport;
		
		// Display the basic info elements
		if (airport == null) {
			airportPanel.setVisibility(View.GONE);
		} else {
			// Add the airport details
			if (AppearanceSettings.getInstance().getAirportCode().equals("icao")) {
				// The ICAO code is shown only when the appearance setting equals "icao" exactly.
				airportCode.setText(airport.getIcao());
			} else {
				// For any other setting the IATA code is preferred, and the ICAO code is shown
				// when the airport has no IATA code.
				if (airport.getIata() != null) {
					airportCode.setText(airport.getIata());
				} else {
					airportCode.setText(airport.getIcao());
				}
			}
			
			airportName.setText(airport.getName());
			// City and country are joined as "City, Country"; a null part appears as the text
			// "null".
			airportCityCountry.setText(airport.getCity() + ", " + airport.getCountry());
			airportPanel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reset the search list
	 */
	private void refreshList() {
		// Empties the dropdown and drops the current selection; called whenever the search text is
		// shorter than three characters.
		String[] emptyResult = {};
		searchAdapter.clear();
		searchAdapter.addAll(emptyResult);
		
		setAirport(null);
	}
	
	/**
	 * Search airports
	 * 
	 * @param request
	 */
	private void searchBalance(final String request) {
		// Build the search query
		String query = request.replaceAll("\\s", "%");
		
		// Perform the search
		String[] searchResult = AirportsServiceImpl.getInstance().search(query);
		
		// The search receives the text with each whitespace character turned into %, so "new york"
		// is sent as "new%york"; its results then replace the whole dropdown list.
		searchAdapter.clear();
		searchAdapter.addAll(searchResult);
	}
}
