/*
 * Reshapes the area under each sticker by dragging six points sideways with forward deforms. After
 * resetting the filter, it maps each sticker's rectangle to view coordinates and derives three
 * points down each side, running from the top corner to mid-height. It then applies six drags per
 * unit of direction. Positive direction pulls the right-side points left and the left-side points
 * right, and negative direction reverses both; drag strength rises from the top corner down to
 * mid-height.
 */
package com.mironix.hdcamera.features.beauty;

import android.graphics.PointF;
import android.graphics.RectF;

import org.wysaid.nativePort.CGEDeformFilterWrapper;

import secret.Sticker;

public class ShapeRotateTask implements Runnable {
    public final BeautyShapes.BeautyShapesListener listener;

    public final int direction;

    public final float canvasWidth;

    public final float canvasHeight;


    public ShapeRotateTask(BeautyShapes.BeautyShapesListener listener, int direction, float canvasWidth, float canvasHeight) {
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

        // Resetting first makes the result depend only on the current direction, not on earlier
        // runs.
        deformFilter.restore();

        for (final Sticker sticker : listener.shapes.stickerView.getStickers()) {
            final PointF  point    = sticker.center;
            final RectF   viewPort = new RectF();

            // mapRect writes the sticker's rectangle, transformed by its matrix, into viewPort,
            // which gives the sticker's bounds on screen.
            sticker.matrix.mapRect(viewPort, sticker.getRect());

            // Every drag moves its point by half the sticker's width.
            final float offset       = (sticker.width / 2);
            // Example with bounds left 0, right 200, top 0, bottom 200 and centre x 100:
            // halfAxisLeft 50, axisLeftCenter 25, halfAxisCenter 100, axisTopBottom 50,
            // halfAxisRight 150, axisRight 175. Each side therefore has a point at its top corner,
            // a point a quarter of the way in at quarter height, and a point halfway to the centre
            // at mid-height.
            final float halfAxisLeft = (viewPort.left + point.x) / 2;

            final float axisLeftCenter = (halfAxisLeft - viewPort.left) / 2f + viewPort.left;

            // This is the vertical midpoint of the mapped bounds, not the y of the sticker's
            // centre.
            final float halfAxisCenter = (viewPort.bottom + viewPort.top) / 2;
            final float axisTopBottom  = (halfAxisCenter - viewPort.top) / 2f + viewPort.top;

            final float halfAxisRight = (point.x + viewPort.right) / 2;
            final float axisRight     = viewPort.right - (viewPort.right - halfAxisRight) / 2;

            // The absolute value of direction sets the repeat count, so direction 2 applies twelve
            // drags per sticker and 0 applies none.
            for (int i = 0, size = (int) Math.abs(direction); i < size; i++) {
                if (direction > 0) {
                    // Top right corner, strength 0.002; as in every call here, the radius is the
                    // sticker width.
                    listener.shapes.deformFilter.forwardDeform(
                            viewPort.right,
                            viewPort.top,
                            viewPort.right - offset
                            , viewPort.top,
                            canvasWidth, canvasHeight,
                            sticker.width, .002f);

                    // Right quarter point, strength 0.005.
                    listener.shapes.deformFilter.forwardDeform(
                            axisRight,
                            axisTopBottom,
                            axisRight - offset
                            , axisTopBottom,
                            canvasWidth, canvasHeight,
                            sticker.width, .005f);

                    // Right mid-height point, strength 0.007, the strongest of the three on this
                    // side.
                    listener.shapes.deformFilter.forwardDeform(
                            halfAxisRight,
                            halfAxisCenter,
                            halfAxisRight - offset
                            , halfAxisCenter,
                            canvasWidth, canvasHeight,
                            sticker.width, .007f);

                    // The left side mirrors the right, using the same three points and strengths
                    // but dragging each by plus offset.
                    listener.shapes.deformFilter.forwardDeform(
                            viewPort.left,
                            viewPort.top,
                            viewPort.left + offset
                            , viewPort.top,
                            canvasWidth, canvasHeight,
                            sticker.width, .002f);

                    listener.shapes.deformFilter.forwardDeform(
                            axisLeftCenter,
                            axisTopBottom,
                            axisLeftCenter + offset
                            , axisTopBottom,
                            canvasWidth, canvasHeight,
                            sticker.width, .005f);

                    listener.shapes.deformFilter.forwardDeform(
                            halfAxisLeft,
                            halfAxisCenter,
                            halfAxisLeft + offset
                            , halfAxisCenter,
                            canvasWidth, canvasHeight,
                            sticker.width, .007f);
                } else {
                    // Negative direction uses the same six points and strengths with every drag
                    // reversed, starting with the right side moving right by offset.
                    listener.shapes.deformFilter.forwardDeform(
                            viewPort.right,
                            viewPort.top,
                            viewPort.right + offset
                            , viewPort.top,
                            canvasWidth,
                            canvasHeight, sticker.width, .002f
                    );

                    listener.shapes.deformFilter.forwardDeform(
                            axisRight,
                            axisTopBottom,
                            axisRight + offset
                            , axisTopBottom,
                            canvasWidth,
                            canvasHeight, sticker.width, .005f
                    );

                    listener.shapes.deformFilter.forwardDeform(
                            halfAxisRight,
                            halfAxisCenter,
                            halfAxisRight + offset
                            , halfAxisCenter,
                            canvasWidth,
                            canvasHeight, sticker.width, .007f
                    );

                    // The left top corner is dragged from left to left - offset, mirroring the
                    // right top corner, as the other left-side calls in this branch do.
                    listener.shapes.deformFilter.forwardDeform(
                            viewPort.left,
                            viewPort.top,
                            viewPort.left - offset
                            , viewPort.top,
                            canvasWidth,
                            canvasHeight, sticker.width, .002f
                    );

                    // The left quarter point moves left, opposite to its drag in the positive
                    // branch.
                    listener.shapes.deformFilter.forwardDeform(
                            axisLeftCenter,
                            axisTopBottom,
                            axisLeftCenter - offset
                            , axisTopBottom,
                            canvasWidth,
                            canvasHeight, sticker.width, .005f
                    );

                    listener.shapes.deformFilter.forwardDeform(
                            halfAxisLeft,
                            halfAxisCenter,
                            halfAxisLeft - offset
                            , halfAxisCenter,
                            canvasWidth,
                            canvasHeight, sticker.width, .007f
                    );
                }

            }
        }
    }
}
