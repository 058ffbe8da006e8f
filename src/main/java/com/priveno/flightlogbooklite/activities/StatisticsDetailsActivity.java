/*
 * Shows one set of flight statistics, either all-time totals or the last thirty days, chosen by an
 * integer intent extra. onCreate reads that extra, looks up every label and wires the three
 * navigation buttons. onResume then picks the title, the button panel's visibility and the data
 * source from that integer, and hands the resulting Statistics object to setContent, which writes
 * each value into its label. Because the data is fetched in onResume, the figures are rebuilt each
 * time the screen comes back to the foreground, for example after returning from the airports or
 * hangar screen.
 */
package com.priveno.flightlogbooklite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.services.StatisticsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

public class StatisticsDetailsActivity extends AppCompatActivity {

    private Context context;
    /**
     * Only 0 and 1 are handled by onResume; any other value makes the screen show an error toast
     * and close.
     */
    private int statisticsType; //or 0 or 1 (0 for GLOBAL statistics; 1 for THIRTY DAYS statistics)

    private View buttonsContainer;
    private TextView totalFlightsTv;
    private TextView flightTimeTv;
    private TextView ifrTimeTv;
    private TextView nightTimeTv;
    private TextView singlePilotTv;
    private TextView multiPilotTv;
    private TextView singleEngineTv;
    private TextView multiEngineTv;
    private TextView takeoffsTv;
    private TextView takeoffsDetailsTv;
    private TextView landingsTv;
    private TextView landingsDetailsTv;
    private TextView picTv;
    private TextView copilotTv;
    private TextView dualTv;
    private TextView instructorTv;
    private TextView simulatorTimeTv;
    private TextView totalSimulatorsTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_details);

        context = this;

        // If the extras bundle or the key is missing, or the value is not an Integer, finish() is
        // called. finish() only schedules the close, so the rest of onCreate still runs and
        // statisticsType keeps its default of 0.
        try {
            this.statisticsType = (Integer)getIntent().getExtras().get("STATISTICS_TYPE");
        }catch (Exception e){ finish(); }



        // Panel holding the routes, airports and hangar buttons; onResume shows it only for the
        // global statistics.
        buttonsContainer = (View)findViewById(R.id.statisticsDetails_buttonsPanel);


        totalFlightsTv = (TextView)findViewById(R.id.statisticsDetails_totalFlights);
        flightTimeTv = (TextView)findViewById(R.id.statisticsDetails_flightTime);
        ifrTimeTv = (TextView)findViewById(R.id.statisticsDetails_ifrTime);
        nightTimeTv = (TextView)findViewById(R.id.statisticsDetails_nightTime);
        singlePilotTv = (TextView)findViewById(R.id.statisticsDetails_singlePilotTime);
        multiPilotTv = (TextView)findViewById(R.id.statisticsDetails_multiPilotTime);
        singleEngineTv = (TextView)findViewById(R.id.statisticsDetails_singleEngineTime);
        multiEngineTv = (TextView)findViewById(R.id.statisticsDetails_multiEngineTime);
        takeoffsTv = (TextView)findViewById(R.id.statisticsDetails_takeoffsTotal);
        takeoffsDetailsTv = (TextView)findViewById(R.id.statisticsDetails_takeoffsSummary);
        landingsTv = (TextView)findViewById(R.id.statisticsDetails_landingsTotal);
        landingsDetailsTv = (TextView)findViewById(R.id.statisticsDetails_landingsSummary);
        picTv = (TextView)findViewById(R.id.statisticsDetails_pic);
        copilotTv = (TextView)findViewById(R.id.statisticsDetails_copilot);
        dualTv = (TextView)findViewById(R.id.statisticsDetails_dual);
        instructorTv = (TextView)findViewById(R.id.statisticsDetails_instructor);
        simulatorTimeTv = (TextView)findViewById(R.id.statisticsDetails_totalSimTime);
        totalSimulatorsTv = (TextView)findViewById(R.id.statisticsDetails_simSessions);



        ((Button)findViewById(R.id.statisticsDetails_routesBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The routes button only shows a toast and opens nothing.
                Toast.makeText(ApplicationContext.get(),R.string.message_unavailable_at_the_moment, Toast.LENGTH_SHORT).show();
            }
        });

        ((Button)findViewById(R.id.statisticsDetails_airportsBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with the application context, but startActivity is called on
                // this activity, so the new screen opens in the current task.
                Intent intent = new Intent(ApplicationContext.get(), AirportsStatisticsActivity.class);
                startActivity(intent);
            }
        });

        ((Button)findViewById(R.id.statisticsDetails_hangarBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationContext.get(), HangarActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume(){
        super.onResume();

        Statistics data;

        // Each case sets the title, the button panel and the data source together; switching type
        // means changing all three.
        switch (this.statisticsType){
            case 0: //Global statistics
                setTitle(context.getString(R.string.activityTitle_statistics_gloabal));
                buttonsContainer.setVisibility(View.VISIBLE);
                data = StatisticsServiceImpl.getInstance().getGlobalStatistics();
                break;
            case 1: //Last thirty (30) days statistics
                setTitle(context.getString(R.string.activityTitle_statistics_lastDays));
                buttonsContainer.setVisibility(View.GONE);
                data = StatisticsServiceImpl.getInstance().getLastThirdyDays();
                break;
            default:
                Toast.makeText(context, R.string.message_statistics_load_error, Toast.LENGTH_SHORT).show();
                // Returning here skips setContent, which would otherwise run with no data.
                finish();
                return;
        }

        setContent(data);
    }

    /**
     * Integer counts are concatenated with an empty string so the String overload of setText is
     * used. The int overload would treat the number as a string resource id. Durations go through
     * Converter.eventLengthToLabel.
     */
    private void setContent(Statistics data){
        totalFlightsTv.setText(data.getFlights() + "");
        flightTimeTv.setText(Converter.eventLengthToLabel(data.getFlyingTime()));
        ifrTimeTv.setText(Converter.eventLengthToLabel(data.getIfrTime()));
        nightTimeTv.setText(Converter.eventLengthToLabel(data.getNightTime()));
        singleEngineTv.setText(Converter.eventLengthToLabel(data.getSingleEngineTime()));
        multiEngineTv.setText(Converter.eventLengthToLabel(data.getMultiEngineTime()));
        singlePilotTv.setText(Converter.eventLengthToLabel(data.getSinglePilotTime()));
        multiPilotTv.setText(Converter.eventLengthToLabel(data.getMultiPilotTime()));
        takeoffsTv.setText(data.getTotalTakeoffs()+"");
        landingsTv.setText(data.getTotalLandings()+"");
        // Builds the day/night split from two localised labels. For 12 day and 3 night takeoffs
        // the text is the day label, " 12 / ", the night label, then " 3".
        String takeoffs = context.getString(R.string.label_modal_statistics_day) + " " + data.getTakeoffDay() + " / " + context.getString(R.string.label_modal_statistics_night) + " "+ data.getTakeoffNight();
        String landings = context.getString(R.string.label_modal_statistics_day) + " " + data.getLandingDay() + " / " + context.getString(R.string.label_modal_statistics_night) + " "+ data.getLandingNight();
        takeoffsDetailsTv.setText(takeoffs);
        landingsDetailsTv.setText(landings);

        // The role times PIC, co-pilot, dual and instructor show "-" when exactly zero, while the
        // other durations are formatted even when zero.
        if(data.getPicTime() == 0)
            picTv.setText("-");
        else
            picTv.setText(Converter.eventLengthToLabel(data.getPicTime()));

        if(data.getCoPilotTime() == 0)
            copilotTv.setText("-");
        else
            copilotTv.setText(Converter.eventLengthToLabel(data.getCoPilotTime()));

        if(data.getDualTime() == 0)
            dualTv.setText("-");
        else
            dualTv.setText(Converter.eventLengthToLabel(data.getDualTime()));

        if(data.getInstructorTime() == 0)
            instructorTv.setText("-");
        else
            instructorTv.setText(Converter.eventLengthToLabel(data.getInstructorTime()));

        simulatorTimeTv.setText(Converter.eventLengthToLabel(data.getSimulatorsTime()));
        totalSimulatorsTv.setText(data.getSimulators()+"");
    }
}
