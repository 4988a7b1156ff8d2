/*
 * Retrofit service that POSTs a caller-built raw body to get.php relative to the base URL and
 * returns the unparsed response body.
 */
package com.mironix.hdcamera.AdsCredit.OnlineData;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiCr {

    @POST("get.php")
    Call<ResponseBody> doGetAppList(@Body RequestBody body);

}
