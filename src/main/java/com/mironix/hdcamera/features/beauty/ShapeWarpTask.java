/*
 * Widens or narrows the image along each sticker's horizontal line. After resetting the filter, it
 * maps each sticker's rectangle to view coordinates. Then, once per unit of direction, it drags
 * both vertical edges at the height of the sticker's centre: outward for positive direction,
 * inward for negative.
 */
package com.mironix.hdcamera.features.beauty;

import android.graphics.PointF;
import android.graphics.RectF;

import org.wysaid.nativePort.CGEDeformFilterWrapper;

import secret.Sticker;

public class ShapeWarpTask implements Runnable {

    public final BeautyShapes.BeautyShapesListener listener;

    public final int direction;

    public final float canvasWidth;

    public final float canvasHeight;

    public ShapeWarpTask(BeautyShapes.BeautyShapesListener listener, int direction, float canvasWidth, float canvasHeight) {
        this.listener = listener;
        this.direction = direction;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    @Override
    public void run() {
        final CGEDeformFilterWrapper deformFilter = listener.shapes.deformFilter;

        if (deformFilter == null) {
            return;
        }

        // Resetting first keeps repeated runs with the same direction from stacking their
        // deformations.
        deformFilter.restore();

        for (final Sticker sticker : listener.shapes.stickerView.getStickers()) {
            final PointF  point   = sticker.center;

            final RectF currentViewport = new RectF();
            final RectF previousViewport = sticker.getRect();
            // previousViewport is the sticker's untransformed rectangle; mapRect writes its
            // transformed bounds into currentViewport.
            sticker.matrix.mapRect(currentViewport, previousViewport);

            // Each drag spans 40 units, starting 20 on one side of an edge and ending 20 on the
            // other.
            final float internalOffsetDp = 20f;

            // Direction 3 gives three outward drags per edge; zero gives none, so the image stays
            // restored.
            for (int i = 0, size = (int) Math.abs(direction); i < size; i++) {

                int width = sticker.width;
                if (direction > 0) {
                    // Right edge, dragged from right minus 20 to right plus 20, so it is pushed
                    // outward; strength is 0.01 and the radius is the sticker width.
                    listener.shapes.deformFilter.forwardDeform(
                            currentViewport.right - internalOffsetDp,
                            point.y,
                            currentViewport.right + internalOffsetDp,
                            point.y,
                            canvasWidth,
                            canvasHeight,
                            width, .01f);

                    // The left edge mirrors this, dragged from left plus 20 to left minus 20, also
                    // outward.
                    listener.shapes.deformFilter.forwardDeform(
                            currentViewport.left + internalOffsetDp,
                            point.y,
                            currentViewport.left - internalOffsetDp,
                            point.y,
                            canvasWidth,
                            canvasHeight, width, .01f
                    );
                } else {
                    // Negative direction drags both edges inward.
                    listener.shapes.deformFilter.forwardDeform(
                            currentViewport.right + internalOffsetDp,
                            point.y,
                            currentViewport.right - internalOffsetDp,
                            point.y,
                            canvasWidth,
                            canvasHeight,
                            width, .01f);
                    // Left edge, dragged from left minus 20 to left plus 20, moving inward like
                    // the right edge above.
                    listener.shapes.deformFilter.forwardDeform(
                            currentViewport.left - internalOffsetDp,
                            point.y,
                            currentViewport.left + internalOffsetDp,
                            point.y,
                            canvasWidth,
                            canvasHeight,
                            width, .01f
                    );
                }
            }
        }
    }
}
