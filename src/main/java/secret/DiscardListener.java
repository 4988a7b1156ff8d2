package secret;

import android.app.Activity;
import android.app.Dialog;

/** The cut-out's "Discard": the same as the other editors' DiscardClickListener. */
public class DiscardListener extends DiscardClickListener {
    /**
     * Same behaviour: dismisses the dialog, then finishes the given activity.
     */
    public DiscardListener(Activity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
