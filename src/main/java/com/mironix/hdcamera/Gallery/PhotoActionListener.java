/*
 * Handles a tap on a photo in FolderItemAct's grid. It decodes the file to check that it is
 * readable, and shows a toast and stops if it is not. It then picks the next screen from
 * FolderData_Act.actionType and passes it the photo's path, or, for the slider, the photo's
 * position. An actionType with no matching branch does nothing.
 */
package com.mironix.hdcamera.Gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mironix.hdcamera.Cutout.ImageCropActivity;
import com.mironix.hdcamera.FaceBueaty.FaceTuneEditor_Hd;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.EditFilterActivity;
import com.mironix.hdcamera.activities.EditImage_HDAct;
import com.mironix.hdcamera.activities.Insta_Save_F;
import com.mironix.hdcamera.activities.PhotoSliderActivity;

import java.io.File;
import java.io.FileInputStream;

import secret.MediaItem;

public class PhotoActionListener implements View.OnClickListener {
    public final FolderItemAct.PhotoAdapter adapter;
    public final MediaItem photo;
    /**
     * The photo's index in the adapter; only PhotoSliderActivity receives it.
     */
    public final int position;

    public PhotoActionListener(FolderItemAct.PhotoAdapter adapter, MediaItem photo, int position) {
        this.adapter = adapter;
        this.photo = photo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any exception in the handler, including a failed activity launch, is caught and dropped,
        // leaving the screen unchanged.
        try {
            String path = photo.path;

            // Decode the file to make sure the image is readable
            Bitmap bitmap = null;
            // The full image is decoded only as a test. A missing file, an I/O error or an
            // undecodable image all leave bitmap null.
            try {
                File file = new File(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                FileInputStream stream = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(stream, null, options);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                Toast.makeText(adapter.activity, "" + adapter.activity.getResources().getString(R.string.photocurrpt), Toast.LENGTH_SHORT).show();
                return;
            }

            // Each value opens one screen. For example, 150 sends the path as SELECTED_PHOTOS to
            // EditImage_HDAct, while a value such as 0 matches no branch.
            int i = FolderData_Act.actionType;
            if (i == 100) {
                Intent intent = new Intent(adapter.activity, ImageCropActivity.class);
                intent.putExtra("image", path);
                adapter.activity.startActivity(intent);
            } else if (i == 150) {
                // From here on the intents are built with the application context but started from
                // the activity.
                Intent intent2 = new Intent(adapter.activity.getApplicationContext(), EditImage_HDAct.class);
                intent2.putExtra("SELECTED_PHOTOS", path);
                adapter.activity.startActivity(intent2);
            } else if (i == 80) {
                Intent intent3 = new Intent(adapter.activity.getApplicationContext(), Insta_Save_F.class);
                intent3.putExtra("SELECTED_PHOTOS", path);
                adapter.activity.startActivity(intent3);
            } else if (i == 190) {
                Intent intent4 = new Intent(adapter.activity.getApplicationContext(), FaceTuneEditor_Hd.class);
                intent4.putExtra("SELECTED_PHOTOS", path);
                adapter.activity.startActivity(intent4);
            } else if (i == 120) {
                Log.e("pat--", "path---------: " + path);
                Intent intent5 = new Intent(adapter.activity.getApplicationContext(), EditFilterActivity.class);
                intent5.putExtra("KEY_PHOTO_EDIT_PATH", path);
                // EditFilterActivity receives the path under both keys.
                intent5.putExtra("KEY_IS_EDIT_STUDIO", path);
                adapter.activity.startActivity(intent5);
            } else if (i == 50) {
                Intent intent6 = new Intent(adapter.activity.getApplicationContext(), PhotoSliderActivity.class);
                // The slider receives the index instead of the path, along with a value of 100.
                intent6.putExtra("position", position);
                intent6.putExtra("value", 100);
                adapter.activity.startActivity(intent6);
            }
        } catch (Exception ex) {
        }
    }
}
