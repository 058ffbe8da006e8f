/*
 * Builds the settings screen from a preference XML resource, fills in the summary of every leaf
 * preference, and wires the action entries: the upgrade prompt, database erase and data export.
 * updatePrefSummary is the one place that sets summaries and click listeners. initSummary runs it
 * over the whole tree at creation, and the shared-preferences listener, registered only between
 * onResume and onPause, runs it again for each changed key. Database erase goes through three
 * dialogs, and the middle one asks the user to type a random four-digit code. On API 23 and later,
 * export may first request storage permission, and operationWithPermissionRequired_caller carries
 * the pending action into onRequestPermissionsResult.
 */
package com.priveno.flightlogbooklite.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.entities.Airport;
import com.priveno.flightlogbooklite.jobs.AsyncDatabaseErase;
import com.priveno.flightlogbooklite.jobs.DataExporter;
import com.priveno.flightlogbooklite.settings.AppearanceSettings;
import com.priveno.flightlogbooklite.settings.PersonalInfoSettings;
import com.priveno.flightlogbooklite.utils.TextFormatter;

import java.util.concurrent.ThreadLocalRandom;

public class SettingsActivity extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {

	/**
	 * Holds this activity so the anonymous listeners can pass it as the dialog or toast context;
	 * it is set in onCreate before any listener exists.
	 */
	private Activity activity;
	/**
	 * Marks which action is waiting on a permission request: 2 means export and -1 means none. It
	 * is reset to -1 only when a grant arrives.
	 */
	private int operationWithPermissionRequired_caller = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		activity = this;
		// Must run after addPreferencesFromResource so the full tree exists. It also attaches the
		// click listeners, so the action entries do nothing before this call.
		initSummary(getPreferenceScreen());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listening only while the screen is visible keeps summaries current for changes made
		// here, and the listener does not stay registered while the activity is paused.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Any exception thrown while looking up or updating the changed preference is swallowed,
		// so that preference may keep its previous summary.
		try {
			Preference pref = findPreference(key);
			updatePrefSummary(pref);
		} catch (Exception e) {
		}
	}

	/**
	 * Depth-first walk. Groups are only descended into, so categories and screens never get a
	 * summary or listener; each leaf goes to updatePrefSummary.
	 */
	private void initSummary(Preference p) {
		if (p instanceof PreferenceGroup) {
			PreferenceGroup pGrp = (PreferenceGroup) p;
			for (int i = 0; i < pGrp.getPreferenceCount(); i++) {
				initSummary(pGrp.getPreference(i));
			}
		} else
			updatePrefSummary(p);

	}

	private void updatePrefSummary(final Preference p) {
		// Generic pass first: a list entry shows its chosen label and a text entry shows its
		// value. The key-specific branches below can then override that summary.
		if (p instanceof ListPreference) {
			ListPreference listPref = (ListPreference) p;
			p.setSummary(listPref.getEntry());
		}

		if (p instanceof EditTextPreference) {
			EditTextPreference editTextPref = (EditTextPreference) p;
			// Any text preference whose title contains this substring shows a fixed mask instead
			// of its value.
			if (p.getTitle().toString().contains("assword")) {
				p.setSummary("******");
			} else {
				p.setSummary(editTextPref.getText());
			}
		}

		if (p instanceof MultiSelectListPreference) {
			EditTextPreference editTextPref = (EditTextPreference) p;
			p.setSummary(editTextPref.getText());
		}


		// Personal-info keys take their summary from PersonalInfoSettings rather than from the
		// preference value. A null or empty value falls back to a hint string.
		if (p.getKey().equals("lite_pilotName")) {
			String pilotName = PersonalInfoSettings.getInstance().getPilotFullName();
			if (pilotName != null && !pilotName.isEmpty())
				p.setSummary(pilotName);
			else
				p.setSummary(R.string.preferences_label_summary_pilotName);
		} else if (p.getKey().equals("lite_pilotLicence")) {
			String pilotLicence = PersonalInfoSettings.getInstance().getPilotLicence();
			if (pilotLicence != null && !pilotLicence.isEmpty())
				p.setSummary(pilotLicence);
			else
				p.setSummary(R.string.preferences_label_summary_pilotLicence);
		} else if (p.getKey().equals("lite_homeAddress")) {
			String pilotHomeAddress = PersonalInfoSettings.getInstance().getPilotHomeAddress();
			if (pilotHomeAddress != null && !pilotHomeAddress.isEmpty())
				p.setSummary(pilotHomeAddress);
			else
				p.setSummary(R.string.preferences_label_summary_pilotAddress);
		} else if (p.getKey().equals("lite_pilotEmail")) {
			String pilotEmail = PersonalInfoSettings.getInstance().getPilotEmail();
			if (pilotEmail != null && !pilotEmail.isEmpty())
				p.setSummary(pilotEmail);
			else
				p.setSummary(R.string.preferences_label_summary_pilotEmail);
		} else if (p.getKey().equals("lite_pilotBase")) {
			// The base is an Airport object, so only null triggers the hint; otherwise
			// TextFormatter renders it.
			Airport pilotBase = PersonalInfoSettings.getInstance().getPilotBase();
			if (pilotBase != null)
				p.setSummary(TextFormatter.airportToSettingsPageFormat(pilotBase));
			else
				p.setSummary(R.string.preferences_label_summary_pilotBase);
		} else if (p.getKey().equals("lite_pilotAirline")) {
			String pilotAirline = PersonalInfoSettings.getInstance().getPilotAirline();
			if (pilotAirline != null && !pilotAirline.isEmpty())
				p.setSummary(pilotAirline);
			else
				p.setSummary(R.string.preferences_label_summary_pilotAirline);
		} else if (p.getKey().equals("lite_pilotRank")) {
			String pilotRank = PersonalInfoSettings.getInstance().getPilotRank();
			if (pilotRank != null && !pilotRank.isEmpty())
				p.setSummary(pilotRank);
			else
				p.setSummary(R.string.preferences_label_summary_pilotRank);
		} else if (p.getKey().equals("defaultTimeFormat")) {
			// For the appearance keys, a false check replaces the summary with a hint. A true
			// check keeps the summary set above, such as the list entry.
			boolean timef = AppearanceSettings.getInstance().checkSet_TIME_default();
			if (!timef)
				p.setSummary(R.string.preferences_label_summary_defaultTime);
		} else if (p.getKey().equals("lite_airportStyle")) {
			boolean airportCode = AppearanceSettings.getInstance().checkSet_AIRPORT_code();
			if (!airportCode)
				p.setSummary(R.string.preferences_label_summary_airportcode);
		} else if (p.getKey().equals("lite_distanceUnit")) {
			boolean distanceUnit = AppearanceSettings.getInstance().checkSet_DISTANCE_unit();
			if (!distanceUnit)
				p.setSummary(R.string.preferences_label_summary_distanceUnit);
		} else if (p.getKey().equals("lite_altitudeUnit")) {
			boolean altitudeUnit = AppearanceSettings.getInstance().checkSet_ALTITUDE_unit();
			if (!altitudeUnit)
				p.setSummary(R.string.preferences_label_summary_altitudeUnit);
		} else if (p.getKey().equals("lite_dateFormat")) {
			boolean dateFormat = AppearanceSettings.getInstance().checkSet_DATE_format();
			if (!dateFormat)
				p.setSummary(R.string.preferences_label_summary_dateFormat);
		
		} else if (p.getKey().equals("lite_dropboxToken")) {
			// This entry only prompts for an upgrade; confirming opens the store page through a
			// market URI.
			p.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					new AlertDialog.Builder(activity)
						.setTitle(R.string.upgradePopUp_title)
						.setMessage(R.string.functionDenied_dropbox)
						.setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
								intent.setData(Uri.parse("market://details?id=com.example.flightlogbook"));
								startActivity(intent);
							}
						   }
						  )
						.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() { 
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						  }
						  )
						.show();
					return true;
				}
			});
		} else if (p.getKey().equals("lite_dbErase")) {
			// First of three confirmations: Continue leads to the code dialog and Cancel just
			// closes.
			p.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					
					new AlertDialog.Builder(activity)
						.setTitle(R.string.message_databasErase_confirm_title)
						.setMessage(getString(R.string.message_databasErase_confirm_message))
						.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								inflateConfirmCodeDialog();
							}
						  })
						.setNegativeButton(R.string.btn_cancel, null)
						.show();
					return true;
				}
			});
		} else if (p.getKey().equals("lite_dbExport")) {
			p.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Runtime storage permission applies from API 23; older versions grant it at
					// install, so export runs directly there.
					if (Build.VERSION.SDK_INT >= 23) {
						if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(SettingsActivity.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
							// Set so onRequestPermissionsResult knows to run the export once the
							// user grants; request code 1 is not checked there.
							operationWithPermissionRequired_caller = 2;
						} else
							DataExporter.exportJsonToSD(SettingsActivity.this);
					} else
						DataExporter.exportJsonToSD(SettingsActivity.this);
					return true;
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the action-bar up arrow, acts as back.
		onBackPressed();
		return true;
	}
	
	private void inflateConfirmCodeDialog() {
		// Builds four independent digits from 0 to 9 as a string, so leading zeros are kept. For
		// example, digits 0, 7, 3, 9 give "0739", and typing "739" does not match.
		String code = "" + ThreadLocalRandom.current().nextInt(0,10);
		code += ThreadLocalRandom.current().nextInt(0,10);
		code += ThreadLocalRandom.current().nextInt(0,10);
		final String finalConfirmCode = code += ThreadLocalRandom.current().nextInt(0,10);
		
		View modalView = View.inflate(this, R.layout.modal_confirm_code, null);
		TextView code_tv = (TextView) modalView.findViewById(R.id.modalConfirmCode_code);
		final EditText code_et = (EditText) modalView.findViewById(R.id.modalConfirmCode_editText);
		code_tv.setText(finalConfirmCode);
		
		// Both buttons get null listeners here. The real ones are attached in onShow, where
		// getButton can return the created buttons.
		final android.app.AlertDialog codeConfirmDialog = new android.app.AlertDialog.Builder(activity)
			.setTitle(R.string.message_databasErase_confirm_title)
			.setView(modalView)
			.setPositiveButton(R.string.btn_continue, null)
			.setNegativeButton(R.string.btn_cancel, null)
			.create();
		
		// Button listeners are set on show so that a wrong code does not dismiss the dialog
		codeConfirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				Button positiveButton = codeConfirmDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				positiveButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The typed text must match the shown code exactly. On success the code
						// dialog closes, and a final confirmation must still be accepted before
						// AsyncDatabaseErase starts.
						if (code_et.getText().toString().equals(finalConfirmCode)) {
							codeConfirmDialog.cancel();
							new AlertDialog.Builder(activity)
								.setTitle(R.string.message_databasErase_confirm_title)
								.setMessage(getString(R.string.message_databasErase_finalConfirm_message))
								.setPositiveButton(R.string.btn_eraseDb, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										new AsyncDatabaseErase(SettingsActivity.this).execute();
									}
								  })
								.setNegativeButton(R.string.btn_cancel, null)
								.show();
						} else {
							// The code dialog stays open, so the user can type the code again.
							Toast.makeText(activity, getResources().getString(R.string.message_wrongCode), Toast.LENGTH_LONG).show();
						}
					}
				});
				
				Button negativeButton = codeConfirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				negativeButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						codeConfirmDialog.cancel();
					}
				});
			}
		});
	   codeConfirmDialog.show();
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Only the first result is checked, which matches the single permission requested. A grant
		// clears the pending-export marker; on denial the marker stays set and a toast is shown.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (operationWithPermissionRequired_caller == 2)
				DataExporter.exportJsonToSD(SettingsActivity.this);
			operationWithPermissionRequired_caller = -1;
		} else {
			Toast.makeText(this, R.string.message_requestPermission_dropbox, Toast.LENGTH_LONG).show();
		}
	}
}
