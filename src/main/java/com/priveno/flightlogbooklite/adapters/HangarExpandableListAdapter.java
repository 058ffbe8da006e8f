/*
 * Renders one list row per aircraft model, showing its name, code, engine icon, fleet size, hours,
 * flight count and last flight date, plus an expandable box that holds the model's aircraft two
 * per row. Every row has an edit button that opens a dialog. The dialog checks a new name and code
 * against length limits and against other models, then saves through the model service. Rows whose
 * model has no flights also get a delete button, which checks for events, asks for confirmation
 * and then deletes. A successful save or delete calls the activity's refreshContent so the list is
 * rebuilt. Each item stores whether it is expanded through setDisplayed/isDisplayed, so that state
 * can outlive the row view.
 */
package com.priveno.flightlogbooklite.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.HangarActivity;
import com.priveno.flightlogbooklite.components.HangarAircraftRow;
import com.priveno.flightlogbooklite.entities.AcModel;
import com.priveno.flightlogbooklite.entities.AcModelFullJoined;
import com.priveno.flightlogbooklite.entities.Aircraft;
import com.priveno.flightlogbooklite.services.AcModelsServiceImpl;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.List;

public class HangarExpandableListAdapter extends ArrayAdapter<AcModelFullJoined> {

    /**
     * The same list is handed to the ArrayAdapter superclass, so the base adapter's count and
     * getView's fleet.get(position) index the same entries.
     */
    private List<AcModelFullJoined> fleet;
    private HangarActivity parentActivity;
    /**
     * Kept only so a collapsed row can be scrolled back into place with setSelection.
     */
    private ListView mainContainer;

    public HangarExpandableListAdapter(HangarActivity parentActivity, ListView mainContainer, List<AcModelFullJoined> fleet) {
        super(parentActivity, R.layout.listitem_hangar_acmodel, fleet);
        this.parentActivity = parentActivity;
        this.mainContainer = mainContainer;
        this.fleet = fleet;
    }

    /**
     * Inflates a new row on every call and never reuses convertView; convertView is only used
     * below as a signal for restoring the expand state. The aircraft rows and all listeners are
     * rebuilt each time, each capturing this position's item and model.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.listitem_hangar_acmodel, parent, false);

        final AcModelFullJoined item = fleet.get(position);
        final AcModel acModel = item.getAcModel();
        final List<Aircraft> aircraftList = item.getAircraftList();

        ((TextView) rowView.findViewById(R.id.listItem_hangar_acModelName)).setText(acModel.getFullName());
        ((TextView) rowView.findViewById(R.id.listItem_hangar_acModelCode)).setText(acModel.getCode());
        // Exactly one of the two engine icons is left visible, chosen by isMultiEngine.
        if (acModel.isMultiEngine()) {
            rowView.findViewById(R.id.listItem_hangar_singleEngine).setVisibility(View.GONE);
            rowView.findViewById(R.id.listItem_hangar_multiEngine).setVisibility(View.VISIBLE);
        } else {
            rowView.findViewById(R.id.listItem_hangar_singleEngine).setVisibility(View.VISIBLE);
            rowView.findViewById(R.id.listItem_hangar_multiEngine).setVisibility(View.GONE);
        }
        ((TextView) rowView.findViewById(R.id.listItem_hangar_aircraftCount)).setText(aircraftList.size() + "");
        ((TextView) rowView.findViewById(R.id.listItem_hangar_acModelHours)).setText(Converter.eventLengthToLabel(acModel.getTotalHours()));
        ((TextView) rowView.findViewById(R.id.listItem_hangar_acModelTotalFlights)).setText(item.getTotalFlights() + "");
        // A model with no recorded last use shows the label_hint_na string instead of a date.
        if (acModel.getLastUsed() != null) {
            ((TextView) rowView.findViewById(R.id.listItem_hangar_acModelLastFlight)).setText(Converter.dateToUserPreferredFormat(acModel.getLastUsed().longValue()));
        } else {
            ((TextView) rowView.findViewById(R.id.listItem_hangar_acModelLastFlight)).setText(parentActivity.getString(R.string.label_hint_na));
        }

        // The delete button is made visible and wired only when the model has zero flights;
        // otherwise it keeps the layout's own visibility and has no click listener. deleteAcModel
        // checks the events again before anything is deleted.
        if(item.getTotalFlights() == 0) {
            View deleteBtn = rowView.findViewById(R.id.listItem_hangar_deleteBtn);
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAcModel(acModel.getId());
                }
            });
        }

        final Button expandCollapseBtn = (Button) rowView.findViewById(R.id.listItem_hangar_expandCollapse_btn);
        final View aircraftContainerBox_external = rowView.findViewById(R.id.listItem_hangar_aircraftContainerBox_external);

        View editBtn = rowView.findViewById(R.id.listItem_hangar_editModel_btn);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflateEditModal(acModel);
            }
        });

        HangarAircraftRow aircraftRow;

        View layoutNoAircraft = rowView.findViewById(R.id.listItem_hangar_aircraftContainerBox_noAircraft);
        ViewGroup myContainer = (ViewGroup) rowView.findViewById(R.id.listItem_hangar_aircraftContainerBox_internal);
        // With no aircraft, a placeholder replaces the inner container, so an empty model still
        // shows something inside the expandable box.
        if (aircraftList.isEmpty()) {
            layoutNoAircraft.setVisibility(View.VISIBLE);
            myContainer.setVisibility(View.GONE);
        } else {
            layoutNoAircraft.setVisibility(View.GONE);
            myContainer.setVisibility(View.VISIBLE);

            // one row shows two aircraft side by side
            for (Aircraft[] couple : item.getCouples()) {
                aircraftRow = (HangarAircraftRow) inflater.inflate(R.layout.component_hangaraircraft_row, myContainer, false);
                aircraftRow.setAircraft_one(couple[0]);
                aircraftRow.setAircraft_two(couple[1]);
                myContainer.addView(aircraftRow);
            }
        }

        // A row built with no convertView always starts collapsed: the item's flag is reset, and
        // the box and button keep their layout defaults. When a convertView is passed in, the
        // stored flag decides the box visibility and the button text.
        if(convertView == null) {
            item.setDisplayed(false);
        } else if (!item.isDisplayed()) {
            aircraftContainerBox_external.setVisibility(View.GONE);
            expandCollapseBtn.setText(parentActivity.getText(R.string.btn_viewMore));
        } else {
            aircraftContainerBox_external.setVisibility(View.VISIBLE);
            expandCollapseBtn.setText(parentActivity.getText(R.string.btn_viewLess));
        }

        expandCollapseBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The toggle reads the box's current visibility rather than the item flag, then
                // writes the new state back to the item so a later getView can restore it.
                if(aircraftContainerBox_external.getVisibility() == View.GONE) {
                    aircraftContainerBox_external.setVisibility(View.VISIBLE);
                    item.setDisplayed(true);
                    expandCollapseBtn.setText(parentActivity.getText(R.string.btn_viewLess));
                } else {
                    aircraftContainerBox_external.setVisibility(View.GONE);
                    item.setDisplayed(false);
                    expandCollapseBtn.setText(parentActivity.getText(R.string.btn_viewMore));
                    // After collapsing, the list jumps to this row so it is not left out of view
                    // once the box shrinks.
                    mainContainer.setSelection(position);
                }
            }
        });

        return rowView;
    }

    /**
     * Pre-fills both fields with the model's current values. Whenever a field gains or loses
     * focus, its two error messages are hidden, clearing stale errors from an earlier save
     * attempt. createModal then builds and shows the dialog.
     */
    private void inflateEditModal(final AcModel acModel) {
        View modalContent = View.inflate(parentActivity, R.layout.modal_acmodel_edit, null);

        final EditText modalAcModelEdit_modelFullName = (EditText) modalContent.findViewById(R.id.modalAcModelEdit_modelFullName);
        final EditText modalAcModelEdit_modelCode = (EditText) modalContent.findViewById(R.id.modalAcModelEdit_modelCode);
        final View modalAcModelEdit_fullNameEmpty = modalContent.findViewById(R.id.modalAcModelEdit_modelFullNameEmpty_errorMessage);
        final View modalAcModelEdit_fullNameExists = modalContent.findViewById(R.id.modalAcModelEdit_modelFullNameExists_errorMessage);
        final View modalAcModelEdit_codeEmpty = modalContent.findViewById(R.id.modalAcModelEdit_modelCodeEmpty_errorMessage);
        final View modalAcModelEdit_codeExists = modalContent.findViewById(R.id.modalAcModelEdit_modelCodeExists_errorMessage);

        modalAcModelEdit_modelFullName.setText(acModel.getFullName());
        modalAcModelEdit_modelFullName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                modalAcModelEdit_fullNameEmpty.setVisibility(View.GONE);
                modalAcModelEdit_fullNameExists.setVisibility(View.GONE);
            }
        });

        modalAcModelEdit_modelCode.setText(acModel.getCode());
        modalAcModelEdit_modelCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                modalAcModelEdit_codeEmpty.setVisibility(View.GONE);
                modalAcModelEdit_codeExists.setVisibility(View.GONE);
            }
        });

        createModal(modalContent, acModel);
    }

    /**
     * Looks up the same fields and error views again by id in the given content, so it depends on
     * inflateEditModal having inflated the modal layout.
     */
    private void createModal(View modalContent, final AcModel acModel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);

        final EditText modalAcModelEdit_modelFullName = (EditText) modalContent.findViewById(R.id.modalAcModelEdit_modelFullName);
        final EditText modalAcModelEdit_modelCode = (EditText) modalContent.findViewById(R.id.modalAcModelEdit_modelCode);
        final View modalAcModelEdit_fullNameEmpty = modalContent.findViewById(R.id.modalAcModelEdit_modelFullNameEmpty_errorMessage);
        final View modalAcModelEdit_fullNameExists = modalContent.findViewById(R.id.modalAcModelEdit_modelFullNameExists_errorMessage);
        final View modalAcModelEdit_codeEmpty = modalContent.findViewById(R.id.modalAcModelEdit_modelCodeEmpty_errorMessage);
        final View modalAcModelEdit_codeExists = modalContent.findViewById(R.id.modalAcModelEdit_modelCodeExists_errorMessage);

        // A name equal to the stored one passes without a lookup. Otherwise it must be 1 to 15
        // characters and unused by any model (getByFullName). The code is checked the same way
        // with a 6-character limit and getByCode. Example: the code changed from "C172" to
        // "C172SP" (6 chars) passes if no model has it, while "C172SPX" (7) shows the empty-code
        // message. Over-long input shows the "empty" message view.
        final DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String onScreenValue;
                        boolean isValid_fullName = false, isValid_code = false;

                        // FULL NAME
                        onScreenValue = modalAcModelEdit_modelFullName.getText().toString();
                        // Comparing with the stored name first lets an unchanged name pass, so the
                        // model is never flagged as a duplicate of itself.
                        if (onScreenValue.equals(acModel.getFullName())) {
                            isValid_fullName = true;
                        } else {
                            if (onScreenValue == null || onScreenValue.isEmpty() || onScreenValue.length() > 15) {
                                modalAcModelEdit_fullNameEmpty.setVisibility(View.VISIBLE);
                            } else {
                                AcModel another = AcModelsServiceImpl.getInstance().getByFullName(onScreenValue);
                                if (another != null) {
                                    modalAcModelEdit_fullNameExists.setVisibility(View.VISIBLE);
                                } else {
                                    isValid_fullName = true;
                                }
                            }
                        }
                        // CODE
                        onScreenValue = modalAcModelEdit_modelCode.getText().toString();
                        // The code is validated only after the name passes, so at most one field's
                        // error is shown per save attempt.
                        if (isValid_fullName) {
                            if (onScreenValue.equals(acModel.getCode())) {
                                isValid_code = true;
                            } else {
                                if (onScreenValue == null || onScreenValue.isEmpty() || onScreenValue.length() > 6) {
                                    modalAcModelEdit_codeEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    AcModel another = AcModelsServiceImpl.getInstance().getByCode(onScreenValue);
                                    if (another != null) {
                                        modalAcModelEdit_codeExists.setVisibility(View.VISIBLE);
                                    } else {
                                        isValid_code = true;
                                    }
                                }
                            }
                        }

                        // The new values are set on the model before update. If the update fails,
                        // the previous name and code are put back so the in-memory model matches
                        // what was stored. The dialog closes either way, and only a success
                        // refreshes the activity.
                        if (isValid_fullName && isValid_code) {
                            String previousFullName = acModel.getFullName();
                            String previousCode = acModel.getCode();
                            acModel.setFullName(modalAcModelEdit_modelFullName.getText().toString());
                            acModel.setCode(modalAcModelEdit_modelCode.getText().toString());
                            if (AcModelsServiceImpl.getInstance().update(acModel)) {
                                Toast.makeText(ApplicationContext.get(), R.string.message_acModel_update_success, Toast.LENGTH_LONG).show();
                                dialog.cancel();
                                parentActivity.refreshContent();
                            } else {
                                acModel.setFullName(previousFullName);
                                acModel.setCode(previousCode);
                                Toast.makeText(ApplicationContext.get(), R.string.message_acModel_update_fail, Toast.LENGTH_LONG).show();
                                dialog.cancel();
                            }
                        }
                    }
                };
        // The positive button gets a null listener here. The real handler is attached to the
        // button itself after show(), so a failed validation leaves the dialog open with its error
        // messages visible instead of dismissing it.
        builder.setTitle(R.string.dialogTitle_acModelEdit)
                .setView(modalContent)
                .setPositiveButton(R.string.btn_save, null)
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog modal = builder.create();
        // show() must come before getButton, which has no button to return until the dialog is
        // shown.
        modal.show();
        modal.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveListener.onClick(modal, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    /**
     * A model with any events gets an explanatory dialog instead of a delete confirmation.
     */
    private void deleteAcModel(long id) {
        if (EventsServiceImpl.getInstance().getByAcModel(id).isEmpty()) {
            inflateDeleteConfirm(id);
        } else {
            inflateDeleteDenied();
        }
    }

    private void inflateDeleteConfirm(final long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setTitle(R.string.dialogTitle_acModelDelete)
                .setMessage(R.string.message_acModel_delete_confirm)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Deletion runs only after the user confirms with "yes"; "no" just closes
                        // the dialog.
                        doDeleteAcModel(id);
                    }

                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    private void inflateDeleteDenied() {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setTitle(R.string.dialogTitle_acModelDelete)
                .setMessage(R.string.message_acModel_delete_denied)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                }).show();
    }

    private void doDeleteAcModel(long id) {
        // A nonzero result from delete counts as success and triggers a refresh; zero shows the
        // failure toast and leaves the list as it is.
        if (AcModelsServiceImpl.getInstance().delete(id) != 0) {
            Toast.makeText(parentActivity, R.string.message_acModel_delete_success, Toast.LENGTH_SHORT).show();
            parentActivity.refreshContent();
        } else {
            Toast.makeText(parentActivity, R.string.message_acModel_delete_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the adapter's own list reference, the same one the rows are drawn from.
     */
    public List<AcModelFullJoined> getFleet() {
        return fleet;
    }
}
