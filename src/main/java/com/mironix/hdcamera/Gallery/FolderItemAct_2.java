/*
 * Lets the user pick photos and hand their paths to PuzzleViewActivity. onCreate groups
 * MediaLoader.mediaList by parent directory into a three-column folder grid. Tapping a folder
 * (FolderLoadListener) swaps in a grid of that folder's photos, and tapping a photo
 * (MediaClickListener) appends it to selectedPhotos and to the selectedLayout strip;
 * RemoveClickListener undoes that. Both grids share one screen, and back goes from the photo grid
 * to the folder grid. The listeners reach this activity's public fields through each adapter's
 * activity reference.
 */
package com.mironix.hdcamera.Gallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.CameraActivityJd;
import com.mironix.hdcamera.activities.PhotoSliderActivity;
import com.mironix.hdcamera.activities.PuzzleViewActivity;
import com.mironix.hdcamera.activities.SaveImg_Act;

import java.io.File;
import java.util.ArrayList;

import secret.BaseActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import secret.MediaFolder;
import secret.MediaItem;
import secret.MediaLoader;

public class FolderItemAct_2 extends BaseActivity {
    public HorizontalScrollView scrollView;
    public LinearLayout selectedLayout;

    public TextView totalCountText, doneButton;
    public ProgressBar progressBar;
    public TextView noDataText;
    /**
     * Folders grouped from MediaLoader.mediaList in onCreate; each build replaces the list rather
     * than adding to it.
     */
    public ArrayList<MediaFolder> folders = new ArrayList<>();
    public RecyclerView folderRecycler;
    public FolderAdapter folderAdapter;
    /**
     * Created by FolderLoadListener each time an opened folder yields at least one photo.
     */
    public MediaAdapter mediaAdapter;

    public RecyclerView photosRecycler;
    /**
     * Scratch flag for the grouping loop in onCreate; its value only matters for the item being
     * grouped.
     */
    public boolean foundFolder = false;

    /**
     * Static so FolderLoadListener can replace it with the opened folder's photos; the
     * MediaAdapter it builds holds this same list.
     */
    public static ArrayList<MediaItem> folderPhotos = new ArrayList<>();

    public ImageView backButton;
    /**
     * Selection in tap order, shared with MediaClickListener and RemoveClickListener; this order
     * is the order in which the paths reach PuzzleViewActivity.
     */
    public ArrayList<MediaItem> selectedPhotos = new ArrayList<>();
    /**
     * MediaClickListener refuses a tap once maxSelect photos are chosen, and the done button needs
     * at least minSelect.
     */
    public int maxSelect = 9, minSelect = 2;

    /**
     * Called after every add or remove and when onResume clears the selection. The 9 in the label
     * matches maxSelect's starting value, so three chosen photos show "3/9  " followed by the
     * Select string.
     */
    public void updateSelectedCount() {
        int count = selectedPhotos.size();
        totalCountText.setText(count + "/9  " + getResources().getString(R.string.Select));
    }


    @Override
    public void  onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the photo grid and shows the folder grid again; only from the folder
        // grid does it leave the activity.
        if (photosRecycler.getVisibility() == View.VISIBLE) {
            photosRecycler.setVisibility(View.GONE);
            folderRecycler.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
            one_page_interads.googleinter_show(FolderItemAct_2.this,"FolderItem_Act_onBack");
        }
        // Logged and reported on every back press, whichever branch ran.
        Log.e("HDCamera", "FolderItem_Act_onBack");
        String str = "FolderItem_Act_onBack";
        Application_C.mfirebaseanalytics.logEvent(str, new Bundle());
        one_page_interads.googleinter_show(FolderItemAct_2.this,str);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_folder_image2);

        photosRecycler = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progress_bar);
        backButton = findViewById(R.id.btn_back);

        totalCountText = findViewById(R.id.txtTotalImage);
        doneButton = findViewById(R.id.btnDone);

        selectedLayout = findViewById(R.id.layoutListItemSelect);
        scrollView = findViewById(R.id.horizontalScrollView);
        noDataText = findViewById(R.id.no_Text);
        // The folder grid is shown first; the photo grid only appears once FolderLoadListener
        // opens a folder.
        photosRecycler.setVisibility(View.GONE);

        folderRecycler = findViewById(R.id.recyclerView_data);
        // Starts empty and is filled through setFolders once the folders are grouped below.
        folderAdapter = new FolderAdapter(new ArrayList<>());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        folderRecycler.setLayoutManager(gridLayoutManager);
        photosRecycler.setVisibility(View.GONE);
        folderRecycler.setVisibility(View.VISIBLE);
        folderRecycler.setAdapter(folderAdapter);

        Log.e("chat--", "onBindViewHolder:---00 ");

        // When folders is empty the spinner is shown; both branches of the media check below hide
        // it again.
        if (folders != null && !folders.isEmpty()) {
            folderAdapter.setFolders(folders);
        } else {
            Log.e("Yio--", "Lounch_Act.MainActivity: " + folders.size());
            if (folders != null && !folders.isEmpty()) {
                folderAdapter.setFolders(folders);
                progressBar.setVisibility(View.GONE);
            } else {
                Log.e("Yio--", "Lounch_Act.VISIBLE: " + folders.size());
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        // Rebuilt from scratch on each onCreate from the media list that MediaLoader holds.
        folders = new ArrayList<>();
        ArrayList<MediaItem> mediaList = MediaLoader.mediaList;

        // A null or empty media list shows the no-data text instead of folders.
        if (mediaList != null && !mediaList.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);

            // Group the loaded media by parent folder, counting the items in each
            ArrayList<MediaFolder> newFolders = new ArrayList<>();
            // Each item is matched against the folders built so far by a linear search. For
            // example, /a/x.jpg, /a/y.jpg and /b/z.jpg give folder /a, whose count is raised once
            // after it is created, and folder /b.
            for (int i = 0; i < mediaList.size(); i++) {
                if (newFolders.size() > 0) {
                    File file = new File(mediaList.get(i).path);
                    // This branch already has at least one folder, so the loop runs and sets
                    // foundFolder for this item before it is read. A match breaks out with it
                    // true, and a full pass with no match leaves it false.
                    for (int j = 0; j < newFolders.size(); j++) {
                        if (newFolders.get(j).path.equals(file.getParent())) {
                            newFolders.get(j).count++;
                            foundFolder = true;
                            break;
                        }
                        foundFolder = false;
                    }
                    if (!foundFolder) {
                        // A new folder gets the parent path, the parent directory's last-modified
                        // time as text, a starting count of 1 and the path of its first item.
                        newFolders.add(new MediaFolder(file.getParent(), String.valueOf(new File(file.getParent()).lastModified()), 1, file.getPath()));
                    }
                } else {
                    // The first item always starts a new folder, because there is nothing to match
                    // yet.
                    File file = new File(mediaList.get(i).path);
                    File parentDir = new File(file.getParent());
                    newFolders.add(new MediaFolder(new File(mediaList.get(i).path).getParent(), String.valueOf(parentDir.lastModified()), 1, mediaList.get(i).path));
                }
            }
            folders = newFolders;
        } else {
            noDataText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        // Gives the adapter its own copy of the grouped list.
        if (folders != null && !folders.isEmpty()) {
            folderAdapter.setFolders(folders);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the paths in selection order. PuzzleViewActivity starts only when at
                // least minSelect are chosen; with one photo selected, a toast asks for at least 2
                // images instead.
                ArrayList<String> stringList = new ArrayList<>();
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    stringList.add(selectedPhotos.get(i).path);
                }
                if (stringList.size() >= minSelect) {
                    Intent intent = new Intent(FolderItemAct_2.this, PuzzleViewActivity.class);
                    intent.putStringArrayListExtra("KEY_DATA_RESULT", stringList);
                    startActivity(intent);
                } else {
                    Toast.makeText(FolderItemAct_2.this, "" + getResources().getString(R.string.atleastselect) + minSelect + " " + getResources().getString(R.string.images), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each lifecycle step here logs its own name to Logcat and to the analytics logger;
        // onCreate and onBackPressed also pass that name to one_page_interads.googleinter_show.
        Log.e("HDCamera", "FolderItem_Act_onCreate");
        String str = "FolderItem_Act_onCreate";
        Application_C.mfirebaseanalytics.logEvent(str, new Bundle());
        one_page_interads.googleinter_show(FolderItemAct_2.this,str);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ads_Glob.Activity_pause stays true while this screen is paused and is reset in onResume.
        Ads_Glob.Activity_pause = true;
        Log.e("HDCamera", "FolderItem_Act_onPause");
        String str = "FolderItem_Act_onPause";
        Application_C.mfirebaseanalytics.logEvent(str, new Bundle());
    }

    @Override
    public void onResume() {
        super.onResume();
        Ads_Glob.Activity_pause = false;
        Log.e("pYp---", "onResume: " + SaveImg_Act.isSaveScreenOpen);
        // Returning with SaveImg_Act.isSaveScreenOpen set reloads the media and empties the
        // selection, both the list and the thumbnails in the strip.
        if (SaveImg_Act.isSaveScreenOpen) {
            new MediaLoader.LoadTask(this).execute();
            selectedPhotos.clear();
            selectedLayout.removeAllViews();
            updateSelectedCount();
        }
        // A deleted photo or a new capture also starts a fresh MediaLoader.LoadTask.
        if (PhotoSliderActivity.photoDeleted) {
            new MediaLoader.LoadTask(this).execute();
        }
        if (CameraActivityJd.isCaptured) {
            new MediaLoader.LoadTask(this).execute();
        }
        Log.e("HDCamera", "FolderItem_Act_onResume");
        String str = "FolderItem_Act_onResume";
        Application_C.mfirebaseanalytics.logEvent(str, new Bundle());
    }

    ////////////////Album Folder/////////////////


    public class FolderAdapter extends RecyclerView.Adapter {
        // Outer activity, used by the click listeners
        public final FolderItemAct_2 activity = FolderItemAct_2.this;
        /**
         * The adapter's own list, which setFolders replaces as a whole.
         */
        public ArrayList<MediaFolder> folders;

        public FolderAdapter(ArrayList<MediaFolder> arrayList) {
            this.folders = arrayList;
        }

        /**
         * Copies the given list into a fresh one, so later changes to the caller's list do not
         * reach the grid, then redraws every row.
         */
        public void setFolders(ArrayList<MediaFolder> arrayList) {
            folders = new ArrayList<>();
            this.folders.addAll(arrayList);
            notifyDataSetChanged();
        }

        public class FolderHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView photoCount, titleText;

            public FolderHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.photo_images);
                LinearLayout allPhotosLayout = (LinearLayout) view.findViewById(R.id.allPhotos);
                this.photoCount = (TextView) view.findViewById(R.id.photo_count);
                this.titleText = (TextView) view.findViewById(R.id.txt_title);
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
            Log.e("chat--", "onBindViewHolder: " + folders.size());
            // Loads the folder's cover image and shows the camera logo while it loads.
            Glide.with(FolderItemAct_2.this).load(folder.coverPath).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.camera_logo_hd)).into(folderHolder.thumbnail);
            // The title is the folder's last path segment, for example "Camera" for
            // /storage/emulated/0/DCIM/Camera.
            folderHolder.titleText.setText(new File(folder.path).getName());
            // Marks the title as selected, which a marquee-ellipsized TextView needs before it
            // scrolls.
            folderHolder.titleText.setSelected(true);
            folderHolder.photoCount.setText(folder.count + " ");
            // Only the thumbnail opens the folder; every bind makes a new listener tied to this
            // row's folder.
            folderHolder.thumbnail.setOnClickListener(new FolderLoadListener(this, folder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new FolderHolder(LayoutInflater.from(FolderItemAct_2.this).inflate(R.layout.folder_item_hd, parent, false));
        }
    }

    public class MediaAdapter extends RecyclerView.Adapter {


        public class MediaHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public MediaHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.imageview);
                TextView textView = (TextView) view.findViewById(R.id.txt_duration);
            }
        }

        // Outer activity, used by the click listeners
        public final FolderItemAct_2 activity = FolderItemAct_2.this;
        /**
         * Holds the list it is given, which FolderLoadListener passes as
         * FolderItemAct_2.folderPhotos itself.
         */
        public ArrayList<MediaItem> photos;

        public MediaAdapter(ArrayList<MediaItem> arrayList) {
            this.photos = arrayList;
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            MediaHolder mediaHolder = (MediaHolder) holder;
            MediaItem photo = photos.get(position);
            // Loads the photo from its file path, with the camera logo as a placeholder.
            Glide.with(FolderItemAct_2.this).load(photo.path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.camera_logo_hd)).into(mediaHolder.thumbnail);
            Log.e("pat--", "onBindViewHolder: " + photo.path);
            // A tap anywhere in the cell tries to add this photo to the selection.
            holder.itemView.setOnClickListener(new MediaClickListener(this, photo));
        }


        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new MediaHolder(LayoutInflater.from(FolderItemAct_2.this).inflate(R.layout.media_item_hd, parent, false));
        }
    }

}
