/*
 * Exercises the dashboard's sync menu, the coupon history screen and the coverage screens, using
 * rows written straight into userDb and answers from the shopApi server. A sync run is followed
 * through MainActivity.sync_process_completed and through the progress dialog's message, which
 * marks each step ☑ SYNCED or ☒ FAILED. After a run, the tests check which local rows were cleared
 * and what the Fetch New Data button brought back. syncedDay runs a one-step sync so that the
 * history and coverage screens have server data to show.
 */
package com.valdatia.omsbarcodescanner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.activity.CouponHistoryActivity;
import com.valdatia.omsbarcodescanner.activity.CoverageProductivityActivity;
import com.valdatia.omsbarcodescanner.activity.CoverageProductivityDetailsActivity;
import com.valdatia.omsbarcodescanner.model.CouponHistoryModel;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13, 14 and 16: the dashboard's sync, the coupon history, coverage and productivity. */
public class SyncTest extends JobTestBase {

    /**
     * A single serial is shared by the seeded rows and the later checks, so that "used at O1001"
     * can be matched after the download.
     */
    private static final String SERIAL = "ID600-0000000001";

    /** A day's work: an opened outlet with a consumed serial, a closed one, a new and an edited outlet. */
    private void seedDaysWork() {
        SQLiteDatabase db = userDb.getWritableDatabase();
        // O1001 is opened with status "1", and O1002 is closed. The last two rows add an outlet
        // with no code and flag "0" (new) and an edit of O1002 with flag "1".
        userDb.insertOuletImagePath("R01", "O1001", "Open", "27.7041", "85.3100", "Busy", "img", "2026-12-17 09:00:00", "", db);
        userDb.insertOutletStatus("O1001", "1", db);
        userDb.insertUsedSerialNoOtherTbl("O1001", "P100", "Impact Drill 600W", "50", SERIAL, "2026-12-17 09:05:00", db);
        userDb.insertOuletImagePath("R01", "O1002", "Close", "27.7062", "85.3079", "", "img", "2026-12-17 10:00:00", "", db);
        userDb.insertNewOutlet("", "Asan Paints", "R01", "Asan 3", "9841000009", "", "", "Sunil Rai", "600100299", "27.70", "85.31", "", "", "0", db);
        userDb.insertNewOutlet("O1002", "Maharjan Paints & Co", "R01", "Indra Chowk 4", "9841000010", "", "", "Bina Maharjan", "600100202", "27.7062", "85.3079", "", "", "1", db);
    }

    private static String progressMessage() {
        return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void syncUploadsTheDaysWorkAndClearsWhatWasSent() throws Exception {
        signIn();
        seedDaysWork();
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.sync);
        // The counter reaches 4 here because the seeded day gives four upload steps. The message
        // check below counts them again.
        waitFor(() -> main.sync_process_completed == 4);
        String message = progressMessage();
        // A limit of -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of marks even when the message ends with one. For example, "a☑ SYNCEDb☑ SYNCED"
        // splits into three pieces, which gives 2.
        assertEquals(4, message.split("☑ SYNCED", -1).length - 1);
        SQLiteDatabase db = userDb.getReadableDatabase();
        assertEquals(0, userDb.fetchOutletImagePath("Open", db).size());
        assertEquals(0, userDb.fetchOutletImagePath("Close", db).size());
        assertEquals(0, userDb.fetchAllUsedSerialNoOtherTbl(db).size());
        assertEquals(0, userDb.fetchOutletNew("0", db).size() + userDb.fetchOutletNew("1", db).size());
        // A successful sync moves O1001's outlet status from "1" to "2" instead of deleting the
        // row.
        assertEquals("2", userDb.fetchOutletStatus("O1001", db).get(0).getStatus());
        // The point balance arrives separately from the server, so the test waits for it rather
        // than asserting it at once.
        waitFor(() -> "170.00".equals(new OmsQrsharedPrefernece(app).getUserDetails().get("point")));

        // Fetch New Data: the serial is now used and the new outlet is on its route
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(ProgressDialog.BUTTON_NEUTRAL).performClick();
        // Both the route list and the serial lookup are read again on each poll, because the
        // download writes them in the background. The serial has to come back as exactly one row
        // marked Used.
        waitFor(() -> userDb.fetchLonLatOfOutletDesc("R01", userDb.getReadableDatabase()).contains("Asan Paints")
                && userDb.getProductWithSerialNoValidate("O1001", "P100", SERIAL, userDb.getReadableDatabase()).size() == 1
                && "Used".equals(userDb.getProductWithSerialNoValidate("O1001", "P100", SERIAL, userDb.getReadableDatabase()).get(0).getUsedStatus()));
        // The edited outlet O1002 is still on R01's route under its new name.
        assertTrue(userDb.fetchLonLatOfOutletDesc("R01", userDb.getReadableDatabase()).contains("Maharjan Paints & Co"));
    }

    @Test
    public void aFailedUploadKeepsItsRowsAndSaysSo() throws Exception {
        signIn();
        // An outlet on route R99 with every detail empty is the row the server refuses in this
        // test.
        userDb.insertNewOutlet("", "Nowhere Shop", "R99", "", "", "", "", "", "", "", "", "", "", "0", userDb.getWritableDatabase());
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.sync);
        // The counter counts finished steps, not successful ones, so a failed single step still
        // brings it to 1.
        waitFor(() -> main.sync_process_completed == 1);
        assertTrue(progressMessage().contains("☒ FAILED"));
        // The refused row is still in the table, ready for the next try.
        assertEquals(1, userDb.fetchOutletNew("0", userDb.getReadableDatabase()).size());

        // Ok, then sync again: the new run starts from nothing done.
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(main).clickMenuItem(R.id.sync);
        // A new run resets the dialog's progress to 0 before any step finishes.
        assertEquals(0, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        waitFor(() -> main.sync_process_completed == 1);
    }

    @Test
    public void nothingToSendSaysNothingToSync() {
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.sync);
        // With no pending rows, sync shows a dialog with this title instead of starting uploads.
        assertEquals("Nothing to Sync", latestDialogTitle());
    }

    /** Uses a serial at O1001 on the stand-in, as a synced day would have done. */
    private void syncedDay() throws Exception {
        signIn();
        userDb.insertOuletImagePath("R01", "O1001", "Open", "27.7041", "85.3100", "", "img", "2026-12-17 09:00:00", "", userDb.getWritableDatabase());
        userDb.insertUsedSerialNoOtherTbl("O1001", "P100", "Impact Drill 600W", "50", SERIAL, "2026-12-17 09:05:00", userDb.getWritableDatabase());
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.sync);
        // There is a single step here: the opened outlet together with its used serial.
        waitFor(() -> main.sync_process_completed == 1);
    }

    @Test
    public void couponHistoryListsTheConsumedPointsAndSyncReloads() throws Exception {
        syncedDay();
        CouponHistoryActivity history = start(CouponHistoryActivity.class, new Intent());
        final ListView list = history.findViewById(R.id.list_view_coupon_history);
        // The history list is filled asynchronously, so the test polls until the adapter exists
        // and holds one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TextView outlet = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_outletname);
        // The outlet name comes from the server's history, since nothing local names O1001.
        assertEquals("Shrestha Hardware", outlet.getText().toString());
        shopApi.stop();
        shadowOf(history).clickMenuItem(R.id.sync);
        // Syncing from the history screen while the server is down shows an error toast.
        waitFor(() -> latestToast() != null && latestToast().contains("Error"));
    }

    @Test
    public void coverageDownloadsAreasWhenNoneAreStoredAndADateOpensItsRows() throws Exception {
        syncedDay();
        CoverageProductivityActivity coverage = start(CoverageProductivityActivity.class, new Intent());
        final ExpandableListView list = coverage.findViewById(R.id.expendible_list_view);
        // With no stored areas, the coverage screen downloads them. The one synced day gives one
        // area group.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("Kathmandu Valley", ((TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(android.R.id.text1)).getText().toString());
        // The downloaded rows are written to the couponHistpry table, which is read here directly.
        assertEquals("Impact Drill 600W", android.database.DatabaseUtils.stringForQuery(userDb.getReadableDatabase(), "select ProductName from couponHistpry", null));
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).performClick();
        // Tapping the child row opens the details screen with that row's entry date as the "date"
        // extra.
        CoverageProductivityDetailsActivity details = follow(coverage, CoverageProductivityDetailsActivity.class);
        assertEquals("2026-12-17", details.getIntent().getStringExtra("date"));
        ListView rows = details.findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void coverageShowsStoredAreasWithOneGroupOpenAtATime() {
        SQLiteDatabase db = userDb.getWritableDatabase();
        // These are two area codes, with AR1 on two dates, so the adapter shows two groups and two
        // children under the first.
        String[][] rows = {{"AR1", "Kathmandu Valley", "2026-12-15"}, {"AR1", "Kathmandu Valley", "2026-12-16"}, {"AR2", "Pokhara", "2026-12-16"}};
        for (String[] row : rows) {
            CouponHistoryModel model = new CouponHistoryModel();
            model.setAreaCode(row[0]);
            model.setAreaDesc(row[1]);
            model.setEntryDate(row[2]);
            userDb.insertCouponHistory(model, db);
        }
        CoverageProductivityActivity coverage = start(CoverageProductivityActivity.class, new Intent());
        ExpandableListView list = coverage.findViewById(R.id.expendible_list_view);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        list.expandGroup(0);
        list.expandGroup(1);
        // The main looper is run until idle so that the expand handling runs. Opening group 1 then
        // collapses group 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
    }
}
