/*
 * Loads the survey's questions once, then steps through them with a single index, position, which
 * both buttons and the reply handlers share. getQuestion_Api fills questionList and calls
 * showQuestion. showQuestion puts the text on screen and asks the server for a stored answer. A
 * Next press with a non-empty answer runs InsertQuestion_Api, which advances position only when
 * the server reports success, and opens ThankuActivity after the last question. All requests are
 * asynchronous Retrofit calls whose callbacks run on the main thread.
 */
package com.weldazo.aisshprafeedback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldazo.aisshprafeedback.Retrofit_Classes.APIClient;
import com.weldazo.aisshprafeedback.Retrofit_Classes.APiInterface;
import com.weldazo.aisshprafeedback.Retrofit_Classes.Getter_Login;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The survey screen: lists the survey's questions and asks them one at a time for the customer
 * that the form saved ("acno" in "MyPref"), bringing back an answer given before.
 */
public class QuestionActivity extends AppCompatActivity {

    TextView txt_question;
    EditText txt_answer, txt_comment;
    Button btn_previous, btn_next;
    RecyclerView recycler_question;
    /**
     * Read once in onCreate from MyPref; a missing key gives an empty string, which is then sent
     * unchanged in every request.
     */
    String loginid, surveyid, acno, salesman;
    private APiInterface aPiInterface;
    /**
     * The same list object is handed to Question_Adapter, so adding to it and calling
     * notifyDataSetChanged is enough to refresh the RecyclerView.
     */
    ArrayList<ModelQuestion.Ledger_Value> questionList = new ArrayList<>();
    Question_Adapter question_adapter;
    /**
     * Index of the question on screen; it stays within 0 to size minus 1 because Previous stops at
     * 0 and a save advances only before the last index.
     */
    int position = 0;

    ProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        loginid = pref.getString("loginid", "");
        surveyid = pref.getString("surveyid", "");
        acno = pref.getString("acno", "");
        salesman = pref.getString("salesman", "");

        aPiInterface = APIClient.getApiClient().create(APiInterface.class);

        txt_question = (TextView) findViewById(R.id.txt_question);
        txt_answer = (EditText) findViewById(R.id.txt_answer);
        txt_comment = (EditText) findViewById(R.id.txt_comment);

        recycler_question = (RecyclerView) findViewById(R.id.recycler_question);
        recycler_question.setLayoutManager(new LinearLayoutManager(this));
        question_adapter = new Question_Adapter(questionList, this);
        recycler_question.setAdapter(question_adapter);

        btn_previous = (Button) findViewById(R.id.btn_previous);
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back without saving what is typed; at the first question the press does
                // nothing.
                if (position > 0) {
                    position--;
                    showQuestion();
                }
            }
        });

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the answer is required and the comment may be blank; an empty answer sends
                // no request and leaves position unchanged.
                if (txt_answer.getText().toString().length() == 0) {
                    Toast.makeText(QuestionActivity.this, "Please Enter Answer", Toast.LENGTH_SHORT).show();
                    txt_answer.setError("Please Enter Answer");
                } else {
                    InsertQuestion_Api();
                }
            }
        });

        // Started last, after the adapter and listeners exist, since its reply calls showQuestion
        // and writes to the views.
        getQuestion_Api();
    }

    public void getQuestion_Api() {
        pdialog = new ProgressDialog(QuestionActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        Call<ModelQuestion> myQuestion = aPiInterface.getQuestion(loginid);
        myQuestion.enqueue(new Callback<ModelQuestion>() {
            @Override
            public void onResponse(Call<ModelQuestion> call, Response<ModelQuestion> response) {
                // Dismissed before parsing, so the dialog closes on every reply, including ones
                // the catch rejects.
                pdialog.dismiss();
                try {
                    // A reply with no body, such as a 404, makes body() null and the
                    // NullPointerException lands in the catch; addAll appends to whatever the list
                    // already holds.
                    questionList.addAll(response.body().getQuestions());
                    question_adapter.notifyDataSetChanged();
                    // position is still 0 here, so the first question shows; an empty question
                    // list makes get(0) throw into the same catch.
                    showQuestion();
                } catch (Exception e) {
                    Toast.makeText(QuestionActivity.this, "Unexpected reply from the server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelQuestion> call, Throwable t) {
                pdialog.dismiss();
                Toast.makeText(QuestionActivity.this, "Could not reach the server, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the question at the current position with empty fields, then fills in the answer and
     * comment given to it before, if any.
     */
    private void showQuestion() {
        txt_question.setText(questionList.get(position).getQuestion());
        txt_answer.setText("");
        txt_comment.setText("");

        // The stored answer is keyed by login, question id, survey and customer; the question id
        // is read now, at the current position.
        Call<Getter_Login> myPrevious = aPiInterface.Get_Prvs(loginid, questionList.get(position).getQid(), surveyid, acno);
        myPrevious.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                try {
                    int success = Integer.parseInt(response.body().getSuccess());
                    // Any success value other than 1 leaves the just-cleared fields empty, as for
                    // a question not yet answered.
                    if (success == 1) {
                        txt_answer.setText(response.body().getAnswer());
                        txt_comment.setText(response.body().getComment());
                    }
                } catch (Exception e) {
                }
            }

            // A failed lookup is ignored: the question stays on screen with blank fields.
            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {
            }
        });
    }

    /**
     * Saves the answer to the current question, then moves to the next one, or to the thank-you
     * screen after the last.
     */
    public void InsertQuestion_Api() {
        pdialog = new ProgressDialog(QuestionActivity.this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        // Read before the call, so the saved answer belongs to the question that was on screen
        // when Next was pressed.
        String s_qid = questionList.get(position).getQid();
        String s_answer = txt_answer.getText().toString();
        String s_comment = txt_comment.getText().toString();

        // This screen has no inputs for the references, events and sub-question: they go empty.
        Call<Getter_Login> myInsert = aPiInterface.InsertQuestion(s_qid, s_answer, s_comment,
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", acno, loginid, surveyid, "", "", salesman);
        myInsert.enqueue(new Callback<Getter_Login>() {
            @Override
            public void onResponse(Call<Getter_Login> call, Response<Getter_Login> response) {
                pdialog.dismiss();
                try {
                    int success = Integer.parseInt(response.body().getSuccess());
                    String Message = response.body().getMessage();

                    if (success == 1) {
                        // With 3 questions the last index is 2: at position 0 or 1 the index grows
                        // and the next question shows, and at 2 the survey ends.
                        if (position < questionList.size() - 1) {
                            position++;
                            showQuestion();
                        } else {
                            Intent intent = new Intent(QuestionActivity.this, ThankuActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // The server's message is shown and position stays, so the same question
                        // can be saved again.
                        Toast.makeText(QuestionActivity.this, "" + Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(QuestionActivity.this, "Unexpected reply from the server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Getter_Login> call, Throwable t) {
                pdialog.dismiss();
                Toast.makeText(QuestionActivity.this, "Could not reach the server, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
