/*
 * Builds one row per day for the month summary calendar. Each row shows the day number, the short
 * weekday name and a week divider chosen by the weekday number. It then shows either a no-activity
 * marker or one small stripe per event, followed by flight and simulator time totals. getView
 * inflates a fresh row on every call and reads the day from the items array, which setData can
 * replace. Flight stripes get their aircraft registration from the AircraftsServiceImpl singleton.
 */
package com.priveno.flightlogbooklite.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.components.FlightStripeSmall;
import com.priveno.flightlogbooklite.components.SimStripeSmall;
import com.priveno.flightlogbooklite.entities.DayEvents;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.AircraftsService;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

/**
 * Adapter for displaying calendar for a month in month summary
 */
public class MonthSummaryCalendarListAdapter extends ArrayAdapter<DayEvents> {
    /**
     * Used only to obtain the layout inflater service in getView.
     */
    private Context context;
    /**
     * The array getView indexes by position; the constructor hands the same array to ArrayAdapter,
     * which supplies the row count.
     */
    private DayEvents[] items;

    /**
     * Every row uses the listitem_dayofmonth layout, which is also passed to the superclass.
     */
    public MonthSummaryCalendarListAdapter(Context context, DayEvents[] items) {
        super(context, R.layout.listitem_dayofmonth, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; parent supplies layout params, while attachToRoot
        // false leaves adding the row to the list itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.listitem_dayofmonth, parent, false);

        // Position indexes straight into items with no bounds check, so the list's count must not
        // exceed the array length.
        DayEvents current = items[position];

        // week dividers
        switch(current.getDayOfWeek()) {
            // day 5: draw a small divider
            case 5:
                // Each case sets both divider views, so at most one is visible; for example
                // getDayOfWeek() 7 hides the small divider and shows the big one.
                rowView.findViewById(R.id.monthSummary_calendar_weekDivider_small).setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.monthSummary_calendar_weekDivider_big).setVisibility(View.GONE);
                break;
            // day 7: draw end of week divider
            case 7:
                rowView.findViewById(R.id.monthSummary_calendar_weekDivider_small).setVisibility(View.GONE);
                rowView.findViewById(R.id.monthSummary_calendar_weekDivider_big).setVisibility(View.VISIBLE);
                break;
            // draw none
            default:
                // Any value other than 5 or 7 hides both dividers.
                rowView.findViewById(R.id.monthSummary_calendar_weekDivider_small).setVisibility(View.GONE);
                rowView.findViewById(R.id.monthSummary_calendar_weekDivider_big).setVisibility(View.GONE);
                break;
        }

        // header
        ((TextView) rowView.findViewById(R.id.monthSummary_calendar_dayOfMonth)).setText("" + current.getDayOfMonth());
        ((TextView) rowView.findViewById(R.id.monthSummary_calendar_dayOfWeek)).setText(TextFormatter.numberToDayOfWeek_SHORT(current.getDayOfWeek()));

        // An empty event list shows the no-activity views and hides both the stripe container and
        // the totals footer.
        if(current.getEvents().size() == 0) {
            // no activity
            rowView.findViewById(R.id.monthSummary_calendar_underCalendar_summaries_container).setVisibility(View.GONE);
            rowView.findViewById(R.id.monthSummary_calendar_underCalendar_noActivity).setVisibility(View.VISIBLE);
            rowView.findViewById(R.id.monthSummary_calendar_noActivity).setVisibility(View.VISIBLE);
            rowView.findViewById(R.id.monthSummary_calendar_inflatable_dayActivity).setVisibility(View.GONE);
        } else {
            // active day! inflate activity views
            rowView.findViewById(R.id.monthSummary_calendar_noActivity).setVisibility(View.GONE);
            rowView.findViewById(R.id.monthSummary_calendar_inflatable_dayActivity).setVisibility(View.VISIBLE);

            // Looked up once per active day and reused for every flight stripe in the loop.
            AircraftsService aircraftsService = AircraftsServiceImpl.getInstance();

            // Stripes are appended here one per event, in the order of the day's event list.
            ViewGroup inflatableContainer = (ViewGroup) rowView.findViewById(R.id.monthSummary_calendar_inflatable_dayActivity);
            for(Event event : current.getEvents()) {
                // FLIGHT
                if(event.getType() == 0) {
                    // Type 0 builds a flight stripe: departure and arrival codes formatted per
                    // user preference and joined with " - ", the length label, and the
                    // registration of the aircraft the service returns for the event's aircraft
                    // id.
                    FlightStripeSmall embeddedStripe = (FlightStripeSmall) inflater.inflate(R.layout.component_flightstripe_small, inflatableContainer, false);
                    embeddedStripe.setRoute(TextFormatter.airportCodeAccordingToUserPreference(event.getDepPlace()) + " - " + TextFormatter.airportCodeAccordingToUserPreference(event.getArrPlace()));
                    embeddedStripe.setLength(Converter.eventLengthToLabel(event.getLength()));
                    embeddedStripe.setPlane(aircraftsService.getById(event.getAircraftId()).getRegistration());
                    // The stripe was inflated with attachToRoot false, so it is added explicitly
                    // here.
                    inflatableContainer.addView(embeddedStripe);
                }
                // SIMULATOR
                else if(event.getType() == 1) {
                    // Type 1 builds a simulator stripe from the synthetic type and length; an
                    // event of any other type adds no stripe, yet the day still counts as active.
                    SimStripeSmall embeddedStripe = (SimStripeSmall) inflater.inflate(R.layout.component_simstripe_small, inflatableContainer, false);
                    embeddedStripe.setType(event.getSyntheticType());
                    embeddedStripe.setLength(Converter.eventLengthToLabel(event.getLength()));
                    inflatableContainer.addView(embeddedStripe);
                }
            }
            // inflate footer
            rowView.findViewById(R.id.monthSummary_calendar_underCalendar_summaries_container).setVisibility(View.VISIBLE);
            // The totals footer is shown only on days that have events.
            rowView.findViewById(R.id.monthSummary_calendar_underCalendar_noActivity).setVisibility(View.GONE);

            // FLIGHT TIME
            if(current.getFlightTime() != 0) {
                // The flight total appears only when it is non-zero, so a day with only simulator
                // time shows just the simulator total.
                rowView.findViewById(R.id.monthSummary_calendar_flightTime_container).setVisibility(View.VISIBLE);
                ((TextView) rowView.findViewById(R.id.monthSummary_calendar_totalFlightTime)).setText(Converter.eventLengthToLabel(current.getFlightTime()));
            } else { rowView.findViewById(R.id.monthSummary_calendar_flightTime_container).setVisibility(View.GONE); }

            // SIM TIME
            if(current.getSimTime() != 0) {
                // Same rule for simulator time: a zero total hides its container.
                rowView.findViewById(R.id.monthSummary_calendar_simTime_container).setVisibility(View.VISIBLE);
                ((TextView) rowView.findViewById(R.id.monthSummary_calendar_totalSimTime)).setText(Converter.eventLengthToLabel(current.getSimTime()));
            } else { rowView.findViewById(R.id.monthSummary_calendar_simTime_container).setVisibility(View.GONE); }
        }

        return rowView;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public DayEvents[] getData() {
        return items;
    }

    /**
     * Replaces only the array that getView reads; no notifyDataSetChanged call is made here.
     */
    public void setData(DayEvents[] items) {
        this.items = items;
    }
}
