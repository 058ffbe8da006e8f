/*
 * A preference dialog that edits the pilot licence stored in PersonalInfoSettings. Binding the
 * dialog view fills the text field from the stored value. The positive button saves the field,
 * turning an empty entry into null, and confirms with a toast, while the negative button closes
 * without saving.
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

public class SettingsLicenceDialog extends DialogPreference {
	/**
	 * Set in onBindDialogView; the positive-button listener depends on the view having been bound
	 * first.
	 */
	private EditText licenceTextField;
	private Context context;
	
	public SettingsLicenceDialog(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setDialogLayoutResource(R.layout.dialog_settings_licence);
	}
	
	@Override
	protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			/**
			 * When the OK button is clicked
			 */
			public void onClick(final DialogInterface dialog, final int which) {				
				// Update the pilot's licence
				String pilotLicence = licenceTextField.getText().toString();
				// Blank input becomes null, so the licence is cleared rather than stored as an
				// empty string.
				if (pilotLicence == null || pilotLicence.isEmpty()) {
					pilotLicence = null;
				}
				PersonalInfoSettings.getInstance().setPilotLicence(pilotLicence);
				
				Toast.makeText(context, context.getResources().getString(R.string.message_pilotLicence_updated),
						Toast.LENGTH_SHORT).show();
			}
		});
		
		// A null listener means cancelling only closes the dialog and leaves the stored licence as
		// it was.
		builder.setNegativeButton(android.R.string.no, null);
		
		super.onPrepareDialogBuilder(builder);
	}
	
	/**
	 * When the dialog box view is bound
	 */
	@Override
	public void onBindDialogView(final View view) {
		// Find the text field and load the pilot licence
		licenceTextField = (EditText) view.findViewById(R.id.dialog_settings_licence_textField);
		String pilotLicence = PersonalInfoSettings.getInstance().getPilotLicence();
		// Nothing is written into the field when no licence is stored, so the layout's default
		// text stays.
		if (pilotLicence != null && !pilotLicence.isEmpty()) {
			licenceTextField.setText(pilotLicence);
		}
		
		// Call super
		super.onBindDialogView(view);
	}
}
