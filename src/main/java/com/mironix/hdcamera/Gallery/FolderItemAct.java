package com.mironix.hdcamera.Gallery;

import android.annotation.SuppressLint;
import android.os.Bundle;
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

import java.util.ArrayList;

import secret.BaseActivity;
import secret.MediaItem;
import secret.MediaLoader;

/**
 * The photos of the folder in "from", newest first, titled "foldername". A tap goes where
 * FolderData_Act.actionType says (PhotoActionListener); the viewer gets only a position, so the
 * list shown is also MediaLoader.items.
 */
public class FolderItemAct extends BaseActivity {
    public String folderPath;
    public RecyclerView photosRecycler;
    public TextView noDataText;
    public PhotoAdapter photoAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_folder_list);
        // Without "from" this is null, and loadPhotos then returns every photo on the device, not
        // one folder.
        folderPath = getIntent().getStringExtra("from");
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("foldername"));

        noDataText = findViewById(R.id.no_Text);
        photosRecycler = findViewById(R.id.recyclerView);
        photosRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoAdapter();
        photosRecycler.setAdapter(photoAdapter);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Log.e("HDCamera", "FolderPhoto_Act_onCreate");
        String str = "FolderPhoto_Act_onCreate";
        Application_C.mfirebaseanalytics.logEvent(str, new Bundle());
        one_page_interads.googleinter_show(FolderItemAct.this, str);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("HDCamera", "FolderPhoto_Act_onBack");
        Application_C.mfirebaseanalytics.logEvent("FolderPhoto_Act_onBack", new Bundle());
    }

    @Override
    public void onPause() {
        super.onPause();
        Ads_Glob.Activity_pause = true;
        Log.e("HDCamera", "FolderPhoto_Act_onPause");
        Application_C.mfirebaseanalytics.logEvent("FolderPhoto_Act_onPause", new Bundle());
    }

    @Override
    public void onResume() {
        super.onResume();
        Ads_Glob.Activity_pause = false;
        // Read again on each return (a photo deleted in the viewer, one saved by an editor).
        photoAdapter.photos = FolderData_Act.loadPhotos(this, folderPath);
        // The same list object, not a copy: a position the viewer gets indexes exactly what this
        // grid shows.
        MediaLoader.items = photoAdapter.photos;
        // The list is replaced only here with a full refresh, so bound positions stay in step with
        // MediaLoader.items.
        photoAdapter.notifyDataSetChanged();
        // The empty text shows when the folder has no readable, non-empty photo.
        noDataText.setVisibility(photoAdapter.photos.isEmpty() ? View.VISIBLE : View.GONE);
        Log.e("HDCamera", "FolderPhoto_Act_onResume");
        Application_C.mfirebaseanalytics.logEvent("FolderPhoto_Act_onResume", new Bundle());
    }

    public class PhotoAdapter extends RecyclerView.Adapter {
        // Outer activity, used by the click listeners
        public final FolderItemAct activity = FolderItemAct.this;
        public ArrayList<MediaItem> photos = new ArrayList<>();

        public class PhotoHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public PhotoHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.imageview);
            }
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            MediaItem photo = photos.get(position);
            Glide.with(FolderItemAct.this).load(photo.path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.camera_logo_hd)).into(((PhotoHolder) holder).thumbnail);
            // The position is the bind-time index into photos, which is also the index into
            // MediaLoader.items.
            holder.itemView.setOnClickListener(new PhotoActionListener(this, photo, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(FolderItemAct.this).inflate(R.layout.media_item_hd, parent, false));
        }
    }
}
