/*
 * Shows each logged airport as a list row with its codes, city and name, its last-use date, its
 * departure and arrival counts and a country header. It also lets the user tap a row to open the
 * airport's details or long-press it to edit the airport. getView builds each row from the backing
 * list and looks at the row before it to decide whether to show the country header. A long press
 * first asks for confirmation and then opens showUpdatePanel. That panel validates the new name,
 * writes the changed airport through the airports service and asks the owning activity to refresh
 * its content.
 */
package com.priveno.flightlogbooklite.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.AirportDetailsActivity;
import com.priveno.flightlogbooklite.activities.AirportsStatisticsActivity;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.services.UsedAirportsService;
import com.priveno.flightlogbooklite.services.UsedAirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.List;

public class AirportsStatisticsListAdapter extends ArrayAdapter<UsedAirport> {

	/**
	 * Held as the concrete activity type rather than a plain Context, so the edit dialog can call
	 * refreshContent on it after a save attempt.
	 */
	private AirportsStatisticsActivity context;
	/**
	 * The same list passed to ArrayAdapter; getView reads it by position (including the previous
	 * row for the country check) and getData returns it as is.
	 */
	private List<UsedAirport> items;

	public AirportsStatisticsListAdapter(AirportsStatisticsActivity context, List<UsedAirport> items) {
		super(context, R.layout.listitem_airport, items);
		this.context = context;
		this.items = items;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row, so every visibility and listener set below starts from
		// the layout's inflated state.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final UsedAirport airport = items.get(position);
        View rowView = inflater.inflate(R.layout.listitem_airport, parent, false);

        // In IATA mode the IATA code leads and the ICAO code follows after a slash. An ICAO code
        // beginning with XX is left out, and an airport with no IATA code shows its ICAO code
        // alone.
        if(AppearanceSettings.getInstance().getAirportCode().equals("iata")) {
	        if (airport.getIata() != null) {
				((TextView) rowView.findViewById(R.id.airportsList_firstCode)).setText(airport.getIata());
				if (airport.getIcao().substring(0, 2).compareTo("XX") == 0) {
					((TextView) rowView.findViewById(R.id.airportsList_secondCode)).setText("");
				}
				else {
					((TextView) rowView.findViewById(R.id.airportsList_secondCode)).setText("/ " + airport.getIcao());
				}
			}
	        else {
				((TextView) rowView.findViewById(R.id.airportsList_firstCode)).setText(airport.getIcao());
				((TextView) rowView.findViewById(R.id.airportsList_secondCode)).setText("");
	        }
        }
        else {
			// In the other mode the ICAO code leads and the IATA code follows after a slash. When
			// the ICAO code begins with XX, the IATA code alone goes in the first slot instead.
			if (airport.getIcao().substring(0, 2).compareTo("XX") == 0) {
				((TextView) rowView.findViewById(R.id.airportsList_firstCode)).setText(airport.getIata());
				((TextView) rowView.findViewById(R.id.airportsList_secondCode)).setText("");
			}
			else {
				if (airport.getIata() != null) {
					((TextView) rowView.findViewById(R.id.airportsList_firstCode)).setText(airport.getIcao());
					((TextView) rowView.findViewById(R.id.airportsList_secondCode)).setText("/ " + airport.getIata());
				}
				else {
					((TextView) rowView.findViewById(R.id.airportsList_firstCode)).setText(airport.getIcao());
					((TextView) rowView.findViewById(R.id.airportsList_secondCode)).setText("");
				}
			}
        }

        ((TextView) rowView.findViewById(R.id.airportsList_cityName)).setText(airport.getCity() + ", " + airport.getName());

		// Only an airport flagged as past undefined use that also has zero departures and zero
		// arrivals gets the label and a hidden counter block. Once either count is above zero, the
		// normal branch runs even with the flag set.
		if(airport.isPastUndefinedUse() && airport.getDepartures() == 0 && airport.getArrivals() == 0) {
			((TextView) rowView.findViewById(R.id.airportsList_lastFlight)).setText(context.getString(R.string.label_airportsStatistics_undefinedUse));
			rowView.findViewById(R.id.airportsList_departuresArrivalsContainer).setVisibility(View.GONE);
		}
		else {
			// A null last-used date is shown as the unknown string rather than being formatted.
			if (airport.getLastUsed() == null) {
				((TextView) rowView.findViewById(R.id.airportsList_lastFlight)).setText(context.getString(R.string.unknown));
			}
			else {
				((TextView) rowView.findViewById(R.id.airportsList_lastFlight)).setText(Converter.dateToUserPreferredFormat(airport.getLastUsed()));
			}
			// Visibility is set in both branches, so the counter block's state never depends on
			// the inflated default.
			rowView.findViewById(R.id.airportsList_departuresArrivalsContainer).setVisibility(View.VISIBLE);

			((TextView) rowView.findViewById(R.id.airportsList_departures)).setText("" + airport.getDepartures());
			((TextView) rowView.findViewById(R.id.airportsList_arrivals)).setText("" + airport.getArrivals());
		}

        // The header appears on row 0 and wherever the country differs from the previous row's
        // country, so it groups correctly only if items are ordered by country. Example: countries
        // A, A, B give headers on rows 0 and 2 only.
        boolean showCountry = true;
        if (position > 0) {
        	if (items.get(position - 1).getCountry().equals(airport.getCountry()) == true) {
        		showCountry = false;
        	}
        }
        if (showCountry == true) {
        	TextView tv = (TextView) rowView.findViewById(R.id.airportsList_country);
        	tv.setVisibility(View.VISIBLE);
        	tv.setText(airport.getCountry());
        }

		// Built once per row and captured by the long-click listener below. It shows "ICAO/IATA",
		// or the ICAO code alone when there is no IATA code.
		final String message;
		if (airport.getIata() != null) {
			message = airport.getIcao() + "/" + airport.getIata() + "\n" + context.getString(R.string.message_airport_editInfo);
		}
		else {
			message = airport.getIcao() +"\n" + context.getString(R.string.message_airport_editInfo);
		}

		// A tap opens the details screen, passing the airport's ICAO code as the AIRPORT_ICAO
		// extra.
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AirportDetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("AIRPORT_ICAO", airport.getIcao());
				context.startActivity(intent);
			}
		});

		rowView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the row's click listener does not
				// also open the details screen.
				new AlertDialog.Builder(context).setTitle(R.string.label_airport_editInfo).setMessage(message).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showUpdatePanel(airport);
					}
				}).setNegativeButton(android.R.string.no, null).show();
				return true;
			}
		});

        return rowView;
	}

	/**
	 * Opens an edit dialog prefilled from the airport. Only the name and the past-undefined-use
	 * flag can be changed; the code, city, country and coordinates are shown as labels.
	 */
	private void showUpdatePanel(final UsedAirport airport) {
		View view = View.inflate(context, R.layout.modal_airport_info_edit, null);

		final EditText nameEt = ((EditText) view.findViewById(R.id.modalAirportInfoEdit_newName));
		final CheckBox pastUndefinedCheckBox = ((CheckBox) view.findViewById(R.id.modalAirportInfoEdit_pastUndefinedUse));
		pastUndefinedCheckBox.setChecked(airport.isPastUndefinedUse());
		if (airport.getIata() != null) {
			((TextView) view.findViewById(R.id.modalAirportInfoEdit_airportCode)).setText(airport.getIcao() + "/" + airport.getIata());
		}
		else {
			((TextView) view.findViewById(R.id.modalAirportInfoEdit_airportCode)).setText(airport.getIcao());
		}
		((TextView) view.findViewById(R.id.modalAirportInfoEdit_city)).setText(airport.getCity());
		((TextView) view.findViewById(R.id.modalAirportInfoEdit_country)).setText(airport.getCountry());
		((TextView) view.findViewById(R.id.modalAirportInfoEdit_geoCoordinates)).setText(TextFormatter.statisticsLatitudeLabelShort(airport) + ", " + TextFormatter.statisticsLongitudeLabelShort(airport));
		((TextView) view.findViewById(R.id.modalAirportInfoEdit_currentName)).setText(airport.getName());
		final View nameEmptyErrorMessage = view.findViewById(R.id.modalAirportInfoEdit_nameEmpty_errorMessage);
		nameEt.setText(airport.getName());
		// Any focus change on the name field, gained or lost, hides the error message again.
		nameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				nameEmptyErrorMessage.setVisibility(View.GONE);
			}
		});

		// The buttons are created with null listeners and replaced in onShow. getButton returns
		// them only after the dialog is shown, and a listener set this way replaces the builder's
		// automatic dismiss, so an invalid name keeps the dialog open.
		final AlertDialog editAirportDialog = new AlertDialog.Builder(context).setTitle(R.string.label_airport_editInfo).setView(view).setPositiveButton(R.string.btn_save, null).setNegativeButton(R.string.btn_cancel, null).create();
		editAirportDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				editAirportDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = nameEt.getText().toString();
						// A name is accepted only at 1 to 40 characters. For example, an empty or
						// 41-character name shows the error and saves nothing.
						if (name == null || name.isEmpty() == true || name.length() > 40) {
							nameEmptyErrorMessage.setVisibility(View.VISIBLE);
						} else {
							// The row's airport object is changed in place before update is
							// called, so it holds the new values whichever result follows.
							airport.setName(name);
							airport.setPastUndefinedUse(pastUndefinedCheckBox.isChecked());
							UsedAirportsService service = UsedAirportsServiceImpl.getInstance();
							boolean result = service.update(airport);
							// Both outcomes close the dialog; only the toast text differs.
							if (result == true) {
								Toast.makeText(ApplicationContext.get(), R.string.message_airport_update_success, Toast.LENGTH_LONG).show();
								editAirportDialog.cancel();
							}
							else {
								Toast.makeText(ApplicationContext.get(), R.string.message_airport_update_fail, Toast.LENGTH_LONG).show();
								editAirportDialog.cancel();
							}
							// Runs after success and after failure alike, so the activity reloads
							// its content in both cases.
							context.refreshContent();
						}
					}
				});
				editAirportDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editAirportDialog.cancel();
					}

				});
			}
		});

		editAirportDialog.show();
	}

	/**
	 * Returns the backing list itself, not a copy.
	 */
	public List<UsedAirport> getData() {
		return items;
	}
    
}
