package com.priveno.flightlogbooklite.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.components.FlightInfoBox;
import com.priveno.flightlogbooklite.components.NumberPicker;
import com.priveno.flightlogbooklite.services.EventsService;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;

/**
 * Fragment which holds the layout to configure the operational part of a flight.
 * It consists of the flight info box, the name PIC and the number of take-offs or landings.
 * The numbers of take-offs and landings have a number picker which sets how many take-offs or
 * landings the pilot has performed during the flight.
 */
public class NewFlightOperationalFragment extends FragmentWithFlightInfoBox {

    /**
     * Autocomplete text view having the name pic of the flight.
     */
    private AutoCompleteTextView namePicSearch;

    /**
     * Gets the adapter 4 the namePicSearchTextView.
     */
    private ArrayAdapter<String> searchAdapter;
    /**
     * Radio group that specifies if the pilot is single or multi.
     */
    private RadioGroup singleMultiPilotType;
    /**
     * Numbers of taked-offs.
     */
    private NumberPicker takeoffsDay, takeoffsNight;
    /**
     * Numbers of landings.
     */
    private NumberPicker landingsDay, landingsNight;

    /**
     * Builds the view and wires the PIC search. flightInfoBox must be assigned before
     * updateFlightInfoBoxContent runs at the end.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_newflight_operational, container, false);

        flightInfoBox = (FlightInfoBox) rootView.findViewById(R.id.newFlight_operation_flightInfoBox);

        namePicSearch = (AutoCompleteTextView) rootView.findViewById(R.id.newFlight_pilotInCommand);
        // The adapter starts with no entries, so the dropdown shows nothing until a search fills
        // it.
        searchAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line,
                new ArrayList<String>());
        namePicSearch.setAdapter(searchAdapter);

        singleMultiPilotType = (RadioGroup) rootView.findViewById(R.id.newFlight_singleMultiPilot_radio);

        takeoffsDay = (NumberPicker) rootView.findViewById(R.id.newFlight_numberPicker_takeoffDay);

        takeoffsNight = (NumberPicker) rootView.findViewById(R.id.newFlight_numberPicker_takeoffNight);

        landingsDay = (NumberPicker) rootView.findViewById(R.id.newFlight_numberPicker_landingDay);

        landingsNight = (NumberPicker) rootView.findViewById(R.id.newFlight_numberPicker_landingNight);

        namePicSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three or more characters run a search. Shorter input empties the list, so
                // deleting back to two characters drops stale suggestions. For example, "Smi"
                // searches and "Sm" clears.
                if (s.length() > 2) {
                    searchBalance(s.toString());
                } else {
                    refreshList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Picking a suggestion hides the soft keyboard. The chosen text is already in the field,
        // so nothing else is stored here.
        namePicSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager in = (InputMethodManager) ApplicationContext.get().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(namePicSearch.getWindowToken(), 0);
            }
        });

        updateFlightInfoBoxContent();

        return rootView;
    }

    /**
     * Empties the suggestion list.
     */
    private void refreshList() {
        // Leaves the adapter with no entries; adding an empty array adds nothing.
        String[] emptyArray = new String[0];
        searchAdapter.clear();
        searchAdapter.addAll(emptyArray);
    }

    /**
     * Searches and displays all the pic names that match the input.
     *
     * @param rawInputSearch raw input search of the pil name pic.
     */
    private void searchBalance(String rawInputSearch) {
        // Every whitespace character becomes "%" before the lookup. For example, "Jo Smi" is sent
        // as "Jo%Smi".
        String inputSearch = rawInputSearch.replaceAll("\\s", "%");
        EventsService service = EventsServiceImpl.getInstance();
        String[] suggestions = service.getTextSuggestionsNamePic(inputSearch);
        // Clearing first makes each search replace the previous suggestions rather than add to
        // them.
        searchAdapter.clear();
        // If adding throws, the error is dropped and the list stays empty after the clear above.
        try {
            searchAdapter.addAll(suggestions);
        } catch (Exception e) {
        }
    }

    /**
     * Gets the name pic the user entered.
     *
     * @return name pic.
     */
    public String getNamePic() {
        // Returns whatever was typed, which need not match any suggestion.
        return namePicSearch.getText().toString();
    }

    /**
     * Checks if the pilot was single or multi.
     *
     * @return {@code true} if the pilot had a copilot, {@code false} otherwise.
     */
    public boolean isMultiPilot() {
        // Any checked id other than the single-pilot button counts as multi-pilot, including -1
        // when no button is checked.
        return singleMultiPilotType.getCheckedRadioButtonId() != R.id.newFlight_singlePilot;

    }

    /**
     * Gets the number of day take-offs performed.
     *
     * @return number of day take-offs.
     */
    public int getDayTakeoff() {
        return takeoffsDay.getValue();
    }

    /**
     * Gets the number of night take-offs performed.
     *
     * @return number of night take-offs.
     */
    public int getNightTakeoff() {
        return takeoffsNight.getValue();
    }

    /**
     * Gets the number of day landings performed
     *
     * @return number of day landings.
     */
    public int getDayLanding() {
        return landingsDay.getValue();
    }

    /**
     * Gets the number of night landings performed.
     *
     * @return number of night landings.
     */
    public int getNightLanding() {
        return landingsNight.getValue();
    }

}
