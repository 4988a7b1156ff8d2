/*
 * Loads a photo from the path in the intent, turns it by its EXIF orientation and downsamples it
 * to fit the screen's aspect ratio, then shows it in a native filter view next to a horizontal
 * filter list that a background task fills. When Done is pressed, the filtered bitmap is read back
 * from the view. Collage image overlays and then text stickers are drawn over it, their matrices
 * scaled from collage-view coordinates to source-bitmap pixels, and the result goes to an
 * ImageSaveTask. Each edit state is stored through pushHistory in a list of at most ten snapshots,
 * with historyIndex marking the current one; onDestroy recycles those bitmaps. Back shows a
 * discard dialog, and each lifecycle step updates the shared ad flags and logs an analytics event.
 */
package com.mironix.hdcamera.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.cameraToll.MultiView_hd;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.wysaid.general.PhotoSView;
import org.wysaid.nativePort.CGENativeLibrary;

import secret.FilterAdapter;
import secret.FilterItem;
import secret.FilterRepository;
import secret.CancelClickListener;
import secret.CollageItem;
import secret.DiscardClickListener;
import secret.ImageItem;
import secret.ImageSaveTask;
import secret.OverlayItem;
import secret.ScreenUtils;
import secret.SpacingItemDecoration;
import secret.SurfaceReadyListener;
import secret.TextItem;
import secret.TextSticker;
import secret.EditState;
import secret.BaseActivity;

/**
 * Acts as the click handler for the back and done buttons, the filter list's selection listener
 * and the listener of the save task it starts.
 */
public class EditFilterActivity extends BaseActivity implements View.OnClickListener, FilterAdapter.FilterSelectListener, ImageSaveTask.ImageSaveListener {
    public static final int noFlag = 0;
    public LinearLayoutManager layoutManager;
    public RecyclerView filterList;
    public PhotoSView photoView;
    public FilterAdapter filterAdapter;
    public MultiView_hd collageView;
    public boolean stopped = false;
    public ArrayList<Object> extras = new ArrayList<>();
    public Bitmap sourceBitmap = null;
    public LinkedHashMap<Integer, String> stepLabels = new LinkedHashMap<>();
    public LinkedHashMap<Integer, String> pendingLabels = new LinkedHashMap<>();
    public List<HashMap<Integer, Integer>> adjustmentHistory = new ArrayList<>();

    public List<FilterItem> filterItems = new ArrayList<>();
    public int historyIndex = 0;

    /**
     * Static helper so that code holding only a reference to this activity can close it.
     */
    public static void finishActivity(EditFilterActivity activity) {
        activity.finish();
    }

    /**
     * Copies the item's matrix before scaling, so the collage item keeps its own on-screen matrix.
     * postScale works about the origin, so both the item's scale and its translation grow; with
     * ratio 2, an item placed at x=100 in the view lands at x=200.
     */
    public final Matrix transformMatrix(Matrix scaleMatrix, float scaleRatio) {
        Matrix matrix = new Matrix(scaleMatrix);
        matrix.postScale(scaleRatio, scaleRatio);
        return matrix;
    }

    /**
     * Ratio of source-bitmap width to collage-view width, e.g. 1080 / 540 = 2.0. Both sizes must
     * be known, so this is valid only after layout and after sourceBitmap is set.
     */
    public final float getScaleRatio() {
        return sourceBitmap.getWidth() * 1.0f / collageView.getWidth();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234) {
            // The editor closes only when the activity started with request code 1234 reports
            // success.
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The dialog window gets a transparent background, so only the inflated layout's own shape
        // is drawn.
        Dialog dialog = new Dialog(EditFilterActivity.this);
        View discard_img_dialog = getLayoutInflater().inflate(R.layout.discard_img_dialog_hd,
                null);
        dialog.setContentView(discard_img_dialog);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView discard = discard_img_dialog.findViewById(R.id.discard);
        TextView cancel = discard_img_dialog.findViewById(R.id.cancel_p);

        dialog.show();


        // Both listeners get the dialog, so each one can dismiss it after acting.
        discard.setOnClickListener(new DiscardClickListener(this,dialog));

        cancel.setOnClickListener(new CancelClickListener(this,dialog));


        Log.e("HDCamera", "Filter_Act_onBack");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("Filter_Act_onBack", bundle);
    }

    /**
     * Only the back and done buttons have this listener; any other id returns without doing
     * anything.
     */
    public void onClick(View view) {

        if (view.getId() == R.id.img_back) {
            onBackPressed();
            return;
        } else if (view.getId() != R.id.donee) {
            return;
        }
        // The composite is built inside the callback because the filtered pixels come from the
        // view's rendering surface and are available only through this query.
        photoView.getResultBitmap(new PhotoSView.QueryResultBitmapCallback() {
            @Override
            public final void get(Bitmap bitmap) {
                Bitmap resultBitmap;
                ArrayList<CollageItem> items = collageView.getListItem();
                // Both lists are cleared before they are refilled, so pressing Done again does not
                // draw the same item twice.
                textStickers.clear();
                overlays.clear();
                for (int i = 0; i < items.size(); i++) {
                    CollageItem collageItem = items.get(i);
                    // Only text and image items are drawn; a collage item of any other type is
                    // skipped.
                    if (collageItem instanceof TextItem) {
                        textStickers.add(new TextSticker(collageItem.bitmap, transformMatrix(collageItem.matrix, getScaleRatio()), null));
                    } else if (collageItem instanceof ImageItem) {
                        overlays.add(new OverlayItem(collageItem.bitmap, transformMatrix(collageItem.matrix, getScaleRatio()), 255));
                    }
                }
                TextPaint textPaint = new TextPaint();
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // setFlags replaces every flag previously set on this paint.
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);

                // The output has the filtered bitmap's size, and overlays are placed with matrices
                // scaled to source-bitmap pixels.
                resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(resultBitmap);
                // Draw filter that clears no flags and adds FILTER_BITMAP_FLAG. Scaled and rotated
                // bitmaps drawn on this canvas are then smoothed.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
                // The filtered photo is drawn first, then the overlays and then the text, so text
                // always lands on top of the images.
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                for (int i2 = 0; i2 < overlays.size(); i2++) {
                    // Each overlay's alpha is applied to the shared paint before drawing it;
                    // OverlayItem is built with 255 here, so overlays are drawn opaque.
                    paint.setAlpha(overlays.get(i2).alpha);
                    canvas.drawBitmap(overlays.get(i2).bitmap, overlays.get(i2).matrix, paint);
                }
                for (int i3 = 0; i3 < textStickers.size(); i3++) {
                    // Setting the color also sets the paint's alpha, and drawBitmap applies that
                    // alpha to the sticker bitmap.
                    textPaint.setColor(textStickers.get(i3).paint.getColor());
                    textPaint.setTypeface(textStickers.get(i3).paint.getTypeface());
                    textPaint.setShader(textStickers.get(i3).paint.getShader());
                    canvas.drawBitmap(textStickers.get(i3).bitmap, textStickers.get(i3).matrix, textPaint);
                }
                ImageSaveTask imageSaveTask = new ImageSaveTask(EditFilterActivity.this, resultBitmap, EditFilterActivity.this);
                // The encode and write run on the shared thread pool rather than the serial
                // AsyncTask executor, so other tasks don't wait behind the save.
                imageSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        });
        if (this.stepLabels != null) {
            String resultString = "";
            for (Map.Entry<Integer, String> entry : this.stepLabels.entrySet()) {
                resultString =new StringBuilder(resultString).append(entry.getValue()).append(" ").toString();
            }
        }
    }

    /**
     * Called when the activity is first created. This is where you should do all of your usual
     * startup logic such as creating Views and binding data to lists.
     *
     * @param savedInstanceState The Bundle that was saved.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_item);
        // The keyboard is hidden only when a view already has focus; with none, no window token is
        // available.
        View view = getCurrentFocus();
        Log.e("viw--","View--------: "+view);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        Log.e("HDCamera", "Filter_Act_onCreate");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("Filter_Act_onCreate", bundle);

        one_page_interads.googleinter_show(EditFilterActivity.this, "Filter_Act_onCreate");

          /*-------------------------------ADS--------------------------------*/
        Ads_Glob.iscall_M = false;
        Ads_Glob.isloadedCC_m = false;
        Ads_Glob.getInstance().failed_ad_banner_M = false;
        /*-------------------------------ADS--------------------------------*/
        this.filterList = findViewById(R.id.camfilter_list);
        this.photoView = findViewById(R.id.img_preview);
        this.collageView =  findViewById(R.id.collageview_photo);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.donee).setOnClickListener(this);
        // Eleven adjustment slots, keys 0 to 10, start at -1, and pushHistory snapshots this map
        // with every state.
        adjustmentValues = new HashMap<>();
        for (int i = 0; i <= 10; i++) {
            adjustmentValues.put(i, -1);
        }
        // Registered before the filter view renders, so the native library can load the images a
        // filter names from this activity's assets.
        CGENativeLibrary.setLoadImageCallback(this.imageLoader, null);
        // The adapter starts with an empty list that LoadFiltersTask fills later, and it is given
        // the current filter index, 0.
        this.filterAdapter = new FilterAdapter(this, this.filterItems, this.selectedFilter);
        this.filterAdapter.selectListener = this;
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.filterList.setLayoutManager(this.layoutManager);
        this.filterList.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.new_6sdp)));
        this.filterList.setAdapter(this.filterAdapter);
        new LoadFiltersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new PlaceholderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        Intent intent = getIntent();
        String keyPath = intent.getStringExtra("KEY_PHOTO_EDIT_PATH");
        if (keyPath != null) {
            // Fit to screen, example: screen 1080x1920 (ratio 0.5625) and photo 4000x3000 (ratio
            // 1.333). The photo is wider, so scaleY = 0.5625 / 1.333 = 0.421875 and the target is
            // 1080x810. A taller photo shrinks scaleX instead.
            final int width = ScreenUtils.getScreenWidth(this);
            final int height = ScreenUtils.getScreenHeight(this);

            int orientation = 0;
            try {
                // Maps the EXIF orientation to clockwise rotation. Any other value, including the
                // default of normal, leaves the image unrotated.
                int exifOrientation = new ExifInterface(keyPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    orientation = 90;
                } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    orientation = 180;
                } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    orientation = 270;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            float scaleX = 1.0f;
            float scaleY = 1.0f;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Reads only the image bounds; no pixels are decoded here.
            BitmapFactory.decodeFile(keyPath, options);
            float actualWidth = (float) options.outWidth;
            float actualHeight = (float) options.outHeight;

            float scale = actualWidth / actualHeight;
            float screenScale = ((float) width) / ((float) height);
            if (scale > screenScale) {
                scaleY = screenScale / scale;
            } else {
                scaleX = scale / screenScale;
            }
            int viewWidth = (int) (((float) width) * scaleX);
            int viewHeight = (int) (((float) height) * scaleY);
            Bitmap originBitmap = null;
            try {
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inJustDecodeBounds = true;
                FileInputStream boundsStream = new FileInputStream(keyPath);
                BitmapFactory.decodeStream(boundsStream, null, options1);
                boundsStream.close();
                int width1 = options1.outWidth;
                int height1 = options1.outHeight;
                int scale1 = 1;
                // Halves the size while half is still wider than the target. For 4000 wide and
                // target 1080: 2000 > 1080 halves once, 1000 > 1080 stops, so inSampleSize is 2
                // and the size is 2000x1500.
                while (width1 / 2 > viewWidth) {
                    width1 /= 2;
                    height1 /= 2;
                    scale1 *= 2;
                }
                // Remaining scale after subsampling; in the example both are 1080/2000 = 810/1500
                // = 0.54.
                scaleX = ((float) viewWidth) / ((float) width1);
                scaleY = ((float) viewHeight) / ((float) height1);
                options1.inJustDecodeBounds = false;
                options1.inDither = false;
                options1.inSampleSize = scale1;
                options1.inScaled = false;
                options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
                FileInputStream pixelStream = new FileInputStream(keyPath);
                // A new stream is opened because the bounds pass already read the first one.
                Bitmap srcBitmap = BitmapFactory.decodeStream(pixelStream, null, options1);
                pixelStream.close();
                if (srcBitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);
                    // Scaling comes before rotation in the matrix, so the 90/180/270 degrees from
                    // EXIF are applied to the already scaled image; createBitmap with filter true
                    // smooths the resample.
                    matrix.postRotate((float) orientation);
                    originBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
                }
            } catch (IOException e3) {
            }
            this.sourceBitmap = originBitmap;
        } else {
            this.sourceBitmap = BitmapFactory.decodeFile(keyPath);
        }

        if (this.sourceBitmap == null) {
            Toast.makeText(this, R.string.hd_image_error, Toast.LENGTH_SHORT).show();
            finish();
        } else if (this.sourceBitmap.getWidth() == 0) {
            Toast.makeText(this, R.string.hd_image_error, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            this.photoView.setSurfaceCreatedCallback(new SurfaceReadyListener(this));
            this.photoView.setDisplayMode(PhotoSView.DisplayMode.DISPLAY_ASPECT_FIT);
            // Five empty labels, keys 0 to 4, are set before the first snapshot so it stores them.
            this.stepLabels.put(0, "");
            this.stepLabels.put(1, "");
            this.stepLabels.put(2, "");
            this.stepLabels.put(3, "");
            this.stepLabels.put(4, "");
            // The unedited source becomes history entry 0 with id 0, and historyIndex is 0.
            pushHistory(this.sourceBitmap, 0);
        }
    }

    /**
     * The repository load runs on the thread pool, off the main thread.
     */
    public class LoadFiltersTask extends AsyncTask<Void, Void, Void> {
        public LoadFiltersTask() {
        }

        public Void doInBackground(Void... voids) {
            // The repository loads filters only when its list is null or empty, so later opens
            // reuse the loaded list.
            if (FilterRepository.getInstance().items == null || FilterRepository.getInstance().items.size() == 0) {
                FilterRepository.getInstance().loadFilters();
            }
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter's list is refilled and notified on the main thread, so a layout pass
            // never sees it half filled.
            EditFilterActivity.this.filterItems.clear();
            EditFilterActivity.this.filterItems.addAll(FilterRepository.getInstance().items);
            EditFilterActivity.this.filterAdapter.notifyDataSetChanged();
        }
    }

    public class PlaceholderTask extends AsyncTask<Void, Void, Void> {
        public PlaceholderTask() {
        }

        public Void doInBackground(Void... voids) {
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Perform any final cleanup before an activity is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.sourceBitmap != null) {
            // After onDestroy, no stored bitmap may be drawn, because each of them is recycled
            // here.
            this.sourceBitmap.recycle();
        }
        if (this.historyStates.size() > 0) {
            for (EditState state : this.historyStates) {
                if (state.bitmap != null) {
                    state.bitmap.recycle();
                }
            }
            this.historyStates.clear();
        }

        Log.e("HDCamera", "Filter_Act_onResume");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("Filter_Act_onResume", bundle);
    }

    public void onPause() {
        super.onPause();


        // Ads_Glob.Activity_pause is set true here and cleared in onResume.
        Ads_Glob.Activity_pause = true;
        Log.e("HDCamera", "Filter_Act_onPause");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("Filter_Act_onPause", bundle);
    }

    public void onResume() {
        super.onResume();
        Ads_Glob.Activity_pause = false;
        // stopped is false while the activity is resumed; onStop sets it back to true.
        this.stopped = false;


        Log.e("HDCamera", "Filter_Act_onBack");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("Filter_Act_onBack", bundle);
    }

    public void onStop() {
        super.onStop();
        this.stopped = true;
        Log.e("HDCamera", "Filter_Act_onStop");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("Filter_Act_onStop", bundle);
    }


    /**
     * Loads images requested by the native filter library from the app's assets.
     **/
    public CGENativeLibrary.LoadImageCallback imageLoader = new CGENativeLibrary.LoadImageCallback() {
        public Bitmap loadImage(String name, Object arg) {
            // try-with-resources closes the asset stream on both paths; a missing asset returns
            // null to the native library rather than throwing.
            try (InputStream is = EditFilterActivity.this.getAssets().open(name)) {
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                return null;
            }
        }

        public void loadImageOK(Bitmap bmp, Object arg) {
            // Each bitmap the library reports back through this callback is recycled, freeing the
            // memory decoded in loadImage.
            bmp.recycle();
        }
    };

    public HashMap<Integer, Integer> adjustmentValues;

    /**
     * Index of the current filter, passed to the adapter and stored in each history snapshot.
     */
    public int selectedFilter=0;

    /**
     * Snapshots of edit states, oldest first; historyIndex points at the current one and
     * adjustmentHistory holds the matching adjustment map at the same index.
     */
    public List<EditState> historyStates = new ArrayList<>();

    /**
     * Drops the oldest entry at ten, then removes every entry after historyIndex so redo states
     * are lost, then appends. Example: three states with historyIndex 0 lose entries 2 and 1, the
     * new state goes in at 1, and historyIndex becomes 1.
     */
    public final void pushHistory(Bitmap bitmap, int id) {
        if (historyStates.size() >= 10) {
            historyStates.remove(0);
        }
        if (adjustmentHistory.size() >= 10) {
            adjustmentHistory.remove(0);
        }
        for (int i = historyStates.size() - 1; i > historyIndex; i--) {
            historyStates.remove(i);
        }
        for (int i = adjustmentHistory.size() - 1; i > historyIndex; i--) {
            adjustmentHistory.remove(i);
        }
        // The labels and adjustment values are copied into new maps, so later edits to the live
        // maps don't change stored snapshots.
        LinkedHashMap<Integer, String> labels = new LinkedHashMap<>();
        for (Map.Entry<Integer, String> pair : stepLabels.entrySet()) {
            labels.put(pair.getKey(), pair.getValue().toString());
        }
        HashMap<Integer, Integer> values = new HashMap<>();
        for (Map.Entry<Integer, Integer> pair : adjustmentValues.entrySet()) {
            values.put(pair.getKey(), pair.getValue());
        }
        adjustmentHistory.add(values);
        historyStates.add(new EditState(id, bitmap, labels, selectedFilter, extras));
        // The new state always becomes the current one, at the end of the list.
        historyIndex = historyStates.size() - 1;
    }

    /**
     * Both lists are rebuilt from the collage view's items each time Done is pressed.
     */
    public ArrayList<OverlayItem> overlays = new ArrayList<>();

    public ArrayList<TextSticker> textStickers = new ArrayList<>();
}
