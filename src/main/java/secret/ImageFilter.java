package secret;

import android.graphics.Bitmap;

/**
 * The app's image filter. This base filter leaves the picture as it is: apply returns an
 * unchanged copy. Subclasses change the pixels; they work on the Bitmap itself, with no GL.
 */
public class ImageFilter {

    /**
     * The copy is mutable and owned by the caller. The source is never changed.
     */
    public Bitmap apply(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
