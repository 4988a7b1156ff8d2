package secret;

import android.content.Context;
import android.graphics.Bitmap;

/** A GPUImageHelper whose queue is a FilterRenderer; process returns the blended copy. */
public class ColorBlender extends GPUImageHelper {
    public final FilterRenderer renderer;

    public ColorBlender(Context context) {
        super(context);
        // Built after super() so the inherited filter exists; it then serves as the GPU queue.
        renderer = new FilterRenderer(filter);
        gpuQueue = renderer;
    }

    public Bitmap process(Bitmap bitmap) {
        return processBitmap(bitmap);
    }
}
