package secret;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen language code. load and getSavedLanguage read the same value; null means no
 * language has been saved yet.
 */
public final class LanguagePrefs {
    public static final String PREFS_NAME = "LanguagePrefs";
    public static final String KEY_LANGUAGE = "selected_language";

    public static String load(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, null);
    }

    /**
     * Same value as load. Null until save has run.
     */
    public static String getSavedLanguage(Context context) {
        return load(context);
    }

    /**
     * apply writes to disk later, but load sees the new code at once. A null code removes the key,
     * so load returns null again.
     */
    public static void save(Context context, String code) {
        prefs(context).edit().putString(KEY_LANGUAGE, code).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
