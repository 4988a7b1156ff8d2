package secret;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * Writes the bitmap as a JPEG into DCIM/HD Camera; returns the file, or null when it could not
     * be written.
     */
    public static File saveBitmapAsFile(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/HD Camera");
        // The result of mkdirs is not checked; if the folder is missing, opening the stream throws
        // and null comes back.
        dir.mkdirs();
        // The name is the current time in milliseconds, e.g. IMG_1700000000000.jpg.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting; a false return from compress also gives
            // null.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
