package org.wysaid.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.wysaid.nativePort.CGEFrameRecorder;
import org.wysaid.texUtils.TextureRenderer;

import secret.CameraStateListener;

/**
 * The camera preview: a GL view that shows the camera's frames through the CGE frame renderer with
 * the filter config, and opens the camera (through Cam_new) when it is attached and on resume.
 * It tells its activity, when that is a CameraStateListener, when the camera list is read, when
 * the preview has started and when it was set up again for a new ratio.
 * In this app isCameraBackForward() is true for the FRONT camera.
 */
public class CameraView extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    public interface OnCreateCallback {
        void createOver();
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    protected final CGEFrameRecorder mFrameRecorder = new CGEFrameRecorder();
    /**
     * 1280 both ways, so the limit is the same whichever way the view is held.
     */
    int mMaxPreviewWidth = 1280;
    int mMaxPreviewHeight = 1280;
    protected int mRecordWidth = 480;
    protected int mRecordHeight = 640;
    protected String mFilterConfig = "";
    /** The camera's buffer size, in the sensor's orientation. */
    private int mFrameWidth;
    private int mFrameHeight;
    private int mViewWidth;
    private int mViewHeight;
    private boolean mFitFullView;
    /**
     * The facing restored on resume; mIsCameraBackForward is the one in use now.
     */
    private boolean mPresetCameraForward;
    private boolean mIsCameraBackForward;
    /** The lens picked with wideCameraId, null for the first camera of the facing. */
    private String mLensId;
    private OnCreateCallback mOnCreateCallback;
    private SurfaceTexture mSurfaceTexture;
    private int mTextureID;
    private boolean mTextureAttached;
    private final float[] mTransformMatrix = new float[16];
    private final TextureRenderer.Viewport mDrawViewport = new TextureRenderer.Viewport();

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        // Keeps the texture and recorder across a pause. A context lost anyway leads to
        // onSurfaceCreated, which makes a new texture.
        setPreserveEGLContextOnPause(true);
        setRenderer(this);
        // Draws only when onFrameAvailable asks for it.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setMaxPreviewSize(int width, int height) {
        mMaxPreviewWidth = width;
        mMaxPreviewHeight = height;
    }

    /** True: the frame covers the whole view (cut at the sides); false: it fits inside it. */
    public void setFitFullView(boolean fit) {
        mFitFullView = fit;
        // On the GL thread, where mDrawViewport is read.
        queueEvent(this::calcViewport);
    }

    /** The camera the view opens first and on resume: true for the front camera. */
    public void presetCameraForward(boolean front) {
        mPresetCameraForward = front;
        // Also sets the facing now in use; it takes effect at the next open.
        mIsCameraBackForward = front;
    }

    public void presetRecordingSize(int width, int height) {
        mRecordWidth = width;
        mRecordHeight = height;
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        mOnCreateCallback = callback;
    }

    public boolean isCameraBackForward() {
        return mIsCameraBackForward;
    }

    public void setFilterWithConfig(final String config) {
        mFilterConfig = config;
        // Kept in mFilterConfig too, so setupTexture applies it again when the recorder is set up
        // anew.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mFrameRecorder.setFilterWidthConfig(config);
            }
        });
    }

    /** Turns to the other camera; isCameraBackForward() changes at once. */
    public void switchCamera() {
        mIsCameraBackForward = !mIsCameraBackForward;
        // Back to the first lens of the new facing.
        mLensId = null;
        openCamera();
    }

    /** Opens the given lens of the current facing; wide is false when it is the facing's first one. */
    public void wideCameraId(String cameraId, boolean wide) {
        mLensId = wide ? cameraId : null;
        // The camera opens with cameraId either way; mLensId only decides what a later reopen
        // picks.
        Cam_new.getInstance().openCamera(this, mIsCameraBackForward, cameraId);
    }

    public void setFlashLightMode(CamHandl.FlashMode mode) {
        Cam_new.getInstance().setFlashMode(mode);
    }

    public void focusAtPoint(float x, float y) {
        if (getWidth() > 0 && getHeight() > 0) {
            // Pixels become shares of the view's size; a view with no size yet ignores the tap.
            Cam_new.getInstance().focusAtPoint(x / getWidth(), y / getHeight());
        }
    }

    /** Sets the camera's frame to the shape of a width by height picture (up to 16:9). */
    public void setAspectRatio(int width, int height) {
        if (width > 0 && height > 0) {
            // Long side over short side, so 1080x1920 and 1920x1080 both give 1.778.
            Cam_new.getInstance().setFrameAspect((float) Math.max(width, height) / Math.min(width, height));
        }
    }

    /** Opens the preset camera again, as after a stop the camera is closed. */
    @Override
    public void onResume() {
        super.onResume();
        // Resume goes back to the preset facing and its first lens.
        mIsCameraBackForward = mPresetCameraForward;
        mLensId = null;
        openCamera();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Opening on attach and on resume is harmless twice: each open closes the camera before
        // it.
        openCamera();
    }

    private void openCamera() {
        Cam_new.getInstance().openCamera(this, mIsCameraBackForward, mLensId);
    }

    void onCameraListUpdated() {
        if (getContext() instanceof CameraStateListener) {
            ((CameraStateListener) getContext()).onCameraListUpdated();
        }
    }

    void onCameraStarted() {
        if (getContext() instanceof CameraStateListener) {
            ((CameraStateListener) getContext()).onCameraStarted();
        }
    }

    void onCameraSetupDone() {
        if (getContext() instanceof CameraStateListener) {
            ((CameraStateListener) getContext()).onCameraSetupDone();
        }
    }

    /**
     * The texture the camera draws into, with buffers of the given size. It is made without a GL
     * context and joins the view's context once that exists.
     */
    SurfaceTexture prepareSurfaceTexture(int width, int height) {
        mFrameWidth = width;
        mFrameHeight = height;
        if (mSurfaceTexture == null) {
            // Made detached, so it can exist before the GL context; it is kept across camera
            // restarts so it stays attached.
            mSurfaceTexture = new SurfaceTexture(false);
            mSurfaceTexture.setOnFrameAvailableListener(this);
        }
        mSurfaceTexture.setDefaultBufferSize(width, height);
        // Without a GL context yet, setupTexture returns and onSurfaceCreated runs it later.
        queueEvent(this::setupTexture);
        return mSurfaceTexture;
    }

    /** On the GL thread, once both the GL context and the camera's texture exist. */
    private void setupTexture() {
        // Whichever of texture and context comes second does the setup.
        if (mTextureID == 0 || mSurfaceTexture == null) {
            return;
        }
        if (!mTextureAttached) {
            mSurfaceTexture.attachToGLContext(mTextureID);
            mTextureAttached = true;
        }
        // Set up again on every preview start, with the new frame size.
        mFrameRecorder.init(mFrameWidth, mFrameHeight, mRecordWidth, mRecordHeight);
        mFrameRecorder.setRenderRotation((float) Math.toRadians(Cam_new.getInstance().getSensorOrientation()));
        // The front camera is drawn mirrored left to right.
        mFrameRecorder.setRenderFlipScale(mIsCameraBackForward ? -1 : 1, 1);
        mFrameRecorder.setFilterWidthConfig(mFilterConfig);
        calcViewport();
    }

    /** The frame shows turned upright, covering the view or fitting in it, centred. */
    private void calcViewport() {
        if (mViewWidth == 0 || mFrameWidth == 0) {
            return;
        }
        // Height over width, as the frame is shown turned. A 1280x960 frame gives 0.75; a
        // 1080x1920 view gives 0.5625.
        float frameAspect = (float) mFrameHeight / mFrameWidth;
        float viewAspect = (float) mViewWidth / mViewHeight;
        int width;
        int height;
        // With those numbers: covering, height 1920, width 1440, x -180; fitting, width 1080,
        // height 1440, y 240.
        if ((frameAspect > viewAspect) == mFitFullView) {
            height = mViewHeight;
            width = (int) (height * frameAspect);
        } else {
            width = mViewWidth;
            height = (int) (width / frameAspect);
        }
        mDrawViewport.x = (mViewWidth - width) / 2;
        mDrawViewport.y = (mViewHeight - height) / 2;
        mDrawViewport.width = width;
        mDrawViewport.height = height;
    }

    /**
     * Reads the camera's current frame, unfiltered, at the camera's buffer size, on the GL thread.
     * Robolectric's camera2 shadows deliver no frames and its GL calls draw nothing, so there the
     * picture is a blank frame of the camera's size.
     */
    void takeShot(final TakePictureCallback callback) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int width = mFrameWidth;
                int height = mFrameHeight;
                // ids[0] is the texture, ids[1] the framebuffer.
                int[] ids = new int[2];
                GLES20.glGenTextures(1, ids, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
                // Null data only allocates the texture's storage.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glGenFramebuffers(1, ids, 1);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ids[1]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, ids[0], 0);
                GLES20.glViewport(0, 0, width, height);
                // Without an attached camera texture nothing is drawn before the read.
                if (mTextureAttached) {
                    mFrameRecorder.update(mTextureID, mTransformMatrix);
                    mFrameRecorder.drawCache();
                }
                // RGBA bytes land in the ARGB_8888 bitmap in the same byte order. Rows come bottom
                // row first, as glReadPixels returns them.
                IntBuffer buffer = IntBuffer.allocate(width * height);
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                // The view's own framebuffer is bound again before the next draw.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glDeleteFramebuffers(1, ids, 1);
                GLES20.glDeleteTextures(1, ids, 0);
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bmp.copyPixelsFromBuffer(buffer);
                // Called on the GL thread.
                callback.takePictureOK(bmp);
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mTextureID = texture[0];
        // A new context means a new texture, so the camera's texture must be attached again.
        mTextureAttached = false;
        // Attaches a camera texture made before the context existed.
        setupTexture();
        if (mOnCreateCallback != null) {
            mOnCreateCallback.createOver();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        calcViewport();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The recorder may leave its own framebuffer bound, so the view's is bound before
        // clearing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The view stays black until the camera's texture is attached.
        if (!mTextureAttached) {
            return;
        }
        // Needs the GL context the texture is attached to, which is current here.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTransformMatrix);
        mFrameRecorder.update(mTextureID, mTransformMatrix);
        mFrameRecorder.runProc();
        mFrameRecorder.render(mDrawViewport.x, mDrawViewport.y, mDrawViewport.width, mDrawViewport.height);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May come from any thread; requestRender is fine from any thread.
        requestRender();
    }
}
