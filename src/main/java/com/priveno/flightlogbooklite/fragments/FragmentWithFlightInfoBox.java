/*
 * Base fragment that keeps a flight's departure and arrival airports, times and date and writes
 * them into a FlightInfoBox. registerFlightInfoBox stores the values. A subclass must assign
 * flightInfoBox and then call updateFlightInfoBoxContent, which picks the airport codes to show
 * and sets the date and duration.
 */
package com.priveno.flightlogbooklite.fragments;

import android.support.v4.app.Fragment;

import com.priveno.flightlogbooklite.components.FlightInfoBox;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;

public class FragmentWithFlightInfoBox extends Fragment {
    private Airport depApt;
    private Airport arrApt;
    private long depTime;
    private long arrTime;
    private long date;

    protected FlightInfoBox flightInfoBox;

    /**
     * Only stores the values; nothing is displayed until updateFlightInfoBoxContent runs.
     */
    public void registerFlightInfoBox(Airport dep, long depTime, Airport arr, long arrTime, long date) {
        depApt = dep;
        arrApt = arr;
        this.depTime = depTime;
        this.arrTime = arrTime;
        this.date = date;
    }

    protected void updateFlightInfoBoxContent() {
        // If either airport is null, neither code is written, but the date and duration below are
        // still set.
        if(depApt != null && arrApt != null) {
            // Only the "icao" preference takes the ICAO-first branch, where an ICAO starting with
            // "XX" is replaced by the IATA code. Every other value prefers IATA and falls back to
            // ICAO when IATA is null.
            if(AppearanceSettings.getInstance().getAirportCode().equals("icao")) {
                if (depApt.getIcao().substring(0, 2).compareTo("XX") == 0)
                    flightInfoBox.setDeparture(depApt.getIata(), depTime);
                else
                    flightInfoBox.setDeparture(depApt.getIcao(), depTime);

                if (arrApt.getIcao().substring(0, 2).compareTo("XX") == 0)
                    flightInfoBox.setArrival(arrApt.getIata(), arrTime);
                else
                    flightInfoBox.setArrival(arrApt.getIcao(), arrTime);
            }
            else {
                if (depApt.getIata() != null)
                    flightInfoBox.setDeparture(depApt.getIata(), depTime);
                else
                    flightInfoBox.setDeparture(depApt.getIcao(), depTime);

                if (arrApt.getIata() != null)
                    flightInfoBox.setArrival(arrApt.getIata(), arrTime);
                else
                    flightInfoBox.setArrival(arrApt.getIcao(), arrTime);
            }
        }

        flightInfoBox.setDateAndTime(date, NewTimeUtils.getDuration(depTime, arrTime));
    }
}
