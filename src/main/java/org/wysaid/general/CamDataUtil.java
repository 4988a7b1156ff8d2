package org.wysaid.general;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The camera's folders: photos and videos go to DCIM/Camera, where the thumbnail and the viewer
 * look for them; a recording is written to the temp folder first.
 */
public class CamDataUtil {

    public static String getPath(Context context) {
        // The folder is created on each call. The result of mkdirs is not checked, so the path is
        // returned even when creation fails.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getPathTemp(Context context) {
        File dir = context.getExternalCacheDir();
        // The external cache is null while shared storage is unavailable; internal cache is used
        // then.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
