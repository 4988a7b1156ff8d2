package secret;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * An item placed over the photo in a MultiView_hd: its bitmap and its on-screen matrix.
 */
public class CollageItem {
    public Bitmap bitmap;
    /**
     * Starts as identity, so a new item sits at the origin, unscaled.
     */
    public Matrix matrix = new Matrix();
}
