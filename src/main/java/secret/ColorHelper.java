package secret;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ColorHelper {
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Private, so no instance is made; use the static method.
     */
    private ColorHelper() {
    }
}
