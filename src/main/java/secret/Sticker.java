package secret;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A sticker of width x height drawn through its matrix. The StickerView keeps center at the
 * sticker's centre in view coordinates; orientation, flipAxis and anchorPoint are kept for the
 * shape tools that deform the picture under the stickers.
 */
public abstract class Sticker extends StickerBase {
    public boolean visible = true;
    public int width;
    public int height;
    public final PointF center = new PointF();
    public int orientation;
    public int flipAxis;
    public PointF anchorPoint;
    private int alpha = 255;

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * The sticker's own bounds, before its matrix.
     */
    public RectF getRect() {
        return new RectF(0, 0, width, height);
    }

    public RectF getMappedBounds() {
        RectF bounds = new RectF();
        // The axis-aligned box around the mapped sticker. It is larger than the sticker when the
        // sticker is rotated.
        matrix.mapRect(bounds, getRect());
        return bounds;
    }

    public void getCenterPoint(PointF dst) {
        dst.set(width / 2f, height / 2f);
    }

    /**
     * mappedPoints and src need at least two slots each. Callers pass them in so drawing allocates
     * no arrays per sticker.
     */
    public void getMappedCenterPoint(PointF dst, float[] mappedPoints, float[] src) {
        getCenterPoint(dst);
        src[0] = dst.x;
        src[1] = dst.y;
        matrix.mapPoints(mappedPoints, src);
        dst.set(mappedPoints[0], mappedPoints[1]);
    }

    /**
     * The width as drawn on the view, after the matrix's scale.
     */
    public float getSize() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The scale stays the same under any rotation. Scale 2 turned 90° gives MSCALE_X 0 and
        // MSKEW_Y 2, so a width of 100 draws as 200.
        return width * (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Testing in the sticker's own coordinates keeps the hit area right for rotated and scaled
        // stickers.
        return getRect().contains(point[0], point[1]);
    }
}
