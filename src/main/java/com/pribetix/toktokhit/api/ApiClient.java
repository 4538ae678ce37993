package com.pribetix.toktokhit.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.pribetix.toktokhit.R;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. The server's address is a setting: the api_url string, or
 * the api.url system property where a run points the app at another server.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String url = System.getProperty("api.url", FacebookSdk.getApplicationContext().getString(R.string.api_url));
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    // replies reach the screens on the main thread, on any host
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    /**
     * The check every getUser reply goes through. Callers show their own message on failure, so
     * this only logs a reply that is not successful.
     */
    public static void handleResponse(Activity activity, Response<?> response) {
        if (!response.isSuccessful()) {
            Log.w("ApiClient", activity.getLocalClassName() + ": HTTP " + response.code() + " " + response.message());
        }
    }
}
