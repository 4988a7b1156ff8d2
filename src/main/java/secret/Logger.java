package secret;

import android.util.Log;

public final class Logger {
    /** Logs the message followed by the text. */
    public static void log(StringBuilder message, String text, String tag) {
        Log.e(tag, message.append(text).toString());
    }

    private Logger() {
    }
}
