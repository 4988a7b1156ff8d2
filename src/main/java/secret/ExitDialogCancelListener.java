package secret;

import android.content.DialogInterface;

import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.activities.MainActivity;

/** The exit sheet was cancelled with Back: app-open ads may show again. */
public class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Held only to tie this listener to the activity that owns the exit sheet.
     */
    public final MainActivity activity;

    public ExitDialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back clears both flags, not just the dialog one, so neither stays set after the sheet is
        // gone.
        OpenManage.mdialogueshow = false;
        OpenManage.isShowingAd_M = false;
    }
}
