package com.mironix.hdcamera.AdsCredit.OnlineData;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import key_Ads.SecureCompatibleEncryptionExamples;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import standin.adconfig.AdConfigServer;

@RunWith(RobolectricTestRunner.class)
public class AdConfigFetchTest {
    private AdConfigServer server;

    @Before
    public void startServer() throws Exception {
        Map<String, String> config = new LinkedHashMap<>();
        config.put("google_interstitial", "ca-app-pub-0000000000000000/1111111111");
        server = new AdConfigServer(0, "com.mironix.hdcamera", config, AdConfigServer.APP_PASSWORD);
        server.start();
        System.setProperty("adsconfig.baseurl", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("adsconfig.baseurl");
        server.stop();
    }

    @Test
    public void fetchesFromTheConfiguredServerAndDecryptsTheConfig() throws Exception {
        ApiCr api = Apiclient.getReportAdsid().create(ApiCr.class);
        RequestBody body = RequestBody.create("{\"package_name\":\"com.mironix.hdcamera\"}", MediaType.parse("application/json"));

        Response<ResponseBody> response = api.doGetAppList(body).execute();

        assertEquals(200, response.code());
        String cipher = new JSONObject(response.body().string()).getString("response");
        JSONObject entry = new JSONObject(SecureCompatibleEncryptionExamples.decryptString(cipher, AdConfigServer.APP_PASSWORD))
                .getJSONArray("data").getJSONObject(0).getJSONArray("config").getJSONObject(0);
        assertEquals("google_interstitial", entry.getString("key"));
        assertEquals("ca-app-pub-0000000000000000/1111111111", entry.getString("value"));
    }
}
