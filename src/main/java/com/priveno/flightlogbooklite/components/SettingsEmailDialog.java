/*
 * A preference dialog for editing the pilot's email address. It fills its text field from
 * PersonalInfoSettings when the view is bound. On confirm it stores the field's text, or null if
 * the field is empty, and shows a toast. The negative button just closes the dialog.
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

public class SettingsEmailDialog extends DialogPreference {
    /**
     * Saved from the constructor so the positive-button handler can build the toast and load its
     * message string.
     */
    private Context context;
    /**
     * Set during onBindDialogView; the confirm handler reads it when the positive button is
     * pressed.
     */
    private EditText emailTextField;

    public SettingsEmailDialog(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setDialogLayoutResource(R.layout.dialog_settings_email);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The input is stored exactly as typed; no email format check is done here before saving.
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Read user input
                String input = emailTextField.getText().toString();
                // An empty field is stored as null, which clears the saved email instead of saving
                // an empty string.
                if (input == null || input.isEmpty()) {
                    // If the editText was empty, store null instead
                    input = null;
                }
                // Store the new value
                PersonalInfoSettings.getInstance().setPilotEmail(input);
                // Notify the user
                Toast.makeText(context, context.getResources().getString(R.string.message_pilotEmail_updated), Toast.LENGTH_SHORT).show();
            }
        });
        // "No" has no listener, so it only closes the dialog and the previous email stays stored.
        builder.setNegativeButton(android.R.string.no, null);

        super.onPrepareDialogBuilder(builder);
    }

    @Override
    public void onBindDialogView(View view) {
        // The field is looked up again on every bind, because each time the dialog opens it gets a
        // new view.
        emailTextField = (EditText)view.findViewById(R.id.dialog_settings_email_textField);
        String storedPilotEmail = PersonalInfoSettings.getInstance().getPilotEmail();
        // A null or empty stored email leaves the field as the layout defines it.
        if (storedPilotEmail != null && !storedPilotEmail.isEmpty()) {
            emailTextField.setText(storedPilotEmail);
        }
        super.onBindDialogView(view);
    }
}
