package secret;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * What a StickerView holds: something drawn on the view through its own matrix.
 */
public abstract class StickerBase {
    /**
     * final: moves, scales and flips change this matrix in place and never replace it.
     */
    public final Matrix matrix = new Matrix();

    public abstract void draw(Canvas canvas);
}
