package com.mironix.hdcamera.AdsCredit.OnlineData;

import secret.AppListRequest;
import secret.AppListResponse;
import secret.Body;
import secret.Call;
import secret.POST;

public interface ApiCr {

    @POST("get.php")
    Call<AppListResponse> doGetAppList(@Body AppListRequest body);

}
