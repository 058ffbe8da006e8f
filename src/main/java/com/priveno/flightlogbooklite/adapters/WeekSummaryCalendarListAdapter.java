/*
 * Renders each day of a week as a calendar-styled row. A row shows a today, yesterday or weekday
 * label, the date, flight and simulator totals, and one stripe per event of that day. Flight
 * stripes (event type 0) open a dialog with the full log entry, including great-circle distance
 * and role times; simulator stripes (type 1) only display. Aircraft, model and airport records are
 * fetched from their service singletons as rows and dialogs are built, and every dialog is shown
 * on the owning activity.
 */
package com.priveno.flightlogbooklite.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.WeekSummaryActivity;
import com.priveno.flightlogbooklite.components.FlightStripeBig;
import com.priveno.flightlogbooklite.components.SimStripeBig;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.entities.DayEvents;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsService;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.services.AirportsService;
import com.priveno.flightlogbooklite.services.AirportsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.Calendar;

/**
 * Backed by a DayEvents array with one element per listed day; list positions index straight into
 * it.
 */
public class WeekSummaryCalendarListAdapter extends ArrayAdapter<DayEvents>
{
    private Context context;
    private DayEvents[] items;
    /**
     * Activity that hosts the dialogs opened from flight stripes.
     */
    private WeekSummaryActivity parentActivity;

    public WeekSummaryCalendarListAdapter(Context context, DayEvents[] items, WeekSummaryActivity parentActivity)
    {
        super(context, R.layout.listitem_dayofweek, items);

        this.context = context;
        this.items = items;
        this.parentActivity = parentActivity;
    }

    /**
     * Builds a new row on each call. It picks the day label, fills the date, toggles the summary
     * and no-activity sections, then appends one stripe view per event.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // view type
        int VIEW_TODAY = 0;
        int VIEW_YESTERDAY = 1;
        int VIEW_OTHER_DAY = 2;
        // calType takes one of the three constants above. The switch below tests the literal
        // values 0, 1 and 2, so those values must stay in step with it.
        int calType;

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.listitem_dayofweek, parent, false);
        final DayEvents day = items[position];
        // Fetched once per row and reused by every flight stripe to show the aircraft
        // registration.
        final AircraftsService aircraftsService = AircraftsServiceImpl.getInstance();

        // if the current date, the previous one or any other day
        Calendar c = Calendar.getInstance();
        // Today's day of month, taken from the device's current date in the default time zone.
        int currDay = c.get(Calendar.DAY_OF_MONTH);

        // Today and yesterday are recognised only inside the current year and month. DayEvents
        // values are compared directly with Calendar fields, so its month must use the zero-based
        // numbering of Calendar.MONTH for a match. With today on the 15th, the 15th gets today,
        // the 14th gets yesterday and the 13th its weekday name. With today on the 1st, the last
        // day of the previous month fails the month test and falls to its weekday name.
        if (c.get(Calendar.YEAR) == day.getYear() && c.get(Calendar.MONTH) == day.getMonth())
        {
            if (c.get(Calendar.DAY_OF_MONTH) == day.getDayOfMonth())
            {
                // today
                calType = VIEW_TODAY;
            }
            else if (currDay-1 == day.getDayOfMonth())
            {
                // yesterday
                calType = VIEW_YESTERDAY;
            }
            else
            {
                // other data
                calType = VIEW_OTHER_DAY;
            }
        }
        else
        {
            // other data
            calType = VIEW_OTHER_DAY;
        }


        // component texts
        final TextView daytext       = (TextView)rowView.findViewById(R.id.componentDayOfWeek_dayOfWeek);
        final TextView dayofmonth    = (TextView)rowView.findViewById(R.id.componentDayOfWeek_dayOfMonth);
        final TextView month         = (TextView)rowView.findViewById(R.id.componentDayOfWeek_monthOfYear);

        // container views
        final View above            = rowView.findViewById(R.id.componentDayOfWeek_underCalendar_summaries_container);
        // above holds the summaries and below holds the no-activity view; which one shows depends
        // only on whether the day has events.
        final View below            = rowView.findViewById(R.id.componentDayOfWeek_underCalendar_noActivity);
        final View flightsContainer = rowView.findViewById(R.id.componentDayOfWeek_flightTime_container);
        final TextView flightsText  = (TextView)rowView.findViewById(R.id.componentDayOfWeek_totalFlightTime);
        final View simulatorsContainer = rowView.findViewById(R.id.componentDayOfWeek_simTime_container);
        final TextView simulatorsText  = (TextView)rowView.findViewById(R.id.componentDayOfWeek_totalSimTime);
        final View daySummaryMessage = rowView.findViewById(R.id.componentDayOfWeek_noActivity);
        final ViewGroup eventsContainer = (ViewGroup)rowView.findViewById(R.id.componentDayOfWeek_eventsContainer);

        // 2.1 calendar date
        switch (calType)
        {
            // Matches VIEW_TODAY; the label string comes from the application's resources.
            case 0:
                daytext.setText(ApplicationContext.get().getString(R.string.label_today));
                break;

            case 1:
                daytext.setText(ApplicationContext.get().getString(R.string.label_yesterday));
                break;

            // Any other day shows the long weekday name for day.getDayOfWeek in upper case.
            case 2:
                daytext.setText(
                        TextFormatter.numberToDayOfWeek_LONG(day.getDayOfWeek()).toUpperCase()
                );
                break;
        }

        // 2.2 calendar day
        dayofmonth.setText(day.getDayOfMonth() + "");

        // 2.2 calendar date
        month.setText(TextFormatter.numberToMonth_SHORT(day.getMonth()) + " " + day.getYear());

        // hide events containers
        if(day.getEvents().size() == 0)
        {
            // A day with no events hides the summary block and the events container and shows the
            // no-activity views. The else branch does the opposite, so each row sets all four
            // visibilities explicitly.
            above.setVisibility(View.GONE);
            below.setVisibility(View.VISIBLE);
            daySummaryMessage.setVisibility(View.VISIBLE);
            eventsContainer.setVisibility(View.GONE);
        }
        else
        { // show events containers
            above.setVisibility(View.VISIBLE);
            below.setVisibility(View.GONE);
            daySummaryMessage.setVisibility(View.GONE);
            eventsContainer.setVisibility(View.VISIBLE);

        }

        // hide flight time zone if no flights
        if(day.getFlightTime() != 0)
        {
            // The flight total shows only when nonzero; zero hides the whole flight container, not
            // just its text.
            flightsContainer.setVisibility(View.VISIBLE);
            flightsText.setText(Converter.eventLengthToLabel(day.getFlightTime()));
        }
        else
        {
            flightsContainer.setVisibility(View.GONE);
        }

        // hide simtime zone if no sims
        if(day.getSimTime() != 0)
        {
            // Same rule for simulator time: zero hides its container.
            simulatorsContainer.setVisibility(View.VISIBLE);
            simulatorsText.setText(Converter.eventLengthToLabel(day.getSimTime()));
        }
        else
        {
            simulatorsContainer.setVisibility(View.GONE);
        }

        
        // add each event to the week view
        for (final Event event : day.getEvents())
        {
            // check event type
            switch (event.getType())
            {
                // Type 0 is a real flight. The stripe is inflated with eventsContainer as parent
                // only to get layout params, then filled and added explicitly.
                case 0: // REAL FLIGHT
                    final FlightStripeBig fs = (FlightStripeBig)inflater.inflate(R.layout.component_flightstripe_big, eventsContainer, false);
                    // The route joins both places, each shown in the user's preferred airport code
                    // format, with " - ".
                    fs.setRoute(TextFormatter.airportCodeAccordingToUserPreference(event.getDepPlace()) + " - " + TextFormatter.airportCodeAccordingToUserPreference(event.getArrPlace()));
                    // Looks up the aircraft by the event's aircraft id to show its registration.
                    fs.setPlane(aircraftsService.getById(event.getAircraftId()).getRegistration());
                    fs.setDepTime(Converter.timeToLabel(event.getDepTime()));
                    fs.setArrTime(Converter.timeToLabel(event.getArrTime()));
                    fs.setTotalTime(Converter.eventLengthToLabel(event.getLength()));

                    // Stripes are appended in the order of day.getEvents(), which makes that the
                    // display order.
                    eventsContainer.addView(fs);

                    // flight stripe on click listener, show a summary of the flight log
                    fs.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog content is inflated without a parent on every tap, so
                            // each tap builds a new, independent view.
                            View view = View.inflate(ApplicationContext.get(), R.layout.modal_flight_info, null);

                            // dates
                            ((TextView) view.findViewById(R.id.modal_flightLog_date)).setText(Converter.dateToUserPreferredFormat(event.getLogDate()));

                            // total time
                            ((TextView) view.findViewById(R.id.modal_flightInfo_totalTime)).setText(Converter.eventLengthToLabel(event.getLength()));

                            // DEPARTURE INFO
                            // departure airport
                            ((TextView) view.findViewById(R.id.modal_flightLog_departureApt)).setText(TextFormatter.airportCodeAccordingToUserPreference(event.getDepPlace()));
                            // departure time
                            ((TextView) view.findViewById(R.id.modal_flightLog_departureTime)).setText(Converter.timeToLabel(event.getDepTime()));

                            // ARRIVAL INFO
                            // arrival airport
                            ((TextView) view.findViewById(R.id.modal_flightLog_arrivalApt)).setText(TextFormatter.airportCodeAccordingToUserPreference(event.getArrPlace()));
                            // arrival time
                            ((TextView) view.findViewById(R.id.modal_flightLog_arrivalTime)).setText(Converter.timeToLabel(event.getArrTime()));

                            // GREAT CIRCLE DISTANCE
                            AirportsService airportsService = AirportsServiceImpl.getInstance();
                            // The raw departure and arrival places serve as ICAO lookup keys,
                            // while the labels above show them converted per user preference.
                            Airport depAirport = airportsService.getByIcao(event.getDepPlace());
                            Airport arrAirport = airportsService.getByIcao(event.getArrPlace());

                            // Location.distanceTo gives the distance in metres between the two
                            // airports' coordinates.
                            double gcDistance = depAirport.toLocation().distanceTo(arrAirport.toLocation());
                            TextView gcDistanceTextView = (TextView)view.findViewById(R.id.modal_flightLog_greatCircleDistance);

                            // Below 10 m the line is hidden, so a flight that departs and lands at
                            // the same airport (distance 0) shows no distance. A 50000 m leg shows
                            // the message followed by Converter.convertDistance(50000.0).
                            if(gcDistance > 10)
                            {
                                gcDistanceTextView.setVisibility(View.VISIBLE);
                                gcDistanceTextView.setText(
                                    ApplicationContext.get().getString(R.string.message_greatCircleDistance) + " "
                                    + Converter.convertDistance(gcDistance)
                                );
                            }
                            else
                            {
                                gcDistanceTextView.setVisibility(View.GONE);
                            }

                            // AIRCRAFT INFO
                            // aircraft model
                            AcModel model = AcModelsServiceImpl.getInstance().getById(event.getAcModelId());
                            // The aircraft is fetched again here, separately from the stripe
                            // lookup. The model comes from the event's own model id, not from the
                            // aircraft record.
                            Aircraft aircraft = AircraftsServiceImpl.getInstance().getById(event.getAircraftId());

                            ((TextView) view.findViewById(R.id.modal_flightInfo_acModel)).setText(model.getCode());

                            // aircraft reg
                            ((TextView) view.findViewById(R.id.modal_flightInfo_aircraftReg)).setText(aircraft.getRegistration());

                            // takeoffs / landings
                            ((TextView) view.findViewById(R.id.modal_flightInfo_takeoffs)).setText(event.getTakeoffs() + "");
                            ((TextView) view.findViewById(R.id.modal_flightInfo_landings)).setText(event.getLandings() + "");

                            ((TextView) view.findViewById(R.id.modal_flightLog_nightTime)).setText(Converter.timeToLabel(event.getNightTime()));
                            ((TextView) view.findViewById(R.id.modal_flightLog_ifrTime)).setText(Converter.timeToLabel(event.getIfrTime()));

                            // namePIC
                            if(event.getNamePic() != null && !event.getNamePic().isEmpty())
                            {
                                ((TextView) view.findViewById(R.id.modal_flightLog_namePic)).setText(event.getNamePic());
                                // A non-empty PIC name shows the name view; a null or empty name
                                // shows the placeholder view instead.
                                view.findViewById(R.id.modal_flightLog_namePic).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.modal_flightLog_namePicEMPTY).setVisibility(View.GONE);
                            }
                            else
                            {
                                view.findViewById(R.id.modal_flightLog_namePic).setVisibility(View.GONE);
                                view.findViewById(R.id.modal_flightLog_namePicEMPTY).setVisibility(View.VISIBLE);
                            }


                            // hide single / multi pilot if multi pilot time empty
                            if(event.getMultiPilotTime() != 0)
                            {
                                // Any nonzero multi-pilot time marks the flight as multi-pilot;
                                // zero marks it as single-pilot.
                                view.findViewById(R.id.modal_flightLog_singlePilotLabel).setVisibility(View.GONE);
                                view.findViewById(R.id.modal_flightLog_multiPilotLabel).setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                view.findViewById(R.id.modal_flightLog_singlePilotLabel).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.modal_flightLog_multiPilotLabel).setVisibility(View.GONE);
                            }

                            // picTime on / off
                            View picLight_ON = view.findViewById(R.id.modal_flightLog_picLight_ON);
                            // Each role time (PIC, co-pilot, dual, instructor) has an ON pair
                            // (light and time text) and an OFF pair. Exactly one pair is visible,
                            // chosen by whether that time is nonzero.
                            View picLight_OFF = view.findViewById(R.id.modal_flightLog_picLight_OFF);
                            TextView picTime_ON = (TextView) view.findViewById(R.id.modal_flightLog_picTime_ON);
                            View picTime_OFF = view.findViewById(R.id.modal_flightLog_picTime_OFF);

                            // A PIC time of 0 hides the ON light and text and shows the OFF views;
                            // a nonzero time is shown formatted by eventLengthToLabel.
                            if(event.getPicTime() != 0)
                            {
                                picLight_ON.setVisibility(View.VISIBLE);
                                picTime_ON.setVisibility(View.VISIBLE);
                                picTime_ON.setText(
                                        Converter.eventLengthToLabel(event.getPicTime())
                                );

                                picLight_OFF.setVisibility(View.GONE);
                                picTime_OFF.setVisibility(View.GONE);
                            }
                            else
                            {
                                picLight_ON.setVisibility(View.GONE);
                                picTime_ON.setVisibility(View.GONE);

                                picLight_OFF.setVisibility(View.VISIBLE);
                                picTime_OFF.setVisibility(View.VISIBLE);
                            }

                            // coPilotTime on / off
                            View copilotLight_ON = view.findViewById(R.id.modal_flightLog_copilotLight_ON);
                            View copilotLight_OFF = view.findViewById(R.id.modal_flightLog_copilotLight_OFF);
                            TextView copilotTime_ON = (TextView) view.findViewById(R.id.modal_flightLog_copilotTime_ON);
                            View copilotTime_OFF = view.findViewById(R.id.modal_flightLog_copilotTime_OFF);

                            // Co-pilot time follows the same ON/OFF rule.
                            if(event.getCoPilotTime() != 0)
                            {
                                copilotLight_ON.setVisibility(View.VISIBLE);
                                copilotTime_ON.setVisibility(View.VISIBLE);
                                copilotTime_ON.setText(
                                        Converter.eventLengthToLabel(event.getCoPilotTime())
                                );

                                copilotLight_OFF.setVisibility(View.GONE);
                                copilotTime_OFF.setVisibility(View.GONE);
                            }
                            else
                            {
                                copilotLight_ON.setVisibility(View.GONE);
                                copilotTime_ON.setVisibility(View.GONE);

                                copilotLight_OFF.setVisibility(View.VISIBLE);
                                copilotTime_OFF.setVisibility(View.VISIBLE);
                            }

                            // dualTime on / off
                            View dualLight_ON = view.findViewById(R.id.modal_flightLog_dualLight_ON);
                            View dualLight_OFF = view.findViewById(R.id.modal_flightLog_dualLight_OFF);
                            TextView dualTime_ON = (TextView) view.findViewById(R.id.modal_flightLog_dualTime_ON);
                            View dualTime_OFF = view.findViewById(R.id.modal_flightLog_dualTime_OFF);

                            // Dual time, read through getDualtTime, follows the same ON/OFF rule.
                            if(event.getDualtTime() != 0)
                            {
                                dualLight_ON.setVisibility(View.VISIBLE);
                                dualTime_ON.setVisibility(View.VISIBLE);
                                dualTime_ON.setText(
                                        Converter.eventLengthToLabel(event.getDualtTime())
                                );

                                dualLight_OFF.setVisibility(View.GONE);
                                dualTime_OFF.setVisibility(View.GONE);
                            }
                            else
                            {
                                dualLight_ON.setVisibility(View.GONE);
                                dualTime_ON.setVisibility(View.GONE);

                                dualLight_OFF.setVisibility(View.VISIBLE);
                                dualTime_OFF.setVisibility(View.VISIBLE);
                            }

                            // instructorTime on / off
                            View instructorLight_ON = view.findViewById(R.id.modal_flightLog_instructorLight_ON);
                            View instructorLight_OFF = view.findViewById(R.id.modal_flightLog_instructorLight_OFF);
                            TextView instructorTime_ON = (TextView) view.findViewById(R.id.modal_flightLog_instructorTime_ON);
                            View instructorTime_OFF = view.findViewById(R.id.modal_flightLog_instructorTime_OFF);

                            // Instructor time follows the same ON/OFF rule.
                            if(event.getInstructorTime() != 0)
                            {
                                instructorLight_ON.setVisibility(View.VISIBLE);
                                instructorTime_ON.setVisibility(View.VISIBLE);
                                instructorTime_ON.setText(
                                        Converter.eventLengthToLabel(event.getInstructorTime())
                                );

                                instructorLight_OFF.setVisibility(View.GONE);
                                instructorTime_OFF.setVisibility(View.GONE);
                            }
                            else
                            {
                                instructorLight_ON.setVisibility(View.GONE);
                                instructorTime_ON.setVisibility(View.GONE);

                                instructorLight_OFF.setVisibility(View.VISIBLE);
                                instructorTime_OFF.setVisibility(View.VISIBLE);
                            }

                            // The dialog is built on parentActivity because an AlertDialog needs
                            // an activity window to attach to.
                            new AlertDialog.Builder(parentActivity)
                                    .setView(view)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The OK button cancels the dialog, which closes it
                                            // without passing back any result.
                                            dialog.cancel();
                                        }
                                    })
                                    .show();
                        }
                    });

                    break;

                // Type 1 is a simulator session. Its stripe shows the synthetic type, the remarks
                // and the length, and it has no click handler.
                case 1: // SYNTETIC FLIGHT
                    final SimStripeBig ss = (SimStripeBig)inflater.inflate(R.layout.component_simstripe_big, eventsContainer, false);
                    ss.setType(event.getSyntheticType());
                    ss.setComment(event.getRemarks());
                    ss.setLength(Converter.eventLengthToLabel(event.getLength()));

                    eventsContainer.addView(ss);

                    // Event types other than 0 and 1 match no case and add no stripe.
                    break;
            }
        }

        return rowView;
    }

    /**
     * Returns the array object currently held, not a copy.
     */
    public DayEvents[] getData()
    {
        return items;
    }

    /**
     * Swaps the array that getView reads day records from by position.
     */
    public void setData(DayEvents[] data)
    {
        this.items = data;
    }
}
