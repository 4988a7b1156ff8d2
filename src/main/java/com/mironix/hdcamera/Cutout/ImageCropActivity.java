/*
 * Loads a picture whose file path comes in the launching intent, scales it to fit the screen area
 * between the top bar and bottom padding, and places it in a CropView. The user then edits an
 * alpha mask over that picture. onClick is the one dispatcher for the tool buttons. It switches
 * CropView modes, shows or hides the tool panels, mirrors the image and mask, and steps through
 * CropView's mask history for undo and redo. The next button merges image and mask into a PNG and
 * opens SaveImg_Act with its path. The activity reads and writes CropView's public fields directly
 * (originalBitmap, maskBitmap, pixels, history, historyIndex, flipHistory), so any change here
 * must keep those fields consistent with each other.
 */
package com.mironix.hdcamera.Cutout;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.SaveImg_Act;

import java.io.File;
import java.io.FileOutputStream;

import secret.BaseActivity;
import secret.CancelListener;
import secret.ColorHelper;
import secret.CropView;
import secret.DiscardListener;
import secret.MagicSeekBarListener;

public class ImageCropActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Decoded picture from the intent path, replaced in onCreate by its scaled copy, which is the
     * bitmap handed to CropView.
     */
    public Bitmap bitmap;
    public CropView cropView;
    public ImageView magicRemoveButton, magicRestoreButton, eraseSubButton, uneraseSubButton;
    public RelativeLayout eraserLayout, magicWandLayout, mainLayout;
    public ImageView undoButton, redoButton;
    public ImageView brushSize1Button, brushSize2Button, brushSize3Button, brushSize4Button;
    public SeekBar magicSeekBar;
    public LinearLayout magicButton, eraseButton, mirrorButton, positionButton;
    public ImageView magicImage, eraserImage, mirrorImage, positionImage;
    public TextView magicText, eraserText, mirrorText, positionText;
    public ImageView colorButton;
    /**
     * Which of three backgrounds mainLayout shows: 0 the bg_hd drawable, 1 black, 2 gray; it only
     * ever holds 0, 1 or 2 because colorButton advances it modulo 3.
     */
    public int bgColorIndex = 0;

    /**
     * Clears all four brush size buttons so the caller can select exactly one afterwards.
     */
    public void deselectBrushSizes() {
        brushSize1Button.setSelected(false);
        brushSize2Button.setSelected(false);
        brushSize3Button.setSelected(false);
        brushSize4Button.setSelected(false);
    }

    /**
     * Mirrors CropView.canUndo() onto the undo button, dimming it to 30% alpha and disabling it
     * when there is nothing to undo.
     */
    public void updateUndoButton() {
        if (cropView.canUndo()) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1f);
        } else {
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);
        }
    }

    /**
     * Clears the selected state of the four main tool tabs; callers then select the one tab they
     * activate.
     */
    public void deselectMainTabs() {
        eraseButton.setSelected(false);
        magicButton.setSelected(false);
        mirrorButton.setSelected(false);
        positionButton.setSelected(false);
    }

    /**
     * Puts the slider and CropView's magic threshold back to zero together, so the shown value and
     * the value in use stay the same.
     */
    public void resetMagicSeekBar() {
        magicSeekBar.setProgress(0);
        cropView.setMagicThreshold_hd(0);
    }

    /**
     * Clears both erase panel sub buttons before one is reselected.
     */
    public void deselectEraseSubButtons() {
        eraseSubButton.setSelected(false);
        uneraseSubButton.setSelected(false);
    }

    /**
     * Clears both magic panel sub buttons before one is reselected.
     */
    public void deselectMagicSubButtons() {
        magicRemoveButton.setSelected(false);
        magicRestoreButton.setSelected(false);
    }

    /**
     * Redo is possible only when historyIndex points before the last history entry; with 3
     * entries, index 1 enables redo and index 2 disables it, as does a null or empty history.
     */
    public void updateRedoButton() {
        boolean canRedo = cropView.history != null && cropView.history.size() > 0 && cropView.historyIndex < cropView.history.size() - 1;
        if (canRedo) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1f);
        } else {
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
        }
    }

    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.discard_img_dialog_hd, null);
        dialog.setContentView(view);
        // Makes the window behind the inflated layout transparent so only the layout's own shape
        // is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView discard = view.findViewById(R.id.discard);
        TextView cancel_p = view.findViewById(R.id.cancel_p);
        dialog.show();
        discard.setOnClickListener(new DiscardListener(this, dialog));
        cancel_p.setOnClickListener(new CancelListener(this, dialog));
        Log.e("HDCamera", "ImageCrop_Act_onBack");
        Application_C.mfirebaseanalytics.logEvent("ImageCrop_Act_onBack", new Bundle());
        one_page_interads.googleinter_show(this, "ImageCrop_Act_onBack");
    }

    /**
     * Height divided by width of the area given to CropView, set in onCreate and compared against
     * the picture's own ratio to decide which side fills the area.
     */
    public double aspectRatio;

    /**
     * Single handler for every tool button registered in onCreate; it needs the views and cropView
     * from onCreate to be in place.
     */
    @Override
    public void onClick(View v) {
        // These run before the action, so they show the state from before this click; undo, redo
        // and mirror refresh the buttons again after changing history.
        updateUndoButton();
        updateRedoButton();

        int id = v.getId();
        switch (id) {

            case R.id.colorButton:
                // Cycles 0 to 1 to 2 and back to 0; with the starting index 0, the first tap gives
                // black, the second gray, the third restores bg_hd. The default case cannot be
                // reached because the result of modulo 3 on a non-negative index is always 0, 1 or
                // 2.
                int next = ((bgColorIndex + 1) % 3);
                switch (next) {
                    case 0:
                        mainLayout.setBackgroundResource(R.drawable.bg_hd);
                        colorButton.setBackgroundResource(R.drawable.white_drawable_hd);
                        break;
                    case 1:
                        mainLayout.setBackgroundColor(Color.BLACK);
                        colorButton.setBackgroundResource(R.drawable.black_drawable_hd);
                        break;
                    case 2:
                        mainLayout.setBackgroundColor(Color.GRAY);
                        colorButton.setBackgroundResource(R.drawable.transparent_drawable_hd);
                        break;
                    default:
                }
                bgColorIndex = next;
                break;
            case R.id.eraseButton:
                // Tapping the tab always sets mode 0 and selects the erase sub button, whether the
                // panel is being opened or closed; only the panel visibility and the tab highlight
                // toggle.
                cropView.setMode(0);
                if (eraserLayout.getVisibility() == View.VISIBLE) {
                    eraserLayout.setVisibility(View.GONE);
                    eraserImage.setImageResource(R.drawable.ic_erase_ml);
                    eraserText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                } else {
                    eraserLayout.setVisibility(View.VISIBLE);
                    eraserImage.setImageResource(R.drawable.ic_erase_1);
                    eraserText.setTextColor(ColorHelper.getColor(this, R.color.hd_selecter));
                }
                mirrorImage.setImageResource(R.drawable.ic_mirror_m);
                mirrorText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                magicImage.setImageResource(R.drawable.ic_magic_m);
                magicText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                positionImage.setImageResource(R.drawable.ic_posotion_m);
                positionText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                // Only one tool panel is shown at a time, so opening erase hides the magic panel.
                magicWandLayout.setVisibility(View.GONE);
                deselectMainTabs();
                deselectEraseSubButtons();
                eraseSubButton.setSelected(true);
                eraseButton.setSelected(true);
                break;
            case R.id.erase_sub_button:
                // Mode 0 here is the same mode the erase tab sets; mode 1 below is only reachable
                // from this panel.
                cropView.setMode(0);
                deselectEraseSubButtons();
                eraseSubButton.setSelected(true);
                break;
            case R.id.unerase_sub_button:
                cropView.setMode(1);
                deselectEraseSubButtons();
                uneraseSubButton.setSelected(true);
                break;
            case R.id.brush_size_1_button:
                deselectBrushSizes();
                // The four sizes step by 20 (40, 60, 80, 100) and are passed to CropView
                // unchanged.
                cropView.setEraseOffset(40);
                brushSize1Button.setSelected(true);
                break;
            case R.id.brush_size_2_button:
                deselectBrushSizes();
                cropView.setEraseOffset(60);
                brushSize2Button.setSelected(true);
                break;
            case R.id.brush_size_3_button:
                deselectBrushSizes();
                cropView.setEraseOffset(80);
                brushSize3Button.setSelected(true);
                break;
            case R.id.brush_size_4_button:
                deselectBrushSizes();
                cropView.setEraseOffset(100);
                brushSize4Button.setSelected(true);
                break;
            case R.id.magicButton:
                // Same pattern as the erase tab: mode 2 is always set and the remove sub button
                // selected, while the panel itself toggles.
                cropView.setMode(2);
                if (magicWandLayout.getVisibility() == View.VISIBLE) {
                    magicWandLayout.setVisibility(View.GONE);
                    magicImage.setImageResource(R.drawable.ic_magic_m);
                    magicText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                } else {
                    magicWandLayout.setVisibility(View.VISIBLE);
                    magicImage.setImageResource(R.drawable.ic_magic_1);
                    magicText.setTextColor(ColorHelper.getColor(this, R.color.hd_selecter));
                }
                mirrorImage.setImageResource(R.drawable.ic_mirror_m);
                mirrorText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                eraserImage.setImageResource(R.drawable.ic_erase_ml);
                eraserText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                positionImage.setImageResource(R.drawable.ic_posotion_m);
                positionText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                eraserLayout.setVisibility(View.GONE);
                deselectMainTabs();
                deselectMagicSubButtons();
                // Any switch into or within the magic tool starts from threshold 0, replacing the
                // 15 the slider shows after onCreate.
                resetMagicSeekBar();
                magicRemoveButton.setSelected(true);
                magicButton.setSelected(true);
                break;
            case R.id.magic_remove_button:
                deselectMagicSubButtons();
                magicRemoveButton.setSelected(true);
                // Remove uses mode 2 and restore mode 3; both restart the threshold at 0.
                cropView.setMode(2);
                resetMagicSeekBar();
                break;
            case R.id.magic_restore_button:
                deselectMagicSubButtons();
                magicRestoreButton.setSelected(true);
                cropView.setMode(3);
                resetMagicSeekBar();
                break;
            case R.id.mirrorButton: {
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                // flip the image and its mask horizontally
                Matrix matrix = new Matrix();
                // A horizontal mirror; createBitmap applies the matrix and returns a bitmap of the
                // same size, positioned at the origin.
                matrix.preScale(-1f, 1f);
                Bitmap oldImage = cropView.originalBitmap;
                cropView.originalBitmap = Bitmap.createBitmap(oldImage, 0, 0, oldImage.getWidth(), cropView.originalBitmap.getHeight(), matrix, true);
                // The old bitmap is recycled only after createBitmap has read from it; recycling
                // first would leave nothing to copy.
                oldImage.recycle();
                Bitmap oldMask = cropView.maskBitmap;
                cropView.maskBitmap = Bitmap.createBitmap(oldMask, 0, 0, oldMask.getWidth(), cropView.maskBitmap.getHeight(), matrix, true);
                oldMask.recycle();
                Bitmap flippedImage = cropView.originalBitmap;
                // Refills CropView's pixel array from the mirrored image so code reading that
                // array sees the same orientation as the bitmap.
                flippedImage.getPixels(cropView.pixels, 0, flippedImage.getWidth(), 0, 0, cropView.originalBitmap.getWidth(), cropView.originalBitmap.getHeight());
                cropView.refreshLayers();
                (CropView.maskCanvas = new Canvas(cropView.maskBitmap)).save();
                updateUndoButton();
                cropView.invalidate();
                // Stores the new mask state and marks it as a flip step, which undo and redo check
                // to know they must mirror the image as well.
                cropView.addToHistory(true);
                mirrorImage.setImageResource(R.drawable.ic_mirror_1);
                mirrorText.setTextColor(ColorHelper.getColor(this, R.color.hd_selecter));
                positionImage.setImageResource(R.drawable.ic_posotion_m);
                positionText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                magicImage.setImageResource(R.drawable.ic_magic_m);
                magicText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                eraserImage.setImageResource(R.drawable.ic_erase_ml);
                eraserText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                break;
            }
            case R.id.positionButton:
                cropView.setMode(4);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                deselectMainTabs();
                positionButton.setSelected(true);
                positionImage.setImageResource(R.drawable.ic_posotion_1);
                positionText.setTextColor(ColorHelper.getColor(this, R.color.hd_selecter));
                mirrorImage.setImageResource(R.drawable.ic_mirror_m);
                mirrorText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                magicImage.setImageResource(R.drawable.ic_magic_m);
                magicText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                eraserImage.setImageResource(R.drawable.ic_erase_ml);
                eraserText.setTextColor(ColorHelper.getColor(this, R.color.hd_text));
                break;
            case R.id.nextButton: {
                // combine the image with the erase mask and save it as PNG
                Bitmap result = Bitmap.createBitmap(cropView.originalBitmap.getWidth(), cropView.originalBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                Canvas canvas = new Canvas(result);
                canvas.save();
                canvas.drawBitmap(cropView.originalBitmap, 0f, 0f, paint);
                // DST_IN keeps the image pixels and scales their alpha by the mask's alpha. A
                // fully opaque image pixel stays opaque under a mask alpha of 255, becomes
                // transparent under 0, and ends near 128 under 128.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(cropView.maskBitmap, 0f, 0f, paint);
                // Output goes to a folder under the external storage root; mkdirs creates any
                // missing parents and leaves an existing folder alone.
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/HD Camera");
                dir.mkdirs();
                // FileOutputStream replaces any existing file with the same name.
                File file = new File(dir, cropView.fileName);
                try {
                    FileOutputStream stream = new FileOutputStream(file);
                    result.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Image Save Failed", Toast.LENGTH_SHORT).show();
                    // On failure the switch is left here, so the screen stays open and no scan or
                    // next screen follows.
                    break;
                }
                // Asks the media scanner to index the new file so galleries can list it.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(file));
                cropView.context.sendBroadcast(scanIntent);
                String pat = String.valueOf(file);
                Log.e("hlw--", "pathY-------: " + pat);
                Toast.makeText(this, "" + getResources().getString(R.string.ims), Toast.LENGTH_SHORT).show();

                // The saved file's absolute path is passed under the key "path", and this screen
                // finishes so back does not return to the editor.
                Intent intent = new Intent(getApplicationContext(), SaveImg_Act.class);
                intent.putExtra("path", pat);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.undoButton: {
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                Log.d(cropView.tag, "Undo");
                // Any path being drawn is cleared first, so the restored snapshot is not drawn
                // over by an unfinished stroke.
                cropView.clearPaths();
                if (cropView.history != null && cropView.history.size() > 0) {
                    int index = cropView.historyIndex;
                    // Index 0 is the oldest state; at 0 nothing changes, and only the buttons are
                    // refreshed.
                    if (index > 0) {
                        index--;
                        cropView.historyIndex = index;
                        // the undone step was a mirror, so flip the image back
                        if (cropView.flipHistory.get(index + 1)) {
                            Matrix matrix = new Matrix();
                            matrix.preScale(-1f, 1f);
                            Bitmap image = cropView.originalBitmap;
                            Bitmap flipped = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
                                    cropView.originalBitmap.getHeight(), matrix, true);
                            cropView.originalBitmap = flipped;
                            flipped.getPixels(cropView.pixels, 0, flipped.getWidth(), 0, 0, cropView.originalBitmap.getWidth(),
                                    cropView.originalBitmap.getHeight());
                        }
                        int[] state = cropView.history.get(cropView.historyIndex);
                        int width = cropView.bitmapWidth;
                        // Each history entry holds the full mask in row order with row length
                        // bitmapWidth, so its length must be at least bitmapWidth times
                        // bitmapHeight for setPixels to fill the mask.
                        cropView.maskBitmap.setPixels(state, 0, width, 0, 0, width, cropView.bitmapHeight);
                        cropView.invalidate();
                    }
                }
                // Inline form of updateUndoButton, run after historyIndex has moved.
                if (cropView.canUndo()) {
                    undoButton.setEnabled(true);
                    undoButton.setAlpha(1f);
                } else {
                    undoButton.setEnabled(false);
                    undoButton.setAlpha(0.3f);
                }
                updateRedoButton();
                break;
            }
            case R.id.redoButton: {
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                Log.d(cropView.tag, "Redo");
                cropView.clearPaths();
                if (cropView.history != null && cropView.history.size() > 0 && cropView.historyIndex < cropView.history.size() - 1) {
                    // Moves forward first and then checks that entry's flag, the reverse of undo:
                    // from index 2 with 4 entries, index becomes 3 and flipHistory.get(3) decides
                    // the flip.
                    int index = ++cropView.historyIndex;
                    // the redone step is a mirror, so flip the image again
                    if (cropView.flipHistory.get(index)) {
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1f, 1f);
                        Bitmap image = cropView.originalBitmap;
                        Bitmap flipped = Bitmap.createBitmap(image, 0, 0, image.getWidth(), cropView.originalBitmap.getHeight(),
                                matrix, true);
                        cropView.originalBitmap = flipped;
                        flipped.getPixels(cropView.pixels, 0, flipped.getWidth(), 0, 0, cropView.originalBitmap.getWidth(),
                                cropView.originalBitmap.getHeight());
                    }
                    int[] state = cropView.history.get(cropView.historyIndex);
                    int width = cropView.bitmapWidth;
                    cropView.maskBitmap.setPixels(state, 0, width, 0, 0, width, cropView.bitmapHeight);
                    cropView.invalidate();
                }
                updateUndoButton();
                updateRedoButton();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Top bar height in pixels, computed from 110 dp in onCreate.
     */
    public int toolbarHeight;
    /**
     * Bottom space in pixels, computed from 60 dp in onCreate.
     */
    public int bottomPadding;
    /**
     * Size in pixels of the area given to CropView: full display width, and display height minus
     * toolbarHeight and bottomPadding.
     */
    public int viewWidth, viewHeight;
    /**
     * Size of the scaled picture, which fits inside viewWidth by viewHeight with the picture's
     * proportions kept.
     */
    public int bitmapWidth, bitmapHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        getContentResolver();
        // The permission is only requested, not awaited. Decoding and saving go on while the
        // request is pending or after it is refused: a picture that cannot be read closes the
        // screen, and a file that cannot be written is reported.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        Intent in1 = getIntent();
        // The caller passes a file path under the key "image"; a null or unreadable path gives a
        // null bitmap from decodeFile.
        String path = in1.getStringExtra("image");

        Log.e("DATA", "onCreate: " + path);

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bitmap = BitmapFactory.decodeFile(path, bmOptions);

        Log.e("DATA", "bitmap: " + bitmap);
        if (bitmap == null) {
            Toast.makeText(this, R.string.hd_image_error, Toast.LENGTH_SHORT).show();
            finish();
            // Returning here skips all view setup, so no click handler is ever wired for a screen
            // that is already finishing.
            return;
        }

        mainLayout = findViewById(R.id.mainLayout);

        double toolbarHeightInDp = 110;
        double bottomPaddingInDp = 60;

        double scalingFactor = getResources().getDisplayMetrics().density;
        // dp to pixels: at density 2.75, 110 dp gives 302 px after truncation and 60 dp gives 165
        // px.
        toolbarHeight = (int) (toolbarHeightInDp * scalingFactor);
        bottomPadding = (int) (bottomPaddingInDp * scalingFactor);

        magicImage = findViewById(R.id.magic_img);
        eraserImage = findViewById(R.id.eraser_img);
        mirrorImage = findViewById(R.id.mirror_img);
        positionImage = findViewById(R.id.position_img);

        magicText = findViewById(R.id.magic_txt);
        eraserText = findViewById(R.id.eraser_txt);
        mirrorText = findViewById(R.id.mirror_txt);
        positionText = findViewById(R.id.position_txt);

        ImageView btn_back = findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        viewWidth = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 by 2340 display at density 2.75 this gives 2340 - 302 - 165 = 1873, so
        // aspectRatio is about 1.734.
        viewHeight = getResources().getDisplayMetrics().heightPixels - toolbarHeight - bottomPadding;
        aspectRatio = (double) viewHeight / viewWidth;
        // fit the bitmap into the available area, keeping its proportions
        if (((double) bitmap.getHeight()) / bitmap.getWidth() < aspectRatio) {
            bitmapWidth = viewWidth;
            bitmapHeight = (int) (bitmap.getHeight() / (double) bitmap.getWidth() * bitmapWidth);
        } else {
            bitmapHeight = viewHeight;
            bitmapWidth = (int) (bitmap.getWidth() / (double) bitmap.getHeight() * bitmapHeight);
        }
        // Scaling without filtering picks nearest pixels; CropView then works at this size, not at
        // the file's resolution.
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
        cropView = new CropView(this, bitmap, bitmapWidth, bitmapHeight, viewWidth, viewHeight);

        // CropView takes the whole computed area, which can be larger than the bitmap in one
        // direction.
        cropView.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewHeight));
        mainLayout.addView(cropView);

        eraseButton = findViewById(R.id.eraseButton);
        eraseButton.setOnClickListener(this);
        magicButton = findViewById(R.id.magicButton);
        magicButton.setOnClickListener(this);
        mirrorButton = findViewById(R.id.mirrorButton);
        mirrorButton.setOnClickListener(this);
        positionButton = findViewById(R.id.positionButton);
        positionButton.setOnClickListener(this);

        eraseSubButton = findViewById(R.id.erase_sub_button);
        eraseSubButton.setOnClickListener(this);
        uneraseSubButton = findViewById(R.id.unerase_sub_button);
        uneraseSubButton.setOnClickListener(this);
        brushSize1Button = findViewById(R.id.brush_size_1_button);
        brushSize1Button.setOnClickListener(this);
        brushSize2Button = findViewById(R.id.brush_size_2_button);
        brushSize2Button.setOnClickListener(this);
        brushSize3Button = findViewById(R.id.brush_size_3_button);
        brushSize3Button.setOnClickListener(this);
        brushSize4Button = findViewById(R.id.brush_size_4_button);
        brushSize4Button.setOnClickListener(this);

        magicSeekBar = findViewById(R.id.magic_seekbar);
        // The slider shows 15 at start without setting CropView's threshold; the magic tab resets
        // both to 0 when opened.
        magicSeekBar.setProgress(15);
        // MagicSeekBarListener gets the activity so slider changes can reach its cropView.
        magicSeekBar.setOnSeekBarChangeListener(new MagicSeekBarListener(this));
        magicRemoveButton = findViewById(R.id.magic_remove_button);
        magicRemoveButton.setOnClickListener(this);
        magicRestoreButton = findViewById(R.id.magic_restore_button);
        magicRestoreButton.setOnClickListener(this);

        TextView nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        undoButton = findViewById(R.id.undoButton);
        undoButton.setOnClickListener(this);
        redoButton = findViewById(R.id.redoButton);
        redoButton.setOnClickListener(this);
        // Run once at startup so undo and redo start disabled when there is no history to move
        // through.
        updateUndoButton();
        updateRedoButton();

        eraserLayout = findViewById(R.id.eraser_layout);
        magicWandLayout = findViewById(R.id.magicWand_layout);
        // The screen opens with the erase tab, its panel and the erase sub button active, matching
        // what tapping the erase tab to open it would show.
        eraseButton.setSelected(true);
        colorButton = findViewById(R.id.colorButton);
        colorButton.setOnClickListener(this);
        eraserLayout.setVisibility(View.VISIBLE);

        eraserImage.setImageResource(R.drawable.ic_erase_1);
        eraserText.setTextColor(ColorHelper.getColor(this, R.color.hd_selecter));

        // Clearing and then reselecting leaves exactly one main tab and one erase sub button
        // selected.
        deselectMainTabs();
        deselectEraseSubButtons();
        eraseSubButton.setSelected(true);
        eraseButton.setSelected(true);

        Log.e("HDCamera", "ImageCrop_Act_onCreate");
        // Each lifecycle step logs its own named event to the shared analytics instance held by
        // Application_C.
        Application_C.mfirebaseanalytics.logEvent("ImageCrop_Act_onCreate", new Bundle());
        // one_page_interads.googleinter_show gets this activity and the event name used for the
        // log line above.
        one_page_interads.googleinter_show(this, "ImageCrop_Act_onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
        // A shared static flag set true while this screen is paused and false again in onResume,
        // so other code can read whether the activity is in the foreground.
        Ads_Glob.Activity_pause = true;
        Log.e("HDCamera", "ImageCrop_Act_onPause");
        Application_C.mfirebaseanalytics.logEvent("ImageCrop_Act_onPause", new Bundle());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, including the first one right after onCreate.
        Ads_Glob.Activity_pause = false;
        Log.e("HDCamera", "ImageCrop_Act_onResume");
        Application_C.mfirebaseanalytics.logEvent("ImageCrop_Act_onResume", new Bundle());
    }

}
