package secret;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.mironix.hdcamera.activities.CameraActivityJd;

/** Shows the photo just taken on the thumbnail while it is being written. */
public class PhotoSavedRunnable implements Runnable {
    private final CameraActivityJd activity;
    private final Bitmap bitmap;
    private final String path;

    public PhotoSavedRunnable(CameraActivityJd activity, Bitmap bitmap, String path) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.path = path;
    }

    @Override
    public void run() {
        CameraActivityJd.isCaptured = true;
        activity.lastPath = path;
        // Glide refuses a destroyed activity, so only the thumbnail is skipped; the captured flag
        // and the last path are set either way.
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(bitmap).into(activity.mImgThumb);
        }
    }
}
