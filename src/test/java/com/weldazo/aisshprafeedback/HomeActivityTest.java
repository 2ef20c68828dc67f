/*
 * Drives HomeActivity against the FeedbackServer that BackendTest starts: customer lookup by
 * mobile, form checks and submit, record update, failure toasts, radios and date pickers, and
 * logout. Each test starts from user ravi's stored login and a freshly set-up activity, and waits
 * on the main looper for every server reply before asserting. Customers that a lookup must find
 * are first saved through the app's own Retrofit client.
 */
package com.weldazo.aisshprafeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldazo.aisshprafeedback.Retrofit_Classes.APIClient;
import com.weldazo.aisshprafeedback.Retrofit_Classes.APiInterface;
import com.weldazo.aisshprafeedback.Retrofit_Classes.Getter_Login;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends BackendTest {

    private HomeActivity activity;

    @Before
    public void openForm() {
        loggedIn();
        // setup() runs create, start and resume, so the form's start-up requests, such as loading
        // occupations, are already under way.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private TextView view(int id) {
        return (TextView) activity.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Saves a customer through the app's own client, as another salesman's form would. */
    private static void storedCustomer(String mobile, String mobile2, String memid, String name) throws Exception {
        // execute() runs synchronously, so the record exists before a mobile is typed; the fixed
        // values come back later in txt_sname, txt_address and the picker.
        APIClient.getApiClientMMIApps().create(APiInterface.class).InsertRecord(mobile, mobile2, memid, name,
                "01-02-1980", "", "Meena", "", "", "", "", "12 Park Street", "101", "", "1", "Service", "700001").execute();
    }

    private void pickOccupation(int index) throws Exception {
        // The occupation list arrives asynchronously; 7 is the count the backend serves, and
        // clicking earlier would open an incomplete list.
        waitFor(() -> activity.arrayAdapter_occ.getCount() == 7);
        click(R.id.spinner_item);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** Presses a dialog's button; the dialog hands the press on through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without idling, the dialog's listener would not yet have run when the press returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextActivity() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void occupationsFromTheBackendFillThePicker() throws Exception {
        assertEquals("Select Occupation", text(R.id.spinner_item));
        pickOccupation(2);
        assertEquals("Professional", text(R.id.spinner_item));
        assertEquals("1.28", activity.currentVersion);
    }

    @Test
    public void lookupFillsAndLocksAKnownCustomerAndClearsForAnUnknownOne() throws Exception {
        storedCustomer("9876543210", "9123456789", "9876543210", "Asha Rao");

        // Setting the mobile alone starts the lookup; no button is pressed.
        view(R.id.txt_mobile).setText("9876543210");
        waitFor(() -> text(R.id.txt_cname).equals("Asha Rao"));
        // A found customer's name, second mobile and occupation are locked, while fields such as
        // email stay editable.
        assertFalse(view(R.id.txt_cname).isEnabled());
        assertEquals("9123456789", text(R.id.txt_mobile2));
        assertFalse(view(R.id.txt_mobile2).isEnabled());
        assertEquals("Meena", text(R.id.txt_sname));
        assertEquals("12 Park Street", text(R.id.txt_address));
        assertEquals("Service", text(R.id.spinner_item));
        assertFalse(view(R.id.spinner_item).isEnabled());
        assertTrue(view(R.id.txt_emailid).isEnabled());
        assertTrue(((RadioButton) view(R.id.m_yes)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_details).getVisibility());
        // The lookup also stores acno 1 in MyPref for the survey screen.
        assertEquals("1", pref().getString("acno", null));
        assertEquals("Already a member", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(view(R.id.rd_mem_yes).isEnabled());

        view(R.id.txt_mobile).setText("9000000000");
        // An unknown mobile clears the filled fields, unlocks them and resets the picker to its
        // placeholder.
        waitFor(() -> text(R.id.txt_cname).isEmpty());
        assertTrue(view(R.id.txt_cname).isEnabled());
        assertEquals("Select Occupation", text(R.id.spinner_item));
        assertTrue(view(R.id.rd_mem_yes).isEnabled());

        // Nothing found on the first mobile: the second one is looked up, and kept when unknown too
        view(R.id.txt_mobile2).setText("9222222222");
        // Nothing on screen changes for an unknown second mobile, so the closing of the loading
        // dialog marks the reply.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("9222222222", text(R.id.txt_mobile2));
        // This matches the stored mobile2, so Asha Rao is found through the second field.
        view(R.id.txt_mobile2).setText("9123456789");
        waitFor(() -> text(R.id.txt_cname).equals("Asha Rao"));
    }

    @Test
    public void submitChecksTheFormInOrderThenSavesAndOpensTheSurvey() throws Exception {
        // Each press shows only the first failing check's toast, in this order: salesman, name,
        // 10-digit mobile, occupation, then pincode.
        click(R.id.btn_submit);
        assertEquals("Please Enter Salesman Man", ShadowToast.getTextOfLatestToast());
        view(R.id.txt_salesname).setText("Mohan");
        click(R.id.btn_submit);
        assertEquals("Please Enter Customer Name", ShadowToast.getTextOfLatestToast());
        view(R.id.txt_cname).setText("Kiran Das");
        view(R.id.txt_mobile).setText("98765");
        click(R.id.btn_submit);
        assertEquals("Please Enter 10 Digit Mobile No. ", ShadowToast.getTextOfLatestToast());
        // Ten digits look the customer up: nothing is found, and the form is cleared
        view(R.id.txt_mobile).setText("9988776655");
        waitFor(() -> text(R.id.txt_cname).isEmpty());
        view(R.id.txt_cname).setText("Kiran Das");
        click(R.id.btn_submit);
        assertEquals("Please Select Occupation.", ShadowToast.getTextOfLatestToast());
        pickOccupation(0);
        click(R.id.btn_submit);
        assertEquals("Please Enter pincode ", ShadowToast.getTextOfLatestToast());

        view(R.id.txt_pincode).setText("700001");
        click(R.id.btn_submit);
        // The save is asynchronous; the next activity starts only after the server's reply.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(QuestionActivity.class.getName(), nextActivity());
        // The saved customer's acno, 1 here, and the typed salesman are kept in MyPref for
        // QuestionActivity.
        assertEquals("1", pref().getString("acno", null));
        assertEquals("Mohan", pref().getString("salesman", null));

        // The backend refuses a mobile that it already holds
        openForm();
        view(R.id.txt_salesname).setText("Mohan");
        view(R.id.txt_mobile).setText("9988776655");
        waitFor(() -> text(R.id.txt_cname).equals("Kiran Das"));
        view(R.id.txt_pincode).setText("700001");
        click(R.id.btn_submit);
        waitFor(() -> "Mobile number 9988776655 is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updateSavesTheEditedRecord() throws Exception {
        // 9111111111 was never saved, so the update is refused with the backend's message.
        view(R.id.txt_mobile).setText("9111111111");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        view(R.id.txt_cname).setText("Nobody");
        click(R.id.btn_update);
        waitFor(() -> "No record found for mobile 9111111111".equals(ShadowToast.getTextOfLatestToast()));

        // Saved with empty second mobile and member id, to update a record that has only the
        // first.
        storedCustomer("9876543210", "", "", "Asha Rao");
        view(R.id.txt_mobile).setText("9876543210");
        waitFor(() -> text(R.id.txt_cname).equals("Asha Rao"));
        view(R.id.txt_emailid).setText("asha@example.com");
        click(R.id.btn_update);
        // A successful update clears the form, so an empty mobile marks the reply.
        waitFor(() -> text(R.id.txt_mobile).isEmpty());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Record updated", shadowOf(done).getTitle().toString());
        assertEquals("", text(R.id.txt_cname));
        // The positive button finishes this form and opens a fresh HomeActivity.
        press(done, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextActivity());

        // Read back through the main client to show that the email changed and the name was kept.
        Getter_Login record = APIClient.getApiClient().create(APiInterface.class).GetRecord("9876543210").execute().body();
        assertEquals("asha@example.com", record.getEmailid());
        assertEquals("Asha Rao", record.getContact());
    }

    @Test
    public void aSubmitOrUpdateThatFailsClosesTheDialogAndSaysSo() throws Exception {
        view(R.id.txt_mobile).setText("9988776655");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        view(R.id.txt_salesname).setText("Mohan");
        view(R.id.txt_cname).setText("Kiran Das");
        view(R.id.txt_pincode).setText("700001");
        pickOccupation(0);

        // A 404 gives a null body, which both buttons report as an unexpected reply.
        pointAtMissingPath();
        failsWith(activity.findViewById(R.id.btn_submit), "Unexpected reply from the server");
        failsWith(activity.findViewById(R.id.btn_update), "Unexpected reply from the server");
        // With the server down the calls fail outright and reach the onFailure message instead.
        backend.stop();
        failsWith(activity.findViewById(R.id.btn_submit), "Could not reach the server, please try again");
        failsWith(activity.findViewById(R.id.btn_update), "Could not reach the server, please try again");
        assertFalse(activity.isFinishing());
        assertEquals("Kiran Das", text(R.id.txt_cname));
    }

    @Test
    public void radiosAndDatePickersFillTheForm() {
        view(R.id.txt_mobile).setText("98765");
        click(R.id.rd_mem_yes);
        // rd_mem_yes copies the mobile into txt_memid and rd_mem_no clears it.
        assertEquals("98765", text(R.id.txt_memid));
        click(R.id.rd_mem_no);
        assertEquals("", text(R.id.txt_memid));
        click(R.id.m_yes);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_details).getVisibility());
        click(R.id.m_no);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_details).getVisibility());

        int[] fields = {R.id.txt_dob, R.id.txt_sdob, R.id.txt_asary};
        for (int i = 0; i < fields.length; i++) {
            click(fields[i]);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Months are 0-based in DatePickerDialog: month 2 is March, so 1990, 2, 5 shows
            // 05-03-1990 in the first field and the next pass gives 05-03-1991.
            picker.updateDate(1990 + i, 2, 5);
            press(picker, DialogInterface.BUTTON_POSITIVE);
            assertEquals("05-03-" + (1990 + i), text(fields[i]));
        }
        assertEquals("05-03-1990", text(R.id.txt_dob));
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToTheLoginScreen() {
        assertEquals("Ravi Kumar", text(R.id.username));
        click(R.id.username);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to logout ?", shadowOf(ask).getMessage().toString());
        // Confirming clears all of MyPref and opens LoginActivity.
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), nextActivity());
        assertTrue(pref().getAll().isEmpty());
    }
}
