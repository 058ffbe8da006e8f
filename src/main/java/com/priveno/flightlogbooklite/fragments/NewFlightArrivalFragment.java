/*
 * Lets the user pick an arrival airport from an autocomplete search and set an arrival time, and
 * hands both to the hosting NewFlightActivity through getters. Text of three or more characters is
 * sent to AirportsService.search, and the results fill the dropdown. Choosing an entry looks the
 * airport up by the entry's first four characters and shows it through setAirport, which also
 * stores it in arrivalAirport. Shorter text, the delete button or a failed lookup clear that
 * choice. The time comes from a 24-hour TimePicker, which a text dialog opened from a prompt view
 * can also set.
 */
package com.priveno.flightlogbooklite.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.NewFlightActivity;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.services.AirportsService;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.TextFormatter;
import com.priveno.flightlogbooklite.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NewFlightArrivalFragment extends Fragment {

    private AutoCompleteTextView arrivalSearch;
    /**
     * Backs the dropdown of arrivalSearch; searchBalance and refreshList replace its whole
     * contents on every text change.
     */
    private ArrayAdapter<String> searchAdapter;

    /**
     * Shown instead of airportDetailsContainer whenever no airport is selected; setAirport
     * switches between the two.
     */
    private View noAirportFoundMsg;

    private View airportDetailsContainer;
    private TextView airportUpperRowLeftTv;
    private TextView airportUpperRowRightTv;
    private TextView airportLowerRowTv;

    private View airportDeleteBtn;
    private TimePicker arrivalTimePicker;

    /**
     * Selected airport, or null. It is written by setAirport and by the item click handler, and
     * read by getArrivalAirport.
     */
    private Airport arrivalAirport;

    public NewFlightArrivalFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_newflight_arrival, container, false);
        // Starts empty; suggestions appear only once the search text reaches three characters.
        searchAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        arrivalSearch = rootView.findViewById(R.id.newFlight_arrival_search);
        noAirportFoundMsg = rootView.findViewById(R.id.newFlight_arrival_noAirportFound_discl);
        airportDeleteBtn = rootView.findViewById(R.id.newFlight_arrival_cancelBtn);
        airportDetailsContainer = rootView.findViewById(R.id.newFlight_arrival_airportDetails);
        airportUpperRowLeftTv = rootView.findViewById(R.id.newFlight_arrival_airportDetails_upperRow_left);
        airportUpperRowRightTv = rootView.findViewById(R.id.newFlight_arrival_airportDetails_upperRow_Right);
        airportLowerRowTv = rootView.findViewById(R.id.newFlight_arrival_airportDetails_lowerRow);
        arrivalTimePicker = rootView.findViewById(R.id.newFlight_arrival_time);


        arrivalSearch.setAdapter(searchAdapter);

        arrivalSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Three or more characters start a search; fewer clear both the suggestions and
                // the selected airport. setText also runs this watcher, so the clearing and
                // prefill code below passes through here too. Editing longer text keeps the
                // current selection.
                if(charSequence.length() > 2) {
                    searchBalance(charSequence.toString());
                } else {
                    refreshList();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        arrivalSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The first four characters of the chosen suggestion go to getByIcao, so
                // suggestions are expected to begin with the ICAO code. A suggestion shorter than
                // four characters would throw here.
                String iataCode = ((String)adapterView.getItemAtPosition(i)).substring(0, 4);
                AirportsService airportsService = AirportsServiceImpl.getInstance();

                arrivalAirport = airportsService.getByIcao(iataCode);
                setAirport(arrivalAirport);

                // The keyboard is hidden after every pick, whether or not the lookup succeeded.
                InputMethodManager mgr = (InputMethodManager) ApplicationContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(arrivalSearch.getWindowToken(), 0);

                // On a failed lookup, setAirport has already shown the not-found message. Emptying
                // the field then runs the watcher, which also empties the suggestion list.
                if(arrivalAirport == null) {
                    Toast.makeText(ApplicationContext.get(), R.string.message_airport_load_fail, Toast.LENGTH_LONG)
                            .show();
                    arrivalSearch.setText("");
                }
            }
        });

        // Drops the selection and the search text, then calls cancelPrefill on the host. The cast
        // assumes the host is a NewFlightActivity and is not guarded here.
        airportDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAirport(null);
                arrivalSearch.setText("");
                ((NewFlightActivity)getActivity()).cancelPrefill();
            }
        });

        // The picker always shows 24-hour time, matching the hour-times-60 arithmetic in
        // getArrivalTime.
        arrivalTimePicker.setIs24HourView(true);
        View arrTimePrompt = rootView.findViewById(R.id.newFlight_arrTimePrompt);
        arrTimePrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inflateTimeModal();
            }
        });
        //set UTC default hour and minute if needed.
        if(AppearanceSettings.getInstance().isUTCpreferredFormat()) {
            // With the UTC preference on, the picker starts at the current UTC hour and minute;
            // otherwise its initial value is left unchanged.
            Calendar now = Calendar.getInstance();
            now.setTimeZone(TimeZone.getTimeZone("UTC"));

            arrivalTimePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
            arrivalTimePicker.setMinute(now.get(Calendar.MINUTE));
        }

        // Any exception here, including a host that is not a NewFlightActivity, leaves no airport
        // selected. The search text is set after setAirport, so the watcher runs with the airport
        // already chosen. Formatted text of three or more characters keeps that airport, while
        // shorter text would clear it again.
        try {
            NewFlightActivity nfActivity = (NewFlightActivity) getActivity();
            if(nfActivity.isUnderPrefill()) {
                Airport arrIP = nfActivity.getArrivalAirport();

                setAirport(arrIP);
                arrivalSearch.setText(TextFormatter.airportToSearchKeyFormat(arrIP));
            }
        } catch(Exception e) {
            setAirport(null);
        }

        return rootView;
    }

    /**
     * Stores the airport and switches between the details block and the not-found message; null
     * shows the message.
     */
    private void setAirport(Airport airport) {
        arrivalAirport = airport;

        if(airport == null) {
            airportDetailsContainer.setVisibility(View.GONE);
            noAirportFoundMsg.setVisibility(View.VISIBLE);
        } else {
            String upperRowMsg;
            // Builds the code label from the airportCode setting. In "icao" mode the ICAO code
            // comes first: ICAO ABCD with IATA ABC gives "ABCD / ABC". In any other mode the IATA
            // code comes first, giving "ABC / ABCD". If the ICAO code starts with XX and an IATA
            // code exists, only the IATA code is shown. With no IATA code, only the ICAO code is
            // shown. getIcao must be non-null and at least two characters long for substring.
            if(AppearanceSettings.getInstance().getAirportCode().equals("icao")) {
                if(airport.getIcao().substring(0, 2).compareTo("XX") == 0 && airport.getIata() != null) {
                    upperRowMsg = airport.getIata();
                } else {
                    upperRowMsg = airport.getIcao();
                    if(airport.getIata() != null) {
                        upperRowMsg += " / " + airport.getIata();
                    }
                }
            } else {
                if(airport.getIata() != null) {
                    if(airport.getIcao().substring(0, 2).compareTo("XX") == 0) {
                        upperRowMsg = airport.getIata();
                    } else {
                        upperRowMsg = airport.getIata() + " / " + airport.getIcao();
                    }
                } else {
                    upperRowMsg = airport.getIcao();
                }
            }

            airportUpperRowLeftTv.setText(upperRowMsg);
            airportUpperRowRightTv.setText(airport.getName());

            // The lower row reads "City, Country".
            airportLowerRowTv.setText(airport.getCity() + ", " + airport.getCountry());

            noAirportFoundMsg.setVisibility(View.GONE);
            airportDetailsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the suggestions and drops the current selection; used for search text under three
     * characters.
     */
    private void refreshList() {
        String[] newAirportSearchResult = new String[0];
        searchAdapter.clear();
        searchAdapter.addAll(newAirportSearchResult);

        setAirport(null);
    }

    /**
     * Replaces each whitespace character with "%" before searching, so "san jose" is sent as
     * "san%jose".
     */
    private void searchBalance(String toSearch) {
        String[] searchResult;
        AirportsService airportsService = AirportsServiceImpl.getInstance();

        toSearch = toSearch.replaceAll("\\s", "%");

        searchResult = airportsService.search(toSearch);

        searchAdapter.clear();
        // The adapter is cleared first. If adding the results throws, the exception is ignored and
        // the dropdown stays empty.
        try {
            searchAdapter.addAll(searchResult);
        } catch(Exception e) {}
    }

    /**
     * -------------------------> Getters <-------------------------
     */
    public Airport getArrivalAirport() {
        return arrivalAirport;
    }
    /**
     * Minutes after midnight for the picked time: 14:35 gives 14 * 60 + 35 = 875.
     */
    public long getArrivalTime() {
        return arrivalTimePicker.getCurrentHour() * 60 +
                arrivalTimePicker.getCurrentMinute();
    }

    /**
     * -------------------------> Modal Handlers <-------------------------
     */
    public void inflateTimeModal() {

        // Builds a dialog for typing the time as text; a valid entry copies its hour and minute
        // into arrivalTimePicker.
        View modalContainer = View.inflate(getContext(), R.layout.modal_newflight_timesetter, null);
        final EditText timeEditText = modalContainer.findViewById(R.id.modal_timesetter_time);

        timeEditText.setText("");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // The buttons get null listeners here, and their real handlers are attached in onShow,
        // once the buttons exist. Replacing the button click listener stops the dialog from
        // closing on its own, so an invalid time can keep it open.
        final AlertDialog insertTimeDialog = builder
                .setTitle(R.string.label_newFlight_arrivalTime_modalTitle)
                .setView(modalContainer)
                .setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null)
                .create();

        insertTimeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // Focuses the text field and forces the soft keyboard open so the time can be
                // typed at once.
                timeEditText.requestFocus();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(timeEditText.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);

                Button confirmBtn = insertTimeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InputMethodManager mgr = (InputMethodManager) ApplicationContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(timeEditText.getWindowToken(), 0);

                        // formatToTimeDate gives null for text it cannot parse. In that case a
                        // toast is shown and the dialog stays open for another try.
                        Date d = TimeUtils.formatToTimeDate(timeEditText.getText().toString());

                        if(d != null) {
                            // The picker is updated from the parsed Date's hour and minute before
                            // the dialog is closed.
                            arrivalTimePicker.setCurrentHour(d.getHours());
                            arrivalTimePicker.setCurrentMinute(d.getMinutes());

                            insertTimeDialog.cancel();
                        } else {
                            Toast.makeText(getContext(), R.string.message_timeField_notValid, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                });

                Button cancelBtn = insertTimeDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only hides the keyboard and closes the dialog; the picker keeps
                        // its previous time.
                        InputMethodManager mgr = (InputMethodManager) ApplicationContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(timeEditText.getWindowToken(), 0);
                        insertTimeDialog.cancel();
                    }
                });

            }
        });

        // Show the dialog!
        insertTimeDialog.show();
    }
}
