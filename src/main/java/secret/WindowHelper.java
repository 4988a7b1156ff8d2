package secret;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Gives a dialog's window a plain background of the given colour; 0 makes it transparent, so only
 * the dialog's own layout shows. The callers know this one behaviour under several names.
 */
public final class WindowHelper {
    public static void setWindowFlags(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static void applyWindowFlags(int color, Window window) {
        setWindowFlags(color, window);
    }

    public static void applyFlags(int color, Window window) {
        setWindowFlags(color, window);
    }

    public static void setBackgroundColor(int color, Window window) {
        setWindowFlags(color, window);
    }

    public static void setBarColor(int color, Window window) {
        setWindowFlags(color, window);
    }

    private WindowHelper() {
    }
}
