package secret;

import com.mironix.hdcamera.AdsCredit.OpenManage;

/**
 * Posted 500 ms after SaveImg_Act pauses with its wait dialog open: coming back to the
 * dialog is not taken for a fresh app open (no app-open ad).
 */
public class DismissWaitDialogTask implements Runnable {
    /**
     * One shared instance; posting it again only sets the same flag again.
     */
    public static final DismissWaitDialogTask INSTANCE = new DismissWaitDialogTask();

    @Override
    public void run() {
        OpenManage.mIsPubScreenOn = true;
    }
}
