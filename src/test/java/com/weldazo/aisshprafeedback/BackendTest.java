package com.weldazo.aisshprafeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import backend.FeedbackServer;

import com.weldazo.aisshprafeedback.Retrofit_Classes.APIClient;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Points the app at the backend stand-in (stubs/) for each test, and waits for its replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    FeedbackServer backend;

    @Before
    public void startBackend() {
        // Port 0 lets the server take any free port, so tests never clash on a fixed one.
        backend = FeedbackServer.start(0);
        APIClient.SERVER_URL = "http://127.0.0.1:" + backend.port() + "/feedbackapp/";
        APIClient.SERVER_URL_MMIAPPS = "http://127.0.0.1:" + backend.port() + "/panel/api/";
        // APIClient keeps its built Retrofit instances; clearing them makes the next client use
        // the URLs set above.
        APIClient.retrofit = null;
        APIClient.retrofit_mmiapps = null;
        // The version check fetches the store page, which can't be had here
        ShadowPausedAsyncTask.overrideExecutor(task -> {});
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Points both APIs at a path that the stand-in doesn't serve: a 404, whose body is null. */
    void pointAtMissingPath() {
        APIClient.SERVER_URL = "http://127.0.0.1:" + backend.port() + "/missing/";
        APIClient.SERVER_URL_MMIAPPS = APIClient.SERVER_URL;
        APIClient.retrofit = null;
        APIClient.retrofit_mmiapps = null;
    }

    /** Presses the button, then waits for its request to fail: the loading dialog closes and a toast says so. */
    static void failsWith(View button, String message) throws InterruptedException {
        // The count taken before the click separates a new toast from an older one with the same
        // text.
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    static SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /** Stores what a login by the stand-in's user "ravi" stores. */
    static void loggedIn() {
        // Sets no "acno" or "salesman"; tests that need them add them.
        pref().edit().putString("login", "Ravi Kumar").putString("loginid", "101").putString("surveyid", "1").commit();
    }

    /** Runs the main looper, where Retrofit and Volley deliver their replies, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten seconds, after which the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle() runs only what is already queued, so it is repeated while replies arrive from
            // other threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("no reply from the stand-in in time");
            }
            Thread.sleep(10);
        }
    }
}
