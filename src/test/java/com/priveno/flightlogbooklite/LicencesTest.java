/*
 * Exercises the licences screens under Robolectric: the add wizard, the tabbed list, and the
 * details dialog with its edit, delete and renew paths, together with the positions of the
 * validity and reminder spinners. Licences are either made through the UI or stored directly with
 * stored(), and results are read back through the licences service and through which tab lists are
 * visible. Spinner selections and chained dialogs only take effect once the main looper runs, so
 * most steps are followed by settle(). Dates are compared with plus() where the app adds an exact
 * period, and by calendar day with days() where the app takes the time of day from the clock.
 */
package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.priveno.flightlogbooklite.activities.EditLicenceActivity;
import com.priveno.flightlogbooklite.activities.LicencesActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.NewLicenceActivity;
import com.priveno.flightlogbooklite.entities.Licence;
import com.priveno.flightlogbooklite.fragments.licences.NewLicenceValidityFragment;
import com.priveno.flightlogbooklite.services.LicencesServiceImpl;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** Job 12: licences, ratings and medicals: the add wizard, the tabs, editing, deleting and renewing. */
public class LicencesTest extends AppTest {

    /** Runs posted tasks and a few frames, so spinners report their selection after layout. */
    private static void settle() {
        // idleFor moves the looper clock on by 100 ms and runs every task that falls due,
        // including ones posted with a delay, which a plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ActivityController<LicencesActivity> openLicences(MainActivity main) throws Exception {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_licences));
        // No settle here; each caller settles after taking the activity from the controller.
        return nextController(LicencesActivity.class);
    }

    /** The tab's list after a resume, or null when the tab shows its empty message instead. */
    private static ListView shownList(LicencesActivity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // A tab shows either its list or an empty message; returning null for a hidden list lets a
        // test assert a tab is empty with assertNull.
        return list.getVisibility() == View.VISIBLE ? list : null;
    }

    /** Taps the row of the shown list at position (a fresh row view, as the list draws it). */
    private static void tapRow(ListView list, int position) {
        // A null convert view makes the adapter build a fresh row whose click listener opens the
        // details dialog; settle then runs what the click posted.
        list.getAdapter().getView(position, null, list).performClick();
        settle();
    }

    /**
     * Stores the licence through the service, skipping the wizard, and keeps the id that create
     * returns on the object. Type 0 is a medical, 1 a rating and 2 other, as the tab checks show;
     * a null expiry means it never expires.
     */
    private static Licence stored(String name, int type, Long achievement, Long expiry, int reminder) {
        Licence licence = new Licence();
        licence.setName(name);
        licence.setType(type);
        licence.setAchievementDate(achievement);
        licence.setExpiryDate(expiry);
        licence.setReminder(reminder);
        licence.setId(LicencesServiceImpl.getInstance().create(licence));
        return licence;
    }

    /**
     * Calendar arithmetic in the local time zone keeps month and year lengths right: one YEAR
     * added to an issue date gives the same date a year later.
     */
    private static long plus(long millis, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }

    /** The calendar day of a moment, for dates whose time of day the app takes from the clock. */
    private static String days(long millis) {
        // Formats in the local time zone, so two moments on the same day give the same string
        // whatever their time.
        return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(millis));
    }

    private static Licence byName(String name) {
        // Returns the first licence with that name, or null when none has it.
        for (Licence licence : LicencesServiceImpl.getInstance().getAll())
            if (name.equals(licence.getName())) return licence;
        return null;
    }

    /** Drawer -> Licences -> Add: a medical (empty name first) and a rating without expiry land in their tabs. */
    @Test
    public void wizardAddsLicencesToTabs() throws Exception {
        MainActivity main = firstRun();
        ActivityController<LicencesActivity> licences = openLicences(main);
        LicencesActivity screen = licences.get();
        settle();
        // On a fresh run no medical exists, so the medicals tab shows its empty message.
        assertNull(shownList(screen, R.id.licencesStatistics_medicals_listView));

        // a medical, expiring after the default 1 year, reminder 30 days before
        shadowOf(screen).clickMenuItem(R.id.licences_action_add);
        NewLicenceActivity wizard = next(NewLicenceActivity.class);
        ViewPager pager = wizard.findViewById(R.id.newLicence_viewPager);
        ((NumberPicker) wizard.findViewById(R.id.newLicence_typePicker)).setValue(0);
        tap(wizard, R.id.newLicence_nextBtn);
        settle();
        tap(wizard, R.id.newLicence_nextBtn);
        // An empty name is refused with a toast and the pager stays on the name page, index 1.
        assertEquals(wizard.getString(R.string.message_name_field_notValid), ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
        type(wizard, R.id.newLicence_name, "Class 1 Medical");
        type(wizard, R.id.newLicence_notes, "glasses");
        type(wizard, R.id.newLicence_specials, "VML");
        tap(wizard, R.id.newLicence_nextBtn);
        settle();
        // Notes and specials are optional; the valid name moves the wizard to the validity page,
        // index 2.
        assertEquals(2, pager.getCurrentItem());
        ((CheckBox) wizard.findViewById(R.id.newLicence_expiryReminderCheck)).setChecked(true);
        tap(wizard, R.id.newLicence_nextBtn);
        // Next on the last page saves, shows the medical success toast and finishes the wizard.
        assertEquals(wizard.getString(R.string.message_medical_add_success), ShadowToast.getTextOfLatestToast());
        assertTrue(wizard.isFinishing());

        // a rating that never expires
        shadowOf(screen).clickMenuItem(R.id.licences_action_add);
        wizard = next(NewLicenceActivity.class);
        // The type picker is left untouched this time, and the licence is stored as type 1, a
        // rating.
        tap(wizard, R.id.newLicence_nextBtn);
        settle();
        // Typing a prefix fills the name's autocomplete adapter with the stored medical's name.
        type(wizard, R.id.newLicence_name, "Cla"); // the medical's name is suggested
        assertEquals("Class 1 Medical", ((AutoCompleteTextView) wizard.findViewById(R.id.newLicence_name)).getAdapter().getItem(0));
        type(wizard, R.id.newLicence_name, "SEP land");
        tap(wizard, R.id.newLicence_nextBtn);
        settle();
        ((Spinner) wizard.findViewById(R.id.newLicence_validitySpinner)).setSelection(0);
        settle();
        tap(wizard, R.id.newLicence_nextBtn);
        assertEquals(wizard.getString(R.string.message_licence_add_success), ShadowToast.getTextOfLatestToast());

        Licence medical = byName("Class 1 Medical");
        assertEquals(0, medical.getType());
        assertEquals("glasses", medical.getNotes());
        assertEquals("VML", medical.getSpecials());
        // The expiry is exactly one calendar year after the date of issue.
        assertEquals(plus(medical.getAchievementDate(), Calendar.YEAR, 1), (long) medical.getExpiryDate());
        assertEquals(30, medical.getReminder());
        Licence rating = byName("SEP land");
        assertEquals(1, rating.getType());
        assertNull(rating.getExpiryDate());
        assertEquals(0, rating.getReminder());

        // back on the list: each tab shows its own
        licences.pause().resume();
        settle();
        ListView medicals = shownList(screen, R.id.licencesStatistics_medicals_listView);
        assertEquals(1, medicals.getAdapter().getCount());
        assertEquals(medical.getId(), ((Licence) medicals.getAdapter().getItem(0)).getId());
        ListView ratings = shownList(screen, R.id.licencesStatistics_ratings_listView);
        assertEquals("SEP land", ((Licence) ratings.getAdapter().getItem(0)).getName());
        assertNull(shownList(screen, R.id.licencesStatistics_other_listView));
    }

    /** A row's details -> Edit (empty name refused, type, expiry and reminder dialogs, save); then Delete. */
    @Test
    public void editThenDelete() throws Exception {
        MainActivity main = firstRun();
        // Issued two months ago with a one-year expiry, so still current, with a 90-day reminder.
        long issued = plus(System.currentTimeMillis(), Calendar.MONTH, -2);
        Licence licence = stored("IR(A)", 1, issued, plus(issued, Calendar.YEAR, 1), 90);
        stored("MEP land", 1, issued, null, 0);
        ActivityController<LicencesActivity> licences = openLicences(main);
        LicencesActivity screen = licences.get();
        settle();
        ListView ratings = shownList(screen, R.id.licencesStatistics_ratings_listView);
        // Both licences are type 1, so both land in the ratings tab.
        assertEquals(2, ratings.getAdapter().getCount());

        tapRow(ratings, 0);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        // Row 0 is "IR(A)", as the details dialog's name shows, and its edit button opens the edit
        // screen.
        assertEquals("IR(A)", ((TextView) details.findViewById(R.id.licence_view_name)).getText().toString());
        details.findViewById(R.id.licence_view_btnEdit).performClick();
        EditLicenceActivity edit = next(EditLicenceActivity.class);
        assertEquals("IR(A)", ((TextView) edit.findViewById(R.id.licence_edit_name)).getText().toString());

        type(edit, R.id.licence_edit_name, "");
        tap(edit, R.id.licence_edit_saveBtn);
        assertEquals(edit.getString(R.string.message_name_field_notValid), ShadowToast.getTextOfLatestToast());
        // An empty name is refused with a toast and the edit screen stays open.
        assertFalse(edit.isFinishing());

        // type: Other
        tap(edit, R.id.licence_edit_categoryBtn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.licence_edit_typePicker)).setValue(2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Other", ((TextView) edit.findViewById(R.id.licence_edit_categoryLabel)).getText().toString());

        // expiry: 3 years from the date of issue
        tap(edit, R.id.licence_edit_dateOfExpiry_calendarPrompt);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.licence_edit_validitySpinner)).setSelection(4);
        settle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // reminder: the stored 90 days preselects its position; 7 days chosen
        tap(edit, R.id.licence_edit_reminderBtn);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner reminder = dialog.findViewById(R.id.licence_edit_reminderSpinner);
        // The stored 90 days preselects position 3; positions 0 to 3 stand for 3, 7, 30 and 90
        // days, so position 1 picks 7.
        assertEquals(3, reminder.getSelectedItemPosition());
        reminder.setSelection(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The label is a space, the day count, a space and the resource's second part.
        assertEquals(" 7 " + edit.getString(R.string.label_licence_reminderText_partTwo),
                ((TextView) edit.findViewById(R.id.licence_edit_reminderLabel)).getText().toString());

        // each dialog redraws the form from the licence, so the name is typed last
        type(edit, R.id.licence_edit_name, "IR(A) SE");
        tap(edit, R.id.licence_edit_saveBtn);
        assertEquals(edit.getString(R.string.message_licence_update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        Licence saved = LicencesServiceImpl.getInstance().getById(licence.getId());
        assertEquals("IR(A) SE", saved.getName());
        assertEquals(2, saved.getType());
        assertEquals(7, saved.getReminder());
        // Expiry is checked by calendar day only, since its time of day is not fixed by the test.
        assertEquals(days(plus(issued, Calendar.YEAR, 3)), days(saved.getExpiryDate()));

        // back on the list it has moved to the others tab; delete it from there
        licences.pause().resume();
        settle();
        // The ratings tab keeps only "MEP land"; the licence now typed as other appears in the
        // others tab.
        assertEquals(1, shownList(screen, R.id.licencesStatistics_ratings_listView).getAdapter().getCount());
        ListView others = shownList(screen, R.id.licencesStatistics_other_listView);
        tapRow(others, 0);
        // Delete in the details dialog asks for confirmation, and that dialog's positive button
        // does the delete.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.licence_view_btnDelete).performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(screen.getString(R.string.message_licence_delete_success), ShadowToast.getTextOfLatestToast());
        assertNull(LicencesServiceImpl.getInstance().getById(licence.getId()));
        // With its only licence gone, the others tab shows its empty message again.
        assertNull(shownList(screen, R.id.licencesStatistics_other_listView));
    }

    /** Menu -> Renew: an expired medical from the list is renewed for 6 months from a new date of issue. */
    @Test
    public void renewFromMenu() throws Exception {
        MainActivity main = firstRun();
        // Issued two years ago with a one-year expiry, so it ran out about a year ago.
        long issued = plus(System.currentTimeMillis(), Calendar.YEAR, -2);
        Licence old = stored("Class 2 Medical", 0, issued, plus(issued, Calendar.YEAR, 1), 0);
        stored("SEP land", 1, issued, null, 0);
        ActivityController<LicencesActivity> licences = openLicences(main);
        LicencesActivity screen = licences.get();
        settle();
        // The medicals tab lists the licence even though it has expired.
        assertEquals(1, shownList(screen, R.id.licencesStatistics_medicals_listView).getAdapter().getCount());

        shadowOf(screen).clickMenuItem(R.id.licences_action_renew);
        settle();
        AlertDialog chooser = screen.getRenewDialog();
        // The renew chooser is taken from the activity; its list is the first child of the
        // dialog's custom-view container.
        ListView renewable = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.custom)).getChildAt(0);
        // Both stored licences are offered for renewal, the expired medical and the rating without
        // expiry.
        assertEquals(2, renewable.getAdapter().getCount());
        // The chooser's order is not relied on; the medical's row index is found first.
        int row = "Class 2 Medical".equals(((Licence) renewable.getAdapter().getItem(0)).getName()) ? 0 : 1;
        tapRow(renewable, row);
        // Picking a licence closes the chooser and opens the first renew step.
        assertFalse(chooser.isShowing());

        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker issue = first.findViewById(R.id.licence_renew_newIssuePicker);
        Calendar newIssue = Calendar.getInstance();
        newIssue.add(Calendar.DAY_OF_MONTH, -10);
        // The new issue date is ten days ago; DatePicker takes the zero-based month that Calendar
        // gives.
        issue.updateDate(newIssue.get(Calendar.YEAR), newIssue.get(Calendar.MONTH), newIssue.get(Calendar.DAY_OF_MONTH));
        ((TextView) first.findViewById(R.id.licence_renew_notes)).setText("renewed at AME");
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) second.findViewById(R.id.licence_renew_validitySpinner)).setSelection(2);
        settle();
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(screen.getString(R.string.message_licence_renew_success), ShadowToast.getTextOfLatestToast());

        List<Licence> medicals = LicencesServiceImpl.getInstance().getAllMedical();
        // Renewing adds a second medical instead of changing the old one, whose stored expiry is
        // unchanged.
        assertEquals(2, medicals.size());
        // getAllMedical lists the renewed licence first, ahead of the expired one.
        Licence renewed = medicals.get(0);
        assertEquals("Class 2 Medical", renewed.getName());
        assertEquals("renewed at AME", renewed.getNotes());
        assertEquals(days(newIssue.getTimeInMillis()), days(renewed.getAchievementDate()));
        assertEquals(days(plus(newIssue.getTimeInMillis(), Calendar.MONTH, 6)), days(renewed.getExpiryDate()));
        assertTrue(old.getExpiryDate().equals(LicencesServiceImpl.getInstance().getById(old.getId()).getExpiryDate()));
        // the tab now lists the current one first, then the expired one
        ListView list = shownList(screen, R.id.licencesStatistics_medicals_listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(renewed.getId(), ((Licence) list.getAdapter().getItem(0)).getId());

        // the same two steps from a row's details: the rating renewed today, never to expire
        tapRow(shownList(screen, R.id.licencesStatistics_ratings_listView), 0);
        // The same two renew steps, started from the rating's details; the first step is accepted
        // as it opens.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.licence_view_btnRenew).performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        second = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) second.findViewById(R.id.licence_renew_validitySpinner)).setSelection(0);
        settle();
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(screen.getString(R.string.message_licence_renew_success), ShadowToast.getTextOfLatestToast());
        Licence rating = LicencesServiceImpl.getInstance().getAllRatings().get(0);
        assertEquals("SEP land", rating.getName());
        assertNull(rating.getExpiryDate());
        // The renewal adds a rating too, so the ratings tab now lists two.
        assertEquals(2, shownList(screen, R.id.licencesStatistics_ratings_listView).getAdapter().getCount());
    }

    /**
     * The spinners follow their arrays: the wizard's validity positions 0-6 give no expiry or 3 and 6 months,
     * 1, 3, 5 and 10 years from the date of issue, its reminder positions 3, 7, 30 and 90 days; a name of 26
     * characters is refused. In the edit screen the reminder dialog reopens on the stored value and
     * "Never expires" clears expiry and reminder.
     */
    @Test
    public void spinnerAndNameRules() throws Exception {
        MainActivity main = firstRun();
        ActivityController<LicencesActivity> licences = openLicences(main);
        LicencesActivity screen = licences.get();
        shadowOf(screen).clickMenuItem(R.id.licences_action_add);
        NewLicenceActivity wizard = next(NewLicenceActivity.class);
        ViewPager pager = wizard.findViewById(R.id.newLicence_viewPager);
        tap(wizard, R.id.newLicence_nextBtn);
        settle();
        // Twenty-six letters are refused and twenty-five accepted, so a name may be at most 25
        // characters.
        type(wizard, R.id.newLicence_name, "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        tap(wizard, R.id.newLicence_nextBtn);
        assertEquals(wizard.getString(R.string.message_name_field_notValid), ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
        type(wizard, R.id.newLicence_name, "ABCDEFGHIJKLMNOPQRSTUVWXY");
        tap(wizard, R.id.newLicence_nextBtn);
        settle();
        assertEquals(2, pager.getCurrentItem());

        // The wizard's date of issue is the base from which every validity position is computed.
        long issued = wizard.getAchievementDate();
        Spinner validity = wizard.findViewById(R.id.newLicence_validitySpinner);
        // periods[i] holds the Calendar field and amount for validity position i + 1; position 0
        // has no entry because it means no expiry.
        int[][] periods = {{Calendar.MONTH, 3}, {Calendar.MONTH, 6}, {Calendar.YEAR, 1}, {Calendar.YEAR, 3},
                {Calendar.YEAR, 5}, {Calendar.YEAR, 10}};
        validity.setSelection(0);
        settle();
        assertNull(wizard.getExpiryDate());
        // Each position is settled before reading, so the spinner's listener has updated the
        // expiry.
        for (int position = 1; position <= 6; position++) {
            validity.setSelection(position);
            settle();
            assertEquals("validity position " + position, plus(issued, periods[position - 1][0], periods[position - 1][1]),
                    (long) wizard.getExpiryDate());
        }
        // The validity page's fragment is found among the support fragments so that its reminder
        // can be read directly.
        NewLicenceValidityFragment validityStep = null;
        for (android.support.v4.app.Fragment fragment : wizard.getSupportFragmentManager().getFragments())
            if (fragment instanceof NewLicenceValidityFragment) validityStep = (NewLicenceValidityFragment) fragment;
        ((CheckBox) wizard.findViewById(R.id.newLicence_expiryReminderCheck)).setChecked(true);
        Spinner reminder = wizard.findViewById(R.id.newLicence_reminderSpinner);
        int[] reminderDays = {3, 7, 30, 90};
        // Reminder positions 0 to 3 give 3, 7, 30 and 90 days.
        for (int position = 0; position < 4; position++) {
            reminder.setSelection(position);
            assertEquals(reminderDays[position], validityStep.getReminder());
        }
        // Saving keeps the last choices: validity position 6 (ten years) and reminder position 3
        // (90 days); the untouched type gives 1.
        tap(wizard, R.id.newLicence_nextBtn);
        Licence saved = byName("ABCDEFGHIJKLMNOPQRSTUVWXY");
        assertEquals(1, saved.getType());
        assertEquals(plus(issued, Calendar.YEAR, 10), (long) saved.getExpiryDate());
        assertEquals(90, saved.getReminder());

        // edit it: the reminder dialog reopens on each stored value; "Never expires" clears expiry and reminder
        licences.pause().resume();
        settle();
        tapRow(shownList(screen, R.id.licencesStatistics_ratings_listView), 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.licence_view_btnEdit).performClick();
        EditLicenceActivity edit = next(EditLicenceActivity.class);
        // For each reminder position: choose it, check the label, reopen the dialog to see it
        // preselected, then cancel with the negative button so nothing changes.
        for (int position = 0; position < 4; position++) {
            tap(edit, R.id.licence_edit_reminderBtn);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((Spinner) dialog.findViewById(R.id.licence_edit_reminderSpinner)).setSelection(position);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals(" " + reminderDays[position] + " " + edit.getString(R.string.label_licence_reminderText_partTwo),
                    ((TextView) edit.findViewById(R.id.licence_edit_reminderLabel)).getText().toString());
            tap(edit, R.id.licence_edit_reminderBtn);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(position, ((Spinner) dialog.findViewById(R.id.licence_edit_reminderSpinner)).getSelectedItemPosition());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        tap(edit, R.id.licence_edit_dateOfExpiry_calendarPrompt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner expiry = dialog.findViewById(R.id.licence_edit_validitySpinner);
        // The stored ten-year expiry preselects position 7 in the edit dialog, one further along
        // than the wizard's position 6 for ten years.
        assertEquals(7, expiry.getSelectedItemPosition());
        // Position 0 means never expires: the no-expiry label shows and the whole reminder section
        // is hidden.
        expiry.setSelection(0);
        settle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.licence_edit_noExpiry).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.licence_edit_reminderMainContainer).getVisibility());
        // Saving stores no expiry and a reminder of 0, although a 90-day reminder was stored
        // before.
        tap(edit, R.id.licence_edit_saveBtn);
        saved = LicencesServiceImpl.getInstance().getById(saved.getId());
        assertNull(saved.getExpiryDate());
        assertEquals(0, saved.getReminder());
    }
}
