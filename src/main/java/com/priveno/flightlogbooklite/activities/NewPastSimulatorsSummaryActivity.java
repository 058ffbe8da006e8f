/*
 * Records a past simulator summary from one screen with a time field and a remarks field. When
 * Save is pressed, validateAndSave checks both fields and builds an Event with type code 4,
 * holding only the length and remarks. After the user confirms, it stores the Event through
 * EventsServiceImpl.
 */
package com.priveno.flightlogbooklite.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;
import com.priveno.flightlogbooklite.utils.NewTimeUtils;

public class NewPastSimulatorsSummaryActivity extends AppCompatActivity {

    private EditText timeEt;
    private EditText remarksEt;

    private Button saveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pastsimulators);
        getSupportActionBar().setHomeButtonEnabled(true);

        timeEt = (EditText) findViewById(R.id.newPastSimulators_simTime);
        remarksEt = (EditText) findViewById(R.id.newPastSimulators_remarks);

        saveBtn = (Button) findViewById(R.id.newPastSimulators_saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSave();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes back to the time field each time the screen resumes, not only the first time.
        timeEt.requestFocus();
    }

    /**
     * Remarks are checked before the time, so when both fields are invalid only the remarks toast
     * appears.
     */
    private void validateAndSave() {
        String remarks = remarksEt.getText().toString();
        // The same rule as the flight wizard applies: 1 to 50 characters, and empty input is
        // rejected.
        if (remarks == null || remarks.isEmpty() || remarks.length() > 50) {
            Toast.makeText(this, R.string.message_remarksField_notValid, Toast.LENGTH_LONG).show();
            return;
        }

        // NewTimeUtils.getDuration returning null is treated as unparseable time text.
        Long simTime = NewTimeUtils.getDuration(timeEt.getText().toString());
        if (simTime == null) {
            Toast.makeText(this, R.string.message_timeField_notValid, Toast.LENGTH_LONG).show();
            return;
        }

        final Event pastSimSummary = new Event();
        pastSimSummary.setType(4);
        pastSimSummary.setLength(simTime);
        pastSimSummary.setRemarks(remarks);

        // Success closes the screen, while failure keeps it open with the input unchanged. The no
        // button only closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.dialogTitle_pastSummary_confirm).setMessage(Converter.eventLengthToLabel(pastSimSummary.getLength()) + " " + getString(R.string.message_newPastSummary_simulator_confirm)).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (EventsServiceImpl.getInstance().create(pastSimSummary)) {
                    Toast.makeText(ApplicationContext.get(), R.string.message_newPastSummary_add_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ApplicationContext.get(), R.string.message_newPastSummary_add_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(android.R.string.no, null).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
