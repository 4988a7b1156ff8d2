package com.mironix.hdcamera.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.Google_inter;
import com.mironix.hdcamera.AdsCredit.OnlineData.GetadsKey_Ads;
import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import secret.MediaLoader;

/**
 * The launcher. Online it loads the remote ad configuration, then shows the splash ad and moves on
 * through Google_inter: the first-run dialog while no language is chosen, then LanguageActivity,
 * else MainActivity. Offline it moves on at once.
 */
public class Splash_Act extends AppCompatActivity {
    public static Splash_Act instance;
    /** Set by Google_inter.IntentMainAct when it starts the next screen, so that happens once. */
    public static boolean adsReady;
    /** Hidden until just before the next screen starts. */
    public static View progressView;
    public static View statusText;
    public static String selectedLanguage;
    /** Raised on each launch; MainActivity counts the launch into "counter" and clears it. */
    public static boolean initialized;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    private static final String LOG_TAG = "Splash_Act";
    private static final List<String> LANGUAGES =
            Arrays.asList("en", "zh", "hi", "es", "ar", "ja", "fr", "ru", "pt", "ur", "de", "bn");

    /**
     * Bound to the main looper, so the polling and onConfigDone run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // GetadsKey_Ads stops its timer when the load ends: data applied, an error, or the timeout.
    private final Runnable waitForConfig = new Runnable() {
        @Override
        public void run() {
            if (GetadsKey_Ads.running) {
                // Checks every 100 ms until GetadsKey_Ads.running drops, then continues once.
                handler.postDelayed(this, 100);
            } else {
                onConfigDone();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_view_hd);
        instance = this;
        // Per-launch state the ad code keeps in statics: the next screen starts once per launch,
        // and the first-run and update dialogs belong to this splash.
        adsReady = false;
        Google_inter.Dialog_Dialogshoe = false;
        GetadsKey_Ads.updateAppDialog = null;
        initialized = true;
        // getPreferences is a file private to this activity, separate from the default
        // preferences.
        preferences = getPreferences(MODE_PRIVATE);
        editor = preferences.edit();
        progressView = findViewById(R.id.splash_progress);
        statusText = findViewById(R.id.splash_status);
        // Saved values are read before any network load, so an offline launch still uses the last
        // loaded ad settings.
        readSavedConfig();
        // Home loads the device's media only when storage is granted there; the pickers read it.
        if (MediaLoader.mediaList.isEmpty() && MainActivity.hasStoragePermissions(this)) {
            new MediaLoader.MediaLoadTask(this).execute();
        }

        if (Ads_Glob.isDataConnected(this)) {
            GetadsKey_Ads.LoadAdsDataCr(this);
            // Posted rather than run now, so the first check happens after onCreate returns.
            handler.post(waitForConfig);
        } else {
            Log.e(LOG_TAG, "Splash_offline");
            Application_C.mfirebaseanalytics.logEvent("Splash_offline", new Bundle());
            // Offline, no configuration or splash ad is tried.
            Google_inter.IntentMainAct(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the polling so onConfigDone never runs for a destroyed splash.
        handler.removeCallbacks(waitForConfig);
        super.onDestroy();
    }

    /** The ad settings the last config load saved; getdata then saves only what changed. */
    private void readSavedConfig() {
        Ads_Glob glob = Ads_Glob.getInstance();
        // Before the first saved load, the built-in defaults are kept.
        if (!glob.GetBoolean(this, "firsttime_load")) {
            return;
        }
        Ads_Glob.APPOPENADS = saved(glob, "google_appopen", Ads_Glob.APPOPENADS);
        Ads_Glob.GOOGLE_INSTER = saved(glob, "google_interstitial", Ads_Glob.GOOGLE_INSTER);
        Ads_Glob.GOOGLE_BANNER = saved(glob, "google_banner", Ads_Glob.GOOGLE_BANNER);
        Ads_Glob.GOOGLE_BANNER_FoldeItemAct = saved(glob, "GOOGLE_BANNER_FoldeItemAct", Ads_Glob.GOOGLE_BANNER_FoldeItemAct);
        Ads_Glob.GOOGLE_BANNER_Shape_Activity = saved(glob, "GOOGLE_BANNER_Shape_Activity", Ads_Glob.GOOGLE_BANNER_Shape_Activity);
        Ads_Glob.GOOGLE_BANNER_SaveImage_Activity = saved(glob, "GOOGLE_BANNER_SaveImage_Activity", Ads_Glob.GOOGLE_BANNER_SaveImage_Activity);
        Ads_Glob.GOOGLE_NATIVE_BANNER_LANGE = saved(glob, "GOOGLE_NATIVE_BANNER_LANGE", Ads_Glob.GOOGLE_NATIVE_BANNER_LANGE);
        Ads_Glob.GOOGLE_NATIVE_HOME = saved(glob, "GOOGLE_NATIVE_HOME", Ads_Glob.GOOGLE_NATIVE_HOME);
        Ads_Glob.GOOGLE_NATIVE_EXIT = saved(glob, "GOOGLE_NATIVE_EXIT", Ads_Glob.GOOGLE_NATIVE_EXIT);
        Ads_Glob.online_splash_appopn_M = saved(glob, "online_splash_appopen", Ads_Glob.online_splash_appopn_M);
        Ads_Glob.Splash_appopn_show_M = saved(glob, "splash_appopen_show", Ads_Glob.Splash_appopn_show_M);
        Ads_Glob.SPlash_inter_show_M = saved(glob, "splash_inter_show", Ads_Glob.SPlash_inter_show_M);
    }

    private String saved(Ads_Glob glob, String key, String fallback) {
        String value = glob.Getstring(this, key);
        // An empty stored value keeps the current value.
        return value.isEmpty() ? fallback : value;
    }

    private void onConfigDone() {
        // The forced-update dialog stays over the splash: its only way on is the store.
        if (GetadsKey_Ads.updateAppDialog != null && GetadsKey_Ads.updateAppDialog.isShowing()) {
            return;
        }
        // The language screen's native ad is loaded alongside the splash ad only while no language
        // is chosen.
        if (!Application_C.getPreference().isLanguageSelected() && Ads_Glob.lang_native.equals("yes")) {
            loadLanguageNativeAd();
        }
        // Both flags must be exactly "yes". Any other value takes the interstitial path instead.
        if (Ads_Glob.online_splash_appopn_M.equals("yes") && Ads_Glob.Splash_appopn_show_M.equals("yes")) {
            showSplashOpenAd();
        } else {
            Google_inter.G_Inter_onclick_ads_call(this, Ads_Glob.GOOGLE_INTER_SPLV2);
        }
    }

    private AdRequest adRequest() {
        Bundle extras = new Bundle();
        // The ad content rating goes as an AdMob network extra on every request built here.
        extras.putString("max_ad_content_rating", Ads_Glob.max_ad_content_rating_M);
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    private void showSplashOpenAd() {
        AppOpenAd.load(this, Ads_Glob.APPOPENADS, adRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                Ads_Glob.issplash_opensucess_A = true;
                                OpenManage.isShowingAd_M = true;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                OpenManage.isShowingAd_M = false;
                                // matches() with this literal behaves like equals("yes").
                                if (Ads_Glob.splash_close_timer.matches("yes")) {
                                    one_page_interads.starttimner();
                                }
                                // Dismissal, a show failure and a load failure each continue
                                // through moveOn.
                                moveOn();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                OpenManage.isShowingAd_M = false;
                                moveOn();
                            }
                        });
                        ad.show(Splash_Act.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(LOG_TAG, "Splash_appopen_failed " + loadAdError.getMessage());
                        moveOn();
                    }
                });
    }

    /** After the splash open ad: the first-run dialog while no language is chosen, else on. */
    private void moveOn() {
        if (!Application_C.getPreference().isLanguageSelected()) {
            Google_inter.Dialog_Intent();
        } else {
            progressView.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            Google_inter.IntentMainAct(this);
        }
    }

    /** Loads the language screen's native ad ahead; LanguageActivity shows it or waits for it. */
    private void loadLanguageNativeAd() {
        // One load at a time, and none while a loaded ad is still held.
        if (Ads_Glob.ads_loading || Ads_Glob.ads_progress) {
            return;
        }
        // Cleared again only on a click or a failed load. After a success, ads_loading blocks new
        // loads.
        Ads_Glob.ads_progress = true;
        new AdLoader.Builder(this, Ads_Glob.GOOGLE_NATIVE_BANNER_LANGE)
                .forNativeAd(nativeAd -> {
                    Ads_Glob.nativeAd = nativeAd;
                    Ads_Glob.ads_loading = true;
                    // If the language screen is already up, the ad is shown now. Otherwise it
                    // stays in Ads_Glob.nativeAd.
                    if (LanguageActivity.frameLayout != null && LanguageActivity.ll_adstext != null) {
                        LanguageActivity.populateNativeAd(LanguageActivity.frameLayout, LanguageActivity.instance);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        handler.postDelayed(() -> OpenManage.mIsPubScreenOn = true, 500);
                        // A clicked ad is dropped, and a fresh one is loaded if the language
                        // screen exists.
                        Ads_Glob.ads_loading = false;
                        Ads_Glob.ads_progress = false;
                        if (LanguageActivity.instance != null) {
                            LanguageActivity.loadNativeAd(Ads_Glob.GOOGLE_NATIVE_BANNER_LANGE);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Ads_Glob.ads_loading = false;
                        Ads_Glob.ads_progress = false;
                    }
                })
                .build()
                .loadAd(adRequest());
    }

    public static boolean isSupportedLanguage(String code, Context context) {
        // An exact match against the twelve codes only: "en-US" or "EN" is not supported.
        return LANGUAGES.contains(code);
    }

    public static void setAppLocale(Context context, String code) {
        // A language-only locale. It changes the process default and the resources of the given
        // context only.
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
