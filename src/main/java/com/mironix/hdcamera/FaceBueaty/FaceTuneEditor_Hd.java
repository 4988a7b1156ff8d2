/*
 * Hosts a face-beauty editing screen: it loads the photo passed in under "SELECTED_PHOTOS", scales
 * it to the screen width, applies the requested quarter-turn rotation, saves a working copy and
 * shows it. On Android 10 and later that copy is a gallery entry; before that it goes to a temp
 * folder. A background task then copies the landmark model into app storage if it is absent, runs
 * face detection, and publishes the face box and landmark points through static fields. Each tool
 * button launches its own activity with the working image path, and a returned image replaces the
 * shown bitmap and becomes the new working path. Backing out asks for confirmation, then deletes
 * the gallery entries and the temp folder created along the way.
 */
package com.mironix.hdcamera.FaceBueaty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.FaceBueaty.lob.AppUtils_beauty;
import com.mironix.hdcamera.FaceBueaty.lob.Landmark;
import com.mironix.hdcamera.FaceBueaty.lob.ResizeImage_Hd;
import com.mironix.hdcamera.FaceBueaty.lob.ScanFile_Hd;
import com.mironix.hdcamera.R;
import com.tzutalin.dlib.FaceDet;
import com.tzutalin.dlib.VisionDetRet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import dmax.dialog.SpotsDialog;
import secret.BaseActivity;

/**
 * Activity that owns the working bitmap and image path; its public static fields expose this
 * instance and the last detection results outside the class, so they hold whatever the most
 * recently created editor wrote.
 */
public class FaceTuneEditor_Hd extends BaseActivity implements View.OnClickListener {

    private Context context_hd;
    public static FaceTuneEditor_Hd faceTuneEditorHd;
    private ImageView editorImageview_hd;

    /**
     * Face box as left, top, right, bottom in the coordinates of the scaled, rotated bitmap; a
     * fresh four-slot array is made in onCreate and FaceDetectTask fills it, so it stays all zeros
     * when no face is found.
     */
    public static int[] faceRects_HD;
    /**
     * Same box as faceRects_HD, copied field by field into a Rect.
     */
    public static Rect rect_hd;
    /**
     * Landmark points of the detected face, each tagged with its index in the detector's point
     * list; replaced by a new empty list in onCreate and cleared by the discard dialog.
     */
    public static List<Landmark> faceLandmarks_HD;

    /**
     * Location of the current working image: a content URI string on Android 10 and later,
     * otherwise the value saveBitmap returned or a path from a tool result. Every tool activity
     * receives it, and a returned image replaces it.
     */
    private String imagePath_hd;
    private ScanFile_Hd scanFile_hd;
    /**
     * Bitmap currently on screen; it is recycled and replaced when a tool returns an image.
     */
    private Bitmap originalBmp_hd;
    /**
     * Tints for the selected tool and for all other tools, read from resources in init_hd.
     */
    private int activeColor_hd, deactiveColor_hd;
    private Toast toast_hd;
    private int height_hd;

    private ImageView imgLips_hd, imgBlush_hd, imgBlur_hd, imgEye_hd, imgWhitten_hd, imgFoundation_hd;
    private TextView txtLips_hd, txtBlush_hd, txtBlur_hd, txtEye_hd, txtWhitten_hd, txtFoundation_hd;
    /**
     * Path of the model file in the app's files directory; it is set at the start of
     * FaceDetectTask.doInBackground, and copyDatToSdcard_hd depends on that having happened first.
     */
    private String datFilePath_jk;
    /**
     * Request codes for the tool activities; lip colour, blush and foundation share
     * LIPS_RESULT_CODE_HD. onActivityResult matches the returned result code against these values,
     * so a tool's image is reloaded only when the tool finishes with one of them.
     */
    private int BLEMISH_RESULT_CODE_HD = 300;
    private int LIPS_RESULT_CODE_HD = 200;
    private int EYE_RESULT_CODE_HD = 100;
    private int BLUR_RESULT_CODE_HD = 400;
    private int WHITTEN_RESULT_CODE_HD = 500;
    private Uri getimage_uri_hd;
    /**
     * Last URI taken from a tool's result; null until a tool returns one that loads.
     */
    public Uri imageuri_hd = null;

    public int currentapiVersion_hd;
    public ImageView popupButton;
    /**
     * While true, onClick ignores every tap.
     */
    private boolean IsNativeAdVisible = false;
    /**
     * Quarter-turn count from the "rotateClick" extra, 0 when the extra is absent.
     */
    public int rotateStep_hd = 0;

    /**
     * Loads the full bitmap named by the result intent's data URI and makes that URI the new
     * working image, storing its string form on Android 10 and later and only its path part before
     * that. Returns null when data is null, carries no URI or the load throws; imagePath_hd and
     * imageuri_hd change only after the bitmap has loaded.
     */
    private Bitmap GetImageImageRemaker2(Intent data) {
        Bitmap bitmap = null;
        try {
            getimage_uri_hd = data.getData();

            if (getimage_uri_hd == null) {
                return null;
            }
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getimage_uri_hd);
            imageuri_hd = getimage_uri_hd;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imagePath_hd = getimage_uri_hd.toString();
            } else {
                imagePath_hd = getimage_uri_hd.getPath();
            }

        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Passed to LipColorActivity_hd in the "isBlushChecked" extra to choose which of its three
     * modes opens.
     */
    public enum Options {LIPCOLOR, BLUSH, FOUNDATION}

    /**
     * Highlights one tool: every icon and label is first reset to the inactive colour, then the
     * pair matching newActiveView gets the active colour. A view that is none of the six icons
     * leaves all of them inactive.
     */
    private void activeMenu(View newActiveView) {

        imgLips_hd.setColorFilter(deactiveColor_hd);
        imgBlush_hd.setColorFilter(deactiveColor_hd);
        imgBlur_hd.setColorFilter(deactiveColor_hd);
        imgFoundation_hd.setColorFilter(deactiveColor_hd);
        imgWhitten_hd.setColorFilter(deactiveColor_hd);
        imgEye_hd.setColorFilter(deactiveColor_hd);

        txtLips_hd.setTextColor(deactiveColor_hd);
        txtEye_hd.setTextColor(deactiveColor_hd);
        txtBlush_hd.setTextColor(deactiveColor_hd);
        txtBlur_hd.setTextColor(deactiveColor_hd);
        txtFoundation_hd.setTextColor(deactiveColor_hd);
        txtWhitten_hd.setTextColor(deactiveColor_hd);

        if (newActiveView == imgLips_hd) {
            imgLips_hd.setColorFilter(activeColor_hd);
            txtLips_hd.setTextColor(activeColor_hd);
        }
        if (newActiveView == imgBlush_hd) {
            imgBlush_hd.setColorFilter(activeColor_hd);
            txtBlush_hd.setTextColor(activeColor_hd);
        } else if (newActiveView == imgEye_hd) {
            imgEye_hd.setColorFilter(activeColor_hd);
            txtEye_hd.setTextColor(activeColor_hd);
        } else if (newActiveView == imgFoundation_hd) {
            imgFoundation_hd.setColorFilter(activeColor_hd);
            txtFoundation_hd.setTextColor(activeColor_hd);
        } else if (newActiveView == imgBlur_hd) {
            imgBlur_hd.setColorFilter(activeColor_hd);
            txtBlur_hd.setTextColor(activeColor_hd);
        } else if (newActiveView == imgWhitten_hd) {
            imgWhitten_hd.setColorFilter(activeColor_hd);
            txtWhitten_hd.setTextColor(activeColor_hd);
        }
    }


    /**
     * Opens the lip-colour tool on the current working image; blush and foundation below open the
     * same activity with a different Options value under the same request code.
     */
    private void activeLips() {

        activeMenu(imgLips_hd);
        Intent intent = new Intent(this, LipColorActivity_hd.class);
        intent.putExtra("imagePath", imagePath_hd);
        intent.putExtra("isBlushChecked", Options.LIPCOLOR);
        startActivityForResult(intent, LIPS_RESULT_CODE_HD);
    }

    private void activeBlush() {

        activeMenu(imgBlush_hd);
        Intent intent = new Intent(this, LipColorActivity_hd.class);
        intent.putExtra("imagePath", imagePath_hd);
        intent.putExtra("isBlushChecked", Options.BLUSH);
        startActivityForResult(intent, LIPS_RESULT_CODE_HD);
    }

    private void activeFoundation() {
        activeMenu(imgFoundation_hd);
        Intent intent = new Intent(this, LipColorActivity_hd.class);
        intent.putExtra("imagePath", imagePath_hd);
        intent.putExtra("isBlushChecked", Options.FOUNDATION);
        startActivityForResult(intent, LIPS_RESULT_CODE_HD);
    }

    /**
     * The eye, blur and whitening tools receive only the image path, each under its own request
     * code.
     */
    private void activeEyes() {

        activeMenu(imgEye_hd);
        Intent intent = new Intent(this, EyeColorActivity_HD.class);
        intent.putExtra("imagePath", imagePath_hd);
        startActivityForResult(intent, EYE_RESULT_CODE_HD);
    }

    private void activeBlur() {

        activeMenu(imgBlur_hd);
        Intent intent = new Intent(this, BlurActivity_hd.class);
        intent.putExtra("imagePath", imagePath_hd);
        startActivityForResult(intent, BLUR_RESULT_CODE_HD);
    }

    private void activeWhitten() {

        activeMenu(imgWhitten_hd);
        Intent intent = new Intent(this, WhittenTeethActivity_HD.class);
        intent.putExtra("imagePath", imagePath_hd);
        startActivityForResult(intent, WHITTEN_RESULT_CODE_HD);
    }

    /**
     * Deletes the rows in the external MediaStore files collection whose DATA column equals the
     * file's absolute path. If the file still exists afterwards, the delete is tried once more.
     * The result reports whether the file is gone from disk, not how many rows were removed.
     */
    public static boolean delete(final Context context, final File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[]{file.getAbsolutePath()};
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");

        contentResolver.delete(filesUri, where, selectionArgs);

        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }
        return !file.exists();

    }


    /**
     * Looks up the six tool icons and labels and applies the asset font to the labels; it must run
     * before activeMenu, which touches all twelve views.
     */
    private void init_hd() {
        Typeface tf = Typeface.createFromAsset(getAssets(), AppUtils_beauty.FONT_STYLE);
        // active and deactive colors
        activeColor_hd = getResources().getColor(R.color.hd_selecter);
        deactiveColor_hd = getResources().getColor(R.color.hd_progress_bar_bg_light);
        // init views
        imgEye_hd = (ImageView) findViewById(R.id.img_eyes);
        imgLips_hd = (ImageView) findViewById(R.id.img_lips);
        imgBlush_hd = (ImageView) findViewById(R.id.img_blush);
        imgBlur_hd = (ImageView) findViewById(R.id.img_blur);
        imgWhitten_hd = (ImageView) findViewById(R.id.img_whitten);
        imgFoundation_hd = (ImageView) findViewById(R.id.img_foundation);


        // init views
        txtEye_hd = (TextView) findViewById(R.id.txt_eyes);
        txtEye_hd.setTypeface(tf);
        txtLips_hd = (TextView) findViewById(R.id.txt_lips);
        txtLips_hd.setTypeface(tf);
        txtBlush_hd = (TextView) findViewById(R.id.txt_blush);
        txtBlush_hd.setTypeface(tf);
        txtBlur_hd = (TextView) findViewById(R.id.txt_blur);
        txtBlur_hd.setTypeface(tf);
        txtWhitten_hd = (TextView) findViewById(R.id.txt_whitten);
        txtWhitten_hd.setTypeface(tf);
        txtFoundation_hd = (TextView) findViewById(R.id.txt_foundation);
        txtFoundation_hd.setTypeface(tf);
    }

    /**
     * Confirmation dialog for leaving the editor: Discard removes the working copies and closes
     * the screen, while Cancel only dismisses the dialog.
     */
    private void showDiscardDialog() {

        final Dialog builder = new Dialog(this);
        View v = getLayoutInflater().inflate(R.layout.discard_img_dialog_hd, null);
        builder.setContentView(v);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView discard = (TextView) v.findViewById(R.id.discard);
        TextView cancel_p = (TextView) v.findViewById(R.id.cancel_p);
        builder.show();
        discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android 10 and later the working copies were inserted as gallery entries, so
                // each URI collected in alluripaths is deleted through the content resolver. A
                // failure stops the loop at that entry, but the screen still closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            if (AppUtils_beauty.alluripaths != null) {
                                for (Uri path : AppUtils_beauty.alluripaths) {
                                    getApplicationContext().getContentResolver().delete(path, null, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Closes the screen; the cleanup below still runs within this click, because
                // finishing only starts the teardown.
                FaceTuneEditor_Hd.super.finish();
                try {
                    if (faceLandmarks_HD != null) {
                        faceLandmarks_HD.clear();
                    }
                    // Only the reference is dropped here; the bitmap is not recycled.
                    if (originalBmp_hd != null) {
                        originalBmp_hd = null;
                        System.gc();
                    }
                    // Removes the temp folder that holds working copies before Android 10;
                    // ScanFile_Hd does the recursive delete.
                    File tmpDir = new File(AppUtils_beauty.TEMP_FOLDER_NAME);
                    if (tmpDir.exists()) {
                        scanFile_hd.deleteRecursiveFile(tmpDir);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                builder.dismiss();
            }
        });
        cancel_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();

            }
        });
    }

    /**
     * Streams the raw landmark-model resource into datFilePath_jk in 4 KB chunks until read
     * returns 0 or -1. Both streams are closed in finally whether or not the copy succeeds.
     */
    public void copyDatToSdcard_hd() {

        InputStream in = null;
        FileOutputStream out = null;

        try {

            in = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
            out = new FileOutputStream(datFilePath_jk);
            byte[] buff = new byte[1024 * 4];
            int read = 0;

            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } catch (Exception e) {

            e.printStackTrace();
            // A partly copied model would stop every later detection, since it is copied only when
            // absent.
            new File(datFilePath_jk).delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A result code equal to one of the five request-code values replaces the shown bitmap with
     * the image named in data; if that image cannot be loaded, a toast appears and the screen
     * closes. A cancelled tool leaves the current bitmap in place and shows it again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == BLEMISH_RESULT_CODE_HD || resultCode == BLUR_RESULT_CODE_HD || resultCode == LIPS_RESULT_CODE_HD || resultCode == EYE_RESULT_CODE_HD || resultCode == WHITTEN_RESULT_CODE_HD) {
            // The old bitmap is recycled before the new one loads, so two full-size images are not
            // held at once; after this point it cannot be shown again.
            if (originalBmp_hd != null && !originalBmp_hd.isRecycled()) {
                originalBmp_hd.recycle();
                originalBmp_hd = null;
                System.gc();
            }
            originalBmp_hd = GetImageImageRemaker2(data);
            if (originalBmp_hd != null) {
                editorImageview_hd.setImageBitmap(originalBmp_hd);
            } else {
                Toast.makeText(getApplicationContext(), "problem while loading image..", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        if (resultCode == RESULT_CANCELED) {
            if (originalBmp_hd != null) {
                editorImageview_hd.setImageBitmap(originalBmp_hd);
            } else {
                Toast.makeText(getApplicationContext(), "problem while loading image...", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Back never leaves the screen directly: it opens the discard dialog and logs an analytics
     * event.
     */
    @Override
    public void onBackPressed() {
        showDiscardDialog();
        Log.e("HDCamera", "FaceEditor_Act_onBack");
        Application_C.mfirebaseanalytics.logEvent("FaceEditor_Act_onBack", new Bundle());
    }

    @Override

    public void onClick(View view) {
        // While a native ad is showing, taps are swallowed.
        if (IsNativeAdVisible) {

        } else {
            switch (view.getId()) {

                case R.id.layoutLips:
                    activeLips();
                    break;

                case R.id.layoutEyes:
                    activeEyes();
                    break;

                case R.id.layoutBlush:
                    activeBlush();
                    break;

                case R.id.layoutWhitten:
                    activeWhitten();
                    break;

                case R.id.layoutBlur:
                    activeBlur();
                    break;

                case R.id.layoutFoundation:
                    activeFoundation();
                    break;

                // Done hands the current working image to ShapesActivity_hd without closing this
                // screen.
                case R.id.facetuneditor_done_btn:

                    Intent intent = new Intent(FaceTuneEditor_Hd.this, ShapesActivity_hd.class);
                    intent.putExtra("imagePath", imagePath_hd);
                    startActivity(intent);
                    break;

            }
        }
    }

    /**
     * Order matters here: the static face state and alluripaths are reset before the image is
     * saved, the image view is found before the bitmap is checked, and detection starts only once
     * a bitmap exists. A missing "SELECTED_PHOTOS" extra ends the screen after a toast and an
     * interstitial ad call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facetune_editor2_hd);
        context_hd = this;
        faceTuneEditorHd = this;
        faceLandmarks_HD = new ArrayList<>();

        popupButton = findViewById(R.id.popupButton);
        // Resets the shared ad flags for this screen.
        Ads_Glob.iscall_M = false;
        Ads_Glob.isloadedCC_m = false;
        Ads_Glob.getInstance().failed_ad_banner_M = false;
        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // New list for the gallery copies this session creates; the discard dialog deletes every
        // entry in it.
        AppUtils_beauty.alluripaths = new ArrayList<Uri>();
        // init face rect
        faceRects_HD = new int[4];
        rect_hd = new Rect();

        scanFile_hd = new ScanFile_Hd(context_hd);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height_hd = displaymetrics.heightPixels;
        currentapiVersion_hd = android.os.Build.VERSION.SDK_INT;
        ResizeImage_Hd resizeImage_hd = new ResizeImage_Hd();
        imagePath_hd = getIntent().getStringExtra("SELECTED_PHOTOS");

        Log.e("str--", "imagePath------: " + imagePath_hd);
        rotateStep_hd = getIntent().getIntExtra("rotateClick", 0);
        if (imagePath_hd != null) {
            // Scaled with the screen width divided by 1.1 as the size argument; for example, a
            // 1080 px wide screen gives (int) 981.8 = 981.
            originalBmp_hd = resizeImage_hd.getScaledBitamp(imagePath_hd, (int) (displaymetrics.widthPixels / 1.1f));

            Log.e("str--", "i2   ------: " + rotateStep_hd);
            // Quarter turns map to degrees as 1 to 90, 2 to 180, 3 to 270 and 4 to 360; any other
            // value leaves the image as loaded.
            if (rotateStep_hd == 1) {
                originalBmp_hd = resizeImage_hd.rotateImage(originalBmp_hd, 90);
            } else if (rotateStep_hd == 2) {
                originalBmp_hd = resizeImage_hd.rotateImage(originalBmp_hd, 180);
            } else if (rotateStep_hd == 3) {
                originalBmp_hd = resizeImage_hd.rotateImage(originalBmp_hd, 270);
            } else if (rotateStep_hd == 4) {
                originalBmp_hd = resizeImage_hd.rotateImage(originalBmp_hd, 360);
            }

            // The rotated bitmap is saved so that tools get a copy with the rotation applied. On
            // Android 10 and later it is saved to the gallery with a random UUID string as the
            // name argument, and its URI string becomes the working path and is recorded for
            // deletion on discard.
            if (currentapiVersion_hd >= Build.VERSION_CODES.Q) {
                String path = String.valueOf(resizeImage_hd.saveImagetoGallery2(context_hd, "Selfie Beauty Camera", originalBmp_hd, UUID.randomUUID().toString()));
                imagePath_hd = path;
                AppUtils_beauty.alluripaths.add(Uri.parse(path));
            } else {
                try {
                    // Before Android 10 the copy goes to the temp folder; if saving throws,
                    // imagePath_hd keeps the originally selected path.
                    imagePath_hd = resizeImage_hd.saveBitmap(context_hd, AppUtils_beauty.TEMP_FOLDER_NAME, originalBmp_hd);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            editorImageview_hd = (ImageView) findViewById(R.id.editor_image_view);
            // If no bitmap came back, the screen closes, and the early return stops listeners and
            // detection from being set up.
            if (originalBmp_hd != null) {
                editorImageview_hd.setImageBitmap(originalBmp_hd);
            } else {
                Toast.makeText(getApplicationContext(), "problem while loading image.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // init
            init_hd();


            // add listeners
            findViewById(R.id.facetuneditor_done_btn).setOnClickListener(this);
            findViewById(R.id.layoutLips).setOnClickListener(this);
            findViewById(R.id.layoutEyes).setOnClickListener(this);
            findViewById(R.id.layoutBlush).setOnClickListener(this);
            findViewById(R.id.layoutWhitten).setOnClickListener(this);
            findViewById(R.id.layoutBlur).setOnClickListener(this);
            findViewById(R.id.layoutFoundation).setOnClickListener(this);
            // Detection reads originalBmp_hd, so it starts only after the null check above.
            new FaceDetectTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
            Log.e("HDCamera", "FaceEditor_Act_onCreate");
            Application_C.mfirebaseanalytics.logEvent("FaceEditor_Act_onCreate", new Bundle());
            one_page_interads.googleinter_show(FaceTuneEditor_Hd.this, "FaceEditor_Act_onCreate");
            finish();
        }
    }


    /**
     * Background job that ensures the model file exists, runs detection on originalBmp_hd and
     * fills the static face fields; a non-cancellable spinner covers the screen from onPreExecute
     * until onPostExecute.
     */
    public class FaceDetectTask extends AsyncTask<Void, Void, Void> {

        /**
         * Built when the task object is created, so context_hd must already be set; onCreate
         * assigns it first.
         */
        public AlertDialog progressDialog = new SpotsDialog(context_hd, R.style.DetectFace);

        private FaceDetectTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null && !progressDialog.isShowing()) {

                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {

                // The model lives in the app's private files directory and is copied from
                // resources only when the file is not there yet.
                datFilePath_jk = new File(getFilesDir().getAbsolutePath() + "/shape_detector.dat").toString();
                Log.e("lop--", "run-----------:" + datFilePath_jk);
                File f = new File(datFilePath_jk);

                if (f.exists()) {


                } else {

                    copyDatToSdcard_hd();

                }
                Log.e("lop--", "datFilePath_jk-----------: " + datFilePath_jk);
                Log.e("lop--", "originalBmp_hd-----------: " + new FaceDet(datFilePath_jk).detect(originalBmp_hd).size());

                // When the detector returns no faces, a toast is requested and the loop below adds
                // nothing, leaving the face box at zero and the landmark list empty.
                if (new FaceDet(datFilePath_jk).detect(originalBmp_hd).size() == 0) {

                    showToast_hd("Face Can Not Detect!");
                }


                try {
                    FaceDet faceDet2 = new FaceDet(datFilePath_jk);
                    // With several faces, each pass overwrites faceRects_HD, rect_hd and the
                    // landmarks, so the last face wins.
                    for (VisionDetRet visionDetRet : faceDet2.detect(originalBmp_hd)) {
                        faceLandmarks_HD.clear();


                        faceRects_HD[0] = visionDetRet.getLeft();
                        faceRects_HD[1] = visionDetRet.getTop();
                        faceRects_HD[2] = visionDetRet.getRight();
                        faceRects_HD[3] = visionDetRet.getBottom();

                        rect_hd.left = faceRects_HD[0];
                        rect_hd.top = faceRects_HD[1];
                        rect_hd.right = faceRects_HD[2];
                        rect_hd.bottom = faceRects_HD[3];

                        // get facelandmark points
                        ArrayList<Point> facePoints = visionDetRet.getFaceLandmarks();

                        // Each landmark keeps its detector index i, so a point can be found by its
                        // position in the list.
                        for (int i = 0; i != facePoints.size(); i++) {

                            PointF landmarkPoint = new PointF();
                            landmarkPoint.set(facePoints.get(i).x, facePoints.get(i).y);

                            faceLandmarks_HD.add(new Landmark(landmarkPoint, i));
                        }

                        Log.e("lop--", "visionDetRet-----------: " + visionDetRet);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    Log.e("lop--", "visionDetRet-----------88585: ");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.e("lop--", "run-----------: ");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast_hd("Face Can Not Detect!");
                        Log.e("lop--", "run-----------: ");
                        // The spinner is closed before the no-face dialog is shown over the
                        // screen.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }


                        ViewGroup viewGroup = findViewById(android.R.id.content);

                        //then we will inflate the custom alert dialog xml that we created
                        final View dialogView = LayoutInflater.from(FaceTuneEditor_Hd.this).inflate(R.layout.no_detect_face, viewGroup, false);

                        //Now we need an AlertDialog.Builder object
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(FaceTuneEditor_Hd.this);


                        //setting the view of the builder to our custom view that we already inflated
                        builder.setView(dialogView);

                        //finally creating the alert dialog and displaying it
                        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                        // The dialog cannot be cancelled, so its button is the only way out, and
                        // that button finishes the activity.
                        alertDialog.setCancelable(false);
                        LinearLayout btn_wifi_on = (LinearLayout) alertDialog.findViewById(R.id.btn_wifi_on);

                        btn_wifi_on.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                finish();
                            }
                        });
                    }
                });

            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.e("lop--", "run-----------0000: ");

            // Closes the spinner whether or not detection succeeded.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }


    /**
     * Cancels the previous toast first, so repeated messages replace each other instead of
     * queueing.
     */
    public void showToast_hd(String msg) {

        if (toast_hd != null) {
            toast_hd.cancel();
        }
        toast_hd = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast_hd.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ads_Glob.Activity_pause marks whether this screen is in the background; onResume sets it
        // back to false.
        Ads_Glob.Activity_pause = true;
        Log.e("HDCamera", "FaceEditor_Act_onPause");
        Application_C.mfirebaseanalytics.logEvent("FaceEditor_Act_onPause", new Bundle());
    }

    @Override
    public void onResume() {
        super.onResume();
        Ads_Glob.Activity_pause = false;
        Log.e("HDCamera", "FaceEditor_Act_onResume");
        Application_C.mfirebaseanalytics.logEvent("FaceEditor_Act_onResume", new Bundle());
    }

}
