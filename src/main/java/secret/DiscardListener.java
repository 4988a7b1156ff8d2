package secret;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** "Discard" in the leave-without-saving dialog: closes the dialog and the editor. */
public class DiscardListener implements View.OnClickListener {
    private final Activity activity;
    private final Dialog dialog;

    public DiscardListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
