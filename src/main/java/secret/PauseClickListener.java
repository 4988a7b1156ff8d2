package secret;

import android.view.View;

import com.mironix.hdcamera.activities.SaveImg_Act;

/** The result screen's pause icon: pauses the video. */
public class PauseClickListener implements View.OnClickListener {
    public final SaveImg_Act activity;

    public PauseClickListener(SaveImg_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only pauses. Resuming playback is handled elsewhere.
        activity.pauseVideo();
    }
}
