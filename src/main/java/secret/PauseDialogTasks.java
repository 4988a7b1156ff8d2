package secret;

import com.mironix.hdcamera.AdsCredit.OpenManage;

/**
 * Task posted 500 ms after PhotoSliderActivity pauses with its delete dialog open: coming back to
 * the dialog is not taken for a fresh app open (no app-open ad).
 */
public class PauseDialogTasks {
    /**
     * One shared instance, so the same task can be posted again and again.
     */
    public static final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            OpenManage.mIsPubScreenOn = true;
        }
    };
}
