package secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAreReadBackFromTheCameraFile() {
        PrefsHelper.putInt(context, "KEY_TIMER", 3);
        PrefsHelper.putBoolean(context, "KEY_GRID", true);

        // The assertions read the "cam.DEF_NAME_PREF" file directly, so PrefsHelper must keep
        // writing there.
        SharedPreferences camera = context.getSharedPreferences("cam.DEF_NAME_PREF", Context.MODE_PRIVATE);
        assertEquals(3, camera.getInt("KEY_TIMER", 0));
        assertTrue(camera.getBoolean("KEY_GRID", false));
        assertEquals(3, PrefsHelper.getInt(context, "KEY_TIMER"));
        assertTrue(PrefsHelper.getBoolean(context, "KEY_GRID", false));
    }

    @Test
    public void unsetSettingsTakeTheirDefaults() {
        // An unset int returns the default passed in.
        assertEquals(5, PrefsHelper.getIntWithDefault(context, "KEY_SETTING_VIDEO_TIME", 5));
        // The shooting sound counts as enabled until it is set false.
        assertTrue(PrefsHelper.isEnabled(context, "KEY_SETTING_SHOOTING_SOUND"));
        PrefsHelper.putBoolean(context, "KEY_SETTING_SHOOTING_SOUND", false);
        assertFalse(PrefsHelper.isEnabled(context, "KEY_SETTING_SHOOTING_SOUND"));
    }
}
