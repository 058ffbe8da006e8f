/*
 * A compact compound row view for a simulator session showing only its type and length. The
 * constructor inflates the small body layout into this LinearLayout and caches both labels for the
 * setters to fill.
 */
package com.priveno.flightlogbooklite.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;

public class SimStripeSmall extends LinearLayout {
	
	private TextView type;
	private TextView length;
	
	public SimStripeSmall(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The body is attached to this view during inflation, which the lookups below need to find
		// the labels.
		inflater.inflate(R.layout.component_simstripe_small_body, this, true);
		
		type = (TextView) this.findViewById(R.id.simStripe_type);
		length = (TextView) this.findViewById(R.id.simStripe_length);
	}
	
	public void setType(final String type) {
		this.type.setText(type);
	}
	
	public void setLength(final String length) {
		this.length.setText(length);
	}
}
