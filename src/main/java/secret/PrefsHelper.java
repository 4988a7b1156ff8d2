package secret;

import android.content.Context;
import android.content.SharedPreferences;

/** The camera's settings, kept in the preferences file cam.DEF_NAME_PREF that the camera reads. */
public final class PrefsHelper {
    private static SharedPreferences prefs(Context context) {
        // The name must stay cam.DEF_NAME_PREF, because it is the file the camera reads; under
        // another name every setting would look unset.
        return context.getSharedPreferences("cam.DEF_NAME_PREF", Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** 0 when the key was never set. */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static int getIntWithDefault(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    /** A switch setting, on until it is turned off. */
    public static boolean isEnabled(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    private PrefsHelper() {
    }
}
