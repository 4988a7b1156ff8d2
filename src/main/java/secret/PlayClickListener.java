package secret;

import android.view.View;

import com.mironix.hdcamera.activities.SaveImg_Act;

/** The result screen's play icon: resumes the video. */
public class PlayClickListener implements View.OnClickListener {
    public final SaveImg_Act activity;

    public PlayClickListener(SaveImg_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only resumes; the toggle is PlayerButtonClickListener's job.
        activity.playVideo();
    }
}
