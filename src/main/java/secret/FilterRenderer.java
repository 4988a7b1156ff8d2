package secret;

import android.graphics.Bitmap;

/** The filter queue of a ColorBlender, which also holds the picture it renders. */
public class FilterRenderer extends GpuQueue {
    /**
     * The bitmap last passed to render; null until the first call.
     */
    public Bitmap image;

    public FilterRenderer(ImageFilter filter) {
        super(filter);
    }

    /**
     * Makes bitmap the picture to render. Nothing is uploaded anywhere, so the bitmap stays in use
     * and is never recycled here, whatever recycle says.
     */
    public void render(Bitmap bitmap, boolean recycle) {
        image = bitmap;
    }
}
