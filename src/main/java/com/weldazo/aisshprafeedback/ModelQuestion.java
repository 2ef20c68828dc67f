/*
 * Gson fills questions from the reply's "questions" array, one Ledger_Value per entry with its qid
 * and question text. QuestionActivity reads these through the getters.
 */
package com.weldazo.aisshprafeedback;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * get_question.php's reply: the questions of the login's survey.
 */
public class ModelQuestion
{
    @SerializedName("questions")
    ArrayList<Ledger_Value> questions;

    public ArrayList<Ledger_Value> getQuestions() {
        // Null when the reply has no "questions" key, because Gson leaves absent fields unset.
        return questions;
    }

    public static class Ledger_Value
    {
        @SerializedName("qid")
        String qid;
        @SerializedName("question")
        String question;

        public String getQid() {
            return qid;
        }

        public String getQuestion() {
            return question;
        }
    }
}
