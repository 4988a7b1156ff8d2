package secret;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import com.mironix.hdcamera.activities.SaveImg_Act;

/**
 * "Yes" of the result screen's delete dialog (before Android 11): deletes the saved file, lets
 * MediaStore drop it and closes the screen, raising FileDeleted as the system-delete result does.
 */
public class YesClickListener implements View.OnClickListener {
    public final SaveImg_Act activity;
    public final Dialog dialog;

    public YesClickListener(SaveImg_Act activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Only a successful delete closes the screen. On failure the dialog closes and the file
        // stays.
        if (activity.savedFile.delete()) {
            // Scanning a path that no longer exists makes MediaStore drop its entry.
            MediaScannerConnection.scanFile(activity, new String[]{activity.savedFile.getAbsolutePath()}, null, null);
            Toast.makeText(activity, "Delete successful", Toast.LENGTH_SHORT).show();
            activity.finish();
            // A static flag read elsewhere, set only after a successful delete.
            SaveImg_Act.FileDeleted = true;
        }
    }
}
