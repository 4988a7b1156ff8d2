package secret;

import android.view.View;

import com.mironix.hdcamera.activities.MainActivity;

/** "Cancel" on the camera settings dialog: closes it; the camera stays unavailable. */
public class CameraSettingsCancelListener implements View.OnClickListener {
    public final MainActivity activity;

    public CameraSettingsCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // cancel, unlike dismiss, also fires the dialog's cancel listener if one is set.
        activity.settingsDialog.cancel();
    }
}
