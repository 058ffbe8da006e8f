/*
 * A preference dialog that edits the pilot's home address stored in PersonalInfoSettings. Binding
 * the dialog view fills the text field from the stored value. The positive button writes the field
 * back, storing null for an empty entry, and shows a short confirmation toast; the negative button
 * closes the dialog without saving.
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

public class SettingsHomeAddressDialog extends DialogPreference {
	/**
	 * Assigned in onBindDialogView and read by the positive-button listener, so it is only usable
	 * once the dialog view has been bound.
	 */
	private EditText addressTextField;
	private Context context;
	
	public SettingsHomeAddressDialog(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		setDialogLayoutResource(R.layout.dialog_settings_homeaddress);
	}
	
	@Override
	protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			/**
			 * When the OK button is clicked
			 */
			public void onClick(final DialogInterface dialog, final int which) {
				// Get the address value
				String addressValue = addressTextField.getText().toString();
				// An empty field is stored as null, so a cleared address and one that was never
				// set look the same to readers of the setting.
				if (addressValue == null || addressValue.isEmpty()) {
					addressValue = null;
				}
				
				// Update the home address
				PersonalInfoSettings.getInstance().setPilotHomeAddress(addressValue);
				
				Toast.makeText(context, context.getResources().getString(R.string.message_pilotHomeAddress_updated),
						Toast.LENGTH_SHORT).show();
			}
		});
		
		// With a null listener, cancelling just closes the dialog and the stored address keeps its
		// old value.
		builder.setNegativeButton(android.R.string.no, null);
		
		super.onPrepareDialogBuilder(builder);
	}
	
	/**
	 * When the dialog box view is bound
	 */
	@Override
	public void onBindDialogView(final View view) {
		// Get the text fields and set the home address value
		addressTextField = (EditText) view.findViewById(R.id.dialog_settings_homeAddress_textField);
		String addressValue = PersonalInfoSettings.getInstance().getPilotHomeAddress();
		// A null or empty stored value leaves the field at its layout default instead of writing
		// text into it.
		if (addressValue != null && !addressValue.isEmpty()) {
			addressTextField.setText(addressValue);
		}
		
		// Call super
		super.onBindDialogView(view);
	}
}
