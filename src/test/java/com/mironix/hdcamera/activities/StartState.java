package com.mironix.hdcamera.activities;


import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Google_inter;
import com.mironix.hdcamera.AdsCredit.OnlineData.GetadsKey_Ads;
import com.mironix.hdcamera.AdsCredit.OpenManage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, home and language screens keep their state in statics, which outlive a test under
 * Robolectric: back to a fresh launch, with the process lifecycle the app-open ad observes.
 */
final class StartState {
    static void reset() {
        // Sets up the process lifecycle before any screen starts, so the app-open ad has a
        // lifecycle to observe.
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class,
                "com.mironix.hdcamera.lifecycle-process");
        // Cleared ahead of init, so init starts from no instance.
        Ads_Glob.sIntance_C = null;
        Ads_Glob.init(RuntimeEnvironment.getApplication());
        Ads_Glob.GOOGLE_INSTER = "ca-app-pub-0000000000000000/0000000003";
        Ads_Glob.GOOGLE_INTER_SPLV2 = "ca-app-pub-0000000000000000/0000000007";
        Ads_Glob.updatenow_A = "no";
        Ads_Glob.playstore_link_A = "";
        Ads_Glob.issplash_opensucess_A = false;
        Ads_Glob.ads_loading = false;
        Ads_Glob.ads_progress = false;
        Ads_Glob.nativeAd = null;
        Ads_Glob.unifiedNativeAds_M = null;
        // startSplash waits for this to turn false. If a previous test had left it false, the wait
        // would pass before the new load ran.
        GetadsKey_Ads.running = true;
        GetadsKey_Ads.seconds = 0;
        GetadsKey_Ads.isloaded_adsid = false;
        Google_inter.admobINter_new = null;
        OpenManage.appOpenAd_M = null;
        OpenManage.isShowingAd_M = false;
        OpenManage.mIsPubScreenOn = false;
        Splash_Act.instance = null;
        Splash_Act.adsReady = false;
        Splash_Act.selectedLanguage = null;
        Splash_Act.initialized = false;
        LanguageActivity.selectedPositions.clear();
        LanguageActivity.instance = null;
        LanguageActivity.frameLayout = null;
        LanguageActivity.ll_adstext = null;
        LanguageActivity.isActivitySplash = false;
        // A fresh launch starts with the home counter at zero.
        MainActivity.homeCounter = 0;
    }

    private StartState() {
    }
}
