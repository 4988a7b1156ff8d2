package secret;

import android.view.View;

import com.mironix.hdcamera.activities.MainActivity;

/** "RESTART" on the update snackbar: installs the downloaded update. */
public class UpdateSnackbarActionListener implements View.OnClickListener {
    public final MainActivity activity;

    public UpdateSnackbarActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // completeUpdate installs the downloaded update and restarts the app, so nothing after
        // this call can be relied on.
        activity.appUpdateManager.completeUpdate();
    }
}
