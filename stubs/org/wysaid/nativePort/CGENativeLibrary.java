// Stand-in for the CGE native filter library: a plain renderer that leaves pixels as they are.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    /** The stand-in loads no filter textures, so it never calls the callback back. */
    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
    }

    /** Applies the filter config to the bitmap in place; the stand-in leaves its pixels as they are. */
    public static void filterImage_MultipleEffectsWriteBack(Bitmap bitmap, String config, float intensity) {
    }

    /** Returns a new bitmap with the filter config applied; the stand-in returns a plain copy. */
    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
