/*
 * Shows a login form and, when the server accepts the credentials, stores the reply's login values
 * in the "MyPref" shared preferences and moves to HomeActivity. onCreate first reads the stored
 * "loginid". If it holds a non-empty value other than the text "null", it starts HomeActivity and
 * finishes. The button listener checks that both fields are filled, then login_Api shows a
 * progress dialog and queues a Retrofit call. Its callbacks dismiss the dialog and either save
 * login, surveyid and loginid and leave, or show a toast. WebActivity later reads the same loginid
 * to build its page address.
 */
package com.weldazo.aisshprafeedback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weldazo.aisshprafeedback.Retrofit_Classes.APIClient;
import com.weldazo.aisshprafeedback.Retrofit_Classes.APiInterface;
import com.weldazo.aisshprafeedback.Retrofit_Classes.Getter_Login;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity
  extends AppCompatActivity
{
  /**
   * Created again on each login attempt from APIClient's Retrofit instance.
   */
  private APiInterface aPiInterface;
  Button btn_login;
  /**
   * Editor on "MyPref", opened in onCreate and used by the response callback to save the three
   * login values.
   */
  SharedPreferences.Editor editor;
  /**
   * A new dialog is made for each attempt, and every callback branch dismisses it.
   */
  ProgressDialog pdialog;
  EditText txtpassword;
  EditText txtuserid;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
    this.editor = pref.edit();
    // Null when the key was never written; the check below also rejects an empty value and the
    // literal text "null".
    String savedLoginId = pref.getString("loginid", null);
    // Skip the login screen when a login id is already stored
    if ((savedLoginId != null) && (!savedLoginId.isEmpty()) && (!savedLoginId.equals("null")))
    {
      startActivity(new Intent(this, HomeActivity.class));
      // finish() does not end onCreate, so the views and the listener below are still set up.
      finish();
    }
    this.txtuserid = ((EditText)findViewById(R.id.txtuserid));
    this.txtpassword = ((EditText)findViewById(R.id.txtpassword));
    this.btn_login = ((Button)findViewById(R.id.btn_login));
    this.btn_login.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // TextUtils.isEmpty only tests for null or zero length, so input made only of spaces
        // passes this check.
        if (TextUtils.isEmpty(LoginActivity.this.txtuserid.getText().toString()))
        {
          Toast.makeText(LoginActivity.this, "Please enter userid", Toast.LENGTH_SHORT).show();
          return;
        }
        if (TextUtils.isEmpty(LoginActivity.this.txtpassword.getText().toString()))
        {
          Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
          return;
        }
        // Reached only when both fields are non-empty.
        login_Api();
      }
      
      public void login_Api()
      {
        LoginActivity.this.pdialog = new ProgressDialog(LoginActivity.this);
        // Cancelable, so back can close the dialog while the request is still running; the
        // callback still runs when the reply arrives.
        LoginActivity.this.pdialog.setCancelable(true);
        LoginActivity.this.pdialog.setMessage("Loading...");
        LoginActivity.this.pdialog.setIndeterminate(false);
        LoginActivity.this.pdialog.show();
        String userId = LoginActivity.this.txtuserid.getText().toString();
        String password = LoginActivity.this.txtpassword.getText().toString();
        LoginActivity.this.aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        Call<Getter_Login> loginCall = LoginActivity.this.aPiInterface.GetLogin(userId, password);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse or onFailure back on the main thread, where the UI is touched.
        loginCall.enqueue(new Callback<Getter_Login>()
        {
          // Called when the request could not be completed or its reply could not be converted.
          public void onFailure(Call<Getter_Login> call, Throwable throwable)
          {
            LoginActivity.this.pdialog.dismiss();
            Toast.makeText(LoginActivity.this, "Could not reach the server, please try again", Toast.LENGTH_SHORT).show();
          }
          
          public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response)
          {
            try
            {
              // success arrives as a String, and "1" means accepted. A null body, a missing field
              // or a non-numeric value throws here and lands in the catch below.
              int success = Integer.parseInt(response.body().getSuccess());
              String message = response.body().getMessage();
              if (success == 1)
              {
                String loginid = response.body().getLoginid();
                String surveyid = response.body().getSurveyid();
                String login = response.body().getLogin();
                LoginActivity.this.editor.putString("login", login);
                LoginActivity.this.editor.putString("surveyid", surveyid);
                LoginActivity.this.editor.putString("loginid", loginid);
                // apply writes to disk in the background but updates the in-memory prefs at once,
                // so the next screen reading "MyPref" sees the new values.
                LoginActivity.this.editor.apply();
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                LoginActivity.this.startActivity(intent);
                LoginActivity.this.finish();
                LoginActivity.this.pdialog.dismiss();
              }
              else
              {
                LoginActivity.this.pdialog.dismiss();
                // Concatenating with "" turns a null message into the text "null" instead of
                // throwing.
                Toast.makeText(LoginActivity.this, "" + message, Toast.LENGTH_SHORT).show();
              }
            }
            catch (Exception e)
            {
              // Any exception from reading or saving the reply ends here, so the dialog is
              // dismissed on every outcome.
              LoginActivity.this.pdialog.dismiss();
              Toast.makeText(LoginActivity.this, "Unexpected reply from the server", Toast.LENGTH_SHORT).show();
            }
          }
        });
      }
    });
  }
}
