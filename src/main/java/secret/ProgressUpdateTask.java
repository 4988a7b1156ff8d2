package secret;

import android.os.Handler;
import android.view.View;

import com.mironix.hdcamera.activities.PhotoSliderActivity2;

/**
 * Moves the camera viewer's video time and seek bar along, once a second while the player is
 * shown; it stops when the player closes (a new video starts a new one).
 */
public class ProgressUpdateTask implements Runnable {
    public final PhotoSliderActivity2 activity;
    public final Handler handler;

    public ProgressUpdateTask(PhotoSliderActivity2 activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Returning without reposting is what ends the loop: once the player is hidden or the
        // activity finishes, updates stop.
        if (activity.isFinishing() || activity.videoLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        activity.currentPosition = activity.videoView.getCurrentPosition();
        activity.currentTimeText.setText(activity.formatTime((long) activity.currentPosition));
        activity.seekBar.setProgress((int) activity.currentPosition);
        // Reposts itself, so posting the same task a second time runs two loops at double the
        // rate.
        handler.postDelayed(this, 1000);
    }
}
