package secret;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.PhotoSliderActivity;
import com.mironix.hdcamera.activities.PhotoSliderActivity2;

import java.io.File;

/**
 * "Yes" of a viewer's delete dialog (before Android 11): deletes the file in view, lets MediaStore
 * drop it, closes the dialog and the viewer. PhotoSliderActivity also raises photoDeleted, as its
 * system-delete result does, so the gallery reloads.
 */
public class ConfirmDeleteListener implements View.OnClickListener {
    public final Activity activity;
    public final File file;
    public final Dialog dialog;

    public ConfirmDeleteListener(PhotoSliderActivity activity) {
        // The file and dialog are taken when the listener is made, so the file deleted is the one
        // in view at that moment.
        this(activity, activity.currentFile, activity.deleteDialog);
    }

    public ConfirmDeleteListener(PhotoSliderActivity2 activity) {
        this(activity, activity.currentFile, activity.deleteDialog);
    }

    ConfirmDeleteListener(Activity activity, File file, Dialog dialog) {
        this.activity = activity;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes whether or not the delete works; if it fails the viewer stays open and
        // shows nothing.
        dialog.dismiss();
        if (file.delete()) {
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
            if (activity instanceof PhotoSliderActivity) {
                // Only PhotoSliderActivity has this flag; PhotoSliderActivity2 is only closed.
                PhotoSliderActivity.photoDeleted = true;
            }
            Toast.makeText(activity, activity.getResources().getString(R.string.delsucces), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
