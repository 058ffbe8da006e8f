/*
 * Logs simulator sessions through the three-page wizard (date, length, then type and remarks). It
 * then follows them through the events and statistics services, the home screen boxes, the logbook
 * list, the log screen, the edit screen and deletion. logSession and click drive the wizard and
 * the dialogs, and click idles the main looper so its effects are visible at once. wizardRules
 * first seeds nine one-hour sessions, so that the tenth, saved through the wizard, brings up the
 * logs-left notice and its type field has a logged type to suggest. Statistics are read back after
 * each change, so the totals follow create, edit and delete in order.
 */
package com.priveno.flightlogbooklite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.priveno.flightlogbooklite.activities.EditSimulatorActivity;
import com.priveno.flightlogbooklite.activities.LogBookActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.NewSimulatorActivity;
import com.priveno.flightlogbooklite.activities.SimulatorLogActivity;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.StatisticsServiceImpl;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Job 6: a simulator session is logged through the wizard, shown, edited and deleted. */
public class SimulatorsTest extends AppTest {

    @Test
    public void logShowEditDeleteSimulators() throws Exception {
        MainActivity main = firstRun();

        // First session from the FAB's "new entry" menu, second from the drawer
        tap(main, R.id.fab);
        // Item 1 of the FAB's menu is the simulator entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        NewSimulatorActivity wizard = next(NewSimulatorActivity.class);
        // 1 h 30 is stored as 90 minutes.
        logSession(wizard, 2024, Calendar.MARCH, 15, 1, 30, "A320 FFS", "Engine failure drills");
        // A successful save closes the wizard and shows a toast.
        assertTrue(wizard.isFinishing());
        assertEquals(wizard.getString(R.string.message_simulatorLog_add_success), ShadowToast.getTextOfLatestToast());

        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_newsynthetic));
        wizard = next(NewSimulatorActivity.class);
        logSession(wizard, 2023, Calendar.NOVEMBER, 2, 2, 15, "B737 FNPT", "");

        List<Event> sims = EventsServiceImpl.getInstance().getSimulators();
        assertEquals(2, sims.size());
        // The session logged first, in March, is the first item returned, and its fields are
        // checked one by one.
        Event first = sims.get(0);
        assertEquals(1, first.getType());
        assertEquals(90, first.getLength());
        assertEquals("A320 FFS", first.getSyntheticType());
        assertEquals("Engine failure drills", first.getRemarks());
        // Months follow Calendar's numbering, which starts at 0.
        assertEquals(Calendar.MARCH, first.getMonth());
        assertEquals(2024, first.getYear());
        assertEquals(15, first.getDay());
        assertEquals(135, sims.get(1).getLength());
        Statistics global = StatisticsServiceImpl.getInstance().getGlobalStatistics();
        assertEquals(2, global.getSimulators());
        // 90 + 135 = 225 minutes, which the home screen shows as 03:45.
        assertEquals(225, global.getSimulatorsTime());
        // Only the March session falls in that year.
        assertEquals(1, StatisticsServiceImpl.getInstance().getYearStatistics(2024).getSimulators());
        MainActivity home = (MainActivity) launch();
        assertEquals("03:45", text(home, R.id.mainStatisticsBox_simHours_total_value));

        // The logbook lists both; tapping the first opens its log
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_viewlogbook));
        LogBookActivity logbook = next(LogBookActivity.class);
        ListView list = logbook.findViewById(R.id.logbook_listView);
        assertEquals(2, list.getAdapter().getCount());
        // Builds the first row and clicks it, which opens the log screen for that event.
        list.getAdapter().getView(0, null, list).performClick();
        // The controller is kept so the log screen can be paused and resumed later.
        ActivityController<SimulatorLogActivity> logCtl = nextController(SimulatorLogActivity.class);
        SimulatorLogActivity log = logCtl.get();
        // The log screen receives the event's id in its EVENT_ID extra.
        assertEquals(first.getId(), log.getIntent().getExtras().get("EVENT_ID"));
        assertEquals("01:30", text(log, R.id.syntheticLog_time));
        assertEquals("A320 FFS", text(log, R.id.syntheticLog_type));
        assertEquals("Engine failure drills", text(log, R.id.syntheticLog_comments));
        // With remarks present, the empty-remarks view is gone.
        assertEquals(View.GONE, log.findViewById(R.id.syntheticLog_commentsEMPTY).getVisibility());

        // Edit: type, length and date, then save
        log.onOptionsItemSelected(new RoboMenuItem(R.id.syntheticLog_menu_edit));
        EditSimulatorActivity edit = next(EditSimulatorActivity.class);
        assertEquals("A320 FFS", text(edit, R.id.editSim_type));
        tap(edit, R.id.editSim_type_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.editSimModal_type)).setText("A330 FFS");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        tap(edit, R.id.editSim_time_btn);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker length = dialog.findViewById(R.id.editSimModal_time);
        // The length picker opens on the stored 90 minutes.
        assertEquals(1, (int) length.getCurrentHour());
        assertEquals(30, (int) length.getCurrentMinute());
        length.setCurrentHour(4);
        length.setCurrentMinute(0);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        tap(edit, R.id.editSim_date_btn);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker date = dialog.findViewById(R.id.editSimtModal_date);
        assertEquals(15, date.getDayOfMonth());
        assertEquals(Calendar.MARCH, date.getMonth());
        // Moving the date into another year must move the session between the year statistics.
        date.updateDate(2025, Calendar.JANUARY, 20);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("04:00", text(edit, R.id.editSim_time));
        tap(edit, R.id.editSim_saveBtn);
        assertTrue(edit.isFinishing());

        Event edited = EventsServiceImpl.getInstance().getById(first.getId());
        assertEquals("A330 FFS", edited.getSyntheticType());
        // 4 h 00 is 240 minutes.
        assertEquals(240, edited.getLength());
        assertEquals(2025, edited.getYear());
        assertEquals(Calendar.JANUARY, edited.getMonth());
        assertEquals(20, edited.getDay());
        // The session leaves the earlier year, whose count drops to 0, and the later year now
        // holds 240 minutes.
        assertEquals(0, StatisticsServiceImpl.getInstance().getYearStatistics(2024).getSimulators());
        assertEquals(240, StatisticsServiceImpl.getInstance().getYearStatistics(2025).getSimulatorsTime());
        // 240 + 135 = 375 minutes in all.
        assertEquals(375, StatisticsServiceImpl.getInstance().getGlobalStatistics().getSimulatorsTime());

        // Back on the log, the edit shows; then delete it
        logCtl.pause().resume();
        // Pausing and resuming makes the log screen reload the edited event.
        assertEquals("04:00", text(log, R.id.syntheticLog_time));
        assertEquals("A330 FFS", text(log, R.id.syntheticLog_type));
        log.onOptionsItemSelected(new RoboMenuItem(R.id.syntheticLog_menu_delete));
        // The delete action asks first, and only OK deletes.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(log.isFinishing());
        assertNull(EventsServiceImpl.getInstance().getById(first.getId()));
        assertEquals(1, EventsServiceImpl.getInstance().getSimulators().size());
        Statistics after = StatisticsServiceImpl.getInstance().getGlobalStatistics();
        assertEquals(1, after.getSimulators());
        // Only the second session remains, at 135 minutes.
        assertEquals(135, after.getSimulatorsTime());
    }

    /** The wizard's checks: a zero length, an empty or too long type; Previous; type suggestions; the logs-left notice. */
    @Test
    public void wizardRules() throws Exception {
        MainActivity main = firstRun();
        // Nine simulator events of 60 minutes each, dated now, so the wizard's save becomes the
        // tenth simulator log.
        for (int i = 0; i < 9; i++) {
            Event e = new Event();
            e.setType(1);
            e.setLogDate(System.currentTimeMillis());
            e.setLength(60);
            e.setSyntheticType("A320 FFS");
            EventsServiceImpl.getInstance().create(e);
        }

        tap(main, R.id.fab);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        NewSimulatorActivity wizard = next(NewSimulatorActivity.class);
        ViewPager pager = wizard.findViewById(R.id.newSim_viewPager);
        Button prev = wizard.findViewById(R.id.newSim_prevBtn);
        Button nextBtn = wizard.findViewById(R.id.newSim_nextBtn);
        // On page 0 the Previous button has no text.
        assertEquals("", prev.getText().toString());

        tap(wizard, R.id.newSim_nextBtn);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(wizard.getString(R.string.btn_previous), prev.getText().toString());
        // Length 0:00 keeps the wizard on the length page
        tap(wizard, R.id.newSim_nextBtn);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(wizard.getString(R.string.message_duration_field_notValid), ShadowToast.getTextOfLatestToast());
        TimePicker length = wizard.findViewById(R.id.newSim_lengthPicker);
        // Any nonzero length passes; 45 minutes moves the wizard on.
        length.setCurrentMinute(45);
        tap(wizard, R.id.newSim_nextBtn);
        assertEquals(2, pager.getCurrentItem());
        // On the last page the Next button reads Save.
        assertEquals(wizard.getString(R.string.btn_save), nextBtn.getText().toString());

        // Previous from the last page turns Save back into Next, and from page 1 blanks Previous
        tap(wizard, R.id.newSim_prevBtn);
        assertEquals(wizard.getString(R.string.btn_next), nextBtn.getText().toString());
        tap(wizard, R.id.newSim_prevBtn);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("", prev.getText().toString());
        // Two Next taps return to the last page; the 45 minutes set before is kept, so the length
        // check passes.
        tap(wizard, R.id.newSim_nextBtn);
        tap(wizard, R.id.newSim_nextBtn);
        assertEquals(2, pager.getCurrentItem());

        // Empty and too long types are refused
        tap(wizard, R.id.newSim_nextBtn);
        // An empty type is refused.
        assertEquals(wizard.getString(R.string.message_type_field_notValid), ShadowToast.getTextOfLatestToast());
        // This type is over the 25-character limit the string itself states.
        type(wizard, R.id.newSim_type, "A simulator type name longer than 25");
        // Resetting the toasts makes the next assertion read the toast from this tap, not the
        // earlier one with the same text.
        ShadowToast.reset();
        tap(wizard, R.id.newSim_nextBtn);
        assertEquals(wizard.getString(R.string.message_type_field_notValid), ShadowToast.getTextOfLatestToast());
        // Neither refusal saved anything.
        assertEquals(9, EventsServiceImpl.getInstance().getSimulators().size());

        // Three letters bring the types already logged as suggestions
        AutoCompleteTextView typeField = wizard.findViewById(R.id.newSim_type);
        typeField.setText("A3");
        // Two letters bring no suggestions.
        assertEquals(0, typeField.getAdapter().getCount());
        // Lower-case "a32" still matches the logged type, so the suggestion matching ignores case.
        typeField.setText("a32");
        assertEquals(1, typeField.getAdapter().getCount());
        assertEquals("A320 FFS", typeField.getAdapter().getItem(0));
        typeField.setText("A320 FFS");

        // The tenth log tells how many are left and closes only on Got it
        tap(wizard, R.id.newSim_nextBtn);
        assertEquals(10, EventsServiceImpl.getInstance().getSimulators().size());
        // 9 × 60 + 45 = 585 minutes.
        assertEquals(9 * 60 + 45, StatisticsServiceImpl.getInstance().getGlobalStatistics().getSimulatorsTime());
        AlertDialog left = ShadowAlertDialog.getLatestAlertDialog();
        // The spaces on both sides make the check match 70 as a whole number in the message.
        assertTrue(shadowOf(left).getMessage().toString().contains(" 70 "));
        // The wizard stays open while the notice is shown.
        assertFalse(wizard.isFinishing());
        click(left, DialogInterface.BUTTON_POSITIVE);
        assertTrue(wizard.isFinishing());

        // The date page was left as it opened: the session is today's and counts in the home's 30-day and year boxes
        Calendar today = Calendar.getInstance();
        Event saved = null;
        // The wizard's session is the only one of 45 minutes, which is how it is found among the
        // ten.
        for (Event e : EventsServiceImpl.getInstance().getSimulators()) if (e.getLength() == 45) saved = e;
        assertEquals(today.get(Calendar.YEAR), saved.getYear());
        assertEquals(today.get(Calendar.MONTH), saved.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), saved.getDay());
        MainActivity home = (MainActivity) launch();
        // All ten sessions are dated today, so both boxes show 585 minutes, 09:45.
        assertEquals("09:45", text(home, R.id.mainStatisticsBox_simHours_lastDays_value));
        assertEquals("09:45", text(home, R.id.mainStatisticsBox_simHours_currentYear_value));
    }

    /** Picks the date, then the length, then type and remarks, and saves. */
    private static void logSession(NewSimulatorActivity wizard, int year, int month, int day, int hours, int minutes,
                                   String type, String remarks) {
        ((DatePicker) wizard.findViewById(R.id.newSim_datePicker)).updateDate(year, month, day);
        // The date was set on page 0; each Next moves one page, and the third one saves.
        tap(wizard, R.id.newSim_nextBtn);
        TimePicker length = wizard.findViewById(R.id.newSim_lengthPicker);
        length.setCurrentHour(hours);
        length.setCurrentMinute(minutes);
        tap(wizard, R.id.newSim_nextBtn);
        type(wizard, R.id.newSim_type, type);
        type(wizard, R.id.newSim_remarks, remarks);
        tap(wizard, R.id.newSim_nextBtn);
    }

    static void click(android.app.Dialog dialog, int which) {
        // Handles framework and support-library dialogs alike; any other dialog type fails the
        // cast.
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // Idling runs what the click posted, such as closing the dialog or updating the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
