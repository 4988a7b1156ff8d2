package secret;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Static resource lookups through ContextCompat. It has no instances.
 */
public final class ResourceHelper {
    public static int getColor(Context context, int colorId) {
        // ContextCompat picks the call the running API level supports.
        return ContextCompat.getColor(context, colorId);
    }

    public static final class DrawableLoader {
        public static Drawable getDrawable(Context context, int drawableId) {
            return ContextCompat.getDrawable(context, drawableId);
        }

        private DrawableLoader() {
        }
    }

    private ResourceHelper() {
    }
}
