package com.weldazo.aisshprafeedback;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import backend.FeedbackServer;

import com.weldazo.aisshprafeedback.Retrofit_Classes.APIClient;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Points the app at the backend stand-in (stubs/) for each test, and waits for its replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    FeedbackServer backend;

    @Before
    public void startBackend() {
        backend = FeedbackServer.start(0);
        APIClient.SERVER_URL = "http://127.0.0.1:" + backend.port() + "/feedbackapp/";
        APIClient.SERVER_URL_MMIAPPS = "http://127.0.0.1:" + backend.port() + "/panel/api/";
        APIClient.retrofit = null;
        APIClient.retrofit_mmiapps = null;
        // The version check fetches the store page, which can't be had here
        ShadowPausedAsyncTask.overrideExecutor(task -> {});
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /** Stores what a login by the stand-in's user "ravi" stores. */
    static void loggedIn() {
        pref().edit().putString("login", "Ravi Kumar").putString("loginid", "101").putString("surveyid", "1").commit();
    }

    /** Runs the main looper, where Retrofit and Volley deliver their replies, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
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
