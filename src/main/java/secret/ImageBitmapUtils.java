package secret;

import android.graphics.Bitmap;

public final class ImageBitmapUtils {
    /** A strongly blurred copy (radius 25 px), for the mosaic's blur brush. */
    public static Bitmap blurBitmap(Bitmap source) {
        return BitmapUtils.blurBitmap(source, 25f);
    }

    private ImageBitmapUtils() {
    }
}
