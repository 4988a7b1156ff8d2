package secret;

import android.view.View;

import com.mironix.hdcamera.activities.MainActivity;

/**
 * "OK" on the rationale dialog of the camera request (code 1): closes it and asks again while
 * the camera permissions are still missing.
 */
public class StorageOkClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public StorageOkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.permissionOkDialog.dismiss();
        // OK only asks again while a camera permission is still missing; once all are granted it
        // just closes the dialog.
        if (!MainActivity.hasCameraPermissions(activity)) {
            MainActivity.requestCameraPermissions(activity);
        }
    }
}
