package com.mironix.hdcamera.AdsCredit.OnlineData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import secret.BaseUrlHolder;
import secret.Gson;
import secret.GsonConverterFactory;
import secret.HttpUrl;
import secret.OkHttpClient;
import secret.Platform;
import secret.Retrofit;
import secret.Util;

public class Apiclient {
    public static Retrofit getReportAdsid() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        clientBuilder.connectTimeout = Util.checkDuration("timeout", 5L, unit);
        clientBuilder.writeTimeout = Util.checkDuration("timeout", 5L, unit);
        clientBuilder.readTimeout = Util.checkDuration("timeout", 5L, unit);
        OkHttpClient client = new OkHttpClient(clientBuilder);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        HttpUrl baseUrl = null;
        try {
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
            urlBuilder.parse(null, "http://203.0.113.10/firebasev2/api/");
            baseUrl = urlBuilder.build();
        } catch (IllegalArgumentException e) {
            // An unparsable URL leaves baseUrl null and is reported below
        }
        if (baseUrl == null) {
            throw new IllegalArgumentException("Illegal URL: http://203.0.113.10/firebasev2/api/");
        }
        List<String> pathSegments = baseUrl.pathSegments;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        retrofitBuilder.baseUrl = new BaseUrlHolder(retrofitBuilder, baseUrl);
        Gson gson = new Gson();
        GsonConverterFactory converterFactory = new GsonConverterFactory(gson);
        retrofitBuilder.converterFactories.add(converterFactory);
        retrofitBuilder.callFactory = client;
        if (retrofitBuilder.baseUrl == null) {
            throw new IllegalStateException("Base URL required.");
        }
        ArrayList callAdapterFactories = new ArrayList<>(retrofitBuilder.callAdapterFactories);
        callAdapterFactories.add(Platform.PLATFORM.defaultCallAdapterFactory(null));
        ArrayList converterFactories = new ArrayList<>(retrofitBuilder.converterFactories);
        return new Retrofit(client, retrofitBuilder.baseUrl, converterFactories, callAdapterFactories, null, false);
    }
}
