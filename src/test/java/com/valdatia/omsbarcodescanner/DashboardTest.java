/*
 * Drives MainActivity under Robolectric against the local shop API that JobTestBase starts. The
 * tests check the tables the dashboard's download fills, the cart badge, the drawer's logout and
 * clear-data items, and how UserDb behaves when its version changes. Tests that need a user sign
 * in through the base class first. They wait with waitFor, which runs the main looper where Volley
 * answers arrive. count reads row counts straight from the local database.
 */
package com.valdatia.omsbarcodescanner;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.activity.LoginActivity;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 2 and 18: the dashboard's download, and the drawer's logout and clear data. */
public class DashboardTest extends JobTestBase {

    private MainActivity afterSignIn() {
        signIn();
        // The extra activityStart=crmactivity is passed by the tests that wait for the dashboard's
        // download.
        return start(MainActivity.class, new Intent().putExtra("activityStart", "crmactivity"));
    }

    private int count(String table) {
        return (int) android.database.DatabaseUtils.queryNumEntries(userDb.getReadableDatabase(), table);
    }

    @Test
    public void downloadFillsTheLocalTablesAndTheDashboardShowsTheUser() throws Exception {
        MainActivity main = afterSignIn();
        // The wait holds only once every downloaded table has its count and the point balance is
        // stored; the counts come from the data file JobTestBase loads.
        waitFor(() -> count("routes") == 3 && count("outlets") == 4 && count("items") == 3 && count("productWithSerialNoTbl") == 5
                && "120.00".equals(new OmsQrsharedPrefernece(app).getUserDetails().get("point")));
        assertEquals(2, count("p_groups"));
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Ramesh Thapa", ((TextView) nav.getHeaderView(0).findViewById(R.id.txt_username)).getText().toString());
        assertFalse(((TextView) main.findViewById(R.id.txt_date)).getText().toString().isEmpty());
        TextView badge = main.findViewById(R.id.txt_count);
        // With an empty cart the badge is hidden; one stored gift row plus a call to showCartPoint
        // make it visible with the count 1.
        assertEquals(View.GONE, badge.getVisibility());
        userDb.insertGift("GF01", "O1001", "Wall Clock", "100", "2026-12-17 10:00:00", userDb.getWritableDatabase());
        main.showCartPoint();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void logoutKeepsOnlyThePreviousDatabaseAndOpensSignIn() {
        signIn();
        SQLiteDatabase db = userDb.getWritableDatabase();
        userDb.insertRoutes("R01", "New Road", db);
        userDb.insertUsedSerialNoOtherTbl("O1001", "P100", "Impact Drill", "50", "ID600-0000000001", "", db);
        MainActivity main = start(MainActivity.class, new Intent());
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calling onNavigationItemSelected with the menu item runs the same handler as a drawer
        // tap, without opening the drawer.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        OmsQrsharedPrefernece prefs = new OmsQrsharedPrefernece(app);
        assertFalse(prefs.isLoggedIn());
        assertEquals(null, prefs.getUserDetails().get("salesmanid"));
        // Logout clears the user but keeps GLOB01, the database name signIn saved, as the previous
        // database.
        assertEquals("GLOB01", prefs.getPreviousDatabase());
        assertEquals(0, count("routes"));
        assertEquals(0, count("useSerialNoTbl"));
        Intent login = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with the flag checks that CLEAR_TOP is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void aRefusedDownloadKeepsTheStoredRoutes() throws Exception {
        signIn();
        // Replaces the signed-in user with the salesman id A999, which the test expects the server
        // to refuse.
        new OmsQrsharedPrefernece(app).saveDbnameSalesId("GLOB01", "A999", "Nobody", "A999", "U999");
        userDb.insertRoutes("R01", "New Road", userDb.getWritableDatabase());
        final int[] finished = {0};
        // Counts every finished request on the app's shared queue, whether it succeeded or failed.
        // After five have finished, the one route stored above must still be there rather than
        // wiped.
        global.requestQueue(app).addRequestFinishedListener(request -> finished[0]++);
        start(MainActivity.class, new Intent().putExtra("activityStart", "crmactivity"));
        waitFor(() -> finished[0] == 5);
        assertEquals(1, count("routes"));
    }

    @Test
    public void aNewSchemaVersionStartsFromEmptyTables() {
        userDb.insertRoutes("R01", "New Road", userDb.getWritableDatabase());
        userDb.close();
        // Raising the static VERSION makes the next UserDb open as an upgrade, and the test
        // expects that upgrade to leave routes empty. The finally block restores the version so
        // later tests open at the usual one.
        UserDb.VERSION++;
        try {
            assertEquals(0, android.database.DatabaseUtils.queryNumEntries(new UserDb(app).getReadableDatabase(), "routes"));
        } finally {
            UserDb.VERSION--;
        }
    }

    @Test
    public void clearDataEmptiesTheTablesAndDownloadsAgain() throws Exception {
        signIn();
        userDb.insertGift("GF01", "O1001", "Wall Clock", "100", "", userDb.getWritableDatabase());
        MainActivity main = start(MainActivity.class, new Intent());
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_clear));
        // The gift table is already empty right after the click, before the new download's answers
        // arrive; the user stays signed in throughout.
        assertEquals(0, count("giftPoint"));
        waitFor(() -> count("routes") == 3 && count("productWithSerialNoTbl") == 5);
        assertTrue(new OmsQrsharedPrefernece(app).isLoggedIn());
    }
}
