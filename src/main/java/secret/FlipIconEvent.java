package secret;

import android.view.MotionEvent;

/**
 * Mirrors the handled sticker left to right.
 */
public class FlipIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        // Flips once on release, not while the finger is down.
        view.flipCurrentSticker();
    }
}
