/*
 * Draws the ranked airport rows of a top-ten list: rank, airport codes, total uses, city and name.
 * A tap opens the airport's details screen. The code layout follows the same IATA/ICAO preference
 * rules as the full airports list.
 */
package com.priveno.flightlogbooklite.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.AirportDetailsActivity;
import com.priveno.flightlogbooklite.entities.UsedAirport;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;

import java.util.List;

public class AirportsTopTenListAdapter extends ArrayAdapter<UsedAirport> {

	private Context context;
	private List<UsedAirport> items;

	public AirportsTopTenListAdapter(Context context, List<UsedAirport> items) {
		super(context, R.layout.listitem_toptenairport, items);
		this.context = context;
		this.items = items;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final UsedAirport airport = items.get(position);
        View rowView = inflater.inflate(R.layout.listitem_toptenairport, parent, false);

        ((TextView) rowView.findViewById(R.id.topTenListItem_position)).setText("" + (position + 1));

        // In IATA mode, when there is no IATA code, only the first slot is set to the ICAO code
        // and the second slot stays as inflated.
        if(AppearanceSettings.getInstance().getAirportCode().equals("iata")) {
	        if (airport.getIata() != null) {
				((TextView) rowView.findViewById(R.id.topTenListItem_firstCode)).setText(airport.getIata());
				if (airport.getIcao().substring(0,2).compareTo("XX") == 0) {
					((TextView) rowView.findViewById(R.id.topTenListItem_secondCode)).setText("");
				}
				else {
					((TextView) rowView.findViewById(R.id.topTenListItem_secondCode)).setText("/" + airport.getIcao());
				}
			}
	        else {
				((TextView) rowView.findViewById(R.id.topTenListItem_firstCode)).setText(airport.getIcao());
	        }
        }
        else {
			// An ICAO code beginning with XX puts the IATA code alone in the first slot. Otherwise
			// the ICAO code leads, and the IATA code follows only when present.
			if (airport.getIcao().substring(0,2).compareTo("XX") == 0) {
				((TextView) rowView.findViewById(R.id.topTenListItem_firstCode)).setText(airport.getIata());
				((TextView) rowView.findViewById(R.id.topTenListItem_secondCode)).setText("");
			}
			else {
				((TextView) rowView.findViewById(R.id.topTenListItem_firstCode)).setText(airport.getIcao());
				if (airport.getIata() != null) {
					((TextView) rowView.findViewById(R.id.topTenListItem_secondCode)).setText("/" + airport.getIata());
				}
			}
        }

		// An airport flagged as past undefined use with no counted departures or arrivals shows
		// "-" instead of 0.
		if(airport.isPastUndefinedUse() && airport.getDepartures() == 0 && airport.getArrivals() == 0) {
			((TextView) rowView.findViewById(R.id.topTenListItem_totalUse)).setText("-");
		}
		else {
			// The total is departures plus arrivals; for example, 3 departures and 4 arrivals show
			// 7.
			int totalUse = airport.getDepartures() + airport.getArrivals();
			((TextView) rowView.findViewById(R.id.topTenListItem_totalUse)).setText("" + totalUse);
		}

        ((TextView) rowView.findViewById(R.id.topTenListItem_cityName)).setText(airport.getCity() + ", " + airport.getName());

        // Opens the details screen, passing the ICAO code as the AIRPORT_ICAO extra.
        rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AirportDetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("AIRPORT_ICAO", airport.getIcao());
				context.startActivity(intent);
			}
		});
        
        return rowView;
	}
    
}
