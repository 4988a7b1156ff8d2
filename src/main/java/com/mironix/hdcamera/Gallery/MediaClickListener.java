/*
 * Adds a tapped photo to FolderItemAct_2's selection. It first decodes the whole file. A readable
 * image is appended to selectedPhotos, counted, and shown as a thumbnail with a delete button in
 * selectedLayout. An unreadable image or a full selection only shows a toast.
 */
package com.mironix.hdcamera.Gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mironix.hdcamera.R;

import java.io.File;
import java.io.FileInputStream;

import secret.MediaItem;
import secret.SelectedListTask;

public class MediaClickListener implements View.OnClickListener {
    public final FolderItemAct_2.MediaAdapter adapter;
    public final MediaItem photo;

    public MediaClickListener(FolderItemAct_2.MediaAdapter adapter, MediaItem photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        String path = this.photo.path;

        // Decode the file to make sure the image is readable
        Bitmap bitmap;
        // Any exception while opening or decoding is treated like a null decode, so the photo is
        // reported as corrupt.
        try {
            File file = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream stream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        if (bitmap != null) {

            // Caps the selection at maxSelect, so with 9 chosen a tenth tap shows "Limit 9
            // images". Tapping the same photo twice adds it twice.
            if (adapter.activity.selectedPhotos.size() < adapter.activity.maxSelect) {

                adapter.activity.selectedPhotos.add(photo);
                adapter.activity.updateSelectedCount();
                View thumbView = View.inflate(adapter.activity, R.layout.piclist_item_selected_hd, null);
                ImageView imageView = (ImageView) thumbView.findViewById(R.id.imageItem);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The delete button gets a RemoveClickListener that removes this exact thumbnail
                // view and photo.
                Glide.with(adapter.activity).load(photo.path).placeholder(R.drawable.piclist_icon_default).into(imageView);
                ((ImageView) thumbView.findViewById(R.id.btnDelete)).setOnClickListener(new RemoveClickListener(adapter, thumbView, photo));

                adapter.activity.selectedLayout.addView(thumbView);
                // new Handler() binds to the looper of the thread running onClick, so
                // SelectedListTask, which runs on a new thread, receives a handler tied to the UI
                // thread.
                Handler handler = new Handler();
                new Thread(new SelectedListTask(adapter.activity, handler)).start();

            } else {
                Toast.makeText(adapter.activity, "Limit " + adapter.activity.maxSelect + " images", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(adapter.activity, "" + adapter.activity.getResources().getString(R.string.photocurrpt), Toast.LENGTH_SHORT).show();
        }
    }
}
