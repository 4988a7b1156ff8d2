package secret;

import android.view.MotionEvent;

/**
 * Removes the handled sticker. The id is the one the event was created with.
 */
public class DeleteIconEvent implements StickerIconEvent {
    public final int id;

    public DeleteIconEvent(int id) {
        this.id = id;
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        // id is not read here; this removes whichever sticker is current.
        view.removeCurrentSticker();
    }
}
