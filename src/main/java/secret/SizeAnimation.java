package secret;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Changes the view's height from one value to another over the animation. */
public class SizeAnimation extends Animation {
    private final View view;
    private final int toHeight;
    private final int fromHeight;

    /**
     * The target height comes before the start height.
     */
    public SizeAnimation(View view, int toHeight, int fromHeight) {
        this.view = view;
        this.toHeight = toHeight;
        this.fromHeight = fromHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // From 100 to 300 at time 0.25: 100 + 200 × 0.25 = 150.
        view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
