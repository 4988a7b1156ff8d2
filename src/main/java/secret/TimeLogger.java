package secret;

import android.util.Log;

public final class TimeLogger {
    /** Logs the message followed by the elapsed seconds. */
    public static void log(StringBuilder message, int seconds, String tag) {
        Log.e(tag, message.append(seconds).toString());
    }

    private TimeLogger() {
    }
}
