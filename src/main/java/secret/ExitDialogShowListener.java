package secret;

import android.content.DialogInterface;

import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.activities.MainActivity;

/** While the exit sheet is up, OpenManage leaves its showing flag as it is (no app-open ad). */
public class ExitDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Held only to tie this listener to the activity that owns the exit sheet.
     */
    public final MainActivity activity;

    public ExitDialogShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Only the dialog flag is set here; the cancel and dismiss listeners clear it again.
        OpenManage.mdialogueshow = true;
    }
}
