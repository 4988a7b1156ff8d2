package com.mironix.hdcamera.activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.features.beauty.BeautyShapes;
import com.mironix.hdcamera.features.mosaic.MosaicEditorDialog;
import com.mironix.hdcamera.photoeditor.PhotoEditorView;

import secret.BaseActivity;
import secret.CancelClickListener;
import secret.DiscardClickListener;
import secret.EditState2;
import secret.ImageSaveTask;

/**
 * Photo editor: shows the photo given as SELECTED_PHOTOS, opens the mosaic and beauty tools on it, and saves
 * the result to the result screen.
 */
public class EditImage_HDAct extends BaseActivity implements ImageSaveTask.ImageSaveListener {
    /** Longest side the photo is decoded at. */
    public static final int MAX_SIZE = 2048;

    /**
     * Static, so each new editor replaces the view the previous one left here.
     */
    public static PhotoEditorView photoEditorView;
    public static EditState2 currentEditState = EditState2.NONE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image_hd);
        photoEditorView = findViewById(R.id.photoEditorView);
        // Reset on each open, because the static state outlives the previous editor.
        currentEditState = EditState2.NONE;

        // A missing extra gives null here, which leads to the error toast and finish().
        Bitmap bitmap = loadPhoto(getIntent().getStringExtra("SELECTED_PHOTOS"));
        if (bitmap == null) {
            Toast.makeText(this, R.string.hd_image_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        photoEditorView.setImageSource(bitmap);

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.mosaic).setOnClickListener(v -> {
            MosaicEditorDialog dialog = new MosaicEditorDialog();
            // The dialog recycles its source when it closes, so it gets a copy; with alpha, so
            // that the strokes that erase the mosaic view show the processed copy behind it.
            dialog.sourceBitmap = photoEditorView.source.copy(Bitmap.Config.ARGB_8888, true);
            dialog.sourceBitmap.setHasAlpha(true);
            dialog.show(getSupportFragmentManager(), "MosaicEditorDialog");
        });
        findViewById(R.id.beauty).setOnClickListener(v -> {
            BeautyShapes beautyShapes = new BeautyShapes();
            // Beauty gets the shown bitmap itself, not a copy like mosaic.
            beautyShapes.sourceBitmap = photoEditorView.source;
            beautyShapes.show(getSupportFragmentManager(), "BeautyShapes");
        });
        findViewById(R.id.save).setOnClickListener(v ->
                new ImageSaveTask(this, photoEditorView.source, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    /**
     * Decodes the photo with its longest side at most MAX_SIZE and turns it upright by its EXIF
     * orientation; null when it cannot be read.
     */
    public static Bitmap loadPhoto(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Sample sizes are powers of two. For 6000×4000: 6000/2=3000 > 2048, 6000/4=1500 ≤ 2048,
        // so 4 is used, giving about 1500×1000. An unreadable file leaves outWidth at -1, the loop
        // is skipped, and decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // If EXIF cannot be read, degrees stays 0 and the bitmap is used as decoded.
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree turn swaps width and height. Filtering smooths the turned pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onBackPressed() {
        // Back always asks first. Leaving is up to the discard and cancel listeners.
        Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.discard_img_dialog_hd, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView discard = view.findViewById(R.id.discard);
        TextView cancel = view.findViewById(R.id.cancel_p);
        dialog.show();
        discard.setOnClickListener(new DiscardClickListener(this, dialog));
        cancel.setOnClickListener(new CancelClickListener(this, dialog));
    }
}
