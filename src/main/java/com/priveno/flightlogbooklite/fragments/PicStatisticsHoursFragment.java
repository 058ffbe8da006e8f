package com.priveno.flightlogbooklite.fragments;

import com.priveno.flightlogbooklite.comparators.PicFlightTimeComparator;
import com.priveno.flightlogbooklite.entities.PicStatistics;

import java.util.Comparator;

/**
 * Lists the pilots in command ordered by flight time, longest first. The statistics come from
 * the parent PicStatisticsActivity.
 */
public class PicStatisticsHoursFragment extends PicStatisticsFlightsFragment {

    /** Type 1 puts the flight time in the big slot of each row. */
    @Override
    protected int listType() {
        return 1;
    }

    @Override
    protected Comparator<PicStatistics> order() {
        return new PicFlightTimeComparator();
    }
}
