package secret;

import com.mironix.hdcamera.AdsCredit.OpenManage;

/**
 * Posted from MainActivity.onPause while one of its dialogs is up, so that coming back from the
 * screen the dialog opened shows no app-open ad.
 */
public final class PubScreenResetRunnable implements Runnable {
    /**
     * Stateless, so one shared instance serves every post.
     */
    public static final PubScreenResetRunnable instance = new PubScreenResetRunnable();

    @Override
    public void run() {
        OpenManage.mIsPubScreenOn = true;
    }
}
