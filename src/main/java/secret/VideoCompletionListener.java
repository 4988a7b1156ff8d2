package secret;

import android.media.MediaPlayer;

import com.mironix.hdcamera.activities.SaveImg_Act;

/** At the end of the result screen's video the play icon comes back. */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SaveImg_Act activity;

    public VideoCompletionListener(SaveImg_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ending goes through pauseVideo, so it leaves the screen as a pause does.
        activity.pauseVideo();
    }
}
