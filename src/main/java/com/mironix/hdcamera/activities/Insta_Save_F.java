/*
 * Lets the user frame a loaded photo inside a box whose aspect ratio, background, border colour
 * and photo margin can be changed, then saves a snapshot of that box as a JPEG. onCreate starts
 * LoadPhotoTask with the path from the "SELECTED_PHOTOS" extra; the task decodes and downscales
 * the file off the UI thread, then fills photoView and a blurred copy in blurView. Three tabs
 * choose which of the ratio list, background list and padding panel is visible, and choices come
 * back through onRatioSelected, onBackgroundSelected and onColorChanged. Save draws wrapLayout
 * into a bitmap, SaveImageTask processes it into the static savedBitmap, and saveImage writes that
 * to disk and opens SaveImg_Act.
 */
package com.mironix.hdcamera.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import secret.AspectRatio;
import secret.BackgroundAdapter;
import secret.BaseActivity;
import secret.BitmapUtils;
import secret.CancelClickListener;
import secret.ColorAdapter;
import secret.DiscardClickListener;
import secret.RatioAdapter;
import secret.ResourceHelper;
import secret.SaveCallback;
import secret.ViewUtils;

public class Insta_Save_F extends BaseActivity implements RatioAdapter.Listener, BackgroundAdapter.Listener, SaveCallback {
    /**
     * Set by SaveImageTask.onPostExecute and read by saveImage, so saveImage depends on that
     * order; if it is still null, compress throws inside saveImage's try and the failure toast is
     * shown. Being static, it is shared by all instances and outlives this activity.
     */
    public static Bitmap savedBitmap;


    public FrameLayout wrapLayout;
    public ImageView photoView;
    public ImageView blurView;
    public RecyclerView ratioList;
    public RecyclerView backgroundList;
    public TextView ratioTab;
    public TextView backgroundTab;
    public ConstraintLayout ratioLayout;
    public TextView borderTab;
    public RelativeLayout loadingView;
    public LinearLayout paddingLayout;

    @Override
    public void onColorChanged(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        photoView.setBackgroundColor(Color.parseColor(color));
        // Only this exact string clears the padding; any other colour, even another fully
        // transparent one such as "#00FFFFFF", gets the 3 dp padding through which the background
        // shows as a frame.
        if (!color.equals("#00000000")) {
            int padding = ViewUtils.dpToPx(this, 3);
            photoView.setPadding(padding, padding, padding, padding);
        } else {
            photoView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onRatioSelected(AspectRatio ratio) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // ratioLayout must already be laid out; before layout its height is 0, and a landscape
        // ratio then yields a 0 by 0 box.
        final int maxHeight = ratioLayout.getHeight();
        final int maxWidth = size.x;
        final int[] dimen;
        // fit the chosen ratio inside the available width and height
        if (ratio.width > ratio.height) {
            final int h = (int) (maxHeight * ratio.getRatio());
            if (h < maxWidth) {
                dimen = new int[]{h, maxHeight};
            } else {
                dimen = new int[]{maxWidth, (int) (maxWidth / ratio.getRatio())};
            }
        } else {
            final int w = (int) (maxWidth / ratio.getRatio());
            if (w > maxHeight) {
                dimen = new int[]{(int) (maxHeight * ratio.getRatio()), maxHeight};
            } else {
                dimen = new int[]{maxWidth, w};
            }
        }

        // New LayoutParams carry no constraints, so the ConstraintSet below must put them back or
        // the box would lose its centring.
        wrapLayout.setLayoutParams(new ConstraintLayout.LayoutParams(dimen[0], dimen[1]));
        ConstraintSet set = new ConstraintSet();
        set.clone(ratioLayout);
        // Pinning all four sides to the parent centres the box.
        set.connect(wrapLayout.getId(), ConstraintSet.TOP, ratioLayout.getId(), ConstraintSet.TOP, 0);
        set.connect(wrapLayout.getId(), ConstraintSet.LEFT, ratioLayout.getId(), ConstraintSet.LEFT, 0);
        set.connect(wrapLayout.getId(), ConstraintSet.BOTTOM, ratioLayout.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(wrapLayout.getId(), ConstraintSet.RIGHT, ratioLayout.getId(), ConstraintSet.RIGHT, 0);
        set.applyTo(ratioLayout);
    }

    @Override
    public void onBackgroundSelected(BackgroundAdapter.BackgroundItem item) {
        // The colour branch leaves blurView as it is, so a blur chosen earlier stays visible; only
        // a drawable background hides it, and the blur branch keeps whatever background wrapLayout
        // already had.
        if (item.isColor) {

            wrapLayout.setBackgroundColor(item.colorOrDrawableId);

        } else if (item.type.equals("Blur")) {
            blurView.setVisibility(View.VISIBLE);
        } else {
            wrapLayout.setBackgroundResource(item.colorOrDrawableId);
            blurView.setVisibility(View.GONE);
        }
        wrapLayout.invalidate();
    }


    @Override
    public void onBackPressed() {

        // super.onBackPressed() is never called, so the activity stays open unless one of the
        // dialog's listeners acts.
        Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.discard_img_dialog_hd, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView discard = view.findViewById(R.id.discard);
        TextView cancel_p = view.findViewById(R.id.cancel_p);
        dialog.show();

        discard.setOnClickListener(new DiscardClickListener(this, dialog));
        cancel_p.setOnClickListener(new CancelClickListener(this, dialog));

        Log.e("HDCamera","Insta_Act_onBack");
        Application_C.mfirebaseanalytics.logEvent("Insta_Act_onBack", new Bundle());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_insta);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final Bundle extras = getIntent().getExtras();

        photoView = findViewById(R.id.instagramPhoto);
        loadingView = findViewById(R.id.loadingView);
        if (extras != null) {
            // This runs before blurView is looked up further down, which works because
            // onPostExecute is posted to the main thread and so runs only after onCreate returns.
            // A missing "SELECTED_PHOTOS" value makes new File(null) throw in doInBackground,
            // which returns null and closes the editor; with no extras at all, nothing is loaded.
            new LoadPhotoTask().execute(extras.getString("SELECTED_PHOTOS"));
            Log.e("lko--", "KEY_SELECTED_PHOTOS: SELECTED_PHOTOS");
        }
        RatioAdapter ratioAdapter = new RatioAdapter(true);
        ratioAdapter.listener = this;
        loadingView.setVisibility(View.GONE);

        ratioList = findViewById(R.id.fixed_ratio_list);
        ratioList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ratioList.setAdapter(ratioAdapter);
        backgroundList = findViewById(R.id.rv_background);
        backgroundList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        backgroundList.setAdapter(new BackgroundAdapter(this, this));
        backgroundList.setVisibility(View.GONE);

        ratioTab = findViewById(R.id.ratio);
        // The listeners use backgroundTab, borderTab and paddingLayout, which are assigned later
        // in onCreate; they run only on a click, after these fields are set.
        ratioTab.setOnClickListener(view -> {
            ratioList.setVisibility(View.VISIBLE);
            backgroundList.setVisibility(View.GONE);
            paddingLayout.setVisibility(View.GONE);
            //click on Ratio tab
            ratioTab.setTextColor(ResourceHelper.getColor(this, R.color.hd_selecter));
            ratioTab.setBackground(ResourceHelper.DrawableLoader.getDrawable(this, R.drawable.border_bottom_hd));
            //click on Backgraound tab
            backgroundTab.setTextColor(ResourceHelper.getColor(this, R.color.hd_unselected_color));
            //click on Border tab
            borderTab.setTextColor(ResourceHelper.getColor(this, R.color.hd_unselected_color));
            backgroundTab.setBackgroundResource(0);
            borderTab.setBackgroundResource(0);
        });
        backgroundTab = findViewById(R.id.background);
        // Unlike the ratio tab, which uses hd_unselected_color, this tab and the border tab paint
        // the other tabs with hd_black.
        backgroundTab.setOnClickListener(view -> {
            ratioList.setVisibility(View.GONE);
            backgroundList.setVisibility(View.VISIBLE);
            paddingLayout.setVisibility(View.GONE);
            //click on Backgraound tab
            backgroundTab.setTextColor(ResourceHelper.getColor(this, R.color.hd_selecter));
            backgroundTab.setBackground(ResourceHelper.DrawableLoader.getDrawable(this, R.drawable.border_bottom_hd));
            ratioTab.setTextColor(ResourceHelper.getColor(this, R.color.hd_black));
            borderTab.setTextColor(ResourceHelper.getColor(this, R.color.hd_black));
            ratioTab.setBackgroundResource(0);
            borderTab.setBackgroundResource(0);

        });

        // The padding panel starts hidden, so the ratio list is the only panel showing at launch.
        paddingLayout = findViewById(R.id.instagramPadding);
        paddingLayout.setVisibility(View.GONE);

        borderTab = findViewById(R.id.border);
        borderTab.setOnClickListener(view -> {
            paddingLayout.setVisibility(View.VISIBLE);
            ratioList.setVisibility(View.GONE);
            backgroundList.setVisibility(View.GONE);
            //click on borderTab tab
            borderTab.setTextColor(ResourceHelper.getColor(this, R.color.hd_selecter));
            borderTab.setBackground(ResourceHelper.DrawableLoader.getDrawable(this, R.drawable.border_bottom_hd));

            backgroundTab.setTextColor(ResourceHelper.getColor(this, R.color.hd_black));
            ratioTab.setTextColor(ResourceHelper.getColor(this, R.color.hd_black));
            backgroundTab.setBackgroundResource(0);
            ratioTab.setBackgroundResource(0);
        });

        RecyclerView lst = findViewById(R.id.rv_colors);
        lst.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        lst.setHasFixedSize(true);
        // Presumably the source of onColorChanged calls, since this activity is passed in as the
        // callback.
        lst.setAdapter(new ColorAdapter(this, this, true));
        ((SeekBar) findViewById(R.id.paddingInsta)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is taken as dp and applied as an equal margin on all four sides, so
                // a progress of 10 insets the photo by dpToPx(10) pixels inside wrapLayout. The
                // cast below needs photoView's parent to be a FrameLayout.
                int margin = ViewUtils.dpToPx(Insta_Save_F.this, progress);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) photoView.getLayoutParams();
                params.setMargins(margin, margin, margin, margin);
                photoView.setLayoutParams(params);
            }
        });
        photoView.setAdjustViewBounds(true);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ratioLayout = findViewById(R.id.ratioLayout);
        blurView = findViewById(R.id.blurView);
        Log.e("blu--", "blurBitmap: null");

        wrapLayout = findViewById(R.id.wrapInstagram);
        // Starts as a square the width of the screen, centred the same way onRatioSelected centres
        // later ratios.
        wrapLayout.setLayoutParams(new ConstraintLayout.LayoutParams(size.x, size.x));
        ConstraintSet set = new ConstraintSet();
        set.clone(ratioLayout);
        set.connect(wrapLayout.getId(), ConstraintSet.TOP, ratioLayout.getId(), ConstraintSet.TOP, 0);
        set.connect(wrapLayout.getId(), ConstraintSet.LEFT, ratioLayout.getId(), ConstraintSet.LEFT, 0);
        set.connect(wrapLayout.getId(), ConstraintSet.BOTTOM, ratioLayout.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(wrapLayout.getId(), ConstraintSet.RIGHT, ratioLayout.getId(), ConstraintSet.RIGHT, 0);
        set.applyTo(ratioLayout);

        findViewById(R.id.save).setOnClickListener(view -> {
            // render the framed photo into a bitmap before saving
            Bitmap snapshot = Bitmap.createBitmap(wrapLayout.getWidth(), wrapLayout.getHeight(), Bitmap.Config.ARGB_8888);
            wrapLayout.draw(new Canvas(snapshot));
            new SaveImageTask().execute(snapshot);
        });

        Log.e("HDCamera","Insta_Act_onCreate");
        Application_C.mfirebaseanalytics.logEvent("Insta_Act_onCreate", new Bundle());

        one_page_interads.googleinter_show(this,"Insta_Act_onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
        Ads_Glob.Activity_pause = true;
        Log.e("HDCamera","Insta_Act_onPause");
        Application_C.mfirebaseanalytics.logEvent("Insta_Act_onPause", new Bundle());
    }


    @Override
    public void onResume() {
        super.onResume();
        Ads_Glob.Activity_pause = false;

        Log.e("HDCamera","Insta_Act_onResume");
        Application_C.mfirebaseanalytics.logEvent("Insta_Act_onResume", new Bundle());
    }


    /**
     * doInBackground returns null on any failure, and onPostExecute treats null as an unreadable
     * photo.
     */
    public class LoadPhotoTask extends AsyncTask<String, Void, Bitmap> {
        public void onPreExecute() {
        }

        public void onPostExecute(Bitmap bitmap) {
            // A photo that could not be read closes the editor, as the filter editor does.
            if (bitmap == null) {
                Toast.makeText(Insta_Save_F.this, R.string.hd_image_error, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            photoView.setImageBitmap(bitmap);

            // Runs on the UI thread.
            Bitmap blurBitmap = BitmapUtils.blurBitmap(bitmap, 5.0F);
            blurView.setImageBitmap(blurBitmap);
        }

        public Bitmap doInBackground(String... paths) {
            Bitmap result = null;
            try {
                // paths[0] is a plain file path, turned into a file URI for the content resolver.
                Uri uri = Uri.fromFile(new File(paths[0]));
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // downscale so that neither side exceeds 1280 px
                float scaledLength = 1280;
                // Scale is the larger side over 1280, so a 4000 by 3000 photo gives 3.125 and
                // becomes 1280 by 960, while one with neither side above 1280 keeps its size. The
                // unscaled bitmap is not recycled here.
                float scale = Math.max(bitmap.getWidth() / scaledLength, bitmap.getHeight() / scaledLength);
                if (scale > 1) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), false);
                }
                // Applies the EXIF orientation, normal when absent. The stream is read a second time
                // from the same uri.
                InputStream exifStream = getContentResolver().openInputStream(uri);
                Bitmap rotated = ViewUtils.rotateBitmap(bitmap, new ExifInterface(exifStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                exifStream.close();
                // rotateBitmap can hand back the same instance when no rotation is needed; the
                // input is recycled only when a new bitmap was returned, otherwise the result
                // itself would be recycled.
                if (rotated == bitmap) {
                    result = rotated;
                } else {
                    bitmap.recycle();
                    result = rotated;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Runs after the save button has drawn the snapshot; its result passes to saveImage through
     * the static savedBitmap rather than as an argument.
     */
    public class SaveImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
        public void onPostExecute(Bitmap result) {

            savedBitmap = result;
            Insta_Save_F.this.saveImage();
        }

        public void onPreExecute() {
        }

        public Bitmap doInBackground(Bitmap... bitmaps) {
            // The snapshot is recycled right after this call, so processForSave must return a
            // different bitmap; if it returned the same instance, the saved bitmap would already
            // be recycled.
            Bitmap output = BitmapUtils.processForSave(bitmaps[0]);
            bitmaps[0].recycle();
            bitmaps[0] = null;
            return output;
        }

    }

    /**
     * Called from onPostExecute, so the file write and JPEG compression run on the UI thread.
     */
    public void saveImage() {

        File sdCard = Environment.getExternalStorageDirectory();
        File dir_file = new File(sdCard.getAbsolutePath() + "/DCIM/HD Camera");
        Log.e("file---", "file---------: "+dir_file);
        // The mkdirs result is not checked; a missing directory shows up as an exception from
        // FileOutputStream and the failure toast.
        dir_file.mkdirs();

        Log.e("file---", "file.exit---------: " + dir_file.exists());
        // Names have one-second resolution from the yyyyMMdd_HHmmss pattern, so two saves within
        // the same second share a name and the second overwrites the first.
        String str_time_stamp_date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) +".jpg";

        File file = new File(dir_file, str_time_stamp_date);
        file.renameTo(file);
        String savedpath = new StringBuilder("file://").append(sdCard.getAbsolutePath()).append("/DCIM/HD Camera/").append(str_time_stamp_date).toString();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, giving the largest files.
            savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The scan broadcast asks the media scanner to index the new file so it can appear in
            // galleries.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Toast.makeText(this, "" + getResources().getString(R.string.ims), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image Save Failed", Toast.LENGTH_SHORT).show();
            // Returning here keeps the user in the editor; SaveImg_Act opens only after a
            // successful write.
            return;
        }
        String str_ret=String.valueOf(file);
        Log.e("uio--", "saveImage: "+str_ret);

        Intent visit = new Intent(this, SaveImg_Act.class);
        visit.putExtra("path", str_ret);
        startActivity(visit);
    }
}
