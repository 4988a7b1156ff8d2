package secret;

import com.mironix.hdcamera.AdsCredit.OpenManage;

/**
 * Posted 500 ms after PhotoSliderActivity2 pauses with its delete dialog open: coming back to the
 * dialog is not taken for a fresh app open (no app-open ad).
 */
public class HideDeleteDialogTask implements Runnable {
    /**
     * Holds no state, so one instance serves every post.
     */
    public static final HideDeleteDialogTask INSTANCE = new HideDeleteDialogTask();

    /**
     * Only ever sets the flag to true.
     */
    @Override
    public void run() {
        OpenManage.mIsPubScreenOn = true;
    }
}
