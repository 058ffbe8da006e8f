/*
 * Collects the licence number and home airport in one welcome wizard step. Once the search box
 * holds more than two characters, each edit queries AirportsServiceImpl and refills the dropdown.
 * Picking an entry looks up the airport by its leading code, stores it and shows it in the small
 * airport panel. Shortening the text to two characters or fewer empties the list and clears the
 * choice, and notifyAirportRemoval clears the text to trigger that same reset.
 */
package com.priveno.flightlogbooklite.fragments.welcomeWizard;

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
import com.priveno.flightlogbooklite.activities.WelcomeWizardActivity;
import com.priveno.flightlogbooklite.components.AirportPanelSmall;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;

public class WelcomeWizardPilotInfoFragment extends Fragment {

    private EditText pilotLicenceEt;
    private AutoCompleteTextView airportSearch;
    private ArrayAdapter<String> searchAdapter;
    private AirportPanelSmall airportPanel;

    /**
     * Null until a dropdown item is picked, and set back to null whenever the search text drops to
     * two characters or fewer.
     */
    private Airport homeAirport;

    public WelcomeWizardPilotInfoFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_welcomewizard_pilotinfo, container, false);

        pilotLicenceEt = (EditText) contentView.findViewById(R.id.welcomeWizard_licenceNumber);
        airportPanel = (AirportPanelSmall) contentView.findViewById(R.id.wizard_homeBasePanel);
        // Hidden at start; setCallingFragment gives the panel a reference back to this fragment.
        airportPanel.setVisibility(View.GONE);
        airportPanel.setCallingFragment(this);
        /* searchBox */
        airportSearch = (AutoCompleteTextView) contentView.findViewById(R.id.welcomeWizard_homeBase);
        // Starts empty and is filled only by searchBalance.
        searchAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        airportSearch.setAdapter(searchAdapter);

        //add autocomplete feature to the search box
        airportSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                // For example, "LK" clears the list and the selection, while "LKP" runs a search;
                // every edit, deletions included, takes one of the two paths.
                if(text.length() > 2){
                    searchBalance(text.toString());
                }else{
                    refreshList();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        //set the home airport on item click
        airportSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {
                String clickedItem = (String)list.getItemAtPosition(position);
                // An item shorter than four characters would make substring throw
                // StringIndexOutOfBoundsException.
                String icao = clickedItem.substring(0,4);//icao is the first four characters

                // homeAirport takes whatever getByIcao returns, and the panel receives that same
                // object.
                homeAirport = AirportsServiceImpl.getInstance().getByIcao(icao);
                airportPanel.setAirport(homeAirport);

                //hide the simulated keyboard
                InputMethodManager imm = (InputMethodManager)ApplicationContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(airportSearch.getWindowToken(), 0);


            }
        });

        contentView.findViewById(R.id.welcomeWizard_continueBtnTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exceptions from the cast or from setPage are discarded, so the click then has no
                // effect.
                try{
                    ((WelcomeWizardActivity)getActivity()).setPage(2);
                }catch(Exception e){}
            }
        });

        return contentView;
    }

    public String getLicenceNumber(){
        return pilotLicenceEt.getText().toString();
    }

    public Airport getHomeAirport(){
        return homeAirport;
    }

    //remove all elements from the adapter and clear the selected airport
    private void refreshList(){
        String[] airports = new String[0];
        searchAdapter.clear();
        searchAdapter.addAll(airports);
        this.homeAirport = null;
        this.airportPanel.setAirport(null);
    }

    private void searchBalance(String searchString){
        // Each whitespace character becomes %, so "new york" is passed to the search as
        // "new%york".
        searchString = searchString.replaceAll("\\s","%");
        String[] airports = AirportsServiceImpl.getInstance().search(searchString);
        // The old suggestions are dropped before the new ones are added, so results never pile up
        // across keystrokes; the picked airport stays set.
        searchAdapter.clear();
        searchAdapter.addAll(airports);
    }

    public void notifyAirportRemoval(){
        homeAirport = null;
        // Setting empty text fires onTextChanged with length 0, which runs refreshList and so also
        // clears the panel and the stored airport.
        airportSearch.setText("");
    }

}
