package com.mironix.hdcamera.FaceBueaty;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mironix.hdcamera.FaceBueaty.lob.AppUtils_beauty;
import com.mironix.hdcamera.FaceBueaty.lob.Landmark;
import com.mironix.hdcamera.FaceBueaty.lob.ResizeImage_Hd;
import com.mironix.hdcamera.R;

import java.io.File;
import java.util.List;
import java.util.UUID;

import secret.BaseActivity;

/**
 * Shared body of the child editors of FaceTuneEditor_Hd: shows the picture of the imagePath extra
 * (a content Uri from API 29, a file path below), lets the user pick a colour from a row of
 * swatches or a strength on a bar, shows the edited picture, and on Done returns it as the data
 * Uri under the editor's result code. Back, or Done before any change, returns RESULT_CANCELED.
 * The edits are placed with the face landmarks FaceTuneEditor_Hd left in faceLandmarks_HD.
 */
public abstract class FacePartEditor_hd extends BaseActivity {
    protected Bitmap sourceBmp;
    private Bitmap editedBmp;
    private ImageView imageView;

    /** The result code FaceTuneEditor_Hd expects from this editor. */
    protected abstract int resultCode();

    protected abstract String title();

    /** The colour swatches (an array resource), or 0 for a strength bar instead. */
    protected abstract int colorsArray();

    /** A changed copy of source; value is the picked colour or the bar's strength (0-100). */
    protected abstract Bitmap edit(Bitmap source, int value);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_part_editor_hd);
        String imagePath = getIntent().getStringExtra("imagePath");
        if (imagePath != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try (ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(Uri.parse(imagePath), "r")) {
                    sourceBmp = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sourceBmp = BitmapFactory.decodeFile(imagePath);
            }
        }
        if (sourceBmp == null || FaceTuneEditor_Hd.faceLandmarks_HD == null || FaceTuneEditor_Hd.faceLandmarks_HD.size() < 68) {
            Toast.makeText(this, "Image not supported", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        imageView = findViewById(R.id.part_image);
        imageView.setImageBitmap(sourceBmp);
        ((TextView) findViewById(R.id.part_title)).setText(title());
        findViewById(R.id.part_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.part_done).setOnClickListener(v -> done());

        LinearLayout colorsLayout = findViewById(R.id.part_colors);
        SeekBar strengthBar = findViewById(R.id.part_strength);
        if (colorsArray() != 0) {
            strengthBar.setVisibility(View.GONE);
            TypedArray colors = getResources().obtainTypedArray(colorsArray());
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < colors.length(); i++) {
                final int color = colors.getColor(i, 0);
                View swatch = new View(this);
                swatch.setBackgroundColor(color);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(size / 5, 0, size / 5, 0);
                colorsLayout.addView(swatch, params);
                swatch.setOnClickListener(v -> show(color));
            }
            colors.recycle();
        } else {
            colorsLayout.setVisibility(View.GONE);
            strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    show(seekBar.getProgress());
                }
            });
        }
    }

    private void show(int value) {
        editedBmp = value == 0 && colorsArray() == 0 ? null : edit(sourceBmp, value);
        imageView.setImageBitmap(editedBmp != null ? editedBmp : sourceBmp);
    }

    private void done() {
        if (editedBmp == null) {
            onBackPressed();
            return;
        }
        ResizeImage_Hd resizeImage = new ResizeImage_Hd();
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = resizeImage.saveImagetoGallery2(this, "Selfie Beauty Camera", editedBmp, UUID.randomUUID().toString());
            if (uri != null) {
                AppUtils_beauty.alluripaths.add(uri);
            }
        } else {
            try {
                uri = Uri.fromFile(new File(resizeImage.saveBitmap(this, AppUtils_beauty.TEMP_FOLDER_NAME, editedBmp)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (uri == null) {
            Toast.makeText(this, "Failed to save photo", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(resultCode(), new Intent().setData(uri));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /** Landmark i of the first face, in picture pixels. */
    protected static PointF point(int i) {
        return FaceTuneEditor_Hd.faceLandmarks_HD.get(i).getPosition();
    }

    /** Closed path through landmarks from..to of the first face. */
    protected static Path contour(int from, int to) {
        List<Landmark> landmarks = FaceTuneEditor_Hd.faceLandmarks_HD;
        Path path = new Path();
        path.moveTo(landmarks.get(from).getPosition().x, landmarks.get(from).getPosition().y);
        for (int i = from + 1; i <= to; i++) {
            path.lineTo(landmarks.get(i).getPosition().x, landmarks.get(i).getPosition().y);
        }
        path.close();
        return path;
    }

    /** The face inside the jaw line and under the brows, without the eyes and the mouth. */
    protected static Path skin() {
        Path path = new Path();
        path.moveTo(point(0).x, point(0).y);
        for (int i = 1; i <= 16; i++) {
            path.lineTo(point(i).x, point(i).y);
        }
        for (int i = 26; i >= 17; i--) {
            path.lineTo(point(i).x, point(i).y);
        }
        path.close();
        path.addPath(contour(36, 41));
        path.addPath(contour(42, 47));
        path.addPath(contour(48, 59));
        path.setFillType(Path.FillType.EVEN_ODD);
        return path;
    }

    protected static Bitmap mutableCopy(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
