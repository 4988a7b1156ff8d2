/*
 * Lets the user brush a whitening effect onto a photo and erase it again, then returns the edited
 * image to the calling screen. onCreate decodes the image named by the "imagePath" extra and makes
 * a color-blended copy with toColor. It then sets up two touch image views: mImageView_hd shows
 * either the blended copy (whiten mode) or the original (erase mode), and mImageView1_hd shows
 * bitmap_hd, a full-size layer that starts as a copy of the original and is always composited over
 * the first. Strokes in onTouch cut soft transparent holes in bitmap_hd through pcanvas_hd, so the
 * image underneath shows through in the final composite. Switching tools flattens both layers into
 * bitmap_hd via drawMode_hd and mergeBitmaps, which keeps earlier strokes; Done composites again,
 * saves, and finishes with a result.
 */
package com.mironix.hdcamera.FaceBueaty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.FaceBueaty.lob.AppUtils_beauty;
import com.mironix.hdcamera.FaceBueaty.lob.GPUImageFilterTools_hd;
import com.mironix.hdcamera.FaceBueaty.lob.ImageViewTouchHdAndDrawHd_hd;
import com.mironix.hdcamera.FaceBueaty.lob.ImageViewTouch_hdHd;
import com.mironix.hdcamera.FaceBueaty.lob.ResizeImage_Hd;
import com.mironix.hdcamera.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import secret.BaseActivity;
import secret.ColorBlendFilter;
import secret.ColorBlender;
import secret.RenderCallback;

public class WhittenTeethActivity_HD extends BaseActivity implements View.OnTouchListener {


    /**
     * Static, so it is shared by every instance of this screen; onDestroy recycles it and clears
     * it.
     */
    public static Bitmap whittencolorBitmap_hd;
    public Context context;
    /**
     * Last touch point in view coordinates; touch_move_hd draws from here and then advances it.
     */
    public float mX;
    public float mY;
    public Path mPath;
    private ImageView imgWhittenZoom_hd, imgWhittenApply_hd, imgWhittenErase_hd;
    public ImageView btn_back;
    private TextView txtWhittenZoom_hd, txtWhittenApply_hd, txtWhittenErase_hd, txtWhittenEdit_hd, whittenTeethDone_hd;
    private int activeColor_hd, deactiveColor_hd;
    private String imagePathwhiten_hd;
    private File isfile_hd;
    /**
     * currentMode_hd starts at 1, so the first drawMode_hd call from initFunction_hd shows the
     * blended copy under the mask layer.
     */
    private int imageViewWidth_hd = 0, currentMode_hd = 1, imageViewHeight_hd = 0;
    /**
     * isZoomRequired_hd decides whether onTouch paints on the mask or forwards events to both
     * views for pan and zoom.
     */
    private boolean isFirstTimeLaunch_hd, isZoomRequired_hd = false;
    private LinearLayout whitten_hd, erasor_hd, btnzoom_hd;
    /**
     * Returned by SendURL_hd and SendURLQ_hd instead of RESULT_OK when the user has edited the
     * image.
     */
    private int WHITTEN_RESULT_CODE_hd = 500;
    private ImageViewTouch_hdHd mImageView1_hd;
    private ImageViewTouch_hdHd mImageView_hd;
    /**
     * bitmap_hd is the editable mask layer, sized to topImage_hd; Colorized_hd is the whitened
     * version it reveals in whiten mode.
     */
    private Bitmap topImage_hd, myCombinedBitmap_hd, bitmap_hd = null, Colorized_hd = null;
    private Canvas pcanvas_hd, myCombineCanvas_hd = null;
    private Paint mPaint_hd;
    /**
     * Set true by the whiten and erase buttons and by every touch; Done does nothing until it is
     * true.
     */
    private Boolean btnOnclick_hd = false;

    /**
     * Returns the nine values in row-major order, so index 0 is the X scale, 2 the X translation,
     * 4 the Y scale and 5 the Y translation, which onTouch relies on.
     */
    public static float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * Only styles the three tool labels and the edit label; it must run after setContentView
     * because it looks views up by id.
     */
    private void init_hd() {

        Typeface typeface = Typeface.createFromAsset(getAssets(), AppUtils_beauty.FONT_STYLE);
        //initilizing color
        activeColor_hd = getResources().getColor(R.color.hd_selecter);
        deactiveColor_hd = getResources().getColor(R.color.hd_text);

        imgWhittenZoom_hd = (ImageView) findViewById(R.id.img_whittenZoom);
        imgWhittenApply_hd = (ImageView) findViewById(R.id.img_whittenApply);
        imgWhittenErase_hd = (ImageView) findViewById(R.id.img_whittenErase);
        txtWhittenZoom_hd = (TextView) findViewById(R.id.txt_whittenZoom);
        txtWhittenZoom_hd.setTypeface(typeface);
        txtWhittenApply_hd = (TextView) findViewById(R.id.txt_whittenApply);
        txtWhittenApply_hd.setTypeface(typeface);
        txtWhittenErase_hd = (TextView) findViewById(R.id.txt_whittenErase);
        txtWhittenErase_hd.setTypeface(typeface);
        txtWhittenEdit_hd = (TextView) findViewById(R.id.txt_whittenEdit);
        txtWhittenEdit_hd.setTypeface(typeface);

    }

    /**
     * Ignores moves smaller than one pixel on both axes. Each accepted move draws one quadratic
     * segment ending at the midpoint, using the previous point as control. For example, from
     * (10,10) to (20,14) it curves to (15,12), draws it at once, then restarts the path there.
     */
    private void touch_move_hd(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= 1 || dy >= 1) {

            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            // The stroke is drawn onto bitmap_hd right away rather than when the finger lifts, so
            // every move updates the layer.
            pcanvas_hd.drawPath(mPath, mPaint_hd);
            mPath.reset();
            mPath.moveTo((mX + x) / 2, (mY + y) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_start_hd(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);

        mX = x;
        mY = y;
        // Overrides the width of 30 set in initFunction_hd. Since pcanvas_hd carries the inverse
        // view matrix, this width is in view pixels and becomes wider in bitmap pixels when the
        // image is zoomed out.
        mPaint_hd.setStrokeWidth(55);
    }

    /**
     * Only clears the path; the last partial segment past the final midpoint is not drawn.
     */
    private void touch_up_hd() {
        mPath.reset();
    }

    /**
     * Used on Android Q and above, where the saved path is a content URI string, so it is parsed
     * directly rather than wrapped as a file.
     */
    public void SendURLQ_hd(String path) {
        Uri uri = Uri.parse(path);
        Intent resultIntent = new Intent();
        resultIntent.setData(uri);
        if (btnOnclick_hd)
            setResult(WHITTEN_RESULT_CODE_hd, resultIntent);
        else
            setResult(Activity.RESULT_CANCELED, resultIntent);
        btnOnclick_hd = false;
        finish();
    }

    /**
     * Finishes only if the saved file exists; otherwise the screen stays open with no result set.
     */
    public void SendURL_hd(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            Intent resultIntent = new Intent();
            resultIntent.setData(uri);
            if (btnOnclick_hd)
                setResult(WHITTEN_RESULT_CODE_hd, resultIntent);
            else
                setResult(Activity.RESULT_CANCELED, resultIntent);
            btnOnclick_hd = false;
            finish();
        }
    }

    /**
     * These three methods highlight one tool button with activeColor_hd and dim the other two.
     */
    public void activeWhittenApply_hd() {
        imgWhittenApply_hd.setColorFilter(activeColor_hd);
        txtWhittenApply_hd.setTextColor(activeColor_hd);
        imgWhittenZoom_hd.setColorFilter(deactiveColor_hd);
        txtWhittenZoom_hd.setTextColor(deactiveColor_hd);
        imgWhittenErase_hd.setColorFilter(deactiveColor_hd);
        txtWhittenErase_hd.setTextColor(deactiveColor_hd);
    }

    public void activeWhittenErase_hd() {
        imgWhittenApply_hd.setColorFilter(deactiveColor_hd);
        txtWhittenApply_hd.setTextColor(deactiveColor_hd);
        imgWhittenZoom_hd.setColorFilter(deactiveColor_hd);
        txtWhittenZoom_hd.setTextColor(deactiveColor_hd);
        imgWhittenErase_hd.setColorFilter(activeColor_hd);
        txtWhittenErase_hd.setTextColor(activeColor_hd);
    }

    public void activeWhittenZoom_hd() {
        imgWhittenApply_hd.setColorFilter(deactiveColor_hd);
        txtWhittenApply_hd.setTextColor(deactiveColor_hd);
        imgWhittenZoom_hd.setColorFilter(activeColor_hd);
        txtWhittenZoom_hd.setTextColor(activeColor_hd);
        imgWhittenErase_hd.setColorFilter(deactiveColor_hd);
        txtWhittenErase_hd.setTextColor(deactiveColor_hd);
    }

    /**
     * Draws whatever mImageView_hd currently shows, the blended copy or the original depending on
     * mode, and then the mask layer over it. Wherever strokes made bitmap_hd transparent, the
     * image underneath shows in the output.
     */
    public Bitmap createFinalImage_hd() {
        Bitmap canvasBitmap = Bitmap.createBitmap(topImage_hd.getWidth(), topImage_hd.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap bitmap1 = ((BitmapDrawable) mImageView_hd.getDrawable()).getBitmap();

        Canvas canvas = new Canvas();
        canvas.setBitmap(canvasBitmap);


        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap_hd, 0, 0, null);
        return canvasBitmap;
    }

    /**
     * status 1 puts Colorized_hd under the mask, so strokes whiten; status 2 puts topImage_hd
     * under it, so strokes restore the original. Any status other than 1 or 2 changes no image.
     */
    public void drawMode_hd(int flag, int status) {

        // The first call, from initFunction_hd, uses setImageBitmapReset; later calls use
        // setImageBitmap.
        if (isFirstTimeLaunch_hd) {
            isFirstTimeLaunch_hd = false;
            if (status == 1) {
                mImageView_hd.setImageBitmapReset(
                        Colorized_hd, true, null);
                mImageView1_hd.setImageBitmapReset(bitmap_hd, true, null);
            } else if (status == 2) {
                mImageView_hd.setImageBitmapReset(
                        topImage_hd, true, null);

                mImageView1_hd.setImageBitmapReset(bitmap_hd,
                        true, null);
            }

        } else {

            // Before swapping the lower image, flatten the current pair so strokes made in the old
            // mode survive. Without this, switching from whiten to erase would lose the whitened
            // areas, because the lower image changes to the original.
            if (flag != 0) {
                Bitmap b = ((BitmapDrawable) mImageView_hd.getDrawable())
                        .getBitmap();
                Bitmap b1 = ((BitmapDrawable) mImageView1_hd.getDrawable())
                        .getBitmap();
                mergeBitmaps(b, b1);

            }
            if (status == 1) {
                mImageView_hd.setImageBitmap(
                        Colorized_hd);
                mImageView1_hd.setImageBitmap(bitmap_hd);
                // The touch listener is attached again after each mode change.
                mImageView1_hd.setOnTouchListener(this);
            } else if (status == 2) {
                mImageView_hd.setImageBitmap(topImage_hd);

                mImageView1_hd.setImageBitmap(bitmap_hd);
                mImageView1_hd.setOnTouchListener(this);
            }
        }
    }

    public void initFunction_hd() {
        // Alpha 0 with DST_IN multiplies the destination by the paint's alpha, so every stroked
        // pixel of bitmap_hd becomes transparent. The 15-pixel blur gives the holes soft edges
        // instead of a hard cut.
        mPaint_hd = new Paint();
        mPaint_hd.setAlpha(0);
        mPaint_hd.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mPaint_hd.setAntiAlias(true);
        mPaint_hd.setStyle(Paint.Style.STROKE);
        mPaint_hd.setStrokeJoin(Paint.Join.ROUND);
        mPaint_hd.setStrokeCap(Paint.Cap.ROUND);
        mPaint_hd.setStrokeWidth(30);
        BlurMaskFilter mBlur = new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL);
        mPaint_hd.setMaskFilter(mBlur);
        mPaint_hd.setFilterBitmap(false);

        mPath = new Path();
        // The mask layer is created at the full decoded size of topImage_hd, so imageViewWidth_hd
        // and imageViewHeight_hd must be set before this call.
        bitmap_hd = Bitmap.createBitmap(imageViewWidth_hd, imageViewHeight_hd, Bitmap.Config.ARGB_8888);
        pcanvas_hd = new Canvas();
        pcanvas_hd.setBitmap(bitmap_hd);

        pcanvas_hd.drawBitmap(topImage_hd, 0, 0, null);

        isFirstTimeLaunch_hd = true;
        drawMode_hd(0, currentMode_hd);

    }

    /**
     * Draws b1 then b2 into a fresh bitmap, then rebuilds bitmap_hd as an opaque copy of that
     * result and points pcanvas_hd at it. b2 is normally bitmap_hd itself, taken from
     * mImageView1_hd, so it is drawn before bitmap_hd is recycled.
     */
    public void mergeBitmaps(Bitmap b1, Bitmap b2) {

        if (myCombinedBitmap_hd != null) {
            myCombinedBitmap_hd.recycle();
            myCombinedBitmap_hd = null;
        }

        myCombinedBitmap_hd = Bitmap
                .createBitmap(imageViewWidth_hd, imageViewHeight_hd, Bitmap.Config.ARGB_8888);
        myCombineCanvas_hd = new Canvas();

        myCombineCanvas_hd.setBitmap(myCombinedBitmap_hd);
        myCombineCanvas_hd.drawBitmap(b1, 0, 0, null);
        myCombineCanvas_hd.drawBitmap(b2, 0, 0, null);

        if (bitmap_hd != null) {
            bitmap_hd.recycle();
            bitmap_hd = null;
            bitmap_hd = Bitmap.createBitmap(
                    imageViewWidth_hd,
                    imageViewHeight_hd, Bitmap.Config.ARGB_8888);
        }
        // A new canvas is needed because the old one was bound to the recycled bitmap; it has no
        // matrix until the next onTouch sets one.
        pcanvas_hd = new Canvas();
        pcanvas_hd.setBitmap(bitmap_hd);
        pcanvas_hd.drawBitmap(myCombinedBitmap_hd, 0, 0, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, new Intent());
        btnOnclick_hd = false;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_whitten_teeth);
        context = WhittenTeethActivity_HD.this;

        // On Android Q and above this extra is read as a content URI; on older versions it is a
        // file path.
        imagePathwhiten_hd = getIntent().getStringExtra("imagePath");
        if (imagePathwhiten_hd == null) {
            Toast.makeText(context, "Image not supported", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                try {
                    ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(Uri.parse(imagePathwhiten_hd), "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

                    topImage_hd = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, new BitmapFactory.Options());
                    // Closed only after decoding finishes, since the descriptor is read directly
                    // by BitmapFactory.
                    parcelFileDescriptor.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                topImage_hd = BitmapFactory.decodeFile(imagePathwhiten_hd);
            }

            if (topImage_hd == null) {
                Toast.makeText(context, "Image not supported", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The mask layer and merge bitmaps all use the original image size, not the on-screen
            // view size.
            imageViewWidth_hd = topImage_hd.getWidth();
            imageViewHeight_hd = topImage_hd.getHeight();

            btnzoom_hd = (LinearLayout) findViewById(R.id.whitten_button_zoom_img);
            whitten_hd = (LinearLayout) findViewById(R.id.whitten_button_apply_whitten);
            erasor_hd = (LinearLayout) findViewById(R.id.whitten_button_erasor_img);
            mImageView_hd = (ImageViewTouchHdAndDrawHd_hd) findViewById(R.id.whittenimg);
            mImageView1_hd = (ImageViewTouchHdAndDrawHd_hd) findViewById(R.id.whittenimg1);
            whittenTeethDone_hd = (TextView) findViewById(R.id.whittenteeth_done_btn);

            btn_back = (ImageView) findViewById(R.id.btn_back);
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            mImageView1_hd.setOnTouchListener(this);
            // Colorized_hd is null when toColor fails, and the screen cannot whiten without it.
            Colorized_hd = toColor(topImage_hd);
            if (Colorized_hd == null) {
                Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // initFunction_hd must follow a successful toColor, because drawMode_hd shows
            // Colorized_hd in the starting mode.
            initFunction_hd();
            init_hd();

            whitten_hd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activeWhittenApply_hd();
                    btnOnclick_hd = true;
                    isZoomRequired_hd = false;
                    // Flag 1 makes drawMode_hd merge the layers before switching to the blended
                    // copy underneath.
                    drawMode_hd(1, 1);
                }
            });

            erasor_hd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activeWhittenErase_hd();
                    btnOnclick_hd = true;
                    isZoomRequired_hd = false;
                    drawMode_hd(1, 2);
                }
            });
            whittenTeethDone_hd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (btnOnclick_hd) {
                        ResizeImage_Hd resizeImage = new ResizeImage_Hd();
                        // bitmap_hd is replaced by the composite here, so the mask layer is no
                        // longer a separate bitmap after Done.
                        bitmap_hd = createFinalImage_hd();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String randomnum_new = UUID.randomUUID().toString();
                            // The image is saved under a random UUID name so repeated saves do not
                            // collide, and the returned URI string is recorded in
                            // AppUtils_beauty.alluripaths.
                            imagePathwhiten_hd = "" + resizeImage.saveImagetoGallery2(context, "Selfie Beauty Camera", bitmap_hd, randomnum_new);
                            AppUtils_beauty.alluripaths.add(Uri.parse(imagePathwhiten_hd));
                            SendURLQ_hd(imagePathwhiten_hd);
                        } else {
                            imagePathwhiten_hd = saveBitmap(bitmap_hd);
                            SendURL_hd(imagePathwhiten_hd);
                        }

                    }
                }
            });

            btnzoom_hd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activeWhittenZoom_hd();
                    // Pressing zoom again while already in zoom mode changes nothing but the
                    // highlight; only the whiten and erase buttons turn it off.
                    if (isZoomRequired_hd) {
                    } else {
                        isZoomRequired_hd = true;

                    }
                }
            });
        }

        // This runs even when the path extra was missing, because that branch only calls finish
        // and does not return.
        Log.e("HDCamera", "WhittenTeeth_Act_onCreate");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("WhittenTeeth_Act_onCreate", bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each bitmap is recycled only if present and not already recycled, so nulls from an early
        // finish in onCreate are skipped.
        if (bitmap_hd != null && !bitmap_hd.isRecycled()) {
            bitmap_hd.recycle();
            bitmap_hd = null;
            System.gc();
        }

        if (whittencolorBitmap_hd != null && !whittencolorBitmap_hd.isRecycled()) {
            whittencolorBitmap_hd.recycle();
            whittencolorBitmap_hd = null;
            System.gc();
        }

        if (myCombinedBitmap_hd != null && !myCombinedBitmap_hd.isRecycled()) {
            myCombinedBitmap_hd.recycle();
            myCombinedBitmap_hd = null;
            System.gc();
        }

        if (Colorized_hd != null && !Colorized_hd.isRecycled()) {
            Colorized_hd.recycle();
            Colorized_hd = null;
            System.gc();
        }
        if (topImage_hd != null && !topImage_hd.isRecycled()) {
            topImage_hd.recycle();
            topImage_hd = null;
            System.gc();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ads_Glob.Activity_pause is true while this screen is paused and cleared again in
        // onResume.
        Ads_Glob.Activity_pause = true;

        Log.e("HDCamera", "WhittenTeeth_Act_onPause");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("WhittenTeeth_Act_onPause", bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        Ads_Glob.Activity_pause = false;

        Log.e("HDCamera", "WhittenTeeth_Act_onResume");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("WhittenTeeth_Act_onResume", bundle);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch, including pan and zoom, counts as an edit for the Done button.
        btnOnclick_hd = true;
        ImageViewTouchHdAndDrawHd_hd touchImageView = (ImageViewTouchHdAndDrawHd_hd) v;
        if (!isZoomRequired_hd) {
            // map view touch coordinates onto the mask bitmap
            Matrix m_inverse = new Matrix();
            Matrix matrix = new Matrix(touchImageView.getImageMatrix());
            m_inverse.reset();
            float[] values = getMatrixValues(matrix);
            matrix.invert(matrix);
            float[] values1 = getMatrixValues(matrix);

            // Translating by the view offset and then scaling by the inverted scale maps a touch
            // into bitmap pixels. For example, with scale 0.5 and offset (40,100), a touch at
            // (140,200) becomes (100,100) and then (200,200). Rotation and skew in the view matrix
            // are ignored.
            m_inverse.postTranslate(-values[2], -values[5]);
            m_inverse.postScale(values1[0], values1[4]);

            pcanvas_hd.setMatrix(m_inverse);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start_hd(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move_hd(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up_hd();
                    break;
            }
            // Setting the bitmap again after each event makes the view show the new stroke.
            touchImageView.setImageBitmap(bitmap_hd);
            return true;
        } else {
            // In zoom mode both views get the same event, so the image and the mask layer pan and
            // zoom together and stay aligned.
            touchImageView.setScaleType(ImageView.ScaleType.MATRIX);
            mImageView_hd.setScaleType(ImageView.ScaleType.MATRIX);

            try {
                ((ImageViewTouchHdAndDrawHd_hd) mImageView_hd)
                        .setDrawMode(ImageViewTouchHdAndDrawHd_hd.TouchMode.IMAGE);
                ((ImageViewTouchHdAndDrawHd_hd) mImageView1_hd)
                        .setDrawMode(ImageViewTouchHdAndDrawHd_hd.TouchMode.IMAGE);
                mImageView_hd.onTouchEvent(event);
                return touchImageView.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
    }


    /**
     * The file is always temp.png in the temp folder, so each save replaces the last one. The path
     * is returned even when writing fails, but the file is then deleted, so SendURL_hd stays.
     */
    public String saveBitmap(Bitmap bitmap) {
        File dir = new File(AppUtils_beauty.TEMP_FOLDER_NAME
        );
        // The result of mkdirs is not checked; if the folder cannot be created, opening the stream
        // fails and the catch below deletes the file.
        dir.mkdirs();

        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 5;
            imagePathwhiten_hd = AppUtils_beauty.TEMP_FOLDER_NAME
                    + File.separator + "temp.png";

            isfile_hd = new File(imagePathwhiten_hd);
            if (isfile_hd.exists()) {
                isfile_hd.delete();
                try {
                    isfile_hd.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    isfile_hd.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            FileOutputStream fOut = new FileOutputStream(isfile_hd);

            BufferedOutputStream bos = new BufferedOutputStream(fOut);
            try {
                // PNG is lossless, so the quality value of 100 does not affect the output; the
                // transparent holes in the bitmap keep their alpha.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } catch (NullPointerException e) {

            } finally {
                bos.close();
            }
            // Asks the media scanner to index the file so gallery apps can see it; the completion
            // callback does nothing.
            MediaScannerConnection.scanFile(this,
                    new String[]{isfile_hd.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            isfile_hd.delete();
        } catch (Exception e) {
            e.printStackTrace();
            isfile_hd.delete();
        }
        return imagePathwhiten_hd;
    }

    /**
     * Builds a ColorBlender from this activity, gives it the filter from
     * GPUImageFilterTools_hd.ApplyColorBlending, queues a RenderCallback, renders the source, and
     * returns what process produces. returnImage is assigned only by the last call, so any
     * Exception or OutOfMemoryError before or inside process returns null, which onCreate handles
     * by closing the screen.
     */
    public Bitmap toColor(Bitmap originalBitmap) {
        Bitmap returnImage = null;
        try {
            GPUImageFilterTools_hd source = new GPUImageFilterTools_hd();
            ColorBlender blendImade_hd = new ColorBlender(this);
            ColorBlendFilter colorBlend_hd = source.ApplyColorBlending(context);
            blendImade_hd.filter = colorBlend_hd;
            blendImade_hd.renderer.enqueue(new RenderCallback(blendImade_hd.renderer, colorBlend_hd));
            blendImade_hd.image = originalBitmap;

            blendImade_hd.renderer.render(originalBitmap, false);
            returnImage = blendImade_hd.process(originalBitmap);


        } catch (OutOfMemoryError e) {
            return returnImage;
        } catch (Exception e1) {
            return returnImage;
        }
        return returnImage;


    }
}
