/*
 * Drives the splash-screen interstitial and the move from the splash screen to the next activity.
 * G_Inter_onclick_ads_call loads an interstitial into the static admobINter_new. Whether the load
 * succeeds or fails, a user who has not picked a language gets a dialog on Splash_Act.instance,
 * and anyone else is sent on by IntentMainAct. Tapping the dialog shows the stored ad through
 * G_Inter_onclick_ads_show, whose callback drops the ad after one use and runs a close listener
 * that calls IntentMainAct. OpenManage.isShowingAd_M tracks whether an ad is loading or on screen,
 * and Splash_Act.adsReady lets the navigation happen only once.
 */
package com.mironix.hdcamera.AdsCredit;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mironix.hdcamera.AdsCredit.OnlineData.GetadsKey_Ads;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.LanguageActivity;
import com.mironix.hdcamera.activities.MainActivity;
import com.mironix.hdcamera.activities.Splash_Act;


public class Google_inter {
    public static Dialog Dialog_Intent;
    /**
     * Set true once the dialog is shown; nothing in this class sets it back, so later calls to
     * Dialog_Intent return at once.
     */
    public static boolean Dialog_Dialogshoe;
    public static onclickinterads_close onAdsCloseListener1;
    /**
     * The one loaded interstitial, cleared to null on load failure, dismissal or a failed show, so
     * each loaded ad is shown at most once.
     */
    public static InterstitialAd admobINter_new;

    public static void Dialog_Intent() {
        Log.e("vd_downloderkk", "Dialog_Intent 1");
        if (Dialog_Dialogshoe == true) {
            return;
        }
        Log.e("vd_downloderkk", "Dialog_Intent 2");
        // Reset on each call, so a new Dialog is built on the current Splash_Act.instance.
        Dialog_Intent = null;
        // The dialog is created only while Splash_Act.instance is set; without it there is
        // nothing to show it on.
        if (Splash_Act.instance != null && Dialog_Intent == null) {
            Dialog_Intent = new Dialog(Splash_Act.instance);
        }
        if (Dialog_Intent == null) {
            return;
        }
        Dialog_Intent.setContentView(R.layout.content);
        Dialog_Intent.getWindow().setGravity(Gravity.CENTER);
        Dialog_Intent.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Dialog_Intent.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Dialog_Intent.setCancelable(false);
        Log.e("vd_downloderkk", "openAppUpdateDialog:::0::: " + Dialog_Intent.isShowing());
        // Shown only while the splash activity exists and is not finishing; the click listeners
        // below are attached either way.
        if (Splash_Act.instance != null && !Dialog_Intent.isShowing() && !Splash_Act.instance.isFinishing()) {
            Log.e("vd_downloderkk", "Dialog_Intent 3");
            Dialog_Dialogshoe = true;
            Log.e("vd_downloderkk", "Dialog_Intent 5");
            Dialog_Intent.show();
            Log.e("vd_downloderkk", "Dialog_Intent 6");
        }
        Log.e("vd_downloderkk", "Dialog_Intent 4" + Dialog_Intent);
        Dialog_Intent.findViewById(R.id.dialogintent).setOnClickListener(v -> {
            Dialog_Intent.dismiss();
            // The button shows the stored interstitial; if none is loaded, the close listener runs
            // at once, so the user moves on either way.
            G_Inter_onclick_ads_show(Splash_Act.instance, "Splash_Activity", new onclickinterads_close() {
                @Override
                public void Intent_oninterads_close() {
                    IntentMainAct(Splash_Act.instance);

                    Log.e("vd_downloderkk", "G_Inter close and Intent Activity");
                }
            });


        });
        Dialog_Intent.findViewById(R.id.privacypolicy).setOnClickListener(v -> {
            // The privacy page is opened with GetadsKey_Ads.context, not with the splash activity.
            PP(GetadsKey_Ads.context);
        });
    }


    /**
     * The flag is raised before the request starts; in this class only the show path and its
     * callbacks clear it. ads_type is the ad unit id, and the max_ad_content_rating extra carries
     * Ads_Glob.max_ad_content_rating_M.
     */
    public static void G_Inter_onclick_ads_call(final Activity context, String ads_type) {
        OpenManage.isShowingAd_M = true;
        Log.d("vd_downloderkk", "G_inter_init");

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", Ads_Glob.max_ad_content_rating_M);
        InterstitialAd.load(context, ads_type, new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.d("vd_downloderkk", "inter_onAdLoaded");
                admobINter_new = interstitialAd;
                Log.e("vd_downloderkk", "loaded");
                // A user without a chosen language gets the dialog, whose button shows this ad.
                // Otherwise the progress view and status text are made visible and IntentMainAct
                // moves on without showing the ad.
                if (Application_C.getPreference().isLanguageSelected() == false) {
                    Dialog_Intent();
                    Log.d("vd_downloderkk", "dialog_call1 ");
                } else {

                    if (Splash_Act.progressView != null) {
                        Splash_Act.progressView.setVisibility(View.VISIBLE);
                    }
                    if (Splash_Act.statusText != null) {
                        Splash_Act.statusText.setVisibility(View.VISIBLE);
                    }

                    IntentMainAct(Splash_Act.instance);
                    Log.d("vd_downloderkk", "issplassh_Secondtime Splashact 11");
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                admobINter_new = null;
                Log.e("vd_downloderkk", "fail");
                Log.d("vd_downloderkk", "onAdFailedToLoad" + loadAdError.getCode());

                // Failure takes the same two branches as success, but admobINter_new is null, so
                // the dialog's show call runs its close listener straight away.
                if (Application_C.getPreference().isLanguageSelected() == false) {
                    Dialog_Intent();
                    Log.d("vd_downloderkk", "dialog_call2");
                } else {

                    if (Splash_Act.progressView != null) {
                        Splash_Act.progressView.setVisibility(View.VISIBLE);
                    }
                    if (Splash_Act.statusText != null) {
                        Splash_Act.statusText.setVisibility(View.VISIBLE);
                    }
                    IntentMainAct(Splash_Act.instance);
                    Log.d("vd_downloderkk", "issplassh_Secondtime Splashact 22");
                }


                Log.d("vd_downloderkk", "onAdFailedToLoad:::" + loadAdError.getMessage());


            }
        });
    }

    public static void G_Inter_onclick_ads_show(Activity mActivity, String name_M, onclickinterads_close onAdsCloseListener) {

        Log.d("vd_downloderkk", "adclick_firsttime");
        // With an ad loaded, it is shown and its full-screen callback is attached; with none, the
        // flag is cleared and the listener runs at once so the caller still navigates.
        if (admobINter_new != null) {
            admobINter_new.show(mActivity);
            G_Inter_onclick_ads_show_calback(mActivity, admobINter_new, onAdsCloseListener);
            OpenManage.isShowingAd_M = true;
            Log.e("vd_downloderkk", "G_inter_show_" + name_M);
        } else {
            Log.e("vd_downloderkk", "G_inter_can not show and onAdsCloseListener call");
            OpenManage.isShowingAd_M = false;
            if (onAdsCloseListener != null) {
                onAdsCloseListener.Intent_oninterads_close();
            }
        }

    }

    public static void G_Inter_onclick_ads_show_calback(final Activity mActivity, InterstitialAd interstitialAd, onclickinterads_close onAdsCloseListener) {
        onAdsCloseListener1 = onAdsCloseListener;
        admobINter_new = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                OpenManage.isShowingAd_M = false;
                // matches needs the whole string to equal "yes"; only then does closing the ad
                // start the one_page_interads timer.
                if (Ads_Glob.inter_close_timer.matches("yes")) {
                    one_page_interads.starttimner();
                }
                admobINter_new = null;



                OpenManage.isShowingAd_M = false;

                // The close listener is posted to run 10 ms later rather than inside the dismissal
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onAdsCloseListener != null) {
                            onAdsCloseListener.Intent_oninterads_close();
                        }
                    }
                }, 10);
                Log.d("vd_downloderkk", "G_inter_onAdDismissed");
            }

            // On a failed show the listener runs at once, with no delay, and the ad is dropped.
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                OpenManage.isShowingAd_M = false;
                if (onAdsCloseListener != null) {
                    onAdsCloseListener.Intent_oninterads_close();
                }
                admobINter_new = null;
                Log.d("vd_downloderkk", "G_inter_onAdFailedToShow" + adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                OpenManage.isShowingAd_M = true;
            }
        });


    }


    public interface onclickinterads_close {
        void Intent_oninterads_close();
    }


    /**
     * Splash_Act.adsReady lets only the first call navigate, though the load callbacks and the
     * dialog's close listener can both reach here. The target is MainActivity once a language is
     * chosen, otherwise LanguageActivity with the boolean extra "check" set to true. The calling
     * activity is then finished, so back does not return to it.
     */
    public static void IntentMainAct(Activity context) {
        if (Splash_Act.adsReady) {
            return;
        }
        Splash_Act.adsReady = true;
        Log.e("vd_downloderkk", "SplashAct_intent_Mainact");
        Application_C.mfirebaseanalytics.logEvent("SplashAct_intent_Mainact", new Bundle());
        if (Application_C.getPreference().isLanguageSelected()) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else {
            context.startActivity(new Intent(context, LanguageActivity.class).putExtra("check", true));
        }
        context.finish();
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. With no app
     * for web links, the system chooser says that none can open it.
     */
    public static void PP(Context context) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy-policy.example"));
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(Intent.createChooser(viewIntent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }
    }
}
