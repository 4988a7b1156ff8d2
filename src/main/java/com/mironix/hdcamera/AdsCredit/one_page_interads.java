/*
 * Shows AdMob interstitials under a frequency policy whose state lives in static fields shared
 * across the app. GoogleIntrestial loads an ad into minterstitialAd and attaches callbacks that
 * count each shown ad, preload the next one while it is on screen, and start a cool-down when it
 * is closed. googleinter_show is called on user actions. Until the first ad has been shown, and
 * outside a cool-down, it shows any loaded ad at once. After that it counts clicks and asks
 * AdsShowornot, which allows a show only after more than minter_time clicks, outside the
 * cool-down, and below maxinterload shown ads. When no ad is loaded, a new load is requested only
 * if the device is online and an earlier load or show failed.
 */
package com.mironix.hdcamera.AdsCredit;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class one_page_interads {
    public static String LOG_TAG = "IntersitialAds";
    /**
     * Set by a failed load or show and cleared by a successful load; googleinter_show requests a
     * reload only while it is true.
     */
    public static boolean aBoolean_error = false;
    /**
     * Holds the loaded ad that is ready to show; it becomes null when that ad is dismissed or when
     * a load or show fails.
     */
    public static InterstitialAd minterstitialAd;
    public static boolean nativeboolean = false;
    /**
     * True while the cool-down from starttimner runs; while true, googleinter_show takes the
     * counted-click branch even before any ad has been shown.
     */
    public static boolean mintervaltime = false;
    /**
     * Counts ads actually shown, since it is incremented in onAdShowedFullScreenContent; once it
     * equals maxinterload, both loading and showing stop.
     */
    public static int moriginalads = 0;
    /**
     * Cool-down length in milliseconds, passed to CountDownTimer, so 35000 is 35 seconds.
     */
    public static int mintersecond = 35000;
    /**
     * Show requests since the last permitted show; googleinter_show increments it before asking
     * AdsShowornot.
     */
    public static int mclickad = 0;
    public static boolean mfirsttime = false;
    public static int maxinterload = 2;
    /**
     * The comparison is strict: with 2, clicks 1 and 2 are refused, click 3 gives 3 > 2 and is
     * allowed, and the count returns to 0.
     */
    public static int minter_time = 2;

    public static boolean AdsShowornot() {
        // Shows only outside the cool-down, after enough clicks and below the ad limit
        if (!mintervaltime && mclickad > minter_time && moriginalads != maxinterload) {
            // The reset happens whenever true is returned, even in googleinter_show's branch where
            // no ad is loaded, so the click count restarts although nothing is shown.
            mclickad = 0;
            Log.e(LOG_TAG, "...............true..........:");
            Log.e(LOG_TAG, "AdsShowornot_true");

            Application_C.mfirebaseanalytics.logEvent("AdsShowornot_true", new Bundle());
            return true;
        } else {
            Log.e(LOG_TAG, "...............false..........:");
            Log.e(LOG_TAG, "AdsShowornot_False");
            Application_C.mfirebaseanalytics.logEvent("AdsShowornot_False", new Bundle());
            return false;
        }
    }
    public static void GoogleIntrestial(Activity activity) {
        // Set before the limit check, so it becomes true even when no load is made.
        Ads_Glob.issplash_intercall_M = true;

        Log.e(LOG_TAG, "Inter_Load_Request");
        Application_C.mfirebaseanalytics.logEvent("Inter_Load_Request", new Bundle());

        // Once maxinterload ads have been shown, no request is made.
        if (moriginalads == maxinterload) {

            Log.e(LOG_TAG, "return init");
            OpenManage.isShowingAd_M = false;
            return;
        }
        Log.d(LOG_TAG, "init");


        // Ads_Glob's content rating is passed to the AdMob adapter as a network extra on every
        // request.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating",  Ads_Glob.max_ad_content_rating_M);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        InterstitialAd.load(activity, Ads_Glob.GOOGLE_INSTER, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        aBoolean_error = false;

                        Log.d(LOG_TAG, "onAdLoaded");
                        Log.e(LOG_TAG, "Inter_Loaded");

                        Application_C.mfirebaseanalytics.logEvent("Inter_Loaded", new Bundle());
                        // googleinter_show reads this field; the callbacks below capture this
                        // particular ad, so the dismiss check compares the field against the ad
                        // that is closing.
                        minterstitialAd = interstitialAd;
                        minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                OpenManage.isShowingAd_M= false;
                                Log.d(LOG_TAG, "ad closed");
                                // A shown ad cannot be shown again; a preloaded one that already
                                // took its place stays.
                                if (minterstitialAd == interstitialAd) {
                                    minterstitialAd = null;
                                }

                                // The cool-down starts on close rather than on show, so the next
                                // click window is measured from when the user leaves the ad.
                                starttimner();
                                Log.e(LOG_TAG, "Ginter_onAdDismissedFullScreenContent");
                                Application_C.mfirebaseanalytics.logEvent("Ginter_onAdDismissedFullScreenContent", new Bundle());
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(LOG_TAG, "ad failed to show." + adError);
                                minterstitialAd = null;
                                OpenManage.isShowingAd_M = false;

                                // Flags the failure so that a later googleinter_show call, if
                                // online and with no ad loaded, requests a fresh load.
                                aBoolean_error = true;

                                Log.e(LOG_TAG, "GInter_onAdFailedToShowFullScreenContent");
                                Application_C.mfirebaseanalytics.logEvent("GInter_onAdFailedToShowFullScreenContent", new Bundle());

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.e(LOG_TAG, "GInter_onAdShowedFullScreenContent");
                                Application_C.mfirebaseanalytics.logEvent("GInter_onAdShowedFullScreenContent", new Bundle());
                                mfirsttime = true;
                                // With maxinterload 2, the second show makes this 2; the preload
                                // below then returns at once, and googleinter_show returns at its
                                // own limit check.
                                moriginalads++;

                                Log.d(LOG_TAG, "ad show");

                                // Preload the next interstitial while this one is on screen
                                GoogleIntrestial(activity);
                                // Set after the preload, which clears it when the limit is reached.
                                OpenManage.isShowingAd_M = true;
                                Log.d(LOG_TAG, "Origional_ads_show---" + moriginalads);

                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                // Sets OpenManage.mIsPubScreenOn 500 ms after the click rather
                                // than at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        OpenManage.mIsPubScreenOn = true;
                                    }
                                }, 500);
                            }
                        });


                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(LOG_TAG, "onAdFailedToLoad:::" + loadAdError.getMessage());
                        minterstitialAd = null;


                        // Flags the failure so that googleinter_show will request a new load on a
                        // later call.
                        aBoolean_error = true;

                        Log.e(LOG_TAG, "GInter_AdFailedToLoad");
                        Application_C.mfirebaseanalytics.logEvent("GInter_AdFailedToLoad", new Bundle());

                        if (!nativeboolean) {
                            nativeboolean = true;
                        }

                    }
                }
        );

    }



    public static void googleinter_show(Activity activity, String type) {

        Log.d(LOG_TAG, "req");


        // After the limit is reached, calls do nothing: there are no click counts and no analytics
        // events.
        if (moriginalads == maxinterload) {
            return;
        }



        // Counted branch: used once an ad has been shown, or during a cool-down.
        if (mfirsttime || mintervaltime) {
            mclickad++;
            Log.d(LOG_TAG, "adclick_---" + mclickad);

            if (minterstitialAd != null) {
                if (AdsShowornot()) {
                    Log.e(LOG_TAG, "GInter_Else" + type);
                    Application_C.mfirebaseanalytics.logEvent("GInter_Else" + type, new Bundle());

                    minterstitialAd.show(activity);
                    // show() returns before the ad appears, so the flag is set here instead of
                    // waiting for onAdShowedFullScreenContent.
                    OpenManage.isShowingAd_M = true;
                }
            } else {


                if(AdsShowornot()) {
                    Log.e(LOG_TAG, "Ginter_Show:::111::: ");
                    Log.e(LOG_TAG, "GInter_rq_ex_show_" + type);

                    Application_C.mfirebaseanalytics.logEvent("GInter_rq_ex_show_" + type, new Bundle());
                }
                // Reloads only when online and after a failure; otherwise a preload that is still
                // running is left to fill minterstitialAd.
                if (isOnline(activity)) {
                    if (aBoolean_error) {
                        Log.e(LOG_TAG, "Ginter_Request_load" + type);

                        Application_C.mfirebaseanalytics.logEvent("Ginter_Request_load" + type, new Bundle());
                        GoogleIntrestial(activity);
                    }
                }
            }
        } else {
            Log.d(LOG_TAG, "click_firstitme");
            Log.e(LOG_TAG, "Ginter_request" + type);

            Application_C.mfirebaseanalytics.logEvent("Ginter_request" + type, new Bundle());
            Application_C.mfirebaseanalytics.logEvent("Ginter_Total_request", new Bundle());

            // First-show branch: any loaded ad is shown without click counting or AdsShowornot.
            if (minterstitialAd != null) {
                minterstitialAd.show(activity);
                OpenManage.isShowingAd_M = true;

                Log.e(LOG_TAG, "GInter_Show" + type);
                Application_C.mfirebaseanalytics.logEvent("GInter_Show" + type, new Bundle());
                Log.e(LOG_TAG, "GInter_Show_Total");

                Application_C.mfirebaseanalytics.logEvent("GInter_Show_Total", new Bundle());

            } else {


                Log.e(LOG_TAG, "Ginter_First_Ex_Show");
                Application_C.mfirebaseanalytics.logEvent("Ginter_First_Ex_Show", new Bundle());
                Log.e(LOG_TAG, "googleinter_show:::00::: ");
                if (isOnline(activity)) {
                    if (aBoolean_error) {
                        Log.e(LOG_TAG, "GInter_show_" + type);
                        Application_C.mfirebaseanalytics.logEvent("GInter_show_" + type, new Bundle());
                        GoogleIntrestial(activity);
                    }
                }

            }
        }
    }


    public static boolean isOnline(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    public static void starttimner() {
        Log.d(LOG_TAG, "starttimner");

        // Cool-down after an ad is closed; mintervaltime stays true until it finishes
        CountDownTimer timer = new CountDownTimer(mintersecond, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.d(LOG_TAG, "starttimner ----" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                Log.d(LOG_TAG, "stop_timmer");
                mintervaltime = false;
            }

        };

        // Set before start so the cool-down is in effect right away; onFinish clears it after
        // mintersecond milliseconds.
        mintervaltime = true;
        timer.start();

    }

}
