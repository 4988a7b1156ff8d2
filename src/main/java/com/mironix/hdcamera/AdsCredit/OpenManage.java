/*
 * Loads, caches and shows a full-screen app-open ad each time the whole process comes back to the
 * foreground. The constructor registers the instance for per-activity callbacks, which track the
 * current activity and the mdialogueshow and mIsPubScreenOn flags. It also registers as a process
 * lifecycle observer, whose ON_START calls showAdIfAvailable. That method shows the cached ad on
 * the current activity when no ad is marked as showing and the cached one is fresh; otherwise it
 * starts a load through fetchAd. The ad and flags are static so other classes share them, and each
 * step logs an analytics event when Application_C.mfirebaseanalytics is set.
 */
package com.mironix.hdcamera.AdsCredit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mironix.hdcamera.activities.MainActivity;

import java.util.Date;

public class OpenManage implements
        LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Null means no ad is cached; onAdLoaded sets it, and dismissal or a failed show clears it.
     */
    public static AppOpenAd appOpenAd_M = null;
    /**
     * Blocks showAdIfAvailable while true. It is set when an ad reports it is on screen, and also
     * in onActivityStarted while mIsPubScreenOn is set.
     */
    public static boolean isShowingAd_M = false;
    /**
     * While true, onActivityStarted leaves isShowingAd_M as it is and onActivityPaused keeps
     * mIsPubScreenOn set.
     */
    public static boolean mdialogueshow = false;
    public static boolean mIsPubScreenOn = false;

    /**
     * Set to true after a load failure, but only when the analytics instance exists; nothing here
     * resets it.
     */
    public static boolean mOpenAd = false;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback_M;

    private Application_C myApplication_M;

    private Activity currentActivity_M;
    /**
     * Wall-clock milliseconds of the last successful load, read by the four-hour expiry check.
     */
    private long loadTime_M = 0;
    private static final String LOG_TAG = "appopen----";

    public OpenManage(Application_C myApplication) {
        Log.d(LOG_TAG, "callll");

        this.myApplication_M = myApplication;
        // Per-activity callbacks keep currentActivity_M pointing at the activity the ad will be
        // shown on.
        this.myApplication_M.registerActivityLifecycleCallbacks(this);
        // Process-level ON_START fires once when the app as a whole returns to the foreground, not
        // on every activity switch.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        if (Application_C.mfirebaseanalytics != null) {
            Log.e(LOG_TAG, "appopen_init");
            Application_C.mfirebaseanalytics.logEvent("appopen_init", new Bundle());
        }
    }

    // The ad unit always comes from Ads_Glob; the argument is not used.
    public void fetchAd(String adId) {
        // Skips the request while a fresh ad is already cached, so repeated foreground starts do
        // not replace it.
        if (isAdAvailable()) {
            return;
        }

        if (Application_C.mfirebaseanalytics != null) {
            Log.e(LOG_TAG, "appopen_fetch_ad");
            Application_C.mfirebaseanalytics.logEvent("appopen_fetch_ad", new Bundle());
        }

        loadCallback_M = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd_M = ad;
                // Stamping the time here starts the four-hour window in isAdAvailable.
                loadTime_M = (new Date()).getTime();

                if (Application_C.mfirebaseanalytics != null) {
                    Log.e(LOG_TAG, "appopen__ad_loaded");
                    Application_C.mfirebaseanalytics.logEvent("appopen__ad_loaded", new Bundle());
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                if (Application_C.mfirebaseanalytics != null) {
                    if (!mOpenAd) {
                        mOpenAd = true;
                    }
                    Log.e(LOG_TAG, "appopen__failed_load");
                    Application_C.mfirebaseanalytics.logEvent("appopen__failed_load", new Bundle());
                }
            }

        };

        AdRequest request = getAdRequest();

        // Asynchronous, portrait-only load; the outcome arrives later in loadCallback_M.
        AppOpenAd.load(
                myApplication_M,
                Ads_Glob.APPOPENADS,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback_M);
    }

    private AdRequest getAdRequest() {

        String max_ad_content_rating = Ads_Glob.max_ad_content_rating_M;
        Bundle extras = new Bundle();

        // Passes the content-rating ceiling to AdMob as a network extra, so served ads stay within
        // that rating.
        extras.putString("max_ad_content_rating", max_ad_content_rating);

        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        return request;
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long time) {
        // Example: an ad loaded 3.5 hours ago gives 12,600,000 ms, which is below 4 × 3,600,000 =
        // 14,400,000, so it is fresh; at exactly four hours the strict comparison returns false.
        long dateDifference = (new Date()).getTime() - this.loadTime_M;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * time));
    }

    // A loaded ad counts as usable for four hours.
    public boolean isAdAvailable() {
        return appOpenAd_M != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity_M = activity;
        if (!mdialogueshow) {
            // With the pub screen open, the ad is marked as showing so the next foreground start
            // does not show one over it.
            if (mIsPubScreenOn) {

                isShowingAd_M = true;
            } else {
                if (MainActivity.activeScreen != null) {
                    isShowingAd_M = false;
                } else {
                    isShowingAd_M = false;
                }

            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity_M = activity;

        if (Application_C.mfirebaseanalytics != null) {
            Log.e(LOG_TAG, "appopen_onActivityResumed");
            Application_C.mfirebaseanalytics.logEvent("appopen_onActivityResumed", new Bundle());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (Application_C.mfirebaseanalytics != null) {
            Log.e(LOG_TAG, "appopen_onActivityPaused");
            Application_C.mfirebaseanalytics.logEvent("appopen_onActivityPaused", new Bundle());
        }

        if (mIsPubScreenOn) {

            if (!mdialogueshow) {
                // Leaving the pub screen clears its flag unless a dialogue is still up.
                mIsPubScreenOn = false;
            }

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity_M = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Entry point for the foreground show, called through OpenManage_LifecycleAdapter on
        // process ON_START.
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    public void showAdIfAvailable() {
        // Shows only when no ad is on screen and the cached one is both present and under four
        // hours old.
        if (!isShowingAd_M && isAdAvailable()) {

            Log.d(LOG_TAG, "Will show ad.");
            if (Application_C.mfirebaseanalytics != null) {
                Log.e(LOG_TAG, "appopen_show_ad_if");
                Application_C.mfirebaseanalytics.logEvent("appopen_show_ad_if", new Bundle());
            }

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent: ");

                            // Clearing the ad and the flag, then loading again, readies a new ad
                            // for the next foreground start.
                            appOpenAd_M = null;
                            isShowingAd_M = false;
                            fetchAd(Ads_Glob.APPOPENADS);

                            if (Application_C.mfirebaseanalytics != null) {
                                Log.e(LOG_TAG, "appopen_ad_dismiss");
                                Application_C.mfirebaseanalytics.logEvent("appopen_ad_dismiss", new Bundle());
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                            if (Application_C.mfirebaseanalytics != null) {
                                Log.e(LOG_TAG, "appopen_failed_to_show");
                                Application_C.mfirebaseanalytics.logEvent("appopen_failed_to_show", new Bundle());
                            }

                            Log.e(LOG_TAG, "onAdFailedToShowFullScreenContent: ");
                            // An ad that failed to show is dropped, so the next start fetches one.
                            appOpenAd_M = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent: ");
                            // Set only once the SDK reports the ad is on screen. A failed show
                            // leaves the flag false.
                            isShowingAd_M = true;

                            if (Application_C.mfirebaseanalytics != null) {
                                Log.e(LOG_TAG, "appopen_show_full");
                                Application_C.mfirebaseanalytics.logEvent("appopen_show_full", new Bundle());
                            }
                        }
                    };


            // currentActivity_M is the last activity seen by start or resume, and is null after
            // any activity is destroyed.
            appOpenAd_M.show(currentActivity_M);
            appOpenAd_M.setFullScreenContentCallback(fullScreenContentCallback);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // A load begins on every foreground start that cannot show an ad; fetchAd returns at
            // once if a fresh ad is already cached.
            fetchAd(Ads_Glob.APPOPENADS);
            if (Application_C.mfirebaseanalytics != null) {
                Log.e(LOG_TAG, "appopen_reload_ad");
                Application_C.mfirebaseanalytics.logEvent("appopen_reload_ad", new Bundle());
            }

        }
    }
}
