/*
 * A small panel that shows one selected airport as two text rows (codes on top, city and name
 * below) with a cancel button. setAirport fills and shows it, or hides it when given null.
 * Pressing cancel hides the panel and then tells the optional WelcomeWizardPilotInfoFragment that
 * the airport was removed.
 */
package com.priveno.flightlogbooklite.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.fragments.welcomeWizard.WelcomeWizardPilotInfoFragment;

public class AirportPanelSmall extends LinearLayout {
    private TextView upperRow;
    private TextView lowerRow;

    /**
     * Optional listener for the cancel button; it is only ever assigned through
     * setCallingFragment.
     */
    private WelcomeWizardPilotInfoFragment callingFragment;

    public AirportPanelSmall(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the XML layout for this view
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_airport_panel_small, this, true);

        upperRow = (TextView)findViewById(R.id.airportPanelSmall_upperRow);
        lowerRow = (TextView)findViewById(R.id.airportPanelSmall_lowerRow);

        findViewById(R.id.airportPanelSmall_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is hidden before the fragment is notified, so it disappears even if
                // the notification throws.
                AirportPanelSmall.this.setVisibility(View.GONE);
                try {
                    // Notify the calling fragment about the removal, since the calling fragment can be null
                    callingFragment.notifyAirportRemoval();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * A null airport hides the panel instead of clearing the text, so the old text stays in the
     * rows but is not visible.
     */
    public void setAirport(Airport airport) {
        if (airport != null) {
            String upperRowText;
            // With both codes present the upper row reads "IATA / ICAO". Without an IATA code,
            // only the ICAO code is shown, with no separator.
            if (airport.getIata() != null) {
                upperRowText = airport.getIata() + " / " + airport.getIcao();
            } else {
                upperRowText = airport.getIcao();
            }

            upperRow.setText(upperRowText);
            // The lower row is always "city, name"; a null city or name is printed as the text
            // "null", because string concatenation does that.
            lowerRow.setText(airport.getCity() + ", " + airport.getName());

            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setCallingFragment(WelcomeWizardPilotInfoFragment callingFragment) {
        this.callingFragment = callingFragment;
    }
}
