/*
 * Shows the week's activity from a SevenDaysReport as a list, taking the report from the
 * WeekSummaryActivity passed in through setParentActivity. That setter must run before
 * onCreateView, which reads the report and builds the adapter. refreshContent re-reads the host's
 * report, and setContent pushes it into the existing adapter, so both need the view to have been
 * created first.
 */
package com.priveno.flightlogbooklite.fragments.weeksummary;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.WeekSummaryActivity;
import com.priveno.flightlogbooklite.adapters.WeekSummaryCalendarListAdapter;
import com.priveno.flightlogbooklite.entities.SevenDaysReport;
import com.priveno.flightlogbooklite.system.ApplicationContext;

public class CalendarFragment extends Fragment {

    private ListView listContainer;
    private WeekSummaryCalendarListAdapter listAdapter;
    private WeekSummaryActivity parentActivity;
    private SevenDaysReport data;
    private Context context = ApplicationContext.get();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_weeksummary_calendar, container, false);

        listContainer = (ListView) view.findViewById(R.id.weekSummary_calendar_listView);


        // parentActivity is null here unless setParentActivity was called earlier, and getData
        // must return a report, since getWeekActivity is called on it right away.
        data = parentActivity.getData();
        listAdapter = new WeekSummaryCalendarListAdapter(ApplicationContext.get(), data.getWeekActivity(), parentActivity);
        listContainer.setAdapter(listAdapter);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshContent(){
        data = parentActivity.getData();
        setContent();
    }

    public void setContent(){
        listAdapter.setData(data.getWeekActivity());
        listAdapter.notifyDataSetChanged();
        // Scrolls back to the first entry so a newly loaded week starts at the top of the list.
        listContainer.setSelectionAfterHeaderView();
    }

    public void setParentActivity(WeekSummaryActivity parentActivity) {
        this.parentActivity = parentActivity;
    }
}
