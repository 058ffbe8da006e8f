/*
 * Lets the user pick the aircraft for a new flight with two linked spinners (a model, then an
 * aircraft of that model), a registration search box, and dialogs that create models and aircraft.
 * Choosing a model rebuilds the aircraft spinner through the model spinner's selection listener. A
 * search hit, or a prefill from NewFlightActivity, instead fills both spinners directly. It also
 * raises fromAircraftSearch or fromPrefillSearch so that the next model-selection callback skips
 * its rebuild and then clears the flag. After any successful creation, setSpinners(null, null)
 * reloads all models so the new entries appear.
 */
package com.priveno.flightlogbooklite.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.NewFlightActivity;
import com.priveno.flightlogbooklite.adapters.SubstringSearchAdapter;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.AircraftsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NewFlightAircraftFragment extends Fragment {

	private Spinner acModelsSpinner;
	private Spinner aircraftSpinner;

	private View addNewAircraftBtn;

	private View aircaftPanelBody;
	private View noAircraftMessageBody;
	private Button crateAircraftBtn;

	private AutoCompleteTextView aircraftSearch;
	/**
	 * Set when a search hit has already filled the aircraft spinner. It tells the model listener
	 * to leave that list and its selection alone once, and the listener then resets it.
	 */
	private boolean fromAircraftSearch;
	/**
	 * Same one-shot role as fromAircraftSearch, for the selection made in setSpinners when the
	 * activity prefills model and aircraft.
	 */
	private boolean fromPrefillSearch;
	/**
	 * Holds the registration suggestions under the search box, replaced on each text change by
	 * searchBalance or emptied by refreshList.
	 */
	private SubstringSearchAdapter searchAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_newflight_aircraft, container, false);

		fromAircraftSearch = false;
		fromPrefillSearch = false;

		searchAdapter = new SubstringSearchAdapter(ApplicationContext.get(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>() {});

		aircaftPanelBody = view.findViewById(R.id.newFlight_aircraftPanelBody);
		noAircraftMessageBody = view.findViewById(R.id.newFlight_noAircraftMessage);

		acModelsSpinner = view.findViewById(R.id.newFlight_acmodelSpinner);
		aircraftSpinner = view.findViewById(R.id.newFlight_aircraftSpinner);

		aircraftSearch = view.findViewById(R.id.newFlight_aircraft_search);
		addNewAircraftBtn = view.findViewById(R.id.newFlight_addNewAircraftBtn);

		crateAircraftBtn = view.findViewById(R.id.newFlight_createAircraftBtn);

		aircraftSearch.setAdapter(searchAdapter);
		aircraftSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Queries only from three characters on: "I-A" searches, while "I-" just empties
				// the suggestions.
				if (s.length() > 2) {
					searchBalance(s.toString());
				} else {
					refreshList(); // pulisco la lista
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Touching the box clears it, which fires onTextChanged with length 0 and so also empties
		// the suggestions. Returning false leaves the touch unconsumed, so the view still handles
		// it.
		aircraftSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				aircraftSearch.setText("");
				return false;
			}
		});
		aircraftSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picked suggestion is treated as a registration. Its aircraft and that
				// aircraft's model are looked up to drive both spinners.
				String selezione = (String) parent.getItemAtPosition(position);
				Aircraft selezionato = AircraftsServiceImpl.getInstance().getByRegistration(selezione);
				AcModel acmSelezionato = AcModelsServiceImpl.getInstance().getById(selezionato.getModelId());

				// chiudo tastiera
				InputMethodManager imm = (InputMethodManager) ApplicationContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(aircraftSearch.getWindowToken(), 0);

				// Raised before the model spinner moves, so the onItemSelected this triggers keeps
				// the aircraft list built below instead of replacing it.
				fromAircraftSearch = true;
				final List<Aircraft> acList = AircraftsServiceImpl.getInstance().getByModelId(acmSelezionato.getId());
				ArrayAdapter<Aircraft> aircraftAdapter = new ArrayAdapter<Aircraft>(getContext(), android.R.layout.simple_spinner_item, acList);
				aircraftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				aircraftSpinner.setAdapter(aircraftAdapter);

				// Finds the model's position by id and selects it; the loop ends at the first
				// match.
				SpinnerAdapter acmAdapter = acModelsSpinner.getAdapter();
				boolean stop = false;
				for (int i = 0; i < acmAdapter.getCount() && !stop; i++) {
					if (Objects.equals(((AcModel) acmAdapter.getItem(i)).getId(), acmSelezionato.getId())) {
						// Selecting the model that is already selected fires no event, so the flag
						// would never be cleared by the listener.
						if (acModelsSpinner.getSelectedItemPosition() == i) {
							fromAircraftSearch = false;
						}
						acModelsSpinner.setSelection(i);
						stop = true;
					}
				}

				// Then selects the chosen aircraft, matched by id, in the list just given to the
				// aircraft spinner.
				stop = false;
				for (int i = 0; i < acList.size() && !stop; i++) {
					if (Objects.equals(acList.get(i).getId(), selezionato.getId())) {
						aircraftSpinner.setSelection(i);
						stop = true;
					}
				}
			}
		});

		addNewAircraftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inflateNewAircraftDialogChoice();
			}
		});

		crateAircraftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inflateNewModelDialog();
			}
		});

		// Any exception here, such as a host that is not a NewFlightActivity or prefill getters
		// that fail, falls back to spinners with no preselection and clears the prefill flag.
		try {
			NewFlightActivity activity = (NewFlightActivity) getActivity();
			if (activity.isUnderPrefill()) {
				fromPrefillSearch = true;
				setSpinners(activity.getAcModel().getId(), activity.getAircraft().getId());
			} else {
				setSpinners(null, null);
			}
		} catch (Exception e) {
			setSpinners(null, null);
			fromPrefillSearch = false;
		}

		return view;
	}

	/**
	 * Null when nothing is selected, as when no models exist and no adapter was ever set.
	 */
	public AcModel getAcModel() {
		return (AcModel) acModelsSpinner.getSelectedItem();
	}

	public Aircraft getAircraft() {
		return (Aircraft) aircraftSpinner.getSelectedItem();
	}

	/**
	 * Empties the suggestions; used while the search text is shorter than three characters.
	 */
	private void refreshList() {
		final String[] extAr = new String[0];
		searchAdapter.clear();
		searchAdapter.addAll(extAr);
	}

	/**
	 * Each whitespace character becomes % before the query, so "Cessna 172" is sent as
	 * "Cessna%172" and two spaces give "%%". The results replace the previous suggestions.
	 */
	private void searchBalance(String filter) {
		filter = filter.replaceAll("\\s", "%");
		String[] searchResults = AircraftsServiceImpl.getInstance().search(filter);
		searchAdapter.clear();
		searchAdapter.addAll(searchResults);
	}

	/**
	 * Reloads every model into the model spinner and wires its listeners. With both ids null
	 * nothing is preselected, and the aircraft list is filled by the model listener when the
	 * spinner reports its initial selection.
	 */
	private void setSpinners(Long selectedAcModelId, Long selectedAircraftId) {
		// setto i modelli nello spinner
		final List<AcModel> acModels = AcModelsServiceImpl.getInstance().getAll();

		// With no models, the aircraft panel and the search box are hidden and only the message
		// view is shown.
		if (acModels.isEmpty()) {
			aircaftPanelBody.setVisibility(View.GONE);
			noAircraftMessageBody.setVisibility(View.VISIBLE);
			aircraftSearch.setVisibility(View.GONE);
		} else {
			aircaftPanelBody.setVisibility(View.VISIBLE);
			noAircraftMessageBody.setVisibility(View.GONE);
			aircraftSearch.setVisibility(View.VISIBLE);

			ArrayAdapter<AcModel> acModelsAdapter = new ArrayAdapter<AcModel>(getContext(), android.R.layout.simple_spinner_item, acModels);
			acModelsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			acModelsSpinner.setAdapter(acModelsAdapter);
			acModelsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?>parent, View view, int position, long id) {
					// Rebuilds the aircraft list, in alphabetical order, for the model at this
					// position unless a search or prefill already set it. Either flag is used up
					// by this single callback.
					if (!fromAircraftSearch && !fromPrefillSearch) {
						// setto le matricole nello spinner in base al modello
						List<Aircraft> acList = AircraftsServiceImpl.getInstance().getByModelIdAlphabetical(acModels.get(position).getId());
						ArrayAdapter<Aircraft> aircraftAdapter = new ArrayAdapter<Aircraft>(getContext(), android.R.layout.simple_spinner_item, acList);
						aircraftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						aircraftSpinner.setAdapter(aircraftAdapter);
					}
					fromAircraftSearch = false;
					fromPrefillSearch = false;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// Touching either spinner empties the search box and, through its text watcher, the
			// suggestions. Returning false lets the spinner still open.
			acModelsSpinner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					aircraftSearch.setText("");
					return false;
				}
			});

			aircraftSpinner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					aircraftSearch.setText("");
					return false;
				}
			});

			// se chiamata da ricerca, setto modello e matricola
			if (fromPrefillSearch) {
				// Selects the prefilled model by id, then builds its alphabetical aircraft list
				// here, since the listener will skip that while fromPrefillSearch is set. It then
				// selects the prefilled aircraft by id. If no model id matches, nothing is
				// selected here.
				boolean stop = false;
				for (int i = 0; i < acModelsSpinner.getAdapter().getCount() && !stop; i++) {
					if (Objects.equals(((AcModel) acModelsSpinner.getAdapter().getItem(i)).getId(), selectedAcModelId)) {
						acModelsSpinner.setSelection(i);

						// trovato modello, setto aircraft
						final List<Aircraft> acList = AircraftsServiceImpl.getInstance().getByModelIdAlphabetical(selectedAcModelId);
						ArrayAdapter<Aircraft> aircraftAdapter = new ArrayAdapter<Aircraft>(getContext(), android.R.layout.simple_spinner_item, acList);
						aircraftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						aircraftSpinner.setAdapter(aircraftAdapter);

						boolean stop2 = false;
						for (int j = 0; j < aircraftSpinner.getAdapter().getCount() && !stop2; j++) {
							if (Objects.equals(((Aircraft) aircraftSpinner.getAdapter().getItem(j)).getId(), selectedAircraftId)) {
								aircraftSpinner.setSelection(j);
								stop2 = true;
							}
						}

						stop = true;
					}
				}
			}
		}
	}

	/**
	 * Asks whether the new aircraft belongs to a new model or an existing one. Choice 0 opens the
	 * new-model dialog and any other choice opens the existing-model dialog.
	 */
	private void inflateNewAircraftDialogChoice() {
		final String[] choices = new String[]{
				getResources().getString(R.string.label_newAircraftForm_newModel),
				getResources().getString(R.string.label_newAircraftForm_existingModel)};

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getResources().getString(R.string.dialogTitle_newAircraft));
		builder.setCancelable(true);
		builder.setItems(choices, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					inflateNewModelDialog();
				} else {
					inflateExistingModelDialog();
				}
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Creates a model and its first aircraft from a single form.
	 */
	private void inflateNewModelDialog() {
		View view = View.inflate(getContext(), R.layout.modal_aircraft_create_newacmodel, null);

		final EditText modelFullNameEt = view.findViewById(R.id.newAircraft_modal_modelFullName);
		final EditText modelCodeEt = view.findViewById(R.id.newAircraft_modal_modelCode);
		final RadioGroup singleMultiEngineRadio = view.findViewById(R.id.newAircraft_modal_singleMultiEngine_radio);
		final EditText aircraftRegEt = view.findViewById(R.id.newAircraft_modal_registration);

		// The buttons get null listeners here and real ones in onShow, because getButton returns
		// them only once the dialog is shown. A click listener set directly on the button keeps
		// the dialog open when validation fails, whereas a builder listener would dismiss it.
		final AlertDialog createAircraftDialog = new AlertDialog.Builder(getContext())
				.setTitle(R.string.label_newAircraftModal_title)
				.setView(view)
				.setPositiveButton(R.string.btn_save, null)
				.setNegativeButton(R.string.btn_cancel, null)
				.create();

		createAircraftDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button saveBtn = createAircraftDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				saveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Checks run in order and stop at the first failure, so only one toast
						// appears: full name 1 to 15 characters, code 1 to 6, registration 1 to
						// 10. For example, a seven-character code such as "B737800" is rejected
						// before the registration is examined.
						boolean stop = false;

						String modelFullName = modelFullNameEt.getText().toString();
						if (modelFullName == null || modelFullName.isEmpty() || modelFullName.length() > 15) {
							Toast.makeText(getContext(), R.string.message_modelFullname_field_notValid, Toast.LENGTH_SHORT).show();
							stop = true;
						}

						String modelCode = modelCodeEt.getText().toString();
						if (!stop && (modelCode == null || modelCode.isEmpty() || modelCode.length() > 6)) {
							Toast.makeText(getContext(), R.string.message_modelCode_field_notValid, Toast.LENGTH_LONG).show();
							stop = true;
						}

						boolean multiEngine = singleMultiEngineRadio.getCheckedRadioButtonId() == R.id.newAircraft_modal_multiEngine;

						String aircraftReg = aircraftRegEt.getText().toString();
						if (!stop && (aircraftReg == null || aircraftReg.isEmpty() || aircraftReg.length() > 10)) {
							Toast.makeText(getContext(), R.string.message_registration_field_notValid, Toast.LENGTH_LONG).show();
							stop = true;
						}

						// Uniqueness is checked next, in the same order: an existing full name,
						// code or registration blocks the save.
						if (!stop) {

							if (AcModelsServiceImpl.getInstance().getByFullName(modelFullName) != null) {
								Toast.makeText(getContext(), R.string.message_modelName_alreadyExists, Toast.LENGTH_LONG).show();
								stop = true;
							}

							if (!stop && AcModelsServiceImpl.getInstance().getByCode(modelCode) != null) {
								Toast.makeText(getContext(), R.string.message_modelCode_alreadyExists, Toast.LENGTH_LONG).show();
								stop = true;
							}

							if (!stop && AircraftsServiceImpl.getInstance().getByRegistration(aircraftReg) != null) {
								Toast.makeText(getContext(), R.string.message_registration_alreadyExists, Toast.LENGTH_LONG).show();
								stop = true;
							}

							if (!stop) {
								AcModel newModel = new AcModel();
								newModel.setCode(modelCode);
								newModel.setFullName(modelFullName);
								newModel.setMultiEngine(multiEngine);

								// The returned model id links the new aircraft to the model and is
								// stored as text, so id 5 becomes "5".
								long modelId = AcModelsServiceImpl.getInstance().create(newModel);

								Aircraft newAircraft = new Aircraft();
								newAircraft.setModelId("" + modelId);
								newAircraft.setRegistration(aircraftReg);

								AircraftsServiceImpl.getInstance().create(newAircraft);

								Toast.makeText(getContext(), R.string.message_aircraft_add_success, Toast.LENGTH_SHORT).show();
								// On success the dialog closes and the spinners reload with no
								// preselection, so the new model and aircraft are listed.
								createAircraftDialog.cancel();
								setSpinners(null, null);
							}
						}
					}
				});

				Button cancelBtn = createAircraftDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						createAircraftDialog.cancel();
					}
				});
			}
		});

		createAircraftDialog.show();
	}

	/**
	 * Adds an aircraft to a model picked from all stored models; picker value i maps to
	 * acModels.get(i).
	 */
	private void inflateExistingModelDialog() {
		View view = View.inflate(getContext(), R.layout.modal_aircraft_create_newaircraft, null);

		final NumberPicker modelPicker = view.findViewById(R.id.newAircraft_modal_modelPicker);
		final EditText registrationEt = view.findViewById(R.id.newAircraft_existing_modal_aircraftRegistration);

		final List<AcModel> acModels = AcModelsServiceImpl.getInstance().getAll();
		// Each label shows the full name followed by the code in parentheses, e.g. "Cessna 172
		// (C172)".
		String[] modelNames = new String[acModels.size()];
		for (int i = 0; i < acModels.size(); i++) {
			modelNames[i] = acModels.get(i).getFullName() + " (" + acModels.get(i).getCode() + ")";
		}
		modelPicker.setMinValue(0);
		modelPicker.setMaxValue(acModels.size() - 1);
		modelPicker.setDisplayedValues(modelNames);

		final AlertDialog createAircraftDialog = new AlertDialog.Builder(getContext())
				.setTitle(R.string.label_newAircraftModal_title)
				.setView(view)
				.setPositiveButton(R.string.btn_save, null)
				.setNegativeButton(R.string.btn_cancel, null)
				.create();

		createAircraftDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button saveBtn = createAircraftDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				saveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The registration must be 1 to 10 characters long and not already in use
						// before the picked model is read.
						String registration = registrationEt.getText().toString();
						if (registration == null || registration.isEmpty() || registration.length() > 10) {
							Toast.makeText(getContext(), R.string.message_registration_field_notValid, Toast.LENGTH_LONG).show();
						} else {
							Aircraft aircraft = AircraftsServiceImpl.getInstance().getByRegistration(registration);
							if (aircraft != null) {
								Toast.makeText(getContext(), R.string.message_registration_alreadyExists, Toast.LENGTH_LONG).show();
							} else {
								AcModel model = acModels.get(modelPicker.getValue());
								// A model without an id cannot be linked, so the save is refused
								// with a failure toast.
								if (model == null || model.getId() == null) {
									Toast.makeText(getContext(), R.string.message_aircraft_add_fail, Toast.LENGTH_SHORT).show();
								} else {
									Aircraft newAircraft = new Aircraft();
									newAircraft.setModelId("" + model.getId());
									newAircraft.setRegistration(registration);

									AircraftsServiceImpl.getInstance().create(newAircraft);

									Toast.makeText(getContext(), R.string.message_aircraft_add_success, Toast.LENGTH_SHORT).show();
									// As in the new-model dialog, the dialog closes and the reload
									// makes the new aircraft appear in the spinners.
									createAircraftDialog.cancel();
									setSpinners(null, null);
								}
							}
						}
					}
				});
				Button cancelBtn = createAircraftDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						createAircraftDialog.cancel();
					}
				});
			}
		});

		createAircraftDialog.show();
	}
}
