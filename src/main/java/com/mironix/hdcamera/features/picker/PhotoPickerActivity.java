/*
 * Hosts the photo picker screen. onCreate turns the launch intent's extras into
 * PhotoPickerFragment arguments. It then attaches the fragment under the tag "tag", or reuses the
 * one already there after recreation, and sets the fragment adapter's callback. Back presses show
 * an interstitial ad, and the lifecycle callbacks log analytics events and keep
 * Ads_Glob.Activity_pause in step with whether this screen is paused.
 */
package com.mironix.hdcamera.features.picker;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;

import java.util.ArrayList;

import secret.BaseActivity;
import secret.PhotoPickerFragment;
import secret.PickerCallback;

public class PhotoPickerActivity
        extends BaseActivity {

    public PhotoPickerFragment pickerFragment;
    public boolean forwardToMain;
    /**
     * Most photos selectable. The MAX_COUNT extra replaces it in onCreate, and that extra also
     * defaults to 9.
     */
    public int maxCount = 9;
    /**
     * Stays null when the ORIGINAL_PHOTOS extra is absent, and is passed on unchanged as the
     * fragment's origin argument.
     */
    public ArrayList<String> originalPhotos = null;

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the interstitial ad is requested under this
        // screen's placement name.
        super.onBackPressed() ;
        one_page_interads.googleinter_show(PhotoPickerActivity.this, "PhotoPicker_Act_onBack");
        Log.e("HDCamera", "PhotoPicker_Act_onBack");
        Application_C.mfirebaseanalytics.logEvent("PhotoPicker_Act_onBack", new Bundle());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Defaults when an extra is absent: camera on, GIF off and preview on.
        boolean cameraEnabled = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean gifEnabled = getIntent().getBooleanExtra("SHOW_GIF", false);
        boolean previewEnabled = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        forwardToMain = getIntent().getBooleanExtra("MAIN_ACTIVITY", false);
        Log.e("int--", "booleanExtra--------1: " + cameraEnabled);
        Log.e("int--", "booleanExtra2-------2: " + gifEnabled);
        Log.e("int--", "booleanExtra3-------3: " + previewEnabled);
        Log.e("int--", "forwardMain-------4: " + forwardToMain);
        setContentView(R.layout.picker_activity_photo_picker);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.maxCount = getIntent().getIntExtra("MAX_COUNT",
                9
        );
        // Number of grid columns for the fragment; 3 when the extra is absent.
        int column = getIntent().getIntExtra("column", 3);
        this.originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        // After recreation the fragment manager already holds the fragment under this tag. So a
        // new one is built only on first launch, and only then do its arguments come from the
        // intent.
        this.pickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag("tag");
        if (this.pickerFragment == null) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("camera", cameraEnabled);
            arguments.putBoolean("gif", gifEnabled);
            arguments.putBoolean("PREVIEW_ENABLED", previewEnabled);
            arguments.putInt("column", column);
            arguments.putInt("count", this.maxCount);
            arguments.putStringArrayList("origin", this.originalPhotos);
            PhotoPickerFragment fragment = new PhotoPickerFragment();
            fragment.setArguments(arguments);
            this.pickerFragment = fragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace removes any other fragment in R.id.container before adding the picker.
            transaction.replace(R.id.container, this.pickerFragment, "tag");
            transaction.commit();
            // Run the queued transaction right away
            getSupportFragmentManager().executePendingTransactions();
        }
        // Reads photoAdapter straight after the fragment is attached, which is why pending
        // transactions are run above; this happens on every onCreate, including after recreation.
        this.pickerFragment.photoAdapter.callback = new PickerCallback() {
        };
        Log.e("HDCamera", "PhotoPicker_Act_onCreate");
        Application_C.mfirebaseanalytics.logEvent("PhotoPicker_Act_onCreate", new Bundle());
    }

    /**
     * Reports the menu as handled without adding any items to it.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Calls BaseActivity's back handling directly, so the ad and the logging in this
            // class's onBackPressed are skipped; super.onOptionsItemSelected still runs
            // afterwards.
            super.onBackPressed() ;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause() ;
        // Shared flag that onResume clears again, so it is true only while this screen is paused.
        Ads_Glob.Activity_pause = true;
        Log.e("HDCamera", "PhotoPicker_Act_onPause");
        Application_C.mfirebaseanalytics.logEvent("PhotoPicker_Act_onPause", new Bundle());
    }

    @Override
    public void onResume() {
        super.onResume() ;
        Ads_Glob.Activity_pause = false;
        Log.e("HDCamera", "PhotoPicker_Act_onResume");
        Application_C.mfirebaseanalytics.logEvent("PhotoPicker_Act_onResume", new Bundle());
    }


}
