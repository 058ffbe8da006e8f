/*
 * A preference dialog for editing the pilot's full name. On bind it pre-fills the text field from
 * PersonalInfoSettings. Pressing the positive button stores the text, or null when it is empty,
 * and shows a toast. The negative button closes the dialog without saving.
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

public class SettingsFullNameDialog extends DialogPreference {
    /**
     * Kept so the toast in the positive-button handler can use this context and its resources.
     */
    private Context context;
    /**
     * Bound in onBindDialogView, which must run before the positive button can read the typed
     * name.
     */
    private EditText nameTextField;

    public SettingsFullNameDialog(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setDialogLayoutResource(R.layout.dialog_settings_fullname);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The name is saved as typed, without trimming, so leading or trailing spaces are stored
        // too.
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Read user input
                String input = nameTextField.getText().toString();
                // An empty field is stored as null; a field containing only spaces is not empty
                // and is stored as is.
                if (input == null || input.isEmpty()) {
                    // If the editText was empty, store null instead
                    input = null;
                }
                // Store the new value
                PersonalInfoSettings.getInstance().setPilotFullName(input);
                // Notify the user
                Toast.makeText(context, context.getResources().getString(R.string.message_pilotFullName_updated), Toast.LENGTH_SHORT).show();
            }
        });
        // A null listener on "no" closes the dialog without changing the stored name.
        builder.setNegativeButton(android.R.string.no, null);

        super.onPrepareDialogBuilder(builder);
    }

    @Override
    public void onBindDialogView(View view) {
        // Looked up again on every bind, so the field belongs to the dialog that is currently
        // open.
        nameTextField = (EditText)view.findViewById(R.id.dialog_settings_fullName_textField);
        String storedFullName = PersonalInfoSettings.getInstance().getPilotFullName();
        // The stored name is copied into the field only when it is non-null and non-empty.
        if (storedFullName != null && !storedFullName.isEmpty()) {
            nameTextField.setText(storedFullName);
        }
        super.onBindDialogView(view);
    }
}
