package secret;

import android.content.DialogInterface;

import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.activities.MainActivity;

/** The exit sheet is gone: app-open ads may show again. */
public class ExitDialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Held only to tie this listener to the activity that owns the exit sheet.
     */
    public final MainActivity activity;

    public ExitDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the same two flags as the cancel listener, so both ways out leave them false.
        OpenManage.mdialogueshow = false;
        OpenManage.isShowingAd_M = false;
    }
}
