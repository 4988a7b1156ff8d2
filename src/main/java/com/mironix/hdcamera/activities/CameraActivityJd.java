/*
 * Runs a filtered camera screen. A camera view shows the preview, and touches, seek bars and the
 * volume keys steer zoom, exposure, focus, lens and filter; the shutter takes a photo or records
 * video, optionally after a countdown. Effect and filter choices are kept as per-slot config
 * strings in effectParams, which are joined in insertion order and handed to the view by
 * FilterLoadTask after slot changes. A photo comes back through Cam_new.takePicture to
 * SaveImageTask, which crops it to the stored ratio, rotates it by camera and device orientation,
 * filters it and passes it to ImageWriteTask. onCameraStarted must run before any capture, since
 * it creates effectParams and reads the exposure and zoom limits that the other paths rely on.
 */
package com.mironix.hdcamera.activities;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Range;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.wysaid.general.CamDataUtil;
import org.wysaid.general.CamHandl;
import org.wysaid.general.Cam_new;
import org.wysaid.general.CameraRecordView;
import org.wysaid.general.CameraView;
import org.wysaid.nativePort.CGENativeLibrary;

import secret.ApplyEffectsRunnable;
import secret.BaseCameraActivity;
import secret.CameraFlipRunnable;
import secret.CameraSizeManager;
import secret.CameraStateListener;
import secret.EffectFragment;
import secret.EffectResetListener;
import secret.FilterFragment;
import secret.FilterItem;
import secret.FilterRepository;
import secret.FilterVideoAdapter;
import secret.GalleryItem;
import secret.GalleryLoader;
import secret.HideOnAnimationEndListener;
import secret.ImageApplier;
import secret.ImageWriteTask;
import secret.MediaItem;
import secret.PhotoSavedRunnable;
import secret.PrefsHelper;
import secret.RecordEndRunnable;
import secret.RecordStartRunnable;
import secret.RotationUpdateListener;
import secret.ScreenUtils;
import secret.ShutterSoundPlayer;
import secret.SizeAnimation;
import secret.UpdateRatioRunnable;
import secret.ViewAnimator;

/**
 * The activity implements the fragment, seek bar, touch and camera callbacks itself, so every
 * listener set in bindViews routes back into this one object, and the fields below are the state
 * those callbacks share.
 */
public class CameraActivityJd extends BaseCameraActivity implements View.OnClickListener, EffectFragment.Listener, FilterFragment.Listener, CameraStateListener,
        EffectResetListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, CameraView.OnCreateCallback, ImageWriteTask.Listener, FilterVideoAdapter.Listener {

    /**
     * Static, so the two-second shutter debounce in takePhoto holds across activity instances; it
     * stores SystemClock.elapsedRealtime() of the last accepted shot.
     */
    public static long lastClickTime;
    /**
     * Set by switchCamera when the switch leaves isCameraBackForward() true; onResume reads it 500
     * ms after resuming and, if it is set, clears it and switches again.
     */
    public static boolean switchCameraPending;
    public static boolean isCameraPaused;
    public static boolean isCaptured;
    /**
     * Rebuilt from scratch by scanMediaFolder on each call and then reversed; being static, it
     * outlives this activity instance.
     */
    public static ArrayList<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Elapsed recording time in whole seconds, advanced once per tick by recordTimerRunnable and
     * zeroed when a recording start reports back.
     */
    public long recordSeconds;
    public ProgressDialog progressDialog;
    public Camera.Parameters params;
    public Camera camera;
    public CameraManager camManager;
    public OrientationEventListener orientationListener;
    public View mViewBtnCamera;
    public FrameLayout mFlFilter;
    public ImageView img_brightness;
    public LinearLayout mCameraLayout;
    public ProgressBar mProgressVideo;
    public RelativeLayout mBottomLayout;
    public TextView mTvCount;
    public AppCompatSeekBar mSeekbarBrightness;
    public ConstraintLayout rootLayout;
    public LinearLayoutManager filterLayoutManager;
    public RecyclerView filterRecyclerView;
    public ArrayList<File> recordedFiles;
    /**
     * Maps a slot number to one filter config fragment. onCameraStarted inserts slots 0, 1, 2, 3,
     * 4 and 7 in that order, and a LinkedHashMap keeps insertion order, so the joined config in
     * FilterLoadTask and takePhoto lists them that way. Slot 0 is the one the filter tab blanks,
     * and slots 1 to 4 and 7 are the ones the effect tab blanks. It stays null until the first
     * onCameraStarted.
     */
    public LinkedHashMap<Integer, String> effectParams;
    public CameraRecordView mCameraView;
    public FilterVideoAdapter filterAdapter;
    /**
     * The filter whose intensity the effect seek bars edit; set by swipes, loadFilterAt,
     * selectFilter and the first-start beautify filter.
     */
    public FilterItem currentFilter;
    public View recordDot;
    public ImageView mfiltervideo;
    public RelativeLayout mTopLayout;
    public TextView mTvDuration;
    public AppCompatSeekBar mSeekbarZoom;
    public List<File> recentFiles;
    public View recordDotNew;
    public ImageView mImgFlash;
    public TextView mTvDurationNew;
    public AppCompatSeekBar mSeekBar1;
    public View mOverlayView;
    public ImageView mImgGrid;
    public TextView mTvName;
    public AppCompatSeekBar mSeekBar2;
    public ImageView mImgRatio;
    public TextView tvImagesItem;
    public ImageView mImgThumb;
    public TextView tvVideoItem;
    public ImageView ivTimer;
    public ImageView mCameraOff1;
    public ImageView mCameraOff2;
    public String lastPath;
    public ImageView mCameraOn1;
    public ImageView mCameraOn2;
    /**
     * 720 * 4 / 3 = 960, so the default recording size is 720 by 960, a 3:4 portrait frame
     * matching the 3:4 aspect set for ratios 1 and 3.
     */
    public int recordHeight = 720 * 4 / 3;
    /**
     * Used for both preview bounds in configureCameraView; ratio 9 records at maxPreviewSize * 3 /
     * 4 by maxPreviewSize, which is 1440 by 1920.
     */
    public int maxPreviewSize = 1920;
    public int recordWidth = 720;
    public boolean isSaving = false;
    /**
     * Rebuilt in takePhoto from effectParams and read again in its picture callback, so it holds
     * the config of the shot in flight.
     */
    public String effectConfig = "";
    public String savedParam1 = "";
    public String savedParam0 = "";
    public String savedParam7 = "";
    public String savedParam3 = "";
    public int frontCameraIndex = 0;
    public int backCameraIndex = 0;
    /**
     * Becomes true once a move event sees two pointers. It blocks the swipe and tap handling on
     * the following ACTION_UP, which then clears it.
     */
    public boolean isPinching = false;
    /**
     * Chooses which slots the compare buttons blank: slot 0 on the filter tab, slots 1 to 4 and 7
     * on the effect tab.
     */
    public boolean isFilterTab = false;
    /**
     * Lets onCameraStarted apply the beautify filter on the first camera start only, not after
     * each resume or switch.
     */
    public boolean isFirstStart = true;
    /**
     * Set in the picture callback and cleared in SaveImageTask.onPostExecute; while it is true,
     * onClick ignores every click.
     */
    public boolean isProcessing = false; // Flag to track if processing is ongoing
    public boolean isPhotoMode = true;   // track picture or video mode
    public boolean wasStopped = false;
    /**
     * Set in onStop when a recording was cut short there; onResume only clears it.
     */
    public boolean wasRecordingOnStop = false;
    /**
     * Set by switchCamera so that the next onCameraStarted resets the zoom to 1 for the new lens.
     */
    public boolean isCameraSwitching = false;
    /**
     * Guards startVideoRecording against double starts. It is cleared on entry and set again by
     * the start and end recording callbacks.
     */
    public boolean canRecord = true;
    /**
     * True while the default lens of the current facing is in use. img_camera_off does nothing
     * while it is true, img_camera_on sets it false when moving to another lens, and the flip
     * button sets it back to true.
     */
    public boolean cameraSwitchEnabled = true;
    public String savedParam2 = "";
    /**
     * Filled by updateCameraIds while isCameraBackForward() is false, with the IDs whose
     * LENS_FACING is BACK; indexed by frontCameraIndex.
     */
    public List<String> frontCameraIds = new ArrayList<>();
    /**
     * Exposure seek bar position, from 0 to the bar max. The exposure offset is this value minus
     * half the range, so the midpoint means zero compensation.
     */
    public int brightnessProgress = 0;
    /**
     * Counts countdownSeconds down once per second, flashing each number, then captures. Each run
     * shows the current value and reschedules itself; the run that finds the value below zero
     * hides the label and shoots. With a 3-second timer the label shows 3, 2, 1 and 0 at roughly
     * one-second steps, and the capture follows about a second after 0, so the whole delay is
     * about four seconds.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {

            if (countdownSeconds >= 0) {
                mTvCount.setText("" + countdownSeconds);

                // Hide and show count animationSet
                AnimationSet animationSet = new AnimationSet(true);
                // Scales the digit from 1x to 2x about its centre over 950 ms, just under the 1000
                // ms period, so each number's animation ends before the next one is posted.
                ScaleAnimation growAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                growAnimation.setDuration(950);
                growAnimation.setFillAfter(true);
                animationSet.addAnimation(growAnimation);

                AlphaAnimation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
                hideAnimation.setInterpolator(new AccelerateInterpolator());
                hideAnimation.setStartOffset(475);
                hideAnimation.setDuration(475);
                animationSet.addAnimation(hideAnimation);

                // Together with the delayed fade-out above, the label fades in over the first 475
                // ms and out over the next 475 ms, because an AnimationSet multiplies the alpha of
                // its members.
                AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
                showAnimation.setInterpolator(new DecelerateInterpolator());
                showAnimation.setDuration(475);
                animationSet.addAnimation(showAnimation);
                animationSet.setAnimationListener(new HideOnAnimationEndListener(mTvCount));

                mTvCount.setVisibility(View.VISIBLE);
                mTvCount.startAnimation(animationSet);

                // The next tick is posted before the decrement, so the value just shown is the one
                // that was current on entry.
                mainHandler.postDelayed(countdownRunnable, 1000);
                countdownSeconds--;
                return;
            }
            // Reached on the tick after 0 has been shown. Removing pending callbacks here drops
            // any duplicate tick left queued by a second timer start.
            mTvCount.setVisibility(View.GONE);
            mainHandler.removeCallbacks(countdownRunnable);

            // Capture photo or video depending on mode
            if (!isPhotoMode) {
                startVideoRecording();
            } else {
                takePhoto();
            }
        }
    };
    /**
     * Local copy of FilterRepository's list. It is filled in bindViews and refilled, if it is
     * empty, before the video filter strip is built.
     */
    public List<FilterItem> filterList = new ArrayList<>();
    public List<String> backCameraIds = new ArrayList<>();
    /**
     * Runs countdownRunnable on the main thread; onClick, onKeyDown and onStop all remove its
     * callbacks to cancel a countdown.
     */
    public Handler mainHandler = new Handler();
    // Handler for the recording timer
    public Handler recordHandler = new Handler();
    public Handler brightnessHandler = new Handler();
    public boolean isFilterShowingFlag = false;
    /**
     * Registered with CGENativeLibrary in bindViews, so the native filter code asks it for images
     * by asset name. loadImage opens the name under the app's assets and decodes it, returning
     * null when the asset cannot be opened. loadImageOK recycles each bitmap once the library
     * reports that it has finished with it.
     */
    public CGENativeLibrary.LoadImageCallback mImageLoadCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            Bitmap bmp = null;
            AssetManager mngr = getAssets();
            InputStream is = null;

            try {
                is = mngr.open(name);
            } catch (final IOException e) {
                return null;
            }

            bmp = BitmapFactory.decodeStream(is);
            return bmp;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            bmp.recycle();
        }
    };
    /**
     * -1 marks the range as not yet read. initBrightnessRange queries the camera only while either
     * bound is still -1, so after a successful read the range is not queried again.
     */
    public int exposureUpper = -1;
    public int exposureLower = -1;
    /**
     * Set by the orientation listener to 0, 90, 180 or 270 and passed to takePicture,
     * SaveImageTask and startRecording.
     */
    public int imageRotation = 0;                      // Rotate degree when take photo
    /**
     * Position in the effect list, restored into EffectFragment.selectedIndex when the effect
     * panel reopens.
     */
    public int currentEffectIndex = 0;
    /**
     * Index into FilterRepository's list, used by swipes and the video filter strip; the swipe
     * path wraps it at both ends.
     */
    public int filterIndex = 0;
    /**
     * Recording timer tick. Each run adds one second, writes mm:ss to both duration labels and the
     * progress bar, and reschedules itself while the count is within the limit. The limit is
     * KEY_SETTING_VIDEO_TIME minutes (default 5) times 60. With the default, the tick at 300 still
     * reschedules; the next one reaches 301, is clamped back to 300 and stops the recording. 75
     * seconds displays as 01:15.
     */
    public Runnable recordTimerRunnable = new Runnable() {
        @Override
        public void run() {
            recordSeconds++;
            mTvDuration.setText(String.format(Locale.US, "%02d:%02d", recordSeconds / 60, recordSeconds % 60));
            mTvDurationNew.setText(String.format(Locale.US, "%02d:%02d", recordSeconds / 60, recordSeconds % 60));
            mProgressVideo.setProgress((int) recordSeconds);
            long maxDuration = PrefsHelper.getIntWithDefault(getApplicationContext(), "KEY_SETTING_VIDEO_TIME", 5) * 60;
            if (recordSeconds <= maxDuration) {
                recordHandler.postDelayed(this, 1000);
                return;
            }
            recordSeconds = maxDuration;
            stopVideoRecording(false);
            recordHandler.removeCallbacks(this);
        }
    };
    /**
     * Rotation of the on-screen controls as last animated, 0, 90 or 270; it lets the orientation
     * listener animate only when the value changes.
     */
    public int deviceRotation = 0;
    /**
     * Seconds left on the shutter countdown. While it is above zero, touches on the preview return
     * early.
     */
    public int countdownSeconds = 0;
    /**
     * Last exposure offset sent to the camera; updateBrightness calls the camera again only when
     * the new offset differs.
     */
    public int brightnessOffset = 0;
    /**
     * Preview zoom factor, kept between 1 and maxZoom by the pinch and volume-key paths; the zoom
     * seek bar maps it as progress = zoom * 100 - 100.
     */
    public float zoomLevel = 1.0f;
    /**
     * Read from Cam_new in initBrightnessRange, so it stays 0 until the first successful range
     * read; onCameraStarted derives the zoom bar max from it.
     */
    public float maxZoom = 0;
    public String savedParam4 = "";
    /**
     * lastPinchDistance and previousPinchDistance hold the two most recent finger spreads of a
     * pinch; both are reset to 0 on ACTION_UP.
     */
    public float lastPinchDistance = 0;
    public float previousPinchDistance = 0;
    /**
     * Path of the temp.mp4 in the temp folder that each recording is written to.
     */
    public String tempVideoPath = "";
    public boolean isProcessingImage = false;
    public float touchStartX = 0; // Store the starting X position of the touch
    /**
     * Posted with a 1500 ms delay by updateBrightness. Each call removes the pending one first, so
     * the icon hides 1.5 s after the last exposure change or tap.
     */
    public Runnable hideBrightnessIconRunnable = new Runnable() {
        @Override
        public void run() {
            img_brightness.setVisibility(View.GONE);
        }
    };
    /**
     * Posted by setZoom 2500 ms after the last zoom change; each call resets the delay in the same
     * way.
     */
    public Runnable hideZoomBarRunnable = new Runnable() {
        @Override
        public void run() {
            mSeekbarZoom.setVisibility(View.GONE);
        }
    };

    /**
     * Minimum horizontal travel, in pixels, between touch down and touch up for a swipe on the
     * preview to change filters.
     */
    private static final float SWIPE_THRESHOLD = 100;

    /**
     * Animates the control rotation from one angle to another over 300 ms, handing each animated
     * value to a RotationUpdateListener built with the activity.
     */
    public static void animateRotationTo(CameraActivityJd activity, int fromDegrees, int toDegrees) {
        // Create a ValueAnimator for smooth rotation transition
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromDegrees, toDegrees);
        valueAnimator.setDuration(300);  // Smooth transition over 300ms
        valueAnimator.addUpdateListener(new RotationUpdateListener(activity));
        valueAnimator.start();  // Start the animation
    }

    /**
     * Walks the directory recursively and returns the files whose names end in .jpg or .mp4; the
     * match is case-sensitive. Hidden subfolders are skipped, and a directory that cannot be
     * listed contributes nothing, so a missing folder gives an empty list.
     */
    public ArrayList<File> collectMediaFiles(File directory) {
        ArrayList<File> mediaFiles = new ArrayList<>();

        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    // If the file is a folder, recurse into it
                    mediaFiles.addAll(collectMediaFiles(file));
                } else if (file.getName().endsWith(".jpg") || file.getName().endsWith(".mp4")) {
                    // Add .jpg and .mp4 files to the list
                    mediaFiles.add(file);
                }
            }
        }

        return mediaFiles;
    }

    /**
     * Reads the exposure compensation range once and centres the brightness bar. The range is
     * taken as symmetric around the upper limit: an upper limit of 12 gives bounds -12 and 12 and
     * a bar max of 24. The bar is then set to 12, whose offset 12 - 24 / 2 is 0, and that offset
     * is stored straight into Cam_new's brightness value. Any failure, including a missing camera
     * device or characteristics, lands in the empty catch with the bounds still -1 and maxZoom not
     * read.
     */
    public final void initBrightnessRange() {
        try {

            if (exposureUpper == -1 || exposureLower == -1) {
                CameraCharacteristics characteristics = null;
                try {
                    characteristics = ((CameraManager) getSystemService(CAMERA_SERVICE)).getCameraCharacteristics(Cam_new.getInstance().getCameraDevice().getId());
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }

                // Query the actual exposure compensation range
                Range<Integer> exposureRange = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                int maxCompensation = exposureRange.getUpper();

                exposureLower = -maxCompensation;
                exposureUpper = maxCompensation;
                mSeekbarBrightness.setMax(Math.abs(maxCompensation) + Math.abs(exposureLower));
            }

            // Set initial brightness to mid-point
            brightnessProgress = ((Math.abs(exposureUpper) + Math.abs(exposureLower)) / 2);
            mSeekbarBrightness.setProgress(brightnessProgress);

            int newBrightness = brightnessProgress - (Math.abs(exposureUpper) + Math.abs(exposureLower)) / 2;

            brightnessOffset = newBrightness;
            Cam_new.getInstance().mValueBrightness = brightnessOffset;
            // Read here because it needs an open camera; onCameraStarted derives the zoom bar max
            // from it right after this method runs.
            maxZoom = Cam_new.getInstance().getMaximumZoomLevel();

        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds mediaItems from the app's media folder and creates the folder when it is absent. It
     * asks the system media scanner to look at the folder, collects the .jpg and .mp4 files below
     * it, and adds one MediaItem per file with its absolute path and its name with any .mp3 or
     * .wav text removed. lastPath ends as the last file in collection order.
     */
    public void scanMediaFolder() {
        mediaItems = new ArrayList<>();
        File mediaFolder = new File(CamDataUtil.getPath(this));

        if (mediaFolder.exists()) {
            Log.d("Folder", "Not Created");
        } else {

            // If folder creation is successful
            if (mediaFolder.mkdirs()) {
                Log.d("Folder", "Created");
            }
        }

        boolean ISPHOTO = false;
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mediaFolder)));

        if (mediaFolder.toString().endsWith(".mp4")) {
            ISPHOTO = true;
        }
        MediaScannerConnection.scanFile(this,
                new String[]{new File(mediaFolder.toString()).getAbsolutePath()}, new String[]{ISPHOTO ? "video/*" : "mp3/*"},
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        // Get all .jpg and .mp4 files in the folder
        recordedFiles = collectMediaFiles(mediaFolder);
        for (int i = 0; i < recordedFiles.size(); i++) {
            mediaItems.add(new MediaItem(recordedFiles.get(i).getAbsolutePath(), recordedFiles.get(i).getName().replace(".mp3", "").replace(".wav", "")));
            lastPath = recordedFiles.get(i).getAbsolutePath();
            new File(lastPath);
        }
        // The reversal only flips collection order; File.listFiles gives no ordering guarantee, so
        // this is not a sort by date.
        Collections.reverse(mediaItems);
        Log.e("opp--", "intializer: " + mediaItems.size());
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();

        return onTouchMultiple(view, event, id);
    }

    /**
     * Handles the two compare buttons and the camera preview. Holding a compare button blanks the
     * current tab's slots in effectParams and reapplies; releasing it restores the saved strings
     * and reapplies, giving a before-and-after view. On the preview, a horizontal swipe changes
     * the filter, a single-finger tap focuses and shows the focus ring, and a two-finger move
     * zooms.
     */
    private boolean onTouchMultiple(View view, MotionEvent event, int id) {
        if (id == R.id.img_oiginal_parennew || id == R.id.img_original_parent_1) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // All six slots are saved on every press even though only the current tab's slots
                // are blanked, so the release puts back exactly what was shown before.
                savedParam0 = effectParams.get(0);
                savedParam3 = effectParams.get(3);
                savedParam1 = effectParams.get(1);
                savedParam2 = effectParams.get(2);
                savedParam4 = effectParams.get(4);
                savedParam7 = effectParams.get(7);

                if (isFilterTab) {
                    effectParams.put(0, "");
                } else {
                    effectParams.put(1, "");
                    effectParams.put(2, "");
                    effectParams.put(3, "");
                    effectParams.put(4, "");
                    effectParams.put(7, "");
                }

                // Apply the original effect configuration
                mCameraView.queueEvent(this::applyEffectsAsync);

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isFilterTab) {
                    effectParams.put(0, savedParam0);

                } else {
                    effectParams.put(1, savedParam1);
                    effectParams.put(2, savedParam2);
                    effectParams.put(3, savedParam3);
                    effectParams.put(4, savedParam4);
                    effectParams.put(7, savedParam7);
                }

                // Reapply the effect configuration
                mCameraView.queueEvent(this::applyEffectsAsync);
            }

        } else if (id == R.id.maingl_surface_view) {
            // While a countdown runs, the preview's touch handling stops here, so a tap or swipe
            // cannot change focus or filter before the capture.
            if (countdownSeconds > 0) {
                return false;
            }

            // Any touch on the preview closes an open effect or filter panel before the gesture is
            // interpreted.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_filter);
            if (fragment instanceof EffectFragment || fragment instanceof FilterFragment) {
                getSupportFragmentManager().popBackStack();
            }


            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (event.getPointerCount() <= 1) {
                        touchStartX = event.getX(); // Start tracking swipe position
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    if (event.getPointerCount() <= 1 && !isPinching) {
                        // Swipe direction comes from the finger's net horizontal travel. A right
                        // swipe longer than SWIPE_THRESHOLD steps back one filter, and a left one
                        // steps forward.
                        float deltaX = event.getX() - touchStartX;

                        // Determine swipe direction
                        if (deltaX > SWIPE_THRESHOLD) {
                            // Swipe Right
                            filterIndex--;
                            // Wraps to the last filter: with 20 filters, index 0 becomes -1 and
                            // then 19.
                            if (filterIndex < 0) {
                                filterIndex = FilterRepository.getInstance().filters.size() - 1;
                            }
                            // loadFilterAt applies the filter at the new index and sets
                            // currentFilter, whose name is then shown for 500 ms.
                            loadFilterAt();
                            mTvName.setVisibility(View.VISIBLE);
                            mTvName.setText(currentFilter.name);
                            mTvName.postDelayed(() -> mTvName.setVisibility(View.GONE), 500);
                            return false;

                        } else if (deltaX < -SWIPE_THRESHOLD) {
                            // Swipe Left
                            filterIndex++;
                            // Wraps past the end back to the first filter.
                            if (filterIndex >= FilterRepository.getInstance().filters.size()) {
                                filterIndex = 0;
                            }
                            loadFilterAt();
                            mTvName.setVisibility(View.VISIBLE);
                            mTvName.setText(currentFilter.name);
                            mTvName.postDelayed(() -> mTvName.setVisibility(View.GONE), 500);
                            return false;

                        }
                    }
                    // Both distances are cleared on lift, so the first two-finger move of the next
                    // pinch compares against 0 and counts as a spread.
                    lastPinchDistance = 0;
                    previousPinchDistance = 0;
                    // A tap is an ACTION_UP with one pointer that was neither a swipe nor the end
                    // of a pinch.
                    if (event.getPointerCount() <= 1 && !isPinching) {
                        // Tap: show the focus indicator and focus at the touched point
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.img_brightness.getLayoutParams();
                        int brightnessImgHeight = img_brightness.getHeight();
                        int brightnessImgWidth = img_brightness.getWidth();
                        // Before the focus ring is first laid out its size reads as 0, so the
                        // new45dp dimension is used instead to centre it.
                        if (brightnessImgHeight == 0 || brightnessImgWidth == 0) {
                            brightnessImgHeight = (int) getResources().getDimension(R.dimen.new45dp);
                            brightnessImgWidth = (int) getResources().getDimension(R.dimen.new45dp);
                        }
                        // The margins put the ring's centre on the touch point: a touch at (500,
                        // 800) with a 135-pixel ring gives a left margin of 433 and a top margin
                        // of 733.
                        layoutParams.topMargin = ((int) event.getY()) - (brightnessImgHeight / 2);
                        layoutParams.leftMargin = ((int) event.getX()) - (brightnessImgWidth / 2);
                        this.img_brightness.setLayoutParams(layoutParams);
                        this.img_brightness.setVisibility(View.VISIBLE);
                        AnimationSet animationSet = new AnimationSet(true);
                        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(600);
                        rotateAnimation.setFillAfter(false);
                        animationSet.addAnimation(rotateAnimation);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.6667f, 1.0f, 1.6667f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(600);
                        scaleAnimation.setFillAfter(false);
                        animationSet.addAnimation(scaleAnimation);
                        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 0.6667f, 1.0f, 0.6667f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation2.setDuration(600);
                        scaleAnimation2.setFillAfter(false);
                        animationSet.addAnimation(scaleAnimation2);
                        this.img_brightness.startAnimation(animationSet);
                        // With true, updateBrightness leaves the exposure alone and only restarts
                        // the 1.5 s hide timer for the ring.
                        updateBrightness(true);

                        this.mCameraView.focusAtPoint(event.getX(), event.getY());
                        ShutterSoundPlayer.getInstance().playSound(this, ShutterSoundPlayer.TYPE_SOUND_AF);
                    }
                    isPinching = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    // isPinching latches as soon as a move carries a second finger and stays set
                    // until ACTION_UP.
                    if (event.getPointerCount() >= 2) {
                        isPinching = true;
                    }
                    float x1 = 0, y1 = 0, x2 = 0, y2 = 0;
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        if (i == 0) {
                            x1 = event.getX(i);
                            y1 = event.getY(i);
                        }
                        if (i == 1) {
                            x2 = event.getX(i);
                            y2 = event.getY(i);
                        }
                    }
                    // The spread is the straight-line distance between the first two pointers,
                    // measured afresh on each move; the previous reading is kept for comparison.
                    if (event.getPointerCount() == 2) {
                        previousPinchDistance = lastPinchDistance;
                        lastPinchDistance = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
                    }
                    // Each two-finger move changes the zoom by one 0.1 step if the spread grew or
                    // shrank by more than one pixel since the last move, so the zoom speed follows
                    // the event rate rather than the size of the spread. Growth is clamped at
                    // maxZoom and shrinking at 1.
                    if (!(lastPinchDistance <= previousPinchDistance) || event.getPointerCount() != 2) {
                        if (lastPinchDistance - previousPinchDistance > 1.f && event.getPointerCount() == 2) {
                            zoomLevel += 0.1f;
                            if (zoomLevel > maxZoom)
                                zoomLevel = maxZoom;
                        }
                    } else {
                        if (previousPinchDistance - lastPinchDistance > 1.f && event.getPointerCount() == 2) {
                            zoomLevel -= 0.1f;
                            if (zoomLevel < 1.f)
                                zoomLevel = 1.f;
                        }
                    }

                    // Zoom reaches the camera only on two-finger moves, and the seek bar is shown
                    // and updated because ignoreSeekbar is false.
                    if (event.getPointerCount() == 2) {
                        setZoom(zoomLevel, false);
                        if (mSeekbarZoom.getVisibility() == View.GONE)
                            mSeekbarZoom.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void onGalleryLoaded(List<GalleryItem> galleryItems) {

        Log.e("opu--", "onGalleryLoaded: " + galleryItems.size());
        if (galleryItems.size() > 0) {
            isDestroyed();
        }

    }

    /**
     * Both camera callbacks re-read the lens IDs for the current facing and refresh the lens
     * buttons.
     */
    @Override
    public void onCameraListUpdated() {
        updateCameraIds();
    }

    @Override
    public void onCameraSetupDone() {
        updateCameraIds();
    }


    /**
     * One-time wiring. It looks up the views, attaches this activity as click, touch and seek bar
     * listener, and sets up sounds, preferences and the camera view. It ends by choosing photo or
     * video mode from KEY_SETTING_DEFAULT_PHOTO and starting a gallery load when none is running.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void bindViews() {
        rootLayout = findViewById(R.id.view_activity_camera);
        filterRecyclerView = findViewById(R.id.filter_video);
        mfiltervideo = findViewById(R.id.img_filter_video);
        mTvDuration = findViewById(R.id.tv_duration);
        mTvDurationNew = findViewById(R.id.tv_durationnew);
        mImgFlash = findViewById(R.id.iv_flash);
        mImgThumb = findViewById(R.id.img_thumb);
        ivTimer = findViewById(R.id.iv_timer);
        mImgGrid = findViewById(R.id.iv_grid);
        mImgRatio = findViewById(R.id.iv_ratio);
        ImageView mImgFlip = findViewById(R.id.img_flip_camera);
        tvImagesItem = findViewById(R.id.tv_images);
        tvVideoItem = findViewById(R.id.tv_video);
        mViewBtnCamera = findViewById(R.id.view_btn_camera);
        ImageView mImgEffect = findViewById(R.id.img_effect);
        ImageView mImgFilter = findViewById(R.id.img_filter);
        mTvCount = findViewById(R.id.tv_count);
        mTvName = findViewById(R.id.name_filter);
        mSeekBar1 = findViewById(R.id.seekbar_effect_1);
        mSeekBar2 = findViewById(R.id.seekbar_effect_2);
        mProgressVideo = findViewById(R.id.progress_video);
        mCameraLayout = findViewById(R.id.ll_camera);
        mOverlayView = findViewById(R.id.view_camera_overlay);
        mCameraView = findViewById(R.id.maingl_surface_view);
        mSeekbarZoom = findViewById(R.id.maniseek_bar_zoom);
        mSeekbarBrightness = findViewById(R.id.seek_bar_brightness);
        img_brightness = findViewById(R.id.iv_brightness);
        ImageView icon_brightness = findViewById(R.id.icon_brightness);

        mTopLayout = findViewById(R.id.rl_camera_top);
        mBottomLayout = findViewById(R.id.rl_camera_bottom);
        recordDot = findViewById(R.id.dot_duration);
        recordDotNew = findViewById(R.id.dot_duration2);
        mCameraOn2 = findViewById(R.id.img_camera_on_2);
        mCameraOff2 = findViewById(R.id.img_camera_off_2);
        mCameraOn1 = findViewById(R.id.img_camera_on);
        mCameraOff1 = findViewById(R.id.img_camera_off);

        mFlFilter = findViewById(R.id.fl_filter);

        // The timer is reset to off each time the screen is built, so a countdown choice does not
        // carry over into a new session.
        PrefsHelper.putInt(this, "KEY_TIMER", 0);

        findViewById(R.id.tv_video).setOnClickListener(this);
        findViewById(R.id.tv_images).setOnClickListener(this);
        findViewById(R.id.view_btn_camera).setOnClickListener(this);
        findViewById(R.id.img_effect).setOnClickListener(this);
        findViewById(R.id.progress_video).setOnClickListener(this);
        findViewById(R.id.img_filter).setOnClickListener(this);
        findViewById(R.id.img_thumb).setOnClickListener(this);
        findViewById(R.id.ll_flash).setOnClickListener(this);
        findViewById(R.id.ll_timer).setOnClickListener(this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
        findViewById(R.id.ll_grid).setOnClickListener(this);
        findViewById(R.id.iv_ratio).setOnClickListener(this);
        findViewById(R.id.img_flip_camera).setOnClickListener(this);

        findViewById(R.id.img_oiginal_parennew).setOnTouchListener(this);
        findViewById(R.id.img_original_parent_1).setOnTouchListener(this);
        findViewById(R.id.img_reset_new).setOnClickListener(this);
        findViewById(R.id.img_reset_1).setOnClickListener(this);
        findViewById(R.id.img_camera_on).setOnClickListener(this);
        findViewById(R.id.img_camera_off).setOnClickListener(this);
        findViewById(R.id.img_camera_on_2).setOnClickListener(this);
        findViewById(R.id.img_camera_off_2).setOnClickListener(this);
        findViewById(R.id.img_filter_video).setOnClickListener(this);
        findViewById(R.id.rl_rv_filter_video).setOnClickListener(this);
        findViewById(R.id.menu_video_control).setOnClickListener(this);

        mSeekBar1.setOnSeekBarChangeListener(this);
        mSeekBar2.setOnSeekBarChangeListener(this);
        mSeekbarZoom.setOnSeekBarChangeListener(this);
        mSeekbarBrightness.setOnSeekBarChangeListener(this);

        // The preview gets both listeners. Because onTouch returns false, onClick also runs for
        // taps on it, and that closes open panels and cancels any countdown.
        mCameraView.setOnTouchListener(this);
        mCameraView.setOnClickListener(this);

        // One shared indeterminate, non-cancellable dialog, shown and dismissed by each
        // FilterLoadTask.
        ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        progressDialog = loadingDialog;

        // Registered before any filter config is applied, since the native library loads filter
        // images through this callback.
        CGENativeLibrary.setLoadImageCallback(mImageLoadCallback, null);

        // Initialize effectValues HashMap
        effectValues = new HashMap<>();
        for (int i = 0; i <= 10; i++) {
            effectValues.put(i, -1); // Default value for each effect
        }
        // shutter sounds
        ShutterSoundPlayer.getInstance().createSoundPool();
        ShutterSoundPlayer.getInstance().loadSound(getApplicationContext(), ShutterSoundPlayer.TYPE_SOUND_CLICK);
        ShutterSoundPlayer.getInstance().loadSound(getApplicationContext(), ShutterSoundPlayer.TYPE_SOUND_AF);
        ShutterSoundPlayer.getInstance().loadSound(getApplicationContext(), ShutterSoundPlayer.TYPE_SOUND_RECODER);

        // Progress bar max in seconds, matching the limit used by recordTimerRunnable; onResume
        // sets it again so that a changed setting takes effect.
        mProgressVideo.setMax(PrefsHelper.getIntWithDefault(getApplicationContext(), "KEY_SETTING_VIDEO_TIME", 5) * 60);
        OpenManage.isShowingAd_M = false;
        // Creates an OpenManage helper only when its static appOpenAd_M is null and the
        // application instance exists.
        if (OpenManage.appOpenAd_M == null && Application_C.getInstance_M() != null) {

            new OpenManage(Application_C.getInstance_M());

        }

        boolean isGridOn = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE).getBoolean("KEY_GRID", false);
        mImgGrid.setAlpha(isGridOn ? 1f : 0.5f);
        findViewById(R.id.grid_overlay).setVisibility(isGridOn ? View.VISIBLE : View.GONE);

        updateTimerIcon();
        // configureCameraView runs before the mode and ratio are applied below, since those
        // layouts preset recording sizes on the same view.
        configureCameraView();

        loadLatestThumbnail();
        boolean isDefPhoto = PrefsHelper.getBoolean(getApplicationContext(), "KEY_SETTING_DEFAULT_PHOTO", true);
        if (!isDefPhoto)
            showVideoMode();
        else {

            // Posted so that the ratio layout runs after the first layout pass, when view sizes
            // are known.
            rootLayout.post(this::updateRatioIcon);
        }

        filterList.addAll(FilterRepository.getInstance().filters);

        if (!GalleryLoader.isLoading) {
            GalleryLoader.init();
            GalleryLoader.load(this, this);

        }
        Log.e("HDCamera", "Camera_Act_onCreate");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("Camera_Act_onCreate", bundle);
        one_page_interads.googleinter_show(this, "Camera_Act_onCreate");

        // Android O and later start the camera frame at 3:4 and older versions at 9:16; the ratio
        // layouts later change these params' width and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ConstraintLayout.LayoutParams cameraParams1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cameraParams1.dimensionRatio = "3:4";
            mCameraLayout.setLayoutParams(cameraParams1);
        } else {
            ConstraintLayout.LayoutParams cameraParams1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cameraParams1.dimensionRatio = "9:16";
            mCameraLayout.setLayoutParams(cameraParams1);
        }

    }

    /**
     * Only logs the new orientation; nothing in the layout changes here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e(" jk ", "onConfigurationChanged:landscape:  ");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e(" jk ", "onConfigurationChanged:portrait:  ");
        }
    }

    /**
     * Handles every click on the screen. While isProcessing is true, all clicks are ignored.
     * Otherwise any pending countdown is cancelled first and the view id picks the action; most
     * actions store their choice in cam.DEF_NAME_PREF and then refresh the matching icon or
     * layout.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {

        if (!isProcessing) {
            if (mainHandler != null && countdownRunnable != null) {
                mainHandler.removeCallbacks(countdownRunnable);
                countdownSeconds = 0;
            }
            // Most clicks close an open effect or filter panel; img_effect and the reset buttons
            // keep it open.
            if ((view.getId() != R.id.img_effect) && (view.getId() != R.id.img_reset_new) && (view.getId() != R.id.img_reset_1)) {
                getSupportFragmentManager().popBackStack();
            }

            switch (view.getId()) {

                case R.id.tv_images:
                    showPhotoMode();
                    break;
                case R.id.tv_video:
                    showVideoMode();

                    break;
                case R.id.img_effect:
                    mFlFilter.removeAllViews();
                    isFilterShowingFlag = true;

                    setCameraButtonsVisible(false);

                    isFilterTab = false;

                    EffectFragment effectFragment = new EffectFragment();
                    effectFragment.listener = this;
                    effectFragment.callback = this;
                    effectFragment.selectedIndex = currentEffectIndex;

                    // Initialize selectedValues in the fragment with the provided effectValues
                    if (effectValues != null) {
                        for (int i = 0; i < effectValues.size(); i++) {
                            effectFragment.selectedValues.put(i, effectValues.get(i));
                        }
                    }

                    effectFragment.setArguments(new Bundle());
                    showFragment(effectFragment, R.id.fl_filter, EffectFragment.class.getSimpleName());
                    break;

                case R.id.img_filter:

                    mFlFilter.removeAllViews();
                    isFilterShowingFlag = true;
                    setCameraButtonsVisible(false);
                    isFilterTab = true;
                    // Show Filter fragment
                    FilterFragment filterFragment = new FilterFragment();
                    filterFragment.listener = this;
                    filterFragment.setArguments(new Bundle());
                    showFragment(filterFragment, R.id.fl_filter, FilterFragment.class.getSimpleName());
                    break;

                case R.id.img_thumb:
                    // recentFiles comes from loadLatestThumbnail's DCIM/Camera listing, not from
                    // the app's own media folder.
                    if (recentFiles.size() != 0) {
                        startActivity(new Intent(CameraActivityJd.this, PhotoSliderActivity2.class));

                    } else {
                        Toast.makeText(this, "" + getResources().getString(R.string.ndf), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Steps to the next entry of CameraSizeManager's ratio options. The stored value
                // is located in the list, and the index is advanced and wrapped: with options 1,
                // 3, 9, a stored 9 at index 2 moves to 3 and wraps to 0, which selects 1. A stored
                // value not in the list leaves the index at 0, so the second option is chosen.
                case R.id.iv_ratio:

                    if (CameraSizeManager.getInstance().ratioOptions != null) {
                        SharedPreferences prefs = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE);
                        int ratioValue = prefs.getInt("KEY_RATIO", 9);

                        int index = 0;
                        for (int i = 0; i < CameraSizeManager.getInstance().ratioOptions.size(); i++) {
                            if (CameraSizeManager.getInstance().ratioOptions.get(i).ratioValue == ratioValue)
                                index = i;
                        }
                        index++;
                        if (index >= CameraSizeManager.getInstance().ratioOptions.size())
                            index = 0;

                        PrefsHelper.putInt(this, "KEY_RATIO", CameraSizeManager.getInstance().ratioOptions.get(index).ratioValue);
                        updateRatioIcon();
                    }


                    break;
                case R.id.ll_flash: {
                    // Cycle flash mode: 0 (off) -> 1 (on) -> 2 (auto) -> 0
                    int mFlashFlag = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE).getInt("KEY_FLASH", 0);
                    if (mFlashFlag == 0) {
                        mFlashFlag = 1;
                    } else if (mFlashFlag == 1) {
                        mFlashFlag = 2;
                    } else if (mFlashFlag == 2) {
                        mFlashFlag = 0;
                    }
                    PrefsHelper.putInt(this, "KEY_FLASH", mFlashFlag);

                    updateFlashMode();
                }
                break;
                case R.id.img_flip_camera: {

                    // On devices without a flash feature, the flip button also shows the flash-off
                    // icon.
                    boolean hasNoFlash = !getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                    if (hasNoFlash) {
                        mImgFlash.setImageResource(R.drawable.ic_flash_off_m);
                    }
                    // The flip goes back to the default lens of the new facing. The shutter view
                    // is made unclickable here, and CameraFlipRunnable is posted to run 2000 ms
                    // later.
                    cameraSwitchEnabled = true;
                    switchCamera();
                    mViewBtnCamera.setClickable(false);

                    new Handler().postDelayed(
                            new CameraFlipRunnable(this), 2000);

                }
                break;

                case R.id.ll_timer: {

                    // Cycles the countdown 0, 3, 5, 10 and back to 0; any other stored value is
                    // written back unchanged.
                    int mTimerFlag = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE).getInt("KEY_TIMER", 0);
                    Log.e("popo--", "click_Timercam: " + mTimerFlag);
                    if (mTimerFlag == 0) {
                        mTimerFlag = 3;
                    } else if (mTimerFlag == 3) {
                        mTimerFlag = 5;
                    } else if (mTimerFlag == 5) {
                        mTimerFlag = 10;
                    } else if (mTimerFlag == 10) {
                        mTimerFlag = 0;
                    }

                    PrefsHelper.putInt(this, "KEY_TIMER", mTimerFlag);
                    updateTimerIcon();
                }
                break;
                // Toggles the stored grid flag and the overlay, with the grid icon at full alpha
                // when on and half alpha when off.
                case R.id.ll_grid: {
                    boolean isGridOn = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE).getBoolean("KEY_GRID", false);
                    isGridOn = !isGridOn;
                    PrefsHelper.putBoolean(this, "KEY_GRID", isGridOn);
                    mImgGrid.setAlpha(isGridOn ? 1f : 0.5f);
                    findViewById(R.id.grid_overlay).setVisibility(isGridOn ? View.VISIBLE : View.INVISIBLE);
                }
                break;
                case R.id.ll_setting:
                    startActivity(new Intent(this, CameraSettingActivity.class));
                    break;
                // Works only while an EffectFragment is open. It sets the first five effect values
                // (keys 0 to 4) to -1 in the fragment's adapter, its selectedValues and the
                // activity's effectValues, then redraws the list and clears the effect slots of
                // effectParams through resetEffects.
                case R.id.img_reset_1:
                case R.id.img_reset_new:
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_filter);
                    if (fragment instanceof EffectFragment) {
                        EffectFragment effectFragment1 = (EffectFragment) fragment;
                        for (int i = 0; i < 5; i++) {
                            effectFragment1.effectAdapter.intensities.put(i, -1);
                            effectFragment1.effectAdapter.defaults.put(i, -1);
                            effectFragment1.selectedValues.put(i, -1);
                            ((BaseCameraActivity) effectFragment1.requireActivity()).effectValues.put(i, -1);
                        }

                        effectFragment1.effectAdapter.notifyDataSetChanged();

                        EffectResetListener callback = effectFragment1.callback;
                        if (callback != null) {
                            ((CameraActivityJd) callback).resetEffects();
                        }
                        resetEffects();
                    }
                    break;

                case R.id.view_btn_camera:

                    // With a timer set, the shutter starts the countdown after 1 ms instead of
                    // capturing, and the countdown then captures or records according to the mode.
                    int mTimerFlag = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE).getInt("KEY_TIMER", 0);
                    Log.e("pop--", "onClick:-----i2 " + mTimerFlag);
                    if (mTimerFlag != 0) {
                        countdownSeconds = mTimerFlag;
                        if (mainHandler != null && countdownRunnable != null) {
                            mainHandler.removeCallbacks(countdownRunnable);
                        }
                        mainHandler.postDelayed(countdownRunnable, 1);
                    } else {
                        if (!isPhotoMode)
                            startVideoRecording();
                        else takePhoto();
                    }
                    break;

                // Moves to another lens of the current facing. For frontCameraIds the index skips
                // 0: with three IDs it goes from 0 to 1, from 1 to 2, and from 2 it wraps to 0 and
                // is bumped to 1, so it alternates between 1 and 2; with two IDs it stays on 1.
                // backCameraIds cycles through all entries, including 0. Lists with fewer than two
                // IDs change no lens.
                case R.id.img_camera_on_2:
                case R.id.img_camera_on: {
                    // With exactly two front IDs, a press while already off the default lens is
                    // ignored.
                    if (!cameraSwitchEnabled && frontCameraIds.size() == 2) {
                        return;
                    }
                    cameraSwitchEnabled = false;
                    if (!mCameraView.isCameraBackForward()) {
                        if (frontCameraIds.size() >= 2) {
                            frontCameraIndex = (frontCameraIndex + 1) % frontCameraIds.size();
                            if (frontCameraIndex % frontCameraIds.size() == 0)
                                frontCameraIndex = 1;

                            mCameraView.wideCameraId(frontCameraIds.get(frontCameraIndex), true);
                        }
                    } else {
                        if (backCameraIds.size() >= 2) {
                            backCameraIndex = (backCameraIndex + 1) % backCameraIds.size();
                            mCameraView.wideCameraId(backCameraIds.get(backCameraIndex), true);
                        }
                    }
                }
                break;
                // Returns to the first ID of the current facing; it is ignored while
                // cameraSwitchEnabled already marks the default lens.
                case R.id.img_camera_off_2:
                case R.id.img_camera_off: {

                    if (cameraSwitchEnabled) {
                        return;

                    }
                    cameraSwitchEnabled = true;
                    if (!mCameraView.isCameraBackForward()) {
                        if (frontCameraIds.size() > 0) {
                            frontCameraIndex = 0;
                            mCameraView.wideCameraId(frontCameraIds.get(0), false);
                        }
                    } else {
                        if (backCameraIds.size() > 0) {
                            backCameraIndex = 0;
                            mCameraView.wideCameraId(backCameraIds.get(0), false);
                        }
                    }
                }
                break;
                // Tapping the video progress bar ends the recording, the same call the timer makes
                // at its limit.
                case R.id.progress_video:
                    stopVideoRecording(false);
                    break;
                // Closes the video filter strip and restores the recording controls and
                // indicators.
                case R.id.rl_rv_filter_video:
                case R.id.menu_video_control:
                    findViewById(R.id.rl_rv_filter_video).setVisibility(View.GONE);
                    findViewById(R.id.img_filter_video).setVisibility(View.VISIBLE);
                    showVideoControls();

                    break;
                // Opens the video filter strip in place of the recording indicators. A new adapter
                // is built each time with the current filterIndex, and the row is scrolled so that
                // this filter comes first.
                case R.id.img_filter_video:

                    findViewById(R.id.rl_rv_filter_video).setVisibility(View.VISIBLE);
                    findViewById(R.id.img_filter_video).setVisibility(View.GONE);

                    recordDot.clearAnimation();
                    recordDotNew.clearAnimation();
                    recordDotNew.setVisibility(View.INVISIBLE);
                    mTvDurationNew.setVisibility(View.INVISIBLE);
                    recordDot.setVisibility(View.INVISIBLE);
                    mTvDuration.setVisibility(View.INVISIBLE);
                    if (filterList != null && filterList.size() == 0 && FilterRepository.getInstance().filters != null && FilterRepository.getInstance().filters.size() > 0) {
                        filterList.addAll(FilterRepository.getInstance().filters);
                    }
                    filterAdapter = new FilterVideoAdapter(this, filterList, filterIndex);
                    filterAdapter.listener = this;
                    filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    filterRecyclerView.setLayoutManager(filterLayoutManager);
                    filterRecyclerView.setAdapter(filterAdapter);
                    filterLayoutManager.scrollToPositionWithOffset(filterIndex, 0);

                    break;
            }
        }
    }



    /**
     * setScale(1, -1) mirrors the rows top to bottom, and the translate by the height moves the
     * mirrored image back into positive coordinates; createBitmap with filtering on then builds
     * the result from the whole source.
     */
    public Bitmap rotateFlipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(-90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        matrix.setScale(1, -1);
        matrix.postTranslate(0, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Turns the bitmap 90 degrees clockwise about its centre. createBitmap sizes the result from
     * the rotated bounds, so width and height swap.
     */
    public Bitmap rotate90(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Half turn about the centre; the dimensions are kept.
     */
    public Bitmap rotate180(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(180, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Blanks effect slots 1 to 4 and 7, hides the effect seek bars and both pairs of compare and
     * reset buttons, and reapplies the config; slot 0, the filter tab's slot, is left as it is.
     */
    public final void resetEffects() {
        effectParams.put(1, "");
        effectParams.put(2, "");
        effectParams.put(3, "");
        effectParams.put(4, "");
        effectParams.put(7, "");


        mSeekBar1.setVisibility(View.GONE);
        mSeekBar2.setVisibility(View.GONE);
        findViewById(R.id.img_original_parent_1).setVisibility(View.GONE);
        findViewById(R.id.img_reset_1).setVisibility(View.GONE);
        findViewById(R.id.img_reset_new).setVisibility(View.GONE);
        findViewById(R.id.img_oiginal_parennew).setVisibility(View.GONE);

        // Reapply the original effect configuration
        mCameraView.queueEvent(this::applyEffectsAsync);
    }

    /**
     * Crops the captured frame to the stored KEY_RATIO, keeping the crop centred. A value of 3
     * returns the bitmap as it is. A value of 1 crops to a square whose side is the height: a 1440
     * by 1080 frame loses 180 columns on each side. Any other value, including the default 9,
     * keeps the full width and cuts the height to width * 9 / 16: a 1920 by 1440 frame keeps about
     * 1080 rows, starting about 180 from the top. The (int) truncation can make these one pixel
     * shorter.
     */
    public final Bitmap cropToRatio(Bitmap bitmap) {
        SharedPreferences prefs = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE);
        int ratioValue = prefs.getInt("KEY_RATIO", 9); // 1, 3, or 9 (1:1, 4:3, 16:9)

        if (ratioValue == 3)
            return bitmap;
        float ratio = (ratioValue == 1) ? 1.0f : (16f / 9f);

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int newHeight = srcHeight;
        int newWidth = (int) (srcHeight * ratio);
        // Wider than square: keep the full width and cut the height
        boolean wider = ratio > 1.0f;

        if (wider) {
            newWidth = srcWidth;
            newHeight = (int) (srcWidth / ratio);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        int x = 0, y = 0;
        if (wider) {
            y = (srcHeight - newHeight);
        } else {
            x = (srcWidth - newWidth);
        }

        if (newHeight > srcHeight) {
            y = newHeight - srcHeight;
        }

        // x and y hold the whole surplus and are halved here, so the kept region sits in the
        // middle of the source.
        return Bitmap.createBitmap(bitmap, x / 2, y / 2, newWidth, newHeight, new Matrix(), true);

    }

    /**
     * Applies the filter at filterIndex: it updates currentFilter, both seek bars and the filter's
     * effectParams slot, then queues the joined config. A format error only skips the slot update;
     * any other error, such as an index outside the list, ends the method silently.
     */
    public final void loadFilterAt() {
        try {
            currentFilter = FilterRepository.getInstance().filters.get(filterIndex);
            mSeekBar1.setProgress(currentFilter.intensity);
            mSeekBar2.setProgress(currentFilter.intensity);

            try {
                effectParams.put(currentFilter.filterId, String.format(Locale.US,
                        currentFilter.format, currentFilter.intensity));
            } catch (Exception e) {
            }
            mCameraView.queueEvent(this::applyEffectsAsync);
        } catch (Exception e) {
        }
    }

    /**
     * Called with a filter picked from a list. It stores the filter as current, records its
     * position for the effect panel, updates its slot and reapplies at once. A filter with an
     * empty format shows the compare buttons but not the seek bars or reset buttons; any other
     * filter shows all of them.
     */
    public void selectFilter(FilterItem filter, @SuppressLint("RecyclerView") int position) {
        // Update the current effect index
        currentFilter = filter;
        currentEffectIndex = position;  // Store the selected position

        // Set the seekbar progress based on the selected effect's intensity
        mSeekBar1.setProgress(filter.intensity);
        mSeekBar2.setProgress(filter.intensity);

        try {
            effectParams.put(filter.filterId,
                    String.format(Locale.US, filter.format, filter.intensity));
        } catch (Exception ex) {
            // Ignore formatting errors
        }

        // Apply changes to the camera view immediately
        mCameraView.queueEvent(this::applyEffectsAsync);

        // Show the seekbars and reset buttons only for adjustable filters
        if (filter.format.equals("")) {
            setEffectControlsVisible(true, false);
        } else {
            setEffectControlsVisible(true, true);
        }
    }

    /**
     * Drops the gallery caches and reloads them with this activity as listener, then refreshes the
     * thumbnail; does nothing once the activity is destroyed. It runs after the screens started
     * with request codes 1231, 1232 and 1233 return.
     */
    public final void refreshFilterData() {
        if (!isDestroyed()) {
            // The cached gallery lists are only cleared when the loader reports it is not loading.
            // It is then initialised and loaded again in every case.
            if (!GalleryLoader.isLoading) {
                // Clear all the GalleryLoader data fields
                if (GalleryLoader.cachedItems != null) {
                    GalleryLoader.cachedItems.clear();
                    GalleryLoader.cachedItems = null;
                }

                if (GalleryLoader.items != null) {
                    GalleryLoader.items.clear();
                    GalleryLoader.items = null;
                }

                if (GalleryLoader.itemsByFolder != null) {
                    GalleryLoader.itemsByFolder.clear();
                    GalleryLoader.itemsByFolder = null;
                }

                if (GalleryLoader.albums != null) {
                    GalleryLoader.albums.clear();
                    GalleryLoader.albums = null;
                }
            }

            // Reinitialize GalleryLoader
            GalleryLoader.init();
            GalleryLoader.load(this, this);

            // thumbnail
            loadLatestThumbnail();
        }
    }


    /**
     * Swaps in the progress_video drawable for the drag and keeps the old drawable's bounds so the
     * bar does not jump. It runs for any of the four seek bars but always changes the brightness
     * bar.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        Rect bounds = mSeekbarBrightness.getProgressDrawable().getBounds();
        mSeekbarBrightness.setProgressDrawable(getResources().getDrawable(R.drawable.progress_video));
        mSeekbarBrightness.getProgressDrawable().setBounds(bounds);
    }

    /**
     * Routes each seek bar: the zoom bar maps progress to zoom, the brightness bar to an exposure
     * offset, and either effect bar to the current filter's intensity. Zoom and brightness react
     * only to the user, while the effect bars also react to setProgress calls such as those in
     * loadFilterAt.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id != R.id.maniseek_bar_zoom) {
            switch (id) {
                case R.id.seek_bar_brightness:
                    if (!fromUser) return;
                    brightnessProgress = progress;
                    updateBrightness(false);
                    break;

                case R.id.seekbar_effect_1:
                case R.id.seekbar_effect_2:
                    if (currentFilter != null && effectParams != null) {
                        currentFilter.intensity = progress;
                        try {
                            // A filter with filterId 7 takes a fraction: intensity is clamped to
                            // at least 5 and divided by 100, so progress 3 gives 0.05 and progress
                            // 80 gives 0.8. Other filters get the integer intensity.
                            if (currentFilter.filterId == 7) {
                                if (progress < 5) {
                                    currentFilter.intensity = 5;
                                }
                                effectParams.put(currentFilter.filterId,
                                        String.format(Locale.US, currentFilter.format, currentFilter.intensity / 100f));
                            } else {
                                effectParams.put(currentFilter.filterId,
                                        String.format(Locale.US, currentFilter.format, currentFilter.intensity));
                            }
                        } catch (Exception ignored) {
                        }
                        mCameraView.queueEvent(this::applyEffectsAsync);
                    }

                    break;
                default:
                    break;
            }

        } else {
            if (!fromUser) {
                return;
            }
            // Progress 0 means 1x, and each 100 adds one step, so progress 150 gives zoom 2.5.
            // ignoreSeekbar is true so that setZoom does not write the value back to the bar being
            // dragged.
            zoomLevel = (progress + 100) * 1f / 100;
            setZoom(zoomLevel, true);
        }

    }

    /**
     * Restores progress_video2 when the drag ends, again keeping the bounds.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Rect bounds = mSeekbarBrightness.getProgressDrawable().getBounds();
        mSeekbarBrightness.setProgressDrawable(getResources().getDrawable(R.drawable.progress_video2));
        mSeekbarBrightness.getProgressDrawable().setBounds(bounds);
    }


    /**
     * Turns one captured frame into the saved photo off the main thread. doInBackground crops to
     * the stored ratio, rotates by camera and orientation, and runs the filter config on the
     * frame; onPostExecute names the file by time and hands the bitmap on for display and writing.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {

        public Bitmap outBmp;
        public Bitmap bitmap;
        public String filterConfig;
        public float intensity;
        public int orientation;

        public SaveImageTask(Bitmap bitmap, String filterConfig, float intensity, int orientation) {
            this.bitmap = bitmap;
            this.filterConfig = filterConfig;
            this.intensity = intensity;
            this.orientation = orientation;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Crop the bitmap to desired aspect ratio and rotate
            Bitmap rotatedBitmap;
            // The two camera paths differ. When isCameraBackForward() is true, the cropped frame
            // is mirrored and then turned by -90 degrees below; otherwise it is turned 90 degrees.
            // manageBtm then applies the device orientation on top.
            if (mCameraView.isCameraBackForward()) {
                rotatedBitmap = rotateFlipVertical(cropToRatio(bitmap));
            } else {
                rotatedBitmap = rotate90(cropToRatio(bitmap));
            }
            String config = filterConfig;
            if (!mCameraView.isCameraBackForward()) {
                outBmp = rotatedBitmap;
                if (config != null) {
                    // outBmp already refers to rotatedBitmap and the filter call's result is not
                    // reassigned, so this same bitmap object is what manageBtm receives.
                    CGENativeLibrary.filterImage_MultipleEffectsWriteBack(rotatedBitmap, config, intensity);
                }
            } else {
                Log.e("ori--", "orientation: ----" + orientation);
                Matrix matrix = new Matrix();
                matrix.postRotate(-90, rotatedBitmap.getWidth() / 2, rotatedBitmap.getHeight() / 2);
                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix, true);


                outBmp = rotatedBitmap;
                if (config != null) {
                    CGENativeLibrary.filterImage_MultipleEffectsWriteBack(rotatedBitmap, config, intensity);
                }
            }
            outBmp = manageBtm(outBmp, orientation);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Bitmap mBitmap = outBmp;
            isSaving = false;
            isProcessingImage = false;

            if (mBitmap != null) {
                new DateFormat();
                // Names files by time to the second on a 24-hour clock.
                CharSequence format1 = DateFormat.format("yyyy-MM-dd_HH-mm-ss", new Date());
                // The file goes into CamDataUtil's app folder as photo_ followed by the timestamp.
                // Two shots in the same second would share a name; the 2000 ms debounce in
                // takePhoto keeps accepted shots further apart than that.
                String path = new File(CamDataUtil.getPath(CameraActivityJd.this), "photo_" + format1 + ".jpg").getAbsolutePath();
                Log.e("path--", "manage_BtmDone: " + path);

                // Update UI (show toast and thumbnail)
                runOnUiThread(new PhotoSavedRunnable(CameraActivityJd.this, mBitmap, path));

                // Save the image in the background
                new ImageWriteTask(getApplicationContext(), mBitmap, path, false, CameraActivityJd.this)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                scanMediaFolder();

                isProcessing = false;

            }
        }
    }

    // Rotates the captured bitmap according to the device orientation and the active camera
    private Bitmap manageBtm(Bitmap bitmap, int orientation) {
        Log.e("ori--", "managebtm: ----" + orientation);
        Log.e("ori--", "camera: ----" + mCameraView.isCameraBackForward());
        Matrix matrix;
        // When isCameraBackForward() is false: 180 turns the image over, 0 leaves it as it is, 90
        // turns it clockwise, and 270 or any other value mirrors it with rotateFlipVertical.
        if (!mCameraView.isCameraBackForward()) {
            if (orientation == 180) {
                bitmap = rotate180(bitmap);
            } else if (orientation == 0) {
                Log.e("ori--", "managebtm: ---- 0" + orientation);
            } else if (orientation == 90) {
                bitmap = rotate90(bitmap);
            } else {
                bitmap = rotateFlipVertical(bitmap);
            }
        } else {
            // When isCameraBackForward() is true: 180 and 90 are handled as for the other camera,
            // 0 makes an unrotated copy, 270 turns the image 270 degrees, and any other value
            // turns it 90.
            if (orientation == 180) {
                Log.e("ori--", "180: ----" + orientation);

                bitmap = rotate180(bitmap);
            } else if (orientation == 0) {
                Log.e("ori--", "00000: ----" + orientation);
                matrix = new Matrix();
                matrix.postRotate(0, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else if (orientation == 90) {
                Log.e("ori--", "90: ----" + orientation);
                bitmap = rotate90(bitmap);
            } else if (orientation == 270) {
                matrix = new Matrix();
                matrix.postRotate(270, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else {
                bitmap = rotate90(bitmap);
            }
        }


        return bitmap;
    }

    public class FilterLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            String filterConfig = "";
            for (Map.Entry<Integer, String> entry : effectParams.entrySet()) {
                filterConfig += (entry.getValue() + " ");
            }
            Log.e("pb--", "doInBackground: " + filterConfig.trim());
            mCameraView.setFilterWithConfig(filterConfig.trim());
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the main thread, so the runOnUiThread wrapper shows the
            // dialog at once rather than posting it.
            runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            });
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Called after most changes to effectParams, usually through mCameraView.queueEvent; each call
     * starts a new FilterLoadTask on the shared thread pool.
     */
    public void applyEffectsAsync() {
        FilterLoadTask filterLoadTask = new FilterLoadTask();
        filterLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void createOver() {
    }

    /**
     * Sends the inverse of zoomLevel to Cam_new.zoom and reissues the repeating preview request,
     * so zoom 2.0 is sent as 0.5. Nothing happens without an open camera device. The zoom bar is
     * scheduled to hide 2.5 s after the last call, and unless ignoreSeekbar is set its progress is
     * written as zoom * 100 - 100, which is 100 for 2.0.
     */
    public void setZoom(float zoomLevel, boolean ignoreSeekbar) {
        try {
            if (Cam_new.getInstance().getCameraDevice() != null) {
                Cam_new.getInstance().zoom(1.0f / zoomLevel);
                // Set repeating request for camera preview with zoom applied
                Cam_new.getInstance().setRepeatingRequest();

                if (hideZoomBarRunnable != null) {
                    mSeekbarZoom.removeCallbacks(hideZoomBarRunnable);
                    mSeekbarZoom.postDelayed(hideZoomBarRunnable, 2500);
                }
                if (!ignoreSeekbar)
                    mSeekbarZoom.setProgress((int) (zoomLevel * 100) - 100);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the newest photo or video from the public DCIM/Camera folder on the thumbnail button
     * and keeps the full list, newest first, in recentFiles. An empty folder shows the album icon,
     * and a missing folder leaves recentFiles empty and the thumbnail untouched. Errors, such as a
     * folder that cannot be listed, end silently with recentFiles still the empty list set above.
     */
    public void loadLatestThumbnail() {
        try {
            // Define the path to the folder
            String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "Camera" + File.separator;
            File directory = new File(folderPath);

            recentFiles = new ArrayList<>();
            // Check if directory exists
            if (directory.exists()) {
                // Filter images and videos
                File[] files = directory.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".jpg") || name.endsWith(".mp4") || name.endsWith(".png");
                    }
                });

                recentFiles = Arrays.asList(files);
                if (recentFiles.size() == 0) {
                    mImgThumb.setImageResource(R.drawable.ic_album_m_hd);
                    return;
                }

                // Sort files by last modified date
                Collections.sort(recentFiles, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        return Long.compare(file1.lastModified(), file2.lastModified());
                    }
                });

                Collections.reverse(recentFiles);

                if (files.length != 0) {
                    Glide.with(this)
                            .load(recentFiles.get(0)) // Load the most recent file as thumbnail
                            .into(mImgThumb);
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Photo mode shows the ratio button, highlights the photo label and reapplies the stored ratio
     * layout.
     */
    public final void showPhotoMode() {

        findViewById(R.id.img_filter_video).setVisibility(View.GONE);
        tvImagesItem.setTextColor(getResources().getColor(R.color.hd_white));
        tvVideoItem.setTextColor(getResources().getColor(R.color.hd_text));
        findViewById(R.id.iv_ratio).setVisibility(View.VISIBLE);
        isPhotoMode = true;
        updateRatioIcon();

    }

    /**
     * Video mode always uses the ratio-3 layout with the ic_scre_a icon and does not touch the
     * stored KEY_RATIO, so going back to photo mode restores the stored ratio.
     */
    public final void showVideoMode() {
        findViewById(R.id.iv_ratio).setVisibility(View.INVISIBLE);
        tvImagesItem.setTextColor(getResources().getColor(R.color.hd_text));
        tvVideoItem.setTextColor(getResources().getColor(R.color.hd_white));
        isPhotoMode = false;
        mImgRatio.setImageResource(R.drawable.ic_scre_a);
        if (ScreenUtils.isTablet(this)) {
            applyTabletRatioLayout(3);
        } else {
            applyRatioLayout(3);
        }
    }

    /**
     * Sets the icon for KEY_RATIO and lays out the preview for it on the tablet or phone path.
     * Ratio 1 shows the top bar, 9 hides it and 3 leaves it as it is; any other stored value
     * changes nothing.
     */
    public void updateRatioIcon() {
        SharedPreferences prefs = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE);
        int ratioValue = prefs.getInt("KEY_RATIO", 9); // 1, 3, or 9
        if (ratioValue == 1) {
            mImgRatio.setImageResource(R.drawable.ic_scre_a);
            mTopLayout.setVisibility(View.VISIBLE);
            if (ScreenUtils.isTablet(this)) {
                applyTabletRatioLayout(ratioValue);
            } else {
                applyRatioLayout(ratioValue);
            }
        } else if (ratioValue == 3) {
            mImgRatio.setImageResource(R.drawable.ic_3_m_hd);
            if (ScreenUtils.isTablet(this)) {
                applyTabletRatioLayout(ratioValue);
            } else {
                applyRatioLayout(ratioValue);
            }
        } else if (ratioValue == 9) {
            mImgRatio.setImageResource(R.drawable.ic_9_m_hd);
            mTopLayout.setVisibility(View.GONE);
            if (ScreenUtils.isTablet(this)) {
                applyTabletRatioLayout(ratioValue);
            } else {
                applyRatioLayout(ratioValue);
            }
        }
    }

    /**
     * Phone layout, driven by the screen width. The frame height is width * 4 / 3 for ratios 1 and
     * 3 and the full screen height for 9. For ratio 1 the bars slide in by half the surplus: a
     * width of 1080 gives a height of 1440 and bars of 180 each, leaving a 1080 square between
     * them. For 3 the bars collapse to 0, and for 9 they are left alone.
     */
    public final void applyRatioLayout(int ratioValue) {
        int camBound = ScreenUtils.getWidth(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final ConstraintLayout.LayoutParams overlayLayoutParams = (ConstraintLayout.LayoutParams) mOverlayView.getLayoutParams();

        overlayLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = 0;
        if (ratioValue == 1) {
            height = camBound * 4 / 3;
            int dif = (height - camBound) / 2;
            slideBarsTo(dif);
        } else if (ratioValue == 3) {

            slideBarsTo(0);
            height = camBound * 4 / 3;
        } else if (ratioValue == 9) {

            height = ScreenUtils.getHeight(this);
        }

        int finalHeight = height;
        // The size animation is built for the overlay and started on the camera layout. At its
        // start the frame gets its new size and recording preset, and at its end the lens IDs are
        // refreshed.
        Animation resizeAnimation = new SizeAnimation(mOverlayView, finalHeight, overlayLayoutParams.height);
        resizeAnimation.setDuration(400);
        resizeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // Ratios 1 and 3 record at 720 by 960 with a 3:4 preview; ratio 9 records at 1440
                // by 1920 and uses the frame's own width and height as the aspect.
                if (ratioValue == 1) {
                    mCameraView.presetRecordingSize(recordWidth, recordHeight);
                    mCameraView.setAspectRatio(3, 4);
                } else if (ratioValue == 3) {
                    mCameraView.presetRecordingSize(recordWidth, recordHeight);
                    mCameraView.setAspectRatio(3, 4);
                } else {
                    mCameraView.presetRecordingSize(maxPreviewSize * 3 / 4, maxPreviewSize);
                    mCameraView.setAspectRatio(camBound, finalHeight);
                }


                final ConstraintLayout.LayoutParams cameraParams = (ConstraintLayout.LayoutParams) mCameraLayout.getLayoutParams();

                cameraParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                cameraParams.height = finalHeight;

                mCameraLayout.requestLayout();

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateCameraIds();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCameraLayout.startAnimation(resizeAnimation);
    }

    /**
     * Tablet layout, driven by height instead of width. The frame height is the screen height less
     * the two control menus, or 0 if either menu is absent. The width is height * 3 / 4 for ratios
     * 1 and 3 and the full screen width for 9. With 1600 pixels free, the width is 1200 and ratio
     * 1 slides the bars to 200.
     */
    public final void applyTabletRatioLayout(int ratioValue) {
        Log.e("lvmlfldfl;", "setWHTablet: " + ratioValue);
        int camBound = 0;
        if (findViewById(R.id.menu_camera_control) != null && findViewById(R.id.menu_itemtoolbarnew) != null) {
            camBound = ScreenUtils.getHeight(this) - findViewById(R.id.menu_camera_control).getHeight() - findViewById(R.id.menu_itemtoolbarnew).getHeight(); // Full height minus controls
        }

        final ConstraintLayout.LayoutParams overlayLayoutParams = (ConstraintLayout.LayoutParams) mOverlayView.getLayoutParams();

        int width = 0;
        if (ratioValue == 1) {
            width = (camBound * 3 / 4);
            int dif = (camBound - width) / 2;
            slideBarsTo(dif);
        } else if (ratioValue == 3) {
            slideBarsTo(0);
            width = (camBound * 3 / 4);
        } else if (ratioValue == 9) {

            width = ScreenUtils.getWidth(this);
        }

        overlayLayoutParams.width = width;

        Animation resizeAnimation = new SizeAnimation(mCameraLayout, camBound, overlayLayoutParams.height);
        resizeAnimation.setDuration(400);

        int finalWidth = width;
        int finalHeight = camBound;
        resizeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                if (ratioValue == 1) {
                    mCameraView.presetRecordingSize(recordWidth, recordHeight);
                    mCameraView.setAspectRatio(3, 4);
                } else if (ratioValue == 3) {
                    mCameraView.presetRecordingSize(recordWidth, recordHeight);
                    mCameraView.setAspectRatio(3, 4);
                } else {
                    mCameraView.presetRecordingSize(maxPreviewSize * 3 / 4, maxPreviewSize);
                    mCameraView.setAspectRatio(finalWidth, finalHeight);
                }

                final ConstraintLayout.LayoutParams cameraParams = (ConstraintLayout.LayoutParams) mCameraLayout.getLayoutParams();

                cameraParams.width = finalWidth;

                cameraParams.height = finalHeight;
                mCameraLayout.requestLayout();

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateCameraIds();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCameraLayout.startAnimation(resizeAnimation);
    }

    /**
     * Animates the top and bottom bars to the same height over 400 ms after clearing any running
     * bar animation. A target of 0 also sets the top bar to GONE when its animation ends.
     */
    public final void slideBarsTo(int height) {
        this.mTopLayout.clearAnimation();

        this.mBottomLayout.clearAnimation();
        Animation resizeAnimation = new SizeAnimation(this.mTopLayout, height, ((ConstraintLayout.LayoutParams) this.mTopLayout.getLayoutParams()).height);
        resizeAnimation.setDuration(400);
        resizeAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                if (height == 0) {
                    mTopLayout.setVisibility(View.GONE);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        this.mTopLayout.startAnimation(resizeAnimation);
        Animation resizeAnimation2 = new SizeAnimation(this.mBottomLayout, height, ((ConstraintLayout.LayoutParams) this.mBottomLayout.getLayoutParams()).height);
        resizeAnimation2.setDuration(400);
        this.mBottomLayout.startAnimation(resizeAnimation2);
    }


    /**
     * Pushes the stored flash mode to the torch, the icon and the camera view. When
     * isCameraBackForward() is true, flash is forced off and the stored mode is reset to 0. On
     * devices without a flash feature the method returns before changing anything, and stored
     * values other than 0, 1 and 2 leave the torch and icon as they are.
     */
    public final void updateFlashMode() {
        if (mCameraView.isCameraBackForward()) {
            mImgFlash.setImageResource(R.drawable.ic_flash_off_m);
            mCameraView.setFlashLightMode(CamHandl.FlashMode.OFF);
            PrefsHelper.putInt(this, "KEY_FLASH", 0);
            return;
        }
        boolean hasNoFlash = !getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (hasNoFlash) {
            runOnUiThread(() -> {
            });
            return;
        }
        // 0 = off, 1 = on, 2 = auto
        int mFlashFlag = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE).getInt("KEY_FLASH", 0);
        if (mFlashFlag == 0) {
            runOnUiThread(this::turnFlashlightOff);
            mCameraView.setFlashLightMode(CamHandl.FlashMode.OFF);
        } else if (mFlashFlag == 1) {
            runOnUiThread(this::turnFlashlightOn);
            mCameraView.setFlashLightMode(CamHandl.FlashMode.ON);
        } else if (mFlashFlag == 2) {
            runOnUiThread(() -> mImgFlash.setImageResource(R.drawable.ic_auto_m_hd));
            mCameraView.setFlashLightMode(CamHandl.FlashMode.AUTO);
        }

        // On this path the exposure range is read if it has not been read yet, and the brightness
        // bar is recentred in any case.
        if (!mCameraView.isCameraBackForward()) {
            initBrightnessRange();
        }
    }

    /**
     * Turns the torch off and shows the off icon. From Android M on it uses the torch API on the
     * first camera ID the system lists; below that it opens the legacy camera, sets flash off and
     * releases it. Failures are swallowed, and the icon changes either way.
     */
    private void turnFlashlightOff() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    camManager = (CameraManager) getSystemService(CAMERA_SERVICE);
                    if (camManager != null) {
                        String cameraId = camManager.getCameraIdList()[0];
                        camManager.setTorchMode(cameraId, false);
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            } else {
                camera = Camera.open();
                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                camera.release();
            }
        } catch (Exception ignored) {
        }
        mImgFlash.setImageResource(R.drawable.ic_flash_off_m);
    }

    /**
     * Same as turnFlashlightOff but switching the torch on; the legacy path keeps the opened
     * camera in the camera field and starts its preview instead of releasing it.
     */
    private void turnFlashlightOn() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    camManager = (CameraManager) getSystemService(CAMERA_SERVICE);
                    Log.e("pop--", "is_camManager: " + camManager);
                    if (camManager != null) {
                        String cameraId = camManager.getCameraIdList()[0];
                        camManager.setTorchMode(cameraId, true);
                    }
                } catch (CameraAccessException ignored) {
                }
            } else {
                camera = Camera.open();
                params = camera.getParameters();
                Log.e("pop--", "turnFlashlightOn: " + camera);
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
            }
        } catch (Exception ignored) {
        }
        mImgFlash.setImageResource(R.drawable.ic_flash);
    }

    /**
     * Applies brightnessProgress to the camera as an offset from the midpoint. With a range of -12
     * to 12, progress 18 gives 18 - 12 = 6, and the camera is called only when that differs from
     * brightnessOffset. With update true the exposure is untouched and only the icon's 1.5 s hide
     * timer is restarted. Without a camera device nothing happens, not even the timer.
     */
    public final void updateBrightness(boolean update) {
        try {
            if (Cam_new.getInstance() == null || Cam_new.getInstance().getCameraDevice() == null) return;
            if (!update) {
                if (brightnessProgress != mSeekbarBrightness.getProgress()) {
                    mSeekbarBrightness.setProgress(brightnessProgress);
                }
                int newBrightness = brightnessProgress - (Math.abs(exposureUpper) + Math.abs(exposureLower)) / 2;

                if (brightnessOffset != newBrightness) {
                    brightnessOffset = newBrightness;
                    Cam_new.getInstance().increaseBrightness(brightnessOffset);
                }
            }
            if (brightnessHandler != null) {
                brightnessHandler.removeCallbacks(hideBrightnessIconRunnable);
                brightnessHandler.postDelayed(hideBrightnessIconRunnable, 1500); // 1500 ms delay
            }


        } catch (Exception ignored) {
        }

    }

    /**
     * Maps the stored timer value 0, 3, 5 or 10 to its icon; other values keep the current icon.
     */
    public final void updateTimerIcon() {
        int mTimerFlag = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE).getInt("KEY_TIMER", 0);
        if (mTimerFlag == 0) {
            ivTimer.setImageResource(R.drawable.ic_toff);

        } else if (mTimerFlag == 3) {
            ivTimer.setImageResource(R.drawable.ic_t3);
        } else if (mTimerFlag == 5) {
            ivTimer.setImageResource(R.drawable.ic_t5);
        } else if (mTimerFlag == 10) {
            ivTimer.setImageResource(R.drawable.ic_t10);
        }
    }

    /**
     * With visible true, the method picks which pair of lens buttons to show and which to hide,
     * based on the free space under the preview. The pair chosen depends on the ratio. For 1:1
     * the bottom bar height counts as free space.
     */
    public final void setCameraButtonsVisible(boolean visible) {
        if (!visible) {
            mCameraOff2.setVisibility(View.GONE);
            mCameraOn2.setVisibility(View.GONE);
            mCameraOff1.setVisibility(View.GONE);
            mCameraOn1.setVisibility(View.GONE);
        } else {
            int mSurfaceViewHeight = mCameraView.getHeight();
            int mFilterViewHeight = findViewById(R.id.fl_filter).getHeight();

            int screenHeight = ScreenUtils.getHeight(this);
            int camControlHeight = mBottomLayout.getHeight();
            int space = 0;
            SharedPreferences prefs1 = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE);
            int ratioValue = prefs1.getInt("KEY_RATIO", 9); // 1, 3, or 9
            switch (ratioValue) {
                case 1:
                    // Example for ratio 3: a 2400-pixel screen with a 1440-pixel preview leaves
                    // 960. With a 600-pixel filter panel the first pair is shown; with a
                    // 1000-pixel panel the second pair is shown.
                    space = screenHeight - mSurfaceViewHeight + camControlHeight;
                    break;
                case 3:
                    space = screenHeight - mSurfaceViewHeight;
                    break;
                case 9:
                    space = screenHeight - mSurfaceViewHeight;
                    break;
            }
            if (space < mFilterViewHeight) {
                mCameraOff1.setVisibility(View.GONE);
                mCameraOn1.setVisibility(View.GONE);
                mCameraOff2.setVisibility(View.VISIBLE);
                mCameraOn2.setVisibility(View.VISIBLE);
            } else {
                mCameraOff2.setVisibility(View.GONE);
                mCameraOn2.setVisibility(View.GONE);
                mCameraOff1.setVisibility(View.VISIBLE);
                mCameraOn1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Puts the screen into recording layout by hiding the capture menu and the ratio and flip
     * buttons and showing the video menu. After layout, the label pair is chosen by room: if the
     * screen height minus the video menu is less than the preview height, the second dot and
     * duration label are shown; otherwise the first pair is. Both dots get the blink animation
     * either way.
     */
    public final void showVideoControls() {
        findViewById(R.id.menu_camera_control).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_ratio).setVisibility(View.INVISIBLE);
        findViewById(R.id.menu_video_control).setVisibility(View.VISIBLE);
        findViewById(R.id.img_flip_camera).setVisibility(View.INVISIBLE);

        mCameraView.post(() -> {
            @SuppressLint("ResourceType") int videoMenuControl = findViewById(R.id.menu_video_control).getHeight();
            if (ScreenUtils.getHeight(CameraActivityJd.this) - videoMenuControl < mCameraView.getHeight()) {
                recordDotNew.setVisibility(View.VISIBLE);
                mTvDurationNew.setVisibility(View.VISIBLE);
                recordDot.setVisibility(View.INVISIBLE);
                mTvDuration.setVisibility(View.INVISIBLE);
            } else {
                recordDotNew.setVisibility(View.INVISIBLE);
                mTvDurationNew.setVisibility(View.INVISIBLE);
                recordDot.setVisibility(View.VISIBLE);
                mTvDuration.setVisibility(View.VISIBLE);
            }
            ViewAnimator.blink(recordDot); // Apply blinking effect
            ViewAnimator.blink(recordDotNew); // Apply blinking effect
        });

        findViewById(R.id.img_filter_video).setVisibility(View.VISIBLE);
    }

    /**
     * On devices with more than two cameras, refreshes the lens ID list for the current facing;
     * with two or fewer it hides the lens buttons. Only the current facing's list is cleared and
     * refilled, so the other list keeps whatever it last held. The buttons are shown again unless
     * a recording is running.
     */
    @SuppressLint("WrongConstant")
    public final void updateCameraIds() {
        if (Cam_new.getInstance() == null) return;

        if (Cam_new.getInstance().getNumberOfCameras() > 2) {
            if (mCameraView.isCameraBackForward()) {
                backCameraIds.clear();
            } else {
                frontCameraIds.clear();
            }

            if (!mCameraView.isRecording())
                setCameraButtonsVisible(true);
            // Load camera IDs for the current camera facing
            for (String id : Cam_new.getInstance().getIdCamList()) {
                // While isCameraBackForward() is true, the IDs whose LENS_FACING is FRONT go into
                // backCameraIds; otherwise the ones facing BACK go into frontCameraIds.
                if (mCameraView.isCameraBackForward()) {
                    CameraCharacteristics characteristics = null;
                    try {
                        characteristics = ((CameraManager) getSystemService(CAMERA_SERVICE)).getCameraCharacteristics(id);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                    if (Integer.valueOf(CameraCharacteristics.LENS_FACING_FRONT).equals(
                            characteristics.get(CameraCharacteristics.LENS_FACING))) {
                        backCameraIds.add(id);
                    }

                } else {
                    CameraCharacteristics characteristics = null;
                    try {
                        characteristics = ((CameraManager) getSystemService(CAMERA_SERVICE)).getCameraCharacteristics(id);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                    if (Integer.valueOf(CameraCharacteristics.LENS_FACING_BACK).equals(
                            characteristics.get(CameraCharacteristics.LENS_FACING))) {
                        frontCameraIds.add(id);
                    }

                }
            }

        } else {
            setCameraButtonsVisible(false);
        }
    }

    /**
     * Whether or not a recording is running, it cancels the recording timer, calls endRecording
     * and clears the blinking dots. The end callback allows new recordings again and hands
     * fromEvent to RecordEndRunnable on the main thread.
     */
    public final void stopVideoRecording(boolean fromEvent) {
        if (mCameraView.isRecording()) {
            recordHandler.removeCallbacks(recordTimerRunnable);
            mCameraView.endRecording(new CameraRecordView.EndRecordingCallback() {
                @Override
                public final void endRecordingOK() {
                    canRecord = true;
                    runOnUiThread(new RecordEndRunnable(CameraActivityJd.this, fromEvent));
                }
            });

            recordDot.clearAnimation();
            recordDotNew.clearAnimation();
        } else {
            recordHandler.removeCallbacks(recordTimerRunnable);
            mCameraView.endRecording(new CameraRecordView.EndRecordingCallback() {
                @Override
                public final void endRecordingOK() {
                    canRecord = true;
                    runOnUiThread(new RecordEndRunnable(CameraActivityJd.this, fromEvent));
                }
            });

            recordDot.clearAnimation();
            recordDotNew.clearAnimation();
            Log.e("jnkkl", "stop_VideoRecord: ");
        }
    }

    /**
     * Takes one photo. Presses within 2000 ms of the last accepted one are dropped, and before the
     * first onCameraStarted effectParams is null, so nothing happens. The current slots are joined
     * into effectConfig, the click sound plays, and Cam_new takes the picture with that config,
     * intensity 1 and imageRotation. The callback passes the bitmap with the same values to
     * SaveImageTask.
     */
    public final void takePhoto() {

        // Ignore clicks that come within 2 seconds of the last accepted one
        boolean clickTooFast;
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            clickTooFast = true;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
            clickTooFast = false;
        }

        if (!clickTooFast) {
            if (effectParams != null) {
                int orientation = getResources().getConfiguration().orientation;
                effectConfig = "";

                for (Map.Entry<Integer, String> entry : effectParams.entrySet()) {
                    effectConfig += (entry.getValue() + " ");
                }

                View captureView = findViewById(R.id.view_capture);
                captureView.postDelayed(() -> {
                }, 100);

                ShutterSoundPlayer.getInstance().playSound(getApplicationContext(), ShutterSoundPlayer.TYPE_SOUND_CLICK);
                Cam_new.getInstance().takePicture(new CameraView.TakePictureCallback() {
                    @Override
                    public final void takePictureOK(Bitmap bitmap) {
                        Log.e("ori--", "270---i: ----" + imageRotation);
                        // From here until SaveImageTask finishes with a bitmap, onClick ignores
                        // all clicks.
                        isProcessing = true;
                        new SaveImageTask(bitmap, effectConfig, 1.0F, imageRotation)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }, effectConfig, 1.0F, false, imageRotation);
            }
        }
    }

    /**
     * Switches facing and then sets the flash. If the new facing reports isCameraBackForward()
     * true, flash is forced off and switchCameraPending is set; otherwise updateFlashMode applies
     * the stored mode. In video mode the ratio-3 layout is reapplied once the view runs the posted
     * task. Errors are swallowed.
     */
    public final void switchCamera() {
        try {
            mCameraView.switchCamera();
            isCameraSwitching = true;


            if (mCameraView.isCameraBackForward()) {

                mImgFlash.setImageResource(R.drawable.ic_flash_off_m);
                switchCameraPending = true;
                mCameraView.setFlashLightMode(CamHandl.FlashMode.OFF);
                PrefsHelper.putInt(this, "KEY_FLASH", 0);
            } else {
                Log.e("pop--", "turn_Camera: ");
                updateFlashMode();

                switchCameraPending = false; // Reset after switching

            }
            mCameraView.post(new Runnable() {
                @Override
                public final void run() {
                    if (!isPhotoMode) {
                        mImgRatio.setImageResource(R.drawable.ic_scre_a);
                        mTopLayout.setVisibility(View.GONE);
                        if (ScreenUtils.isTablet(CameraActivityJd.this)) {
                            applyTabletRatioLayout(3);
                        } else {
                            applyRatioLayout(3);
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    public void setWindowBrightness(boolean forceMax) {
        // configureCameraView passes false, so on that path the preference alone decides the
        // brightness.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // In effect, max brightness is used when forceMax is true or the preference is on, which is the
        // default. Otherwise the window follows the system brightness, marked by -1.
        if (!(!forceMax ? !defaultSharedPreferences.getBoolean("preference_max_brightness", true) : false)) {
            attributes.screenBrightness = 1.0f;
        } else {
            attributes.screenBrightness = -1.0f;
        }
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {

                getWindow().setAttributes(attributes);

            }
        });
    }

    /**
     * Presets the camera view before it opens: presetCameraForward(false), a preview capped at
     * maxPreviewSize in both directions, recording at 720 by 960, full-view fit and media-overlay
     * Z order, with this activity as the create callback. Below TIRAMISU it also sets a 3:4 aspect
     * and puts the surface on top.
     */
    public final void configureCameraView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mCameraView.setMaxPreviewSize(maxPreviewSize, maxPreviewSize);
            mCameraView.setFitFullView(true);
            mCameraView.presetCameraForward(false);
            mCameraView.presetRecordingSize(recordWidth, recordHeight);
            mCameraView.setZOrderMediaOverlay(true);
            mCameraView.setOnCreateCallback(this);
            setWindowBrightness(false);
        } else {
            mCameraView.presetCameraForward(false);
            mCameraView.setMaxPreviewSize(maxPreviewSize, maxPreviewSize);
            mCameraView.presetRecordingSize(recordWidth, recordHeight);
            mCameraView.setAspectRatio(3, 4);
            mCameraView.setFitFullView(true);
            mCameraView.setZOrderOnTop(true);
            mCameraView.setZOrderMediaOverlay(true);
            mCameraView.setOnCreateCallback(this);
            setWindowBrightness(false);
        }
    }

    /**
     * Starts one recording to the temp file. canRecord blocks repeat presses until the start
     * callback returns, and the UI switches to the recording controls with zeroed labels first. An
     * existing temp.mp4 is deleted so each recording starts from an empty file. The callback
     * zeroes recordSeconds and hands the success flag to RecordStartRunnable on the main thread.
     */
    public final void startVideoRecording() {
        if (canRecord) {
            canRecord = false; // Prevent multiple rapid clicks
            showVideoControls();
            setCameraButtonsVisible(false);
            mTvDuration.setText("00:00");
            mTvDurationNew.setText("00:00");
            mProgressVideo.setProgress(0);

            if (!mCameraView.isRecording()) {
                tempVideoPath = CamDataUtil.getPathTemp(this) + "/temp.mp4";
                Log.e("fil--", "record_name_hd-----------: " + tempVideoPath);
                File check = new File(tempVideoPath);
                Log.e("fil--", "Exit----: " + check.exists());

                if (check.exists())
                    check.delete();
                Log.e("fil--", "Video_record: " + check);
                mCameraView.startRecording(tempVideoPath, imageRotation, new CameraRecordView.StartRecordingCallback() {
                    @Override
                    public final void startRecordingOver(boolean isSuccess) {
                        Log.e("rec--", "Video_record----zz1: " + isSuccess);
                        Log.e("rec--", "Video_record-------zz2: " + isSuccess);
                        recordSeconds = 0;
                        runOnUiThread(new RecordStartRunnable(CameraActivityJd.this, isSuccess));
                        canRecord = true;
                    }
                });
            }
        }
    }

    /**
     * Request 1231 with RESULT_OK reloads the gallery and, when a KEY_PATH_SAVE path comes back,
     * applies it to the preview and thumbnail through ImageApplier 300 ms later. 1232 is matched
     * on its low 16 bits, so a code with higher bits set, such as 66768, also counts. Requests
     * 1232 and 1233 reload the gallery whatever the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1231 && resultCode == RESULT_OK) {
            refreshFilterData();

            final String stringExtra = intent.getStringExtra("KEY_PATH_SAVE");
            if (stringExtra == null) {
                return;
            }

            new Handler().postDelayed(
                    () -> ImageApplier.apply(CameraActivityJd.this, mCameraLayout, mImgThumb, stringExtra), 300);

        }
        if ((requestCode & 65535) == 1232 || requestCode == 1233) {
            refreshFilterData();
        }
    }


    /**
     * While recording, Back first closes the video filter strip if it is open and returns early;
     * otherwise it stops the recording. With an effect or filter panel showing, it empties the
     * panel container and hides its controls. Only when neither applies does the default Back run.
     * Apart from the early return, each path then logs an analytics event and calls
     * one_page_interads.googleinter_show.
     */
    @Override
    public void onBackPressed() {
        if (mCameraView.isRecording()) {
            if (findViewById(R.id.rl_rv_filter_video).getVisibility() == View.VISIBLE) {
                findViewById(R.id.rl_rv_filter_video).setVisibility(View.GONE);
                findViewById(R.id.img_filter_video).setVisibility(View.VISIBLE);
                showVideoControls();
                return;
            }
            stopVideoRecording(false);
        } else if (isFilterShowingFlag) {
            mFlFilter.removeAllViews();
            isFilterShowingFlag = false;

            // Hide the seek bars when the filter is removed
            mSeekBar1.setVisibility(View.GONE);
            mSeekBar2.setVisibility(View.GONE);
            findViewById(R.id.img_reset_1).setVisibility(View.GONE);
            findViewById(R.id.img_reset_new).setVisibility(View.GONE);
            findViewById(R.id.img_original_parent_1).setVisibility(View.GONE);
            findViewById(R.id.img_oiginal_parennew).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
        Log.e("HDCamera", "Camera_Act_onBack");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("Camera_Act_onBack", bundle);

        one_page_interads.googleinter_show(CameraActivityJd.this, "Camera_Act_onBack");
    }

    /**
     * Runs once the camera is open and does nothing without a camera device. It refreshes the lens
     * buttons, resets the zoom after a switch, applies flash, exposure and zoom limits, and
     * applies the beautify filter on the first start. The order matters: initBrightnessRange fills
     * maxZoom, which the zoom bar max below and the pinch clamp need, and effectParams must exist
     * before the first filter can be stored.
     */
    @Override
    public void onCameraStarted() {
        if (Cam_new.getInstance() == null || Cam_new.getInstance().getCameraDevice() == null) return;

        runOnUiThread(() -> {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_filter);

            if (fragment instanceof EffectFragment) {
                setCameraButtonsVisible(false);
            } else {
                updateCameraIds();
            }
        });
        if (isCameraSwitching) {
            zoomLevel = 1;
            isCameraSwitching = false;
        }
        updateFlashMode();
        initBrightnessRange();
        updateBrightness(false);

        // Created once with slots 0, 1, 2, 3, 4 and 7 in that order, which fixes the order of
        // every joined config.
        if (effectParams == null) {
            effectParams = new LinkedHashMap<>();
            effectParams.put(0, "");
            effectParams.put(1, "");
            effectParams.put(2, "");
            effectParams.put(3, "");
            effectParams.put(4, "");
            effectParams.put(7, "");
        }

        // The bar max is (maxZoom - 1) * 100, so maxZoom 4.0 gives 300, matching progress = zoom *
        // 100 - 100.
        mSeekbarZoom.setMax((int) (maxZoom * 100) - 100);
        // Now set repeating request for camera preview with zoom applied
        setZoom(zoomLevel, false);


        runOnUiThread(() -> {
            if (isFirstStart) {
                // First start only: filterIndex becomes 1, and a beautify filter is made current
                // and stored in its slot. String.format returns the format unchanged because it
                // has no conversion specifiers, and the extra intensity argument is ignored.
                FilterItem beautyFilter = new FilterItem(0, "@beautify face 1 480 640", "file: /android_asset/filterlist/beautify.jpg", "Be");
                filterIndex = 1;
                currentFilter = beautyFilter;
                mSeekBar1.setProgress(beautyFilter.intensity);
                mSeekBar2.setProgress(beautyFilter.intensity);

                try {
                    effectParams.put(beautyFilter.filterId, String.format(beautyFilter.format, beautyFilter.intensity));
                } catch (Exception ignored) {
                }

                mCameraView.queueEvent(new ApplyEffectsRunnable(this));
                isFirstStart = false;

            }
        });


    }

    /**
     * Stops the preview, destroys the Cam_new instance and disables the orientation listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("HDCamera", "Camera_Act_onDestroy");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("Camera_Act_onDestroy", bundle);
        if (Cam_new.getInstance() != null) {
            Cam_new.getInstance().stopPreview();
            Cam_new.destroy();
        }

        if (orientationListener != null)
            orientationListener.disable();

    }

    /**
     * Volume keys follow KEY_SETTING_VOLUME_KEYS. With 0, either key acts as the shutter, the
     * timer is honoured and any open panel is closed; with 1, up and down zoom in 0.1 steps
     * between 1 and maxZoom. Handled keys return true so the system does not also change the
     * volume. During recording every key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        int volumeKeys = PrefsHelper.getInt(getApplicationContext(), "KEY_SETTING_VOLUME_KEYS");
        if (mCameraView.isRecording()) {
            return super.onKeyDown(keyCode, keyEvent);
        }

        if (volumeKeys == 0)   // volume keys take a picture
        {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_filter);

                if (fragment instanceof EffectFragment || fragment instanceof FilterFragment) {
                    getSupportFragmentManager().popBackStack();
                }

                int mTimerFlag = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE).getInt("KEY_TIMER", 0);
                if (mTimerFlag != 0) {
                    countdownSeconds = mTimerFlag;
                    if (mainHandler != null && countdownRunnable != null) {
                        mainHandler.removeCallbacks(countdownRunnable);
                    }
                    mainHandler.postDelayed(countdownRunnable, 1);
                } else {
                    if (!isPhotoMode)
                        startVideoRecording();
                    else takePhoto();
                }
                return true;
            }
            return super.onKeyDown(keyCode, keyEvent);


        } else if (volumeKeys == 1) // volume keys zoom
        {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                zoomLevel += 0.1f;
                if (zoomLevel > maxZoom)
                    zoomLevel = maxZoom;

                setZoom(zoomLevel, false);

                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                zoomLevel -= 0.1f;
                if (zoomLevel < 1)
                    zoomLevel = 1;
                setZoom(zoomLevel, false);

                return true;
            }
            return super.onKeyDown(keyCode, keyEvent);
        } else {

            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * Marks the screen as paused for the ad code and stops orientation updates.
     */
    @Override
    public void onPause() {
        super.onPause();
        OpenManage.isShowingAd_M = true;
        Ads_Glob.Activity_pause = true;
        Log.e("HDCamera", "Camera_Act_onPause");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("Camera_Act_onPause", bundle);
        // onResume enables a new listener each time
        if (orientationListener != null)
            orientationListener.disable();

    }

    /**
     * Refreshes what can change while the screen was away: settings-driven limits, grid, mode,
     * thumbnail, media list and filter cache. A pending camera switch is retried 500 ms after
     * resuming. A new orientation listener is created each time to set both the control rotation
     * and the rotation given to captures.
     */
    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (switchCameraPending) {
                    switchCameraPending = false;
                    switchCamera();
                }
            }
        }, 500);
        OpenManage.isShowingAd_M = false;
        loadLatestThumbnail();
        scanMediaFolder();
        Ads_Glob.Activity_pause = false;
        Log.e("HDCamera", "Camera_Act_onPause");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("Camera_Act_onPause", bundle);
        mProgressVideo.setMax(PrefsHelper.getIntWithDefault(getApplicationContext(), "KEY_SETTING_VIDEO_TIME", 5) * 60);

        boolean isGridOn = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE).getBoolean("KEY_GRID", false);
        mImgGrid.setAlpha(isGridOn ? 1f : 0.5f);
        View mGridLayout = findViewById(R.id.grid_overlay);

        int mGridFlag = isGridOn ? View.VISIBLE : View.GONE;

        boolean isDefPhoto = PrefsHelper.getBoolean(getApplicationContext(), "KEY_SETTING_DEFAULT_PHOTO", true);
        if (!isDefPhoto)
            showVideoMode();
        else {

            rootLayout.post(new UpdateRatioRunnable(this));

        }

        mGridLayout.setVisibility(mGridFlag);

        if (FilterRepository.getInstance().filterCache == null || FilterRepository.getInstance().filterCache.size() == 0) {
            FilterRepository.getInstance().loadFilters();
        }

        // Angles arrive in degrees, with -1 (ORIENTATION_UNKNOWN) when the device lies flat.
        // Readings from 0 to 30 and from 330 up count as portrait, with capture 0 and controls 0.
        // Readings from 230 to 310 give capture 270 with the controls at 90, and readings from 31
        // to 94 give capture 90 with the controls at 270. Any reading not matched above gives
        // capture 180 and leaves the controls as they are.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                Log.e("poi--", "onOrientationChanged: " + orientation);
                if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
                    // Portrait mode
                    if (deviceRotation != 0) {

                        // Coming from 90 the controls animate straight back to 0, but from 270
                        // they animate up to 360, so each turn goes the short way.
                        if (deviceRotation == 90) {
                            CameraActivityJd.animateRotationTo(CameraActivityJd.this, deviceRotation, 0);
                        } else {
                            CameraActivityJd.animateRotationTo(CameraActivityJd.this, deviceRotation, 360);
                        }

                        deviceRotation = 0;
                    }
                    imageRotation = 0;


                } else if (orientation >= 230 && orientation <= 310) {
                    // landscape mode
                    if (deviceRotation != 90) {
                        CameraActivityJd.animateRotationTo(CameraActivityJd.this, deviceRotation, 90);
                        deviceRotation = 90;
                    }

                    imageRotation = 270;
                } else if (orientation > 30 && orientation < 95) {
                    // reverse landscape mode
                    if (deviceRotation != 270) {
                        // Starting from 360, which looks the same as 0, makes the turn from
                        // portrait a 90-degree move the short way.
                        CameraActivityJd.animateRotationTo(CameraActivityJd.this, 360, 270);
                        deviceRotation = 270;
                    }

                    imageRotation = 90;
                } else if (orientation < 0) {
                    // Flat Mode
                    imageRotation = 0;
                } else {
                    imageRotation = 180;
                }
            }
        };
        orientationListener.enable();
        // After an onStop, the exposure bar position is recentred and the camera view is resumed.
        if (wasStopped) {

            brightnessProgress = ((Math.abs(exposureUpper) + Math.abs(exposureLower)) / 2);
            if (mCameraView != null)
                mCameraView.onResume();
            wasStopped = false;
        }
        if (wasRecordingOnStop) {
            wasRecordingOnStop = false;
        }

    }

    /**
     * Stops an active recording with fromEvent true and flags it, stops the preview and cancels
     * any countdown; onResume uses wasStopped to resume the camera view.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.e("HDCamera", "Camera_Act_onStop");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("Camera_Act_onStop", bundle);

        if (mCameraView.isRecording()) {
            wasRecordingOnStop = true;
            stopVideoRecording(true);
        }
        wasStopped = true;
        if (Cam_new.getInstance() != null && Cam_new.getInstance().getCameraDevice() != null)
            Cam_new.getInstance().stopPreview();

        // Stop the main handler for the countdown timer
        if (mainHandler != null) {
            mainHandler.removeCallbacks(countdownRunnable);
            countdownSeconds = 0;
        }

    }

    /**
     * Shows or hides the intensity seek bar and the compare and reset buttons. The pair member
     * shown depends on the room under the preview, worked out as in setCameraButtonsVisible: the
     * second set when the free space is smaller than the panel, the first set otherwise. withReset
     * false then hides the seek bars and reset buttons but leaves the compare button showing.
     */
    @Override
    public void setEffectControlsVisible(boolean visible, boolean withReset) {
        if (!visible) {
            mSeekBar1.setVisibility(View.GONE);
            mSeekBar2.setVisibility(View.GONE);
            findViewById(R.id.img_reset_1).setVisibility(View.GONE);
            findViewById(R.id.img_reset_new).setVisibility(View.GONE);
            findViewById(R.id.img_original_parent_1).setVisibility(View.GONE);
            findViewById(R.id.img_oiginal_parennew).setVisibility(View.GONE);

        } else {
            int mSurfaceViewHeight = mCameraView.getHeight();

            int screenHeight = ScreenUtils.getHeight(this);
            int mFilterViewHeight = findViewById(R.id.fl_filter).getHeight();

            mTopLayout.getHeight();
            int bottomControlHeight = mBottomLayout.getHeight();
            int space = 0;
            SharedPreferences prefs1 = getSharedPreferences("cam.DEF_NAME_PREF", MODE_PRIVATE);
            int ratioValue = prefs1.getInt("KEY_RATIO", 9); // 1, 3, or 9
            switch (ratioValue) {
                case 1:
                    space = screenHeight - mSurfaceViewHeight + bottomControlHeight;
                    break;
                case 3:
                    space = screenHeight - mSurfaceViewHeight;
                    break;
                case 9:
                    space = screenHeight - mSurfaceViewHeight;
                    break;
            }

            if (space < mFilterViewHeight) {
                mSeekBar1.setVisibility(View.GONE);
                mSeekBar2.setVisibility(View.VISIBLE);
                findViewById(R.id.img_original_parent_1).setVisibility(View.GONE);
                findViewById(R.id.img_oiginal_parennew).setVisibility(View.VISIBLE);
                findViewById(R.id.img_reset_1).setVisibility(View.GONE);
                findViewById(R.id.img_reset_new).setVisibility(View.VISIBLE);
            } else {
                mSeekBar1.setVisibility(View.VISIBLE);
                mSeekBar2.setVisibility(View.GONE);
                findViewById(R.id.img_reset_1).setVisibility(View.VISIBLE);
                findViewById(R.id.img_original_parent_1).setVisibility(View.VISIBLE);
                findViewById(R.id.img_oiginal_parennew).setVisibility(View.GONE);
                findViewById(R.id.img_reset_new).setVisibility(View.GONE);
            }
            if (!withReset) {
                mSeekBar1.setVisibility(View.GONE);
                mSeekBar2.setVisibility(View.GONE);
                findViewById(R.id.img_reset_1).setVisibility(View.GONE);
                findViewById(R.id.img_reset_new).setVisibility(View.GONE);
            }
        }
    }

}
