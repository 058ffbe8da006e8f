/*
 * Shows licences as list rows with name, issue date, expiry date and an expired or current icon,
 * and opens a two-step renewal dialog when a row is tapped. getView fills each row from the shared
 * list and attaches a click listener that captures that row's Licence. The listener builds two
 * AlertDialogs: page one picks the new issue date and edits notes and specials, and page two picks
 * a validity period or a custom expiry. Two Calendar objects, created per click, carry the chosen
 * dates between the date pickers, the spinner and the save handler. Saving calls
 * LicencesServiceImpl.renew and then asks the activity to refresh its content.
 */
package com.priveno.flightlogbooklite.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.priveno.flightlogbooklite.activities.LicencesActivity;
import com.priveno.flightlogbooklite.entities.Licence;
import com.priveno.flightlogbooklite.services.LicencesServiceImpl;
import com.priveno.flightlogbooklite.system.ApplicationContext;
import com.priveno.flightlogbooklite.utils.Converter;

import java.util.Calendar;
import java.util.List;

/**
 * List adapter whose rows come from the same list it hands to ArrayAdapter, so row positions and
 * getCount stay in step as long as that list object is the one being changed.
 */
public class LicenceRenewableListAdapter extends ArrayAdapter<Licence>  {

    /**
     * Used as the Context for inflating and for string lookups, as the owner of the dialogs, and
     * as the target of refreshContent after a successful renewal.
     */
    private LicencesActivity parentActivity;
    /**
     * Same List instance given to the superclass; getView reads rows from it by position.
     */
    private List<Licence> items;

    public LicenceRenewableListAdapter(LicencesActivity parentActivity,
                                       List<Licence> items){

        // The layout id given to the base class is not what builds rows here, because getView is
        // overridden and inflates the row layout itself.
        super(parentActivity, R.layout.listitem_renewablelicence,items);
        this.parentActivity = parentActivity;
        this.items = items;

    }

    /**
     * A new row view is inflated on every call and convertView is not reused. Inflating with
     * attachToRoot false lets the ListView attach the returned view itself while still applying
     * the parent's layout parameters.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater;

        inflater=
                (LayoutInflater)parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //inflate row xml
        View itemView=inflater.inflate(R.layout.listitem_renewablelicence,parent,false);

        // Declared final so the click listener below can capture the licence shown in this row.
        final Licence current = items.get(position);

        ((TextView)itemView.findViewById(R.id.licence_name)).setText(current.getName()+"");
        ((TextView)itemView.findViewById(R.id.licence_achievementDate)).setText(Converter.dateToUserPreferredFormat(current.getAchievementDate().longValue()));

        // The two branches switch the icon and label pairs between expired and current styles.
        // Both set the expiry date text the same way: a formatted date, or "-" when the licence
        // has no expiry.
        if(current.isExpired()){
            itemView.findViewById(R.id.licence_iconExpired).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.licence_iconCurrent).setVisibility(View.GONE);
            itemView.findViewById(R.id.licence_expiryLabel).setVisibility(View.GONE);
            itemView.findViewById(R.id.licence_expiredLabel).setVisibility(View.VISIBLE);
            // A null expiry date is shown as "-" rather than being passed to the date formatter.
            if(current.getExpiryDate()!=null) {
                ((TextView) itemView.findViewById(R.id.licence_expiryDate)).setText(Converter.dateToUserPreferredFormat(current.getExpiryDate().longValue()));
            }else{
                ((TextView) itemView.findViewById(R.id.licence_expiryDate)).setText("-");
            }
        }else{
            itemView.findViewById(R.id.licence_iconExpired).setVisibility(View.GONE);
            itemView.findViewById(R.id.licence_iconCurrent).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.licence_expiryLabel).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.licence_expiredLabel).setVisibility(View.GONE);
            // Only this branch sets the expiry date view's visibility; the expired branch leaves
            // it as the layout defines it.
            itemView.findViewById(R.id.licence_expiryDate).setVisibility(View.VISIBLE);
            if(current.getExpiryDate()!=null) {
                ((TextView) itemView.findViewById(R.id.licence_expiryDate)).setText(Converter.dateToUserPreferredFormat(current.getExpiryDate().longValue()));
            }else{
                ((TextView) itemView.findViewById(R.id.licence_expiryDate)).setText("-");
            }
        }

        // Clicking a row opens the two-step renewal dialog for that licence
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These calendars are created fresh on each click and shared by every listener
                // below, so the date pickers, the spinner and the save handler all read and write
                // the same two values.
                final Calendar newDateOfIssueCalendar = Calendar.getInstance();
                final Calendar newDateOfExpiryCalendar = Calendar.getInstance();

                // The activity's renew dialog is dismissed before the two renewal dialogs built
                // below are shown.
                parentActivity.getRenewDialog().dismiss();

                //A) set Title
                View titleView = View.inflate(parentActivity,R.layout.modal_renewlicence_title,null);
                ((TextView)titleView.findViewById(R.id.licence_renew_name)).setText(current.getName());
                ((TextView)titleView.findViewById(R.id.licence_renew_oldDateOfIssue)).setText(Converter.dateToUserPreferredFormat(current.getAchievementDate().longValue()));
                // Built once and reused in both title views. The null check comes first, so a
                // licence with no expiry gets the no-expiry text without isExpired being
                // consulted.
                String expiryText="";
                if(current.getExpiryDate()==null){
                    expiryText = "("+parentActivity.getText(R.string.label_licence_delete_noExpiry)+")";
                }else if(current.isExpired()){
                    expiryText = "("+parentActivity.getText(R.string.label_licence_delete_expired)+ " " + Converter.dateToUserPreferredFormat(current.getExpiryDate())+")";
                }else{
                    expiryText = "("+parentActivity.getText(R.string.label_licence_delete_expiry)+ " " + Converter.dateToUserPreferredFormat(current.getExpiryDate())+")";
                }
                ((TextView)titleView.findViewById(R.id.licence_renew_oldExpiryLabel)).setText(expiryText);

                // A second copy of the title is inflated because one View can have only one
                // parent, and each dialog needs its own title view.
                View titleView2 = View.inflate(parentActivity,R.layout.modal_renewlicence_title,null);
                ((TextView)titleView2.findViewById(R.id.licence_renew_name)).setText(current.getName());
                ((TextView)titleView2.findViewById(R.id.licence_renew_oldDateOfIssue)).setText(Converter.dateToUserPreferredFormat(current.getAchievementDate().longValue()));
                ((TextView)titleView2.findViewById(R.id.licence_renew_oldExpiryLabel)).setText(expiryText);



                //B) Show dialog

                //Init first page
                final View firstPage = View.inflate(ApplicationContext.get(),R.layout.modal_licence_renew_first,null);
                // References to page-one widgets, kept final so the save handler can read their
                // current values when the second dialog's Save is pressed.
                final DatePicker picker = (DatePicker) firstPage.findViewById(R.id.licence_renew_newIssuePicker);
                final EditText newNotesEt = (EditText) firstPage.findViewById(R.id.licence_renew_notes);
                final EditText newSpecialsEt = (EditText) firstPage.findViewById(R.id.licence_renew_specials);

                //Init second page
                final View secondPage = View.inflate(ApplicationContext.get(),R.layout.modal_licence_renew_second,null);
                // Page-two widgets; the issue-date label and the expiry picker are updated from
                // page one's picker listener as well as from page two's own controls.
                final TextView newDateOfIssueLabel = (TextView)secondPage.findViewById(R.id.licence_renew_newDateOfIssueLabel);
                final Spinner spinner = (Spinner) secondPage.findViewById(R.id.licence_renew_validitySpinner);
                final View roundDateButton = secondPage.findViewById(R.id.licence_renew_expiryRoudnder);
                final View expiryPickerContainer = secondPage.findViewById(R.id.licence_renew_expiryModal_pickerContainer);
                final DatePicker dateOfExpiryPicker = (DatePicker) secondPage.findViewById(R.id.licence_renew_newExpiryPicker);

                //Init date picker
                newDateOfIssueCalendar.setTimeInMillis(System.currentTimeMillis());
                // The expiry defaults to one year after the issue date. For example, an issue date
                // of the 10th of a month gives an expiry on the 10th of the same month a year
                // later.
                newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                newDateOfExpiryCalendar.add(Calendar.YEAR,1);

                // Lets page two show the issue date chosen on page one.
                newDateOfIssueLabel.setText(Converter.dateToUserPreferredFormat(newDateOfIssueCalendar.getTimeInMillis()));

                // Must run after both calendars are set, because the picker's starting date is
                // read from the issue calendar.
                picker.init(newDateOfIssueCalendar.get(Calendar.YEAR),
                        newDateOfIssueCalendar.get(Calendar.MONTH),
                        newDateOfIssueCalendar.get(Calendar.DAY_OF_MONTH),
                        new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // set(year, month, day) changes only the date fields, so the time
                                // of day taken from currentTimeMillis is kept.
                                newDateOfIssueCalendar.set(year, monthOfYear, dayOfMonth);
                                newDateOfIssueLabel.setText(Converter.dateToUserPreferredFormat(newDateOfIssueCalendar.getTimeInMillis()));
                                // Any change to the issue date resets the expiry to one year
                                // later, whatever the spinner shows. The updateDate call also
                                // fires the expiry picker's own listener, which writes the same
                                // date back into the expiry calendar.
                                newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                newDateOfExpiryCalendar.add(Calendar.YEAR, 1);
                                dateOfExpiryPicker.updateDate(newDateOfExpiryCalendar.get(Calendar.YEAR),
                                        newDateOfExpiryCalendar.get(Calendar.MONTH),
                                        newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH));
                            }
                        });

                // Notes and specials start with the licence's current values, and whatever text is
                // in these fields at save time goes into renew.
                newNotesEt.setText(current.getNotes());
                newSpecialsEt.setText(current.getSpecials());

                // The expiry picker starts at the default one-year expiry computed above.
                dateOfExpiryPicker.init(newDateOfExpiryCalendar.get(Calendar.YEAR),
                        newDateOfExpiryCalendar.get(Calendar.MONTH),
                        newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH),
                        new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Manual picks go straight into the expiry calendar, which the
                                // save handler reads.
                                newDateOfExpiryCalendar.set(year, monthOfYear, dayOfMonth);
                            }
                        });

                roundDateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the expiry to the last day of its month, for example the 14th of a
                        // 30-day month becomes the 30th. The picker is then updated to match.
                        newDateOfExpiryCalendar.set(Calendar.DAY_OF_MONTH, newDateOfExpiryCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        dateOfExpiryPicker.updateDate(newDateOfExpiryCalendar.get(Calendar.YEAR),
                                newDateOfExpiryCalendar.get(Calendar.MONTH),
                                newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH));
                    }
                });


                // Local array of validity labels, separate from the items field. Its order must
                // match the positions handled in the switch below.
                String[] items = parentActivity.getResources().getStringArray(R.array.licenceValidity);
                // Create an ArrayAdapter using the string array and a default spinner layout
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(parentActivity, android.R.layout.simple_spinner_item, items);
                // Specify the layout to use when the list of choices appears
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Apply the adapter to the spinner
                spinner.setAdapter(adapter);

                //Spinner listener
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Positions 1 to 6 recompute the expiry as the issue date plus a fixed
                        // period. Calendar.add limits the day to the target month's length: the
                        // 31st plus 3 months, landing in a 30-day month, gives the 30th.
                        switch (position) {
                            // Hides the picker and round button; no expiry is saved. The expiry
                            // calendar itself is left unchanged.
                            case 0://Never Expires
                                // Hides the picker and round button. The save handler sends a null
                                // expiry for this position, and the expiry calendar itself is left
                                // unchanged.
                                expiryPickerContainer.setVisibility(View.GONE);
                                roundDateButton.setVisibility(View.GONE);
                                break;
                            case 1://3 months
                                expiryPickerContainer.setVisibility(View.VISIBLE);
                                roundDateButton.setVisibility(View.VISIBLE);
                                newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                newDateOfExpiryCalendar.add(Calendar.MONTH, 3);

                                dateOfExpiryPicker.updateDate(newDateOfExpiryCalendar.get(Calendar.YEAR),
                                        newDateOfExpiryCalendar.get(Calendar.MONTH),
                                        newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH));

                                break;
                            case 2://6 months
                                expiryPickerContainer.setVisibility(View.VISIBLE);
                                roundDateButton.setVisibility(View.VISIBLE);
                                newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                newDateOfExpiryCalendar.add(Calendar.MONTH, 6);

                                dateOfExpiryPicker.updateDate(newDateOfExpiryCalendar.get(Calendar.YEAR),
                                        newDateOfExpiryCalendar.get(Calendar.MONTH),
                                        newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH));
                                break;
                            case 3://1 yr
                                expiryPickerContainer.setVisibility(View.VISIBLE);
                                roundDateButton.setVisibility(View.VISIBLE);
                                newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                newDateOfExpiryCalendar.add(Calendar.YEAR, 1);

                                dateOfExpiryPicker.updateDate(newDateOfExpiryCalendar.get(Calendar.YEAR),
                                        newDateOfExpiryCalendar.get(Calendar.MONTH),
                                        newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH));
                                break;
                            case 4://3 yrs
                                expiryPickerContainer.setVisibility(View.VISIBLE);
                                roundDateButton.setVisibility(View.VISIBLE);
                                newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                newDateOfExpiryCalendar.add(Calendar.YEAR, 3);

                                dateOfExpiryPicker.updateDate(newDateOfExpiryCalendar.get(Calendar.YEAR),
                                        newDateOfExpiryCalendar.get(Calendar.MONTH),
                                        newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH));
                                break;
                            case 5://5 yrs
                                expiryPickerContainer.setVisibility(View.VISIBLE);
                                roundDateButton.setVisibility(View.VISIBLE);
                                newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                newDateOfExpiryCalendar.add(Calendar.YEAR, 5);

                                dateOfExpiryPicker.updateDate(newDateOfExpiryCalendar.get(Calendar.YEAR),
                                        newDateOfExpiryCalendar.get(Calendar.MONTH),
                                        newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH));
                                break;
                            case 6://10 yrs
                                expiryPickerContainer.setVisibility(View.VISIBLE);
                                roundDateButton.setVisibility(View.VISIBLE);
                                newDateOfExpiryCalendar.setTimeInMillis(newDateOfIssueCalendar.getTimeInMillis());
                                newDateOfExpiryCalendar.add(Calendar.YEAR, 10);

                                dateOfExpiryPicker.updateDate(newDateOfExpiryCalendar.get(Calendar.YEAR),
                                        newDateOfExpiryCalendar.get(Calendar.MONTH),
                                        newDateOfExpiryCalendar.get(Calendar.DAY_OF_MONTH));
                                break;
                            // Custom only shows the picker and round button, so it keeps whatever
                            // expiry the calendar already holds, including the result of an
                            // earlier choice.
                            case 7://Custom...
                                expiryPickerContainer.setVisibility(View.VISIBLE);
                                roundDateButton.setVisibility(View.VISIBLE);
                                break;

                        }
                    }

                    // With nothing selected, the visibility and the expiry calendar stay as they
                    // were.
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });







                //c) Set 2nd dialog
                AlertDialog.Builder dialogBuilderSecond = new AlertDialog.Builder(parentActivity);
                // The second dialog uses the second title copy and the validity page. It is built
                // here but shown only from the first dialog's Next button.
                dialogBuilderSecond.setCustomTitle(titleView2);
                dialogBuilderSecond.setView(secondPage);
                dialogBuilderSecond.setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Sends the licence id, the issue and expiry times in milliseconds, and
                        // the edited text. The expiry is null exactly when the spinner is at
                        // position 0. The returned Long is checked for null just below.
                        Long newLicence = LicencesServiceImpl.getInstance().renew(current.getId(),newDateOfIssueCalendar.getTimeInMillis(),
                                                                                    spinner.getSelectedItemPosition() == 0 ? null : newDateOfExpiryCalendar.getTimeInMillis(),
                                                                                    newSpecialsEt.getText().toString(),
                                                                                    newNotesEt.getText().toString());
                        // A non-null result counts as success: the dialog closes, the activity
                        // reloads its content, and a success toast is shown.
                        if(newLicence!=null){
                            dialog.dismiss();
                            parentActivity.refreshContent();
                            Toast.makeText(parentActivity, R.string.message_licence_renew_success, Toast.LENGTH_SHORT).show();
                        }else{
                            // A null result shows only the failure toast; the list is not
                            // refreshed.
                            Toast.makeText(parentActivity, R.string.message_licence_renew_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Cancel on page two closes that dialog without calling renew.
                dialogBuilderSecond.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                 //c) Set first dialog
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentActivity);
                dialogBuilder.setCustomTitle(titleView);
                dialogBuilder.setView(firstPage);
                // Next closes the first dialog and shows the second from its builder. Page-one
                // values survive because the save handler reads them through the final widget
                // references captured above.
                dialogBuilder.setPositiveButton(R.string.btn_next, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                dialogBuilderSecond.show();
                            }
                        });

                // Cancel on page one closes that dialog, so the second dialog is never shown and
                // nothing is saved.
                dialogBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });




                // Only the first dialog is shown here. The second appears only through Next, so
                // the flow always runs page one, then page two.
                dialogBuilder.show();//Shows the dialog


            }
        });

        // The returned row carries its own click listener, bound to the licence at this position.
        return itemView;
    }
}
