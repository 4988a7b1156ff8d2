package secret;

import com.mironix.hdcamera.activities.CameraActivityJd;

/** Lets the shutter be pressed again once the flip to the other camera is through. */
public class CameraFlipRunnable implements Runnable {
    private final CameraActivityJd activity;

    public CameraFlipRunnable(CameraActivityJd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This touches a view, so it must run on the main thread.
        activity.mViewBtnCamera.setClickable(true);
    }
}
