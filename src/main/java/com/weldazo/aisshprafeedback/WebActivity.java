/*
 * Loads a portal page for the stored login id into a WebView and lets that page upload files
 * picked from storage or taken with the camera. onCreate reads "loginid" from "MyPref" and builds
 * mainUrl from it. checkConnection then either sets up and loads the WebView behind a progress
 * dialog or shows an offline toast. onShowFileChooser keeps the page's callback in
 * mFilePathCallback and launches a chooser. onActivityResult later hands the picked or captured
 * Uri to that callback and clears it. Pages can also call showToast and openAndroidDialog through
 * the object registered as "AndroidFunction".
 */
package com.weldazo.aisshprafeedback;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebActivity
  extends AppCompatActivity
{
  /**
   * Request code shared by the chooser launch and onActivityResult; both must use the same value.
   */
  private static final int FILE_CHOOSER_REQUEST = 1;
  String currentVersion;
  String edate_id;
  SharedPreferences.Editor editor;
  int status = 0;
  WebView htmlWebView;
  Handler handler = new Handler();
  boolean mPressedOnce;
  String loginid;
  /**
   * A "file:" URI of the temp image the camera is asked to fill. It is set in onShowFileChooser
   * and read when a result comes back without data.
   */
  private String mCameraPhotoPath;
  String mainUrl;
  /**
   * Pending WebView callback for the current file request. Because onShowFileChooser returns true,
   * it must eventually be called, with null if nothing was chosen, or the page's file input gets
   * no answer.
   */
  private ValueCallback<Uri[]> mFilePathCallback;
  /**
   * Single-Uri callback, read only on the pre-Lollipop branch of onActivityResult.
   */
  private ValueCallback<Uri> mUploadMessage;
  SharedPreferences pref;
  ProgressBar progressDialog;
  String student_id;
  private String url = "url";
  
  public WebActivity()
  {
    this.mPressedOnce = false;
  }
  
  private File createImageFile()
    throws IOException
  {
    // The name is "img_" plus a yyyyMMdd_HHmmss timestamp and "_"; createTempFile adds a unique
    // part and ".jpg" and places the file in the app's external Pictures directory.
    return File.createTempFile("img_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      Uri[] results = null;
      // A cancelled result or a different request code leaves results null, and that null is still
      // delivered below, which closes the page's request.
      if ((resultCode == RESULT_OK) && (requestCode == FILE_CHOOSER_REQUEST))
      {
        if (this.mFilePathCallback == null) {
          return;
        }
        if (data == null)
        {
          // No data means the camera wrote to the file prepared for the chooser
          if (this.mCameraPhotoPath != null) {
            // The page receives this "file:" URI, not the provider URI that was handed to the
            // camera.
            results = new Uri[] { Uri.parse(this.mCameraPhotoPath) };
          }
        }
        else
        {
          // Only the single data Uri is read from a picker result.
          String dataString = data.getDataString();
          if (dataString != null) {
            results = new Uri[] { Uri.parse(dataString) };
          }
        }
      }
      this.mFilePathCallback.onReceiveValue(results);
      // Cleared so that the next onShowFileChooser does not answer a request that was already
      // answered.
      this.mFilePathCallback = null;
    }
    else if (requestCode == FILE_CHOOSER_REQUEST)
    {
      if (this.mUploadMessage == null) {
        return;
      }
      Uri result;
      // A cancelled or empty result sends null.
      if ((data != null) && (resultCode == RESULT_OK)) {
        result = data.getData();
      } else {
        result = null;
      }
      this.mUploadMessage.onReceiveValue(result);
      this.mUploadMessage = null;
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web);
    this.pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
    this.editor = this.pref.edit();
    this.loginid = this.pref.getString("loginid", "");
    // The stored login id becomes the userid query value; with no stored id the value is empty.
    this.mainUrl = ("http://portal.example/accountmobile.php?userid=" + this.loginid);
    // checkConnection does all WebView setup, so if there is no network at this moment the WebView
    // is never set up or loaded.
    checkConnection();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
        // Both permissions are requested together when either is missing. The answer goes to
        // onRequestPermissionsResult, not onActivityResult, even though code 1 matches
        // FILE_CHOOSER_REQUEST.
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, 1);
      }
    }
  }
  
  protected boolean isOnline()
  {
    NetworkInfo netInfo = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    // getActiveNetworkInfo returns null when no network is active; a connection still being set up
    // counts as online.
    return (netInfo != null) && (netInfo.isConnectedOrConnecting());
  }
  
  public void checkConnection()
  {
    if (isOnline())
    {
      this.htmlWebView = ((WebView)findViewById(R.id.webView));
      // A WebView holds one client at a time, so this client is replaced by Callback further down.
      this.htmlWebView.setWebViewClient(new CustomWebViewClient());
      WebSettings settings = this.htmlWebView.getSettings();
      settings.setDisplayZoomControls(true);
      settings.setJavaScriptEnabled(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      settings.setDomStorageEnabled(true);
      settings.setAllowFileAccessFromFileURLs(false);
      settings.setAllowUniversalAccessFromFileURLs(false);
      settings.setAllowFileAccess(true);
      settings.setMediaPlaybackRequiresUserGesture(true);
      this.htmlWebView.loadUrl(this.mainUrl);
      final Dialog dialog = new Dialog(this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Not cancelable, so it stays up until the page reports progress 100.
      dialog.setCancelable(false);
      dialog.setContentView(R.layout.dialog);
      final ProgressBar progressBar = (ProgressBar)dialog.findViewById(R.id.progress_horizontal);
      final TextView progressText = (TextView)dialog.findViewById(R.id.value123);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        this.htmlWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      }
      else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      {
        this.htmlWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      }
      else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
      {
        this.htmlWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
      // Callback overrides only onReceivedError. With the framework's default handling, links keep
      // loading inside this WebView.
      this.htmlWebView.setWebViewClient(new Callback());
      this.htmlWebView.setWebChromeClient(new WebChromeClient()
      {
        public void onProgressChanged(WebView view, int progress)
        {
          // Values 0 to 99 move the bar and its label, and 100 closes the dialog; a load that
          // never reaches 100 leaves the dialog showing.
          if (progress < 100)
          {
            progressBar.setProgress(progress);
            progressText.setText(String.valueOf(progress));
          }
          if (progress == 100) {
            dialog.dismiss();
          }
        }
        
        // Offers a camera capture next to the file picker
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
        {
          // Answers any earlier request with null before replacing it, so the old callback is not
          // left waiting.
          if (WebActivity.this.mFilePathCallback != null) {
            WebActivity.this.mFilePathCallback.onReceiveValue(null);
          }
          WebActivity.this.mFilePathCallback = filePathCallback;
          Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          Intent cameraIntent = null;
          // A temp file is prepared only when some app can handle image capture.
          if (takePictureIntent.resolveActivity(WebActivity.this.getPackageManager()) != null)
          {
            File photoFile = null;
            try
            {
              photoFile = WebActivity.this.createImageFile();
            }
            catch (IOException e)
            {
              Log.e("CHECK", "Image file creation failed", e);
            }
            // If the file could not be created, the camera option is dropped and only the picker
            // is offered.
            if (photoFile != null)
            {
              WebActivity.this.mCameraPhotoPath = ("file:" + photoFile.getAbsolutePath());
              takePictureIntent.putExtra("PhotoPath", WebActivity.this.mCameraPhotoPath);
              // The camera writes through the app's own provider, which grants it this one file
              takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(WebActivity.this, WebActivity.this.getPackageName() + ".fileprovider", photoFile));
              cameraIntent = takePictureIntent;
            }
          }
          else
          {
            cameraIntent = takePictureIntent;
          }
          Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
          contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
          contentSelectionIntent.setType("*/*");
          Intent[] intentArray;
          if (cameraIntent != null) {
            intentArray = new Intent[] { cameraIntent };
          } else {
            intentArray = new Intent[0];
          }
          Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
          chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
          chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
          // The camera intent is listed as an extra choice beside the apps that handle
          // GET_CONTENT; an empty array adds nothing.
          chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
          WebActivity.this.startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST);
          // Returning true tells the WebView that this activity will call filePathCallback itself.
          return true;
        }
      });
      MyJavaScriptInterface javaScriptInterface = new MyJavaScriptInterface(this);
      // Scripts in pages loaded here can call the @JavascriptInterface methods, for example
      // AndroidFunction.showToast("text").
      this.htmlWebView.addJavascriptInterface(javaScriptInterface, "AndroidFunction");
      dialog.show();
      Window window = dialog.getWindow();
      // Setting the layout after show makes the dialog span the full window width.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    else
    {
      Toast.makeText(this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
    }
  }
  
  public class Callback
    extends android.webkit.WebViewClient
  {
    public Callback() {}
    
    /**
     * Shows a toast for each error the WebView reports through this overload and leaves the page
     * as it is.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      Toast.makeText(WebActivity.this.getApplicationContext(), "Failed loading app!", Toast.LENGTH_SHORT).show();
    }
  }
  
  public class MyJavaScriptInterface
  {
    /**
     * Used for toasts, while openAndroidDialog builds its dialog on WebActivity.this.
     */
    Context mContext;
    
    MyJavaScriptInterface(Context context)
    {
      this.mContext = context;
    }
    
    @JavascriptInterface
    public void openAndroidDialog()
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
      builder.setTitle("DANGER!");
      builder.setMessage("You can do what you want!");
      builder.setPositiveButton("ON", null);
      builder.show();
    }
    
    @JavascriptInterface
    public void showToast(String message)
    {
      Toast.makeText(this.mContext, message, Toast.LENGTH_SHORT).show();
    }
  }
  
  /**
   * Shares the framework class's simple name, so inside this file the unqualified WebViewClient
   * means this class, and CustomWebViewClient extends it.
   */
  public class WebViewClient
    extends android.webkit.WebViewClient
  {
    public WebViewClient() {}
    
    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);
    }
    
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      super.onPageStarted(view, url, favicon);
    }
    
    /**
     * Loads every URL in the same WebView and returns true, so no other app is asked to open it.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      view.loadUrl(url);
      return true;
    }
  }
  
  private class CustomWebViewClient
    extends WebViewClient
  {
    private CustomWebViewClient() {}
    
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      view.loadUrl(url);
      return true;
    }
  }
}
