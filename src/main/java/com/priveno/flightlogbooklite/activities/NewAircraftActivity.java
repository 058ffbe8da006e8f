/*
 * Shows a form that adds one aircraft to an existing aircraft model chosen from a picker. onCreate
 * loads the models once and fills the picker with labels built from each full name and code. It
 * keeps the list so that the picker's index maps straight back to a model. The save button runs
 * validateAndSave, which checks the registration and name, refuses a registration that already
 * exists, and resolves the selected model. It then creates the aircraft through the aircraft
 * service and closes the form.
 */
package com.priveno.flightlogbooklite.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;

import java.util.List;

/**
 * New aircraft activity implementation.
 */
public class NewAircraftActivity extends AppCompatActivity
{
	private NumberPicker modelPicker;
	private EditText registrationEt;
	private EditText nameEt;
	private Button saveBtn;
	/**
	 * Same order as the picker labels, so picker value i selects acModels.get(i).
	 */
	private List<AcModel> acModels;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_aircraft);
		getSupportActionBar().setHomeButtonEnabled(true);
		// UI Components
		modelPicker = (NumberPicker) findViewById(R.id.newAircraft_modelPicker);
		registrationEt = (EditText) findViewById(R.id.newAircraft_aircraftRegistration);
		nameEt = (EditText) findViewById(R.id.newAircraft_aircraftName);
		saveBtn = (Button) findViewById(R.id.newAircraft_saveBtn);
		saveBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				validateAndSave();
			}
		});
		// Number picker
		acModels = AcModelsServiceImpl.getInstance().getAll();
		String[] values = new String[acModels.size()];
		for (int i = 0; i < acModels.size(); i++)
			values[i] = acModels.get(i).getFullName() + " (" + acModels.get(i).getCode() + ")";

		modelPicker.setMinValue(0);
		// With no models the max value and labels stay unset, so the picker offers only index 0;
		// validateAndSave handles that case through its empty-list check.
		if (values.length > 0)
		{
			modelPicker.setMaxValue(values.length - 1);
			modelPicker.setDisplayedValues(values);
		}
	}

	/**
	 * Validate all the entries that the user entered and save them to the database.
	 */
	private void validateAndSave()
	{
		// Check registration
		String registration = registrationEt.getText().toString();
		// The registration must be 1 to 10 characters, so an 11-character entry stops here.
		if (registration == null || registration.isEmpty() || registration.length() > 10)
		{
			Toast.makeText(NewAircraftActivity.this, R.string.message_registration_field_notValid, Toast.LENGTH_LONG).show();
			return;
		}
		// Check name
		String name = nameEt.getText().toString();
		if (name.length() > 40)
		{
			Toast.makeText(NewAircraftActivity.this, R.string.message_name_field_tooLong, Toast.LENGTH_LONG).show();
			return;
		}
		// Check if already exists
		if (AircraftsServiceImpl.getInstance().getByRegistration(registration) != null)
		{
			Toast.makeText(NewAircraftActivity.this, R.string.message_registration_alreadyExists, Toast.LENGTH_LONG).show();
			return;
		}
		// Verify model is legit
		AcModel model = acModels.isEmpty() ? null : acModels.get(modelPicker.getValue());
		if (model == null || model.getId() == null)
		{
			Toast.makeText(NewAircraftActivity.this, R.string.message_aircraft_add_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		// Create
		Aircraft aircraft = new Aircraft();
		// The aircraft stores the model id in its string form.
		aircraft.setModelId("" + model.getId());
		aircraft.setRegistration(registration);
		aircraft.setName(name);
		AircraftsServiceImpl.getInstance().create(aircraft);

		Toast.makeText(NewAircraftActivity.this, R.string.message_aircraft_add_success, Toast.LENGTH_SHORT).show();

		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
