package com.valdatia.omsbarcodescanner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import shopapi.ShopApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the shop API stand-in from stubs/ on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected ShopApiServer shopApi;
    protected Application app;
    protected UserDb userDb;

    @Before
    public void startShopApi() throws Exception {
        shopApi = ShopApiServer.start(0, Paths.get("stubs/shop-api/shop-data.json"));
        System.setProperty("shop.api.url", "http://127.0.0.1:" + shopApi.port() + "/api/");
        app = RuntimeEnvironment.getApplication();
        userDb = new UserDb(app);
    }

    @After
    public void stopShopApi() {
        shopApi.stop();
        // The app's one queue belongs to this test's application; the next test gets its own.
        if (global.requestQueue != null) global.requestQueue.stop();
        global.requestQueue = null;
    }

    /** Stores the data file's first user as LoginActivity does after a good sign-in. */
    protected void signIn() {
        OmsQrsharedPrefernece prefs = new OmsQrsharedPrefernece(app);
        prefs.setLoggedIn(true);
        prefs.saveDbnameSalesId("GLOB01", "A101", "Ramesh Thapa", "A101", "U001");
    }

    /** Runs the main looper, where Volley delivers answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The text of the latest toast, plain or made by ToastCustomiseClass. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        TextView custom = view == null ? null : (TextView) view.findViewById(R.id.txt_toast_msg);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The title of the latest support AlertDialog. */
    protected static String latestDialogTitle() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Starts the activity that the given one asked to start, with its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }
}
