package secret;

import android.widget.SeekBar;

import com.mironix.hdcamera.Cutout.ImageCropActivity;

/** The magic wand's threshold slider: its value is the colour tolerance of the magic modes. */
public class MagicSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final ImageCropActivity activity;

    public MagicSeekBarListener(ImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applied on every change, including programmatic setProgress, since fromUser is not
        // checked. The value stays within the SeekBar's 0..max.
        activity.cropView.setMagicThreshold_hd(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
