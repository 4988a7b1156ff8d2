package secret;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import com.mironix.hdcamera.activities.PhotoSliderActivity;

import java.io.File;
import java.util.Collections;

/**
 * Deletes one photo or video the Android 11+ way: its MediaStore entry goes into
 * MediaStore.createDeleteRequest, and the system's confirmation reports back to the activity's
 * onActivityResult under the request code (105 here). A file MediaStore does not list yet is
 * scanned first, and the request follows with the Uri the scan gives.
 */
@RequiresApi(api = Build.VERSION_CODES.R)
public class ScopedDeleteTask {

    /**
     * PhotoSliderActivity has to look for request code 105 in onActivityResult.
     */
    public ScopedDeleteTask(PhotoSliderActivity activity, File file) {
        this(activity, file, 105);
    }

    ScopedDeleteTask(final Activity activity, File file, final int requestCode) {
        // An entry MediaStore already lists is asked about at once. Otherwise the file is scanned
        // first.
        Uri uri = findUri(activity, file.getAbsolutePath());
        if (uri != null) {
            request(activity, uri, requestCode);
        } else {
            // onScanCompleted may run off the main thread. Starting the confirmation has to happen
            // on it, hence runOnUiThread.
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, final Uri scanned) {
                    // A scan that gives no Uri ends here: nothing is deleted and no result comes
                    // back.
                    if (scanned != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                request(activity, scanned, requestCode);
                            }
                        });
                    }
                }
            });
        }
    }

    /** The content Uri of the image or video stored at path, or null when MediaStore has none. */
    static Uri findUri(Context context, String path) {
        // Images are searched before videos. The first match wins.
        Uri[] tables = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
        for (Uri table : tables) {
            // Matched on the _data column, so path must be the exact absolute path MediaStore
            // holds.
            Cursor cursor = context.getContentResolver().query(table, new String[]{"_id"}, "_data=?", new String[]{path}, null);
            if (cursor == null) {
                continue;
            }
            try {
                if (cursor.moveToFirst()) {
                    // The row's _id appended to its table gives the item's content Uri.
                    return ContentUris.withAppendedId(table, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    static void request(Activity activity, Uri uri, int requestCode) {
        // The system shows its own confirmation. The result arrives under requestCode, RESULT_OK
        // when the user allowed the delete.
        PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), Collections.singletonList(uri));
        try {
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // If the request cannot be sent, it is only logged and no result ever comes back.
            e.printStackTrace();
        }
    }
}
