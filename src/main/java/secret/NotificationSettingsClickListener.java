package secret;

import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.mironix.hdcamera.activities.MainActivity;

/**
 * "Settings" on the dialog shown once notification prompts are blocked: opens the app's
 * notification settings; onResume asks again on return.
 */
public class NotificationSettingsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NotificationSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A Handler made here posts to the main thread's looper, the thread click handlers run on.
        new Handler().postDelayed(PubScreenResetRunnable.instance, 500);
        activity.notificationDialog.dismiss();
        // Set before leaving, so onResume can tell a return from settings from an ordinary resume.
        activity.returningFromSettings = true;
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
