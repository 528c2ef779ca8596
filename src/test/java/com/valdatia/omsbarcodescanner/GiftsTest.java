/*
 * Tests the gift screens: GiftCatalogueActivity adding to the local cart within the stored points,
 * CartActivity spending, deleting and sending cart rows, and RedemtionCatalogActivity showing and
 * reloading the catalogue. Confirmations are answered through yes, which presses the positive
 * button of the latest dialog and runs the main looper so the posted work finishes before the
 * asserts. Point balances are read back from OmsQrsharedPrefernece, where the screens store them
 * after the server answers.
 */
package com.valdatia.omsbarcodescanner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.activity.CartActivity;
import com.valdatia.omsbarcodescanner.activity.GiftCatalogueActivity;
import com.valdatia.omsbarcodescanner.activity.RedemtionCatalogActivity;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11, 12 and 15: the gift catalogue, the cart and the redemption catalogue. */
public class GiftsTest extends JobTestBase {

    private int cartRows() {
        // The cart's size is the number of rows fetchAllCartproduct returns from the local
        // database.
        return userDb.fetchAllCartproduct(userDb.getReadableDatabase()).size();
    }

    /** Answers the latest confirmation dialog with its positive button. */
    private static void yes() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be a support or a platform AlertDialog, and each class has its own
        // button constant.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Idling the main looper runs whatever the button's handler posted before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addToCart(GridView grid, int position) {
        // A fresh row view is built from the adapter, and clicking its card raises the
        // confirmation that yes answers.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.cardview).performClick();
        yes();
    }

    @Test
    public void catalogueDownloadsGiftsAndAddsThemWhileTheCartIsBelowThePoints() throws Exception {
        signIn();
        // 120.00 is the balance the catalogue checks the cart's total against.
        new OmsQrsharedPrefernece(app).savePonit("120.00");
        GiftCatalogueActivity catalogue = start(GiftCatalogueActivity.class, new Intent().putExtra("outletCode2", "O1001")
                .putStringArrayListExtra("outlateName", new ArrayList<>(Arrays.asList("Shrestha Hardware"))));
        assertEquals("Points (120.00)", ((CollapsingToolbarLayout) catalogue.findViewById(R.id.collaps)).getTitle().toString());
        assertEquals("Welcome Ramesh Thapa", ((TextView) catalogue.findViewById(R.id.txt_customername)).getText().toString());
        final GridView grid = catalogue.findViewById(R.id.gridview_gift);
        // The grid gets its adapter only after the catalogue download answers, so the wait checks
        // for null first.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals("Wall Clock", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_pdesc)).getText().toString());

        // Adding the items at positions 2 and 1 brings the cart to the 90 points that the refused
        // third add depends on.
        addToCart(grid, 2);
        assertEquals("Your gift add to cart successfully.", latestToast());
        addToCart(grid, 1);
        assertEquals(2, cartRows());
        // 90 in the cart is below 120, but the clock's 100 would take it past.
        addToCart(grid, 0);
        assertEquals("Your points is 120.00 you are not insert more than that points.", latestToast());
        assertEquals(2, cartRows());

        // The service-product table is emptied first, so the wait below can pass only if the sync
        // menu item downloads the three gifts again.
        userDb.deleteAllServiceProduct(userDb.getWritableDatabase());
        shadowOf(catalogue).clickMenuItem(R.id.sync);
        waitFor(() -> userDb.fetchAllServiceProduct(userDb.getReadableDatabase()).size() == 3);
    }

    @Test
    public void emptyCartIsRefusedOnTheDashboard() {
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.layout_cart).performClick();
        // With no cart rows, the cart tile answers with this toast.
        assertEquals("Empity Cart", latestToast());
    }

    @Test
    public void cartShowsItsRowsAndUsingOneSpendsThePoints() throws Exception {
        signIn();
        new OmsQrsharedPrefernece(app).savePonit("120.00");
        userDb.insertGift("GF01", "O1001", "Wall Clock", "100", "2026-12-17 10:00:00", userDb.getWritableDatabase());
        userDb.insertGift("GF03", "O1001", "Travel Mug", "30", "2026-12-17 10:01:00", userDb.getWritableDatabase());
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.layout_cart).performClick();
        CartActivity cart = follow(main, CartActivity.class);
        // The total shows as 130.0, the two rows' 100 and 30 added together, while the stored
        // balance keeps two decimals.
        assertEquals("130.0", ((TextView) cart.findViewById(R.id.layout_cart).findViewById(R.id.txt_point)).getText().toString());
        assertEquals("2", ((TextView) cart.findViewById(R.id.txt_qty)).getText().toString());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_cart).getVisibility());
        final ListView list = cart.findViewById(R.id.list_cart_item);
        // Using the first row, the 100-point clock, spends its points: 120.00 minus 100 leaves
        // 20.00, and the row leaves both the table and the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_process).performClick();
        yes();
        waitFor(() -> "20.00".equals(new OmsQrsharedPrefernece(app).getUserDetails().get("point")));
        assertEquals(1, cartRows());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Save use gift points.", latestToast());

        // Deleting the remaining row asks for the same confirmation and brings both counts to
        // zero.
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_delete).performClick();
        yes();
        assertEquals(0, cartRows());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void useAllGiftsSendsTheOpenOutletsGiftsOrSaysNothingToSync() throws Exception {
        signIn();
        new OmsQrsharedPrefernece(app).savePonit("120.00");
        userDb.insertGift("GF02", "O1001", "Tool Bag", "60", "2026-12-17 10:00:00", userDb.getWritableDatabase());
        CartActivity cart = start(CartActivity.class, new Intent());
        // Before any outlet image row exists, sending the cart reports Nothing to Sync; once the
        // Open row for O1001 is stored below, the same action sends the gift.
        shadowOf(cart).clickMenuItem(R.id.action_gift);
        yes();
        assertEquals("Nothing to Sync", latestDialogTitle());
        ShadowDialog.getLatestDialog().dismiss();

        userDb.insertOuletImagePath("R01", "O1001", "Open", "27.7", "85.3", "", "img", "2026-12-17 09:00:00", "", userDb.getWritableDatabase());
        shadowOf(cart).clickMenuItem(R.id.action_gift);
        yes();
        waitFor(() -> cartRows() == 0);
        // The progress dialog stays on screen after the run, with a status mark in its message,
        // and the balance drops by the tool bag's 60 from 120.00 to 60.00.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(progress).getMessage().toString().contains("☑ SYNCED"));
        waitFor(() -> "60.00".equals(new OmsQrsharedPrefernece(app).getUserDetails().get("point")));

        // With the server gone, the next run ends as failed and its dialog can be closed.
        userDb.insertGift("GF03", "O1001", "Travel Mug", "30", "2026-12-17 11:00:00", userDb.getWritableDatabase());
        // The negative button closes the previous run's dialog before the server is stopped.
        progress.getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
        shopApi.stop();
        shadowOf(cart).clickMenuItem(R.id.action_gift);
        yes();
        waitFor(() -> shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("☒ FAILED"));
        // With the server stopped, the mug is never sent and stays as the only cart row.
        assertEquals(View.VISIBLE, ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(ProgressDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(1, cartRows());
    }

    @Test
    public void redemptionCatalogueShowsTheGiftsAndSyncReloadsThem() throws Exception {
        signIn();
        RedemtionCatalogActivity catalogue = start(RedemtionCatalogActivity.class, new Intent());
        final GridView grid = catalogue.findViewById(R.id.gridview_gift);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // A freshly built view for position 2 shows 30 points.
        assertEquals("30", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.txt_point)).getText().toString());
        userDb.deleteAllServiceProduct(userDb.getWritableDatabase());
        shadowOf(catalogue).clickMenuItem(R.id.sync);
        // As in the catalogue test, the table is emptied first, so only the sync reload can refill
        // it to three rows.
        waitFor(() -> userDb.fetchAllServiceProduct(userDb.getReadableDatabase()).size() == 3);
    }
}
