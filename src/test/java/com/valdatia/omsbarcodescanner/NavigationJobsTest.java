package com.valdatia.omsbarcodescanner;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.activity.ActivityTrasparent;
import com.valdatia.omsbarcodescanner.activity.LoginPageActivity;
import com.valdatia.omsbarcodescanner.activity.OutletNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17, 19, 22 and 23: the screens that only open or list. */
public class NavigationJobsTest extends JobTestBase {

    @Test
    public void syncTileOpensTheTransparentScreen() {
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.layout_sync).performClick();
        assertNotNull(follow(main, ActivityTrasparent.class));
    }

    @Test
    public void backOnTheDashboardAsksToExitAndYesMovesTheTaskBack() {
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        main.onBackPressed();
        assertEquals("Exit", latestDialogTitle());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void outletListShowsTheRoutesOutlets() {
        userDb.insertOutlets("R01", "O1001", "Shrestha Hardware", "9841000001", "Hari", "", "", "", "", "", "", "", "1500.00", userDb.getWritableDatabase());
        userDb.insertOutlets("R02", "O2001", "Lalitpur Tools", "", "Ram", "", "", "", "", "", "", "", "0.00", userDb.getWritableDatabase());
        OutletNewActivity list = start(OutletNewActivity.class, new Intent().putExtra("routecode", "R01").putExtra("routedesc", "New Road"));
        RecyclerView recycler = list.findViewById(R.id.recyclerview_outlet);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("New Road", list.getSupportActionBar().getTitle());
    }

    @Test
    public void loginPageOpensItsScreen() {
        LoginPageActivity page = start(LoginPageActivity.class, new Intent());
        ViewGroup content = page.findViewById(android.R.id.content);
        assertEquals("Login", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
