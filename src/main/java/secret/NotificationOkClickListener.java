package secret;

import android.view.View;

import com.mironix.hdcamera.activities.MainActivity;

/** "OK" on the notification rationale dialog: closes it and asks again. */
public class NotificationOkClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NotificationOkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the permission prompt, so they never show together.
        activity.notificationOkDialog.dismiss();
        activity.requestNotificationPermission();
    }
}
