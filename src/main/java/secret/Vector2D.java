package secret;

import android.graphics.PointF;

/** A 2D vector, such as the span between two fingers. */
public class Vector2D extends PointF {
}
