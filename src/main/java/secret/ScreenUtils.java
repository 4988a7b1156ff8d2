package secret;

import android.content.Context;
import android.content.res.Configuration;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Static display and file-type lookups. It has no instances.
 */
public final class ScreenUtils {
    /** Display width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Display height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Same as getScreenWidth.
     */
    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    /**
     * Same as getScreenHeight.
     */
    public static int getHeight(Context context) {
        return getScreenHeight(context);
    }

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        // The size classes rise from small to xlarge, so >= LARGE takes in xlarge too.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The MIME type that the file name's extension stands for, e.g. image/jpeg for a .jpg file, or
     * defaultType when the name has no extension or an unknown one.
     */
    public static String getMimeType(String path, String defaultType) {
        // Only the file name is searched, so a dot in a folder name is never taken for the
        // extension.
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : defaultType;
    }

    private ScreenUtils() {
    }
}
