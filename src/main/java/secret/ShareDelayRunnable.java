package secret;

import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.activities.SaveImg_Act;

/**
 * Posted 500 ms after the share chooser opens: coming back from it is not taken for a fresh app
 * open (no app-open ad).
 */
public class ShareDelayRunnable implements Runnable {
    /**
     * The activity is not kept.
     */
    public ShareDelayRunnable(SaveImg_Act activity) {
    }

    @Override
    public void run() {
        // OpenManage reads this flag when the app comes back to the front.
        OpenManage.mIsPubScreenOn = true;
    }
}
