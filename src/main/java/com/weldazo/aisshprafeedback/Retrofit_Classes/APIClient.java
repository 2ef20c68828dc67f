/*
 * Builds and caches two Retrofit instances, one per base URL, each created on its first request
 * and reused afterwards, with both decoding response bodies through Gson.
 */
package com.weldazo.aisshprafeedback.Retrofit_Classes;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    public static Retrofit retrofit = null;
    public static Retrofit retrofit_mmiapps = null;
    public static String SERVER_URL = "https://feedback.example/feedbackapp/";
    public static String SERVER_URL_MMIAPPS = "https://apps.example/panel/api/";


    public static Retrofit getApiClient() {


        // The URL field is read only when the instance is first built, so changing it after the
        // first call has no effect; Retrofit needs the base URL to end with a slash.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    } public static Retrofit getApiClientMMIApps() {


        if (retrofit_mmiapps == null) {
            retrofit_mmiapps = new Retrofit.Builder()
                    .baseUrl(SERVER_URL_MMIAPPS)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit_mmiapps;
    }





}
