/*
 * A preference dialog for editing the pilot's airline. When the dialog view is bound, the text
 * field is filled from PersonalInfoSettings. Confirming writes the field back, storing null for
 * empty input, and shows a confirmation toast. Cancelling closes the dialog without saving.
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

public class SettingsAirlineDialog extends DialogPreference {
    /**
     * Kept from the constructor so the confirmation toast and its string can be built when the
     * button is pressed.
     */
    private Context context;
    /**
     * Assigned in onBindDialogView; the positive-button handler reads it, so it depends on the
     * view having been bound first.
     */
    private EditText airlineTextField;

    public SettingsAirlineDialog(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setDialogLayoutResource(R.layout.dialog_settings_airline);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The button listeners are added before super.onPrepareDialogBuilder is called; the edit
        // is saved only in this positive-button handler.
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Read user input
                String input = airlineTextField.getText().toString();
                // An empty field clears the stored airline: null is stored rather than "", so a
                // later bind leaves the field blank.
                if (input == null || input.isEmpty()) {
                    // If the editText was empty, store null instead
                    input = null;
                }
                // Store the new value
                PersonalInfoSettings.getInstance().setPilotAirline(input);
                // Notify the user
                Toast.makeText(context, context.getResources().getString(R.string.message_pilotAirline_updated), Toast.LENGTH_SHORT).show();
            }
        });
        // A null listener means "no" just closes the dialog and leaves the stored airline
        // unchanged.
        builder.setNegativeButton(android.R.string.no, null);

        super.onPrepareDialogBuilder(builder);
    }

    @Override
    public void onBindDialogView(View view) {
        // The field is looked up again each time the dialog view is bound, so it always refers to
        // the current dialog's view.
        airlineTextField = (EditText)view.findViewById(R.id.dialog_settings_airline_textField);
        String storedPilotAirline = PersonalInfoSettings.getInstance().getPilotAirline();
        // Only a non-empty stored airline is copied into the field; otherwise whatever the layout
        // defines stays.
        if (storedPilotAirline != null && !storedPilotAirline.isEmpty()) {
            airlineTextField.setText(storedPilotAirline);
        }
        super.onBindDialogView(view);
    }
}
