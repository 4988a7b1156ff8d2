package com.mironix.hdcamera.Gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import secret.BaseActivity;
import secret.MediaFolder;
import secret.MediaItem;

/**
 * The folders that hold the device's photos, newest first. The "value" extra names what a picked
 * photo is for and stays in actionType for the next screens (see PhotoActionListener).
 */
public class FolderData_Act extends BaseActivity {
    public static int actionType;
    public static Context context;

    public RecyclerView folderRecycler;
    public TextView noDataText;
    public FolderAdapter folderAdapter;

    /**
     * The device's photos from MediaStore, newest first, that still exist and are not empty; with
     * a folder path, only the ones directly in that folder.
     */
    public static ArrayList<MediaItem> loadPhotos(Context context, String folder) {
        ArrayList<MediaItem> photos = new ArrayList<>();
        // A LIKE on "folder/%" also matches files in subfolders, and "_" or "%" in the folder name
        // act as wildcards. The exact parent check below drops those, so "/sdcard/DCIM" keeps
        // "/sdcard/DCIM/a.jpg" but not "/sdcard/DCIM/Camera/b.jpg".
        String selection = folder == null ? null : "_data like ?";
        String[] selectionArgs = folder == null ? null : new String[]{folder + "/%"};
        // Only the file path column is read, sorted by date_modified, newest first. A null cursor
        // yields an empty list.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, selection, selectionArgs, "date_modified DESC");
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = new File(path);
                // File.length() is 0 for a missing file as well as an empty one, so stale
                // MediaStore rows are skipped here.
                if (file.length() > 0 && (folder == null || folder.equals(file.getParent()))) {
                    // The size is stored as a decimal byte count, for example "204800".
                    photos.add(new MediaItem(file.getName(), path, String.valueOf(file.length())));
                }
            }
        } finally {
            // Closed in finally, so an exception while reading still releases the cursor.
            cursor.close();
        }
        return photos;
    }

    /** The photos grouped by folder, in the order each folder's newest photo comes; it is the cover. */
    public ArrayList<MediaFolder> loadFolders() {
        LinkedHashMap<String, MediaFolder> folders = new LinkedHashMap<>();
        // The photos arrive newest first, so the first photo met for a parent is that folder's
        // newest and becomes its cover. LinkedHashMap keeps folders in that first-met order.
        for (MediaItem photo : loadPhotos(this, null)) {
            String parent = new File(photo.path).getParent();
            MediaFolder folder = folders.get(parent);
            if (folder == null) {
                // The date is the folder's own lastModified, not its newest photo's. The count
                // starts at 1 for this photo.
                folders.put(parent, new MediaFolder(parent, String.valueOf(new File(parent).lastModified()), 1, photo.path));
            } else {
                // The folder object in the map is changed in place, so no put is needed.
                folder.count++;
            }
        }
        return new ArrayList<>(folders.values());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_folder_list);
        // Defaults to 0 when the extra is absent. It is static, so it holds until the next time
        // this screen opens.
        actionType = getIntent().getIntExtra("value", 0);
        context = this;

        noDataText = findViewById(R.id.no_Text);
        folderRecycler = findViewById(R.id.recyclerView);
        // Three columns.
        folderRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        folderAdapter = new FolderAdapter();
        folderRecycler.setAdapter(folderAdapter);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Log.e("HDCamera", "FolderData_Act_onCreate");
        String str = "FolderData_Act_onCreate";
        Application_C.mfirebaseanalytics.logEvent(str, new Bundle());
        one_page_interads.googleinter_show(FolderData_Act.this, str);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("HDCamera", "FolderData_Act_onBack");
        Application_C.mfirebaseanalytics.logEvent("FolderData_Act_onBack", new Bundle());
    }

    @Override
    public void onPause() {
        super.onPause();
        Ads_Glob.Activity_pause = true;
        Log.e("HDCamera", "FolderData_Act_onPause");
        Application_C.mfirebaseanalytics.logEvent("FolderData_Act_onPause", new Bundle());
    }

    @Override
    public void onResume() {
        super.onResume();
        Ads_Glob.Activity_pause = false;
        // Read again on each return, so photos saved or deleted meanwhile show up.
        folderAdapter.folders = loadFolders();
        folderAdapter.notifyDataSetChanged();
        // The empty text shows only when no folder has a non-empty photo.
        noDataText.setVisibility(folderAdapter.folders.isEmpty() ? View.VISIBLE : View.GONE);
        Log.e("HDCamera", "FolderData_Act_onResume");
        Application_C.mfirebaseanalytics.logEvent("FolderData_Act_onResume", new Bundle());
    }

    public class FolderAdapter extends RecyclerView.Adapter {
        // Outer activity, used by the click listeners
        public final FolderData_Act activity = FolderData_Act.this;
        public ArrayList<MediaFolder> folders = new ArrayList<>();

        public class FolderHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView photoCount, titleText;

            public FolderHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.photo_images);
                this.photoCount = view.findViewById(R.id.photo_count);
                this.titleText = view.findViewById(R.id.txt_title);
            }
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            FolderHolder folderHolder = (FolderHolder) holder;
            MediaFolder folder = folders.get(position);
            Glide.with(FolderData_Act.this).load(folder.coverPath).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.camera_logo_hd)).into(folderHolder.thumbnail);
            // The title is the last path segment, for example "Camera" for "/sdcard/DCIM/Camera".
            folderHolder.titleText.setText(new File(folder.path).getName());
            folderHolder.titleText.setSelected(true);
            folderHolder.photoCount.setText(folder.count + " ");
            // A new listener on each bind, so a recycled view opens the folder it shows now.
            holder.itemView.setOnClickListener(new FolderClickListener(this, folder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderHolder(LayoutInflater.from(FolderData_Act.this).inflate(R.layout.folder_item_hd, parent, false));
        }
    }
}
