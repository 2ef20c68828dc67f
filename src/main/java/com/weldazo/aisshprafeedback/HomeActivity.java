/*
 * Drives one customer-entry screen. A salesman types a customer's mobile number, the screen looks
 * the customer up on the server, then fills and locks the fields the server already knows. From
 * there it either inserts a new record and moves on to QuestionActivity, or sends an update and
 * reloads itself. A 10-character number in either mobile field starts Get_Detail_Api through the
 * text watchers, and the search flag decides whether the second field may start its own lookup.
 * The three Retrofit calls share the pdialog, aPiInterface and editor fields. The occupation list
 * is fetched once with Volley into an adapter that the picker dialog reads, and a background task
 * compares the installed version name with one read from the app's store page.
 */
package com.weldazo.aisshprafeedback;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.weldazo.aisshprafeedback.Retrofit_Classes.APIClient;
import com.weldazo.aisshprafeedback.Retrofit_Classes.APiInterface;
import com.weldazo.aisshprafeedback.Retrofit_Classes.Getter_Login;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Values sent to the server are read from the EditTexts at the moment a call is made, so whatever
 * a lookup or the user last left in a field is what gets sent.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Get_Detail_Api fills most of these inputs and disables those the server already had; both
     * submit paths read them back as plain strings.
     */
    EditText txt_salesname, txt_mobile, txt_mobile2, txt_memid, txt_cname, txt_dob, txt_emailid, txt_sname, txt_smobile, txt_semailid, txt_sdob, txt_asary,txt_address,txt_pincode;
    Button btn_submit, btn_update;
    /**
     * m_mobile and s_memberid keep the last 10-character values that started a lookup from the
     * first and second mobile fields; married_status is rebuilt as "1" or "0" before each send.
     */
    String currentVersion, loginid, m_mobile,s_memberid,married_status;
    private AnimationDrawable animationDrawable;
    private ConstraintLayout constraintLayout;
    /**
     * Reassigned by each server call: the update and insert calls build it from
     * getApiClientMMIApps, while onCreate and the lookup use getApiClient.
     */
    private APiInterface aPiInterface;
    /**
     * Editor for the "MyPref" preferences; the server callbacks store acno and salesman through
     * it, and logout clears the whole file.
     */
    SharedPreferences.Editor editor;
    /**
     * One calendar shared by all three date pickers, so each picker opens on the date last chosen
     * in any of them; every onDateSet writes into it before its label method formats it.
     */
    final Calendar myCalendar = Calendar.getInstance();
    LinearLayout linear_details;
    RadioGroup rg;
    TextView spinner_item;

    /**
     * Each server call replaces this with a new dialog, and the callback dismisses whichever
     * dialog the field refers to when the reply arrives.
     */
    ProgressDialog pdialog;
    AlertDialog.Builder builder;
    boolean mPressedOnce = false;
    /**
     * 1 once a lookup has found a record, 0 at start and after a lookup finds none;
     * SecondMobileWatcher starts a lookup only while it is 0.
     */
    int search;
    String str_datepopup;
    /**
     * Filled asynchronously by get_Occupation_List and read by show_dialog; until the reply
     * arrives the dialog lists no items.
     */
    ArrayAdapter<String> arrayAdapter_occ = null;

    RadioButton rd_mem_no, rd_mem_yes,m_yes,m_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        constraintLayout = findViewById(R.id.constraintLayout);
        // The layout's background must be an AnimationDrawable, or this cast throws at startup;
        // the fade durations blend frames over 2.5 seconds in and 5 seconds out.
        animationDrawable = (AnimationDrawable) constraintLayout.getBackground();

        animationDrawable.setEnterFadeDuration(2500);
        animationDrawable.setExitFadeDuration(5000);
        animationDrawable.start();
        // Only shows a toast when offline; setup continues either way, which is why each server
        // action checks isOnline again at tap time.
        checkConnection();

        try {
            //************* for getting version name  ***************
            PackageInfo pInfo = HomeActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, currentVersion stays null, and GetVersionCode's float
            // comparison then throws inside its own catch, so no update dialog appears.
            currentVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs the store check off the main thread; its result is handled later in onPostExecute.
        new GetVersionCode().execute();

        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();

        // loginid is sent with every update and insert; an empty string is used when nothing was
        // stored.
        loginid = pref.getString("loginid", "");
        String Login = pref.getString("login", "");

        rg = (RadioGroup) findViewById(R.id.rg);

        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        TextView Username = (TextView) findViewById(R.id.username);
        // The user name doubles as the logout control through the click listener below.
        Username.setText(Login);



        Username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setMessage("Do you want to logout ?").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Returns to LoginActivity and clears every key in "MyPref",
                                // including loginid, acno and salesman, so the next session starts
                                // with no stored values.
                                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                editor.clear();
                                editor.apply();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });




        // Must be created before get_Occupation_List, which clears it and fills it asynchronously.
        arrayAdapter_occ = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);

        spinner_item = findViewById(R.id.spinner_item);
        spinner_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_dialog();
            }
        });

        // Starts the Volley request now; the occupation dialog shows whatever names have arrived
        // by the time it is opened.
        get_Occupation_List();

        txt_salesname = (EditText) findViewById(R.id.txt_salesname);
        txt_mobile = (EditText) findViewById(R.id.txt_mobile);
        txt_mobile2 = (EditText) findViewById(R.id.txt_mobile2);
        txt_memid = (EditText) findViewById(R.id.txt_memid);
        txt_cname = (EditText) findViewById(R.id.txt_cname);
        txt_dob = (EditText) findViewById(R.id.txt_dob);
        txt_emailid = (EditText) findViewById(R.id.txt_emailid);
        txt_sname = (EditText) findViewById(R.id.txt_sname);
        txt_smobile = (EditText) findViewById(R.id.txt_smobile);
        txt_semailid = (EditText) findViewById(R.id.txt_semailid);
        txt_sdob = (EditText) findViewById(R.id.txt_sdob);
        txt_asary = (EditText) findViewById(R.id.txt_asary);
        txt_address = (EditText) findViewById(R.id.txt_address);
        txt_pincode = (EditText) findViewById(R.id.txt_pincode);
        linear_details = (LinearLayout) findViewById(R.id.linear_details);
        // Spouse details stay hidden until the married choice says yes, either through a tap on
        // m_yes or through a lookup that returns married status "1".
        linear_details.setVisibility(View.GONE);

        // These three fields are filled from the date pickers wired up at the end of onCreate.
        txt_dob.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        txt_sdob.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        txt_asary.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        rd_mem_no = (RadioButton) findViewById(R.id.rd_mem_no);
        rd_mem_yes = (RadioButton) findViewById(R.id.rd_mem_yes);

        // No lookup has found a record yet, so the second mobile field may start one.
        search =0;

        // Choosing no membership clears the member id.
        rd_mem_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                if (checked) {
                    txt_memid.setText("");
                } else {
                    txt_memid.setText(txt_mobile.getText().toString());
                }
            }
        });

        // Choosing yes copies the mobile number as it is typed right now; the member id does not
        // follow later edits to the mobile field.
        rd_mem_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                if (checked) {
                    txt_memid.setText(txt_mobile.getText().toString());
                } else {
                    txt_memid.setText("");
                }
            }
        });


        m_no = (RadioButton) findViewById(R.id.m_no);
        // The married choice only toggles the spouse block's visibility; text left in hidden
        // spouse fields is still sent by both submit paths.
        m_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                if (checked) {
                    linear_details.setVisibility(View.GONE);
                } else {
                    linear_details.setVisibility(View.VISIBLE);
                }
            }
        });

        m_yes = (RadioButton) findViewById(R.id.m_yes);
        m_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                if (checked) {
                    linear_details.setVisibility(View.VISIBLE);
                } else {
                    linear_details.setVisibility(View.GONE);
                }
            }
        });


        // The update path requires only a customer name and a 10-character mobile number; the
        // checks run in order and only the first failure is reported.
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                if (txt_cname.getText().toString().length() == 0) {
                    Toast.makeText(HomeActivity.this, "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
                    txt_cname.setError("Please Enter Customer Name");
                }
                else if (txt_mobile.getText().toString().length() != 10) {
                    Toast.makeText(HomeActivity.this, "Please Enter 10 Digit Mobile No. ", Toast.LENGTH_SHORT).show();
                    txt_mobile.setError("Please Enter 10 Digit Mobile No.");
                }

                else {
                    boolean isConnected = isOnline();
                    if (isConnected) {

                        KYCUPDATE_API();

                    } else {
                        Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        // Submitting checks, in order, the salesman name, the customer name, a 10-character
        // mobile, an occupation other than the "Select Occupation" prompt, and a non-empty
        // pincode; only the length of the mobile text is tested, not its digits.
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                String str_occ = spinner_item.getText().toString();

                if (txt_salesname.getText().toString().length() == 0) {
                    Toast.makeText(HomeActivity.this, "Please Enter Salesman Man", Toast.LENGTH_SHORT).show();
                    txt_salesname.setError("Please Enter Salesman Man");
                }

                else if (txt_cname.getText().toString().length() == 0) {
                    Toast.makeText(HomeActivity.this, "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
                    txt_cname.setError("Please Enter Customer Name");
                }
                else if (txt_mobile.getText().toString().length() != 10) {
                    Toast.makeText(HomeActivity.this, "Please Enter 10 Digit Mobile No. ", Toast.LENGTH_SHORT).show();
                    txt_mobile.setError("Please Enter 10 Digit Mobile No.");
                }
                else if (str_occ.equals("Select Occupation")) {
                    Toast.makeText(HomeActivity.this, "Please Select Occupation.", Toast.LENGTH_SHORT).show();
                }

                else if (txt_pincode.getText().toString().length() ==0) {
                    Toast.makeText(HomeActivity.this, "Please Enter pincode ", Toast.LENGTH_SHORT).show();
                    txt_pincode.setError("Please Enter pincode");
                }

                else {
                    boolean isConnected = isOnline();
                    if (isConnected) {

                        // The member id is overwritten with the mobile number just before the
                        // insert, so the insert sends the two equal whatever the membership radio
                        // shows; no watcher is attached to txt_memid, so this starts no lookup.
                        String mymemberId = txt_mobile.getText().toString();
                        txt_memid.setText(mymemberId);

                        SubmitAPI();

                    } else {
                        Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        // Each edit that leaves exactly 10 characters in the main mobile field starts a lookup.
        txt_mobile.addTextChangedListener(new MobileWatcher());

        // The second mobile field starts a lookup only while search is 0.
        txt_mobile2.addTextChangedListener(new SecondMobileWatcher());

        str_datepopup = "NO";

        // Each of the three listeners writes the picked date into the shared myCalendar before
        // formatting it into its own field.
        final DatePickerDialog.OnDateSetListener date_sdob = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel_Sdob();
            }

        };

        txt_sdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar's current date: today at first, afterwards the
                // last date chosen in any of the three pickers.
                new DatePickerDialog(HomeActivity.this,date_sdob,myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        final DatePickerDialog.OnDateSetListener date_asary = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel_Asary();
            }

        };

        txt_asary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(HomeActivity.this,date_asary,myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        txt_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(HomeActivity.this,date,myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Looks only at the active network: a null NetworkInfo means no network and gives false, while
     * a network that is still connecting already counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void checkConnection() {
        boolean isConnected = isOnline();

        if (!isConnected) {
            Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Formats as two-digit day, two-digit month and four-digit year; monthOfYear from the picker
     * is zero-based, so day 5 with month index 2 gives "05-03-" followed by the year. Locale.US
     * keeps ASCII digits whatever the device locale.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txt_dob.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same format as updateLabel, written into the txt_asary field.
     */
    private void updateLabel_Asary() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txt_asary.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same format as updateLabel, written into the spouse date field.
     */
    private void updateLabel_Sdob() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txt_sdob.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Sends the form as an update without occupation or pincode. Success code 2, not the 1 used by
     * insert, means the update worked; the form is then cleared and the screen reloads on OK. Any
     * other code shows the server's message.
     */
    public void KYCUPDATE_API() {

        // Cancelable, so the user can close it with back; the request keeps running and its
        // callback still handles the reply.
        pdialog = new ProgressDialog(HomeActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        String s_mymobile = txt_mobile.getText().toString();
        String s_mymobile2 = txt_mobile2.getText().toString();
        String s_memid = txt_memid.getText().toString();
        String s_custName = txt_cname.getText().toString();
        String s_dob = txt_dob.getText().toString();
        String s_emailid = txt_emailid.getText().toString();
        String s_myspouseName = txt_sname.getText().toString();
        String s_spouseMobile = txt_smobile.getText().toString();
        String s_spouseEmailid = txt_semailid.getText().toString();
        String s_spouseDob = txt_sdob.getText().toString();
        String s_anniversary_dt = txt_asary.getText().toString();
        String s_address = txt_address.getText().toString();
        String s_myloginid = loginid;
        // Gender is always sent as an empty string.
        String s_gender = "";
        // Starts at "0", so a form with neither married button checked sends "0"; checking m_no
        // gives the same value.
        married_status = "0";
        if (m_yes.isChecked()){
            married_status = "1";
        }
        if(m_no.isChecked()){
            married_status = "0";
        }

        aPiInterface = APIClient.getApiClientMMIApps().create(APiInterface.class);

        // Arguments are passed positionally in KYC_UPDATE's parameter order, each taken as raw
        // text from its field.
        Call<Getter_Login> myUpdate = aPiInterface.KYC_UPDATE(s_mymobile,s_mymobile2,s_memid,s_custName,s_dob,s_emailid,s_myspouseName,s_spouseMobile,s_spouseEmailid,s_spouseDob,s_anniversary_dt,s_address,s_myloginid,s_gender,married_status);
        myUpdate.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                try {
                    // A null body, which Retrofit gives for a non-2xx status, or a non-numeric
                    // success value makes this line throw, and the catch reports an unexpected
                    // reply.
                    int success = Integer.parseInt(response.body().getSuccess());
                    String Message = response.body().getMessage();

                    if (success == 2) {

                        pdialog.dismiss();

                        String acno = response.body().getAcno();
                        // A non-numeric acno throws here. The catch reports an unexpected reply, so
                        // the fields are not cleared and no dialog appears.
                        if (Integer.parseInt(acno) != 0) {
                            // Only acno is stored here; the salesman key keeps whatever value it
                            // had.
                            editor.putString("acno", acno);
                            editor.apply();
                        }

                        // Clears the customer fields but leaves the pincode, the occupation label
                        // and the salesman name as they were.
                        txt_mobile.setText("");
                        txt_mobile2.setText("");
                        txt_memid.setText("");
                        txt_cname.setText("");
                        txt_emailid.setText("");
                        txt_sname.setText("");
                        txt_smobile.setText("");
                        txt_semailid.setText("");
                        txt_address.setText("");
                        txt_dob.setText("");
                        txt_sdob.setText("");
                        txt_asary.setText("");

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);
                        alertDialogBuilder.setTitle(Message);
                        alertDialogBuilder.setMessage("");
                        alertDialogBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                        // Restarts the activity with its original intent; the zero
                                        // transitions suppress the exit and enter animations, so
                                        // the reload appears in place with search reset to 0.
                                        finish();
                                        overridePendingTransition(0, 0);
                                        startActivity(getIntent());
                                        overridePendingTransition(0, 0);

                                        dialog.cancel();


                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    } else {
                        // The server message appears twice on failure: once as a toast and once as
                        // the dialog title.
                        Toast.makeText(HomeActivity.this, ""+Message, Toast.LENGTH_SHORT).show();
                        pdialog.dismiss();

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);
                        alertDialogBuilder.setTitle(Message);
                        alertDialogBuilder.setMessage("");
                        alertDialogBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    }
                } catch (Exception e) {
                    // Also catches exceptions thrown while updating the views in either branch,
                    // not only those from parsing.
                    pdialog.dismiss();
                    Toast.makeText(HomeActivity.this, "Unexpected reply from the server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {
                // Network errors and response conversion failures end here; the form is left
                // untouched so the user can retry.
                pdialog.dismiss();
                Toast.makeText(HomeActivity.this, "Could not reach the server, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inserts a new record with everything the update sends, plus occupation and pincode. Success
     * code 1 stores acno and salesman, then finishes this screen and opens QuestionActivity.
     */
    public void SubmitAPI() {

        pdialog = new ProgressDialog(HomeActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        String s_mymobile = txt_mobile.getText().toString();
        String s_mymobile2 = txt_mobile2.getText().toString();
        String s_memid = txt_memid.getText().toString();
        String s_custName = txt_cname.getText().toString();
        String s_dob = txt_dob.getText().toString();
        String s_emailid = txt_emailid.getText().toString();
        String s_myspouseName = txt_sname.getText().toString();
        String s_spouseMobile = txt_smobile.getText().toString();
        String s_spouseEmailid = txt_semailid.getText().toString();
        String s_spouseDob = txt_sdob.getText().toString();
        String s_anniversary_dt = txt_asary.getText().toString();
        String s_address = txt_address.getText().toString();
        String s_pincode = txt_pincode.getText().toString();
        String s_myloginid = loginid;
        String s_gender = "";
        String str_occ = spinner_item.getText().toString();
        // The prompt text is mapped to an empty occupation, so the server never receives the
        // prompt itself.
        if(str_occ.equals("Select Occupation")){
            str_occ = "";
        }

        married_status = "0";
        if (m_yes.isChecked()){
            married_status = "1";
        }
        if(m_no.isChecked()){
            married_status = "0";
        }

        aPiInterface = APIClient.getApiClientMMIApps().create(APiInterface.class);

        Call<Getter_Login> myInsert = aPiInterface.InsertRecord(s_mymobile,s_mymobile2,s_memid,s_custName,s_dob,s_emailid,s_myspouseName,s_spouseMobile,s_spouseEmailid,s_spouseDob,s_anniversary_dt,s_address,s_myloginid,s_gender,married_status,str_occ,s_pincode);
        myInsert.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                try {
                    // Same parsing rule as the update: a null body or a non-numeric success value
                    // ends in the catch.
                    int success = Integer.parseInt(response.body().getSuccess());
                    String Message = response.body().getMessage();

                    if (success == 1) {

                        pdialog.dismiss();

                        String acno = response.body().getAcno();
                        // A non-numeric acno makes parseInt throw. The catch reports an unexpected
                        // reply, so the screen stays without navigating. An acno of 0 is not
                        // stored.
                        if (Integer.parseInt(acno) != 0) {
                            // The salesman name is stored only together with a non-zero acno; with
                            // an acno of "0" neither key changes.
                            editor.putString("acno", acno);
                            editor.putString("salesman", txt_salesname.getText().toString());
                            editor.apply();
                        }

                        Intent intent = new Intent(HomeActivity.this, QuestionActivity.class);
                        startActivity(intent);
                        // finish() removes this screen from the back stack, so going back from
                        // QuestionActivity does not return to the filled form.
                        finish();
                    } else {
                        pdialog.dismiss();

                        Toast.makeText(HomeActivity.this, ""+Message, Toast.LENGTH_SHORT).show();
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);
                        alertDialogBuilder.setTitle(Message);
                        alertDialogBuilder.setMessage("");
                        alertDialogBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    }
                } catch (Exception e) {
                    pdialog.dismiss();
                    Toast.makeText(HomeActivity.this, "Unexpected reply from the server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {
                pdialog.dismiss();
                Toast.makeText(HomeActivity.this, "Could not reach the server, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up a customer by mobile number. It fills and locks the fields the server knows, or
     * clears and unlocks the form when nothing is found. A missing or non-numeric success value
     * throws, and the catch closes the progress dialog and reports an unexpected reply.
     */
    public void Get_Detail_Api(String Mobile) {
        // Each lookup shows its own dialog; a mobile field that reaches 10 characters again starts
        // another lookup and another dialog.
        pdialog = new ProgressDialog(HomeActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        // Lookups go through getApiClient, not the client used by update and insert.
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);

        Call<Getter_Login> myRecord = aPiInterface.GetRecord(Mobile);
        myRecord.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                try {
                    int success = Integer.parseInt(response.body().getSuccess());

                    if (success == 1) {
                        // Set before any field is filled. Filling txt_mobile2 below with a
                        // 10-character number fires SecondMobileWatcher, and with search already 1
                        // it does not start a second lookup.
                        search = 1;
                        String acno = response.body().getAcno();

                        pdialog.dismiss();

                        // Only the exact string "1" counts as married; any other value selects
                        // m_no and hides the spouse block. A null married status throws into the
                        // catch before any field is filled.
                        if (response.body().getMarried_status().equals("1")){
                            linear_details.setVisibility(View.VISIBLE);
                            m_yes.setChecked(true);
                            m_no.setChecked(false);
                        }
                        else {
                            linear_details.setVisibility(View.GONE);
                            m_yes.setChecked(false);
                            m_no.setChecked(true);
                        }

                        // Server values are written into every field before any locking, so a
                        // reply whose later checks throw has already replaced the form's text.
                        txt_mobile2.setText(response.body().getMobile2());
                        txt_memid.setText(response.body().getMemid());
                        txt_cname.setText(response.body().getContact());
                        txt_dob.setText(response.body().getDob());
                        txt_emailid.setText(response.body().getEmailid());
                        txt_sname.setText(response.body().getSpause());
                        txt_smobile.setText(response.body().getSmobile());
                        txt_semailid.setText(response.body().getSemail());
                        txt_sdob.setText(response.body().getSdob());
                        txt_asary.setText(response.body().getAsary());
                        txt_address.setText(response.body().getAdd1());
                        spinner_item.setText(response.body().getOccupation());

                        // Each field the server already filled is disabled, so only empty fields
                        // can be completed. A missing value in the response makes isEmpty throw,
                        // the catch reports an unexpected reply, and the fields after that point
                        // keep their previous state.
                        if (response.body().getMobile2().isEmpty()) {

                            txt_mobile2.setEnabled(true);
                            txt_mobile2.setHintTextColor(Color.BLACK);

                        }
                        else{

                            txt_mobile2.setEnabled(false);
                            txt_mobile2.setHintTextColor(Color.LTGRAY);

                        }

                        if (response.body().getContact().isEmpty()) {

                            txt_cname.setEnabled(true);
                            txt_cname.setHintTextColor(Color.BLACK);

                        }

                        else{

                            txt_cname.setEnabled(false);
                            txt_cname.setHintTextColor(Color.LTGRAY);

                        }

                        if (response.body().getDob().isEmpty()) {

                            txt_dob.setEnabled(true);
                            txt_dob.setHintTextColor(Color.BLACK);

                        }

                        else{

                            txt_dob.setEnabled(false);
                            txt_dob.setHintTextColor(Color.LTGRAY);

                        }

                        if (response.body().getEmailid().isEmpty()) {

                            txt_emailid.setEnabled(true);
                            txt_emailid.setHintTextColor(Color.BLACK);

                        }

                        else{

                            txt_emailid.setEnabled(false);
                            txt_emailid.setHintTextColor(Color.LTGRAY);

                        }

                        if (response.body().getSpause().isEmpty()) {

                            txt_sname.setEnabled(true);
                            txt_sname.setHintTextColor(Color.BLACK);

                        }

                        else{

                            txt_sname.setEnabled(false);
                            txt_sname.setHintTextColor(Color.LTGRAY);

                        }

                        if (response.body().getSmobile().isEmpty()) {

                            txt_smobile.setEnabled(true);
                            txt_smobile.setHintTextColor(Color.BLACK);

                        }

                        else{

                            txt_smobile.setEnabled(false);
                            txt_smobile.setHintTextColor(Color.LTGRAY);

                        }

                        if (response.body().getSemail().isEmpty()) {

                            txt_semailid.setEnabled(true);
                            txt_semailid.setHintTextColor(Color.BLACK);

                        }

                        else{

                            txt_semailid.setEnabled(false);
                            txt_semailid.setHintTextColor(Color.LTGRAY);

                        }

                        if (response.body().getSdob().isEmpty()) {

                            txt_sdob.setEnabled(true);
                            txt_sdob.setHintTextColor(Color.BLACK);

                        }

                        else{

                            txt_sdob.setEnabled(false);
                            txt_sdob.setHintTextColor(Color.LTGRAY);

                        }

                        if (response.body().getAsary().isEmpty()) {

                            txt_asary.setEnabled(true);
                            txt_asary.setHintTextColor(Color.BLACK);

                        }

                        else{

                            txt_asary.setEnabled(false);
                            txt_asary.setHintTextColor(Color.LTGRAY);

                        }

                        if (response.body().getAdd1().isEmpty()) {

                            txt_address.setEnabled(true);
                            txt_address.setHintTextColor(Color.BLACK);

                        }

                        else{

                            txt_address.setEnabled(false);
                            txt_address.setHintTextColor(Color.LTGRAY);

                        }

                        // The occupation label is locked like the text fields; a disabled view
                        // does not fire its click listener, so show_dialog cannot be opened to
                        // change it.
                        if (response.body().getOccupation().isEmpty()) {

                            spinner_item.setEnabled(true);
                            spinner_item.setHintTextColor(Color.BLACK);

                        }

                        else{

                            spinner_item.setEnabled(false);
                            spinner_item.setHintTextColor(Color.LTGRAY);

                        }

                        // The acno from a found record replaces the stored one without the
                        // non-zero check the submit paths apply.
                        editor.putString("acno", acno);
                        editor.apply();

                        // A non-empty member id marks the customer as already a member: a dialog
                        // says so and the membership radios are locked. Otherwise the radios are
                        // unlocked for a choice.
                        if (response.body().getMemid().isEmpty()) {

                            rd_mem_no.setEnabled(true);
                            rd_mem_yes.setEnabled(true);

                            rd_mem_no.setHintTextColor(Color.BLACK);
                            rd_mem_yes.setHintTextColor(Color.BLACK);

                        } else {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);
                            alertDialogBuilder.setTitle("Already a member");
                            alertDialogBuilder.setMessage("");
                            alertDialogBuilder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {


                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();

                            rd_mem_no.setEnabled(false);
                            rd_mem_yes.setEnabled(false);

                            rd_mem_no.setHintTextColor(Color.LTGRAY);
                            rd_mem_yes.setHintTextColor(Color.LTGRAY);

                        }

                    } else {

                        // When no record is found, every field but a second mobile that was just
                        // looked up is cleared and re-enabled so the form starts fresh for a new
                        // customer.
                        pdialog.dismiss();

                        rd_mem_no.setEnabled(true);
                        rd_mem_yes.setEnabled(true);

                        rd_mem_no.setHintTextColor(Color.BLACK);
                        rd_mem_yes.setHintTextColor(Color.BLACK);

                        if (!Mobile.equals(txt_mobile2.getText().toString())) {
                            txt_mobile2.setText("");
                        }
                        txt_memid.setText("");
                        txt_cname.setText("");
                        txt_dob.setText("");
                        txt_emailid.setText("");
                        txt_sname.setText("");
                        txt_smobile.setText("");
                        txt_semailid.setText("");

                        txt_sdob.setText("");
                        txt_asary.setText("");
                        txt_address.setText("");
                        // Restores the prompt text that the submit check and SubmitAPI treat as no
                        // occupation chosen.
                        spinner_item.setText("Select Occupation");

                        // Lets the second mobile field start a lookup again.
                        search = 0;

                        txt_cname.setEnabled(true);
                        txt_dob.setEnabled(true);
                        txt_emailid.setEnabled(true);
                        txt_sname.setEnabled(true);
                        txt_smobile.setEnabled(true);
                        txt_semailid.setEnabled(true);
                        txt_sdob.setEnabled(true);
                        txt_asary.setEnabled(true);
                        txt_address.setEnabled(true);

                        txt_cname.setHintTextColor(Color.BLACK);
                        txt_dob.setHintTextColor(Color.BLACK);
                        txt_emailid.setHintTextColor(Color.BLACK);
                        txt_sname.setHintTextColor(Color.BLACK);
                        txt_smobile.setHintTextColor(Color.BLACK);
                        txt_semailid.setHintTextColor(Color.BLACK);
                        txt_sdob.setHintTextColor(Color.BLACK);
                        txt_asary.setHintTextColor(Color.BLACK);
                        txt_address.setHintTextColor(Color.BLACK);

                        spinner_item.setEnabled(true);
                        spinner_item.setHintTextColor(Color.BLACK);

                        txt_mobile2.setEnabled(true);
                        txt_mobile2.setHintTextColor(Color.BLACK);

                    }
                } catch (Exception e) {
                    pdialog.dismiss();
                    Toast.makeText(HomeActivity.this, "Unexpected reply from the server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {
                pdialog.dismiss();
                Toast.makeText(HomeActivity.this, "Could not reach the server, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lists whatever names the adapter holds when opened. Tapping one copies it into spinner_item
     * and closes the list; cancel keeps the previous choice.
     */
    private void show_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.appicon);
        builder.setTitle("Select Occupation :-");
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter_occ, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                String strName = arrayAdapter_occ.getItem(i);
                spinner_item.setText(strName);
            }
        });
        builder.show();
    }

    /**
     * Fetches occupation names by POST from SERVER_URL plus "get_occ.php", with one form field
     * "occ". The reply must be a JSON object with an "occlist" array of objects that each hold an
     * "occ" string; for example, {"occlist":[{"occ":"A"},{"occ":"B"}]} adds "A" then "B" to the
     * adapter.
     */
    public void get_Occupation_List() {

        // Cleared synchronously, so a repeated call drops the old names before the new reply
        // arrives.
        arrayAdapter_occ.clear();

        final String occ = "";
        String url = APIClient.SERVER_URL + "get_occ.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws when "occlist" is missing, and getString throws for an
                    // item without "occ"; both end in the catch below.
                    JSONArray occList = jsonObject.getJSONArray("occlist");
                    for (int i = 0; i < occList.length(); i++) {

                        JSONObject occItem = (JSONObject) occList.get(i);
                        String occName = occItem.getString("occ");
                        arrayAdapter_occ.add(occName);
                    }

                } catch (JSONException ex) {
                    // A malformed reply shows the parser's message; names added before the failing
                    // item stay in the list.
                    ex.printStackTrace();
                    Toast.makeText(HomeActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> MyData = new HashMap<String, String>();
                // The occ parameter is always the empty string declared above.
                MyData.put("occ", occ);
                return MyData;
            }
        };

        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(HomeActivity.this);
        requestQueue.add(request);
    }

    @Override
    protected void onResume() {
        // The background animation runs only while the screen is in the foreground: onResume
        // restarts it if it is stopped, and onPause stops it.
        super.onResume();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * Reads the version name from the app's public store page in the background. When that version
     * is numerically higher than the installed one, it offers to open the store listing.
     */
    class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;

            try {

                // Fetches the page with a 30-second timeout, a desktop browser user agent and a
                // referrer header; any IOException leaves newVersion null.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();

                if (document != null) {

                    // Matches every element whose own text contains "Current Version". The loops
                    // overwrite newVersion each time, so the result is the text of the last
                    // sibling of the last match, or null when nothing matches.
                    Elements element = document.getElementsContainingOwnText("Current Version");

                    for (Element ele : element) {

                        if (ele.siblingElements() != null) {

                            Elements siblings = ele.siblingElements();

                            for (Element sibling : siblings) {

                                newVersion = sibling.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {

            super.onPostExecute(onlineVersion);

            try {
                // Null or empty means the page gave no version, and nothing is shown.
                if (onlineVersion != null && !onlineVersion.isEmpty()) {

                    // Both names are compared as floats; for example, installed "1.2" and store
                    // "1.3" give 1.2 < 1.3, so the dialog appears. A name that Float cannot parse
                    // throws, and the empty catch below drops it, so no dialog appears.
                    if (Float.valueOf(currentVersion) < Float.valueOf(onlineVersion)) {

                        AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("New Version have release please update Aisshpra Feedback");

                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // The market: scheme hands the request to the device's
                                        // store app, and this screen closes once that intent is
                                        // started.
                                        intent.setData(Uri.parse("market://details?id=" + appPackageName));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                        alertDialog.show();
                    }
                }
                // Logs both values, including a null store version, unless the comparison threw
                // first.
                Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
            } catch (Exception e) {
            }

        }
    }

    private class MobileWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires on each edit that leaves exactly 10 characters, so deleting a digit and typing
            // it again repeats the lookup; other lengths are ignored.
            if(s.length() ==  10){
                m_mobile = String.valueOf(s);

                boolean isConnected = isOnline();
                if (isConnected) {

                    Get_Detail_Api(m_mobile);
                } else {
                    Toast.makeText(HomeActivity.this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }



    private class SecondMobileWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.length() ==  10){
                s_memberid = String.valueOf(s);

                // Only while no record has been found. After a successful lookup, a 10-character
                // second number is kept as data and not looked up; if a lookup from this field
                // finds nothing, the not-found branch keeps the number because it equals the
                // looked-up value.
                if(search == 0) {

                    Get_Detail_Api(s_memberid);
                }

            }

        }
    }

}
