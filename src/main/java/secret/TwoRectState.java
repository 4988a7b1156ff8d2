/*
 * Adds start and end rectangles plus integer mode and step values to BaseState.
 */
package secret;

import android.graphics.RectF;

public class TwoRectState extends BaseState {
    public final RectF startRect = new RectF();
    public final RectF endRect   = new RectF();

    public int mode = 0;
    public int step;
}
