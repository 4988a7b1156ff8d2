package secret;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.SaveImg_Act;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes an edited picture as a JPEG to DCIM/HD Camera, has it scanned, and opens the result
 * screen with its path.
 */
public class ImageSaveTask extends AsyncTask<Void, Void, String> {
    public Context context;
    public Bitmap bitmap;
    public ImageSaveListener listener;

    public ImageSaveTask(Context context, Bitmap bitmap, ImageSaveListener listener) {
        this.context = context;
        this.bitmap = bitmap;
        this.listener = listener;
    }

    /**
     * Implemented by the editors that save through this task.
     */
    public interface ImageSaveListener {
    }

    @Override
    public String doInBackground(Void... voids) {
        // mkdirs' result is not checked. If the folder can't be made, opening the file fails below
        // and null is returned.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/HD Camera");
        dir.mkdirs();
        // Names are to the second. Two saves within one second get the same name, and the later
        // one replaces the earlier file.
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            // Null is how failure reaches onPostExecute.
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onPostExecute(String path) {
        if (path == null) {
            Toast.makeText(context, R.string.hd_image_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The scan lets the gallery and other apps list the new file.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        Toast.makeText(context, R.string.ims, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, SaveImg_Act.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }
}
