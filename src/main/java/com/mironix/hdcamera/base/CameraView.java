package com.mironix.hdcamera.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.SaveImg_Act;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import secret.BaseActivity;

/**
 * "My creation": the pictures the app saved in DCIM/HD Camera, newest first. A tap opens the
 * picture in SaveImg_Act.
 */
public class CameraView extends BaseActivity {
    public RecyclerView creationList;
    public TextView emptyText;
    public final List<File> pictures = new ArrayList<>();

    /**
     * The pictures are read from here by loadPictures; the folder is not created, so it may not
     * exist yet.
     */
    public static File getCreationDir() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/HD Camera");
    }

    public static List<File> loadPictures(File dir) {
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Lower-cased first so "IMG.JPG" and "img.jpg" both match.
                String name = file.getName().toLowerCase();
                return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
            }
        });
        // Copied into an ArrayList because the list is sorted next and is later cleared and
        // refilled by the caller.
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b before a sorts newest first. The sort is stable, so files with the same time
                // keep the order listFiles gave.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        findViewById(R.id.creation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyText = findViewById(R.id.creation_empty);
        creationList = findViewById(R.id.creation_list);
        creationList.setLayoutManager(new GridLayoutManager(this, 3));
        creationList.setAdapter(new CreationAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each return, so a picture deleted in the viewer is gone from the list.
        pictures.clear();
        pictures.addAll(loadPictures(getCreationDir()));
        // The adapter reads the same pictures list, so it must be told after every refill.
        creationList.getAdapter().notifyDataSetChanged();
        emptyText.setVisibility(pictures.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_creation, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Glide loads the file off the main thread and reuses the holder's ImageView as rows
            // are recycled.
            Glide.with(CameraView.this).load(pictures.get(position)).into(holder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CameraView.this, SaveImg_Act.class);
                    // The position is read when tapped, not when bound, so a tap opens the picture
                    // now at that row.
                    intent.putExtra("path", pictures.get(holder.getAdapterPosition()).getAbsolutePath());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.creation_image);
            }
        }
    }
}
