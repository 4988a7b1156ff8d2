package secret;

import android.view.MotionEvent;

/**
 * Centres the handled sticker horizontally in the view. The id is the one the event was created
 * with.
 */
public class AlignIconEvent implements StickerIconEvent {
    public final int id;

    public AlignIconEvent(int id) {
        this.id = id;
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.alignCurrentSticker();
    }
}
