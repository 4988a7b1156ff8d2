package secret;

import android.app.Activity;
import android.app.Dialog;

/** The cut-out's "Cancel": the same as the other editors' CancelClickListener. */
public class CancelListener extends CancelClickListener {
    /**
     * Adds no behaviour: onClick only dismisses the given dialog.
     */
    public CancelListener(Activity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
