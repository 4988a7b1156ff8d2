/*
 * Renames a file within its own folder and writes a bitmap to the external cache as a JPEG,
 * returning its path.
 */
package org.wysaid.general;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoUtil extends CamDataUtil
{
    private static boolean rename(Context context, File f, String newName)
    {
        //指定路径名
        String newPath = f.getParent() + "/" + newName;

        // Returns false when the parent folder isn't writable, without trying the rename.
        if (f.getParentFile().canWrite()) {
            return f.renameTo(new File(newPath));
        }

        return false;
    }

    /**
     * Only the name of file is used, so f keeps its parent directory.
     */
    public static boolean renameFile(Context context, File f, File file) {
        return rename(context, f, file.getName());
    }

    public static String saveBitmapInCache(Context context, Bitmap bmp) {
        try {
            // Every call writes the same temp.jpg, replacing the previous save.
            File f = new File(context.getExternalCacheDir(), "temp.jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            return f.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
