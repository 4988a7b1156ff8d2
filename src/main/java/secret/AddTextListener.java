package secret;

import com.mironix.hdcamera.activities.PuzzleViewActivity;

/**
 * Adds the entered text to the collage as a text sticker.
 */
public class AddTextListener implements TextEditDialogFragment.TextEditor {
    public final PuzzleViewActivity activity;

    public AddTextListener(PuzzleViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(TextProperties properties) {
        // Each "done" adds a new sticker. Cancelling leaves the collage unchanged.
        activity.puzzleView.addSticker(new TextSticker(activity, properties));
    }

    @Override
    public void onCancel() {
    }
}
