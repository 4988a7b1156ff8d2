package secret;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** "Cancel" in the leave-without-saving dialog: closes the dialog and stays in the editor. */
public class CancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public CancelListener(Activity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
