package secret;

import android.view.View;
import android.view.animation.Animation;

/** Hides the view when its animation ends. */
public class HideOnAnimationEndListener implements Animation.AnimationListener {
    private final View view;

    public HideOnAnimationEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * GONE rather than INVISIBLE, so the view also gives up its layout space once the animation is
     * over.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
