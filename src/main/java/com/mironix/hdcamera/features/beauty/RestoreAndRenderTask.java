/*
 * Runnable that resets the deform filter to its undeformed state and then asks the GL view to
 * redraw, but only when a filter exists; with no filter it does nothing.
 */
package com.mironix.hdcamera.features.beauty;

import org.wysaid.nativePort.CGEDeformFilterWrapper;

public class RestoreAndRenderTask implements Runnable {
    public final BeautyShapes.ActionHandler owner;

    public RestoreAndRenderTask(BeautyShapes.ActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final CGEDeformFilterWrapper deformFilter = owner.shapes.deformFilter;
        if (deformFilter != null) {
            deformFilter.restore();
            owner.shapes.glView.requestRender();
        }
    }
}
