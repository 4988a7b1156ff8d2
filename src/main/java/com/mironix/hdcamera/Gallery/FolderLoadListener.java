/*
 * Opens one folder from FolderItemAct_2's folder grid. It hides that grid and queries MediaStore's
 * external images whose file path contains the folder path, newest first. It keeps only the rows
 * that belong to that folder. The kept items replace FolderItemAct_2.folderPhotos and, when there
 * is at least one, become a new MediaAdapter on the photo grid.
 */
package com.mironix.hdcamera.Gallery;

import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import java.io.File;
import java.util.ArrayList;

import secret.MediaFolder;
import secret.MediaItem;

public class FolderLoadListener implements View.OnClickListener {
    public final FolderItemAct_2.FolderAdapter adapter;
    public final MediaFolder folder;

    public FolderLoadListener(FolderItemAct_2.FolderAdapter adapter, MediaFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        // The grids swap before the query, so the photo grid is shown even when nothing matches,
        // and in that case it keeps its previous adapter.
        adapter.activity.photosRecycler.setVisibility(View.VISIBLE);
        adapter.activity.folderRecycler.setVisibility(View.GONE);

        String fromWhich = folder.path;
        Log.e("chat--", ".............fromWhich...: " + fromWhich);
        FolderItemAct_2.folderPhotos = new ArrayList<>();

        String selectionClause = "_data like ?";
        // This is a substring match on the file path, so it also returns photos in deeper or
        // similarly named directories; the checks below drop those.
        String[] selectionArgs = new String[]{"%" + fromWhich + "%"};
        String[] projection = new String[]{"bucket_display_name", "_display_name", "_data", "_size"};

        String sortOrder = "date_modified DESC";
        Cursor cursor = adapter.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selectionClause, selectionArgs, sortOrder);
        try {
            int bucketColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
            int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
            int dataColumn = cursor.getColumnIndexOrThrow("_data");
            int sizeColumn = cursor.getColumnIndexOrThrow("_size");
            while (cursor.moveToNext()) {
                String bucketName = cursor.getString(bucketColumn);
                String displayName = cursor.getString(nameColumn);
                String path = cursor.getString(dataColumn);
                // The folder's last path segment, for example "Camera" for
                // /storage/emulated/0/DCIM/Camera; it is the same for every row.
                String foldername = fromWhich.substring(fromWhich.lastIndexOf("/") + 1);
                long size = cursor.getLong(sizeColumn);
                if (!foldername.equals("0")) {
                    // A row is kept when its bucket name equals that segment, the file still
                    // exists, and its size is above zero.
                    if (bucketName.equals(foldername) && new File(path).exists() && size > 0) {
                        FolderItemAct_2.folderPhotos.add(new MediaItem(displayName, path, "size"));
                    }
                } else {
                    // Storage root: match on the exact parent directory
                    String par = new File(path).getParent();
                    // Only files directly inside the root are kept: /storage/emulated/0/a.jpg
                    // matches, but /storage/emulated/0/DCIM/b.jpg does not.
                    Log.e("pWp--", "path:                    " + par.equals(fromWhich));
                    if (par.equals(fromWhich) && size > 0) {
                        FolderItemAct_2.folderPhotos.add(new MediaItem(displayName, path, "size"));
                    }
                }
            }
        } catch (Throwable error) {
            // On any failure the cursor is closed, a close error is attached as suppressed, and
            // the original error is rethrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
            }
            throw error;
        }
        // On the normal path the cursor is closed here, after the loop.
        cursor.close();

        Log.e("chat--", ".............cursor...: " + FolderItemAct_2.folderPhotos.size());


        // Only a non-empty result gets a fresh adapter in a three-column grid, and only then is
        // the spinner hidden.
        if (FolderItemAct_2.folderPhotos != null && !FolderItemAct_2.folderPhotos.isEmpty()) {
            adapter.activity.progressBar.setVisibility(View.GONE);
            adapter.activity.mediaAdapter = adapter.activity.new MediaAdapter(FolderItemAct_2.folderPhotos);
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(adapter.activity, 3);
            adapter.activity.photosRecycler.setLayoutManager(mGridLayoutManager);
            adapter.activity.photosRecycler.setAdapter(adapter.activity.mediaAdapter);
        }
    }
}
