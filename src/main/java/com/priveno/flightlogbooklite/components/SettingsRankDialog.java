/*
 * A preference dialog that edits the pilot rank stored in PersonalInfoSettings. Binding the dialog
 * view loads the stored rank into the text field. The positive button saves the field, storing
 * null when it is empty, and shows a toast, while the negative button closes without saving.
 */
package com.priveno.flightlogbooklite.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;

public class SettingsRankDialog extends DialogPreference {
	/**
	 * Assigned when the dialog view is bound and read when OK is pressed, so binding must come
	 * first.
	 */
	private EditText rankTextField;
	private Context context;
	
	public SettingsRankDialog(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setDialogLayoutResource(R.layout.dialog_settings_rank);
	}
	
	@Override
	protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			/**
			 * When the OK button is clicked
			 */
			public void onClick(final DialogInterface dialog, final int which) {
				// Get the rank value
				String rankValue = rankTextField.getText().toString();
				// An empty rank is saved as null, matching how the bind step treats null and empty
				// alike.
				if (rankValue == null || rankValue.isEmpty()) {
					rankValue = null;
				}
				
				// Update the pilot rank
				PersonalInfoSettings.getInstance().setPilotRank(rankValue);
				
				Toast.makeText(context, context.getResources().getString(R.string.message_pilotRank_updated),
						Toast.LENGTH_SHORT).show();
			}
		});
		
		// Cancelling with a null listener only closes the dialog; the stored rank is untouched.
		builder.setNegativeButton(android.R.string.no, null);
		
		super.onPrepareDialogBuilder(builder);
	}
	
	/**
	 * When the dialog box view is bound
	 */
	@Override
	public void onBindDialogView(final View view) {
		// Find the text field and load the pilot rank
		rankTextField = (EditText) view.findViewById(R.id.dialog_settings_rank_textField);
		String pilotRank = PersonalInfoSettings.getInstance().getPilotRank();
		// With no stored rank the field is left as the layout defines it.
		if (pilotRank != null && !pilotRank.isEmpty()) {
			rankTextField.setText(pilotRank);
		}
		
		// Call super
		super.onBindDialogView(view);
	}
}
