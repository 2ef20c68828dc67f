/*
 * Checks WebActivity, which shows the web portal for the stored login, without starting the
 * backend: the loaded URL and requested permissions, the progress dialog, the JavaScript bridge,
 * and the file chooser for gallery and camera. Each test calls WebChromeClient methods directly
 * through Robolectric's WebView shadow, since no page really loads, and feeds chooser results back
 * with receiveResult.
 */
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
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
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
        // Only the stored login is needed; the URL carries loginid 101.
        BackendTest.loggedIn();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://portal.example/accountmobile.php?userid=101", shadowOf(webView).getLastLoadedUrl());
        // Both camera and storage permissions are asked for when the activity starts.
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains("android.permission.CAMERA"));
        assertTrue(asked.contains("android.permission.WRITE_EXTERNAL_STORAGE"));

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // The dialog's value123 text shows the progress as a plain number, and the dialog closes
        // at 100.
        chrome.onProgressChanged(webView, 40);
        assertEquals("40", ((TextView) progress.findViewById(R.id.value123)).getText().toString());
        chrome.onProgressChanged(webView, 100);
        assertFalse(progress.isShowing());

        // Registered under the name AndroidFunction, the global name page scripts use to call it.
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidFunction");
        ((WebActivity.MyJavaScriptInterface) bridge).showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        ((WebActivity.MyJavaScriptInterface) bridge).openAndroidDialog();
        assertEquals("DANGER!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A one-slot array, so the lambda can keep the Uri array that the chooser callback
        // receives.
        Uri[][] picked = new Uri[1][];
        // true means the activity takes over the chooser and answers through the callback later.
        assertTrue(chrome.onShowFileChooser(webView, uris -> picked[0] = uris, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://media/external/images/7");
        // A result carrying data hands that one Uri to the callback.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, picked[0]);
    }

    @Test
    public void theCameraWritesItsPhotoThroughTheAppsFileProvider() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers a camera app so that the capture intent resolves and the chooser offers it
        // first in EXTRA_INITIAL_INTENTS.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);

        Uri[][] picked = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // The photo target is a content Uri under the app's FileProvider authority rather than a
        // file Uri.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.weldazo.aisshprafeedback.fileprovider", output.getAuthority());

        // The camera answers with no data: the photo is the file that the chooser prepared
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        // The returned path points at a file that exists and shares its name with the provider
        // Uri's last segment.
        File photo = new File(picked[0][0].getPath());
        assertTrue(photo.isFile());
        assertEquals(output.getLastPathSegment(), photo.getName());
    }

    @Test
    public void offlineItSaysSoAndLoadsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity toasts and loads no URL.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals("You are not connected to Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
