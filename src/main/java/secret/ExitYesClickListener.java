package secret;

import android.view.View;

import com.mironix.hdcamera.activities.MainActivity;

/** "Yes" on the exit sheet: closes the sheet and leaves the app. */
public class ExitYesClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitYesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the sheet's window does not outlive the finishing activity.
        activity.exitDialog.dismiss();
        // Finishes this activity and those below it in the task that share its affinity.
        activity.finishAffinity();
    }
}
