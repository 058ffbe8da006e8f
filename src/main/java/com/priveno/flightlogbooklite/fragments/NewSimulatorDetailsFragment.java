package com.priveno.flightlogbooklite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;

/**
 * Last step of a new simulator session: the simulator type, with suggestions from the types
 * already logged, and the remarks. The activity validates both.
 */
public class NewSimulatorDetailsFragment extends Fragment {

    private AutoCompleteTextView typeSearch;
    private EditText remarksEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_newsimulator_details, container, false);
        typeSearch = (AutoCompleteTextView) rootView.findViewById(R.id.newSim_type);
        remarksEt = (EditText) rootView.findViewById(R.id.newSim_remarks);

        final ArrayAdapter<String> autoCompTypeAdapter = new ArrayAdapter<String>(ApplicationContext.get(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        typeSearch.setAdapter(autoCompTypeAdapter);
        typeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Suggestions are queried only from three characters on, as in the simulator
                // edit screen; shorter text empties the adapter.
                autoCompTypeAdapter.clear();
                if (text.length() > 2) {
                    //Each whitespace character becomes a % wildcard
                    String str = text.toString().replaceAll("\\s", "%");
                    autoCompTypeAdapter.addAll(EventsServiceImpl.getInstance().getTextSuggestionsSimType(str));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return rootView;
    }

    public String getType() {
        return typeSearch.getText().toString();
    }

    public String getRemarks() {
        return remarksEt.getText().toString();
    }
}
