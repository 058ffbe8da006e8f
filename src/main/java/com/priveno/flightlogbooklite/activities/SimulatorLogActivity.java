/*
 * Shows one simulator log entry read through EventsService, with its date, duration, type, a
 * days-ago label and remarks, and lets the user edit or delete it. The id comes from the EVENT_ID
 * extra in onCreate, but the event itself is reloaded in every onResume. That way changes saved in
 * EditSimulatorActivity appear on return, and an entry that no longer exists closes the screen.
 * Deletion passes through a yes/no dialog before the service is called.
 */
package com.priveno.flightlogbooklite.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.services.EventsService;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.concurrent.TimeUnit;

public class SimulatorLogActivity extends AppCompatActivity {
	private Context context;
	private Long eventId;
	private Event event;
	private EventsService eventsService;
	
	private TextView dateTv;
	private TextView daysDifferenceTv;
	private TextView durationTv;
	private TextView typeTv;
	private TextView commentsTv;
	private TextView comments_EMPTY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulator_log);
		
		context = this;
		// The launching intent must carry EVENT_ID as a Long; the id is kept so onResume can
		// reload the event.
		eventId = (Long)getIntent().getExtras().get("EVENT_ID");
		eventsService = EventsServiceImpl.getInstance();

		dateTv = (TextView) findViewById(R.id.syntheticLog_date);
		daysDifferenceTv = (TextView) findViewById(R.id.syntheticLog_date_daysDifference);
		durationTv = (TextView) findViewById(R.id.syntheticLog_time);
		typeTv = (TextView) findViewById(R.id.syntheticLog_type);
		commentsTv = (TextView) findViewById(R.id.syntheticLog_comments);
		comments_EMPTY = (TextView) findViewById(R.id.syntheticLog_commentsEMPTY);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		event = eventsService.getById(eventId);
		// Missing entry: show a toast and close. The return keeps setContent from reading a null
		// event.
		if (event == null) {
			Toast.makeText(context, R.string.message_logNotFound, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContent();
	}

	private void setContent() {
		dateTv.setText(Converter.dateToUserPreferredFormat(event.getLogDate()));
		durationTv.setText(Converter.eventLengthToLabel(event.getLength()));
		typeTv.setText(event.getSyntheticType());
		
		Long currentDate = System.currentTimeMillis();
		// Cleared first so a label from an earlier resume does not remain when the new date no
		// longer qualifies.
		daysDifferenceTv.setText("");
		if (event.getLogDate() < currentDate) {
			Long diffMillis = currentDate - event.getLogDate();
			// toDays truncates, and only more than one whole day shows a label. For example, 47
			// hours gives 1 and shows nothing, while 72 hours gives "3 " plus the suffix string.
			// Future dates show nothing.
			Long days = TimeUnit.MILLISECONDS.toDays(diffMillis);
			if (days > 1) {
				Context context = ApplicationContext.get();
				daysDifferenceTv.setText(days + " " + context.getString(R.string.message_lastcheckin_DAYSago));
			}
		}

		// Exactly one of the two remarks views is visible: the text when remarks are non-empty,
		// the placeholder otherwise.
		if (event.getRemarks() != null && !event.getRemarks().isEmpty()) {
			commentsTv.setVisibility(View.VISIBLE);
			commentsTv.setText(event.getRemarks());
			comments_EMPTY.setVisibility(View.GONE);
		} else {
			commentsTv.setVisibility(View.GONE);
			comments_EMPTY.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.syntheticlog, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Edit and delete return false after acting; only home returns true.
		switch (item.getItemId()) {
		case R.id.syntheticLog_menu_edit:
			Intent intent = new Intent(context, EditSimulatorActivity.class);
			intent.putExtra("EVENT_ID", event.getId());
			startActivity(intent);
			break;
		case R.id.syntheticLog_menu_delete:
			deleteFlight();
			break;
		case android.R.id.home:
			finish();
			return true;
		}
		return false;
	}
	
	private void deleteFlight() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.label_syntheticLog_delete)
				.setMessage(getString(R.string.message_syntheticLog_delete_confirm))
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								doDeleteLog();
							}

						}).setNegativeButton(android.R.string.no, null).show();
	}

	private void doDeleteLog() {
		int rowCount = eventsService.delete(event.getId());
		// A zero row count means nothing was deleted, so the screen stays open with a failure
		// toast.
		if (rowCount != 0) {
			Toast.makeText(context, R.string.message_simulatorLog_delete_success, Toast.LENGTH_SHORT).show();
			finish();
		} else
			Toast.makeText(context, R.string.message_simulatorLog_delete_fail, Toast.LENGTH_SHORT).show();
	}

}
