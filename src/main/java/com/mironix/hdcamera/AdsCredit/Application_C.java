/*
 * Sets up app-wide services when the process starts. It stores itself and creates the Firebase
 * analytics instance, the Ads_Glob singleton on the application context, and the MyPreference
 * store that Google_inter reads through getPreference. It then starts the Mobile Ads SDK and
 * Firebase and calls initVWOEvent.
 */
package com.mironix.hdcamera.AdsCredit;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.firebase.FirebaseApp;
import secret.MyPreference;

public class Application_C extends Application {

    private static Application_C instance_M;
    public static MyPreference mMyPreference;
    public static FirebaseAnalytics mfirebaseanalytics;


    public static Application_C getInstance_M() {
        return instance_M;
    }

    public static MyPreference getPreference() {
        return mMyPreference;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance_M = this;
        mfirebaseanalytics = FirebaseAnalytics.getInstance(this);
        Ads_Glob.init(this);
        mMyPreference = new MyPreference(this);
        MobileAds.initialize(getApplicationContext());
        FirebaseApp.initializeApp(this);
        VWOEventJAVA vwoEvent = new VWOEventJAVA();
        vwoEvent.initVWOEvent(this);
    }
}
