/*
 * Shows the operational side of one logged flight: the pilot-in-command name, single- or
 * multi-pilot operation, time in each crew role, night and IFR time, and takeoff and landing
 * counts split by day and night. setFlight must supply the Event before the fragment resumes.
 * onCreateView only binds the views; onResume calls setContent, which rewrites every field each
 * time. Each crew role has an ON pair of indicator and time and an OFF pair, and exactly one pair
 * is visible per role.
 */
package com.priveno.flightlogbooklite.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

public class FlightLogOperationFragment extends Fragment {
    private Event flight;

    private TextView namePilotInCommandTv;
    private TextView namePilotInCommand_EMPTY;

    private TextView singlePilot;
    private TextView multiPilot;

    /**
     * The _ON light and time show when the role has logged time, and the _OFF pair shows when that
     * time is zero. The _OFF time views are never written to here, so they display whatever the
     * layout holds.
     */
    private View picLight_ON;
    private TextView picTime_ON;
    private View picLight_OFF;
    private TextView picTime_OFF;

    private View copilotLight_ON;
    private TextView copilotTime_ON;
    private View copilotLight_OFF;
    private TextView copilotTime_OFF;

    private View dualLight_ON;
    private TextView dualTime_ON;
    private View dualLight_OFF;
    private TextView dualTime_OFF;

    private View instructorLight_ON;
    private TextView instructorTime_ON;
    private View instructorLight_OFF;
    private TextView instructorTime_OFF;

    private TextView nightTimeTv;
    private TextView ifrTimeTv;

    private TextView takeoffsTv;
    private TextView takeoffsSummaryTv;
    private TextView landingsTv;
    private TextView landingsSummaryTv;

    /**
     * Application context taken at construction. It is used only to read the localized day and
     * night labels for the takeoff and landing summaries.
     */
    private Context context;

    public FlightLogOperationFragment() {
        context = ApplicationContext.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_flightlog_operation, container, false);

        namePilotInCommandTv = (TextView) view.findViewById(R.id.flightLog_namePic);
        namePilotInCommand_EMPTY = (TextView) view.findViewById(R.id.flightLog_namePicEMPTY);

        singlePilot = (TextView) view.findViewById(R.id.flightLog_singlePilotLabel);
        multiPilot = (TextView) view.findViewById(R.id.flightLog_multiPilotLabel);

        picLight_ON = view.findViewById(R.id.flightLog_picLight_ON);
        picTime_ON = (TextView) view.findViewById(R.id.flightLog_picTime_ON);
        picLight_OFF = view.findViewById(R.id.flightLog_picLight_OFF);
        picTime_OFF = (TextView) view.findViewById(R.id.flightLog_picTime_OFF);

        copilotLight_ON = view.findViewById(R.id.flightLog_copilotLight_ON);
        copilotTime_ON = (TextView) view.findViewById(R.id.flightLog_copilotTime_ON);
        copilotLight_OFF = view.findViewById(R.id.flightLog_copilotLight_OFF);
        copilotTime_OFF = (TextView) view.findViewById(R.id.flightLog_copilotTime_OFF);

        dualLight_ON = view.findViewById(R.id.flightLog_dualLight_ON);
        dualTime_ON = (TextView) view.findViewById(R.id.flightLog_dualTime_ON);
        dualLight_OFF = view.findViewById(R.id.flightLog_dualLight_OFF);
        dualTime_OFF = (TextView) view.findViewById(R.id.flightLog_dualTime_OFF);

        instructorLight_ON = view.findViewById(R.id.flightLog_instructorLight_ON);
        instructorTime_ON = (TextView) view.findViewById(R.id.flightLog_instructorTime_ON);
        instructorLight_OFF = view.findViewById(R.id.flightLog_instructorLight_OFF);
        instructorTime_OFF = (TextView) view.findViewById(R.id.flightLog_instructorTime_OFF);

        nightTimeTv = (TextView) view.findViewById(R.id.flightLog_night);
        ifrTimeTv = (TextView) view.findViewById(R.id.flightLog_ifr);

        takeoffsTv = (TextView) view.findViewById(R.id.flightLog_takeoffsTotal);
        takeoffsSummaryTv = (TextView) view.findViewById(R.id.flightLog_takeoffsSummary);
        landingsTv = (TextView) view.findViewById(R.id.flightLog_landingsTotal);
        landingsSummaryTv = (TextView) view.findViewById(R.id.flightLog_landingsSummary);

        return view;

    }

    /**
     * Must be called before the fragment resumes, since setContent reads this Event on every
     * resume.
     */
    public void setFlight(final Event flight) {
        this.flight = flight;
    }

    @Override
    public void onResume() {
        super.onResume();
        setContent();
    }

    /**
     * Every branch sets both views of each pair, so state left by an earlier resume is
     * overwritten.
     */
    private void setContent() {

        // name Pilot In Command
        if ((flight.getNamePic() != null) && !flight.getNamePic().isEmpty()) {
            // Null and empty names both lead to the else branch, which shows the placeholder.
            namePilotInCommandTv.setVisibility(View.VISIBLE);
            namePilotInCommandTv.setText(flight.getNamePic());
            namePilotInCommand_EMPTY.setVisibility(View.GONE);
        } else {
            namePilotInCommandTv.setVisibility(View.GONE);
            namePilotInCommand_EMPTY.setVisibility(View.VISIBLE);
        }

        // MP / SP
        if (flight.getMultiPilotTime() != 0) {
            // A nonzero multi-pilot time marks the flight multi-pilot; zero shows the single-pilot
            // label instead.
            multiPilot.setVisibility(View.VISIBLE);
            singlePilot.setVisibility(View.GONE);
        } else {
            multiPilot.setVisibility(View.GONE);
            singlePilot.setVisibility(View.VISIBLE);
        }

        // set PIC time
        if (flight.getPicTime() != 0) {
            // The role time is formatted with eventLengthToLabel, the formatter the basic flight
            // view uses for total time. A PIC time of 0 takes the else branch, hiding this text
            // and showing the OFF pair.
            picLight_ON.setVisibility(View.VISIBLE);
            picTime_ON.setVisibility(View.VISIBLE);
            picTime_ON.setText(Converter.eventLengthToLabel(flight.getPicTime()));

            picLight_OFF.setVisibility(View.GONE);
            picTime_OFF.setVisibility(View.GONE);
        } else {
            picLight_ON.setVisibility(View.GONE);
            picTime_ON.setVisibility(View.GONE);

            picLight_OFF.setVisibility(View.VISIBLE);
            picTime_OFF.setVisibility(View.VISIBLE);
        }

        // set copilot time
        if (flight.getCoPilotTime() != 0) {
            copilotLight_ON.setVisibility(View.VISIBLE);
            copilotTime_ON.setVisibility(View.VISIBLE);
            copilotTime_ON.setText(Converter.eventLengthToLabel(flight.getCoPilotTime()));

            copilotLight_OFF.setVisibility(View.GONE);
            copilotTime_OFF.setVisibility(View.GONE);
        } else {
            copilotLight_ON.setVisibility(View.GONE);
            copilotTime_ON.setVisibility(View.GONE);

            copilotLight_OFF.setVisibility(View.VISIBLE);
            copilotTime_OFF.setVisibility(View.VISIBLE);
        }

        // set dual time
        if (flight.getDualtTime() != 0) {
            dualLight_ON.setVisibility(View.VISIBLE);
            dualTime_ON.setVisibility(View.VISIBLE);
            dualTime_ON.setText(Converter.eventLengthToLabel(flight.getDualtTime()));

            dualLight_OFF.setVisibility(View.GONE);
            dualTime_OFF.setVisibility(View.GONE);
        } else {
            dualLight_ON.setVisibility(View.GONE);
            dualTime_ON.setVisibility(View.GONE);

            dualLight_OFF.setVisibility(View.VISIBLE);
            dualTime_OFF.setVisibility(View.VISIBLE);
        }

        // set instructor time
        if (flight.getInstructorTime() != 0) {
            instructorLight_ON.setVisibility(View.VISIBLE);
            instructorTime_ON.setVisibility(View.VISIBLE);
            instructorTime_ON.setText(Converter.eventLengthToLabel(flight.getInstructorTime()));

            instructorLight_OFF.setVisibility(View.GONE);
            instructorTime_OFF.setVisibility(View.GONE);
        } else {
            instructorLight_ON.setVisibility(View.GONE);
            instructorTime_ON.setVisibility(View.GONE);

            instructorLight_OFF.setVisibility(View.VISIBLE);
            instructorTime_OFF.setVisibility(View.VISIBLE);
        }

        // Night
        if (flight.getNightTime() != 0) {
            nightTimeTv.setText(Converter.timeToLabel(flight.getNightTime()));
        } else {
            // Both branches use timeToLabel, so a zero night time still shows a formatted zero
            // rather than an empty field. The IFR time below follows the same pattern.
            nightTimeTv.setText(Converter.timeToLabel(0L));
        }

        // IFR
        if (flight.getIfrTime() != 0)
            ifrTimeTv.setText(Converter.timeToLabel(flight.getIfrTime()));
        else
            ifrTimeTv.setText(Converter.timeToLabel(0L));

        // Takeoffs
        takeoffsTv.setText(flight.getTotalTakeoffs() + "");
        // The summary reads day label, takeoffDay, a slash, night label, then takeoffNight. With 2
        // day and 1 night takeoffs and labels reading Day and Night, it becomes "Day 2 / Night 1".
        // The total above comes from getTotalTakeoffs and is not the sum of these two.
        String takeoffSummary = context.getString(R.string.label_modal_statistics_day) + " " + flight.getTakeoffDay() + " / " + context.getString(R.string.label_modal_statistics_night) + " " + flight.getTakeoffNight();
        takeoffsSummaryTv.setText(takeoffSummary);

        // Landings
        landingsTv.setText(flight.getTotalLandings() + "");
        // Landings use the same layout as takeoffs. The totals are joined with an empty string so
        // that setText receives a String; a plain int would select setText(int), which treats the
        // number as a string resource id.
        String landingsSummary = context.getString(R.string.label_modal_statistics_day) + " " + flight.getLandingDay() + " / " + context.getString(R.string.label_modal_statistics_night) + " " + flight.getLandingNight();
        landingsSummaryTv.setText(landingsSummary);
    }
}
