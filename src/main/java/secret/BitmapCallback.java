package secret;

import android.graphics.Bitmap;

/** Receives a rendered picture. */
public interface BitmapCallback {
    /**
     * Its single method lets a lambda serve as the callback.
     */
    void onBitmap(Bitmap bitmap);
}
