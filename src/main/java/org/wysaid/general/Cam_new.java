package org.wysaid.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's Camera2 camera, one device at a time: its preview session on the CameraView's
 * texture, zoom through the crop region, exposure compensation, tap focus, flash and the picture.
 * Camera callbacks run on the main thread.
 */
public class Cam_new {
    private static final String LOG_TAG = "Cam_new";
    /** The widest frame the camera is set to: 16:9, so each of the camera's crops fits in it. */
    private static final float MAX_FRAME_ASPECT = 16f / 9f;

    public enum CameraState {
        STATE_PREVIEW, STATE_WAITING_LOCK, STATE_WAITING_PRECAPTURE, STATE_WAITING_NON_PRECAPTURE
    }

    private static Cam_new mInstance;

    /** The exposure compensation in the camera's steps, set on every preview request. */
    public int mValueBrightness;

    /**
     * Every camera, session and capture callback is posted here, so the fields below are read and
     * written on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CameraManager mCameraManager;
    private CameraView mCameraView;
    private List<String> mIdCamList = new ArrayList<>();
    private CameraDevice mCameraDevice;
    private CameraCharacteristics mCharacteristics;
    /**
     * The callback of the latest open. An open that completes with any other callback closes its
     * camera.
     */
    private CameraDevice.StateCallback mDeviceCallback;
    private CameraCaptureSession mCaptureSession;
    private CaptureRequest.Builder mPreviewBuilder;
    private Surface mPreviewSurface;
    private Size mPreviewSize;
    private Rect mCropRegion;
    private CamHandl.FlashMode mFlashMode = CamHandl.FlashMode.OFF;
    private CameraState mState = CameraState.STATE_PREVIEW;
    private float mFrameAspect = 4f / 3f;

    public static synchronized Cam_new getInstance() {
        if (mInstance == null) {
            mInstance = new Cam_new();
        }
        return mInstance;
    }

    public static synchronized void destroy() {
        if (mInstance != null) {
            mInstance.stopPreview();
            mInstance.mCameraView = null;
            mInstance = null;
        }
    }

    public CameraDevice getCameraDevice() {
        return mCameraDevice;
    }

    public int getNumberOfCameras() {
        return mIdCamList.size();
    }

    public Iterable<String> getIdCamList() {
        return mIdCamList;
    }

    /**
     * Opens the camera with the given id, or when it is null the first one facing the given way,
     * and starts its preview on the view. A camera already open is closed first.
     */
    void openCamera(CameraView view, boolean front, String cameraId) {
        // Clears mDeviceCallback first, so a camera still opening from an earlier call is closed
        // when it arrives.
        stopPreview();
        mCameraView = view;
        mCameraManager = (CameraManager) view.getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            // Read again on every open. The view is told before the camera opens, so its listener
            // can list the lenses early.
            mIdCamList = Arrays.asList(mCameraManager.getCameraIdList());
            view.onCameraListUpdated();
            String id = cameraId != null ? cameraId : findCameraId(front);
            if (id == null) {
                return;
            }
            mCharacteristics = mCameraManager.getCameraCharacteristics(id);
            // A crop is in the previous camera's sensor coordinates, so zoom starts over with each
            // camera.
            mCropRegion = null;
            final CameraDevice.StateCallback callback = new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    // A later openCamera or stopPreview replaced this callback, so this camera is
                    // closed rather than kept.
                    if (mDeviceCallback != this) {
                        camera.close();
                        return;
                    }
                    mCameraDevice = camera;
                    startPreview(false);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    // The field is cleared only when it still holds this camera, so a late
                    // disconnect of an old camera leaves the new one.
                    if (mCameraDevice == camera) {
                        mCameraDevice = null;
                    }
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Log.e(LOG_TAG, "camera " + camera.getId() + " error " + error);
                    // An error is handled like a disconnect: the camera is closed and the field
                    // cleared.
                    onDisconnected(camera);
                }
            };
            mDeviceCallback = callback;
            mCameraManager.openCamera(id, callback, mHandler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            Log.e(LOG_TAG, "openCamera: " + e);
        }
    }

    /**
     * The first camera with the facing; without one, the first camera of any facing; null only
     * when there is no camera.
     */
    private String findCameraId(boolean front) throws CameraAccessException {
        // Boxed so that equals also copes with a camera that reports no facing.
        Integer facing = front ? CameraMetadata.LENS_FACING_FRONT : CameraMetadata.LENS_FACING_BACK;
        for (String id : mIdCamList) {
            if (facing.equals(mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING))) {
                return id;
            }
        }
        return mIdCamList.isEmpty() ? null : mIdCamList.get(0);
    }

    /**
     * Sets the camera's frame to the preview size nearest the frame aspect and starts the
     * repeating preview request. setupDone tells the view that a running preview was set up again
     * rather than started.
     */
    private void startPreview(final boolean setupDone) {
        try {
            mPreviewSize = choosePreviewSize();
            SurfaceTexture texture = mCameraView.prepareSurfaceTexture(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            mPreviewSurface = new Surface(texture);
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewBuilder.addTarget(mPreviewSurface);
            // Kept to check that the camera is still the current one when the session is
            // configured.
            final CameraDevice device = mCameraDevice;
            mCameraDevice.createCaptureSession(Collections.singletonList(mPreviewSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    if (mCameraDevice != device) {
                        session.close();
                        return;
                    }
                    mCaptureSession = session;
                    mState = CameraState.STATE_PREVIEW;
                    // The builder is new from the template on every start, so focus, flash,
                    // brightness and crop are applied again from the fields.
                    CamHandl.setFocusMode(mPreviewBuilder, hasAutoFocus() ? CamHandl.FocusMode.CONTINUOUS : CamHandl.FocusMode.FIXED);
                    // mFlashMode is kept even when this camera has no flash, so it comes back on a
                    // camera that has one.
                    CamHandl.setFlashMode(mPreviewBuilder, hasFlash() ? mFlashMode : CamHandl.FlashMode.OFF);
                    mPreviewBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, mValueBrightness);
                    // With no zoom set, the template's crop region stays.
                    if (mCropRegion != null) {
                        mPreviewBuilder.set(CaptureRequest.SCALER_CROP_REGION, mCropRegion);
                    }
                    setRepeatingRequest();
                    if (setupDone) {
                        mCameraView.onCameraSetupDone();
                    } else {
                        mCameraView.onCameraStarted();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Log.e(LOG_TAG, "preview session failed");
                }
            }, mHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(LOG_TAG, "startPreview: " + e);
        }
    }

    /**
     * The largest output size within the view's maximum whose aspect is nearest the frame aspect.
     * A camera that lists no sizes gets the maximum width at the frame aspect.
     */
    private Size choosePreviewSize() {
        // The view's maximum is taken as landscape, long side as width, to compare with the output
        // sizes, given in the sensor's orientation.
        int maxWidth = Math.max(mCameraView.mMaxPreviewWidth, mCameraView.mMaxPreviewHeight);
        int maxHeight = Math.min(mCameraView.mMaxPreviewWidth, mCameraView.mMaxPreviewHeight);
        StreamConfigurationMap map = mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size best = null;
        float bestDiff = 0;
        if (map != null && map.getOutputSizes(SurfaceTexture.class) != null) {
            for (Size size : map.getOutputSizes(SurfaceTexture.class)) {
                float aspect = (float) size.getWidth() / size.getHeight();
                // The 0.01 leeway keeps sizes just over 16:9, such as 854x480 (1.779 against
                // 1.778).
                if (size.getWidth() > maxWidth || size.getHeight() > maxHeight || aspect > MAX_FRAME_ASPECT + 0.01f) {
                    continue;
                }
                float diff = Math.abs(aspect - mFrameAspect);
                // Aspects within 0.01 count as equal and the larger area wins: at 4:3 with a 1280
                // maximum, 1280x960 beats 640x480, and 1280x720 (diff 0.44) loses.
                if (best == null || diff < bestDiff - 0.01f
                        || (diff < bestDiff + 0.01f && size.getWidth() * size.getHeight() > best.getWidth() * best.getHeight())) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        // With a 1280 maximum and a 4:3 frame this gives 1280x960.
        return best != null ? best : new Size(maxWidth, Math.round(maxWidth / mFrameAspect));
    }

    /** Sets the camera's frame to the given aspect (long side over short side, up to 16:9). */
    void setFrameAspect(float aspect) {
        // Clamped to 1 to 16:9, so 2:1 becomes 1.778 and anything under 1 becomes 1.
        float frameAspect = Math.max(1f, Math.min(aspect, MAX_FRAME_ASPECT));
        // Changes under 0.01 keep the running preview.
        if (Math.abs(frameAspect - mFrameAspect) < 0.01f) {
            return;
        }
        mFrameAspect = frameAspect;
        // The preview is only set up again when the chosen size changes. mPreviewSize is set
        // whenever a session exists.
        if (mCaptureSession != null && !mPreviewSize.equals(choosePreviewSize())) {
            // Session and surface go before startPreview makes a new Surface on the same texture;
            // the camera itself stays open.
            mCaptureSession.close();
            mCaptureSession = null;
            mPreviewSurface.release();
            startPreview(true);
        }
    }

    /** Closes the session and the camera; the view opens it again. */
    public void stopPreview() {
        // First, so an open still under way closes its camera in onOpened.
        mDeviceCallback = null;
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }
    }

    /**
     * Does nothing without a session; every change to the builder reaches the camera only through
     * here.
     */
    public void setRepeatingRequest() {
        if (mCaptureSession == null) {
            return;
        }
        try {
            mCaptureSession.setRepeatingRequest(mPreviewBuilder.build(), mCaptureCallback, mHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(LOG_TAG, "setRepeatingRequest: " + e);
        }
    }

    /** The largest digital zoom, 1 when the camera names none. */
    public float getMaximumZoomLevel() {
        Float maxZoom = mCharacteristics == null ? null : mCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        return maxZoom != null ? maxZoom : 1f;
    }

    /**
     * Crops the sensor to the given share of its size around the centre (0.5 is 2x zoom). It takes
     * effect with the next setRepeatingRequest.
     */
    public void zoom(float inverse) {
        // A zoom before the preview exists is dropped, not kept for later.
        if (mPreviewBuilder == null) {
            return;
        }
        Rect active = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (active == null) {
            return;
        }
        // Active array 4000x3000 and inverse 0.5 give 2000x1500 at (1000, 750).
        int width = (int) (active.width() * inverse);
        int height = (int) (active.height() * inverse);
        int left = (active.width() - width) / 2;
        int top = (active.height() - height) / 2;
        mCropRegion = new Rect(left, top, left + width, top + height);
        // Also kept in mCropRegion, so a preview set up again keeps the zoom until the next
        // openCamera.
        mPreviewBuilder.set(CaptureRequest.SCALER_CROP_REGION, mCropRegion);
    }

    /** Sets the exposure compensation, in the camera's steps. */
    public void increaseBrightness(int value) {
        // Stored even without a preview; onConfigured applies it.
        mValueBrightness = value;
        if (mPreviewBuilder != null) {
            mPreviewBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, value);
            setRepeatingRequest();
        }
    }

    void setFlashMode(CamHandl.FlashMode mode) {
        // Stored even without a preview; onConfigured applies it.
        mFlashMode = mode;
        if (mPreviewBuilder != null) {
            CamHandl.setFlashMode(mPreviewBuilder, hasFlash() ? mode : CamHandl.FlashMode.OFF);
            setRepeatingRequest();
        }
    }

    /**
     * Meters and focuses on the point, given as shares of the view's width and height (the view
     * shows the frame turned upright, the sensor has it turned by its orientation).
     */
    void focusAtPoint(float x, float y) {
        if (mCaptureSession == null) {
            return;
        }
        Rect active = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (active != null) {
            float sensorX = x;
            float sensorY = y;
            // Turns the view's point back into the sensor's. At 90, a tap at the view's top right
            // (1, 0) lands at the sensor's (0, 0).
            switch (getSensorOrientation()) {
                case 90:
                    sensorX = y;
                    sensorY = 1 - x;
                    break;
                case 180:
                    sensorX = 1 - x;
                    sensorY = 1 - y;
                    break;
                case 270:
                    sensorX = 1 - y;
                    sensorY = x;
                    break;
            }
            // A twentieth of the short side each way: 3000 gives a 300x300 region.
            int half = Math.min(active.width(), active.height()) / 20;
            int centerX = (int) (sensorX * active.width());
            int centerY = (int) (sensorY * active.height());
            // Left and top are held at 0 for taps near the edge.
            MeteringRectangle[] regions = {new MeteringRectangle(Math.max(centerX - half, 0), Math.max(centerY - half, 0),
                    half * 2, half * 2, MeteringRectangle.METERING_WEIGHT_MAX - 1)};
            // Regions are set only where the camera supports them.
            if (maxRegions(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0) {
                mPreviewBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, regions);
            }
            if (maxRegions(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0) {
                mPreviewBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, regions);
            }
        }
        // Without autofocus the regions still reach the camera, but no focus scan is triggered.
        if (!hasAutoFocus()) {
            setRepeatingRequest();
            return;
        }
        try {
            // AUTO keeps the lens where the scan ends. The builder keeps AUTO until the preview is
            // set up again with CONTINUOUS.
            CamHandl.setFocusMode(mPreviewBuilder, CamHandl.FocusMode.AUTO);
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            // Set before the capture, so its result is checked for the lock.
            mState = CameraState.STATE_WAITING_LOCK;
            mCaptureSession.capture(mPreviewBuilder.build(), mCaptureCallback, mHandler);
            // START goes in the single capture only. Back to IDLE before repeating, or every
            // preview frame would start a new scan.
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            setRepeatingRequest();
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(LOG_TAG, "focusAtPoint: " + e);
        }
    }

    private final CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            // Only the wait after a tap is tracked here.
            if (mState != CameraState.STATE_WAITING_LOCK) {
                return;
            }
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            // The lens stays at the tapped point until the next tap.
            if (afState == null || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                    || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                mState = CameraState.STATE_PREVIEW;
            }
        }
    };

    /**
     * Takes the picture: the camera frame as the sensor sees it, unfiltered and unturned, mirrored
     * when asked. The caller crops, turns and filters it with its config, intensity and rotation.
     * The callback runs on the main thread; nothing is taken while no camera is open.
     */
    public void takePicture(final CameraView.TakePictureCallback callback, String config, float intensity,
                            final boolean isFrontMirror, int rotation) {
        // Without a camera the callback is never called.
        if (mCameraDevice == null || mCameraView == null) {
            return;
        }
        mCameraView.takeShot(new CameraView.TakePictureCallback() {
            @Override
            public void takePictureOK(Bitmap bmp) {
                Bitmap picture = bmp;
                if (isFrontMirror) {
                    Matrix mirror = new Matrix();
                    // A scale of -1 in x flips left and right; createBitmap moves the result back
                    // into place.
                    mirror.setScale(-1, 1);
                    picture = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mirror, true);
                }
                final Bitmap result = picture;
                // takeShot calls back on the GL thread; this moves the callback to the main
                // thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.takePictureOK(result);
                    }
                });
            }
        });
    }

    int getSensorOrientation() {
        Integer orientation = mCharacteristics == null ? null : mCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // 90 when no camera is open or it reports no orientation.
        return orientation != null ? orientation : 90;
    }

    /**
     * This and the two below need mCharacteristics, so they hold only after openCamera read it.
     */
    private boolean hasFlash() {
        return Boolean.TRUE.equals(mCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
    }

    /**
     * Only AUTO counts. A camera with continuous focus but no AUTO is treated as fixed focus.
     */
    private boolean hasAutoFocus() {
        int[] modes = mCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (modes != null) {
            for (int mode : modes) {
                if (mode == CameraMetadata.CONTROL_AF_MODE_AUTO) {
                    return true;
                }
            }
        }
        return false;
    }

    private int maxRegions(CameraCharacteristics.Key<Integer> key) {
        Integer regions = mCharacteristics.get(key);
        return regions != null ? regions : 0;
    }
}
