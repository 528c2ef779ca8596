/*
 * Drives LoginActivity through JobTestBase's helpers. Each test types a user name and password,
 * taps login, then checks one of four outcomes: what the preferences now hold, which activity
 * starts next, which field error is shown, or which toast appears. The user ramesh with password
 * ramesh123 is the account the shopApi server accepts.
 */
package com.valdatia.omsbarcodescanner;

import android.content.Intent;
import android.widget.EditText;

import com.valdatia.omsbarcodescanner.activity.LoginActivity;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: sign in. */
public class SignInTest extends JobTestBase {

    /**
     * Each call starts a new LoginActivity, so a second call in the same test gets a fresh screen
     * with no error marks left over from the first.
     */
    private LoginActivity typeAndLogin(String user, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edt_username)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void goodUserIsStoredAndTheDashboardOpens() throws Exception {
        final LoginActivity login = typeAndLogin("ramesh", "ramesh123");
        // The preference checks below run only after the activity is finishing, which this test
        // treats as the sign that the server's answer has been handled.
        waitFor(() -> login.isFinishing());
        HashMap<String, String> user = new OmsQrsharedPrefernece(app).getUserDetails();
        assertEquals("GLOB01", user.get("dbname"));
        assertEquals("A101", user.get("salesmanid"));
        assertEquals("Ramesh Thapa", user.get("userName"));
        assertEquals("A101", user.get("agentCode"));
        assertEquals("U001", user.get("userCode"));
        assertTrue(new OmsQrsharedPrefernece(app).isLoggedIn());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("crmactivity", next.getStringExtra("activityStart"));
    }

    @Test
    public void emptyFieldsAreMarkedInOrder() {
        // With both fields empty, only the user name error is checked. The next call fills in the
        // name, so the password error is the one that shows.
        LoginActivity login = typeAndLogin("", "");
        assertEquals("Enter the user name", ((EditText) login.findViewById(R.id.edt_username)).getError().toString());
        login = typeAndLogin("ramesh", "");
        assertEquals("Enter the password", ((EditText) login.findViewById(R.id.edt_password)).getError().toString());
        // When a field is empty, nothing is navigated to.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final LoginActivity login = typeAndLogin("ramesh", "wrong");
        // A refused password gives this toast and leaves the logged-in flag unset.
        waitFor(() -> "Please enter valid user".equals(latestToast()));
        assertTrue(!new OmsQrsharedPrefernece(app).isLoggedIn());
    }

    @Test
    public void serverDownShowsTheError() throws Exception {
        // Once the server is stopped the request fails, and the test waits only for a toast that
        // contains "Error".
        shopApi.stop();
        typeAndLogin("ramesh", "ramesh123");
        waitFor(() -> latestToast() != null && latestToast().contains("Error"));
    }

    @Test
    public void signedInUserGoesStraightToTheDashboard() {
        // With the logged-in flag already stored, LoginActivity finishes as soon as it starts and
        // hands over to MainActivity without showing the form.
        signIn();
        LoginActivity login = start(LoginActivity.class, new Intent());
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
