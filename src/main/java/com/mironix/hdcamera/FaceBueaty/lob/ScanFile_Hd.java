/*
 * Keeps the device media index in step with image files: deleting images through MediaStore or
 * from disk, asking the media scanner to pick up files, and saving a bitmap as a JPEG.
 * deleteRecursiveFile walks a folder and sends each image-named entry to deleteFromGallery, which
 * removes the indexed row when the exact path is found and otherwise deletes the file and calls
 * refreshGallery. All calls use the Context given to the constructor.
 */
package com.mironix.hdcamera.FaceBueaty.lob;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ScanFile_Hd {

    private Context mContext;

    public ScanFile_Hd(Context context) {
        mContext = context;
    }


    /**
     * Matching is by name ending only, in all-lowercase or all-uppercase; "a.jpg" and "a.JPG"
     * pass, "a.Jpg" does not.
     */
    private boolean accept(String name) {
        if (name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".JPEG") || name.endsWith(".JPG") || name.endsWith(".BMP") || name.endsWith(".bmp") || name.endsWith(".png") || name.endsWith(".PNG")) {
            return true;
        }
        return false;
    }

    public void deleteFromGallery(String path) {
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = mContext.getContentResolver();

        // Looks up the image row whose stored file path equals the given string exactly.
        Cursor cursor = resolver.query(baseUri,
                new String[]{MediaStore.Images.Media._ID},    //要删除的图片id
                MediaStore.Images.Media.DATA + " = ?",
                new String[]{path}, null);

        // Only the first matching row is deleted, through its content URI built from the row id.
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            resolver.delete(deleteUri, null, null);

        }
        else {
            File file = new File(path);
            file.delete();
            // refreshGallery acts only if the file still exists, such as when delete returned
            // false.
            refreshGallery(path, Build.VERSION.SDK_INT);
        }
        cursor.close();
    }

    public void deleteRecursiveFile(File paramFile) {
        // Entries are visited only if their own path passes accept, so a subfolder is entered only
        // when its name ends with an image extension; the folder passed in is not itself deleted.
        if (paramFile.isDirectory()) {
            File[] arrayOfFile = paramFile.listFiles();
            int i = arrayOfFile.length;
            for (int k = 0; k < i; k++) {
                if (accept(arrayOfFile[k].getAbsolutePath())) {
                    deleteRecursiveFile(arrayOfFile[k]);
                    deleteFromGallery(arrayOfFile[k].getPath());
                }
            }
        } else if (accept(paramFile.getAbsolutePath())) {
            paramFile.delete();
            deleteFromGallery(paramFile.getPath());
        }
    }

    /**
     * Callers pass the SDK level, as deleteFromGallery does with SDK_INT. Above API 18 the file is
     * both scanned and announced by broadcast; at or below it, a media-mounted broadcast covers
     * the whole external storage root. Nothing happens for a missing file.
     */
    public void refreshGallery(String path, int nSDKVersion) {

        File file = new File(path);
        if (file.exists()) {

            if (nSDKVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                MediaScannerConnection.scanFile(mContext, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                mContext.sendBroadcast(intent);
            }

            if (nSDKVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(new StringBuilder("file://").append(Environment.getExternalStorageDirectory().getAbsolutePath()).toString())));
            }
        }
    }

    /**
     * Always writes FOLDER_NAME + "temp.jpg", with no separator added, overwriting any earlier
     * save. Returns null when writing failed.
     */
    public String saveImage(Bitmap bitmap) {
        String path = AppUtils_beauty.FOLDER_NAME;
        File localFile = new File(path);
        // The result of mkdirs is not checked; a folder that cannot be made shows up as an
        // exception from the stream, so null is returned.
        localFile.mkdirs();
        try {
            BitmapFactory.Options localOptions = new BitmapFactory.Options();
            localOptions.inSampleSize = 5;
            path = path + "temp.jpg";
            final File file = new File(path);
            BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));

            try {
                // Quality 100 keeps the most detail; a null bitmap throws here and is caught, so
                // the empty file is still closed, scanned and its path returned.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, localBufferedOutputStream);
                localBufferedOutputStream.flush();
            } catch (NullPointerException localNullPointerException) {
            }
            localBufferedOutputStream.close();
            // The scan runs asynchronously and its completion is ignored, so the file may not yet
            // be indexed when the path is returned.
            MediaScannerConnection.scanFile(mContext, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception localException) {
            return null;
        }
        return path;
    }
}
