package secret;

import android.content.Context;

/**
 * Holds the application context for helpers that are called without one.
 */
public class ContextHolder {
    public static Context context;

    public static void init(Context applicationContext) {
        // Give the application context; this static field would otherwise keep an activity alive.
        context = applicationContext;
    }
}
