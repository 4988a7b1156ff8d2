package secret;

import android.view.View;

import com.mironix.hdcamera.activities.SaveImg_Act;

/** A tap on the result screen's video toggles between playing and paused. */
public class PlayerButtonClickListener implements View.OnClickListener {
    public final SaveImg_Act activity;

    public PlayerButtonClickListener(SaveImg_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The player's own state picks the action, so a tap always does the opposite of what is
        // showing.
        if (activity.video_loader.isPlaying()) {
            activity.pauseVideo();
        } else {
            activity.playVideo();
        }
    }
}
