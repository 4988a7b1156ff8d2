package secret;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * Brush strokes as drawn by hand: each stroke keeps its path and the paint it was drawn with.
 */
public class BrushDrawing {

    public static class LinePath {
        public Path path;
        public Paint paint;

        /**
         * The given path and paint are stored, not copied, so each stroke needs its own objects.
         */
        public LinePath(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }
}
