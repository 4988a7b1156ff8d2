package secret;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bitmap to the path as a JPEG, then has the media scanner add it and tells the
 * listener. recycle frees the bitmap afterwards.
 */
public class ImageWriteTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Optional. The task also runs with a null listener.
     */
    public interface Listener {
        /** A new picture is there: the gallery and the thumbnail are read again. */
        void refreshFilterData();
    }

    private final Context context;
    private final Bitmap bitmap;
    private final String path;
    private final boolean recycle;
    private final Listener listener;

    public ImageWriteTask(Context context, Bitmap bitmap, String path, boolean recycle, Listener listener) {
        this.context = context;
        this.bitmap = bitmap;
        this.path = path;
        this.recycle = recycle;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // compress returns false without throwing when encoding fails, so written can be false
        // with no log.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("ImageWriteTask", "write " + path + ": " + e);
            return false;
        }
    }

    /**
     * Runs on the main thread after the write, so recycling here cannot cut into compress. With
     * recycle set, the caller must not touch the bitmap afterwards.
     */
    @Override
    public void onPostExecute(Boolean written) {
        if (recycle) {
            bitmap.recycle();
        }
        // A failed write is neither scanned nor reported to the listener.
        if (written) {
            MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
            if (listener != null) {
                listener.refreshFilterData();
            }
        }
    }
}
