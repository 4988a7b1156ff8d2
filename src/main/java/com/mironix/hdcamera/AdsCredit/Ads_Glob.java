/*
 * Holds app-wide ad state in static fields, plus a lazily created singleton that wraps the default
 * shared preferences. Callers first call init with a context, which the application does at
 * start-up. After that, getInstance returns the same object, which offers boolean and string
 * preference helpers and the banner code. Google_Adaptive_BannerSamllCr builds and loads one large
 * banner into the shared static adview_google_M, and its listener calls loadAdCr on success to
 * move that single view into the given layout. The static flags iscall_M, isloadedCC_m and
 * isadclick_M gate the banner so that only one load runs at a time and a loaded banner is reused.
 */
package com.mironix.hdcamera.AdsCredit;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

public class Ads_Glob {
    public static String SPlash_inter_show_M = "no";
    public static String inter_close_timer = "no";
    /**
     * When "yes", closing the splash app-open ad starts the interstitial cool-down, as
     * inter_close_timer does for the splash interstitial.
     */
    public static String splash_close_timer = "no";
    /**
     * Single banner view shared by every caller; loadAdCr detaches it from its previous parent
     * before adding it elsewhere, since a view can belong to only one parent.
     */
    public static AdView adview_google_M;
    public static AdView adview_google_rect_M;
    public static boolean ads_click;
    public static boolean ads_loading;
    public static boolean ads_progress;
    public static NativeAd nativeAd;

    public static boolean isadclick_small_M;

    public static boolean isloaded_rect_M;
    public static boolean isloaded_small_M;

    public static String GOOGLE_BANNER_SaveImage_Activity = "ca-app-pub-0000000000000000/0000000001";
    public static String GOOGLE_BANNER_Shape_Activity = "ca-app-pub-0000000000000000/0000000002";
    public static String GOOGLE_BANNER_FoldeItemAct = GOOGLE_BANNER_Shape_Activity;
    public static String GOOGLE_BANNER = "ca-app-pub-0000000000000000/0000000001";
    public static String GOOGLE_INSTER = "ca-app-pub-0000000000000000/0000000003";
    public static String GOOGLE_NATIVE_BANNER_LANGE = "ca-app-pub-0000000000000000/0000000004";
    public static String GOOGLE_NATIVE_HOME = "ca-app-pub-0000000000000000/0000000005";

    public static String GOOGLE_NATIVE_EXIT = "ca-app-pub-0000000000000000/0000000006";
    /**
     * True while a banner request is in flight or its banner is loaded; a second call to
     * Google_Adaptive_BannerSamllCr does nothing until a failure or a click sets it back to false.
     */
    public static boolean iscall_M;
    public static boolean issplash_opensucess_A;
    public static String playstore_link_A = "";
    public static String updatenow_A = "no";
    public static String max_ad_content_rating_M = "PG"; // "G (General audience)","PG (Parental guidance)","T (Teen)","MA (Mature audiance)
    public static String lang_native = "yes";
    public static Ads_Glob sIntance_C;
    public boolean failed_ad_banner_M = false;
    public SharedPreferences mSharedPreferences_M;


    public static boolean Activity_pause;
    public static NativeAd unifiedNativeAds_M;
    public static NativeAd smallunifiedNativeAds_M;

    public static boolean iscall_rect_M;
    public static boolean iscall_small_M;
    public static boolean isadclick_rect_M;
    /**
     * True once the shared banner has loaded; while it is set, Google_Adaptive_BannerSamllCr
     * returns at once and callers attach the existing view with loadAdCr.
     */
    public static boolean isloadedCC_m;

    public static boolean issplash_intercall_M;
    public static boolean first_offline_splash_M;
    public static String GOOGLE_INTER_SPLV2 = "ca-app-pub-0000000000000000/0000000007";
    public static String online_splash_appopn_M = "no";
    public static boolean failed_ad_M;
    public static boolean failed_ad_small;
    public static String Splash_appopn_show_M = "yes";

    /**
     * Set true when a banner load starts and false once it loads, so onAdClicked requests a
     * replacement only for a banner that had finished loading.
     */
    public static boolean isadclick_M;
    public static String APPOPENADS = "----------------";
    public static String Per_native = "yes";
    public Context activity;

    public Ads_Glob(Context context) {
        mSharedPreferences_M = PreferenceManager.getDefaultSharedPreferences(context);
        activity = context;
    }

    /**
     * Returns null until init has run.
     */
    public static Ads_Glob getInstance() {
        return sIntance_C;
    }

    /**
     * The first context passed wins; later calls return the existing instance and ignore their
     * argument, so the instance keeps whichever context it was first given.
     */
    public static Ads_Glob init(Context context) {
        if (sIntance_C == null) {
            sIntance_C = new Ads_Glob(context);
        }
        return sIntance_C;
    }


    /**
     * An exception from the service lookup is printed and treated as no network, giving false; a
     * network that is still connecting counts as connected.
     */
    public static boolean isDataConnected(Context context) {
        NetworkInfo netInfo = null;
        try {
            ConnectivityManager ConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = ConnManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The preferences are fetched again only if the field has been cleared; a key that was never
     * written reads as false.
     */
    public boolean GetBoolean(Context context, final String key) {
        if (mSharedPreferences_M == null) {
            mSharedPreferences_M = PreferenceManager.getDefaultSharedPreferences(context);
            Log.e("uio--", "mSharedPreferences_M--------555555: " + mSharedPreferences_M);
        }
        return mSharedPreferences_M.getBoolean(key, false);
    }


    /**
     * Returns without doing anything while a banner is loaded (isloadedCC_m) or a request is in
     * flight (iscall_M). Otherwise it marks the request and creates a new AdView for adUnit with
     * the LARGE_BANNER size, which it loads with an empty extras bundle. On success the listener
     * attaches the banner to linearLayout; on failure it clears both flags so the next call
     * retries.
     */
    public void Google_Adaptive_BannerSamllCr(Context context, String adUnit, LinearLayout linearLayout, TextView textView1) {
        Log.e("LOG_TAG", "...Google_Adaptive_Banner.........." + isloadedCC_m);
        if (isloadedCC_m == false) {
            Log.e("LOG_TAG", "...Google_Adaptive_Banner..000........" + iscall_M);
            if (iscall_M == false) {
                iscall_M = true;
                isadclick_M = true;
                adview_google_M = new AdView(context);
                adview_google_M.setAdUnitId(adUnit);
                Bundle extras = new Bundle();
                AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                adview_google_M.setAdSize(AdSize.LARGE_BANNER);
                adview_google_M.loadAd(request);
                adview_google_M.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("LOG_TAG", "onAdFailedToLoad............." + loadAdError.getMessage());
                        isloadedCC_m = false;
                        iscall_M = false;
                    }

                    @Override
                    public void onAdLoaded() {
                        isloadedCC_m = true;
                        isadclick_M = false;
                        Log.e("LOG_TAG", "onAdLoaded......banner......." + linearLayout);
                        Log.e("LOG_TAG", "onAdLoaded...text.........." + textView1);
                        // The banner is placed only when both views were given, and textView1 is
                        // emptied before the banner takes its place; with either view null, the
                        // banner stays loaded in adview_google_M for a later loadAdCr call.
                        if (linearLayout != null && textView1 != null) {
                            textView1.setText("");
                            loadAdCr(context, linearLayout, textView1);
                        }

                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // OpenManage.mIsPubScreenOn is raised 500 ms after the click rather than
                        // inside the click callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OpenManage.mIsPubScreenOn = true;
                            }
                        }, 500);
                        // Both flags are cleared so a new banner can be requested. If the clicked
                        // banner had loaded (isadclick_M false), a fresh one is requested at once
                        // into the same layout, always with GOOGLE_BANNER rather than the adUnit
                        // first passed.
                        isloadedCC_m = false;
                        iscall_M = false;
                        if (isadclick_M == false) {
                            Log.e("LOG_TAG", "onAdClicked.............");
                            Google_Adaptive_BannerSamllCr(context, GOOGLE_BANNER, linearLayout, textView1);
                        }

                    }
                });
            }

        }
    }


    /**
     * commit writes synchronously, so the value is stored when this returns; Setstring below works
     * the same way.
     */
    public void SetBoolean(Context context, final String key, boolean value) {
        if (mSharedPreferences_M == null) {
            mSharedPreferences_M = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor editor = mSharedPreferences_M.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * A missing key reads as the empty string.
     */
    public String Getstring(Context context, final String key) {
        if (mSharedPreferences_M == null) {
            mSharedPreferences_M = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mSharedPreferences_M.getString(key, "");
    }

    public void Setstring(Context context, final String key, String value) {
        if (mSharedPreferences_M == null) {
            mSharedPreferences_M = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor editor = mSharedPreferences_M.edit();
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * A view can have only one parent, so adview_google_M is first removed from wherever it sits;
     * then the layout is emptied and the banner becomes its only child. With no banner view yet,
     * this starts a load through the singleton, which needs init to have run, and once the banner
     * loads the listener comes back here.
     */
    public void loadAdCr(Context context, LinearLayout linearLayout, TextView textView) {
        if (adview_google_M != null) {
            if (adview_google_M.getParent() != null) {
                ((ViewGroup) adview_google_M.getParent()).removeView(adview_google_M);
            }
            Log.e("LOG_TAG", "onAdLoaded...loadAd.........." + adview_google_M);
            linearLayout.removeAllViews();
            linearLayout.addView(adview_google_M);
        } else {
            Ads_Glob.getInstance().Google_Adaptive_BannerSamllCr(context, GOOGLE_BANNER, linearLayout,textView);
        }
    }


}
