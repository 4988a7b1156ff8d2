package secret;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.mironix.hdcamera.activities.MainActivity;

/**
 * mode 1 (onCreate): starts a flexible update when one is available. mode 0 (onResume): offers the
 * restart when an update was downloaded while the app was away.
 */
public class AppUpdateInfoSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final MainActivity activity;
    public final int mode;

    public AppUpdateInfoSuccessListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        // Only 1 starts the update flow. Every other mode value takes the DOWNLOADED branch.
        if (mode == 1) {
            // Both conditions must hold; otherwise nothing is started. The result comes back to
            // the activity under updateRequestCode.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                            AppUpdateType.FLEXIBLE, activity, activity.updateRequestCode);
                } catch (IntentSender.SendIntentException e) {
                    // A flow that fails to start is only logged, and the app goes on with the
                    // installed version.
                    e.printStackTrace();
                }
            }
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        }
    }
}
