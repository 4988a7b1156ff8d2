package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Range;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.general.Cam_new;
import org.wysaid.general.CameraView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import secret.CameraSizeManager;
import secret.PrefsHelper;
import secret.ShutterSoundPlayer;
import testsupport.TestPictures;
import testsupport.MainLooperWait;

/**
 * Covers the camera screen and its settings screen against two fake cameras: "0" faces back, "1"
 * faces front.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityJdTest {
    private Application app;
    private File cameraDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CameraManager manager = app.getSystemService(CameraManager.class);
        shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT));
        // as MainActivity leaves it for a camera with 4:3 and 16:9 picture sizes
        CameraSizeManager.getInstance().ratioOptions = Arrays.asList(new CameraSizeManager.RatioOption(1),
                new CameraSizeManager.RatioOption(3), new CameraSizeManager.RatioOption(9));
        // These statics outlive an activity. lastClickTime drives the 2 s shutter guard,
        // switchCameraPending is replayed by onResume, and isCaptured is asserted after a shot.
        CameraActivityJd.lastClickTime = 0;
        CameraActivityJd.switchCameraPending = false;
        CameraActivityJd.isCaptured = false;
        // Dropping the singleton gives each test a new sound pool, so played sounds are counted
        // per test.
        ShutterSoundPlayer.instance = null;
        // AsyncTasks run inline on the calling thread. tearDown undoes this.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
        // Cam_new is a singleton; destroying it lets the next test open its camera from scratch.
        Cam_new.destroy();
    }

    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        // On this range, brightness bar progress 4 is exposure 0. One step right gives 1.
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-4, 4));
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        // The zoom crop is computed inside this 4000x3000 array.
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        return characteristics;
    }

    /**
     * Opens the camera as MainActivity's camera button does, and waits the 500 ms after which its
     * onResume replays a pending flip.
     */
    private ActivityController<CameraActivityJd> open() {
        ActivityController<CameraActivityJd> controller = Robolectric.buildActivity(CameraActivityJd.class,
                new Intent(app, CameraActivityJd.class)).setup();
        idleFor(500);
        return controller;
    }

    /** Opens the settings as the camera's and the home screen's setting buttons do. */
    private CameraSettingActivity settings() {
        return Robolectric.buildActivity(CameraSettingActivity.class, new Intent(app, CameraSettingActivity.class)).setup().get();
    }

    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void press(CameraActivityJd activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** The filter config the preview renders with. */
    private static String previewConfig(CameraActivityJd activity) {
        try {
            // The field is private, so renaming it in CameraView fails every test that reads the
            // config, with an AssertionError.
            Field field = CameraView.class.getDeclaredField("mFilterConfig");
            field.setAccessible(true);
            return (String) field.get(activity.mCameraView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The crop region (the zoom) of the camera's preview request. */
    private static Rect cropRegion() throws Exception {
        Field field = Cam_new.class.getDeclaredField("mPreviewBuilder");
        field.setAccessible(true);
        return ((CaptureRequest.Builder) field.get(Cam_new.getInstance())).get(CaptureRequest.SCALER_CROP_REGION);
    }

    private static int iconOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private SharedPreferences saved() {
        // The activity must write its settings to this same preferences file.
        return app.getSharedPreferences("cam.DEF_NAME_PREF", Context.MODE_PRIVATE);
    }

    /** Waits for the camera view's GL thread, which runs beside the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // idleUntil gives false when it times out, which fails the test here.
        assertTrue(MainLooperWait.idleUntil(done));
    }

    private static boolean recordClockRuns(CameraActivityJd activity) {
        // True only once recording has started and the duration clock is posted on recordHandler.
        return activity.mCameraView.isRecording() && activity.recordHandler.hasCallbacks(activity.recordTimerRunnable);
    }

    /** Taps an item of the open filter or effect panel. */
    private static void pick(CameraActivityJd activity, int position, String name) {
        // The open panel's RecyclerView is the first child of mFlFilter.
        View item = ((RecyclerView) activity.mFlFilter.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView;
        // Checking the name catches a reordered panel before the wrong item is tapped.
        assertEquals(name, ((TextView) item.findViewById(R.id.tv_filter_name)).getText().toString());
        item.performClick();
    }

    private File[] files(String prefix) {
        // listFiles gives null while the folder does not exist yet.
        File[] files = cameraDir.listFiles((dir, name) -> name.startsWith(prefix));
        return files == null ? new File[0] : files;
    }

    @Test
    public void opensOnTheBackCameraWithItsControlsAndTheBeautyFilter() throws Exception {
        CameraActivityJd activity = open().get();

        assertEquals("0", Cam_new.getInstance().getCameraDevice().getId());
        assertFalse(activity.mCameraView.isCameraBackForward());
        assertTrue(activity.isPhotoMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_camera_control).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_btn_camera).getVisibility());
        assertEquals(R.drawable.ic_toff, iconOf(activity.findViewById(R.id.iv_timer)));
        // The beauty filter is applied on the GL thread, so the test waits for it.
        await(() -> "@beautify face 1 480 640".equals(previewConfig(activity)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShutterWritesAJpegCroppedToTheRatioAfterTheTimer() throws Exception {
        CameraActivityJd activity = open().get();
        activity.findViewById(R.id.iv_ratio).performClick(); // 16:9 to 1:1
        activity.findViewById(R.id.ll_timer).performClick(); // off to 3 s
        // Lets the 2 s shutter guard run out before the first press.
        idleFor(2000);

        activity.findViewById(R.id.view_btn_camera).performClick();
        // At 3.5 s the count reads 0 but nothing is written yet. The photo lands within the next
        // second.
        idleFor(3500);
        assertEquals(0, files("photo_").length);
        assertEquals("0", activity.mTvCount.getText().toString());
        idleFor(1000);
        await(() -> files("photo_").length == 1);

        File photo = files("photo_")[0];
        // photo_ followed by a yyyy-MM-dd_HH-mm-ss stamp.
        assertTrue(photo.getName().matches("photo_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // the camera's 1920x1440 frame (4:3 within the preview's 1920 maximum), cut square
        assertEquals(1440, options.outWidth);
        assertEquals(1440, options.outHeight);
        assertTrue(CameraActivityJd.isCaptured);
    }

    @Test
    public void flashTimerGridAndRatioCycleAndAreSaved() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraActivityJd activity = open().get();
        CameraManager manager = app.getSystemService(CameraManager.class);

        activity.findViewById(R.id.ll_flash).performClick();
        // The torch is switched from a posted task.
        idleFor(0);
        // Flash cycles 0 off → 1 on (torch lit) → 2 auto → 0 off.
        assertEquals(1, saved().getInt("KEY_FLASH", -1));
        assertTrue(shadowOf(manager).getTorchMode("0"));
        assertEquals(R.drawable.ic_flash, iconOf(activity.mImgFlash));
        activity.findViewById(R.id.ll_flash).performClick();
        idleFor(0);
        assertEquals(2, saved().getInt("KEY_FLASH", -1));
        assertEquals(R.drawable.ic_auto_m_hd, iconOf(activity.mImgFlash));
        activity.findViewById(R.id.ll_flash).performClick();
        idleFor(0);
        assertEquals(0, saved().getInt("KEY_FLASH", -1));
        assertFalse(shadowOf(manager).getTorchMode("0"));

        // The timer cycles off → 3 → 5 → 10 → off.
        int[] timers = {3, 5, 10, 0};
        int[] timerIcons = {R.drawable.ic_t3, R.drawable.ic_t5, R.drawable.ic_t10, R.drawable.ic_toff};
        for (int i = 0; i < timers.length; i++) {
            activity.findViewById(R.id.ll_timer).performClick();
            assertEquals(timers[i], saved().getInt("KEY_TIMER", -1));
            assertEquals(timerIcons[i], iconOf(activity.ivTimer));
        }

        // Starting from 16:9, the ratio cycles 1:1 → 4:3 → 16:9.
        int[] ratios = {1, 3, 9};
        int[] ratioIcons = {R.drawable.ic_scre_a, R.drawable.ic_3_m_hd, R.drawable.ic_9_m_hd};
        for (int i = 0; i < ratios.length; i++) {
            activity.findViewById(R.id.iv_ratio).performClick();
            assertEquals(ratios[i], saved().getInt("KEY_RATIO", -1));
            assertEquals(ratioIcons[i], iconOf(activity.mImgRatio));
        }
        activity.findViewById(R.id.iv_ratio).performClick(); // back to 1:1

        activity.findViewById(R.id.ll_grid).performClick();
        assertTrue(saved().getBoolean("KEY_GRID", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid_overlay).getVisibility());

        // A new activity must rebuild the grid and ratio from the saved preferences.
        CameraActivityJd reopened = open().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.grid_overlay).getVisibility());
        assertEquals(R.drawable.ic_scre_a, iconOf(reopened.mImgRatio));
    }

    @Test
    public void aFilterPickAndAnEffectWithItsIntensityChangeThePreviewConfig() throws Exception {
        CameraActivityJd activity = open().get();

        activity.findViewById(R.id.img_filter).performClick();
        idleFor(100);
        // Mono and Sharpen are both fourth in their panels.
        pick(activity, 3, "Mono");
        activity.findViewById(R.id.img_effect).performClick();
        idleFor(100);
        pick(activity, 3, "Sharpen");
        await(() -> previewConfig(activity).contains("@adjust sharpen 5"));
        // Only one of the two intensity bars is shown, so the test uses whichever is visible.
        SeekBar intensity = activity.mSeekBar1.getVisibility() == View.VISIBLE ? activity.mSeekBar1 : activity.mSeekBar2;
        assertEquals(View.VISIBLE, intensity.getVisibility());
        // One key step moves Sharpen from 5 to 6.
        intensity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));

        await(() -> previewConfig(activity).contains("@adjust sharpen 6"));
        // The filter's adjustments come first and the effect is appended after them.
        assertTrue(previewConfig(activity).startsWith("@adjust saturation 0 @adjust level 0.1 0.9 1.1 "));

        // holding compare shows the preview without the effect, letting go brings it back
        View compare = activity.findViewById(intensity == activity.mSeekBar1 ? R.id.img_original_parent_1 : R.id.img_oiginal_parennew);
        assertEquals(View.VISIBLE, compare.getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        await(() -> !previewConfig(activity).contains("sharpen"));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> previewConfig(activity).contains("@adjust sharpen 6"));
    }

    @Test
    public void aFingerDraggedAlongTheIntensityBarSetsTheEffectAndLeavesTheExposure() throws Exception {
        CameraActivityJd activity = open().get();
        activity.findViewById(R.id.img_effect).performClick();
        idleFor(100);
        pick(activity, 3, "Sharpen");
        await(() -> previewConfig(activity).contains("@adjust sharpen 5"));
        SeekBar intensity = activity.mSeekBar1.getVisibility() == View.VISIBLE ? activity.mSeekBar1 : activity.mSeekBar2;
        int brightness = activity.mSeekbarBrightness.getProgress();
        int[] at = new int[2];
        intensity.getLocationInWindow(at);
        // along its lower edge: the whole bar takes the finger, no row over it
        float y = at[1] + intensity.getHeight() - 1;
        View window = activity.getWindow().getDecorView();

        // Dragged from a quarter to three quarters of the bar's width. The brightness bar must not
        // take the gesture.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + intensity.getWidth() / 4f, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, at[0] + intensity.getWidth() * 3 / 4f, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, at[0] + intensity.getWidth() * 3 / 4f, y, 0));

        assertTrue(intensity.getProgress() > 50);
        assertEquals(brightness, activity.mSeekbarBrightness.getProgress());
        await(() -> previewConfig(activity).contains("@adjust sharpen " + intensity.getProgress()));
    }

    @Test
    public void flipSwitchesToTheFrontCameraWithoutFlashAndHoldsTheShutterFor2s() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ActivityController<CameraActivityJd> controller = open();
        CameraActivityJd activity = controller.get();
        // Flash is switched on first so the flip can be seen to turn it off.
        activity.findViewById(R.id.ll_flash).performClick();

        activity.findViewById(R.id.img_flip_camera).performClick();
        idleFor(0);

        assertEquals("1", Cam_new.getInstance().getCameraDevice().getId());
        assertTrue(activity.mCameraView.isCameraBackForward());
        assertEquals(0, saved().getInt("KEY_FLASH", -1));
        assertEquals(R.drawable.ic_flash_off_m, iconOf(activity.mImgFlash));
        // After a flip the shutter stays unclickable for 2 s.
        assertFalse(activity.mViewBtnCamera.isClickable());
        idleFor(2000);
        assertTrue(activity.mViewBtnCamera.isClickable());

        // the camera closes when the screen stops and opens on the front one again on its return
        controller.pause().stop();
        assertNull(Cam_new.getInstance().getCameraDevice());
        controller.restart().resume();
        idleFor(500);
        assertEquals("1", Cam_new.getInstance().getCameraDevice().getId());
    }

    @Test
    public void flipSwitchesTheCameraOnADeviceWithoutAFlash() {
        CameraActivityJd activity = open().get();

        activity.findViewById(R.id.img_flip_camera).performClick();
        idleFor(0);

        assertEquals("1", Cam_new.getInstance().getCameraDevice().getId());
        assertEquals(R.drawable.ic_flash_off_m, iconOf(activity.mImgFlash));
    }

    @Test
    public void theLensButtonsComeBackAfterAPanelAndTheWideLensOpens() {
        CameraManager manager = app.getSystemService(CameraManager.class);
        // A third, front-facing lens, so the lens buttons have a camera to switch to.
        shadowOf(manager).addCamera("2", camera(CameraCharacteristics.LENS_FACING_FRONT));
        CameraActivityJd activity = open().get();

        activity.findViewById(R.id.img_effect).performClick();
        idleFor(100);
        // The lens buttons hide while a panel is open. The flip brings them back.
        assertEquals(View.GONE, activity.mCameraOn1.getVisibility());
        assertEquals(View.GONE, activity.mCameraOn2.getVisibility());
        activity.findViewById(R.id.img_flip_camera).performClick();
        idleFor(0);

        View on = activity.mCameraOn1.getVisibility() == View.VISIBLE ? activity.mCameraOn1 : activity.mCameraOn2;
        assertEquals(View.VISIBLE, on.getVisibility());
        on.performClick();
        idleFor(0);
        assertEquals("2", Cam_new.getInstance().getCameraDevice().getId());
    }

    @Test
    public void aPauseStopsTheOrientationListenerAndAResumeStartsOne() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<CameraActivityJd> controller = open();
        // Resume registers the one accelerometer listener.
        assertEquals(1, shadowOf(sensors).getListeners().size());

        controller.pause();
        assertEquals(0, shadowOf(sensors).getListeners().size());
        // Repeated pause/resume must not leave a second listener.
        controller.resume().pause().resume();
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void aPinchZoomsAndTheBrightnessBarSetsTheExposure() throws Exception {
        CameraActivityJd activity = open().get();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[1].x = 200;

        // A two-finger move with the fingers 100 px apart.
        activity.mCameraView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // A centred 1.1x crop: 4000/1.1 ≈ 3636 wide from x 182, and 3000/1.1 ≈ 2727 high from y
        // 136.
        assertEquals(new Rect(182, 136, 3818, 2863), cropRegion());
        assertEquals(10, activity.mSeekbarZoom.getProgress());
        assertEquals(View.VISIBLE, activity.mSeekbarZoom.getVisibility());

        assertEquals(4, activity.mSeekbarBrightness.getProgress());
        activity.mSeekbarBrightness.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1, Cam_new.getInstance().mValueBrightness);
    }

    @Test
    public void recordingWritesTempMp4AndMovesItIntoTheCameraFolder() throws Exception {
        CameraActivityJd activity = open().get();
        activity.findViewById(R.id.tv_video).performClick();

        activity.findViewById(R.id.view_btn_camera).performClick();
        // Recording goes to temp.mp4 first, and the file is moved into the camera folder on stop.
        File temp = new File(activity.tempVideoPath);
        assertEquals("temp.mp4", temp.getName());
        await(() -> recordClockRuns(activity));
        assertTrue(temp.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_video_control).getVisibility());
        idleFor(2000);
        assertEquals("00:02", activity.mTvDuration.getText().toString());

        activity.findViewById(R.id.progress_video).performClick();
        await(() -> !temp.exists());

        File video = files("video_")[0];
        assertTrue(video.getName().endsWith(".mp4"));
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SaveImg_Act.class.getName(), next.intent.getComponent().getClassName());
        // The result screen gets the moved file, value 10 and request code 1233.
        assertEquals(video.getAbsolutePath(), next.intent.getStringExtra("path"));
        assertEquals(10, next.intent.getIntExtra("value", 0));
        assertEquals(1233, next.requestCode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_camera_control).getVisibility());
    }

    @Test
    public void aRecordingEndedByTheScreenStoppingIsKeptWithoutTheResultScreen() throws Exception {
        ActivityController<CameraActivityJd> controller = open();
        CameraActivityJd activity = controller.get();
        activity.findViewById(R.id.tv_video).performClick();
        activity.findViewById(R.id.view_btn_camera).performClick();
        await(() -> recordClockRuns(activity));

        // Stopping the screen ends the recording. The file is still moved, but no result screen
        // opens.
        controller.pause().stop();
        await(() -> files("video_").length == 1);

        assertFalse(new File(activity.tempVideoPath).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSecondPressWithin2sIsIgnoredAndAnotherTapCancelsTheCountdown() throws Exception {
        CameraActivityJd activity = open().get();
        idleFor(2000);
        // The first shot. The press one second later falls inside the 2 s guard and is ignored.
        activity.findViewById(R.id.view_btn_camera).performClick();
        await(() -> files("photo_").length == 1);
        idleFor(1000);
        activity.findViewById(R.id.view_btn_camera).performClick();

        activity.findViewById(R.id.ll_timer).performClick();
        idleFor(2000);
        // Starts a 3 s countdown. The grid tap 1.5 s later cancels it, so after 5 s there is still
        // one photo and one click.
        activity.findViewById(R.id.view_btn_camera).performClick();
        idleFor(1500);
        activity.findViewById(R.id.ll_grid).performClick();
        idleFor(5000);

        assertEquals(1, shadowOf(ShutterSoundPlayer.getInstance().soundPool).getResourcePlaybacks(R.raw.click1).size());
        assertEquals(1, files("photo_").length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureIsCutFromItsMiddleTo1To1Or16To9AndKeptWhole4To3() {
        CameraActivityJd activity = open().get();
        Bitmap picture = TestPictures.bitmap(160, 120, Color.RED, Color.BLUE);

        PrefsHelper.putInt(activity, "KEY_RATIO", 1);
        // 160x120 cut from its middle to 120x120 from x 20, so the red/blue edge at x 80 moves to
        // x 60.
        Bitmap square = activity.cropToRatio(picture);
        assertEquals(120, square.getWidth());
        assertEquals(120, square.getHeight());
        assertEquals(Color.RED, square.getPixel(59, 60));
        assertEquals(Color.BLUE, square.getPixel(60, 60));
        PrefsHelper.putInt(activity, "KEY_RATIO", 9);
        // 16:9 keeps the width: 160 * 9 / 16 = 90 high.
        Bitmap wide = activity.cropToRatio(picture);
        assertEquals(160, wide.getWidth());
        assertEquals(90, wide.getHeight());
        PrefsHelper.putInt(activity, "KEY_RATIO", 3);
        // At 4:3 the same bitmap object comes back uncropped.
        assertEquals(picture, activity.cropToRatio(picture));
    }

    @Test
    public void theThumbnailOpensTheViewerOrSaysThereIsNothing() throws Exception {
        ActivityController<CameraActivityJd> controller = open();
        controller.get().findViewById(R.id.img_thumb).performClick();
        assertEquals(app.getString(R.string.ndf), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        TestPictures.write(cameraDir, "photo_2024-01-02_03-04-05.jpg", 40, 30, Color.RED, Color.BLUE);
        // The thumbnail's latest photo is looked up again on resume.
        controller.pause().resume();
        controller.get().findViewById(R.id.img_thumb).performClick();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PhotoSliderActivity2.class.getName(), next.getComponent().getClassName());
        PhotoSliderActivity2 viewer = Robolectric.buildActivity(PhotoSliderActivity2.class, next).setup().get();
        assertEquals("photo_2024-01-02_03-04-05.jpg", viewer.titleText.getText().toString());
    }

    @Test
    public void theSettingsPickTheModeTheVolumeKeysAndTheLongestVideo() throws Exception {
        CameraSettingActivity settings = settings();
        // Turning off the default photo mode makes the camera open on video. The volume keys then
        // zoom, and recordings stop at one minute.
        settings.findViewById(R.id.sw_default_photo).performClick();
        settings.findViewById(R.id.rb_volume_zoom).performClick();
        settings.findViewById(R.id.rb_video_1).performClick();

        CameraActivityJd activity = open().get();
        assertFalse(activity.isPhotoMode);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_ratio).getVisibility());
        press(activity, KeyEvent.KEYCODE_VOLUME_UP);
        // A volume-up press is one zoom step of 10.
        assertEquals(10, activity.mSeekbarZoom.getProgress());

        activity.findViewById(R.id.view_btn_camera).performClick();
        await(() -> recordClockRuns(activity));
        // Still recording at 59 s, and stopped by 62 s.
        idleFor(59_000);
        assertTrue(activity.mCameraView.isRecording());
        idleFor(3000);
        await(() -> files("video_").length == 1);
        assertFalse(activity.mCameraView.isRecording());
    }

    @Test
    public void theVolumeKeysShootWithTheChosenSoundUntilTheSoundIsTurnedOff() {
        // Picks the second shutter sound, click2.
        settings().findViewById(R.id.rb_sound_2).performClick();
        ActivityController<CameraActivityJd> controller = open();
        idleFor(2000);
        press(controller.get(), KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(shadowOf(ShutterSoundPlayer.getInstance().soundPool).wasResourcePlayed(R.raw.click2));
        controller.pause().stop().destroy();

        // Turns off the shooting sound. The volume key still shoots, but nothing plays.
        settings().findViewById(R.id.sw_shooting_sound).performClick();
        CameraActivityJd activity = open().get();
        idleFor(2000);
        press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(SystemClock.elapsedRealtime() - CameraActivityJd.lastClickTime < 100); // it shot
        assertFalse(shadowOf(ShutterSoundPlayer.getInstance().soundPool).wasResourcePlayed(R.raw.click2));
    }
}
