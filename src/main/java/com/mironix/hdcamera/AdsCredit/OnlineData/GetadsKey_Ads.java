/*
 * Fetches the app's ad configuration from a remote service and copies it into static fields that
 * the ad classes read. LoadAdsDataCr posts the package name as JSON through Retrofit, decrypts the
 * "response" field of an HTTP 200 reply, and hands the plain JSON to getdata. getdata walks the
 * data[].config[] key/value pairs into Ads_Glob and one_page_interads, and stores some of them
 * through Ads_Glob.Setstring. A one-second Handler timer runs from the start of each load; its
 * count is appended to analytics event names, and it gives up with a toast at 120. The Activity
 * stored by LoadAdsDataCr is shared by getdata, the update dialog and the Play Store jump, so
 * LoadAdsDataCr must be called before any of them.
 */
package com.mironix.hdcamera.AdsCredit.OnlineData;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.Splash_Act;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetadsKey_Ads {
    /**
     * Created on the thread that first initializes this class and bound to that thread's Looper,
     * so the timer runnable runs there; the no-argument constructor throws if that thread has no
     * Looper.
     */
    public static final Handler adshandler = new Handler();
    /**
     * Holds only the runnable from the latest starttime call, and stoptime can remove no other.
     */
    public static Runnable adsrunnable;
    /**
     * Seconds counted by the load timer. Each load counts from 0.
     */
    public static int seconds = 0;
    /**
     * Gates the per-second increment in the timer runnable; stoptime clears it and LoadAdsDataCr
     * sets it again before starting the timer.
     */
    public static boolean running = true;
    /**
     * The fully qualified class name, used as the tag for this class's error-level logs.
     */
    public static String LOG_TAG = GetadsKey_Ads.class.getName();

    /**
     * Rebuilt from Apiclient on each load.
     */
    public static ApiCr apiInterface;
    /**
     * Stored on each load and used later by the async callback, getdata, the dialog, the Play
     * Store jump and the timeout toast, so the Activity stays reachable after the load.
     */
    public static Activity context;

    /**
     * Set true as soon as a 200 arrives, before decryption and parsing, so it stays true even if
     * they fail; nothing here resets it.
     */
    public static boolean isloaded_adsid = false;

    /**
     * Null until the first openAppUpdateDialog call.
     */
    public static Dialog updateAppDialog;

    /**
     * Starts one load: it resets the timer state, starts the timer, then sends the request
     * asynchronously. The result arrives later in the callback, so the method returns before any
     * config is applied.
     */
    public static void LoadAdsDataCr(Activity activity) {
        // Reset before starttime so the new count begins at 0 and increments again after an
        // earlier stoptime.
        running = true;
        seconds = 0;
        Log.e(LOG_TAG, "GETADSKEY_LOADDATA");
        Application_C.mfirebaseanalytics.logEvent("GETADSKEY_LOADDATA", new Bundle());
        starttime();
        // Paired with the timestamp logged on a 200 to show the round-trip time in the log.
        Log.e(LOG_TAG, "LoadAdsData::: " + System.currentTimeMillis());

        apiInterface = Apiclient.getReportAdsid().create(ApiCr.class);
        context = activity;
        JSONObject jsonObject = new JSONObject();
        try {
            // The body sent is one JSON object such as {"package_name":"<the app's package
            // name>"}; a JSONException here is only printed, and the object is sent without the
            // key.
            jsonObject.put("package_name", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json");
        // Encoded as UTF-8, which OkHttp adds to the media type as its charset
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaType);

        // enqueue runs the call off the calling thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, where the timer and the dialog also run.
        apiInterface.doGetAppList(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Only HTTP 200 is parsed; every other status is logged with the elapsed seconds.
                // On 200 the timer is stopped inside getdata, or after it if decryption or
                // parsing throws.
                if (response.code() == 200) {
                    Log.e(LOG_TAG, "GETADSKEY_LOADDATA_SUCESS");
                    Application_C.mfirebaseanalytics.logEvent("GETADSKEY_LOADDATA_SUCESS", new Bundle());

                    Log.e(LOG_TAG, "LoadAdsData:00000:: " + System.currentTimeMillis());
                    isloaded_adsid = true;
                    // string() reads the whole body into memory and closes it, so the body can be
                    // read only once.
                    ResponseBody dataObject = response.body();
                    try {
                        String jsonData = dataObject.string();
                        Log.e(LOG_TAG, "List...........jsonData ::: " + jsonData);
                        JSONObject js = new JSONObject(jsonData);
                        // The reply must be an object whose response field holds the encrypted
                        // config string; a missing field throws JSONException, and then nothing is
                        // applied.
                        String mStr = js.getString("response");
                        String base64_key = "YOUR_RESPONSE_DECRYPTION_KEY";
                        // decryptString takes the encrypted text and the key string and returns
                        // the plain JSON that getdata parses; any of the crypto exceptions below
                        // leaves every config field unchanged.
                        String d = key_Ads.SecureCompatibleEncryptionExamples.decryptString(mStr, base64_key);
                        getdata(d);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    }
                    stoptime();
                } else {
                    stoptime();
                    Log.e(LOG_TAG, "GETADSKEY_LOADDATA_NOTFOUND");
                    Application_C.mfirebaseanalytics.logEvent("GETADSKEY_LOADDATA_NOTFOUND", new Bundle());
                    // The elapsed seconds go into the event name itself, so a non-200 reply after
                    // 3 seconds logs GETADSKEY_DATA_NOTFOUND_TIME_3.
                    Log.e(LOG_TAG, "GETADSKEY_DATA_NOTFOUND_TIME_" + seconds);
                    Application_C.mfirebaseanalytics.logEvent("GETADSKEY_DATA_NOTFOUND_TIME_" + seconds, new Bundle());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Stopped first so the seconds in the event names below give the time the failure
                // took.
                stoptime();
                Log.e(LOG_TAG, "GETADSKEY_LOADDATA_ONFAIL");
                Application_C.mfirebaseanalytics.logEvent("GETADSKEY_LOADDATA_ONFAIL", new Bundle());
                // Unlike the not-found event, this name has no underscore before the count, so a
                // failure at 7 seconds logs GETADSKEY_LOADDATA_FAIL_TIME7.
                Log.e(LOG_TAG, "GETADSKEY_LOADDATA_FAIL_TIME" + seconds);
                Application_C.mfirebaseanalytics.logEvent("GETADSKEY_LOADDATA_FAIL_TIME" + seconds, new Bundle());
                // Cancels the call after its failure has been reported.
                call.cancel();
            }
        });
    }


    /**
     * Applies a decrypted config such as
     * {"data":[{"config":[{"key":"google_banner","value":"..."}]}]}. For each data entry it
     * dispatches every config pair by exact, case-sensitive key, then runs the post-config steps
     * once for that entry. Unknown keys are skipped. Any JSONException, including a missing data,
     * config, key or value field, stops the whole parse, but assignments made before it stay in
     * place.
     */
    public static void getdata(String data) {

        try {
            JSONObject jobj = new JSONObject(data);
            JSONArray jsonArray = jobj.getJSONArray("data");
            // The steps after the inner loop sit inside this loop, so with two data entries the
            // first-time flag, update check, timer stop and interstitial load each run twice.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray jsonArray1 = jsonObject.getJSONArray("config");
                int length = jsonArray1.length();
                for (int j = 0; j < length; j++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                    // getString throws when the key or value is absent, which ends the parse at
                    // that pair.
                    String optString = jsonObject1.getString("key");
                    String optString1 = jsonObject1.getString("value");
                    Log.e("capital_came", "getdata: " + optString);
                    Log.e("capital_came", "adsvalue: " + optString1);



                    if (optString.equals("google_appopen")) {
                        if (optString1 != null) {

                            String value = jsonObject1.getString("value");
                            // Each ad unit id is passed to Ads_Glob.Setstring only when it differs
                            // from the current static value, so an unchanged config leaves the
                            // stored values alone.
                            if(!Ads_Glob.APPOPENADS.equals(value)){
                                Ads_Glob.APPOPENADS = value;
                                Ads_Glob.getInstance().Setstring(context,"google_appopen", value);
                            }
                        }
                    } else if (optString.equals("google_interstitial")) {
                        if (optString1 != null) {
                            String value = jsonObject1.getString("value");
                            if(!value.equals(Ads_Glob.GOOGLE_INSTER)){
                                Ads_Glob.GOOGLE_INSTER = value;
                                Ads_Glob.getInstance().Setstring(context,"google_interstitial", value);
                            }
                        }
                    } else if (optString.equals("google_banner")) {
                        if (optString1 != null) {
                            String value = jsonObject1.getString("value");
                            if(!value.equals(Ads_Glob.GOOGLE_BANNER)){
                                Ads_Glob.GOOGLE_BANNER = value;
                                Ads_Glob.getInstance().Setstring(context,"google_banner", value);
                            }
                        }
                    } else if (optString.equals("GOOGLE_BANNER_FoldeItemAct")) {
                        if (optString1 != null) {
                            String value = jsonObject1.getString("value");
                            if(!value.equals(Ads_Glob.GOOGLE_BANNER_FoldeItemAct)){
                                Ads_Glob.GOOGLE_BANNER_FoldeItemAct = value;
                                Ads_Glob.getInstance().Setstring(context,"GOOGLE_BANNER_FoldeItemAct", value);
                            }
                        }
                    } else if (optString.equals("GOOGLE_BANNER_Shape_Activity")) {
                        if (optString1 != null) {
                            String value = jsonObject1.getString("value");
                            if(!value.equals(Ads_Glob.GOOGLE_BANNER_Shape_Activity)){
                                Ads_Glob.GOOGLE_BANNER_Shape_Activity = value;
                                Ads_Glob.getInstance().Setstring(context,"GOOGLE_BANNER_Shape_Activity", value);
                            }
                        }
                    } else if (optString.equals("GOOGLE_BANNER_SaveImage_Activity")) {
                        if (optString1 != null) {
                            String value = jsonObject1.getString("value");
                            if(!value.equals(Ads_Glob.GOOGLE_BANNER_SaveImage_Activity)){
                                Ads_Glob.GOOGLE_BANNER_SaveImage_Activity = value;
                                Ads_Glob.getInstance().Setstring(context,"GOOGLE_BANNER_SaveImage_Activity", value);
                            }
                        }
                    } else if (optString.equals("GOOGLE_NATIVE_BANNER_LANGE")) {
                        if (optString1 != null) {
                            String value = jsonObject1.getString("value");
                            if(!value.equals(Ads_Glob.GOOGLE_NATIVE_BANNER_LANGE)){
                                Ads_Glob.GOOGLE_NATIVE_BANNER_LANGE = value;
                                Ads_Glob.getInstance().Setstring(context,"GOOGLE_NATIVE_BANNER_LANGE", value);
                            }
                        }
                    } else if (optString.equals("GOOGLE_NATIVE_HOME")) {
                        if (optString1 != null) {
                            String value = jsonObject1.getString("value");
                            if(!value.equals(Ads_Glob.GOOGLE_NATIVE_HOME)){
                                Ads_Glob.GOOGLE_NATIVE_HOME = value;
                                Ads_Glob.getInstance().Setstring(context,"GOOGLE_NATIVE_HOME", value);
                            }
                        }
                    } else if (optString.equals("GOOGLE_NATIVE_EXIT")) {
                        if (optString1 != null) {
                            String value = jsonObject1.getString("value");
                            if(!value.equals(Ads_Glob.GOOGLE_NATIVE_EXIT)){
                                Ads_Glob.GOOGLE_NATIVE_EXIT = value;
                                Ads_Glob.getInstance().Setstring(context,"GOOGLE_NATIVE_EXIT", value);
                            }
                        }
                    } else if (optString.equals("ginter_max_inter_ads_show")) {
                        // A non-numeric value throws JSONException, so it ends the config as a
                        // missing key does.
                        if (optString1 != null) {
                            // getInt accepts numbers or numeric strings such as "3"; these three
                            // count and timing values go to one_page_interads statics only and are
                            // not passed to Setstring here.
                            one_page_interads.maxinterload = jsonObject1.getInt("value");
                        }
                    } else if (optString.equals("ginter_gapbetweentwointer")) {
                        if (optString1 != null) {
                            one_page_interads.minter_time = jsonObject1.getInt("value");
                        }
                    } else if (optString.equals("ginter_CountDownTimer")) {
                        if (optString1 != null) {
                            one_page_interads.mintersecond = jsonObject1.getInt("value");
                        }

                       } else if (optString.equals("firsttime")) {
                        if (optString1 != null) {
                            // Boolean.parseBoolean gives true only for "true" in any letter case,
                            // so "TRUE" yields true while "yes" or "1" yield false.
                            one_page_interads.mfirsttime = Boolean.parseBoolean(jsonObject1.getString("value"));
                        }



                    } else if (optString.equals("online_splash_appopen")) {
                        if (optString1 != null) {
                            // The three splash switches are written to storage on every config,
                            // with no comparison to the current value.
                            Ads_Glob.online_splash_appopn_M = jsonObject1.getString("value");
                            Ads_Glob.getInstance().Setstring(context ,"online_splash_appopen",Ads_Glob.online_splash_appopn_M);
                        }
                    }
                    else if (optString.equals("splash_appopen_show")) {
                        if (optString1 != null) {
                            Ads_Glob.Splash_appopn_show_M = jsonObject1.getString("value");
                            Ads_Glob.getInstance().Setstring(context ,"splash_appopen_show",Ads_Glob.Splash_appopn_show_M);
                        }
                    }
                    else if (optString.equals("splash_inter_show")) {
                        if (optString1 != null) {
                            Ads_Glob.SPlash_inter_show_M = jsonObject1.getString("value");
                            Ads_Glob.getInstance().Setstring(context ,"splash_inter_show",Ads_Glob.SPlash_inter_show_M);
                        }
                    }

                    else if (optString.equals("updatenow")) {
                        if (optString1 != null) {
                            // This key and those below it up to Per_native set statics only and
                            // are not passed to Setstring here.
                            Ads_Glob.updatenow_A = jsonObject1.getString("value");
                        }
                    }
                    else if (optString.equals("playstore_link")) {
                        if (optString1 != null) {
                            Ads_Glob.playstore_link_A = jsonObject1.getString("value");
                        }
                    }

                    else if (optString.equals("max_ad_content_rating")) {
                        if (optString1 != null) {
                            Ads_Glob.max_ad_content_rating_M = jsonObject1.getString("value");
                        }
                    }

                    else if (optString.equals("splash_close_timer")) {

                            Ads_Glob.splash_close_timer = jsonObject1.getString("value");

                    }

                    else if (optString.equals("inter_close_timer")) {

                            Ads_Glob.inter_close_timer = jsonObject1.getString("value");

                    }

                    //  native for Lang
                    else if (optString.equals("is_lang_native_ads")) {
                        if (optString1 != null) {
                            Ads_Glob.lang_native = jsonObject1.getString("value");
                        }
                    }

                    else if (optString.equals("Per_native")) {
                        if (optString1 != null) {
                            Ads_Glob.Per_native = jsonObject1.getString("value");
                        }
                    }
                }


                // Marks that a config has been applied at least once; the flag is written only
                // while it is still false.
                if(!Ads_Glob.getInstance().GetBoolean(context,"firsttime_load")){
                    Ads_Glob.getInstance().SetBoolean(context,"firsttime_load",true);
                }


                Log.d("googleinter---", "APPOPENADS----" + Ads_Glob.APPOPENADS);
                Log.d("googleinter--", "GOOGLE_INSTER---" + Ads_Glob.GOOGLE_INSTER);


                Log.d("googleinter--", "GOOGLE_BANNER---" + Ads_Glob.GOOGLE_BANNER);
                Log.d("googleinter--", "GOOGLE_BANNER_FoldeItemAct---" + Ads_Glob.GOOGLE_BANNER_FoldeItemAct);
                Log.d("googleinter--", "GOOGLE_BANNER_Shape_Activity---" + Ads_Glob.GOOGLE_BANNER_Shape_Activity);
                Log.d("googleinter--", "GOOGLE_BANNER_SaveImage_Activity---" + Ads_Glob.GOOGLE_BANNER_SaveImage_Activity);
                Log.d("googleinter--", "GOOGLE_NATIVE_BANNER_LANGE---" + Ads_Glob.GOOGLE_NATIVE_BANNER_LANGE);
                Log.d("googleinter--", "GOOGLE_NATIVE_HOME---" + Ads_Glob.GOOGLE_NATIVE_HOME);
                Log.d("googleinter--", "GOOGLE_NATIVE_EXIT---" + Ads_Glob.GOOGLE_NATIVE_EXIT);
                Log.d("googleinter--", "ginter_max_inter_ads_show---" + one_page_interads.maxinterload);
                Log.d("googleinter--", "ginter_gapbetweentwointer---" + one_page_interads.minter_time);
                Log.d("googleinter--", "ginter_CountDownTimer---" + one_page_interads.mintersecond);
                Log.d("googleinter--", "firsttime---" + one_page_interads.mfirsttime);

                Log.d("googleinter--", "online_splash_appopn---" + Ads_Glob.online_splash_appopn_M);
                Log.d("googleinter--", "Splash_appopn_show---" + Ads_Glob.Splash_appopn_show_M);
                Log.d("googleinter--", "SPlash_inter_show---" + Ads_Glob.SPlash_inter_show_M);
                Log.d("googleinter--", "updatenow---" + Ads_Glob.updatenow_A);
                Log.d("googleinter--", "playstore_link---" + Ads_Glob.playstore_link_A);

                // Exact, case-sensitive match: only "yes" leads to the dialog.
                if (Ads_Glob.updatenow_A.equals("yes")) {
                    Log.e("LOG", "starttimer:::issplash_opensucess::" + Ads_Glob.issplash_opensucess_A);
                    Log.e("LOG", "starttimer:::222::" + Splash_Act.adsReady);
                    // The dialog is skipped if the Activity is finishing, if the splash has
                    // already opened its ad, or if Splash_Act has marked ads ready.
                    if (!context.isFinishing() && !Ads_Glob.issplash_opensucess_A && !Splash_Act.adsReady) {
                        openAppUpdateDialog();
                    }
                }
              // The elapsed seconds form part of the event name, such as
              // GETADSKEY_LOADDATA_SUCESSTIME4 for a 4-second load; on a second data entry the
              // count is the one frozen by the first stop.
              Log.e(LOG_TAG, "GETADSKEY_LOADDATA_SUCESSTIME"+seconds);
              Application_C.mfirebaseanalytics.logEvent("GETADSKEY_LOADDATA_SUCESSTIME"+seconds, new Bundle());
                // The timer stops after every data entry; with no entries, onResponse stops it
                // once this returns.
                stoptime();


                Log.e(LOG_TAG, "getdata:::000:::11:: " + Ads_Glob.online_splash_appopn_M);

                // matches treats "yes" as a regular expression over the whole string, which here
                // acts like equals.
                if (Ads_Glob.SPlash_inter_show_M.matches("yes")) {

                    // Starts the interstitial load with the stored Activity once the config above
                    // is in place.
                    one_page_interads.GoogleIntrestial(context);
                }

            }

        } catch (JSONException e) {
            Log.e(LOG_TAG, "getdata...........e ::: " + e.getMessage());
            e.printStackTrace();
        }
    }



   /**
    * Opens playstore_link_A with an ACTION_VIEW intent; if starting it throws, the same link goes
    * to the browser selector instead, and a throw from that second start is not caught.
    */
   public static void gotoPlayStore(){
        try {
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setData(Uri.parse(Ads_Glob.playstore_link_A));
            context.startActivity(viewIntent);
        } catch (Exception e) {
            e.printStackTrace();
            String url = Ads_Glob.playstore_link_A;
            Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        }
    }


    /**
     * The dialog is created once per splash (Splash_Act clears it on each launch) and reused. Its
     * content view and listeners are set again on each call.
     */
    public static void openAppUpdateDialog() {
        if (updateAppDialog == null) {
            updateAppDialog = new Dialog(context);
        }

        // The content view must be set before the findViewById calls below, which would otherwise
        // find nothing.
        updateAppDialog.setContentView(R.layout.dialog_update_hd);
        updateAppDialog.getWindow().setGravity(Gravity.CENTER);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        updateAppDialog.getWindow().setLayout(-1, -2);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        updateAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back presses and outside taps do not close it; only the update button dismisses it.
        updateAppDialog.setCancelable(false);
        Log.e("TAG", "openAppUpdateDialog:::0::: " + updateAppDialog.isShowing());
        // A repeat call while the dialog is showing only replaces its content and listeners.
        if (!updateAppDialog.isShowing()) {
            updateAppDialog.show();
        }
        // Dismissing first closes the dialog before the store or browser opens.
        updateAppDialog.findViewById(R.id.btnUpdateApp).setOnClickListener(v -> {
            updateAppDialog.dismiss();
            gotoPlayStore();
        });

        // animation_view must exist in dialog_update_hd as a LottieAnimationView, or the calls
        // below fail.
        LottieAnimationView animationView = updateAppDialog.findViewById(R.id.animation_view);

        ValueAnimator.AnimatorUpdateListener listener = animation -> {
        };

        animationView.addAnimatorUpdateListener(listener);
        animationView.playAnimation();
    }




    /**
     * Posts a runnable that ticks once a second on adshandler. Each tick increments seconds while
     * running is set, logs the count modulo 60, and at 120 shows a toast, logs a timeout event and
     * stops the timer.
     */
    public static void starttime() {
        adsrunnable = new Runnable() {
            @Override
            public void run() {
                // Only the log uses the modulo: at 75 seconds it prints 15, while seconds itself
                // keeps counting toward 120.
                int time = seconds % 60;
                String log = String.format(Locale.getDefault(), "%02d", time);
                Log.e(LOG_TAG, "run.....time :::: " + log);
                // The timeout fires only on an exact match; each load starts at 0.
                if (seconds == 120) {
                    // The first tick runs right after posting with seconds at 0, so 120 is reached
                    // about 120 seconds after the start.
                    Toast.makeText(context, "Not Get Data!", Toast.LENGTH_SHORT).show();
                    Log.e(LOG_TAG, "GETADSKEY_120_TIMEOUT");
                    Application_C.mfirebaseanalytics.logEvent("GETADSKEY_120_TIMEOUT", new Bundle());
                    stoptime();
                } else {
                    if (running) {
                        seconds++;
                    }
                    // Reposted even while running is false, so it is stoptime's removeCallbacks
                    // that ends the loop.
                    adshandler.postDelayed(this, 1000);
                }
            }
        };
        // post rather than a direct run, so the first tick happens on the handler's thread after
        // the current message finishes.
        adshandler.post(adsrunnable);
    }

    /**
     * Does nothing before the first starttime, since adsrunnable is still null; after that,
     * clearing running and removing the callback stop both counting and reposting, and a second
     * call changes nothing.
     */
    public static void stoptime() {
        if (adshandler != null && adsrunnable != null) {
            running = false;
            adshandler.removeCallbacks(adsrunnable);
        }
    }



}
