package secret;

import android.animation.ValueAnimator;
import android.view.View;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.CameraActivityJd;

/** Turns the camera's buttons to each degree of the animation, so they stay upright to the user. */
public class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private static final int[] BUTTONS = {R.id.iv_flash, R.id.iv_timer, R.id.iv_grid, R.id.iv_ratio, R.id.img_thumb,
            R.id.img_flip_camera, R.id.img_effect, R.id.img_filter};
    private final CameraActivityJd activity;

    public RotationUpdateListener(CameraActivityJd activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator has to produce ints, e.g. from ValueAnimator.ofInt, or this cast throws.
        int degrees = (int) animation.getAnimatedValue();
        for (int id : BUTTONS) {
            View button = activity.findViewById(id);
            // A button missing from the current layout is skipped, not failed on.
            if (button != null) {
                button.setRotation(degrees);
            }
        }
    }
}
