package secret;

import android.widget.SeekBar;

import com.mironix.hdcamera.activities.PhotoSliderActivity2;

/** Dragging the camera viewer's seek bar moves the video there. */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final PhotoSliderActivity2 activity;

    public SeekBarChangeListener(PhotoSliderActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags seek. Progress set by playback code would otherwise seek the video to where
        // it already is. progress is passed straight to seekTo, so it counts milliseconds.
        if (fromUser) {
            activity.videoView.seekTo(progress);
            activity.currentTimeText.setText(activity.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
