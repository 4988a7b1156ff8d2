package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** For work that runs on a thread of its own (a GL thread, Glide) and then posts to the main looper. */
public final class MainLooperWait {
    /** Idles the main looper until done holds, for at most five seconds. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        return idleUntil(done, 5000);
    }

    /** Idles the main looper until done holds, for at most the given milliseconds. */
    public static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // waited counts only the 10 ms sleeps, not the time spent idling, so the wait can run
        // longer than millis.
        for (long waited = 0; waited < millis; waited += 10) {
            // Idle first, so results already posted count before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    private MainLooperWait() {
    }
}
