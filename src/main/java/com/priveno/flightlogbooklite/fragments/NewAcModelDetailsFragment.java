/*
 * Inflates a form for an aircraft model and exposes what is currently entered: the full name and
 * the code as raw text, and whether the multi-engine option is checked. The getters read the views
 * live, so they work only after onCreateView has bound them.
 */
package com.priveno.flightlogbooklite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.priveno.flightlogbooklite.R;

public class NewAcModelDetailsFragment extends Fragment {

	private EditText modelFullNameEt;
	private EditText modelCodeEt;

	private RadioGroup modelType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_newacmodel_details, container, false);

		modelFullNameEt = view.findViewById(R.id.newAcModel_modelName);
		modelCodeEt = view.findViewById(R.id.newAcModel_modelCode);

		modelType = view.findViewById(R.id.newAcModel_modelType_radio);

		return view;
	}

	public String getModelFullName() {
		return modelFullNameEt.getText().toString();
	}

	public String getModelCode() {
		return modelCodeEt.getText().toString();
	}

	/**
	 * False when no option is checked, because getCheckedRadioButtonId then returns -1.
	 */
	public boolean isMultiEngine() {
		return modelType.getCheckedRadioButtonId() == R.id.newAcModel_modelType_multiEngine;
	}
}
