package secret;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * "Cancel" in the discard dialog: closes the dialog and stays on the screen.
 */
public class CancelClickListener implements View.OnClickListener {
    public Activity activity;
    public Dialog dialog;

    public CancelClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses the dialog; unlike DiscardClickListener it leaves the activity open.
        dialog.dismiss();
    }
}
