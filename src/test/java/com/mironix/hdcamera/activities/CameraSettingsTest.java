package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import com.mironix.hdcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import secret.LanguagePrefs;

/** The settings screen, opened from home's drawer button; the camera reads cam.DEF_NAME_PREF. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    /**
     * setup() runs the activity up to resumed, so the switches and radio groups already show the
     * stored choices before anything is clicked.
     */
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

        // Each getter's default is the opposite of what is asserted (true against false, 0 against
        // 2, 5 against 10), so a key that was never written fails instead of passing by accident.
        SharedPreferences camera = app.getSharedPreferences("cam.DEF_NAME_PREF", Context.MODE_PRIVATE);
        assertFalse(camera.getBoolean("KEY_SETTING_SHOOTING_SOUND", true));
        assertFalse(camera.getBoolean("KEY_SETTING_DEFAULT_PHOTO", true));
        // rb_sound_3 is stored as 2, rb_video_10 as 10 and rb_volume_zoom as 1.
        assertEquals(2, camera.getInt("KEY_SETTING_RES_SHOOTING_SOUND", 0));
        assertEquals(10, camera.getInt("KEY_SETTING_VIDEO_TIME", 5));
        assertEquals(1, camera.getInt("KEY_SETTING_VOLUME_KEYS", 0));
        // Max brightness goes to the default preferences, not to the camera's own file.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("preference_max_brightness", true));

        // A second instance has nothing in memory from the first, so the checked buttons can only
        // come from the shared preferences.
        CameraSettingActivity again = open(app);
        assertEquals(R.id.rb_video_10, ((RadioGroup) again.findViewById(R.id.rg_video_time)).getCheckedRadioButtonId());
        assertEquals(R.id.rb_sound_3, ((RadioGroup) again.findViewById(R.id.rg_shooting_sound)).getCheckedRadioButtonId());
    }

    /** Language: the language screen without "check"; its Select saves and applies the pick, then home shows. */
    @Test
    public void language_opensTheLanguageScreen_andItsSelectAppliesAndGoesHome() {
        StartState.reset();
        Context app = RuntimeEnvironment.getApplication();
        CameraSettingActivity settings = open(app);
        settings.findViewById(R.id.setting_language).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("check"));

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
        // Lets the language screen finish its posted work before an entry is picked.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 6 is the entry saved as "fr", as the checks below show.
        LanguageScreenTest.pickAndSelect(language, 6);

        assertEquals("fr", LanguagePrefs.load(app));
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals(MainActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        // The default locale is process-wide; without this, later tests would run in French.
        Locale.setDefault(Locale.ENGLISH);
    }
}
