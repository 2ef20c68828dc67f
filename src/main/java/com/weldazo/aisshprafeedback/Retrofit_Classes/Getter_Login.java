/*
 * Maps the JSON reply of every endpoint except getQuestion, with each field bound by its
 * @SerializedName key. A single shape serves login, lookup, insert and update replies, so each
 * reply fills only the keys it contains and the remaining fields stay null. Every value, flags and
 * dates included, is held as a String and exposed through a getter with no setter, so after
 * decoding the object is only read. Callers must null-check whichever fields a given endpoint does
 * not return.
 */
package com.weldazo.aisshprafeedback.Retrofit_Classes;

import com.google.gson.annotations.SerializedName;

public class Getter_Login
{
    /**
     * This value is kept as text, so a caller checks it by comparing strings and not by a boolean
     * test.
     */
    @SerializedName("success")
    String success;
    @SerializedName("message")
    String message;
    /**
     * loginid and login are bound from separate keys, and the constructor fills loginid but never
     * login.
     */
    @SerializedName("loginid")
    String loginid;
    @SerializedName("login")
    String login;
    @SerializedName("mobile")
    String mobile;
    @SerializedName("acno")
    String acno;
    @SerializedName("contact")
    String contact;
    @SerializedName("mobile1")
    String mobile1;
    /**
     * mobile1 and mobile2 are bound from separate keys, and mobile2 uses the same name as the form
     * field that KYC_UPDATE and InsertRecord post.
     */
    @SerializedName("mobile2")
    String mobile2;
    @SerializedName("emailid")
    String emailid;
    @SerializedName("gender")
    String gender;
    @SerializedName("occupation")
    String occupation;
    @SerializedName("married_status")
    String married_status;
    @SerializedName("dob")
    String dob;
    @SerializedName("asary")
    String asary;
    @SerializedName("spause")
    String spause;
    @SerializedName("sdob")
    String sdob;
    /**
     * The reply key is semail, but KYC_UPDATE and InsertRecord post a form key named semailid; the
     * two names are independent, so renaming one side does not change the other.
     */
    @SerializedName("semail")
    String semail;
    @SerializedName("smobile")
    String smobile;
    @SerializedName("dom")
    String dom;
    /**
     * The reply key add1 differs from the address key that the update and insert requests post.
     */
    @SerializedName("add1")
    String add1;
    @SerializedName("answer")
    String answer;
    /**
     * The reply key is subanswer, while InsertQuestion posts sub_answer.
     */
    @SerializedName("subanswer")
    String subanswer;
    @SerializedName("surveyid")
    String surveyid;
    @SerializedName("comment")
    String comment;
    /**
     * The ten name/mobile pairs use the same keys as the matching InsertQuestion form fields: the
     * first pair has no numeric suffix and the rest run from 2 to 10.
     */
    @SerializedName("refname")
    String refname;
    @SerializedName("refmobile")
    String refmobile;
    @SerializedName("refname2")
    String refname2;
    @SerializedName("refmobile2")
    String refmobile2;
    @SerializedName("refname3")
    String refname3;
    @SerializedName("refmobile3")
    String refmobile3;
    @SerializedName("refname4")
    String refname4;
    @SerializedName("refmobile4")
    String refmobile4;
    @SerializedName("refname5")
    String refname5;
    @SerializedName("refmobile5")
    String refmobile5;
    @SerializedName("refname6")
    String refname6;
    @SerializedName("refmobile6")
    String refmobile6;
    @SerializedName("refname7")
    String refname7;
    @SerializedName("refmobile7")
    String refmobile7;
    @SerializedName("refname8")
    String refname8;
    @SerializedName("refmobile8")
    String refmobile8;
    @SerializedName("refname9")
    String refname9;
    @SerializedName("refmobile9")
    String refmobile9;
    @SerializedName("refname10")
    String refname10;
    @SerializedName("refmobile10")
    String refmobile10;
    @SerializedName("event")
    String event;
    @SerializedName("eventdate")
    String eventdate;
    @SerializedName("event2")
    String event2;
    @SerializedName("eventdate2")
    String eventdate2;
    @SerializedName("memid")
    String memid;
    /**
     * No request in APiInterface posts linkid, so it only ever arrives from a reply.
     */
    @SerializedName("linkid")
    String linkid;

    /**
     * Gson bypasses this constructor when decoding, because the class has no no-argument
     * constructor: it allocates the object without a constructor and writes the fields
     * reflectively. This constructor therefore serves only code that builds a reply by hand, and
     * it fills 3 of the fields.
     */
    public Getter_Login(String success, String message, String loginid) {
        this.success = success;
        this.message = message;
        this.loginid = loginid;
    }


    /**
     * Each getter returns its raw field, which is null whenever the decoded reply lacked that key.
     */
    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getLogin() {
        return login;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLoginid() {
        return loginid;
    }

    public String getAcno() {
        return acno;
    }

    public String getContact() {
        return contact;
    }

    public String getGender() {
        return gender;
    }

    public String getMarried_status() {
        return married_status;
    }

    public String getDob() {
        return dob;
    }

    public String getAsary() {
        return asary;
    }

    public String getMobile1() {
        return mobile1;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getSpause() {
        return spause;
    }

    public String getSdob() {
        return sdob;
    }

    public String getSemail() {
        return semail;
    }

    public String getSmobile() {
        return smobile;
    }

    public String getDom() {
        return dom;
    }

    public String getAdd1() {
        return add1;
    }

    public String getAnswer() {
        return answer;
    }

    public String getSurveyid() {
        return surveyid;
    }

    public String getComment() {
        return comment;
    }

    public String getRefname() {
        return refname;
    }

    public String getRefmobile() {
        return refmobile;
    }

    public String getRefname2() {
        return refname2;
    }

    public String getRefmobile2() {
        return refmobile2;
    }

    public String getRefname3() {
        return refname3;
    }

    public String getRefmobile3() {
        return refmobile3;
    }

    public String getRefname4() {
        return refname4;
    }

    public String getRefmobile4() {
        return refmobile4;
    }

    public String getRefname5() {
        return refname5;
    }

    public String getRefmobile5() {
        return refmobile5;
    }

    public String getRefname6() {
        return refname6;
    }

    public String getRefmobile6() {
        return refmobile6;
    }

    public String getRefname7() {
        return refname7;
    }

    public String getRefmobile7() {
        return refmobile7;
    }

    public String getRefname8() {
        return refname8;
    }

    public String getRefmobile8() {
        return refmobile8;
    }

    public String getRefname9() {
        return refname9;
    }

    public String getRefmobile9() {
        return refmobile9;
    }

    public String getRefname10() {
        return refname10;
    }

    public String getRefmobile10() {
        return refmobile10;
    }

    public String getEvent() {
        return event;
    }

    public String getEventdate() {
        return eventdate;
    }

    public String getEvent2() {
        return event2;
    }

    public String getEventdate2() {
        return eventdate2;
    }


    public String getMemid() {
        return memid;
    }

    public String getLinkid() {
        return linkid;
    }

    /**
     * Unlike most getters, this one reads a reply-only key whose form counterpart is spelled
     * sub_answer.
     */
    public String getSubanswer() {
        return subanswer;
    }

    public String getMobile2() {
        return mobile2;
    }

    /**
     * occupation is posted by InsertRecord but not by KYC_UPDATE, so it reflects whichever value
     * the server last stored.
     */
    public String getOccupation() {
        return occupation;
    }
}
