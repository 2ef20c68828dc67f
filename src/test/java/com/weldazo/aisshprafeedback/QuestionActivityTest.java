/*
 * Runs QuestionActivity against the FeedbackServer's three-question survey: saving answers, going
 * back to an answer stored earlier, reaching the thank-you screen, and the toasts for load and
 * save failures. Answers persist on the server, so a later activity sees them.
 */
package com.weldazo.aisshprafeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuestionActivityTest extends BackendTest {

    private QuestionActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills answer and comment, presses Next and waits until the given question shows, which
     * happens only after a successful save.
     */
    private void answer(String answer, String comment, String nextQuestion) throws Exception {
        ((EditText) activity.findViewById(R.id.txt_answer)).setText(answer);
        ((EditText) activity.findViewById(R.id.txt_comment)).setText(comment);
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> text(R.id.txt_question).equals(nextQuestion));
    }

    @Test
    public void answersEachQuestionAndEndsOnTheThankYouScreen() throws Exception {
        loggedIn();
        // acno and salesman are what the customer form would have saved; they go with every saved
        // answer.
        pref().edit().putString("acno", "7").putString("salesman", "Mohan").commit();
        activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        waitFor(() -> text(R.id.txt_question).equals("How did you hear about our store?"));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_question)).getAdapter().getItemCount());

        // An empty answer sends nothing: no request, no move
        Dialog loading = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Enter Answer", ShadowToast.getTextOfLatestToast());
        assertSame(loading, ShadowDialog.getLatestDialog());

        answer("Newspaper", "Sunday edition", "How satisfied are you with the staff's help?");
        // The second question has no stored answer yet, so its field stays blank.
        assertEquals("", text(R.id.txt_answer));

        activity.findViewById(R.id.btn_previous).performClick();
        // Going back asks the server for the stored answer, which arrives after the question text.
        waitFor(() -> text(R.id.txt_answer).equals("Newspaper"));
        assertEquals("How did you hear about our store?", text(R.id.txt_question));
        assertEquals("Sunday edition", text(R.id.txt_comment));

        // Saving the first question again replaces Newspaper with A friend.
        answer("A friend", "", "How satisfied are you with the staff's help?");
        answer("Very", "", "Which products would you like us to stock?");
        ((EditText) activity.findViewById(R.id.txt_answer)).setText("Rice");
        // The third question is the last, so a successful save opens ThankuActivity.
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ThankuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The later answer replaced the earlier one
        activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        waitFor(() -> text(R.id.txt_answer).equals("A friend"));
    }

    @Test
    public void aSurveyThatFailsToSaveOrLoadSaysSo() throws Exception {
        loggedIn();
        activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        waitFor(() -> text(R.id.txt_question).equals("How did you hear about our store?"));

        pointAtMissingPath();
        // A separate activity, created after the paths change, gets a 404 for the questions and
        // reports it.
        Robolectric.buildActivity(QuestionActivity.class).setup();
        waitFor(() -> "Unexpected reply from the server".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.txt_answer)).setText("Newspaper");
        backend.stop();
        // The save fails and the first question stays on screen.
        failsWith(activity.findViewById(R.id.btn_next), "Could not reach the server, please try again");
        assertEquals("How did you hear about our store?", text(R.id.txt_question));
    }

    @Test
    public void newSurveyOpensTheCustomerForm() {
        ThankuActivity thanku = Robolectric.buildActivity(ThankuActivity.class).setup().get();
        thanku.findViewById(R.id.btn_new_survey).performClick();
        Intent next = shadowOf(thanku).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(thanku.isFinishing());
    }
}
