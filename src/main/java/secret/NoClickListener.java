package secret;

import android.app.Dialog;
import android.view.View;

import com.mironix.hdcamera.activities.SaveImg_Act;

/** The close button of the result screen's delete dialog: closes it and keeps the file. */
public class NoClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public NoClickListener(SaveImg_Act activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; nothing is deleted.
        dialog.dismiss();
    }
}
