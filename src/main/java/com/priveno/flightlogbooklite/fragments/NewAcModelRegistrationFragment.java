/*
 * Inflates a form for an aircraft's registration and name and returns their text exactly as typed,
 * with no trimming or checks. The getters use views bound in onCreateView, so they must not be
 * called before it.
 */
package com.priveno.flightlogbooklite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.priveno.flightlogbooklite.R;

public class NewAcModelRegistrationFragment extends Fragment {

	private EditText registrationEt;
	private EditText nameEt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_newacmodel_registration, container, false);

		registrationEt = view.findViewById(R.id.newAcModel_aircraftRegistration);
		nameEt = view.findViewById(R.id.newAcModel_aircraftName);

		return view;
	}

	public String getAircraftRegistration() {
		return registrationEt.getText().toString();
	}

	public String getAircraftName() {
		return nameEt.getText().toString();
	}
}
