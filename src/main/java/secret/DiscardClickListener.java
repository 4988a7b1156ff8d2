package secret;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * "Discard" in the discard dialog: closes the dialog and leaves the editor without saving.
 */
public class DiscardClickListener implements View.OnClickListener {
    public Activity activity;
    public Dialog dialog;

    public DiscardClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before finish, so the dialog does not outlive the activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
