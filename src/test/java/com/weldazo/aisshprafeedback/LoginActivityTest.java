/*
 * Checks LoginActivity against the FeedbackServer: input checks that send nothing, a wrong
 * password, a good login that stores the user in MyPref and opens HomeActivity, request failures,
 * and skipping the screen when a login is already stored.
 */
package com.weldazo.aisshprafeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends BackendTest {

    /**
     * Fills both fields and presses login; callers wait for any server reply themselves.
     */
    private static void type(LoginActivity activity, String userid, String password) {
        ((EditText) activity.findViewById(R.id.txtuserid)).setText(userid);
        ((EditText) activity.findViewById(R.id.txtpassword)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void logsInAgainstTheBackendAndOpensTheCustomerForm() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Empty fields are caught before any request, so the toast is there as soon as the click
        // returns.
        type(activity, "", "ravi@123");
        assertEquals("Please enter userid", ShadowToast.getTextOfLatestToast());
        type(activity, "ravi", "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());

        type(activity, "ravi", "wrong");
        waitFor(() -> "Invalid userid or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores nothing.
        assertEquals(null, pref().getString("loginid", null));

        type(activity, "ravi", "ravi@123");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("Ravi Kumar", pref().getString("login", null));
        assertEquals("101", pref().getString("loginid", null));
        assertEquals("1", pref().getString("surveyid", null));
    }

    @Test
    public void aLoginThatFailsClosesTheDialogAndSaysSo() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txtuserid)).setText("ravi");
        ((EditText) activity.findViewById(R.id.txtpassword)).setText("ravi@123");

        // First a 404 with a null body, then, with the server stopped, a connection failure;
        // neither stores the login.
        pointAtMissingPath();
        failsWith(activity.findViewById(R.id.btn_login), "Unexpected reply from the server");
        backend.stop();
        failsWith(activity.findViewById(R.id.btn_login), "Could not reach the server, please try again");
        assertEquals(null, pref().getString("loginid", null));
    }

    @Test
    public void aStoredLoginSkipsTheLoginScreen() {
        loggedIn();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Read right after setup with no waiting, since a stored login redirects without a server
        // call.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
