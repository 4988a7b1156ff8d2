package com.mironix.hdcamera.AdsCredit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Network changes while the home screen is up: when the network is back and the last
 * interstitial load failed, a new one is requested, as one_page_interads.googleinter_show does on
 * a click.
 */
public class Broad extends BroadcastReceiver {

    public IntentFilter getfilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context instanceof Activity && one_page_interads.aBoolean_error && Ads_Glob.isDataConnected(context)) {
            one_page_interads.GoogleIntrestial((Activity) context);
        }
    }
}
