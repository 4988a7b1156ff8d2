package secret;

import android.view.MotionEvent;

/**
 * Dragging the icon scales and rotates the handled sticker about its centre.
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        // The listener is optional. A finished zoom is reported only on release, with the sticker
        // being handled.
        if (view.onStickerOperationListener != null) {
            view.onStickerOperationListener.onStickerZoomFinished(view.handlingSticker);
        }
    }
}
