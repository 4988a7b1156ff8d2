package com.mironix.hdcamera.AdsCredit.OnlineData;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Apiclient {
    /**
     * Builds a new OkHttp client and Retrofit instance on every call; nothing is cached between
     * calls.
     */
    public static Retrofit getReportAdsid() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Each phase may wait up to five minutes, so a stalled request can take that long to fail.
        clientBuilder.connectTimeout(5L, TimeUnit.MINUTES);
        clientBuilder.writeTimeout(5L, TimeUnit.MINUTES);
        clientBuilder.readTimeout(5L, TimeUnit.MINUTES);
        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        HttpUrl baseUrl = null;
        // The system property "adsconfig.baseurl" points runs and tests at another server
        String url = System.getProperty("adsconfig.baseurl", "http://203.0.113.10/firebasev2/api/");
        try {
            baseUrl = HttpUrl.get(url);
        } catch (IllegalArgumentException e) {
            // An unparsable URL leaves baseUrl null and is reported below
        }
        if (baseUrl == null) {
            throw new IllegalArgumentException("Illegal URL: " + url);
        }
        List<String> pathSegments = baseUrl.pathSegments();
        // Retrofit resolves relative paths against the base URL, and only a trailing slash gives
        // an empty last segment: ".../api/" passes, while ".../api" would be rejected here.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(client);
        // Callbacks run on the main thread, as Retrofit does on a device; under a JVM host it
        // cannot tell that it runs on Android.
        retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        return retrofitBuilder.build();
    }
}
