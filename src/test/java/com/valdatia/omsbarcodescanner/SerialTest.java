/*
 * Tests the outlet menu and the serial-number screens against products seeded into userDb: an
 * unused and a used serial of P100 for O1001, and a serial of P200 for O1002. serialScreen seeds
 * the data, starts a screen with forOutlet's extras and selects the first product. showPoint then
 * types a serial and presses the show-point button. Consuming a serial adds a row to the
 * used-serial table, which the report screen lists and deletes from. Other tests cover the comment
 * screen writing into photo rows and the validation screen's length rule.
 */
package com.valdatia.omsbarcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.activity.AddComment;
import com.valdatia.omsbarcodescanner.activity.BarCodeEntryActivity;
import com.valdatia.omsbarcodescanner.activity.EnterBarCodeActivity;
import com.valdatia.omsbarcodescanner.activity.EnterBarCodeSerialNoValidationActivity;
import com.valdatia.omsbarcodescanner.activity.GiftCatalogueActivity;
import com.valdatia.omsbarcodescanner.activity.ShowAllInsertedSerialNoActivity;
import com.valdatia.omsbarcodescanner.model.ProductWithSerialNoModel;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 9, 10, 20 and 21: the outlet menu, serial check and consume, the report, comments. */
public class SerialTest extends JobTestBase {

    /**
     * Both serials are 16 characters long, the length the validation screen accepts.
     */
    private static final String UNUSED = "ID600-0000000001";
    private static final String USED = "ID600-0000000002";

    /** Serial-numbered products as the dashboard download stores them. */
    private void seedSerials() {
        SQLiteDatabase db = userDb.getWritableDatabase();
        // Each row is product code, serial, outlet code (stored as GlCode), point and used status.
        // The P200 serial belongs to O1002, not O1001.
        String[][] rows = {{"P100", UNUSED, "O1001", "50", "UnUsed"}, {"P100", USED, "O1001", "50", "Used"}, {"P200", "LB9-000000000004", "O1002", "5", "UnUsed"}};
        for (String[] row : rows) {
            ProductWithSerialNoModel model = new ProductWithSerialNoModel();
            model.setPCode(row[0]);
            model.setSerialNumber(row[1]);
            model.setGlCode(row[2]);
            model.setPoint(row[3]);
            model.setUsedStatus(row[4]);
            model.setPDesc(row[0].equals("P100") ? "Impact Drill 600W" : "LED Bulb 9W");
            userDb.insertProductWithSerialNo(model, db);
        }
    }

    /**
     * Extras naming outlet O1001 on route R01, as the outlet menu and the serial screens read
     * them.
     */
    private static Intent forOutlet() {
        return new Intent().putExtra("outletCode", "O1001").putExtra("routecode", "R01")
                .putStringArrayListExtra("outlateName", new ArrayList<>(Arrays.asList("Shrestha Hardware")));
    }

    private static void showPoint(Activity screen, String serial) {
        ((EditText) screen.findViewById(R.id.edt_serial_no)).setText(serial);
        screen.findViewById(R.id.btn_show_ponit).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T serialScreen(Class<T> type) {
        seedSerials();
        T screen = start(type, forOutlet());
        ((Spinner) screen.findViewById(R.id.spn_product)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void outletMenuShowsPointsOpensItsTilesAndKeepsItsOutletAfterTheCatalogue() {
        signIn();
        seedSerials();
        new OmsQrsharedPrefernece(app).savePonit("120.00");
        BarCodeEntryActivity menu = start(BarCodeEntryActivity.class, forOutlet());
        assertEquals("120.00", text(menu, R.id.txt_point));
        assertEquals("Ramesh Thapa", text(menu, R.id.txt_username));
        // The scan tile shows an AlertDialog with a coming-soon message, which the positive button
        // dismisses.
        menu.findViewById(R.id.layout_scanqrcode).performClick();
        AlertDialog soon = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Comming Soon", ((TextView) soon.findViewById(android.R.id.message)).getText().toString());
        soon.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        menu.findViewById(R.id.layout_enter_barcode).performClick();
        assertEquals("O1001", follow(menu, EnterBarCodeActivity.class).getIntent().getStringExtra("outletCode"));
        // After the catalogue's back press, a new menu screen is followed. A green point for
        // O1001's serial shows that the outlet code survived the round trip.
        menu.findViewById(R.id.cardview4).performClick();
        GiftCatalogueActivity catalogue = follow(menu, GiftCatalogueActivity.class);
        catalogue.onBackPressed();
        BarCodeEntryActivity back = follow(catalogue, BarCodeEntryActivity.class);
        back.findViewById(R.id.layout_enter_barcode).performClick();
        EnterBarCodeActivity screen = follow(back, EnterBarCodeActivity.class);
        ((Spinner) screen.findViewById(R.id.spn_product)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        showPoint(screen, UNUSED);
        assertEquals(Color.GREEN, ((TextView) screen.findViewById(R.id.txt_number_show)).getCurrentTextColor());
    }

    @Test
    public void showPointTellsUnusedUsedAndUnknownSerialsApartAndConsumeStoresOne() {
        EnterBarCodeActivity screen = serialScreen(EnterBarCodeActivity.class);
        showPoint(screen, UNUSED);
        // An unused serial of this outlet shows its point, 50, in green. Consuming it stores one
        // row with the serial, product code and point.
        assertEquals("50", text(screen, R.id.txt_number_show));
        assertEquals(Color.GREEN, ((TextView) screen.findViewById(R.id.txt_number_show)).getCurrentTextColor());
        screen.findViewById(R.id.btn_consumepoitn).performClick();
        List<HashMap> used = userDb.fetchUsedSerialNoOtherTbl("O1001", userDb.getReadableDatabase());
        assertEquals(1, used.size());
        assertEquals(UNUSED, used.get(0).get("SerialNumber"));
        assertEquals("P100", used.get(0).get("PCode"));
        assertEquals("50", used.get(0).get("point"));

        // The used serial gives a red message. The P200 serial exists but belongs to O1002, so
        // from O1001 it is reported as not found.
        showPoint(screen, USED);
        assertEquals("This serial no. used", text(screen, R.id.txt_used));
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.txt_used)).getCurrentTextColor());
        showPoint(screen, "LB9-000000000004");
        assertEquals("Not found serail no.!", text(screen, R.id.txt_used));
    }

    @Test
    public void aSerialConsumedOnThisDeviceOrAnEmptyOneIsRefused() {
        EnterBarCodeActivity screen = serialScreen(EnterBarCodeActivity.class);
        // a photo row of another outlet must not stop the lookup
        userDb.insertOuletImagePath("R01", "O1002", "Open", "", "", "", "", "", "", userDb.getWritableDatabase());
        // A used-table row for UNUSED makes the screen refuse it with a toast, even though the
        // product table still marks it UnUsed.
        userDb.insertUsedSerialNoOtherTbl("O1001", "P100", "Impact Drill 600W", "50", UNUSED, "", userDb.getWritableDatabase());
        showPoint(screen, UNUSED);
        assertEquals("This serial no. already exits", latestToast());
        // A serial of spaces counts as empty.
        showPoint(screen, "  ");
        assertEquals("Please Enter Valid Serial No.", latestToast());
    }

    @Test
    public void reportListsConsumedSerialsAndDeletesOne() {
        EnterBarCodeActivity screen = serialScreen(EnterBarCodeActivity.class);
        // With no consumed serial yet, the report button only shows a toast.
        screen.findViewById(R.id.fab_report).performClick();
        assertEquals("Please Insert Serial No.", latestToast());
        SQLiteDatabase db = userDb.getWritableDatabase();
        userDb.insertUsedSerialNoOtherTbl("O1001", "P100", "Impact Drill 600W", "50", UNUSED, "", db);
        // With two consumed rows, the report opens and lists both, UNUSED first.
        userDb.insertUsedSerialNoOtherTbl("O1001", "P101", "Cordless Drill 12V", "80", "CD12-00000000003", "", db);
        screen.findViewById(R.id.fab_report).performClick();
        ShowAllInsertedSerialNoActivity report = follow(screen, ShowAllInsertedSerialNoActivity.class);
        ListView list = report.findViewById(R.id.list_serial_no);
        assertEquals(2, list.getAdapter().getCount());
        TextView serial = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_serialno);
        assertEquals(UNUSED, serial.getText().toString());
        // Clicking a serial opens a platform AlertDialog, not the support one. Its positive button
        // deletes that row and rebuilds the list with one entry.
        serial.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, userDb.fetchAllUsedSerialNoOtherTbl(userDb.getReadableDatabase()).size());
        assertEquals(1, ((ListView) report.findViewById(R.id.list_serial_no)).getAdapter().getCount());
    }

    @Test
    public void commentIsStoredOnTheOutletsPhotoRows() {
        // An Open photo row for O1001 that the comment should land on.
        userDb.insertOuletImagePath("R01", "O1001", "Open", "", "", "", "img", "", "", userDb.getWritableDatabase());
        AddComment comment = start(AddComment.class, new Intent().putExtra("outletCode", "O1001"));
        // Submitting with an empty field only shows a toast.
        comment.findViewById(R.id.buttonadcomnt).performClick();
        assertEquals("Please enter comment", latestToast());
        ((EditText) comment.findViewById(R.id.commentedt)).setText("Shop closed at noon");
        comment.findViewById(R.id.buttonadcomnt).performClick();
        // The comment is stored on the Open row, and MainActivity is started next.
        assertEquals("Shop closed at noon", userDb.fetchOutletImagePath("Open", userDb.getReadableDatabase()).get(0).get("comment"));
        assertEquals(MainActivity.class.getName(), shadowOf(comment).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void validationScreenWantsSixteenCharactersThenLooksUpAndConsumes() {
        EnterBarCodeSerialNoValidationActivity screen = serialScreen(EnterBarCodeSerialNoValidationActivity.class);
        // "ID600-01" has 8 characters, so the screen asks for 16.
        showPoint(screen, "ID600-01");
        assertEquals("Please enter maximum no. 16", latestToast());
        showPoint(screen, UNUSED);
        assertEquals("50", text(screen, R.id.txt_number_show));
        screen.findViewById(R.id.btn_consumepoitn).performClick();
        List<HashMap> used = userDb.fetchUsedSerialNoOtherTbl("O1001", userDb.getReadableDatabase());
        assertEquals(1, used.size());
        assertEquals(UNUSED, used.get(0).get("SerialNumber"));
        // Once consumed, the same serial is refused as already present.
        showPoint(screen, UNUSED);
        assertEquals("This serial no. already exits", latestToast());
    }
}
