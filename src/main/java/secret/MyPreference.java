package secret;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings that outlive a launch: whether a language has been chosen on the
 * language screen. Until then the splash leads to that screen instead of home.
 */
public class MyPreference {
    private static final String PREFS_NAME = "MyPreference";
    private static final String KEY_LANGUAGE_SELECTED = "language_selected";

    private final SharedPreferences preferences;

    public MyPreference(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLanguageSelected() {
        // False until a language has been chosen on the language screen.
        return preferences.getBoolean(KEY_LANGUAGE_SELECTED, false);
    }

    public void setLanguageSelected(boolean selected) {
        // commit writes before returning, unlike the apply in LanguagePrefs. The flag is on disk
        // when the next screen starts.
        preferences.edit().putBoolean(KEY_LANGUAGE_SELECTED, selected).commit();
    }
}
