package secret;

import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.activities.SaveImg_Act;

/**
 * Posted 500 ms after the delete dialog opens: holds off the app-open ad while it is up.
 */
public class DeleteDialogDelay implements Runnable {
    /**
     * Every instance has the same effect: run only sets the static flag.
     */
    public DeleteDialogDelay(SaveImg_Act activity) {
    }

    @Override
    public void run() {
        OpenManage.mIsPubScreenOn = true;
    }
}
