package secret;

import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.activities.PhotoSliderActivity;

/**
 * Posted 500 ms after the delete dialog opens: holds off the app-open ad while it is up.
 */
public class DismissDialogRunnable implements Runnable {
    public DismissDialogRunnable(PhotoSliderActivity activity) {
    }

    @Override
    public void run() {
        // The flag is static, so setting it here affects the whole app.
        OpenManage.mIsPubScreenOn = true;
    }
}
