package secret;

import com.mironix.hdcamera.activities.CameraActivityJd;

/** Starts the recording's clock once the recorder runs; puts the photo controls back if it failed. */
public class RecordStartRunnable implements Runnable {
    private final CameraActivityJd activity;
    private final boolean started;

    public RecordStartRunnable(CameraActivityJd activity, boolean started) {
        this.activity = activity;
        this.started = started;
    }

    @Override
    public void run() {
        // The recorder did not start, so the photo controls return with no sound and no clock.
        if (!started) {
            RecordEndRunnable.showCameraControls(activity);
            return;
        }
        ShutterSoundPlayer.getInstance().playSound(activity, ShutterSoundPlayer.TYPE_SOUND_RECODER);
        // Removed first so an already posted tick does not run the clock twice. The first tick
        // comes one second in.
        activity.recordHandler.removeCallbacks(activity.recordTimerRunnable);
        activity.recordHandler.postDelayed(activity.recordTimerRunnable, 1000);
    }
}
