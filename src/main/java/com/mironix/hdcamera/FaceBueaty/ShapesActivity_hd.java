/*
 * Edits one picture passed in the "imagePath" extra: onCreate decodes it, through the content
 * resolver on Android Q and later or as a file path below that, into originalBmp_hd. The picture
 * is shown either in a plain preview ImageView or, after the shapes tab, as a SandboxView_HD
 * inside a frame whose background is a chosen shape drawable, optionally tinted. The edit tab runs
 * a vintage overlay effect through the GPU helper into applyEffects_hd. The share tab and the done
 * button both store the result and open SaveImg_Act, finishing this screen and
 * FaceTuneEditor_Hd.faceTuneEditorHd. isShapesEnabled_hd and galleryshow_hd decide which view is
 * live and which bitmap gets stored.
 */
package com.mironix.hdcamera.FaceBueaty;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.FaceBueaty.lob.AppUtils_beauty;
import com.mironix.hdcamera.FaceBueaty.lob.GPUImageFilterTools_hd;
import com.mironix.hdcamera.FaceBueaty.lob.ResizeImage_Hd;
import com.mironix.hdcamera.FaceBueaty.lob.SandboxView_HD;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.SaveImg_Act;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import secret.BaseActivity;
import secret.ColorPickerDialog;
import secret.FilterRunnable;
import secret.GPUImageHelper;
import secret.ImageFilter;

/**
 * Serves as the click listener for the share, edit and shapes tabs and the color button, all
 * registered in onCreate; other controls use their own anonymous listeners.
 */
public class ShapesActivity_hd extends BaseActivity implements View.OnClickListener {

    private int activeColor_hd,deactiveColor_hd,height_hd;
    /**
     * Static, so one pair is shared by every instance and keeps its values after the activity is
     * gone; the edit tab sets filter and clears shape, and the shapes tab does the reverse.
     */
    public static boolean shape=false,filter=false;
    private ImageView imgEdit_hd,imgShare_hd,color_btn_hd,imgShapes_hd,previewImage_hd;
    private TextView txtEdit_hd,txtShare_hd,txtShapes_hd,txt_shape_hd;
    private RelativeLayout facetune_imagescrn_hd,facetune_parent_hd;
    private LinearLayout requestPopup_hd,scrollLayout_hd,shapes_gallery_hd,effects_gallery_hd;
    private FrameLayout image_view_hd,facetuneBackgrndFram_hd;
    /**
     * Once the color dialog returns OK, iscolorfill_hd stays true, so every later shape pick is
     * tinted with fillcolor_hd instead of being shown as drawn.
     */
    private int fillcolor_hd;
    private boolean iscolorfill_hd=false;
    /**
     * imagePathshape_hd first holds the incoming extra, a Uri string on Q and later or a file path
     * below it, and saveBitmap later overwrites it with the path of the PNG it wrote.
     */
    public String imagePathshape_hd=null,imagePathshape2_hd,imagePathshape3_hd,YOUR_FOLDER_NAME_HD;
    private Toast toast_hd;
    private  View v1_hd = null;
    /**
     * originalBmp_hd is the decoded source and stays unprocessed; final_image_hd is the snapshot
     * of saveView taken for sharing in shapes mode. onDestroy recycles both.
     */
    private Bitmap originalBmp_hd = null,final_image_hd = null;
    private ImageFilter mFilter_hd;
    /**
     * Drawable id of the current shape background; onCreate starts it at shapeIcons[0], so tapping
     * the first thumbnail does nothing until another shape has been picked.
     */
    private int aply_dfrntshape_id_hd=0;
    private boolean IsNativeAdVisible_hd=false;
    private GPUImageHelper mGPUImag_hd;
    public LinearLayout ll_banner,unusedLayout;
    public TextView banner_txt, saveBtn_hd;
    public ImageView imageView, popupButton, remove_func;
    public LinearLayout face_shape;
    public boolean isShapeSelected;
    public Context context;
    public Animation animation;
    public RelativeLayout saveView;
    /**
     * Thumbnails for the shapes strip; the view at index i applies shapeIcons[i], so both arrays
     * must keep the same order and length, twenty entries each.
     */
    public int[] facetuneIcons = {R.drawable.facetune2_hd,
            R.drawable.facetune1_hd,
            R.drawable.facetune3_hd,
            R.drawable.facetune4_hd,
            R.drawable.facetune5_hd,
            R.drawable.facetune6_hd,
            R.drawable.facetune7_hd,
            R.drawable.facetune8_hd,
            R.drawable.faceutne9_hd,
            R.drawable.facetune10,
            R.drawable.facetune11,
            R.drawable.facetune12,
            R.drawable.facetune13,
            R.drawable.facetune14,
            R.drawable.facetune15,
            R.drawable.facetune16,
            R.drawable.facetune17,
            R.drawable.faceutne18_hd,
            R.drawable.facetune19,
            R.drawable.facetune20};

    /**
     * Background drawables the frame actually gets, looked up by the index of the tapped thumbnail
     * in facetuneIcons.
     */
    public final int[] shapeIcons = { R.drawable.genda23_hd, R.drawable.cloud2_hd,R.drawable.tree_hd,R.drawable.butterfly_hd, R.drawable.flow234_hd, R.drawable.rabbit,R.drawable.deer_hd, R.drawable.zebra_hd,
            R.drawable.lion_hd, R.drawable.snale_hd, R.drawable.crushedheart_hd,R.drawable.heartcld_hd, R.drawable.complte2hrt_hd,R.drawable.heartbulb_hd, R.drawable.bettlehert_hd, R.drawable.bettle_hd, R.drawable.ocatgon, R.drawable.shape_circle_hd, R.drawable.star_hd, R.drawable.rhombous_hd ,
    };

    /**
     * Thumbnails for the effects strip; index i selects vintageIcons[i], so the two thirteen-entry
     * arrays must stay aligned.
     */
    public int[] vintageThumbIcons = {R.drawable.vintage_pic_small1_hd,
            R.drawable.vintage_pic_small2_hd,
            R.drawable.vintage_pic_small3_hd,
            R.drawable.vintage_pic_small4_hd,
            R.drawable.vintage_pic_small5_hd,
            R.drawable.vintage_pic_small6_hd,
            R.drawable.vintage_pic_small7_hd,
            R.drawable.vintage_pic_small8_hd,
            R.drawable.vintage_pic_small9_hd,
            R.drawable.vintage_pic_small10_hd,
            R.drawable.vintage_pic_small11_hd,
            R.drawable.vintage_pic_small12_hd,
            R.drawable.vintage_pic_small13_hd
    };


    /**
     * Drawable id of the last vintage overlay applied, used to ignore a repeat tap on the same
     * thumbnail; -1 matches no entry, so the first tap after onCreate always applies.
     */
    public static int overlayid_hd = -1;
    public int[] vintageIcons = {R.drawable.vintage_pic1_hd,
            R.drawable.vintage_pic2_hd,
            R.drawable.vintage_pic3_hd,
            R.drawable.vintage_pic4_hd,
            R.drawable.vintage_pic5_hd,
            R.drawable.vintage_pic6_hd,
            R.drawable.vintage_pic7_hd,
            R.drawable.vintage_pic8_hd,
            R.drawable.vintage_pic9_hd,
            R.drawable.vintage_pic10_hd,
            R.drawable.vintage_pic11_hd,
            R.drawable.vintage_pic12_hd,
            R.drawable.vintage_pic13_hd
    };

    /**
     * The working picture: it starts as the same object as originalBmp_hd and is replaced by each
     * processed result, and it is what the share tab stores outside shapes mode.
     */
    private Bitmap applyEffects_hd = null;
    /**
     * When true, share captures saveView, that is the framed composition; it is set by the shapes
     * tab and by the edit tab while shapes mode is on.
     */
    private boolean galleryshow_hd = false;
    /**
     * Request code compared in onActivityResult; since the accepted code there is 15, which
     * differs from 700, that comparison alone decides.
     */
    private int INTERSTITIAL_AD_RESULT_hd = 700;
    /**
     * Debounce flag for share: a second tap within 1000 ms of the first is ignored.
     */
    private boolean isClicked_hd=false;
    /**
     * isEffectApplied_hd becomes true once a framed SandboxView_HD has been rebuilt, and makes the
     * next vintage tap recycle the previous filtered bitmap first; isShapesEnabled_hd is set only
     * by the shapes tab and never cleared here.
     */
    private Boolean isEffectApplied_hd = false, isShapesEnabled_hd = false;



    /**
     * Opens the color dialog with green preselected; OK stores the color, marks tinting on and
     * recolors the current shape at once, while cancel leaves the fill state as it was.
     */
    private void colorpicker_hd() {

        new ColorPickerDialog(this, Color.GREEN, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onOk(ColorPickerDialog dialog, int color) {
                iscolorfill_hd =true;
                fillcolor_hd =color;
                setbackgroundtoshapes(color);

            }

            @Override
            public void onCancel(ColorPickerDialog dialog) {

            }
        }).dialog.show();
    }

    /**
     * Loads the asset font and the selected and unselected colors and binds the three tab icons
     * and labels; it runs in onCreate, before any tab can be tapped, because the active*_hd
     * methods read these fields.
     */
    private void init_hd() {
        Typeface tf = Typeface.createFromAsset(getAssets(), AppUtils_beauty.FONT_STYLE);
        activeColor_hd = ContextCompat.getColor(ShapesActivity_hd.this, R.color.hd_selecter);
        deactiveColor_hd = ContextCompat.getColor(ShapesActivity_hd.this, R.color.hd_unselect);

        imgEdit_hd = (ImageView) findViewById(R.id.img_edit);
        imgShare_hd = (ImageView) findViewById(R.id.img_share);
        imgShapes_hd = (ImageView) findViewById(R.id.img_shapesEdit);

        txtEdit_hd = (TextView) findViewById(R.id.txt_edit);
        txtEdit_hd.setTypeface(tf);
        txtShare_hd = (TextView) findViewById(R.id.txt_share);
        txtShare_hd.setTypeface(tf);
        txtShapes_hd = (TextView) findViewById(R.id.txt_shapesEdit);
        txtShapes_hd.setTypeface(tf);
    }


    /**
     * Highlights the shapes tab and dims edit and share.
     */
    private void activeShapes_hd() {
        imgShapes_hd.setColorFilter(activeColor_hd);
        txtShapes_hd.setTextColor(activeColor_hd);

        imgEdit_hd.setColorFilter(deactiveColor_hd);
        txtEdit_hd.setTextColor(deactiveColor_hd);

        imgShare_hd.setColorFilter(deactiveColor_hd);
        txtShare_hd.setTextColor(deactiveColor_hd);
    }

    /**
     * Highlights the edit tab and dims shapes and share.
     */
    private void activeEdit_hd() {

        imgShapes_hd.setColorFilter(deactiveColor_hd);
        txtShapes_hd.setTextColor(deactiveColor_hd);

        imgEdit_hd.setColorFilter(activeColor_hd);
        txtEdit_hd.setTextColor(activeColor_hd);

        imgShare_hd.setColorFilter(deactiveColor_hd);
        txtShare_hd.setTextColor(deactiveColor_hd);
    }


    /**
     * Highlights the share tab and dims shapes and edit.
     */
    private void activeShare_hd() {
        imgShapes_hd.setColorFilter(deactiveColor_hd);
        txtShapes_hd.setTextColor(deactiveColor_hd);

        imgEdit_hd.setColorFilter(deactiveColor_hd);
        txtEdit_hd.setTextColor(deactiveColor_hd);

        imgShare_hd.setColorFilter(activeColor_hd);
        txtShare_hd.setTextColor(activeColor_hd);
    }


    /**
     * Fills the effects strip with one inflated pic_lookup_layout per thumbnail; each ImageView
     * gets its array index as its id, and its click listener reads that id back to choose the
     * matching overlay in vintageIcons.
     */
    private void setIcon_Vintage() {
        for (int i = 0; i < vintageThumbIcons.length; i++) {
            View view2 = getLayoutInflater().inflate(R.layout.pic_lookup_layout, null);
            final ImageView imageView = view2.findViewById(R.id.lookup_img);
            imageView.setId(i);
            imageView.setImageResource(vintageThumbIcons[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(lp);
            effects_gallery_hd.addView(view2);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a tap on the overlay already applied.
                    if (overlayid_hd != vintageIcons[imageView.getId()]) {
                        overlayid_hd = vintageIcons[imageView.getId()];
                        // Each effect is computed from the original, not from the previous result,
                        // so choosing another overlay replaces the last one instead of stacking on
                        // it.
                        applyEffects_hd = originalBmp_hd;
                        // After a framed view has been built, the bitmap left in
                        // GPUImageFilterTools_hd.filteredBitmap is released before a new one is
                        // produced; the null and recycled checks keep a second recycle from
                        // running.
                        if (isEffectApplied_hd == true) {
                            try {
                                if (GPUImageFilterTools_hd.filteredBitmap != null && !GPUImageFilterTools_hd.filteredBitmap.isRecycled()) {
                                    GPUImageFilterTools_hd.filteredBitmap.recycle();
                                    GPUImageFilterTools_hd.filteredBitmap = null;
                                    System.gc();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Asks GPUImageFilterTools_hd for filter choice 24; its callback installs
                        // the filter on the GPU helper through switchFilterTo before processBitmap
                        // runs below.
                        applyFilter(24);
                        try {
                            applyEffects_hd = mGPUImag_hd.processBitmap(applyEffects_hd);
                            // In shapes mode the framed view is rebuilt around the new bitmap;
                            // otherwise only the plain preview is updated.
                            if(isShapesEnabled_hd){
                                image_view_hd.removeAllViews();
                                image_view_hd.addView(new SandboxView_HD(ShapesActivity_hd.this, applyEffects_hd));
                                isEffectApplied_hd = true;
                            }else{
                                previewImage_hd.setImageBitmap(applyEffects_hd);
                            }
                        } catch (NullPointerException e) {
                            mGPUImag_hd.resetBitmap(originalBmp_hd);
                        } catch (Exception e2) {
                        } catch (OutOfMemoryError e3) {
                            mGPUImag_hd.resetBitmap(originalBmp_hd);
                            System.gc();
                        }
                    }
                }
            });
        }
    }


    /**
     * Fills the shapes strip the same way as the effects strip, with the index-as-id lookup into
     * shapeIcons instead of vintageIcons.
     */
    private void setIcon_facetune() {
        for(int i = 0; i< facetuneIcons.length; i++) {
            View view2 = getLayoutInflater().inflate(R.layout.gallery_images_hd, null);
            final ImageView imageView = view2.findViewById(R.id.gallery_img);
            imageView.setId(i);
            imageView.setImageResource(facetuneIcons[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(lp);
            shapes_gallery_hd.addView(view2);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(aply_dfrntshape_id_hd != shapeIcons[imageView.getId()]) {
                        aply_dfrntshape_id_hd = shapeIcons[imageView.getId()];
                        // With a fill color chosen, the new shape is redrawn as a silhouette in
                        // that color; otherwise the drawable is used as the frame background
                        // unchanged.
                        if (iscolorfill_hd) {
                            setbackgroundtoshapes(fillcolor_hd);
                        } else {
                            facetuneBackgrndFram_hd.setBackgroundResource(aply_dfrntshape_id_hd);
                        }
                        facetuneBackgrndFram_hd.invalidate();
                    }
                }
            });
        }
    }



    /**
     * Order matters here: the picture is decoded before the GPU helper and views that use it, the
     * galleries are built after their containers are bound, and the framed SandboxView_HD is added
     * last, once the bitmap is known.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shapes_activity_hd);

        context=ShapesActivity_hd.this;
        aply_dfrntshape_id_hd=R.drawable.genda23_hd;
        // No overlay is on this picture yet, whatever an earlier visit picked.
        overlayid_hd = -1;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size from the default display; widthPixels is used further down to size the
        // framed area.
        height_hd = dm.heightPixels;

        popupButton = findViewById(R.id.popupButton);
        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through onBackPressed, so it also shows the back
                // interstitial and logs the same analytics event.
                onBackPressed();
            }
        });


        imagePathshape_hd = getIntent().getStringExtra("imagePath");
        // finish() does not return, so after this toast the rest of onCreate still runs with
        // originalBmp_hd null and shows a second toast below.
        if (imagePathshape_hd == null)
        {
            Toast.makeText(context, "Image not supported", Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            // On Q and later the extra is treated as a content Uri string and read through a file
            // descriptor; any failure is logged and leaves originalBmp_hd null, which the check
            // below reports.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(Uri.parse(imagePathshape_hd), "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                    // Default options, so the picture is decoded at full size without sampling.
                    originalBmp_hd = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, bmpFactoryOptions);
                    parcelFileDescriptor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                originalBmp_hd = BitmapFactory.decodeFile(imagePathshape_hd);
            }
        }

        mGPUImag_hd = new GPUImageHelper(this);

        // applyEffects_hd aliases the original until an effect replaces it.
        if(originalBmp_hd != null){
            applyEffects_hd = originalBmp_hd;
        }else{
            Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
            finish();
        }

        facetune_parent_hd = (RelativeLayout) findViewById(R.id.facetuneshapeparentLayout);
        Log.e("gal--", "final_image_hd-----111111111: " + final_image_hd);
        ll_banner = (LinearLayout) findViewById(R.id.ll_banner);
        banner_txt = (TextView) findViewById(R.id.banner_txt);

        // Clears three Ads_Glob flags before onResume requests the banner.
        Ads_Glob.iscall_M = false;
        Ads_Glob.isloadedCC_m = false;
        Ads_Glob.getInstance().failed_ad_banner_M = false;
        saveView = (RelativeLayout) findViewById(R.id.save_view);
        saveBtn_hd = (TextView) findViewById(R.id.facetune_shape_done);
        facetuneBackgrndFram_hd = (FrameLayout) findViewById(R.id.facetuneshapes_background);
        color_btn_hd = (ImageView) findViewById(R.id.factune_shapes_color);
        remove_func = (ImageView) findViewById(R.id.remove_func);
        facetune_imagescrn_hd = (RelativeLayout) findViewById(R.id.facetune_shape_screen);
        image_view_hd = (FrameLayout) findViewById(R.id.facetuneimg_frame);
        shapes_gallery_hd = (LinearLayout) findViewById(R.id.factuneshapeslayout);
        effects_gallery_hd = (LinearLayout) findViewById(R.id.vintage_gallery);
        face_shape = (LinearLayout) findViewById(R.id.face_shape);
        txt_shape_hd = (TextView) findViewById(R.id.txt_shapesEdit);

        scrollLayout_hd = (LinearLayout) findViewById(R.id.scrollLayout);
        // The options strip stays hidden until a tab is chosen.
        scrollLayout_hd.setVisibility(View.GONE);
        findViewById(R.id.facetune_share).setOnClickListener(this);
        findViewById(R.id.facetune_edit).setOnClickListener(this);
        findViewById(R.id.shapesEdit).setOnClickListener(this);

        previewImage_hd=(ImageView) findViewById(R.id.previewImage);
        // The plain preview shows the original at start, and the framed area below is hidden until
        // the shapes tab opens it.
        previewImage_hd.setImageBitmap(originalBmp_hd);
        facetune_imagescrn_hd.setVisibility(View.GONE);
        init_hd();
        Typeface tf = Typeface.createFromAsset(getAssets(), AppUtils_beauty.FONT_STYLE);
        txt_shape_hd.setTypeface(tf);
        color_btn_hd.setOnClickListener(this);
        setIcon_facetune();
        setIcon_Vintage();

        // Makes the framed area square and centered: its height is set to the screen width, so a
        // 1080 px wide screen gives a 1080 by 1080 area.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) facetune_imagescrn_hd.getLayoutParams();
        layoutParams.height = dm.widthPixels;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        facetune_imagescrn_hd.setLayoutParams(layoutParams);

        saveBtn_hd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before saving so a double tap cannot start two saves;
                // getSaveImageFilePath enables it again only when the write fails.
                saveBtn_hd.setClickable(false);
                getSaveImageFilePath();
            }
        });

        remove_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In shapes mode the frame is rebuilt on the original; otherwise the plain preview,
                // and the picture that share uses, go back to the original.
                if(isShapesEnabled_hd){
                    image_view_hd.removeAllViews();
                    image_view_hd.addView(new SandboxView_HD(ShapesActivity_hd.this, originalBmp_hd));
                    isEffectApplied_hd = true;
                }else{
                    applyEffects_hd = originalBmp_hd;
                    previewImage_hd.setImageBitmap(originalBmp_hd);
                }
            }
        });

        Log.e("HDCamera", "Shape_Act_onCreate");
        Application_C.mfirebaseanalytics.logEvent("Shape_Act_onCreate", new Bundle());

         /*
               Google_Interstial_Ad Start here
                */
        one_page_interads.googleinter_show(ShapesActivity_hd.this,"Shape_Act_onCreate");

        // The framed view is built now, while its parent is still hidden, so the shapes tab has
        // content when it is first shown.
        if (originalBmp_hd != null) {
            image_view_hd.addView(new SandboxView_HD(this, applyEffects_hd));
        } else {
            showToast("unsupported image file");
        }
    }

    /**
     * Routes tab and color taps by view id; nothing happens while IsNativeAdVisible_hd is true.
     */
    @Override
    public void onClick(View v) {
        if(!IsNativeAdVisible_hd) {
            switch (v.getId()) {
                case R.id.factune_shapes_color :
                    colorpicker_hd();
                    break;
                // The edit tab shows the effects strip, and whether the framed area or the plain
                // preview shows the result depends on whether shapes mode was entered before.
                case R.id.facetune_edit:
                    filter=true;
                    remove_func.setVisibility(View.VISIBLE);
                    shape=false;
                    activeEdit_hd();
                    if(isShapesEnabled_hd){
                        galleryshow_hd = true;
                        color_btn_hd.setVisibility(View.GONE);
                        remove_func.setVisibility(View.VISIBLE);
                        facetune_imagescrn_hd.setVisibility(View.VISIBLE);
                        shapes_gallery_hd.setVisibility(View.GONE);
                        scrollLayout_hd.setVisibility(View.VISIBLE);
                        effects_gallery_hd.setVisibility(View.VISIBLE);
                        previewImage_hd.setVisibility(View.GONE);
                    }else{
                        galleryshow_hd = false;
                        color_btn_hd.setVisibility(View.GONE);
                        remove_func.setVisibility(View.VISIBLE);
                        facetune_imagescrn_hd.setVisibility(View.GONE);
                        shapes_gallery_hd.setVisibility(View.GONE);
                        scrollLayout_hd.setVisibility(View.VISIBLE);
                        effects_gallery_hd.setVisibility(View.VISIBLE);
                        previewImage_hd.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.facetune_share:
                    activeShare_hd();
                    // Locks share for one second and re-enables it from a delayed runnable on the
                    // tapped view.
                    if (!isClicked_hd) {
                        isClicked_hd = true;
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClicked_hd = false;
                            }
                        }, 1000);
                        // galleryshow_hd is true in shapes mode, so the framed picture,
                        // final_image_hd, is shared there; otherwise applyEffects_hd is shared.
                        if (galleryshow_hd) {
                            saveView.setDrawingCacheEnabled(true);
                            // Snapshot of saveView as currently drawn, taken while the drawing
                            // cache is on and then turned off again.
                            final_image_hd = Bitmap.createBitmap(saveView.getDrawingCache());
                            saveView.setDrawingCacheEnabled(false);
                            ResizeImage_Hd resizeImage_hd = new ResizeImage_Hd();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // On Q and later the bitmap goes to the gallery under a random
                                // UUID name and the returned Uri string is passed on; below Q it
                                // is written as a PNG into AppUtils_beauty.FOLDER_NAME.
                                imagePathshape3_hd = String.valueOf(resizeImage_hd.saveImagetoGallery2(context, "Selfie Beauty Camera", final_image_hd, UUID.randomUUID().toString()));
                                shareImageQ(imagePathshape3_hd);
                            } else {
                                imagePathshape_hd = saveBitmap(final_image_hd, AppUtils_beauty.FOLDER_NAME);
                                shareImage(imagePathshape_hd);
                            }
                        } else {
                            ResizeImage_Hd resizeImage_hd2 = new ResizeImage_Hd();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                imagePathshape2_hd = String.valueOf(resizeImage_hd2.saveImagetoGallery2(context, "Selfie Beauty Camera", applyEffects_hd, UUID.randomUUID().toString()));
                                shareImageQ(imagePathshape2_hd);
                            } else {
                                imagePathshape_hd = saveBitmap(applyEffects_hd, AppUtils_beauty.FOLDER_NAME);
                                shareImage(imagePathshape_hd);
                            }
                        }
                    }
                    break;
                // The shapes tab rebuilds the framed view from applyEffects_hd, so an effect
                // picked in plain mode carries over, and switches permanently to shapes mode, with
                // the color button shown and the effects strip hidden.
                case R.id.shapesEdit:
                    activeShapes_hd();
                    remove_func.setVisibility(View.GONE);
                    filter=false;
                    shape=true;
                    if(applyEffects_hd != null){
                        image_view_hd.removeAllViews();
                        image_view_hd.addView(new SandboxView_HD(this, applyEffects_hd));
                    }
                    galleryshow_hd = true;
                    isShapesEnabled_hd = true;
                    color_btn_hd.setVisibility(View.VISIBLE);
                    remove_func.setVisibility(View.GONE);
                    facetune_imagescrn_hd.setVisibility(View.VISIBLE);
                    scrollLayout_hd.setVisibility(View.VISIBLE);
                    shapes_gallery_hd.setVisibility(View.VISIBLE);
                    effects_gallery_hd.setVisibility(View.GONE);
                    previewImage_hd.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Opens the result screen only when the saved file exists; otherwise nothing happens and this
     * screen stays open.
     */
    private void shareImage(String imagePath)
    {
        File imageFile = new File(imagePath);
        if(imageFile.exists()){
            Intent shareIntent2 = new Intent(this,SaveImg_Act.class);
            shareIntent2.putExtra("path",imagePath);
            startActivity(shareIntent2);
            // Finishing the editor too means back from the result screen does not return to either
            // editor.
            FaceTuneEditor_Hd.faceTuneEditorHd.finish();
            finish();
        }
    }

    private void shareImageQ(String imagePath)
    {

        File imageFile = new File(imagePath);
        String split = imagePath.replace("file://","");
        Log.e("bit--", "oldText  456456: "+split);
        Log.e("bit--", "shareImageQ  11111: "+imageFile.getAbsolutePath());
        // The result screen needs the file path behind the gallery Uri.
        Cursor cursor = getContentResolver().query(Uri.parse(imagePath), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            split = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        Intent intent = new Intent(this, SaveImg_Act.class);
        intent.putExtra("path", split);
        startActivity(intent);
        FaceTuneEditor_Hd.faceTuneEditorHd.finish();
        finish();
    }

    /**
     * LightingColorFilter(0, co) multiplies each color channel by zero and then adds co, so every
     * pixel takes the chosen color while keeping its alpha; with red chosen, a pixel (200, 50, 10)
     * becomes (255, 0, 0) and the shape becomes a red silhouette.
     */
    public void setbackgroundtoshapes(int co)
    {
        LightingColorFilter lightingColorFilter = new LightingColorFilter(0, co);
        Paint paint = new Paint();
        paint.setColorFilter(lightingColorFilter);
        try
        {
            // The decoded resource is copied as a mutable ARGB_8888 bitmap because a Canvas can
            // only draw into a mutable one; it is then drawn onto itself through the filter.
            Bitmap bmOverlay = BitmapFactory.decodeResource(getResources(),
                    aply_dfrntshape_id_hd).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmOverlay, 0, 0, paint);
            Drawable d = new BitmapDrawable(bmOverlay);
            facetuneBackgrndFram_hd.setBackgroundDrawable(d);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the previous toast so rapid messages replace each other instead of queuing.
     */
    private void showToast(String message) {
        if (this.toast_hd != null) {
            this.toast_hd.cancel();
        }
        this.toast_hd = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        this.toast_hd.show();
    }

    /**
     * Writes a JPEG snapshot of saveView to DCIM/HD Camera and opens the result screen; it returns
     * null on every path.
     */
    public String getSaveImageFilePath() {
        YOUR_FOLDER_NAME_HD = "HD Camera";
        File file3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), YOUR_FOLDER_NAME_HD);
        // A failed mkdirs only shows a toast; the method continues, and the file write below then
        // fails and shows the failure toast again.
        if (!file3.exists() && !file3.mkdirs()) {
            Toast.makeText(ShapesActivity_hd.this, "Failed to save photo", Toast.LENGTH_SHORT).show();
        }
        Log.e("tuy--", "getSaveImageFilePath: " + file3.exists());


        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = dateFormat.format(new Date());
        // Names have one-second resolution, so a second save within the same second finds the file
        // already there and only shows the already-saved toast.
        String fileName = "IMG_" + date + ".jpg";
        String name = file3.getPath() + File.separator + fileName;
        File imageFile = new File(name);
        Log.e("tuy--", "file2--------: "+imageFile.exists() );
        if (imageFile.exists()) {
            Toast.makeText(ShapesActivity_hd.this, "Photo already save", Toast.LENGTH_SHORT).show();
        } else {
            // capture the save view and scale its longer side to 1080 px
            saveView.setDrawingCacheEnabled(true);
            saveView.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(saveView.getDrawingCache());
            int width = 1080;
            // For a 2000 by 1000 capture the width becomes 1080 and the height 540; for 1000 by
            // 2000 or any square capture the else branch makes the height 1080, giving 540 by 1080
            // or 1080 by 1080.
            int height = (int) Math.abs((width * ((float) bitmap.getHeight() / (float) bitmap.getWidth())));
            if (bitmap.getWidth() > bitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            } else {
                height = width;
                width = (int) Math.abs((float) height * ((float) bitmap.getWidth() / (float) bitmap.getHeight()));
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            saveView.setDrawingCacheEnabled(false);
            saveView.destroyDrawingCache();
            imageFile = new File(name);
            // try-with-resources closes the stream even when compress throws.
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // The save button is usable again, so the user can retry.
                Toast.makeText(ShapesActivity_hd.this, "Failed to save photo", Toast.LENGTH_SHORT).show();
                saveBtn_hd.setClickable(true);
                return null;
            }

            Toast.makeText(ShapesActivity_hd.this, "Image save Successfully", Toast.LENGTH_SHORT).show();
            // Scanning adds the new file to the media store so gallery apps list it; the callback
            // only logs.
            MediaScannerConnection.scanFile(ShapesActivity_hd.this, new String[]{new File(name).toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            // The result screen gets the absolute file path; this activity and the editor are then
            // finished.
            Intent intent1 = new Intent(this, SaveImg_Act.class);
            intent1.putExtra("path", name);
            startActivity(intent1);
            FaceTuneEditor_Hd.faceTuneEditorHd.finish();
            finish();
        }
        return null;
    }

    /**
     * Writes myBitmap as a PNG into foldername, creating it if needed, records the path in
     * imagePathshape_hd and returns it; when the file name is already taken, the old file is
     * deleted and rewritten.
     */
    public String saveBitmap(Bitmap myBitmap, String foldername)
    {
        String extr;
        Log.e("gal--", "saveBitmap---------bitmap: " + myBitmap);
        extr = foldername;
        File mFolder = new File(extr);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 5;
        // Named after the current time in whole seconds: 12345678 ms gives "12345.png", so two
        // saves within one second share a name.
        String s= System.currentTimeMillis() / 1000 + ".png";
        imagePathshape_hd = mFolder + "/" + s;
        File f = new File(imagePathshape_hd);
        // Bitmap.compress throws NullPointerException when opening the stream failed and bos is
        // null; this branch swallows it, so the path is still returned although nothing was
        // written.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(f));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                try {
                    bos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            catch (NullPointerException e)
            {
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            MediaScannerConnection.scanFile(this, new String[] {
                            f.toString() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            return imagePathshape_hd;
        }
        // Reached only when a file with this name already exists; the stream is not null-checked
        // here.
        f.delete();
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        try {
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(this, new String[] {
                        f.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        return imagePathshape_hd;
    }


    /**
     * Only request code 15 with RESULT_OK is handled: the old original is recycled, then the image
     * at the returned "imagePath" becomes both the original and the working picture and is shown
     * in whichever view the current mode uses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != INTERSTITIAL_AD_RESULT_hd && requestCode == 15 && resultCode == RESULT_OK) {

            if(originalBmp_hd!=null && !originalBmp_hd.isRecycled() )
            {
                originalBmp_hd.recycle();
                originalBmp_hd = null;
                System.gc();
            }

            applyEffects_hd = originalBmp_hd = BitmapFactory.decodeFile(data.getStringExtra("imagePath"));
            if(isShapesEnabled_hd){
                facetune_imagescrn_hd.setVisibility(View.VISIBLE);
                image_view_hd.removeAllViews();
                image_view_hd.addView(new SandboxView_HD(this, applyEffects_hd));
                isEffectApplied_hd = true;
            }else{
                previewImage_hd.setImageBitmap(applyEffects_hd);
            }
        }
    }

    /**
     * Installs a filter on the GPU helper and queues a FilterRunnable on its gpuQueue; a null
     * filter is accepted only while none has been set yet, and is otherwise ignored.
     */
    public void switchFilterTo(ImageFilter imageFilter_hd) {
        if (this.mFilter_hd == null || imageFilter_hd != null) {
            mFilter_hd = imageFilter_hd;
            mGPUImag_hd.filter = imageFilter_hd;
            mGPUImag_hd.gpuQueue.enqueue(new FilterRunnable(mGPUImag_hd.gpuQueue, imageFilter_hd));
            new GPUImageFilterTools_hd.FilterAdjuster(mFilter_hd);
        }
    }
    /**
     * The filter comes back through a callback, and switchFilterTo runs inside it.
     */
    public void applyFilter(int filterTo) {
        GPUImageFilterTools_hd.Applyeffects(filterTo, this, new GPUImageFilterTools_hd.OnGpuImageFilterChosenListener() {
            @Override
            public void onGpuImageFilterChosenListener(final ImageFilter filter) {
                switchFilterTo(filter);
            }
        });
    }

    /**
     * Releases the two bitmaps this activity owns; the checks skip ones already null or recycled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("HDCamera", "Shape_Act_onDestroy");
        Application_C.mfirebaseanalytics.logEvent("Shape_Act_onDestroy", new Bundle());
        if (final_image_hd != null && !final_image_hd.isRecycled()) {
            final_image_hd.recycle();
            final_image_hd = null;
            System.gc();
        }
        if (originalBmp_hd != null && !originalBmp_hd.isRecycled()) {
            originalBmp_hd.recycle();
            originalBmp_hd = null;
            System.gc();
        }
    }

    /**
     * super finishes the activity first; the back interstitial and the analytics event follow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        one_page_interads.googleinter_show(ShapesActivity_hd.this,"Shape_Act_onBack");
        Log.e("HDCamera", "Shape_Act_onBack");
        Application_C.mfirebaseanalytics.logEvent("Shape_Act_onBack", new Bundle());
    }

    /**
     * Sets the shared Ads_Glob pause flag and logs the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        Ads_Glob.Activity_pause =true;
        Log.e("HDCamera", "Shape_Act_onPause");
        Application_C.mfirebaseanalytics.logEvent("Shape_Act_onPause", new Bundle());
    }

    /**
     * Clears the pause flag and requests the banner into ll_banner again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Ads_Glob.Activity_pause =false;
        Log.e("HDCamera", "Shape_Act_onResume");
        Application_C.mfirebaseanalytics.logEvent("Shape_Act_onResume", new Bundle());
        Ads_Glob.getInstance().loadAdCr(ShapesActivity_hd.this, ll_banner, banner_txt);
        Ads_Glob.getInstance().Google_Adaptive_BannerSamllCr(this, Ads_Glob.GOOGLE_BANNER_Shape_Activity, ll_banner, banner_txt);
    }

    }
