package com.weldazo.aisshprafeedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsThePortalForTheStoredLogin() throws Exception {
        BackendTest.loggedIn();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://portal.example/accountmobile.php?userid=101", shadowOf(webView).getLastLoadedUrl());
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains("android.permission.CAMERA"));
        assertTrue(asked.contains("android.permission.WRITE_EXTERNAL_STORAGE"));

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onProgressChanged(webView, 40);
        assertEquals("40", ((TextView) progress.findViewById(R.id.value123)).getText().toString());
        chrome.onProgressChanged(webView, 100);
        assertFalse(progress.isShowing());

        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidFunction");
        ((WebActivity.MyJavaScriptInterface) bridge).showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        ((WebActivity.MyJavaScriptInterface) bridge).openAndroidDialog();
        assertEquals("DANGER!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        Uri[][] picked = new Uri[1][];
        assertTrue(chrome.onShowFileChooser(webView, uris -> picked[0] = uris, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://media/external/images/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, picked[0]);
    }

    @Test
    public void offlineItSaysSoAndLoadsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals("You are not connected to Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
