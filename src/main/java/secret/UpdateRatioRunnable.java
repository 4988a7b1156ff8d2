package secret;

import com.mironix.hdcamera.activities.CameraActivityJd;

/** Shows the saved ratio once the camera screen is laid out. */
public class UpdateRatioRunnable implements Runnable {
    private final CameraActivityJd activity;

    public UpdateRatioRunnable(CameraActivityJd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This only forwards the call; running after layout depends on where this runnable is
        // posted.
        activity.updateRatioIcon();
    }
}
