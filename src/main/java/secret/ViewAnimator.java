package secret;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class ViewAnimator {
    /** Fades the view out and in, every half second, until its animation is cleared. */
    public static void blink(View view) {
        Animation blink = new AlphaAnimation(1f, 0f);
        blink.setDuration(500);
        // REVERSE with INFINITE fades out and back in, 500 ms each way, so one full blink takes a
        // second.
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        view.startAnimation(blink);
    }

    private ViewAnimator() {
    }
}
