package secret;

import android.view.View;

import com.mironix.hdcamera.activities.MainActivity;

/** "Cancel" on the exit sheet: closes the sheet and stays home. */
public class ExitCancelClickListener implements View.OnClickListener {
    /**
     * The activity is only read here; the sheet belongs to it and is dismissed through this field.
     */
    public final MainActivity activity;

    public ExitCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the sheet closes; the activity keeps running and nothing is finished.
        activity.exitDialog.dismiss();
    }
}
