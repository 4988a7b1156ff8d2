package secret;

import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.activities.PhotoSliderActivity2;

/**
 * Posted 500 ms after the delete dialog opens: holds off the app-open ad while it is up.
 */
public class DeleteDialogTask implements Runnable {
    public DeleteDialogTask(PhotoSliderActivity2 activity) {
    }

    @Override
    public void run() {
        // Sets a static flag; each instance does the same, whatever activity it was given.
        OpenManage.mIsPubScreenOn = true;
    }
}
