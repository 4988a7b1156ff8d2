package secret;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies a filter to pictures: processBitmap returns a filtered copy and leaves its argument as
 * it is. The filter works on the Bitmap's pixels, so no GL context is needed.
 */
public class GPUImageHelper {
    public final Context context;
    public ImageFilter filter = new ImageFilter();
    public GpuQueue gpuQueue;
    /**
     * Set only by resetBitmap; processBitmap works on its argument, not on this field.
     */
    public Bitmap image;

    public GPUImageHelper(Context context) {
        this.context = context;
        // The queue is built around this same filter object.
        this.gpuQueue = new GpuQueue(filter);
    }

    /** Makes bitmap the picture this helper holds. */
    public void resetBitmap(Bitmap bitmap) {
        image = bitmap;
    }

    public Bitmap processBitmap(Bitmap bitmap) {
        // Queued work is drained before every filtering.
        gpuQueue.runPending();
        return filter.apply(bitmap);
    }
}
