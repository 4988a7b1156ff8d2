package secret;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;

import com.mironix.hdcamera.activities.SaveImg_Act;

/**
 * Once the result screen's video is prepared: shows its length, sizes the seek bar, then moves the
 * time and seek bar along every second while the screen is open; dragging the bar seeks.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener, Runnable, SeekBar.OnSeekBarChangeListener {
    public final SaveImg_Act activity;
    public final Handler handler = new Handler();

    public VideoPreparedListener(SaveImg_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        int duration = activity.video_loader.getDuration();
        activity.textTimeSelection.setText(activity.formatTime(duration));
        activity.timeText.setText(activity.formatTime(activity.video_loader.getCurrentPosition()));
        // Duration and position are both in milliseconds, so progress is a position; a 90 s video
        // gives a max of 90000.
        activity.seekBar.setMax(duration);
        activity.seekBar.setOnSeekBarChangeListener(this);
        // The first tick is one second later, and each run posts the next one.
        handler.postDelayed(this, 1000);
        player.setScreenOnWhilePlaying(true);
    }

    @Override
    public void run() {
        // The loop stops only here. Otherwise the handler keeps posting and keeps holding the
        // activity.
        if (activity.isFinishing()) {
            return;
        }
        int position = activity.video_loader.getCurrentPosition();
        activity.timeText.setText(activity.formatTime(position));
        activity.seekBar.setProgress(position);
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Otherwise the progress set by run would seek the video to where it
        // already is every second.
        if (fromUser) {
            activity.video_loader.seekTo(progress);
            activity.timeText.setText(activity.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
