package secret;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap drawn over the saved photo with its own alpha and matrix.
 */
public class OverlayItem {
    public int alpha;
    public Bitmap bitmap;
    public Matrix matrix;

    /**
     * Holds the bitmap and matrix themselves; later changes to them show here.
     */
    public OverlayItem(Bitmap bitmap, Matrix matrix, int alpha) {
        this.bitmap = bitmap;
        this.matrix = matrix;
        this.alpha = alpha;
    }
}
