package secret;

import android.view.MotionEvent;

/**
 * Hands the handled sticker to the listener for editing. The id is the one the event was created
 * with.
 */
public class EditIconEvent implements StickerIconEvent {
    public final int id;

    public EditIconEvent(int id) {
        this.id = id;
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        // id is not read; this acts on whichever sticker the view holds now.
        view.editCurrentSticker();
    }
}
