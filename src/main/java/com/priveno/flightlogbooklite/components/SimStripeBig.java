/*
 * A compound row view for a simulator session that shows its type, comments and total time. The
 * constructor inflates its body layout into this LinearLayout and caches the three text views,
 * which the setters then fill with text the caller has already formatted.
 */
package com.priveno.flightlogbooklite.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;

public class SimStripeBig extends LinearLayout {
	
	private TextView type;
	private TextView comment;
	private TextView length;
	
	public SimStripeBig(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true adds the body as children of this view, so the
		// findViewById calls below can reach the labels.
		inflater.inflate(R.layout.component_simstripe_big_body, this, true);
		
		type = (TextView) this.findViewById(R.id.simStripe_type);
		comment = (TextView) this.findViewById(R.id.simStripe_comments);
		length = (TextView) this.findViewById(R.id.simStripe_totalTime);
	}
	
	public void setType(final String type) {
		this.type.setText(type);
	}
	
	public void setComment(final String comment) {
		this.comment.setText(comment);
	}
	
	public void setLength(final String length) {
		this.length.setText(length);
	}
}
