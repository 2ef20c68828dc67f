/*
 * Declares the form-encoded POST endpoints as Retrofit call methods whose paths resolve against
 * the base URL of whichever Retrofit instance creates the interface. Every argument is sent as a
 * URL-encoded body field under its @Field key, and Retrofit leaves out any field whose argument is
 * null. Every method except getQuestion decodes its reply into the shared Getter_Login model, and
 * getQuestion decodes into ModelQuestion.
 */
package com.weldazo.aisshprafeedback.Retrofit_Classes;

import com.weldazo.aisshprafeedback.ModelQuestion;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APiInterface
{
    @FormUrlEncoded
    @POST("login.php")
    Call<Getter_Login> GetLogin(@Field("userid") String userid,
                        @Field("password") String password);

    @FormUrlEncoded
    @POST("get_userdetail.php")
    Call<Getter_Login> GetUserDetail(@Field("login") String login);

    /**
     * This is the only endpoint whose reply is decoded into ModelQuestion instead of Getter_Login.
     */
    @FormUrlEncoded
    @POST("get_question.php")
    Call<ModelQuestion> getQuestion(@Field("loginid") String login);

    /**
     * GetRecord and GET_CUSTOMER send the same single mobile field to different scripts and share
     * the Getter_Login reply type.
     */
    @FormUrlEncoded
    @POST("get_record.php")
    Call<Getter_Login> GetRecord(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("get_customer.php")
    Call<Getter_Login> GET_CUSTOMER(@Field("mobile") String mobile);

    /**
     * Retrofit binds these 33 String arguments by position, so a caller that swaps two of them
     * still compiles but posts values under the wrong keys. They are, in order, 3 answer fields,
     * ten name/mobile pairs, two event/date pairs, then 6 identifier fields.
     */
    @FormUrlEncoded
    @POST("insert_question.php")
    Call<Getter_Login> InsertQuestion(
            @Field("qid") String qid,
            @Field("answer") String answer,
            @Field("comment") String comment,
            @Field("refname") String refname,
            @Field("refmobile") String refmobile,
            @Field("refname2") String refname2,
            @Field("refmobile2") String refmobile2,
            @Field("refname3") String refname3,
            @Field("refmobile3") String refmobile3,
            @Field("refname4") String refname4,
            @Field("refmobile4") String refmobile4,
            @Field("refname5") String refname5,
            @Field("refmobile5") String refmobile5,
            @Field("refname6") String refname6,
            @Field("refmobile6") String refmobile6,
            @Field("refname7") String refname7,
            @Field("refmobile7") String refmobile7,
            @Field("refname8") String refname8,
            @Field("refmobile8") String refmobile8,
            @Field("refname9") String refname9,
            @Field("refmobile9") String refmobile9,
            @Field("refname10") String refname10,
            @Field("refmobile10") String refmobile10,
            @Field("event") String event,
            @Field("eventdate") String eventdate,
            @Field("event2") String event2,
            @Field("eventdate2") String eventdate2,
            @Field("acno") String acno,
            @Field("loginid") String loginid,
            @Field("surveyid") String surveyid,
            @Field("subqid") String subqid,
            @Field("sub_answer") String sub_answer,
            @Field("salesman") String salesman);

    /**
     * Callers must keep this order of 15 fields, from cmobile to married_status.
     */
    @FormUrlEncoded
    @POST("kyc_update.php")
    Call<Getter_Login> KYC_UPDATE(
            @Field("cmobile") String cmobile,
            @Field("mobile2") String mobile2,
            @Field("memid") String memid,
            @Field("cname") String cname,
            @Field("dob") String dob,
            @Field("emailid") String emailid,
            @Field("spause") String spause,
            @Field("smobile") String smobile,
            @Field("semailid") String semailid,
            @Field("sdob") String sdob,
            @Field("asary") String asary,
            @Field("address") String address,
            @Field("smanid") String smanid,
            @Field("gender") String gender,
            @Field("married_status") String married_status);


    /**
     * The first 15 fields match KYC_UPDATE key for key and in the same order, then occupation and
     * pincode are added. A new field should go into both methods only if both scripts read it.
     */
    @FormUrlEncoded
    @POST("insert_record.php")
    Call<Getter_Login> InsertRecord(
            @Field("cmobile") String cmobile,
            @Field("mobile2") String mobile2,
            @Field("memid") String memid,
            @Field("cname") String cname,
            @Field("dob") String dob,
            @Field("emailid") String emailid,
            @Field("spause") String spause,
            @Field("smobile") String smobile,
            @Field("semailid") String semailid,
            @Field("sdob") String sdob,
            @Field("asary") String asary,
            @Field("address") String address,
            @Field("smanid") String smanid,
            @Field("gender") String gender,
            @Field("married_status") String married_status,
            @Field("occupation") String occupation,
            @Field("pincode") String pincode);


    /**
     * The four keys are posted together, and any null argument is left out of the body.
     */
    @FormUrlEncoded
    @POST("get_prev_ques.php")
    Call<Getter_Login> Get_Prvs(
            @Field("loginid") String loginid,
            @Field("qid") String qid,
            @Field("surveyid") String surveyid,
            @Field("acno") String acno
           );


}
