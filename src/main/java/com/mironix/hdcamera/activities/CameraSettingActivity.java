package com.mironix.hdcamera.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.mironix.hdcamera.R;

import secret.BaseActivity;
import secret.PrefsHelper;

/**
 * The camera settings, read back by CameraActivityJd and ShutterSoundPlayer: shooting sound and
 * its click, longest video, what the volume keys do, photo or video at start (in
 * cam.DEF_NAME_PREF through PrefsHelper) and full screen brightness (default preferences); and
 * the way back to the language screen.
 */
public class CameraSettingActivity extends BaseActivity {
    /**
     * Each *_IDS array pairs by index with its *_VALUES array, so both must stay the same length
     * and order. Only the values are stored.
     */
    public static final int[] SOUND_IDS = {R.id.rb_sound_1, R.id.rb_sound_2, R.id.rb_sound_3, R.id.rb_sound_4};
    public static final int[] SOUND_VALUES = {0, 1, 2, 3};
    public static final int[] VIDEO_TIME_IDS = {R.id.rb_video_1, R.id.rb_video_3, R.id.rb_video_5, R.id.rb_video_10};
    /**
     * The stored numbers follow the button names: rb_video_1 saves 1, rb_video_10 saves 10.
     */
    public static final int[] VIDEO_TIME_VALUES = {1, 3, 5, 10};
    public static final int[] VOLUME_KEY_IDS = {R.id.rb_volume_shoot, R.id.rb_volume_zoom, R.id.rb_volume_system};
    public static final int[] VOLUME_KEY_VALUES = {0, 1, 2};

    public Switch shootingSoundSwitch, defaultPhotoSwitch, maxBrightnessSwitch;
    public RadioGroup soundGroup, videoTimeGroup, volumeKeysGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_setting);

        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opened without "check": its Select applies the language and goes home.
        findViewById(R.id.setting_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CameraSettingActivity.this, LanguageActivity.class));
            }
        });

        shootingSoundSwitch = findViewById(R.id.sw_shooting_sound);
        shootingSoundSwitch.setChecked(PrefsHelper.isEnabled(this, "KEY_SETTING_SHOOTING_SOUND"));
        shootingSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBoolean(CameraSettingActivity.this, "KEY_SETTING_SHOOTING_SOUND", isChecked);
            }
        });

        defaultPhotoSwitch = findViewById(R.id.sw_default_photo);
        // The default is true when nothing is stored yet.
        defaultPhotoSwitch.setChecked(PrefsHelper.getBoolean(this, "KEY_SETTING_DEFAULT_PHOTO", true));
        defaultPhotoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBoolean(CameraSettingActivity.this, "KEY_SETTING_DEFAULT_PHOTO", isChecked);
            }
        });

        // Brightness lives in the default shared preferences, not in PrefsHelper's file, so
        // readers must look there.
        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        maxBrightnessSwitch = findViewById(R.id.sw_max_brightness);
        // On by default.
        maxBrightnessSwitch.setChecked(defaultPrefs.getBoolean("preference_max_brightness", true));
        maxBrightnessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                defaultPrefs.edit().putBoolean("preference_max_brightness", isChecked).apply();
            }
        });

        soundGroup = findViewById(R.id.rg_shooting_sound);
        bindChoice(soundGroup, SOUND_IDS, SOUND_VALUES, "KEY_SETTING_RES_SHOOTING_SOUND",
                PrefsHelper.getIntWithDefault(this, "KEY_SETTING_RES_SHOOTING_SOUND", 0));
        videoTimeGroup = findViewById(R.id.rg_video_time);
        bindChoice(videoTimeGroup, VIDEO_TIME_IDS, VIDEO_TIME_VALUES, "KEY_SETTING_VIDEO_TIME",
                PrefsHelper.getIntWithDefault(this, "KEY_SETTING_VIDEO_TIME", 5));
        volumeKeysGroup = findViewById(R.id.rg_volume_keys);
        bindChoice(volumeKeysGroup, VOLUME_KEY_IDS, VOLUME_KEY_VALUES, "KEY_SETTING_VOLUME_KEYS",
                PrefsHelper.getInt(this, "KEY_SETTING_VOLUME_KEYS"));
    }

    /** Checks the button of the saved value, then saves the value of each button checked. */
    public final void bindChoice(RadioGroup group, final int[] ids, final int[] values, final String key, int saved) {
        // Runs before the listener is attached, so checking the saved button does not write it
        // back.
        for (int i = 0; i < ids.length; i++) {
            if (values[i] == saved) {
                group.check(ids[i]);
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < ids.length; i++) {
                    // clearCheck reports -1, which matches no id, so nothing is saved.
                    if (ids[i] == checkedId) {
                        PrefsHelper.putInt(CameraSettingActivity.this, key, values[i]);
                    }
                }
            }
        });
    }
}
