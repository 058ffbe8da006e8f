/*
 * Builds one list row per Licence, marking each as expired or current and showing a group header
 * where the expiry status changes. Tapping a row opens a details dialog with edit, delete and
 * renew actions. Delete and renew go through the LicencesServiceImpl singleton, and on success ask
 * the container fragment to refresh its list. Renewal runs as two chained dialogs that share two
 * Calendar objects, one for the new issue date and one for the new expiry date, plus the notes and
 * specials fields. Cancelling a delete or renew step reopens the details dialog.
 */
package com.priveno.flightlogbooklite.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.EditLicenceActivity;
import com.priveno.flightlogbooklite.entities.Licence;
import com.priveno.flightlogbooklite.fragments.licences.LicenceFragmentInterface;
import com.priveno.flightlogbooklite.services.LicencesServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.Calendar;
import java.util.List;

/**
 * Each row and every dialog reads its Licence from the position-indexed list, so the list must
 * stay in step with what the adapter was given.
 */
public class LicencesAdapter extends ArrayAdapter<Licence>
{
    /**
     * Used to inflate rows, build every dialog, read strings and start the edit activity.
     */
    private Context context;
    /**
     * The same list handed to the superclass; getView reads rows from it by position, and getData
     * returns it.
     */
    private List<Licence> items;
    /**
     * Receives refreshList after a successful delete or renew, so the list reloads the changed
     * licence.
     */
    private LicenceFragmentInterface containerFragment;
    /**
     * Indexed directly by Licence.getType() in the details and delete dialogs, so every stored
     * type must be a valid index into the licenceTypes array.
     */
    private String[] typeLabels;

    /**
     * Loads the type labels once here rather than on every row or click.
     */
    public LicencesAdapter(Context context, LicenceFragmentInterface containerFragment, List<Licence> items)
    {
        super(context,R.layout.listitem_licence, items);

        this.context = context;
        this.containerFragment = containerFragment;
        this.items = items;
        typeLabels = context.getResources().getStringArray(R.array.licenceTypes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is never reused, so each call inflates a fresh row. The header labels below
        // are only ever switched to visible, so every row depends on a freshly inflated layout for
        // their other state.
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View itemView = inflater.inflate(R.layout.listitem_licence, parent, false);

        // Final because the click handlers below capture it and act on this licence long after
        // getView returns.
        final Licence current = items.get(position);

        boolean firstInGroup;

        // A header is shown at position 0 and wherever the expiry status differs from the row
        // above. For statuses current, current, expired, positions 0 and 2 get headers. One header
        // per group therefore needs the list ordered so licences with the same status are
        // adjacent.
        firstInGroup = position <= 0 || items.get(position - 1).isExpired() != current.isExpired();

        ((TextView)itemView.findViewById(R.id.licence_name)).setText(current.getName() + "");
        ((TextView)itemView.findViewById(R.id.licence_achievementDate)).setText(Converter.dateToUserPreferredFormat(current.getAchievementDate()));

        // Expired rows swap the icon and label pair and hide the reminder icon, since a reminder
        // no longer applies.
        if(current.isExpired())
        {
            itemView.findViewById(R.id.licence_iconExpired).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.licence_iconCurrent).setVisibility(View.GONE);
            itemView.findViewById(R.id.licence_expiryLabel).setVisibility(View.GONE);
            itemView.findViewById(R.id.licence_expiredLabel).setVisibility(View.VISIBLE);

            // INVISIBLE rather than GONE, so the icon keeps its space and the row layout matches
            // current rows.
            itemView.findViewById(R.id.licence_reminderIcon).setVisibility(View.INVISIBLE);

            // A licence with no expiry date shows a dash instead of a formatted date.
            if(current.getExpiryDate() != null)
                ((TextView)itemView.findViewById(R.id.licence_expiryDate)).setText(Converter.dateToUserPreferredFormat(current.getExpiryDate()));
            else
                ((TextView)itemView.findViewById(R.id.licence_expiryDate)).setText("-");

            // Marks the start of the expired group.
            if(firstInGroup)
                itemView.findViewById(R.id.licence_historyLabel).setVisibility(View.VISIBLE);
        }
        else
        {
            itemView.findViewById(R.id.licence_iconExpired).setVisibility(View.GONE);
            itemView.findViewById(R.id.licence_iconCurrent).setVisibility(View.VISIBLE);

            itemView.findViewById(R.id.licence_expiryLabel).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.licence_expiredLabel).setVisibility(View.GONE);
            // Only the current branch sets the date view visible explicitly; the expired branch
            // relies on the layout's own state for it.
            itemView.findViewById(R.id.licence_expiryDate).setVisibility(View.VISIBLE);
            if(current.getExpiryDate() != null)
                ((TextView)itemView.findViewById(R.id.licence_expiryDate)).setText(Converter.dateToUserPreferredFormat(current.getExpiryDate()));
            else
                ((TextView)itemView.findViewById(R.id.licence_expiryDate)).setText("-");

            // Any non-zero reminder shows the icon, while the details dialog below prints reminder
            // text only for values above zero.
            if(current.getReminder() != 0)
                itemView.findViewById(R.id.licence_reminderIcon).setVisibility(View.VISIBLE);
            else
                itemView.findViewById(R.id.licence_reminderIcon).setVisibility(View.INVISIBLE);

            // Marks the start of the current group.
            if(firstInGroup)
                itemView.findViewById(R.id.licence_currentLabel).setVisibility(View.VISIBLE);
        }

        // The whole details dialog, including its edit, delete and renew handlers, is built fresh
        // on each tap from the row's captured licence.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content view is inflated with the application-wide context, while the dialog
                // itself is built with the adapter's context.
                final View dialogView = View.inflate(ApplicationContext.get(), R.layout.modal_licence_details, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(dialogView);

                // OK only closes the dialog; nothing is saved from it.
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                // Created before the button handlers are wired, so the edit, delete and renew
                // handlers can close this same dialog and the delete and renew flows can show it
                // again on cancel.
                final AlertDialog licenceDetailsDialog = builder.create();

                ((TextView)dialogView.findViewById(R.id.licence_view_name)).setText(current.getName());
                ((TextView)dialogView.findViewById(R.id.licence_view_category)).setText(typeLabels[(current.getType())].toUpperCase());

                // Null and empty notes both show the placeholder view instead of the notes text.
                if(current.getNotes() != null && !current.getNotes().isEmpty())
                {
                    dialogView.findViewById(R.id.licence_view_notesEmpty).setVisibility(View.GONE);
                    ((TextView)dialogView.findViewById(R.id.licence_view_notes)).setText(current.getNotes() + "");
                    dialogView.findViewById(R.id.licence_view_notes).setVisibility(View.VISIBLE);
                }
                else
                {
                    dialogView.findViewById(R.id.licence_view_notesEmpty).setVisibility(View.VISIBLE);
                    dialogView.findViewById(R.id.licence_view_notes).setVisibility(View.GONE);
                }

                // Specials follow the same null-or-empty rule as notes.
                if(current.getSpecials() != null && !current.getSpecials().isEmpty())
                {
                    dialogView.findViewById(R.id.licence_view_specialsEmpty).setVisibility(View.GONE);
                    ((TextView)dialogView.findViewById(R.id.licence_view_specials)).setText(current.getSpecials() + "");
                    dialogView.findViewById(R.id.licence_view_specials).setVisibility(View.VISIBLE);
                }
                else
                {
                    dialogView.findViewById(R.id.licence_view_specialsEmpty).setVisibility(View.VISIBLE);
                    dialogView.findViewById(R.id.licence_view_specials).setVisibility(View.GONE);
                }

                ((TextView)dialogView.findViewById(R.id.licence_view_dateOfIssue)).setText(Converter.dateToUserPreferredFormat(current.getAchievementDate()));
                // Same dash fallback as the row for a licence with no expiry date.
                if(current.getExpiryDate() != null)
                    ((TextView)dialogView.findViewById(R.id.licence_view_dateOfExpiry)).setText(Converter.dateToUserPreferredFormat(current.getExpiryDate()));
                else
                    ((TextView)dialogView.findViewById(R.id.licence_view_dateOfExpiry)).setText("-");

                // Builds the text as first part, a space, the reminder number, a space, then
                // second part. A reminder of 30 gives "<partOne> 30 <partTwo>".
                if(current.getReminder() > 0)
                {
                    dialogView.findViewById(R.id.licence_view_reminder).setVisibility(View.VISIBLE);

                    String reminderText = context.getString(R.string.label_licence_reminderText_partOne) + " ";
                    reminderText += current.getReminder() + " ";
                    reminderText += context.getString(R.string.label_licence_reminderText_partTwo);

                    ((TextView)dialogView.findViewById(R.id.licence_view_reminder)).setText(reminderText);
                }
                else
                    dialogView.findViewById(R.id.licence_view_reminder).setVisibility(View.GONE);

                // Passes the licence id under the "LICENCE_ID" extra and closes the details dialog
                // before the edit screen starts.
                dialogView.findViewById(R.id.licence_view_btnEdit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, EditLicenceActivity.class);
                        // The key must match the one EditLicenceActivity reads.
                        intent.putExtra("LICENCE_ID", current.getId());
                        licenceDetailsDialog.cancel();
                        context.startActivity(intent);
                    }
                });

                // Closes the details dialog and replaces it with a confirmation whose custom title
                // repeats the licence's name, category, issue date and expiry state.
                dialogView.findViewById(R.id.licence_view_btnDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        licenceDetailsDialog.cancel();

                        View dialogTitleView = View.inflate(ApplicationContext.get(), R.layout.modal_deletelicence_title, null);
                        ((TextView)dialogTitleView.findViewById(R.id.licence_delete_name)).setText(current.getName());
                        ((TextView)dialogTitleView.findViewById(R.id.licence_delete_category)).setText(typeLabels[(current.getType())].toUpperCase());
                        ((TextView)dialogTitleView.findViewById(R.id.licence_delete_dateOfIssue)).setText(Converter.dateToUserPreferredFormat(current.getAchievementDate()));
                        // Three cases: no expiry date, expiry already past, or expiry still to
                        // come. Each is wrapped in parentheses, and the last two include the
                        // formatted expiry date.
                        String expiryText;
                        if(current.getExpiryDate() == null)
                            expiryText = "(" + context.getText(R.string.label_licence_delete_noExpiry) + ")";
                        else
                        {
                            if(current.isExpired())
                                expiryText = "(" + context.getText(R.string.label_licence_delete_expired) + " " + Converter.dateToUserPreferredFormat(current.getExpiryDate()) + ")";
                            else
                                expiryText = "(" + context.getText(R.string.label_licence_delete_expiry) + " " + Converter.dateToUserPreferredFormat(current.getExpiryDate()) + ")";
                        }
                        ((TextView)dialogTitleView.findViewById(R.id.licence_delete_expiryLabel)).setText(expiryText);

                        // Yes deletes; No returns to the details dialog.
                        new AlertDialog.Builder(context)
                                .setCustomTitle(dialogTitleView)
                                .setMessage(R.string.message_licence_delete)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        // delete returns a non-zero value on success. On failure
                                        // only a toast is shown and the details dialog is not
                                        // reopened.
                                        if(LicencesServiceImpl.getInstance().delete(current.getId()) != 0)
                                        {
                                            dialog.dismiss();
                                            Toast.makeText(context, R.string.message_licence_delete_success, Toast.LENGTH_SHORT).show();
                                            // Reloads the list so the deleted row disappears.
                                            containerFragment.refreshList();
                                        }
                                        else
                                            Toast.makeText(context, R.string.message_licence_delete_fail, Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        // Going back reshows the same details dialog object that
                                        // was cancelled above.
                                        dialog.dismiss();
                                        licenceDetailsDialog.show();
                                    }
                                })
                                .show();
                    }
                });

                // Renewal is split into two dialogs. The first sets the new issue date, notes and
                // specials; the second sets the validity period and expiry date. Saving happens
                // only from the second.
                dialogView.findViewById(R.id.licence_view_btnRenew).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Final so the picker, spinner, rounding and save handlers all share and
                        // mutate the same two calendars across both dialogs.
                        final Calendar newDateOfIssueCalendar = Calendar.getInstance();
                        final Calendar newDateOfExpiryCalendar = Calendar.getInstance();

                        // The details dialog is hidden for the whole renewal and reshown by either
                        // Cancel button.
                        licenceDetailsDialog.cancel();

                        View dialogTitleView = View.inflate(context , R.layout.modal_renewlicence_title, null);
                        ((TextView)dialogTitleView.findViewById(R.id.licence_renew_name)).setText(current.getName());
                        ((TextView)dialogTitleView.findViewById(R.id.licence_renew_oldDateOfIssue)).setText(Converter.dateToUserPreferredFormat(current.getAchievementDate()));
                        // Same three-way expiry text as the delete title, built from the same
                        // delete labels.
                        String expiryText;
                        if(current.getExpiryDate() == null)
                            expiryText = "(" + context.getText(R.string.label_licence_delete_noExpiry) + ")";
                        else
                        {
                            if(current.isExpired())
                                expiryText = "(" + context.getText(R.string.label_licence_delete_expired) + " " + Converter.dateToUserPreferredFormat(current.getExpiryDate()) + ")";
                            else
                                expiryText = "(" + context.getText(R.string.label_licence_delete_expiry) + " " + Converter.dateToUserPreferredFormat(current.getExpiryDate()) + ")";
                        }
                        ((TextView)dialogTitleView.findViewById(R.id.licence_renew_oldExpiryLabel)).setText(expiryText);

                        // A second copy of the title is inflated because an Android view can
                        // belong to only one parent, and each of the two dialogs needs its own
                        // title view.
                        final View dialogTitleView2 = View.inflate(context , R.layout.modal_renewlicence_title, null);
                        ((TextView)dialogTitleView2.findViewById(R.id.licence_renew_name)).setText(current.getName());
                        ((TextView)dialogTitleView2.findViewById(R.id.licence_renew_oldDateOfIssue)).setText(Converter.dateToUserPreferredFormat(current.getAchievementDate()));
                        ((TextView)dialogTitleView2.findViewById(R.id.licence_renew_oldExpiryLabel)).setText(expiryText);

                        // The first step's content view carries the issue date picker and the
                        // notes and specials inputs.
                        final View dialogView = View.inflate(ApplicationContext.get(), R.layout.modal_licence_renew_first, null);

                        DatePicker newIssueDatePicker = (DatePicker)dialogView.findViewById(R.id.licence_renew_newIssuePicker);
                        final EditText notesEditText = (EditText)dialogView.findViewById(R.id.licence_renew_notes);
                        final EditText specialsEditText = (EditText)dialogView.findViewById(R.id.licence_renew_specials);

                        // The second step's content view carries the issue date label, validity
                        // spinner, rounding button and expiry picker.
                        final View dialogView2 = View.inflate(ApplicationContext.get(), R.layout.modal_licence_renew_second, null);

                        final TextView newDateOfIssueLabel = (TextView)dialogView2.findViewById(R.id.licence_renew_newDateOfIssueLabel);
                        Spinner validitySpinner = (Spinner)dialogView2.findViewById(R.id.licence_renew_validitySpinner);
                        final View expiryRoundingBtn = dialogView2.findViewById(R.id.licence_renew_expiryRoudnder);
                        final View expiryDateContainer = dialogView2.findViewById(R.id.licence_renew_expiryModal_pickerContainer);
                        final DatePicker newExpiryDatePicker = (DatePicker)dialogView2.findViewById(R.id.licence_renew_newExpiryPicker);

                        // Defaults the issue date to now and the expiry to exactly one year after
                        // it.
                        newDateOfIssueCalendar.setTimeInMillis(System.currentTimeMillis());
                        newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                        newDateOfExpiryCalendar.add(Calendar.YEAR, 1);

                        // Shows the issue date in the second step so it is visible while the
                        // validity is chosen.
                        newDateOfIssueLabel.setText(Converter.dateToUserPreferredFormat(newDateOfIssueCalendar.getTimeInMillis()));

                        newIssueDatePicker.init(newDateOfIssueCalendar.get(Calendar.YEAR),
                                newDateOfIssueCalendar.get(Calendar.MONTH),
                                newDateOfIssueCalendar.get(Calendar.DAY_OF_MONTH),
                                new DatePicker.OnDateChangedListener() {
                                    @Override
                                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // Each issue date change updates the label and resets the
                                        // expiry calendar to one year after the new date. The
                                        // expiry picker itself is moved only by the spinner and
                                        // rounding handlers.
                                        newDateOfIssueCalendar.set(year, monthOfYear, dayOfMonth);
                                        newDateOfIssueLabel.setText(Converter.dateToUserPreferredFormat(newDateOfIssueCalendar.getTimeInMillis()));
                                        newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                        newDateOfExpiryCalendar.add(Calendar.YEAR, 1);
                                    }
                                }
                        );

                        // Prefills both fields with the licence's current values, so saving
                        // without edits carries them over.
                        notesEditText.setText(current.getNotes());
                        specialsEditText.setText(current.getSpecials());

                        // Starts at the default one-year expiry. Its listener writes every manual
                        // change back into the shared expiry calendar, which is what gets saved.
                        newExpiryDatePicker.init(newDateOfExpiryCalendar.get(Calendar.YEAR),
                                newDateOfExpiryCalendar.get(Calendar.MONTH),
                                newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH),
                                new DatePicker.OnDateChangedListener() {
                                    @Override
                                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        newDateOfExpiryCalendar.set(year, monthOfYear, dayOfMonth);
                                    }
                                }
                        );
                        // Moves the expiry to the last day of its current month, then syncs the
                        // picker. Day 15 of a 30-day month becomes day 30; in a leap-year February
                        // it becomes day 29.
                        expiryRoundingBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // getActualMaximum accounts for the month's real length, unlike a
                                // fixed day count.
                                newDateOfExpiryCalendar.set(Calendar.DAY_OF_MONTH, newDateOfExpiryCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                                newExpiryDatePicker.updateDate(
                                        newDateOfExpiryCalendar.get(Calendar.YEAR),
                                        newDateOfExpiryCalendar.get(Calendar.MONTH),
                                        newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH)
                                );
                            }
                        });

                        // Each spinner position maps to a switch case below, in array order.
                        String[] validityLabels = context.getResources().getStringArray(R.array.licenceValidity);
                        ArrayAdapter<String> validityLabelsAdapter = new ArrayAdapter<String>(context,
                                android.R.layout.simple_spinner_item, validityLabels);
                        validityLabelsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        validitySpinner.setAdapter(validityLabelsAdapter);
                        validitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Positions follow the order of R.array.licenceValidity, so
                                // reordering that array changes the meaning of each case. 0 hides
                                // the expiry controls, and no expiry is saved. Cases 1–6 recompute
                                // the expiry from the issue date. Case 7 shows the picker without
                                // changing the date.
                                switch (position)
                                {
                                    case 0:
                                        // With the picker hidden, the save handler sends no expiry
                                        // date for this position.
                                        expiryDateContainer.setVisibility(View.GONE);
                                        expiryRoundingBtn.setVisibility(View.GONE);
                                        break;
                                    case 1:
                                        expiryDateContainer.setVisibility(View.VISIBLE);
                                        expiryRoundingBtn.setVisibility(View.VISIBLE);
                                        // Each period is added to the issue date, not to the
                                        // previous expiry. Calendar.add clamps the day, so an
                                        // issue on day 31 followed three months later by a 30-day
                                        // month expires on day 30.
                                        newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                        newDateOfExpiryCalendar.add(Calendar.MONTH, 3);
                                        newExpiryDatePicker.updateDate(
                                                newDateOfExpiryCalendar.get(Calendar.YEAR),
                                                newDateOfExpiryCalendar.get(Calendar.MONTH),
                                                newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH)
                                        );
                                        break;
                                    case 2:
                                        expiryDateContainer.setVisibility(View.VISIBLE);
                                        expiryRoundingBtn.setVisibility(View.VISIBLE);
                                        newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                        newDateOfExpiryCalendar.add(Calendar.MONTH, 6);
                                        newExpiryDatePicker.updateDate(
                                                newDateOfExpiryCalendar.get(Calendar.YEAR),
                                                newDateOfExpiryCalendar.get(Calendar.MONTH),
                                                newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH)
                                        );
                                        break;
                                    case 3:
                                        expiryDateContainer.setVisibility(View.VISIBLE);
                                        expiryRoundingBtn.setVisibility(View.VISIBLE);
                                        newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                        // Adding whole years from a leap day lands on the last day
                                        // of February in a non-leap year.
                                        newDateOfExpiryCalendar.add(Calendar.YEAR, 1);
                                        newExpiryDatePicker.updateDate(
                                                newDateOfExpiryCalendar.get(Calendar.YEAR),
                                                newDateOfExpiryCalendar.get(Calendar.MONTH),
                                                newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH)
                                        );
                                        break;
                                    case 4:
                                        expiryDateContainer.setVisibility(View.VISIBLE);
                                        expiryRoundingBtn.setVisibility(View.VISIBLE);
                                        newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                        newDateOfExpiryCalendar.add(Calendar.YEAR, 3);
                                        newExpiryDatePicker.updateDate(
                                                newDateOfExpiryCalendar.get(Calendar.YEAR),
                                                newDateOfExpiryCalendar.get(Calendar.MONTH),
                                                newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH)
                                        );
                                        break;
                                    case 5:
                                        expiryDateContainer.setVisibility(View.VISIBLE);
                                        expiryRoundingBtn.setVisibility(View.VISIBLE);
                                        newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                        newDateOfExpiryCalendar.add(Calendar.YEAR, 5);
                                        newExpiryDatePicker.updateDate(
                                                newDateOfExpiryCalendar.get(Calendar.YEAR),
                                                newDateOfExpiryCalendar.get(Calendar.MONTH),
                                                newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH)
                                        );
                                        break;
                                    case 6:
                                        expiryDateContainer.setVisibility(View.VISIBLE);
                                        expiryRoundingBtn.setVisibility(View.VISIBLE);
                                        newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                        newDateOfExpiryCalendar.add(Calendar.YEAR, 10);
                                        newExpiryDatePicker.updateDate(
                                                newDateOfExpiryCalendar.get(Calendar.YEAR),
                                                newDateOfExpiryCalendar.get(Calendar.MONTH),
                                                newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH)
                                        );
                                        break;
                                    // Keeps whatever the expiry calendar already holds, whether
                                    // the picker's last value or the date left by an earlier case,
                                    // and lets the user pick freely.
                                    case 7:
                                        expiryDateContainer.setVisibility(View.VISIBLE);
                                        expiryRoundingBtn.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }

                            // No selection leaves the visibility and calendars unchanged.
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // Built before the first-step builder so that step's Next button can show
                        // it.
                        final AlertDialog.Builder dialog2 = new AlertDialog.Builder(context);
                        dialog2.setCustomTitle(dialogTitleView2);
                        dialog2.setView(dialogView2);
                        dialog2.setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Arguments are the id, the new issue time, the expiry time or
                                // null when position 0 means no expiry, then specials, then notes.
                                // A non-null result counts as success.
                                if(LicencesServiceImpl.getInstance().renew(current.getId(), newDateOfIssueCalendar.getTimeInMillis(),
                                        validitySpinner.getSelectedItemPosition() == 0 ? null : newDateOfExpiryCalendar.getTimeInMillis(), specialsEditText.getText().toString(), notesEditText.getText().toString()) != null)
                                {
                                    dialog.dismiss();
                                    // Refreshes before the toast so the renewed dates appear in
                                    // the list.
                                    containerFragment.refreshList();
                                    Toast.makeText(context, R.string.message_licence_renew_success, Toast.LENGTH_SHORT).show();
                                }
                                else
                                    Toast.makeText(context, R.string.message_licence_renew_fail, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Cancelling at either step returns to the details dialog without saving
                        // anything.
                        dialog2.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                licenceDetailsDialog.show();
                            }
                        });

                        final AlertDialog.Builder dialog1 = new AlertDialog.Builder(context);
                        dialog1.setCustomTitle(dialogTitleView);
                        dialog1.setView(dialogView);

                        // Next moves to the second step. Values set in the first step live on in
                        // the shared calendars and the input fields, which the save handler reads.
                        dialog1.setPositiveButton(R.string.btn_next, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog2.show();
                            }
                        });
                        dialog1.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                licenceDetailsDialog.show();
                            }
                        });
                        // Only the first step is shown here; the second is reached through Next.
                        dialog1.show();
                    }
                });

                // Shows the dialog once every handler above is wired.
                licenceDetailsDialog.show();
            }
        });

        // The listener keeps the dialog logic bound to this row's licence until the view is
        // discarded.
        return itemView;
    }

    /**
     * Returns the same list object that getView reads from.
     */
    public List<Licence> getData(){
        return items;
    }
}
