package secret;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.mironix.hdcamera.activities.MainActivity;

/** Offers the restart once a flexible update has finished downloading. */
public class InstallStateListener implements InstallStateUpdatedListener {
    public final MainActivity activity;

    public InstallStateListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Called for every install state change. Only DOWNLOADED acts. Downloading, failed or
     * cancelled states are ignored.
     */
    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        }
    }
}
