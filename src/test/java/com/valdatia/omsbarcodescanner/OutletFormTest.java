/*
 * Tests OutletEditActivity, opened from OutletImageTakeActivity's edit button, and
 * CreateOutletActivity, opened from OutletNewActivity2's add button. Before either screen opens,
 * the location permissions are granted and a GPS fix at 27.71, 85.32 is simulated, because the
 * position is read when the screen starts. The edit flow is seeded through saveInfoData, and the
 * edit form shows those values. The create flow starts empty, and its saved row is then built into
 * the dashboard's sync payload. Map markers are read from the map view's first child, where each
 * marker view is tagged with its LatLng.
 */
package com.valdatia.omsbarcodescanner;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.valdatia.omsbarcodescanner.activity.CreateOutletActivity;
import com.valdatia.omsbarcodescanner.activity.OutletEditActivity;
import com.valdatia.omsbarcodescanner.activity.OutletImageTakeActivity;
import com.valdatia.omsbarcodescanner.activity.OutletNewActivity2;
import com.valdatia.omsbarcodescanner.activity.RouteNewActivity;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: editing an outlet from the photo screen, and adding one from the outlet list. */
public class OutletFormTest extends JobTestBase {

    private void grantLocation() {
        // Granting both permissions lets getLastKnownLocation return the simulated fix, so
        // GPSTracker does not fall back to zeros through its SecurityException catch.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(27.71);
        here.setLongitude(85.32);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private OutletEditActivity editScreen(String latitude, String longitude) {
        grantLocation();
        new OmsQrsharedPrefernece(app).saveInfoData("Shrestha Hardware", "9841000001", "014220001", "hari@example.com", "Hari Shrestha", "600100201",
                "New Road", "R01", "New Road 12", "Retail", "O1001", latitude, longitude);
        OutletImageTakeActivity photo = start(OutletImageTakeActivity.class, new Intent()
                .putExtra("outletCode2", "O1001").putExtra("routecode", "R01")
                .putStringArrayListExtra("outletName", new ArrayList<>(Arrays.asList("Shrestha Hardware")))
                .putStringArrayListExtra("outletDesc", new ArrayList<>(Arrays.asList("New Road")))
                .putStringArrayListExtra("routeCodeList", new ArrayList<>(Arrays.asList("R01"))));
        // Removes the intent the photo screen started while opening, so that follow below reads
        // the one the edit button starts.
        shadowOf(photo).getNextStartedActivity();
        photo.findViewById(R.id.fab_image_view_edit).performClick();
        OutletEditActivity edit = follow(photo, OutletEditActivity.class);
        // Idling runs the map's posted work before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    private static List<LatLng> markers(MapView map) {
        // The map view's first child holds one child per marker, each tagged with that marker's
        // LatLng.
        ViewGroup layer = (ViewGroup) map.getChildAt(0);
        List<LatLng> positions = new ArrayList<>();
        for (int i = 0; i < layer.getChildCount(); i++) {
            positions.add((LatLng) layer.getChildAt(i).getTag());
        }
        return positions;
    }

    private static void set(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Validation shows a custom dialog with a messagetv text and an okbutn button. The message
        // is read, then OK is clicked, so the dialog is closed before the next click.
        String message = ((TextView) dialog.findViewById(R.id.messagetv)).getText().toString();
        dialog.findViewById(R.id.okbutn).performClick();
        return message;
    }

    @Test
    public void editIsPrefilledShowsThePositionAndUpdateStoresTheOutlet() {
        OutletEditActivity edit = editScreen("27.7041", "85.3100");
        assertEquals("Shrestha Hardware", ((EditText) edit.findViewById(R.id.edt_outlet_name)).getText().toString());
        assertEquals("Hari Shrestha", ((EditText) edit.findViewById(R.id.edt_contact_person)).getText().toString());
        MapView map = edit.findViewById(R.id.map);
        // The first marker starts at 27.7041, the latitude stored through saveInfoData.
        assertEquals(27.7041, markers(map).get(0).latitude, 1e-9);

        ((ViewGroup) map).getChildAt(1).performClick();
        assertEquals(27.71, markers(map).get(0).latitude, 1e-9);
        assertEquals(85.32, markers(map).get(0).longitude, 1e-9);

        map.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 400, 400);
        long t = SystemClock.uptimeMillis();
        // A tap at (300, 100) on the 400×400 map lands right of and above the centre at (200,
        // 200). The single marker is expected to move there, north-east of 27.71, 85.32.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 100, 0));
        LatLng tapped = markers(map).get(0);
        assertEquals(1, markers(map).size());
        assertTrue(tapped.latitude > 27.71 && tapped.longitude > 85.32);

        ((Spinner) edit.findViewById(R.id.spinner_outlet_type)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        set(edit, R.id.edt_outlet_name, "Shrestha Hardware & Sons");
        edit.findViewById(R.id.btn_add_outlet).performClick();
        // fetchOutletNew with status 1 returns edited outlets; further down, status 0 returns new
        // ones.
        List<HashMap> rows = userDb.fetchOutletNew("1", userDb.getReadableDatabase());
        assertEquals(1, rows.size());
        assertEquals("O1001", rows.get(0).get("outletCode"));
        assertEquals("Shrestha Hardware & Sons", rows.get(0).get("OutletName"));
        assertEquals("R01", rows.get(0).get("RouteCode"));
        assertEquals("Special", rows.get(0).get("PriceTag"));
        // Coordinates are stored as the String.valueOf text of the tapped doubles, so they must
        // match that text exactly.
        assertEquals(String.valueOf(tapped.latitude), rows.get(0).get("Latitude"));
        assertEquals(String.valueOf(tapped.longitude), rows.get(0).get("Longitude"));
        assertEquals("Shrestha Hardware & Sons has been updated", latestToast());
        Intent back = shadowOf(edit).getNextStartedActivity();
        // After the update, the screen starts RouteNewActivity.
        assertEquals(RouteNewActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void anOutletWithoutAPositionSaysSo() {
        editScreen("", "");
        // Empty stored coordinates make the edit screen show this toast.
        assertEquals("Not found Longitude and Latitude", latestToast());
    }

    @Test
    public void validationReportsTheFirstMissingFieldInOrder() {
        OutletEditActivity edit = editScreen("27.7041", "85.3100");
        int[] fields = {R.id.edt_outlet_name, R.id.edt_contact_person, R.id.edt_mobile_no, R.id.edt_address, R.id.edt_pan_no};
        // The messages follow the order in which validation checks the fields, and each click
        // reports only the first field that fails.
        String[] messages = {"Outlet Activity Name is required", "Contact Person Name is required", "Mobile No is required", "Address  is required", "Pass Book No.  is required"};
        for (int id : fields) {
            set(edit, id, "");
        }
        // A field is filled only after its message has been seen, so the next click moves on to
        // the following field; 9841234567 has the ten digits the check needs.
        String[] fills = {"x", "x", "9841234567", "x", "x"};
        for (int i = 0; i < fields.length; i++) {
            edit.findViewById(R.id.btn_add_outlet).performClick();
            assertEquals(messages[i], dialogMessage());
            if (fields[i] == R.id.edt_mobile_no) {
                // A mobile number shorter than ten digits is refused too.
                set(edit, fields[i], "98412");
                edit.findViewById(R.id.btn_add_outlet).performClick();
                assertEquals(messages[i], dialogMessage());
            }
            set(edit, fields[i], fills[i]);
        }
        // Every click stopped at a failing field, so no edited outlet was stored.
        assertEquals(0, userDb.fetchOutletNew("1", userDb.getReadableDatabase()).size());
    }

    @Test
    public void newOutletIsStoredWithStatusZeroAndSyncSendsItAsNew() throws Exception {
        grantLocation();
        userDb.insertRoutes("R01", "New Road", userDb.getWritableDatabase());
        OutletNewActivity2 outlets = start(OutletNewActivity2.class, new Intent().putExtra("routecode", "R01").putExtra("routedesc", "New Road"));
        // The floating button on the outlet list opens the create form.
        outlets.findViewById(R.id.fab_image_view).performClick();
        CreateOutletActivity create = follow(outlets, CreateOutletActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) create.findViewById(R.id.edt_outlet_name)).getText().toString());
        create.findViewById(R.id.btn_add_outlet).performClick();
        assertEquals("Outlet Activity Name is required", dialogMessage());
        set(create, R.id.edt_outlet_name, "Kathmandu Paints");
        set(create, R.id.edt_contact_person, "Sunil Rai");
        set(create, R.id.edt_mobile_no, "9841000009");
        set(create, R.id.edt_address, "Asan 3");
        set(create, R.id.edt_pan_no, "600100299");
        create.findViewById(R.id.btn_add_outlet).performClick();
        // A new outlet is stored with status 0, and a successful add finishes the form.
        assertEquals(1, userDb.fetchOutletNew("0", userDb.getReadableDatabase()).size());
        assertTrue(create.isFinishing());

        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        // objectSaveDataNewOutlet builds the sync body from the stored new outlets. Its first
        // ledger entry carries Tag New, the route, the simulated latitude 27.71 and, with the
        // spinner left untouched, the price tag Wholesale.
        JSONObject ledger = main.objectSaveDataNewOutlet().getJSONArray("objLedgerDetails").getJSONObject(0);
        assertEquals("New", ledger.getString("Tag"));
        assertEquals("Kathmandu Paints", ledger.getString("OutletName"));
        assertEquals("R01", ledger.getString("Route"));
        assertEquals("27.71", ledger.getString("Latitude"));
        assertEquals("Wholesale", ledger.getString("PriceTag"));
    }
}
