package secret;

import android.view.View;

import com.mironix.hdcamera.activities.MainActivity;

/** "Cancel" on the notification settings dialog: closes it. */
public class NotificationCancelClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NotificationCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes only. Permission is neither asked again nor sent to settings.
        activity.notificationDialog.dismiss();
    }
}
