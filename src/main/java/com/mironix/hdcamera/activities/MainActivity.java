/*
 * Runs the home screen of a camera and photo app. It applies a saved or device language, wires a
 * grid of buttons that check camera or storage permissions before opening a screen, and builds an
 * exit bottom sheet that appears on back press. Permission requests use fixed request codes (1
 * camera, 2 notifications, 3 storage), and onRequestPermissionsResult and onActivityResult branch
 * on these codes to show a settings dialog, show an explain-and-retry dialog, or go on to load
 * media. Native ads for the home area and the exit sheet go through flags and one ad slot shared
 * in Ads_Glob, so the flags are reset before each loader call. The static permission arrays are
 * filled in onCreate, so the static request helpers depend on onCreate having run first.
 */
package com.mironix.hdcamera.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.Broad;
import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.Gallery.FolderData_Act;
import com.mironix.hdcamera.Gallery.FolderItemAct_2;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.base.CameraView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import secret.ExitDialogCancelListener;
import secret.ExitCancelClickListener;
import secret.ExitYesClickListener;
import secret.CameraSettingsClickListener;
import secret.CameraSettingsCancelListener;
import secret.StorageOkClickListener;
import secret.PromoDialog;
import secret.MediaLoader;
import secret.NotificationSettingsClickListener;
import secret.NotificationCancelClickListener;
import secret.NotificationOkClickListener;
import secret.LanguagePrefs;
import secret.LanguageItem;
import secret.UpdateSnackbarActionListener;
import secret.CameraSizeManager;
import secret.InstallStateListener;
import secret.AppUpdateInfoSuccessListener;
import secret.BaseActivity;
import secret.PubScreenResetRunnable;
import secret.ExitDialogShowListener;
import secret.ExitDialogDismissListener;

/**
 * Activity that keeps its dialogs, ad containers and screen heights in fields, so later callbacks
 * (ad loads, permission results, lifecycle methods) can reach the views created in onCreate.
 */
public class MainActivity extends BaseActivity {
    /**
     * Static holder for the exit sheet's ad area, assigned in onCreate after the exit layout is
     * inflated; the exit ad loader writes into it, so loadExitNativeAd must not run before that
     * assignment.
     */
    public static FrameLayout exitAdContainer;

    /**
     * Set to "Camera" in onCreate each time the activity is created.
     */
    public static String activeScreen;
    /**
     * Permission groups used by the static request helpers; they stay null until onCreate fills
     * them, and each holds exactly two entries, which the result handler relies on when it reads
     * grantResults[0] and grantResults[1].
     */
    public static String[] cameraPermissions,storagePermissions,mediaPermissions;
    public View exitView;
    public ImageView editButton, collageButton, drawerButton, galleryButton,
            myCreationButton, cutOutButton, cameraButton, instaButton, beautyButton, filterButton;
    public RelativeLayout adLayout;

    public FrameLayout homeAdContainer;
    /**
     * Full display height in pixels, read in onCreate only when a data connection is present;
     * populateHomeNativeAd divides it by 5 for the ad media view.
     */
    public int homeScreenHeight;
    public Space homeSpace;
    /**
     * Full display height in pixels, read before loadExitNativeAd is called so
     * populateExitNativeAd can size its media view from it.
     */
    public int exitScreenHeight;
    public Space exitSpace;
    /**
     * Per-instance guard: only the first failed native ad load in this activity clears
     * Ads_Glob.isadclick_M, and later failures leave that flag as it is.
     */
    public boolean adFailed=false;
    public Broad br;

    public AppUpdateManager appUpdateManager;

    public int updateRequestCode = 111;

    /**
     * When true, onResume clears it and requests notification permission again on API 33 and above
     * if it is still missing.
     */
    public boolean returningFromSettings=false;
    public PromoDialog promoDialog;

    //Dialog
    public Dialog exitDialog,permissionOkDialog,notificationOkDialog,notificationDialog;
    /**
     * Built in onRequestPermissionsResult when camera access is denied with no rationale; onPause
     * checks it, like the other dialog fields, to decide whether to post PubScreenResetRunnable.
     */
    public Dialog settingsDialog;

    public Dialog storageOkDialog;
    public Dialog cameraSettingsDialog;


    /**
     * Activity-private preferences from getPreferences, reassigned each time incrementHomeCounter
     * runs.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor prefsEditor;


    /**
     * Copy of the stored "counterHome" value after the last increment; the promo dialog is shown
     * only when it equals exactly 2.
     */
    public static int homeCounter = 0;


    /**
     * API 33 and higher use the media read permissions; below that the external storage pair is
     * used. Both of a pair must be granted.
     */
    public static boolean hasStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            int readImagesPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES);
            int readVideoPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO);
            // Both must be granted, so a partial grant returns false; for example, images allowed
            // and video denied gives false and sends the caller to the request path.
            return (readImagesPermission == PackageManager.PERMISSION_GRANTED && readVideoPermission == PackageManager.PERMISSION_GRANTED);
        } else {
            int writeStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            return (writeStoragePermission == PackageManager.PERMISSION_GRANTED && readStoragePermission == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Requests the storage pair for the running API level with request code 3, which
     * onRequestPermissionsResult routes to its storage branch. It needs mediaPermissions and
     * storagePermissions to have been set in onCreate. The request goes out whatever the rationale
     * checks return.
     */
    public static void requestStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            // Android 13 (API level 33) and higher use the media permissions
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_VIDEO)) {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_IMAGES);
            }
            ActivityCompat.requestPermissions(activity, mediaPermissions, 3);
        } else {
            // Below Android 13 (API level 33) the storage permissions are requested
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions(activity, storagePermissions, 3);
        }
    }

    /**
     * True only when both CAMERA and RECORD_AUDIO are granted; a camera grant with the microphone
     * denied still returns false.
     */
    public static boolean hasCameraPermissions(Activity activity) {
        int useCameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int recordAudio = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);

        return (useCameraPermission == PackageManager.PERMISSION_GRANTED
                && recordAudio == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Requests camera and microphone together with request code 1. A Handler on the calling
     * thread's looper raises OpenManage.mIsPubScreenOn 500 ms later, so the flag flips about half
     * a second after the request is sent, not before it.
     */
    public static void requestCameraPermissions(Activity activity) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                OpenManage.mIsPubScreenOn = true;
            }
        }, 500);
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);
        }
        ActivityCompat.requestPermissions(activity, cameraPermissions, 1);
    }

    //notification Permission
    public boolean hasNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED);
        }
        // Below API 33 this always returns false, and requestNotificationPermission does nothing
        // there, so callers that request whenever this is false cause no request on older
        // versions.
        return false;
    }

    /**
     * Request code 2 has no branch of its own in onRequestPermissionsResult; it lands in the final
     * else branch, which handles the notification result.
     */
    public void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    2);
        }
    }
    /**
     * Shows the full-screen OK dialog after a storage denial that can still be asked again. Back
     * and outside touches cannot dismiss it, so its OK text is the only way out.
     */
    public void showPermissionOkDialog() {
        storageOkDialog = new Dialog(this);
        storageOkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        storageOkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        storageOkDialog.setContentView(R.layout.ok_dialogue);
        storageOkDialog.setCancelable(false);
        storageOkDialog.setCanceledOnTouchOutside(false);
        storageOkDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        storageOkDialog.getWindow().getAttributes().windowAnimations =
                R.style.Exi_diolog_theme1;
        storageOkDialog.show();

        TextView dialogPermiOk = (TextView) storageOkDialog.findViewById(R.id.permi_ok1);
        dialogPermiOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storageOkDialog.dismiss();
                // The dialog is dismissed first; the request repeats only while access is still
                // missing, and if it was granted in the meantime the dismiss is all that happens.
                if (!hasStoragePermissions(MainActivity.this)){
                requestStoragePermissions(MainActivity.this);}}
        });
    }


    /**
     * Bottom-anchored, non-cancelable dialog shown when storage access can no longer be requested
     * from inside the app. Its settings text opens this app's details screen, and its cancel text
     * closes the task.
     */
    public final void showSettingsDialog() {
        cameraSettingsDialog = new Dialog(this);
        cameraSettingsDialog.setContentView(R.layout.setting_dialogue);

        cameraSettingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cameraSettingsDialog.setCancelable(false);
        cameraSettingsDialog.getWindow().setGravity(Gravity.BOTTOM);
        cameraSettingsDialog.setCanceledOnTouchOutside(false);
        cameraSettingsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cameraSettingsDialog.getWindow().getAttributes().windowAnimations = R.style.Exi_diolog_theme1;
        cameraSettingsDialog.show();

        TextView cancle_txt = cameraSettingsDialog.findViewById(R.id.cancle_txt);
        TextView setting_txt = cameraSettingsDialog.findViewById(R.id.setting_txt);

        setting_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        OpenManage.mIsPubScreenOn = true;
                    }
                }, 500);
                cameraSettingsDialog.cancel();
                // The package Uri built from getPackageName points the system settings screen at
                // this app's own details page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Request code 103 is what onActivityResult checks on return to evaluate storage
                // access again; the half-second flag raise is scheduled on the same click.
                startActivityForResult(intent,103);
            }
        });

        cancle_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraSettingsDialog.cancel();
                // finishAffinity finishes this activity and the ones below it in the same task, so
                // declining leaves the app rather than returning to an earlier screen.
                finishAffinity();
            }
        });
    }






    /**
     * Runs when a screen started for a result returns. Code 101 asks for camera access again if it
     * is still missing. Code 103, from the settings dialog, asks for storage again or, once
     * granted, starts MediaLoader's task. Any other code asks for notifications when missing,
     * which takes effect only on API 33 and above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==101) {
            if (!hasCameraPermissions(this)) {
                // At least one of the permissions is not granted
                requestCameraPermissions(this);
            }
        } else if (requestCode == 103) {
            if (!hasStoragePermissions(this)) {
                // At least one of the permissions is not granted
                requestStoragePermissions(this);
            } else {
                // All required permissions are granted
                new MediaLoader.MediaLoadTask(this).execute();
            }
        } else {
            if (!hasNotificationPermission()) {
                requestNotificationPermission();
            }
        }

    }


    /**
     * Back press shows the exit sheet instead of calling super, so the default back handling never
     * runs here. The three listeners are attached again on each show, and OpenManage.isShowingAd_M
     * is raised after show(). If the sheet is already showing, nothing is shown again, but the
     * press is still logged.
     */
    @Override
    public void onBackPressed() {
        if(exitDialog!=null){
            if(!exitDialog.isShowing()){
                exitDialog.setOnShowListener(new ExitDialogShowListener(this));
                exitDialog.setOnDismissListener(new ExitDialogDismissListener(this));
                exitDialog.setOnCancelListener(new ExitDialogCancelListener(this));
                exitDialog.show();
                OpenManage.isShowingAd_M = true;
            }
        }

        Log.e("HDCamera","Main_Act_onBack");
        Application_C.mfirebaseanalytics.logEvent("Main_Act_onBack", new Bundle());
    }



    /**
     * Shows a toast that names the new orientation; orientation values other than landscape and
     * portrait show nothing.
     */
    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(this, "" + getResources().getString(R.string.landscape), Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(this, "" + getResources().getString(R.string.portrait), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Language is applied before setContentView so the layout inflates with the chosen locale's
     * strings. The permission arrays are filled before any click can reach the static request
     * helpers. exitScreenHeight is read before loadExitNativeAd sizes the exit ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null result from LanguagePrefs.load is treated as no saved choice; the chained
        // assignment stores the same value in the local and in Splash_Act.selectedLanguage.
        String saveLang = Splash_Act.selectedLanguage = LanguagePrefs.load(this);

        if (saveLang == null) {
            // With no saved choice, the device language is used only if it matches one of the
            // twelve codes below, otherwise English; for example a device language of "it" matches
            // no entry, so Splash_Act.selectedLanguage becomes "en" while the local saveLang keeps
            // "it".
            saveLang = Splash_Act.selectedLanguage = Locale.getDefault().getLanguage();
            ArrayList<LanguageItem> languagesList = new ArrayList<>();
            languagesList.add(new LanguageItem("English", "en"));
            languagesList.add(new LanguageItem("Mandarin", "zh"));
            languagesList.add(new LanguageItem("Hindi", "hi"));
            languagesList.add(new LanguageItem("Spanish", "es"));
            languagesList.add(new LanguageItem("Arabic", "ar"));
            languagesList.add(new LanguageItem("Japanese", "ja"));
            languagesList.add(new LanguageItem("French", "fr"));
            languagesList.add(new LanguageItem("Russian", "ru"));
            languagesList.add(new LanguageItem("Portuguese", "pt"));
            languagesList.add(new LanguageItem("Urdu", "ur"));
            languagesList.add(new LanguageItem("German", "de"));
            languagesList.add(new LanguageItem("Bengali", "bn"));
            boolean langExist = false;
            // Linear search by language code; the first match sets the flag and ends the loop.
            for (int i = 0; i < languagesList.size(); i++) {
                if (saveLang.equals(languagesList.get(i).code)) {
                    langExist = true;
                    break;
                }
            }

            if (!langExist) {
                Splash_Act.selectedLanguage = "en";
            }
        }
// localize
        String selectedLanguage = Splash_Act.selectedLanguage;
        // An empty code skips both the locale update and the save; any exception inside is
        // swallowed, leaving the default resources, and the save runs only if updateConfiguration
        // did not throw.
        if (!selectedLanguage.isEmpty()) {
            try {
                Locale locale = new Locale(selectedLanguage);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.setLocale(locale);
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
                // The fallback choice is saved too, so later launches take the saved-language path
                // and skip the list check.
                LanguagePrefs.save(getApplicationContext(),selectedLanguage);
            } catch (Exception e) {
            }
        }
        //localize
        setContentView(R.layout.activity_main);

        // mkdir creates one level only, which is enough because the directory from getCacheDir
        // already exists; an existing folder is left as it is.
        File myDir = new File(getCacheDir(), "Selfie Beauty Camera");
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        activeScreen = "Camera";
        editButton = (ImageView)findViewById(R.id.btnEdit);
        collageButton = (ImageView)findViewById(R.id.btnCollage);
        drawerButton = (ImageView)findViewById(R.id.drawer);
        galleryButton = (ImageView)findViewById(R.id.btn_gallery);
        myCreationButton = (ImageView)findViewById(R.id.my_creat);
        cutOutButton = (ImageView)findViewById(R.id.btn_CutOut);
        cameraButton = (ImageView)findViewById(R.id.camera_M);
        instaButton = (ImageView)findViewById(R.id.btn_Insta);
        beautyButton = (ImageView) findViewById(R.id.btn_Beauty);
        adLayout = (RelativeLayout) findViewById(R.id.ad_lay);
        filterButton = (ImageView)findViewById(R.id.btn_filter);
        // These static arrays are rebuilt on every onCreate in a fixed order of two entries, which
        // the request helpers and the index checks in onRequestPermissionsResult depend on.
        cameraPermissions = new String[]{ Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };

        storagePermissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        mediaPermissions = new String[] {
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES
        };

        promoDialog =new PromoDialog(this);

        // Reset on each creation; onBackPressed and onResume set this flag again later.
        OpenManage.isShowingAd_M = false;

        // A new OpenManage is built with the application instance only when no app-open ad is
        // stored and the application instance is available.
        if(OpenManage.appOpenAd_M == null &&  Application_C.getInstance_M()!=null)
        {
            new OpenManage(Application_C.getInstance_M());
        }


        // If the splash screen did not call its interstitial, one is requested here. Otherwise one
        // is shown only when the splash app-open ad did not succeed and SPlash_inter_show_M
        // matches "yes". matches treats its argument as a regex that must cover the whole string,
        // so "Yes" or "yes " do not pass.
        if(!Ads_Glob.issplash_intercall_M)
            one_page_interads.GoogleIntrestial(MainActivity.this);
        else{
            if(!Ads_Glob.issplash_opensucess_A)
            {
                if(Ads_Glob.SPlash_inter_show_M.matches("yes")) {

                    one_page_interads.googleinter_show(MainActivity.this,"Home_Activity_oncreate");
                }
            }
        }

        // The receiver is registered with the filter it returns; onDestroy unregisters this same
        // object, so the field must not be replaced between the two calls.
        br = new Broad();
        registerReceiver(br,br.getfilter());

        // Splash_Act.initialized is cleared right after use, so "counter" in the splash
        // preferences goes up once per splash run and not on each recreation of this activity;
        // commit writes synchronously.
        if(Splash_Act.initialized)
        {
            Splash_Act.initialized = false;
            int start = Splash_Act.preferences.getInt("counter", 0)+1;
            Splash_Act.editor.putInt("counter", start);
            Splash_Act.editor.commit();

        }
        // On API 33 and above, the home counter and promo run only when notifications are already
        // allowed; otherwise the permission is requested and the counter is left untouched this
        // time. Below API 33 they run directly. In both paths they are skipped while
        // LanguageActivity.isActivitySplash is true.
        if (Build.VERSION.SDK_INT >= 33) {
            if (hasNotificationPermission()) {
                {
                    if(!LanguageActivity.isActivitySplash)
                    {
                        incrementHomeCounter();
                        // The promo appears only on the launch where the count reaches 2: a stored
                        // 1 becomes 2 and the dialog shows, and the next counted launch gives 3,
                        // so it does not show again.
                        if(homeCounter == 2)
                        {if(promoDialog==null){promoDialog=new PromoDialog(this);}
                            if(!promoDialog.isShowing()){
                                promoDialog.show();}
                        }




                    }

                }
            } else {
                // Notification permission not granted, request it
                requestNotificationPermission();
            }
        } else {
            // Android SDK is below 13
            // No need to request notification permission
            {

                if(!LanguageActivity.isActivitySplash)
                {
                    incrementHomeCounter();
                    if(homeCounter == 2)
                    {if(promoDialog==null){promoDialog=new PromoDialog(this);}
                        if(!promoDialog.isShowing()){
                            promoDialog.show();}
                    }

                }

            }
        }

        // Each storage-gated button follows the same pattern: open its screen if both storage
        // permissions are held, otherwise request them with code 3. After a grant no screen is
        // opened automatically, so the user taps again.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermissions(MainActivity.this)) {
                    //Code to run is all permissions are granted
                    Log.e("uio--","Load_GleInter: "+Ads_Glob.GOOGLE_INSTER);
                    Intent intentet = new Intent(MainActivity.this,FolderData_Act.class);
                    // The gallery, edit, beauty, cutout, insta and filter buttons all open
                    // FolderData_Act and differ only by this "value" extra, which is 50 for the
                    // gallery.
                    intentet.putExtra("value",50);
                    startActivity(intentet);
                }else{
                    //requesting permissions
                    requestStoragePermissions(MainActivity.this);
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermissions(MainActivity.this)) {
                    //Code to run is all permissions are granted
                    Intent intentet = new Intent(MainActivity.this,FolderData_Act.class);
                    // The same screen as the gallery button, opened with a "value" of 150.
                    intentet.putExtra("value",150);
                    startActivity(intentet);
                }else{
                    requestStoragePermissions(MainActivity.this);
                }
            }
        });
        collageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermissions(MainActivity.this)) {
                    //Code to run is all permissions are granted
                    Intent intentet = new Intent(MainActivity.this, FolderItemAct_2.class);
                    startActivity(intentet);
                }else{
                    requestStoragePermissions(MainActivity.this);
                }
            }
        });
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermissions(MainActivity.this)) {
                    //Code to run is all permissions are granted
                    Intent intentet = new Intent(MainActivity.this,FolderData_Act.class);
                    intentet.putExtra("value",190);
                    startActivity(intentet);
                }else{
                    requestStoragePermissions(MainActivity.this);
                }
            }
        });
        cutOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermissions(MainActivity.this)) {
                    //Code to run is all permissions are granted
                    Intent intentet = new Intent(MainActivity.this,FolderData_Act.class);
                    intentet.putExtra("value",100);
                    startActivity(intentet);
                }else{
                    requestStoragePermissions(MainActivity.this);
                }
            }
        });
        // The camera button needs both camera and microphone. Before CameraActivityJd starts, it
        // fills CameraSizeManager's picture sizes by briefly opening the default camera, but only
        // if the list is null or empty. Any failure there is ignored and the camera screen still
        // opens.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCameraPermissions(MainActivity.this)) {
                    //Code to run is all permissions are granted
// get the camera sizes
                    try {
                        if (CameraSizeManager.getInstance().pictureSizes == null
                                || CameraSizeManager.getInstance().pictureSizes.size() <= 0) {
                            Camera camera = Camera.open();
                            if (camera != null) {
                                CameraSizeManager.getInstance().initSizes(MainActivity.this,
                                        camera.getParameters().getSupportedPictureSizes(), true);
                                // Released right away so the device camera is free again before
                                // the camera screen starts.
                                camera.release();
                            }
                        }
                    } catch (Exception e) {
                    }
                    // onResume starts a media reload while this flag or
                    // PhotoSliderActivity.actionPending is true.
                    SaveImg_Act.isSaveScreenOpen=true;
                    startActivity(new Intent(MainActivity.this,CameraActivityJd.class));
                }else{
                    requestCameraPermissions(MainActivity.this);
                }
            }
        });
        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermissions(MainActivity.this)) {
                    //Code to run is all permissions are granted
                    Intent intentet = new Intent(MainActivity.this,FolderData_Act.class);
                    intentet.putExtra("value",80);
                    startActivity(intentet);
                }else{
                    requestStoragePermissions(MainActivity.this);
                }
            }
        });
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen without any permission check.
                startActivity(new Intent(MainActivity.this,CameraSettingActivity.class));
            }
        });
        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermissions(MainActivity.this)) {
                    //Code to run is all permissions are granted
                    Intent intentet = new Intent(MainActivity.this, CameraView.class);
                    startActivity(intentet);
                }else{
                    requestStoragePermissions(MainActivity.this);
                }
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermissions(MainActivity.this)) {
                    //Code to run is all permissions are granted
                    Intent intentet = new Intent(MainActivity.this,FolderData_Act.class);
                    intentet.putExtra("value",120);
                    startActivity(intentet);
                }else{
                    requestStoragePermissions(MainActivity.this);
                }
            }
        });

        // Picture sizes are also read on every creation, whatever the list already holds; without
        // camera permission or a camera, open throws, the trace is printed, and the camera button
        // can fill the list later.
        try {
            Camera camera = Camera.open();
            CameraSizeManager.getInstance().initSizes(this, camera.getParameters().getSupportedPictureSizes(), true);
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //bottomsheet


        exitDialog = new BottomSheetDialog(this, R.style.BottomDialogTheme);
        // The exit view is inflated with no parent and then set as the sheet content; its parent
        // exists only after setContentView, which is why BottomSheetBehavior.from comes after that
        // call.
        exitView = getLayoutInflater().inflate(R.layout.dialog_exit_hd, null);
        exitDialog.setContentView(exitView);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setCanceledOnTouchOutside(false);
        // Not hideable and no cancel on outside touch, so dragging down or tapping outside does
        // not close the sheet; setCancelable is left at its default, so back still cancels it.
        BottomSheetBehavior.from((View) exitView.getParent()).setHideable(false);
        TextView cancle = (TextView) exitView.findViewById(R.id.cancle);
        TextView exit = (TextView) exitView.findViewById(R.id.tvYes);
        exitAdContainer = exitView.findViewById(R.id.exit_fl_adplaceholder);


        cancle.setOnClickListener(new ExitCancelClickListener(this));


        exit.setOnClickListener(new ExitYesClickListener(this));
        // Worked example: a display 2400 px tall gives the exit spacer 2400 / 8 = 300 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        exitScreenHeight = displayMetrics.heightPixels;
        exitSpace = (Space) exitView.findViewById(R.id.exit_space);
        ViewGroup.LayoutParams layoutParams2 = exitSpace.getLayoutParams();
        layoutParams2.height = exitScreenHeight / 8;
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        exitSpace.setLayoutParams(layoutParams2);

        // Both shared flags are cleared before each loader call; loadExitNativeAd sets iscall_M,
        // so without the second reset below the home loader would skip its own request.
        Ads_Glob.iscall_M = false;
        Ads_Glob.isloadedCC_m = false;
        loadExitNativeAd(Ads_Glob.GOOGLE_NATIVE_EXIT);
        // The home ad area is set up only with a data connection; without one, homeScreenHeight
        // stays 0 and homeAdContainer stays null, so loadHomeNativeAd must not be called on that
        // path.
        if(Ads_Glob.isDataConnected(this)) {
            DisplayMetrics displayMetrics2 = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
            homeScreenHeight = displayMetrics2.heightPixels;
            homeSpace = (Space) findViewById(R.id.space);
            ViewGroup.LayoutParams layoutParams = homeSpace.getLayoutParams();
            layoutParams.height = homeScreenHeight / 5;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            homeSpace.setLayoutParams(layoutParams);
            homeAdContainer = findViewById(R.id.fl_adplaceholder);

            Ads_Glob.iscall_M = false;
            Ads_Glob.isloadedCC_m = false;
            loadHomeNativeAd(Ads_Glob.GOOGLE_NATIVE_HOME);
        }

        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Update info is fetched here with argument 1 and again on each resume with 0; registering
        // installStateListener hands install state updates to InstallStateListener until onStop
        // removes it.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        new AppUpdateInfoSuccessListener(this,1));
        appUpdateManager.registerListener(installStateListener);

        Log.e("HDCamera","Main_Act_onCreate");
        Application_C.mfirebaseanalytics.logEvent("Main_Act_onCreate", new Bundle());

        // MediaLoader.mediaList must be non-null at this point; its size is only logged.
        Log.e("uio--", "videoList--------: "+ MediaLoader.mediaList.size());
    }

    @Override
    public void onPause() {
        // If any of the eight dialog fields is showing, PubScreenResetRunnable runs 500 ms later
        // on this thread's looper; with no dialog open nothing is posted.
        super.onPause();
        // Check if any dialogs are open
        boolean isDialogOpen = (exitDialog != null && exitDialog.isShowing()) ||
                (promoDialog != null && promoDialog.isShowing()) ||
                (settingsDialog != null && settingsDialog.isShowing())||
                (permissionOkDialog != null && permissionOkDialog.isShowing())||
                (notificationDialog != null && notificationDialog.isShowing())||
                (notificationOkDialog != null && notificationOkDialog.isShowing())||
                (storageOkDialog != null && storageOkDialog.isShowing())||
                (cameraSettingsDialog != null && cameraSettingsDialog.isShowing());

        if (isDialogOpen) {
            Handler handler = new Handler();
            handler.postDelayed(PubScreenResetRunnable.instance, 500);
        }

        // Cleared so a later onCreate does not add to the splash counter again;
        // Ads_Glob.Activity_pause stays true until onResume clears it.
        Splash_Act.initialized = false;
        Ads_Glob.Activity_pause = true;

        Log.e("HDCamera","Main_Act_onPause");
        Application_C.mfirebaseanalytics.logEvent("Main_Act_onPause", new Bundle());
    }
    /**
     * Routes by request code: 1 is camera, 3 is storage, and every other code is treated as
     * notifications. On a denial, if neither permission of a pair would show a rationale, the
     * system will not prompt again, so a dialog leading to app settings is shown; otherwise the OK
     * dialog lets the user be asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Success needs both entries granted, so for example grantResults {GRANTED, DENIED} falls
        // to the else branch; a granted pair opens CameraActivityJd right away.
        if (requestCode == 1) {

            // Checking whether user granted the permission or not.
            if (grantResults.length > 0
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED && grantResults[1]
                    == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MainActivity.this, "" + getResources().getString(R.string.granted_success),
                        Toast.LENGTH_SHORT).show();
                startActivity(new Intent(MainActivity.this,CameraActivityJd.class));
            } else {
                boolean showRationaleForCamera = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                boolean showRationaleForAudio = shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);

                if (!showRationaleForCamera && !showRationaleForAudio) {

                    // Same layout and window setup as showSettingsDialog, but kept in
                    // settingsDialog and wired to the camera settings and cancel listener classes.
                    settingsDialog = new Dialog(this);
                    settingsDialog.setContentView(R.layout.setting_dialogue);

                    settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    settingsDialog.setCancelable(false);
                    settingsDialog.getWindow().setGravity(Gravity.BOTTOM);
                    settingsDialog.setCanceledOnTouchOutside(false);
                    settingsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    settingsDialog.getWindow().getAttributes().windowAnimations = R.style.Exi_diolog_theme1;
                    settingsDialog.show();

                    TextView cancle_txt = settingsDialog.findViewById(R.id.cancle_txt);
                    TextView setting_txt = settingsDialog.findViewById(R.id.setting_txt);

                    setting_txt.setOnClickListener(new CameraSettingsClickListener(this));

                    cancle_txt.setOnClickListener(new CameraSettingsCancelListener(this));
                } else {

                    // Explain-and-retry dialog for a camera denial that can still be asked again;
                    // its OK text is handled by StorageOkClickListener.
                    permissionOkDialog = new Dialog(this);
                    permissionOkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    permissionOkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    permissionOkDialog.setContentView(R.layout.ok_dialogue);
                    permissionOkDialog.setCancelable(false);
                    permissionOkDialog.setCanceledOnTouchOutside(false);
                    permissionOkDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    permissionOkDialog.getWindow().getAttributes().windowAnimations =
                            R.style.Exi_diolog_theme1;
                    permissionOkDialog.show();

                    TextView dialogPermiOk = (TextView) permissionOkDialog.findViewById(R.id.permi_ok1);
                    dialogPermiOk.setOnClickListener(new StorageOkClickListener(this));
                }
            }
        }
        else if (requestCode == 3) {
            // The API check picks the same pair that requestStoragePermissions asked for. On a
            // grant, media loading starts only while MediaLoader.mediaList is still empty, so an
            // already filled list is not loaded again here.
            if (Build.VERSION.SDK_INT >= 33) {
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED && grantResults[1]
                        == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivity.this, "" + getResources().getString(R.string.granted_success),
                            Toast.LENGTH_SHORT).show();
                    if(MediaLoader.mediaList.isEmpty())
                    new MediaLoader.MediaLoadTask(MainActivity.this).execute();

                } else {
                    boolean showRationaleForVideo = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO);
                    boolean showRationaleForImages = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES);

                    // Both false means neither media permission can be prompted for again, so only
                    // the settings route is offered.
                    if (!showRationaleForVideo && !showRationaleForImages) {

                        showSettingsDialog();
                    } else {

                        showPermissionOkDialog();
                    }
                }
            } else {
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED && grantResults[1]
                        == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivity.this, "" + getResources().getString(R.string.granted_success),
                            Toast.LENGTH_SHORT).show();
                    if(MediaLoader.mediaList.isEmpty())
                    new MediaLoader.MediaLoadTask(MainActivity.this).execute();
                } else {
                    boolean showRationaleForRead = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    boolean showRationaleForWrite = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // The same rule for the older read and write pair: no rationale for either
                    // leads to settings, and any rationale leads to the OK dialog.
                    if (!showRationaleForRead && !showRationaleForWrite) {

                        showSettingsDialog();
                    } else {

                        showPermissionOkDialog();
                    }
                }
            }
        }

        else {
            // Below API 33 no notification request is made, so this branch does nothing there;
            // only grantResults[0] is read because the request holds a single permission.
            if (Build.VERSION.SDK_INT >= 33){
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    Toast.makeText(MainActivity.this, "" + getResources().getString(R.string.granted_success),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Permission denied

                    if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        // Show custom dialog if shouldShowRequestPermissionRationale returns false
                        // This is the case when user selects "Don't ask again"
                        notificationDialog = new Dialog( this);
                        notificationDialog.setContentView(R.layout.notification_dialogue);

                        notificationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        notificationDialog.setCanceledOnTouchOutside(false);
                        notificationDialog.setCancelable(false);
                        notificationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        notificationDialog.getWindow().getAttributes().windowAnimations = R.style.Exi_diolog_theme1;
                        notificationDialog.show();

                        // The notification layout reuses the ids setting_txt and cancle_txt; their
                        // clicks go to the notification listener classes rather than the camera
                        // ones.
                        TextView setting_btn=(TextView) notificationDialog.findViewById(R.id.setting_txt);
                        TextView cancel_btn=(TextView) notificationDialog.findViewById(R.id.cancle_txt);

                        setting_btn.setOnClickListener(new NotificationSettingsClickListener(this));
                        cancel_btn.setOnClickListener(new NotificationCancelClickListener(this));

                    } else {
                        // Show ok dialog if there's a rationale for the denied permission
                        notificationOkDialog = new Dialog(this);
                        notificationOkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        notificationOkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        notificationOkDialog.setContentView(R.layout.ok_dialogue);
                        notificationOkDialog.setCancelable(false);
                        notificationOkDialog.setCanceledOnTouchOutside(false);
                        notificationOkDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        notificationOkDialog.getWindow().getAttributes().windowAnimations =
                                R.style.Exi_diolog_theme1;
                        notificationOkDialog.show();

                        TextView dialogPermiOk = (TextView) notificationOkDialog.findViewById(R.id.permi_ok1);
                        dialogPermiOk.setOnClickListener(new NotificationOkClickListener(this));

                    }
                }
            }
        }
    }

    /**
     * isShowingAd_M is left true only when the exit sheet and the notification dialog are both
     * showing; with just one of them open it resets to false, replacing the true that
     * onBackPressed set.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Media is loaded again on each resume while either flag is set; neither flag is cleared
        // here.
        if(SaveImg_Act.isSaveScreenOpen||PhotoSliderActivity.actionPending)
        new MediaLoader.MediaLoadTask(this).execute();

        // Check if exit dialog and notification dialog are open
        if (exitDialog != null && exitDialog.isShowing() &&
                notificationDialog != null && notificationDialog.isShowing()) {
            // Both dialogs are open, keep OpenManage disabled
            OpenManage.isShowingAd_M = true;
        } else {
            // If either of the dialogs is not open, enable OpenManage
            OpenManage.isShowingAd_M = false;
        }
        // Pairs with onPause, which set this flag to true.
        Ads_Glob.Activity_pause = false;

        Log.e("HDCamera","Main_Act_onResume");
        Application_C.mfirebaseanalytics.logEvent("Main_Act_onResume", new Bundle());

        // Update info is fetched on every resume, with argument 0 rather than the 1 used in
        // onCreate.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        new AppUpdateInfoSuccessListener(this,0));


        // The flag is cleared before the check so it runs once per return; an API level above 32
        // is the same as the 33-and-above test used elsewhere.
        if (returningFromSettings) {
            returningFromSettings = false; // Reset the flag

            // Check if the notification permission was granted
            if (Build.VERSION.SDK_INT > 32 && !hasNotificationPermission()){requestNotificationPermission();}

        }

    }


    /**
     * Removes the install state listener registered in onCreate; the update-info requests made in
     * onResume are separate and still run on later resumes.
     */
    @Override
    public void onStop() {
        super.onStop();
        appUpdateManager
                .unregisterListener(installStateListener);

        Log.e("HDCamera","Main_Act_onStop");
        Application_C.mfirebaseanalytics.logEvent("Main_Act_onStop", new Bundle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in onCreate.
        unregisterReceiver(br);
    }



    /**
     * Starts a native ad request only when no ad is marked loaded and no request is in flight.
     * Then, whether or not a request was started, it shows at once any ad already held in
     * Ads_Glob.unifiedNativeAds_M. The slot and flags are shared with loadHomeNativeAd, so
     * whichever ad loads last replaces the stored one.
     */
    public final void loadExitNativeAd(String adId) {

        if(!Ads_Glob.isloadedCC_m && !Ads_Glob.iscall_M)
        {
            // iscall_M marks a request in flight and stays true after a failure, so neither loader
            // requests again until a click or onCreate clears it.
            Ads_Glob.iscall_M= true;
            Ads_Glob.isadclick_M = true;

            AdLoader.Builder builder_m = new AdLoader.Builder(this,adId);
            builder_m.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd unifiedNativeAds_M) {

                    // A load marks the slot filled and clears isadclick_M, which lets a later
                    // click trigger a fresh request.
                    Ads_Glob.isloadedCC_m = true;
                    Ads_Glob.isadclick_M = false;
                    Ads_Glob.unifiedNativeAds_M = unifiedNativeAds_M;
                    View adView = getLayoutInflater().inflate(R.layout.google_native, null);
                    populateExitNativeAd(Ads_Glob.unifiedNativeAds_M, (NativeAdView) adView.findViewById(R.id.ad_view_big));
                    exitAdContainer.removeAllViews();
                    exitAdContainer.addView(adView);

                }
            }).withAdListener(new AdListener() {
                // A click discards the stored ad and clears both flags. The reload runs only if
                // isadclick_M is false, that is after a successful load or the first failure in
                // this activity. OpenManage.mIsPubScreenOn is raised 500 ms after every click.
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            OpenManage.mIsPubScreenOn = true;
                        }
                    }, 500);
                    Ads_Glob.isloadedCC_m = false;
                    Ads_Glob.iscall_M = false;
                    Ads_Glob.unifiedNativeAds_M = null;
                    if (!Ads_Glob.isadclick_M) {
                        loadExitNativeAd(Ads_Glob.GOOGLE_NATIVE_EXIT);
                    }


                }



                // A failure empties the slot and the loaded flag; isadclick_M is cleared only on
                // the first failure for this activity, because adFailed is per instance and never
                // reset.
                @Override
                public void onAdFailedToLoad( LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.e("hhhh", "----- google native error-------"+loadAdError.getMessage());
                    Ads_Glob.unifiedNativeAds_M = null;
                    Ads_Glob.isloadedCC_m = false;
                    if(!adFailed)
                    {
                        Ads_Glob.isadclick_M = false;

                        adFailed = true;
                    }


                }

            }).build().loadAd(new AdRequest.Builder().build());


        }
        // An ad already stored in the shared slot, for example from an earlier instance, is
        // inflated and shown straight away without waiting for the request above.
        if(Ads_Glob.unifiedNativeAds_M!=null)
        {
            View adView = getLayoutInflater().inflate(R.layout.google_native, null);
            populateExitNativeAd(Ads_Glob.unifiedNativeAds_M, (NativeAdView) adView.findViewById(R.id.ad_view_big));
            exitAdContainer.removeAllViews();
            exitAdContainer.addView(adView);

        }

    }
    /**
     * Binds the asset views by id before filling them, and calls setNativeAd last so the ad is
     * attached to the finished view. A missing icon is set to GONE and frees its space, while a
     * missing body or call-to-action is set to INVISIBLE and keeps its layout space.
     */
    public final void populateExitNativeAd(NativeAd nativeAd, NativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams mediaview_layout=mediaView.getLayoutParams();
        // Sized from exitScreenHeight, set before the exit ad loads. With a 2400 px screen the
        // media view gets 2400 / 8 = 300 px.
        mediaview_layout.height = exitScreenHeight/8;
        mediaview_layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(mediaview_layout);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Set the headline
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Set the body (optional)
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        adView.setNativeAd(nativeAd);

    }
    /**
     * Reads "counterHome" (0 if absent), adds one, stores it back with a synchronous commit, and
     * leaves the new value in homeCounter. getPreferences is scoped to this activity, so this
     * count is separate from Splash_Act's "counter".
     */
    public final void incrementHomeCounter() {
        preferences = this.getPreferences(MODE_PRIVATE);
        homeCounter = preferences.getInt("counterHome", 0);
        homeCounter++;
        prefsEditor = preferences.edit();
        prefsEditor.putInt("counterHome", homeCounter);
        prefsEditor.commit();
    }

    /**
     * Same flow as loadExitNativeAd but into homeAdContainer, with the media height taken from
     * homeScreenHeight; both are set in onCreate only when a data connection is present.
     */
    public final void loadHomeNativeAd(String adId) {
        if(!Ads_Glob.isloadedCC_m && !Ads_Glob.iscall_M)
        {
            Ads_Glob.iscall_M= true;
            Ads_Glob.isadclick_M = true;

            AdLoader.Builder builder_m = new AdLoader.Builder(this,adId);
            builder_m.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd unifiedNativeAds_M) {

                    Ads_Glob.isloadedCC_m = true;
                    Ads_Glob.isadclick_M = false;
                    Ads_Glob.unifiedNativeAds_M = unifiedNativeAds_M;
                    View adView = getLayoutInflater().inflate(R.layout.google_native, null);
                    populateHomeNativeAd(Ads_Glob.unifiedNativeAds_M, (NativeAdView) adView.findViewById(R.id.ad_view_big));
                    homeAdContainer.removeAllViews();
                    homeAdContainer.addView(adView);

                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // Unlike the exit loader, the 500 ms OpenManage.mIsPubScreenOn raise happens
                    // here only when a reload follows the click.
                    Ads_Glob.isloadedCC_m = false;
                    Ads_Glob.iscall_M = false;
                    Ads_Glob.unifiedNativeAds_M = null;
                    if (!Ads_Glob.isadclick_M) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                OpenManage.mIsPubScreenOn = true;
                            }
                        }, 500);
                        loadHomeNativeAd(Ads_Glob.GOOGLE_NATIVE_HOME);
                    }


                }



                @Override
                public void onAdFailedToLoad( LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.e("hhhh", "----- google native error-------"+loadAdError.getMessage());
                    Ads_Glob.unifiedNativeAds_M = null;
                    Ads_Glob.isloadedCC_m = false;
                    if(!adFailed)
                    {
                        Ads_Glob.isadclick_M = false;

                        adFailed = true;
                    }


                }

            }).build().loadAd(new AdRequest.Builder().build());


        }
        if(Ads_Glob.unifiedNativeAds_M!=null)
        {
            View adView = getLayoutInflater().inflate(R.layout.google_native, null);
            populateHomeNativeAd(Ads_Glob.unifiedNativeAds_M, (NativeAdView) adView.findViewById(R.id.ad_view_big));
            homeAdContainer.removeAllViews();
            homeAdContainer.addView(adView);

        }
    }
    public final void populateHomeNativeAd(NativeAd nativeAd, NativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams mediaview_layout=mediaView.getLayoutParams();
        // Worked example: a display 2400 px tall gives the home media view 2400 / 5 = 480 px; the
        // other bindings match populateExitNativeAd.
        mediaview_layout.height = homeScreenHeight/5;
        mediaview_layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(mediaview_layout);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Set the headline
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Set the body (optional)
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        adView.setNativeAd(nativeAd);

    }

    /**
     * The indefinite snackbar stays until its RESTART action runs or it is dismissed, and
     * UpdateSnackbarActionListener handles the action. It needs a view with id mainActivity in the
     * current layout, and its message is a literal string, not a resource.
     */
    public final void showUpdateSnackbar() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.mainActivity),
                        "App Update Alomost done.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new UpdateSnackbarActionListener(this));
        snackbar.setActionTextColor(getResources().getColor(R.color.hd_selecter));
        snackbar.show();
    }

    /**
     * Created in the field initializer, which runs before onCreate, so the listener already exists
     * when onCreate registers it and when onStop unregisters it.
     */
    public InstallStateUpdatedListener installStateListener = new InstallStateListener(this);
}
