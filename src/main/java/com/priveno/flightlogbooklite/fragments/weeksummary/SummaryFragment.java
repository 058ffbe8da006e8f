/*
 * Displays the start and end dates and the flight, landing and simulator totals of a
 * SevenDaysReport held by the WeekSummaryActivity, and lets the user pick a new start or end date
 * in a dialog. The host must be set through setParentActivity before onResume, because onResume
 * calls refreshContent, which copies the host's report into data and redraws the labels.
 * Confirming a date asks StatisticsServiceImpl for a new report, hands it to the host through
 * updateData, then redraws.
 */
package com.priveno.flightlogbooklite.fragments.weeksummary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.WeekSummaryActivity;
import com.priveno.flightlogbooklite.entities.SevenDaysReport;
import com.priveno.flightlogbooklite.services.StatisticsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.Calendar;

//Fragments MUST have a public no-argument constructor
public class SummaryFragment extends Fragment {
    private Context context = ApplicationContext.get();
    private WeekSummaryActivity parentActivity;

    //elements
    private TextView startDate_dayOfMonth;
    private TextView startDate_year;
    private TextView startDate_month;
    private TextView endDate_Day;
    private TextView endDate_month;
    private TextView endDate_year;
    private View startDate_btn;
    private View endDate_btn;
    private TextView totalFlightTime;
    private TextView totalFlights;
    private TextView totalLandings;
    private TextView totalSimTime;
    private TextView totalSims;

    private SevenDaysReport data;
    /**
     * Seeded when the dialog opens and overwritten on each picker change; the OK button reads it,
     * so an untouched picker submits the seeded value.
     */
    private long modalDatePickerDate;//holds the date picked in the modal DatePicker

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_weeksummary_summary, container, false);

        startDate_dayOfMonth = (TextView) view.findViewById(R.id.weekSummary_startDate_dayOfMonth);
        startDate_month = (TextView) view.findViewById(R.id.weekSummary_startDate_month);
        startDate_year = (TextView) view.findViewById(R.id.weekSummary_startDate_year);

        endDate_Day = (TextView) view.findViewById(R.id.weekSummary_endDate_dayOfMonth);
        endDate_month = (TextView) view.findViewById(R.id.weekSummary_endDate_month);
        endDate_year = (TextView) view.findViewById(R.id.weekSummary_endDate_year);

        startDate_btn = view.findViewById(R.id.weekSummary_startDate_btn);
        endDate_btn = view.findViewById(R.id.weekSummary_endDate_btn);

        totalFlightTime = (TextView) view.findViewById(R.id.weekSummary_flightTime);
        totalFlights = (TextView) view.findViewById(R.id.weekSummary_totalFlights);
        totalLandings = (TextView) view.findViewById(R.id.weekSummary_totalLandings);
        totalSimTime = (TextView) view.findViewById(R.id.weekSummary_simTime);
        totalSims = (TextView) view.findViewById(R.id.weekSummary_totalSims);

        startDate_btn = view.findViewById(R.id.weekSummary_startDate_btn);
        endDate_btn = view.findViewById(R.id.weekSummary_endDate_btn);

        // Both buttons open the same dialog; the flag tells it, and later the report service,
        // whether the picked day is a start or an end date.
        startDate_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showEditDateDialog(true);
            }
        });

        endDate_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showEditDateDialog(false);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws each time the fragment returns to the foreground, so a report the host changed
        // while this was hidden is shown.
        refreshContent();
    }

    public void refreshContent() {
        data = parentActivity.getData();
        setContent();
    }

    private void setContent() {
        // With no report yet, the labels keep whatever text they already held.
        if (data != null) {
            Calendar cal = Calendar.getInstance();
            // One Calendar is reused for both dates, splitting the epoch milliseconds into local
            // day, month and year fields.
            cal.setTimeInMillis(data.getStartDate());
            startDate_dayOfMonth.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
            // Calendar.MONTH is zero-based, so a March date passes 2 to the formatter.
            startDate_month.setText(TextFormatter.numberToMonth_SHORT(cal.get(Calendar.MONTH)));
            startDate_year.setText(cal.get(Calendar.YEAR) + "");

            cal.setTimeInMillis(data.getEndDate());
            endDate_Day.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
            endDate_month.setText(TextFormatter.numberToMonth_SHORT(cal.get(Calendar.MONTH)));
            endDate_year.setText(cal.get(Calendar.YEAR) + "");

            // The time totals go through the converter for display, while the counts are printed
            // as plain integers.
            totalFlightTime.setText(Converter.eventLengthToLabel(data.getFlyingTime()));
            totalFlights.setText(data.getFlights() + "");
            totalLandings.setText(data.getLandings() + "");
            totalSimTime.setText(Converter.eventLengthToLabel(data.getSimulatorsTime()));
            totalSims.setText(data.getSimulators() + "");
        }
    }


    public void setParentActivity(WeekSummaryActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * Builds a new dialog on every call: the content is inflated without a parent, and the dialog
     * itself is built on the host activity.
     */
    public void showEditDateDialog(final boolean isStartDate) {
        final LayoutInflater inflater = (LayoutInflater) ApplicationContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View modalContent = inflater.inflate(R.layout.modal_weekreport_date_edit, null);
        DatePicker datePicker = (DatePicker) modalContent.findViewById(R.id.editWeekReportModal_date);

        // The picker is seeded with the report's start date in both the start and the end mode.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(data.getStartDate());
        modalDatePickerDate = cal.getTimeInMillis();
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // A fresh Calendar keeps the current hour, minute and second, so the stored value
                // is the picked day at the moment of the change, not midnight.
                Calendar cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfMonth);
                modalDatePickerDate = cal.getTimeInMillis();
            }
        });

        final AlertDialog editDateDialog = new AlertDialog.Builder(parentActivity)
                .setView(modalContent)
                .setPositiveButton(R.string.btn_ok, null)//we set onclick override in onShow to disable the auto-dismiss feature of AlertDialog
                .setNegativeButton(R.string.btn_cancel, null)//we set onclick override in onShow to disable the auto-dismiss feature of AlertDialog
                .create();

        // The modes differ only in this title and in the flag sent with the report request on OK.
        if (isStartDate)
            editDateDialog.setTitle(R.string.label_editReportDate_startDate);
        else
            editDateDialog.setTitle(R.string.label_editReportDate_endDate);

        // getButton returns null until the dialog has been shown, so the button listeners are
        // replaced here rather than right after create.
        editDateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button positiveButton = editDateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // setContent below redraws from this fragment's data field, which is
                        // reloaded from the host only by refreshContent.
                        editDateDialog.cancel();
                        //get a report
                        SevenDaysReport report = StatisticsServiceImpl.getInstance().getSevenDaysReport(modalDatePickerDate, isStartDate);
                        //pass a new report to parentActivity
                        parentActivity.updateData(report);
                        //update the content
                        setContent();
                    }
                });

                Button negativeButton = editDateDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog; data stays as it was, and the stored
                        // picker date is reseeded the next time the dialog opens.
                        editDateDialog.cancel();
                    }
                });
            }
        });

        editDateDialog.show();
    }

}
