package com.mironix.hdcamera.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Ends the media scan of a collage that the save task wrote.
 */
public class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * Kept from the save task that started the scan.
     */
    public final PuzzleViewActivity.SaveImageTask task;

    public MediaScanCallback(PuzzleViewActivity.SaveImageTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The uri is null when the scan failed to add the file to the media store.
        Log.i("HDCamera", "Collage scanned: " + path + " -> " + uri);
    }
}
