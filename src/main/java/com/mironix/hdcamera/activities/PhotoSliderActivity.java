/*
 * Pages through the photos in MediaLoader.items, starting at the intent's "position", and offers
 * edit, share, delete and an info dialog for the photo on screen. currentFile, and currentPath
 * once the pager reports a scroll, track the visible page and feed every button. Deletion on
 * Android R and above goes through requestDeletePhoto; older versions show a confirm dialog wired
 * to ConfirmDeleteListener and CancelDeleteListener, and onActivityResult closes the screen after
 * a confirmed request 105. Edit and delete set the static actionPending and photoDeleted flags;
 * the lifecycle methods toggle Ads_Glob.Activity_pause and log analytics events.
 */
package com.mironix.hdcamera.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

import secret.PhotoPagerAdapter;
import secret.MediaLoader;
import secret.PendingDeleteRunnable;
import secret.ScopedDeleteTask;
import secret.DismissDialogRunnable;
import secret.ConfirmDeleteListener;
import secret.CancelDeleteListener;
import secret.PauseDialogTasks;
import secret.BaseActivity;

public class PhotoSliderActivity extends BaseActivity {
    /**
     * Updated only in onPageScrolled; startPosition holds the page the screen opened on.
     */
    public int currentPosition;
    public int startPosition;
    public RelativeLayout shareButton;
    public TextView titleText;
    public RelativeLayout infoButton;
    public RelativeLayout deleteButton;
    public RelativeLayout editButton;
    /**
     * onCreate sets currentFile for the opening page, while currentPath is written only in
     * onPageScrolled, so it stays null until the pager reports a scroll.
     */
    public File currentFile;
    public String currentPath;
    public View infoView;
    /**
     * Static, so both keep their value across instances; edit sets both true, delete sets
     * actionPending, and a confirmed delete sets photoDeleted.
     */
    public static boolean actionPending = false;
    public static boolean photoDeleted = false;
    public Dialog infoDialog;
    /**
     * Filled from a bounds-only decode in the info dialog; BitmapFactory sets -1 when the file
     * cannot be decoded.
     */
    public int imageHeight;
    public int imageWidth;
    public Dialog deleteDialog;
    public ViewPager photoPager;
    public ImageView backButton;
    /**
     * PendingDeleteRunnable is posted 500 ms later on every API level, but ScopedDeleteTask is
     * created only on Android R and above, matching the only caller's version check.
     */
    public static void requestDeletePhoto(final PhotoSliderActivity activity, final String path) {
        final Handler handler = new Handler();
        handler.postDelayed(new PendingDeleteRunnable(activity), 500);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File file = new File(path);
            new ScopedDeleteTask(activity, file);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("pk--", "requestCode: " + requestCode);
        Log.e("pk--", "resultCode: " + resultCode);
        // Request code 105 with RESULT_OK means the system delete was confirmed; photoDeleted
        // tells the previous screen to refresh.
        if (requestCode == 105 && resultCode == RESULT_OK) {
            // finish() does not stop this method, so photoDeleted is still set after it.
            Toast.makeText(this, "" + getResources().getString(R.string.delsucces), Toast.LENGTH_SHORT).show();
            finish();
            photoDeleted = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The screen is already finishing when the interstitial show is requested with this
        // activity.
        super.finish();
        Log.e("HDCamera","PhotoSlider_Act_onBack");
        Application_C.mfirebaseanalytics.logEvent("PhotoSlider_Act_onBack", new Bundle());
        one_page_interads.googleinter_show(PhotoSliderActivity.this, "PhotoSlider_Act_onBack");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoslider);
        infoButton = findViewById(R.id.info);
        deleteButton = findViewById(R.id.delete);
        shareButton = findViewById(R.id.share);
        editButton = findViewById(R.id.edit);
        titleText = findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.btnback);
        backButton.setClickable(true);
        backButton.setOnClickListener((new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        }));
        Intent intent = getIntent();
        photoPager = (ViewPager) findViewById(R.id.gallaryviewPager);
        // getExtras() must be non-null; a missing "position" gives 0, the first photo.
        startPosition = intent.getExtras().getInt("position");
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(this, MediaLoader.items);
        photoPager.setAdapter(pagerAdapter);
        photoPager.setCurrentItem(startPosition);
        // Set from the opening page so share, info and delete work before any scroll.
        currentFile = new File(String.valueOf(MediaLoader.items.get(photoPager.getCurrentItem()).path));
        titleText.setText(MediaLoader.items.get(photoPager.getCurrentItem()).name);
        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int position, float v, int i2) {
                // Fires repeatedly while dragging; it reads getCurrentItem() instead of the
                // position argument, so the title and file follow the selected page. The title is
                // the item's name, round-tripped through File.
                currentPosition = photoPager.getCurrentItem();
                currentFile = new File(String.valueOf(MediaLoader.items.get(currentPosition).path));
                File file = new File(String.valueOf(MediaLoader.items.get(currentPosition).name));
                String name = String.valueOf(file);
                titleText.setText(name);
                currentPath = String.valueOf(currentFile);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both flags are set before the editor starts; currentPath is sent as
                // "SELECTED_PHOTOS".
                actionPending = true;
                photoDeleted = true;
                Intent intent = new Intent(getApplicationContext(), EditImage_HDAct.class);
                intent.putExtra("SELECTED_PHOTOS", currentPath);
                startActivity(intent);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Handler handler = new Handler();
                // mIsPubScreenOn is set 500 ms after the tap, not when the chooser opens.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OpenManage.mIsPubScreenOn= true;
                    }
                }, 500);
                Uri photoURI;
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                // Installs a VM policy built with no checks, replacing any set earlier, before the
                // file URI is created.
                StrictMode.setVmPolicy(builder.build());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(PhotoSliderActivity.this, "com.mironix.hdcamera.provider", currentFile);
                } else {
                    photoURI = Uri.fromFile(currentFile);
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, "HD Camera");
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(Intent.createChooser(share, "Share image File"));
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                actionPending = true;
                // Android R and above skip the in-app dialog and go straight to
                // requestDeletePhoto.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    PhotoSliderActivity.requestDeletePhoto(PhotoSliderActivity.this, currentFile.getAbsolutePath());
                } else {
                    deleteDialog = new Dialog(PhotoSliderActivity.this);
                    View view1 = getLayoutInflater().inflate(R.layout.delete_dialog_hd, null);
                    deleteDialog.setContentView(view1);
                    deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    deleteDialog.setCanceledOnTouchOutside(false);
                    deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    deleteDialog.getWindow().getAttributes().windowAnimations = R.style.Exi_diolog_theme1;
                    deleteDialog.show();
                    TextView yesBtn = (TextView) deleteDialog.findViewById(R.id.yes);
                    final ImageView no = (ImageView) deleteDialog.findViewById(R.id.no);
                    final Handler handler = new Handler();
                    // DismissDialogRunnable runs 500 ms after the dialog is shown; yes and no are
                    // wired to the confirm and cancel listeners.
                    handler.postDelayed(new DismissDialogRunnable(PhotoSliderActivity.this), 500);
                    yesBtn.setOnClickListener(new ConfirmDeleteListener(PhotoSliderActivity.this));
                    no.setOnClickListener(new CancelDeleteListener(PhotoSliderActivity.this));
                }
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // A new dialog is built on each tap, with the current page's file at that moment.
                infoDialog = new Dialog(PhotoSliderActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                infoView = inflater.inflate(R.layout.dialog_info_hd, null);
                infoDialog.setContentView(infoView);
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                infoDialog.getWindow().getAttributes().windowAnimations = R.style.Exi_diolog_theme1;
                infoDialog.setCanceledOnTouchOutside(false);
                infoDialog.show();
                TextView nametxt = infoDialog.findViewById(R.id.name);
                TextView pathtxt = infoDialog.findViewById(R.id.path);
                TextView restxt = infoDialog.findViewById(R.id.resulation);
                TextView sizetxt = infoDialog.findViewById(R.id.size);
                TextView moDate = infoDialog.findViewById(R.id.moDate);
                nametxt.setText("  " + currentFile.getName());
                pathtxt.setText("  " + currentFile.getAbsolutePath());
                long bytes = currentFile.length();
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String hrSize = "";
                // 1024-based units: 1048576 bytes gives "1.00 Mb". Files of 1 TiB or more leave
                // hrSize empty.
                if (bytes < 1048576) {
                    // Below 1024 bytes the value is still shown in Kb, for example 512 bytes gives
                    // "0.50 Kb".
                    hrSize = decimalFormat.format(bytes / 1024.0f) + " Kb";
                } else if (bytes < 1073741824) {
                    hrSize = decimalFormat.format(bytes / 1048576.0f) + " Mb";
                } else if (bytes < 1099511627776L) {
                    hrSize = decimalFormat.format(bytes / 1073741824.0f) + " Gb";
                }
                Uri photoURI = Uri.fromFile(currentFile);
                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                // Only the dimensions are read, without allocating pixels.
                bmpFactoryOptions.inJustDecodeBounds = true;
                String filepath = new File(photoURI.getPath()).getAbsolutePath();
                BitmapFactory.decodeFile(filepath, bmpFactoryOptions);

                imageHeight = bmpFactoryOptions.outHeight;
                imageWidth = bmpFactoryOptions.outWidth;
                // The modification date is set only for an existing file; otherwise moDate keeps
                // its layout text.
                if (currentFile.exists()){
                    long dated =  currentFile.lastModified();
                    Log.e("pop", "Dated ----------: "+dated);
                    Date lastModDate = new Date(dated);
                    DateFormat date = android.text.format.DateFormat.getDateFormat(getApplicationContext());
                    moDate.setText(" " + date.format(lastModDate));
                }
                // Height comes first, so a 4000-wide, 3000-high image shows "3000 X 4000".
                restxt.setText("  " + imageHeight + " X " + imageWidth);
                sizetxt.setText("  " + hrSize);
                ExifInterface exif = null;
                String absolutePath = currentFile.getAbsolutePath();
                File file = new File(absolutePath);
                if(file.exists()){
                    try {
                        // The EXIF date is only logged; when the constructor throws, exif stays
                        // null and the file's modification time is logged instead, neither
                        // changing the dialog.
                        exif = new ExifInterface(absolutePath);

                        String dateCreated = exif.getAttribute(ExifInterface.TAG_DATETIME);
                        Log.e("pop", "Dated ----------: "+dateCreated);
                    } catch (IOException e) {
                    }
                    if (exif == null) {
                        Date lastModDate = new Date(file.lastModified());
                        Log.e("pop", "Dated : "+lastModDate.toString());
                    }
                }

            }
        });
        Log.e("HDCamera","PhotoSlider_Act_onCreate");
        Application_C.mfirebaseanalytics.logEvent("PhotoSlider_Act_onCreate", new Bundle());
        // The interstitial show is requested last, after all views and listeners are in place.
        one_page_interads.googleinter_show(PhotoSliderActivity.this, "PhotoSlider_Act_onCreate");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Activity_pause is true from here until onResume clears it.
        Ads_Glob.Activity_pause = true;
        Log.e("HDCamera","PhotoSlider_Act_onPause");
        Application_C.mfirebaseanalytics.logEvent("PhotoSlider_Act_onPause", new Bundle());
        // With a delete dialog open, the app-open ad is held off from 500 ms after the pause.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            final Handler handler = new Handler();
            handler.postDelayed(PauseDialogTasks.dismissRunnable, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Ads_Glob.Activity_pause = false;
        Log.e("HDCamera","PhotoSlider_Act_onResume");
        Application_C.mfirebaseanalytics.logEvent("PhotoSlider_Act_onResume", new Bundle());
    }


}
