/*
 * Rebuilds the deformation for the current intensity. It resets the filter, then applies a series
 * of steps centred on every sticker: one bloat step per unit of positive intensity, or one wrinkle
 * step per unit of negative intensity.
 */
package com.mironix.hdcamera.features.beauty;

import android.graphics.PointF;
import android.util.Log;

import org.wysaid.nativePort.CGEDeformFilterWrapper;

import secret.Sticker;

public class ShapeResetTask implements Runnable {
    public final BeautyShapes.BeautyShapesListener listener;

    public final float canvasWidth;

    public final float canvasHeight;

    public ShapeResetTask(BeautyShapes.BeautyShapesListener listener, float canvasWidth, float canvasHeight) {
        this.listener = listener;

        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    @Override
    public final void run() {
        final CGEDeformFilterWrapper deformFilter = listener.shapes.deformFilter;
        if (deformFilter != null) {
            // Restoring first makes each run start from the undeformed image, so repeated runs
            // with the same intensity give the same result instead of stacking on each other.
            deformFilter.restore();

            for (final Sticker sticker : listener.shapes.stickerView.getStickers()) {
                final PointF   point  = sticker.center;

                Log.i("CURRENT", listener.shapes.intensity + "");

                // Intensity 3 gives three bloat calls per sticker and -2 gives two wrinkle calls;
                // zero skips the loop, leaving only the restore.
                for (int i = 0; i < Math.abs(listener.shapes.intensity); i++) {

                    if (listener.shapes.intensity > 0) {
                        // The radius is half the sticker size, and each step has strength 0.03.
                        listener.shapes.deformFilter.bloatDeform(
                                point.x, point.y,
                                canvasWidth,
                                canvasHeight,
                                sticker.getSize() / 2, 0.03f
                        );
                    } else if (listener.shapes.intensity < 0) {
                        listener.shapes.deformFilter.wrinkleDeform(
                                point.x, point.y,
                                canvasWidth, canvasHeight,
                                sticker.getSize() / 2,
                                0.03f
                        );
                    }
                }
            }
        }
    }
}
