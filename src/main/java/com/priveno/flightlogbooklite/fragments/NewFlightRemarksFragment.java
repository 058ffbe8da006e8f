/*
 * Shows a read-only summary of a flight being created and collects free-text remarks for it.
 * Callers pass the Event through setEntity and its airports, model and aircraft through
 * setAdditionalEntities; onCreateView then fills the summary once through loadSummary, so both
 * setters must run before the view is created. With no Event set, the summary views keep their
 * inflated defaults. The commercial-info button only raises an upgrade dialog that can open a
 * store page, and getRemarks reads the remarks field, so it needs the view to exist.
 */
package com.priveno.flightlogbooklite.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.utils.Converter;

/**
 * Fragment which holds the layout of the remarks and the summary of the
 * flight.
 */
public class NewFlightRemarksFragment extends Fragment {

    /**
     * Edit text for the remarks.
     */
    private EditText remarksEditText;
    /**
     * Text views for the displayed summary.
     */
    private TextView departureAptTv, departureTimeTv, arrivalAptTv, arrivalTimeTv, eventDateTv, eventLengthTv,
            picNameTv, picNameEmptyTv, acModelTv, aircraftTv, nightTimeTv, ifrTimeTv,
            takeoffsTv, landingsTv;

    /**
     * Graphics lights, one for each type of flight time.
     */
    private View picLight_ON, picLight_OFF, copilotLight_ON, copilotLight_OFF,
            dualLight_ON, dualLight_OFF, instructorLight_ON, instructorLight_OFF;

    /**
     * Entity of the event.
     */
    private Event entity;
    /**
     * Additional entities.
     */
    private Airport departureAptEntity, arrivalAptEntity;
    /**
     * Model and aircraft whose code and registration fill the summary; like the two airports, they
     * must be non-null whenever the Event is set, because loadSummary dereferences all four
     * without checks.
     */
    private AcModel acModelEntity;
    private Aircraft aircraftEntity;


    /**
     * Inflates the layout, binds every summary view and the remarks field, wires the
     * commercial-info button and only then fills the summary, because loadSummary writes into the
     * views bound above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_newflight_remarks, container, false);

        remarksEditText = (EditText) rootView.findViewById(R.id.newFlight_remarks);

        departureAptTv = (TextView) rootView.findViewById(R.id.newFlight_summary_depPlace);

        departureTimeTv = (TextView) rootView.findViewById(R.id.newFlight_summary_depTime);

        arrivalAptTv = (TextView) rootView.findViewById(R.id.newFlight_summary_arrPlace);

        arrivalTimeTv = (TextView) rootView.findViewById(R.id.newFlight_summary_arrTime);

        eventDateTv = (TextView) rootView.findViewById(R.id.newFlight_summary_date);

        eventLengthTv = (TextView) rootView.findViewById(R.id.newFlight_summary_duration);

        picNameTv = (TextView) rootView.findViewById(R.id.newFlight_summary_picName);

        picNameEmptyTv = (TextView) rootView.findViewById(R.id.newFlight_summary_picName_empty);

        acModelTv = (TextView) rootView.findViewById(R.id.newFlight_summary_acModel);

        aircraftTv = (TextView) rootView.findViewById(R.id.newFlight_summary_aircraft);

        nightTimeTv = (TextView) rootView.findViewById(R.id.newFlight_summary_nightTime);

        ifrTimeTv = (TextView) rootView.findViewById(R.id.newFlight_summary_ifrTime);

        picLight_ON = rootView.findViewById(R.id.newFlight_summary_picLight_ON);

        picLight_OFF = rootView.findViewById(R.id.newFlight_summary_picLight_OFF);

        copilotLight_ON = rootView.findViewById(R.id.newFlight_summary_copilotLight_ON);

        copilotLight_OFF = rootView.findViewById(R.id.newFlight_summary_copilotLight_OFF);

        dualLight_ON = rootView.findViewById(R.id.newFlight_summary_dualLight_ON);

        dualLight_OFF = rootView.findViewById(R.id.newFlight_summary_dualLight_OFF);

        instructorLight_ON = rootView.findViewById(R.id.newFlight_summary_instructorLight_ON);

        instructorLight_OFF = rootView.findViewById(R.id.newFlight_summary_instructorLight_OFF);

        takeoffsTv = (TextView) rootView.findViewById(R.id.newFlight_summary_takeoffs);

        landingsTv = (TextView) rootView.findViewById(R.id.newFlight_summary_landings);

        // No commercial data can be entered here; a tap only shows a dialog offering to upgrade or
        // cancel.
        rootView.findViewById(R.id.newFlight_addCommercialInfoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.upgradePopUp_title)
                        .setMessage(R.string.functionDenied_commercialInfo)
                        .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_VIEW with a market URI hands the request to whichever
                                // installed app handles that scheme, which opens the listing named
                                // in the id parameter.
                                Intent appStore = new Intent(Intent.ACTION_VIEW);
                                appStore.setData(Uri.parse("market://details?id=com.example.flightlogbook"));
                                startActivity(appStore);
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling just dismisses the dialog with no further action.
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });


        loadSummary();

        return rootView;
    }

    /**
     * Loads the summary of the new flight into the summary view.
     */
    private void loadSummary() {
        //check if the entity is populated
        if (entity == null) {
            // Nothing is filled without an Event, and since loadSummary runs only from
            // onCreateView, an Event set after the view exists is not shown until the view is
            // created again.
            return;
        }

        //decides whether to display the ICAO or IATA airport code based on the preferences
        if (AppearanceSettings.getInstance().getAirportCode().equals("icao")) {
            // With the ICAO preference, a code starting with "XX" falls back to IATA: for example
            // "XXAB" shows the IATA code, while "ABCD" shows itself. getIcao must be non-null and
            // at least two characters long, or substring throws.
            if (departureAptEntity.getIcao().substring(0, 2).compareTo("XX") == 0) {
                departureAptTv.setText(departureAptEntity.getIata());
            } else {
                departureAptTv.setText(departureAptEntity.getIcao());
            }

            if (arrivalAptEntity.getIcao().substring(0, 2).compareTo("XX") == 0) {
                arrivalAptTv.setText(arrivalAptEntity.getIata());
            } else {
                arrivalAptTv.setText(arrivalAptEntity.getIcao());
            }

        } else {
            // Any preference value other than "icao" lands here: IATA is shown when it is
            // non-null, otherwise ICAO, and no "XX" check is made on this path.
            if (departureAptEntity.getIata() != null) {
                departureAptTv.setText(departureAptEntity.getIata());
            } else {
                departureAptTv.setText(departureAptEntity.getIcao());
            }

            if (arrivalAptEntity.getIata() != null) {
                arrivalAptTv.setText(arrivalAptEntity.getIata());
            } else {
                arrivalAptTv.setText(arrivalAptEntity.getIcao());
            }
        }

        //set timestamps of departure and arrival
        departureTimeTv.setText(Converter.timeToLabel(entity.getDepTime()));
        // Times and date are formatted by Converter, so their look follows its rules rather than
        // anything set in this fragment.
        arrivalTimeTv.setText(Converter.timeToLabel(entity.getArrTime()));

        //set the date of the event
        eventDateTv.setText(Converter.dateToUserPreferredFormat(entity.getLogDate()));

        //set the length of the event
        eventLengthTv.setText(getResources().getString(R.string.message_totalFlightTime) +
                " " + Converter.eventLengthToLabel(entity.getLength()));

        //set ac model and aircraft code
        acModelTv.setText(acModelEntity.getCode());
        aircraftTv.setText(aircraftEntity.getRegistration());

        // sets the name pic
        if (entity.getNamePic() == null || entity.getNamePic().length() == 0) {
            // A null or empty name hides the name view and shows the placeholder view instead; the
            // text is cleared as well, so no earlier name stays in the hidden view.
            picNameTv.setText("");
            picNameTv.setVisibility(View.GONE);
            picNameEmptyTv.setVisibility(View.VISIBLE);
        } else {
            picNameTv.setText(entity.getNamePic());
            picNameTv.setVisibility(View.VISIBLE);
            picNameEmptyTv.setVisibility(View.GONE);
        }

        //sets the night time
        nightTimeTv.setText(getResources().getString(R.string.message_nightTime) + " " +
                Converter.eventLengthToLabel(entity.getNightTime()));

        //set the ifr time
        if (entity.getIfrTime() == null || entity.getIfrTime() == 0) {
            // Null and zero IFR time are treated the same: the row still gets a zero-length label
            // but is hidden, so only flights with IFR time show the row.
            ifrTimeTv.setText(getResources().getString(R.string.message_ifrTime) +
                    " " + Converter.eventLengthToLabel(0L));
            ifrTimeTv.setVisibility(View.GONE);
        } else {
            ifrTimeTv.setText(getResources().getString(R.string.message_ifrTime) +
                    " " + Converter.eventLengthToLabel(entity.getIfrTime()));
            ifrTimeTv.setVisibility(View.VISIBLE);
        }

        //sets the 4 pilot role time lights
        if (entity.getPicTime() == null || entity.getPicTime() == 0) {
            // Each role has an ON and an OFF view and exactly one of them is visible; null and
            // zero time both count as no time in that role. The same pattern repeats for copilot,
            // dual and instructor time below.
            picLight_ON.setVisibility(View.GONE);
            picLight_OFF.setVisibility(View.VISIBLE);
        } else {
            picLight_ON.setVisibility(View.VISIBLE);
            picLight_OFF.setVisibility(View.GONE);
        }

        if (entity.getCoPilotTime() == null || entity.getCoPilotTime() == 0) {
            copilotLight_ON.setVisibility(View.GONE);
            copilotLight_OFF.setVisibility(View.VISIBLE);
        } else {
            copilotLight_ON.setVisibility(View.VISIBLE);
            copilotLight_OFF.setVisibility(View.GONE);
        }

        if (entity.getDualtTime() == null || entity.getDualtTime() == 0) {
            dualLight_ON.setVisibility(View.GONE);
            dualLight_OFF.setVisibility(View.VISIBLE);
        } else {
            dualLight_ON.setVisibility(View.VISIBLE);
            dualLight_OFF.setVisibility(View.GONE);
        }

        if (entity.getInstructorTime() == null || entity.getInstructorTime() == 0) {
            instructorLight_ON.setVisibility(View.GONE);
            instructorLight_OFF.setVisibility(View.VISIBLE);
        } else {
            instructorLight_ON.setVisibility(View.VISIBLE);
            instructorLight_OFF.setVisibility(View.GONE);
        }

        //set the day/night take offs and landings
        takeoffsTv.setText(entity.getTakeoffDay() + "/" + entity.getTakeoffNight());
        // Counts are joined as day/night, so 2 day and 1 night landings read "2/1", matching the
        // take-offs line above.
        landingsTv.setText(entity.getLandingDay() + "/" + entity.getLandingNight());

    }

    /**
     * Gets the remarks from the {@link #remarksEditText}.
     *
     * @return the remarks.
     */
    public String getRemarks() {
        // Reads the field bound in onCreateView, so it must only be called after the view has been
        // created.
        return remarksEditText.getText().toString();
    }

    /**
     * Sets the additional entities to load into the summary which are not part of the
     * start entity.
     *
     * @param departureAptAsEntity departure airport entity.
     * @param arrivalAptAsEntity   arrival airport entity.
     * @param acModelAsEntity      ac model entity.
     * @param aircraftAsEntity     aircraft entity.
     */
    public void setAdditionalEntities(final Airport departureAptAsEntity, final Airport arrivalAptAsEntity,
                                      final AcModel acModelAsEntity, final Aircraft aircraftAsEntity) {
        // The entities are only stored here; they take effect when loadSummary next runs from
        // onCreateView.
        departureAptEntity = departureAptAsEntity;
        arrivalAptEntity = arrivalAptAsEntity;
        acModelEntity = acModelAsEntity;
        aircraftEntity = aircraftAsEntity;
    }

    /**
     * Sets the entity which should be displayed in the summary view.
     *
     * @param entityAsEntity entity.
     */
    public void setEntity(final Event entityAsEntity) {
        // Stored without copying or checks; a null Event makes loadSummary skip the whole summary.
        this.entity = entityAsEntity;
    }
}
