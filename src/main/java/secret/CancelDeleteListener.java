package secret;

import android.app.Dialog;
import android.view.View;

import com.mironix.hdcamera.activities.PhotoSliderActivity;
import com.mironix.hdcamera.activities.PhotoSliderActivity2;

/** The close button of a viewer's delete dialog: closes it and keeps the file. */
public class CancelDeleteListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * The dialog is read once, here, so the activity's deleteDialog must already exist when this
     * listener is made.
     */
    public CancelDeleteListener(PhotoSliderActivity activity) {
        this.dialog = activity.deleteDialog;
    }

    public CancelDeleteListener(PhotoSliderActivity2 activity) {
        this.dialog = activity.deleteDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
