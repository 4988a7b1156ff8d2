package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import com.mironix.hdcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera settings screen, opened from home's drawer button; the camera reads cam.DEF_NAME_PREF. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    private CameraSettingActivity open(Context app) {
        return Robolectric.buildActivity(CameraSettingActivity.class, new Intent(app, CameraSettingActivity.class)).setup().get();
    }

    @Test
    public void choices_areReadBackFromTheCameraPreferences_andShownAgain() {
        Context app = RuntimeEnvironment.getApplication();
        CameraSettingActivity settings = open(app);
        settings.findViewById(R.id.sw_shooting_sound).performClick();
        settings.findViewById(R.id.sw_default_photo).performClick();
        settings.findViewById(R.id.sw_max_brightness).performClick();
        settings.findViewById(R.id.rb_sound_3).performClick();
        settings.findViewById(R.id.rb_video_10).performClick();
        settings.findViewById(R.id.rb_volume_zoom).performClick();

        SharedPreferences camera = app.getSharedPreferences("cam.DEF_NAME_PREF", Context.MODE_PRIVATE);
        assertFalse(camera.getBoolean("KEY_SETTING_SHOOTING_SOUND", true));
        assertFalse(camera.getBoolean("KEY_SETTING_DEFAULT_PHOTO", true));
        assertEquals(2, camera.getInt("KEY_SETTING_RES_SHOOTING_SOUND", 0));
        assertEquals(10, camera.getInt("KEY_SETTING_VIDEO_TIME", 5));
        assertEquals(1, camera.getInt("KEY_SETTING_VOLUME_KEYS", 0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("preference_max_brightness", true));

        CameraSettingActivity again = open(app);
        assertEquals(R.id.rb_video_10, ((RadioGroup) again.findViewById(R.id.rg_video_time)).getCheckedRadioButtonId());
        assertEquals(R.id.rb_sound_3, ((RadioGroup) again.findViewById(R.id.rg_shooting_sound)).getCheckedRadioButtonId());
    }
}
