package secret;

import com.mironix.hdcamera.activities.CameraActivityJd;

/** Applies the camera's filter config; queued on the preview's GL thread. */
public class ApplyEffectsRunnable implements Runnable {
    private final CameraActivityJd activity;

    public ApplyEffectsRunnable(CameraActivityJd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The work runs on whichever thread runs this runnable.
        activity.applyEffectsAsync();
    }
}
