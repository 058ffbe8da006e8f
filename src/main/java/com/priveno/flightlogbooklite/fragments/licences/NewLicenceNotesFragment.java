/*
 * Collects the licence name, notes and specials for a new licence, with suggestions for the name.
 * Each change to the name text of three or more characters asks the licences service singleton for
 * matching names and reloads the dropdown adapter. Shorter text empties the dropdown. Choosing a
 * suggestion hides the soft keyboard. The three getters return the current text of each field, so
 * onCreateView must have run before they are called.
 */
package com.priveno.flightlogbooklite.fragments.licences;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.services.LicencesServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;

public class NewLicenceNotesFragment
        extends Fragment {
    private AutoCompleteTextView nameSearch;
    private EditText notesEt;
    private ArrayAdapter<String> searchAdapter;
    private EditText specialsEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Initialize view
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_newlicence_notes, container, false);
        // initialize elements
        notesEt = (EditText) view.findViewById(R.id.newLicence_notes);
        specialsEt = (EditText) view.findViewById(R.id.newLicence_specials);
        nameSearch = (AutoCompleteTextView) view.findViewById(R.id.newLicence_name);
        // The adapter starts on an empty ArrayList, which supports the clear and addAll calls made
        // on each change of text.
        searchAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        nameSearch.setAdapter(searchAdapter);
        nameSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only three or more characters start a search: "ab" empties the suggestions,
                // while "abc" queries the service.
                if (s.length() > 2) {
                    searchBalance(s.toString());
                } else {
                    refreshList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        });
        nameSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard once a suggestion is picked, using the input method service
                // from the application context.
                InputMethodManager imm = (InputMethodManager) ApplicationContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameSearch.getWindowToken(), 0);
            }
        });
        return view;
    }

    private void refreshList() {
        // Loading an empty array into the adapter leaves the dropdown with no suggestions.
        String[] textSuggestions = new String[0];
        searchAdapter.clear();
        searchAdapter.addAll(textSuggestions);
    }

    private void searchBalance(String prefix) {
        // Every whitespace character is replaced with %, so typing "pp l" sends "pp%l" to the
        // service.
        String[] textSuggestions = LicencesServiceImpl.getInstance().getTextSuggestionsLicenceName(prefix.replaceAll("\\s", "%"));
        searchAdapter.clear();
        searchAdapter.addAll(textSuggestions);
    }

    /**
     * Returns whatever text is in the field, whether it was typed or picked from the suggestions.
     */
    public String getLicenceName() {
        return nameSearch.getText().toString();
    }

    public String getNotes() {
        return notesEt.getText().toString();
    }

    public String getSpecials() {
        return specialsEt.getText().toString();
    }
}
