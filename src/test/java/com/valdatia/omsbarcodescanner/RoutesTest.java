/*
 * Tests the route list, a route's outlet list with its search, and the swipe menu that calls an
 * outlet or opens its photo screen. seedRoutes writes two routes and three outlets to userDb, and
 * each test reads the screens built from that data. swipeAndTap lays out a SwipeMenuListView,
 * replays a left swipe on one row and clicks one of its menu items. Where a click starts a screen,
 * follow from the base class returns the screen that was started.
 */
package com.valdatia.omsbarcodescanner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valdatia.omsbarcodescanner.activity.OutletImageTakeActivity;
import com.valdatia.omsbarcodescanner.activity.OutletNewActivity2;
import com.valdatia.omsbarcodescanner.activity.RouteNewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: routes, the outlet list with its search, and calling an outlet. */
public class RoutesTest extends JobTestBase {

    /**
     * R01 holds O1001, which has a phone, contact and location, and O1002, which has no phone. R02
     * holds only O2001, so R01's list must show exactly two rows.
     */
    private void seedRoutes() {
        SQLiteDatabase db = userDb.getWritableDatabase();
        userDb.insertRoutes("R01", "New Road", db);
        userDb.insertRoutes("R02", "Patan Durbar", db);
        userDb.insertOutlets("R01", "O1001", "Shrestha Hardware", "9841000001", "Hari Shrestha", "", "", "", "", "", "27.7041", "85.3100", "1500.00", db);
        userDb.insertOutlets("R01", "O1002", "Maharjan Paints", "", "Bina Maharjan", "", "", "", "", "", "", "", "250.00", db);
        userDb.insertOutlets("R02", "O2001", "Lalitpur Tools", "9851000003", "Ram", "", "", "", "", "", "", "", "0.00", db);
    }

    /**
     * Starts the outlet list for R01 directly, skipping the route screen.
     */
    private OutletNewActivity2 outletsOfNewRoad() {
        return start(OutletNewActivity2.class, new Intent().putExtra("routecode", "R01").putExtra("routedesc", "New Road"));
    }

    /**
     * Asks the adapter for a fresh row with no recycled view, so bound values can be read without
     * laying out the list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Swipes the list's row left, then taps the menu item. */
    static void swipeAndTap(SwipeMenuListView list, int position, int item) {
        // The list is measured exactly at 480x800 and laid out, because getChildAt returns nothing
        // until the rows are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View child = list.getChildAt(position);
        // Touches at the vertical middle of the row.
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A 300-pixel leftward drag over 100 ms (x from 400 to 250 to 100) opens the row's swipe
        // menu.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
        // The menu is the second child of the row layout and must be visible before its item is
        // clicked.
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(position)).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quickOrderListsRoutesAndARouteListsItsOutletsByStatus() {
        seedRoutes();
        // Giving O1001 the status "1" should colour its row as saved.
        userDb.insertOutletStatus("O1001", "1", userDb.getWritableDatabase());
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.quick_layout).performClick();
        RouteNewActivity routes = follow(main, RouteNewActivity.class);
        RecyclerView recycler = routes.findViewById(R.id.recyclerview_quickorder);
        assertEquals(2, recycler.getAdapter().getItemCount());
        // measure(0, 0) passes UNSPECIFIED specs; the layout that follows creates child 0 so it
        // can be clicked.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        recycler.getChildAt(0).findViewById(R.id.item_route_layout).performClick();
        // Clicking a route sets fade_out as the exit transition.
        assertEquals(R.anim.fade_out, shadowOf(routes).getPendingTransitionExitAnimationResourceId());
        OutletNewActivity2 outlets = follow(routes, OutletNewActivity2.class);
        ListView list = outlets.findViewById(R.id.listView);
        // Only R01's two outlets are listed.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Shrestha Hardware", text(first, R.id.txt_outlet_name));
        // The contact column shows the contact name followed by the phone number in brackets.
        assertEquals("Hari Shrestha (9841000001)", text(first, R.id.txt_name));
        assertEquals("1500.00", text(first, R.id.txt_amount));
        // O1001's row background is a ColorDrawable of orders_saved, while O1002's row has no
        // background.
        assertEquals(outlets.getResources().getColor(R.color.orders_saved), ((ColorDrawable) first.findViewById(R.id.layout_item).getBackground()).getColor());
        assertNull(row(list, 1).findViewById(R.id.layout_item).getBackground());
        // The saved row, recycled for the outlet with no status, loses its colour.
        assertNull(list.getAdapter().getView(1, first, list).findViewById(R.id.layout_item).getBackground());
    }

    @Test
    public void noRoutesGivesAToast() {
        // Started with an empty database.
        start(RouteNewActivity.class, new Intent());
        assertEquals("No Route Available", latestToast());
    }

    @Test
    public void searchFiltersByOutletNameAndClearingBringsAllBack() {
        seedRoutes();
        OutletNewActivity2 outlets = outletsOfNewRoad();
        ListView list = outlets.findViewById(R.id.listView);
        EditText search = outlets.findViewById(R.id.edt_search_outlet);
        // The lower-case "paint" matches "Maharjan Paints", so the search ignores case on the
        // outlet name.
        search.setText("paint");
        // Idling lets the posted filter results reach the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Maharjan Paints", text(row(list, 0), R.id.txt_outlet_name));
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void callingAnOutletDialsItsNumberOnceCallPhoneIsGranted() {
        seedRoutes();
        OutletNewActivity2 outlets = outletsOfNewRoad();
        swipeAndTap((SwipeMenuListView) outlets.findViewById(R.id.listView), 0, 0);
        // Item 0 on O1001 asks for CALL_PHONE. Robolectric records that request as a started
        // activity with the REQUEST_PERMISSIONS action.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(outlets).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(outlets).getNextStartedActivity().getAction());
        // Grants the permission, then delivers the result under request code 1. Only then is
        // ACTION_CALL started, with a tel: Uri of the outlet's number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        outlets.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(outlets).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9841000001", call.getDataString());
    }

    @Test
    public void callingAnOutletWithoutANumberSaysSo() {
        seedRoutes();
        OutletNewActivity2 outlets = outletsOfNewRoad();
        // Row 1 is O1002, whose phone is empty.
        swipeAndTap((SwipeMenuListView) outlets.findViewById(R.id.listView), 1, 0);
        assertEquals("Not provide phone number", latestToast());
    }

    @Test
    public void theCameraItemOpensThePhotoScreenForThatOutlet() {
        seedRoutes();
        OutletNewActivity2 outlets = outletsOfNewRoad();
        // Item 1 on row 1 opens the photo screen, with O1002 in outletCode2.
        swipeAndTap((SwipeMenuListView) outlets.findViewById(R.id.listView), 1, 1);
        Intent photo = shadowOf(outlets).getNextStartedActivity();
        assertEquals(OutletImageTakeActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("O1002", photo.getStringExtra("outletCode2"));
    }
}
