package secret;

import android.util.Log;

public final class DebugLogger {
    /** Logs the message followed by the value. */
    public static void log(StringBuilder message, int value, String tag) {
        Log.e(tag, message.append(value).toString());
    }

    private DebugLogger() {
    }
}
