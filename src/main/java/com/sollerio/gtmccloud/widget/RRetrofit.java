package com.sollerio.gtmccloud.widget;

import android.os.Handler;
import android.os.Looper;

import com.sollerio.gtmccloud.GtmcApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on GtmcApplication.baseurl, with callbacks on the main thread. The address is
 * read when a service is created, because the app sets it after the Application's onCreate.
 */
public class RRetrofit {
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static synchronized <T> T create(Class<T> service) {
        // A new Retrofit is built whenever the base URL has changed. Services created before the
        // change keep the old address.
        if (retrofit == null || !GtmcApplication.baseurl.equals(retrofitBaseUrl)) {
            retrofitBaseUrl = GtmcApplication.baseurl;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            // Retrofit requires the base URL to end with "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(retrofitBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit.create(service);
    }
}
