/*
 * First-run screen that starts building the airport table when its button is pressed.
 * notifyBuildEnd opens the welcome wizard and closes this screen. Back is ignored, so the button
 * is the only way forward.
 */
package com.priveno.flightlogbooklite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.jobs.AirportTableBuildTask;

public class GetStartedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getstarted);
        findViewById(R.id.getStarted_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task is given this activity as its argument.
                new AirportTableBuildTask(GetStartedActivity.this).execute();
            }
        });
    }

    public void notifyBuildEnd() {
        startActivity(new Intent(this, WelcomeWizardActivity.class));
        // finish removes this screen, so going back from the wizard does not return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        /*
         * User must press the button in order to exit.
         * IGNORE BACK PRESSED EVENT
         */
    }

}
