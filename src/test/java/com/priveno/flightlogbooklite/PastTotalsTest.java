/*
 * Drives the past-totals screens end to end under Robolectric, checking both the stored values and
 * what the screens show. The first test enters past flights through the FAB wizard and past
 * simulators through the summaries screen. It checks the minutes stored by EventsServiceImpl and
 * the sums from StatisticsServiceImpl, then edits and deletes both entries from the list rows. The
 * second test walks the wizard page by page through expectOnNext, then checks the simulator form
 * and the edit dialogs. Steps run in order against the same service singletons and open
 * activities, and the summaries list is refreshed by pausing and resuming its controller.
 */
package com.priveno.flightlogbooklite;

import static com.priveno.flightlogbooklite.SimulatorsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.priveno.flightlogbooklite.activities.EditPastFlightActivity;
import com.priveno.flightlogbooklite.activities.EditPastSimulatorsActivity;
import com.priveno.flightlogbooklite.activities.MainActivity;
import com.priveno.flightlogbooklite.activities.NewPastFlightsSummaryActivity;
import com.priveno.flightlogbooklite.activities.NewPastSimulatorsSummaryActivity;
import com.priveno.flightlogbooklite.activities.PastSummariesActivity;
import com.priveno.flightlogbooklite.entities.Event;
import com.priveno.flightlogbooklite.entities.Statistics;
import com.priveno.flightlogbooklite.services.EventsServiceImpl;
import com.priveno.flightlogbooklite.services.StatisticsServiceImpl;
import com.priveno.flightlogbooklite.settings.PopupDisplaySettings;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 7: past flight and simulator totals are stored, listed, counted in the statistics, edited and deleted. */
public class PastTotalsTest extends AppTest {

    /**
     * Follows one flight summary and one simulator summary from entry through listing, statistics,
     * editing and deletion. Every check after a save reads the service singletons, so the
     * statistics reflect each earlier step.
     */
    @Test
    public void storeListEditDeletePastTotals() throws Exception {
        // firstRun, tap, type, next, text, nextController and launch are inherited helpers; click
        // is imported from SimulatorsTest.
        MainActivity main = firstRun();

        // Past flights from the FAB: "other" -> past flights
        tap(main, R.id.fab);
        // The first pick on the FAB menu opens a second list, and that list's first item starts
        // the past-flights wizard.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        NewPastFlightsSummaryActivity wizard = next(NewPastFlightsSummaryActivity.class);
        type(wizard, R.id.newPastFlights_totalTime, "120:30");
        tap(wizard, R.id.newPastFlight_nextBtn);
        // A valid total is not enough to leave the first page: the empty remarks field is refused
        // there.
        assertEquals(wizard.getString(R.string.message_remarksField_notValid), ShadowToast.getTextOfLatestToast());
        type(wizard, R.id.newPastFlights_remarks, "Paper logbook 2010-2015");
        tap(wizard, R.id.newPastFlight_nextBtn);
        type(wizard, R.id.newPastFlights_takeoffsDay, "40");
        type(wizard, R.id.newPastFlights_takeoffsNight, "5");
        type(wizard, R.id.newPastFlights_landingsDay, "41");
        type(wizard, R.id.newPastFlights_landingsNight, "4");
        tap(wizard, R.id.newPastFlight_nextBtn);
        type(wizard, R.id.newPastFlights_nightTime, "10:00");
        type(wizard, R.id.newPastFlights_ifrTime, "20:15");
        tap(wizard, R.id.newPastFlight_nextBtn);
        type(wizard, R.id.newPastFlights_singlePilotTime, "30:00");
        type(wizard, R.id.newPastFlights_multiPilotTime, "90:30");
        type(wizard, R.id.newPastFlights_singleEngineTime, "30:00");
        type(wizard, R.id.newPastFlights_multiEngineTime, "90:30");
        tap(wizard, R.id.newPastFlight_nextBtn);
        type(wizard, R.id.newPastFlights_picTime, "60:00");
        type(wizard, R.id.newPastFlights_coPilotTime, "60:30");
        tap(wizard, R.id.newPastFlight_nextBtn);
        // The last Next opens a summary dialog instead of moving on, and its text starts with the
        // entered total followed by a space.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString().startsWith("120:30 "));
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        // Confirming both stores the summary and closes the wizard, with a success toast.
        assertTrue(wizard.isFinishing());
        assertEquals(wizard.getString(R.string.message_newPastSummary_add_success), ShadowToast.getTextOfLatestToast());

        // Past simulators from the past summaries screen (drawer)
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the drawer handler directly with the menu item, with no need to open the drawer.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_pastsummaries));
        // The controller is kept so that later steps can pause and resume the screen, which
        // reloads its list.
        ActivityController<PastSummariesActivity> summariesCtl = nextController(PastSummariesActivity.class);
        PastSummariesActivity summaries = summariesCtl.get();
        ListView list = summaries.findViewById(R.id.pastSummaries_listView);
        // The one row is the past flights summary saved just before.
        assertEquals(1, list.getAdapter().getCount());
        tap(summaries, R.id.pastSummaries_newSimulatorsSummary);
        NewPastSimulatorsSummaryActivity simForm = next(NewPastSimulatorsSummaryActivity.class);
        type(simForm, R.id.newPastSimulators_simTime, "15:00");
        type(simForm, R.id.newPastSimulators_remarks, "Type rating sims");
        tap(simForm, R.id.newPastSimulators_saveBtn);
        // Saving the simulator form also asks for confirmation, accepted here with the positive
        // button.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(simForm.isFinishing());

        // Times are stored in minutes: "120:30" is 120 × 60 + 30 = 7230.
        Event flight = EventsServiceImpl.getInstance().getPastFlights().get(0);
        assertEquals(3, flight.getType());
        assertEquals(7230, flight.getLength());
        assertEquals(40, flight.getTakeoffDay());
        assertEquals(4, flight.getLandingNight());
        // "20:15" is 20 × 60 + 15 = 1215.
        assertEquals(1215, (long) flight.getIfrTime());
        // "90:30" gives 5430 and "60:30" gives 3630.
        assertEquals(5430, (long) flight.getMultiPilotTime());
        assertEquals(3630, (long) flight.getCoPilotTime());
        // Dual time was never typed, so it is stored as 0 rather than left out.
        assertEquals(0, (long) flight.getDualtTime());
        assertEquals("Paper logbook 2010-2015", flight.getRemarks());
        Event sim = EventsServiceImpl.getInstance().getPastSimulators().get(0);
        // "15:00" is 900 minutes.
        assertEquals(900, sim.getLength());
        Statistics global = StatisticsServiceImpl.getInstance().getGlobalStatistics();
        assertEquals(7230, global.getFlyingTime());
        assertEquals(900, global.getSimulatorsTime());
        // Landings are summed across day and night, 41 + 4 = 45, while night time 10:00 and PIC
        // 60:00 become 600 and 3600.
        assertEquals(45, global.getTotalLandings());
        assertEquals(600, global.getNightTime());
        assertEquals(3600, global.getPicTime());
        // A fresh main screen is launched so its statistics box is built from the current totals,
        // formatted back to hours and minutes.
        MainActivity home = (MainActivity) launch();
        assertEquals("120:30", text(home, R.id.mainStatisticsBox_flightHours_total_value));
        assertEquals("15:00", text(home, R.id.mainStatisticsBox_simHours_total_value));
        // Past totals do not count toward the Lite limit of logs
        assertTrue(EventsServiceImpl.getInstance().getAllPastExcluded().isEmpty());

        // Listed on return: flights first, then simulators
        summariesCtl.pause().resume();
        // After the reload the list holds two rows, the flights summary at index 0 and the
        // simulators summary at index 1.
        assertEquals(2, list.getAdapter().getCount());
        // getView builds the row with no view to recycle; each row shows a flight bar or a
        // simulator bar by kind.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("120:30", ((android.widget.TextView) row.findViewById(R.id.pastSummaryRow_timeValue)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.pastSummaryRow_flightBar).getVisibility());
        View simRow = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, simRow.findViewById(R.id.pastSummaryRow_simBar).getVisibility());

        // Edit the past flights: total time and take-offs
        row.performClick();
        // The edit screen shows the totals back as text: take-offs as the sum 40 + 5 = 45.
        EditPastFlightActivity editFlight = next(EditPastFlightActivity.class);
        assertEquals("120:30", text(editFlight, R.id.editPastFlight_time));
        assertEquals("45", text(editFlight, R.id.editPastFlight_takeoffsTotal));
        assertEquals("20:15", text(editFlight, R.id.editPastFlight_ifrTime));
        // A time stored as 0 shows as "-".
        assertEquals("-", text(editFlight, R.id.editPastFlight_dualTime));
        tap(editFlight, R.id.editPastFlight_time_btn);
        // Each edit button opens its own dialog, fetched as the latest alert dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editPastFlightsModal_totalTime)).setText("130:00");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        tap(editFlight, R.id.editPastFlight_takeoffLanding_btn);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editPastFlightsModal_takeoffsDay)).setText("4o");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(editFlight.getString(R.string.message_takeoffDayField_notValid), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editPastFlightsModal_takeoffsDay)).setText("42");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The new day count 42 plus the unchanged 5 night take-offs gives the total of 47.
        assertEquals("47", text(editFlight, R.id.editPastFlight_takeoffsTotal));
        // Saving writes the edits and closes the screen.
        tap(editFlight, R.id.editPastFlight_saveBtn);
        assertTrue(editFlight.isFinishing());
        global = StatisticsServiceImpl.getInstance().getGlobalStatistics();
        // "130:00" is 7800 minutes.
        assertEquals(7800, global.getFlyingTime());
        assertEquals(42, global.getTakeoffDay());
        // IFR stays at 1215; it was not edited and still fits under the new total.
        assertEquals(1215, global.getIfrTime());

        // Edit the past simulators' time, then delete them
        simRow.performClick();
        // A controller again, so the edit screen can be paused and resumed before saving.
        ActivityController<EditPastSimulatorsActivity> editSimCtl = nextController(EditPastSimulatorsActivity.class);
        EditPastSimulatorsActivity editSim = editSimCtl.get();
        assertEquals("15:00", text(editSim, R.id.editPastSim_time));
        tap(editSim, R.id.editPastSim_time_btn);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog opens filled with the current time.
        assertEquals("15:00", ((EditText) dialog.findViewById(R.id.editPastSimModal_time)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editPastSimModal_time)).setText("18:45");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        editSimCtl.pause().resume(); // away and back before saving: the edit stays
        assertEquals("18:45", text(editSim, R.id.editPastSim_time));
        tap(editSim, R.id.editPastSim_saveBtn);
        // "18:45" is 18 × 60 + 45 = 1125, stored by the save button with no confirmation step.
        assertEquals(1125, EventsServiceImpl.getInstance().getById(sim.getId()).getLength());
        assertEquals(1125, StatisticsServiceImpl.getInstance().getGlobalStatistics().getSimulatorsTime());

        // Reloading the list makes the simulator row at index 1 reflect the saved edit before it
        // is opened again.
        summariesCtl.pause().resume();
        list.getAdapter().getView(1, null, list).performClick();
        editSim = next(EditPastSimulatorsActivity.class);
        // The delete menu action is fired with a RoboMenuItem and then needs the confirm dialog's
        // positive button.
        editSim.onOptionsItemSelected(new RoboMenuItem(R.id.pastSummary_menu_delete));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(editSim.isFinishing());
        // After deletion the entry can no longer be found by its id.
        assertNull(EventsServiceImpl.getInstance().getById(sim.getId()));

        // Delete the past flights too
        list.getAdapter().getView(0, null, list).performClick();
        // Index 0 is still the flights row, because the simulators row sat after it.
        editFlight = next(EditPastFlightActivity.class);
        editFlight.onOptionsItemSelected(new RoboMenuItem(R.id.pastSummary_menu_delete));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(editFlight.isFinishing());
        summariesCtl.pause().resume();
        // With both summaries gone, the empty-state view shows after the reload.
        assertEquals(View.VISIBLE, summaries.findViewById(R.id.pastSummaries_nothingToShow).getVisibility());
        global = StatisticsServiceImpl.getInstance().getGlobalStatistics();
        // Deleting every past total brings the global sums back to zero.
        assertEquals(0, global.getFlyingTime());
        assertEquals(0, global.getSimulatorsTime());
        assertEquals(0, global.getTotalLandings());
    }

    /** Each page's checks: unreadable times, parts above the total, bad counts, remarks; the edit dialogs' checks. */
    @Test
    public void validationRules() throws Exception {
        // Opens the wizard the same way as the first test, through the FAB menu.
        MainActivity main = firstRun();
        tap(main, R.id.fab);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        NewPastFlightsSummaryActivity wizard = next(NewPastFlightsSummaryActivity.class);
        // Remarks are filled first so that the opening checks fail on the total time alone.
        type(wizard, R.id.newPastFlights_remarks, "Old logbook");
        // A bare number without a colon is refused, and so are single-digit minutes as in "1:5",
        // while "2:00" is accepted later.
        expectOnNext(wizard, R.id.newPastFlights_totalTime, "90", 0, R.string.message_timeField_notValid);
        expectOnNext(wizard, R.id.newPastFlights_totalTime, "1:5", 0, R.string.message_timeField_notValid);
        // The total is set to 10:00, which becomes the ceiling for the parts on later pages.
        type(wizard, R.id.newPastFlights_totalTime, "10:00");
        // A 53-character remark is refused on the first page.
        expectOnNext(wizard, R.id.newPastFlights_remarks, "This remark is certainly longer than fifty characters", 0,
                R.string.message_remarksField_notValid);
        expectOnNext(wizard, R.id.newPastFlights_remarks, "Old logbook", 1, 0);
        expectOnNext(wizard, R.id.newPastFlights_takeoffsNight, "-1", 1, R.string.message_takeoffNightField_notValid);
        // An empty count is accepted and the wizard moves to page 2.
        expectOnNext(wizard, R.id.newPastFlights_takeoffsNight, "", 2, 0);
        // Night time one minute above the 10:00 total is refused; exactly 10:00 passes.
        expectOnNext(wizard, R.id.newPastFlights_nightTime, "10:01", 2, R.string.message_nightTimeField_notValid);
        expectOnNext(wizard, R.id.newPastFlights_nightTime, "10:00", 3, 0);
        // Multi-engine time above the total is refused, and an empty value passes.
        expectOnNext(wizard, R.id.newPastFlights_multiEngineTime, "11:00", 3, R.string.message_multiEngineField_notValid);
        expectOnNext(wizard, R.id.newPastFlights_multiEngineTime, "", 4, 0);
        // A non-time entry for instructor time is refused on page 4.
        expectOnNext(wizard, R.id.newPastFlights_instructorTime, "abc", 4, R.string.message_instructorField_notValid);
        type(wizard, R.id.newPastFlights_instructorTime, "2:00");
        // "No" on the confirmation stores nothing and keeps the wizard open
        tap(wizard, R.id.newPastFlight_nextBtn);
        // The negative button closes the confirmation without storing anything.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(wizard.isFinishing());
        assertTrue(EventsServiceImpl.getInstance().getPastFlights().isEmpty());
        // Next on the last page asks again, and this time the summary is stored.
        tap(wizard, R.id.newPastFlight_nextBtn);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Event flight = EventsServiceImpl.getInstance().getPastFlights().get(0);
        // The total 10:00 is 600 minutes and instructor "2:00" is 120.
        assertEquals(600, flight.getLength());
        assertEquals(120, (long) flight.getInstructorTime());

        // Past simulators form: remarks are checked before the time
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_pastsummaries));
        // This test accepts the info dialog on the first visit to the summaries screen and checks
        // that the setting flips.
        PastSummariesActivity summaries = next(PastSummariesActivity.class);
        // The first visit explains the screen; Got it stores that it was seen
        assertTrue(PopupDisplaySettings.getInstance().isPastSummariesInfoPopUpToBeShown());
        // The positive button on the info dialog stores that it has been seen.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(PopupDisplaySettings.getInstance().isPastSummariesInfoPopUpToBeShown());
        tap(summaries, R.id.pastSummaries_newSimulatorsSummary);
        NewPastSimulatorsSummaryActivity simForm = next(NewPastSimulatorsSummaryActivity.class);
        // With both fields bad, the remarks message comes first; fixing the remarks then reveals
        // the time message.
        type(simForm, R.id.newPastSimulators_simTime, "abc");
        tap(simForm, R.id.newPastSimulators_saveBtn);
        assertEquals(simForm.getString(R.string.message_remarksField_notValid), ShadowToast.getTextOfLatestToast());
        type(simForm, R.id.newPastSimulators_remarks, "Sims");
        tap(simForm, R.id.newPastSimulators_saveBtn);
        assertEquals(simForm.getString(R.string.message_timeField_notValid), ShadowToast.getTextOfLatestToast());
        // Neither refused save stored a simulator summary.
        assertTrue(EventsServiceImpl.getInstance().getPastSimulators().isEmpty());

        // Edit dialogs: a part above the current total, an unreadable time and empty remarks are refused
        ListView list = summaries.findViewById(R.id.pastSummaries_listView);
        // The only row is the flight stored above.
        list.getAdapter().getView(0, null, list).performClick();
        EditPastFlightActivity editFlight = next(EditPastFlightActivity.class);
        tap(editFlight, R.id.editPastFlight_operational_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editPastFlightsModal_singlePilotTime)).setText("10:01");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(editFlight.getString(R.string.message_singlePilotField_notValid), ShadowToast.getTextOfLatestToast());
        // A refused value leaves the dialog open so it can be corrected.
        assertTrue(dialog.isShowing());
        tap(editFlight, R.id.editPastFlight_time_btn);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editPastFlightsModal_ifrTime)).setText("10:30");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(editFlight.getString(R.string.message_ifrTimeField_notValid), ShadowToast.getTextOfLatestToast());
        tap(editFlight, R.id.editPastFlight_comments_btn);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editPastFlightsModal_comments)).setText("");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(editFlight.getString(R.string.message_remarksField_notValid), ShadowToast.getTextOfLatestToast());
        // Cancel asks first, then leaves the stored totals as they were
        tap(editFlight, R.id.editPastFlight_cancelBtn);
        // Cancel opens a confirmation, and accepting it closes the screen without saving.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(editFlight.isFinishing());
        // The refused edits never reached storage, so the remarks are unchanged.
        assertEquals("Old logbook", EventsServiceImpl.getInstance().getById(flight.getId()).getRemarks());
    }

    /** Types text into a field, taps Next and checks the page and the message that follows (0: none). */
    private static void expectOnNext(Activity wizard, int field, String text, int page, int message) {
        // The toast shadow is cleared first, so a step that shows no toast reads null rather than
        // an older message.
        ShadowToast.reset();
        type(wizard, field, text);
        tap(wizard, R.id.newPastFlight_nextBtn);
        // The ViewPager's current item is the wizard page, which only moves forward when the
        // checks pass.
        assertEquals(page, ((android.support.v4.view.ViewPager) wizard.findViewById(R.id.newPastFlight_viewPager)).getCurrentItem());
        // A message id of 0 means no toast is expected.
        assertEquals(message == 0 ? null : wizard.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
