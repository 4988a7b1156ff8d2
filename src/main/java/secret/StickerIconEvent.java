package secret;

import android.view.MotionEvent;

/**
 * What a sticker icon does when it is touched; each call gets the view and the touch.
 */
public interface StickerIconEvent {
    default void onActionDown(StickerView view, MotionEvent event) {
    }

    default void onActionMove(StickerView view, MotionEvent event) {
    }

    /**
     * Only the up action has to be handled. Down and move do nothing unless overridden.
     */
    void onActionUp(StickerView view, MotionEvent event);
}
