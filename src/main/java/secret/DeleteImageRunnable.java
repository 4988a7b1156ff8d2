package secret;

import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.activities.SaveImg_Act;

/**
 * Posted 500 ms after the system delete request opens: marks the system screen so that coming
 * back from it is not taken for a fresh app open (no app-open ad).
 */
public class DeleteImageRunnable implements Runnable {
    /**
     * Every instance behaves alike; run changes only OpenManage.mIsPubScreenOn.
     */
    public DeleteImageRunnable(SaveImg_Act activity) {
    }

    @Override
    public void run() {
        OpenManage.mIsPubScreenOn = true;
    }
}
