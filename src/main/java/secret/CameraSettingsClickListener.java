package secret;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.mironix.hdcamera.activities.MainActivity;

/**
 * "Settings" on the dialog shown once camera prompts are blocked: opens the app's system
 * settings; onActivityResult re-checks the camera for request code 101.
 */
public class CameraSettingsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CameraSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Posted 500 ms ahead so it runs after the settings screen has been started below.
        new Handler().postDelayed(PubScreenResetRunnable.instance, 500);
        activity.settingsDialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI opens the settings page of this app itself; 101 is the code
        // onActivityResult checks.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 101);
    }
}
