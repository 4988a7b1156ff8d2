package org.wysaid.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.texUtils.TextureRenderer;

/**
 * A GL view that shows a still picture with a CGE filter config applied. The view keeps the
 * picture and the filtered result itself and uploads the result once its GL surface exists, so
 * it takes a picture from the moment it is attached: the surface-created callback comes then.
 */
public class PhotoSView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * SCALE_TO_FILL stretches the picture over the whole view. ASPECT_FILL keeps its shape and
     * covers the view, cropping what spills over. ASPECT_FIT keeps its shape and shows all of it,
     * leaving bars.
     */
    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL, DISPLAY_ASPECT_FILL, DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private OnSurfaceCreatedCallback mSurfaceCreatedCallback;
    private DisplayMode mDisplayMode = DisplayMode.DISPLAY_SCALE_TO_FILL;
    private Bitmap mImage;
    private Bitmap mResult;
    private String mFilterConfig = "";
    private ImageDrawer mDrawer;
    private int mTextureID;
    private boolean mResultChanged;
    private int mViewWidth;
    private int mViewHeight;

    public PhotoSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The shaders and GLES20 calls below need an OpenGL ES 2.0 context.
        setEGLContextClientVersion(2);
        // Keeping the context over a pause lets the texture and program live on. When the context
        // is lost anyway, onSurfaceCreated rebuilds them.
        setPreserveEGLContextOnPause(true);
        setRenderer(this);
        // Frames are drawn only on requestRender, so every change to what is shown must request
        // one.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        mSurfaceCreatedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSurfaceCreatedCallback != null) {
            // The callback is read when the view is attached, so one set later does not fire for
            // this attachment. post runs it on the main thread after attachment returns.
            post(new Runnable() {
                @Override
                public void run() {
                    mSurfaceCreatedCallback.surfaceCreated();
                }
            });
        }
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        requestRender();
    }

    public void setImageBitmap(final Bitmap bmp) {
        // The picture is stored and filtered on the GL thread, so mImage and mResult are only
        // touched there.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mImage = bmp;
                applyFilter();
            }
        });
    }

    public void setFilterWithConfig(final String config) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mFilterConfig = config;
                applyFilter();
            }
        });
    }

    /** The picture with the filter applied, given on the main thread (null before a picture is set). */
    public void getResultBitmap(final QueryResultBitmapCallback callback) {
        // Queued behind any earlier setImageBitmap or setFilterWithConfig calls, so the result
        // reflects them.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = mResult;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.get(result);
                    }
                });
            }
        });
    }

    /** On the GL thread, so that the filtering stays off the main thread. */
    private void applyFilter() {
        // A null or empty config means no filter: the result is the picture object itself, not a
        // copy.
        if (mImage == null || mFilterConfig == null || mFilterConfig.isEmpty()) {
            mResult = mImage;
        } else {
            mResult = CGENativeLibrary.filterImage_MultipleEffects(mImage, mFilterConfig, 1.0f);
        }
        // Makes the next frame upload the new result to the texture.
        mResultChanged = true;
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mDrawer = new ImageDrawer();
        mDrawer.init(false);
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        mTextureID = texture[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A fresh context has a fresh, empty texture, so the result must be uploaded again even if
        // it has not changed.
        mResultChanged = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Bitmap result = mResult;
        // There is nothing to draw before a picture is set or before onSurfaceChanged has given
        // the size.
        if (result == null || mViewWidth == 0) {
            return;
        }
        if (mResultChanged) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, result, 0);
            mResultChanged = false;
        }
        int width = mViewWidth;
        int height = mViewHeight;
        if (mDisplayMode != DisplayMode.DISPLAY_SCALE_TO_FILL) {
            // Picture ratio over view ratio. For a 2000x1000 picture in a 1000x1000 view, scale is
            // 2. FIT gives height 500, drawn at y 250. FILL gives width 2000, drawn at x -500, so
            // the sides fall outside the view.
            float scale = (float) result.getWidth() / result.getHeight() / ((float) mViewWidth / mViewHeight);
            // FIT keeps the whole picture in the view, FILL covers the view with it
            if ((scale > 1) == (mDisplayMode == DisplayMode.DISPLAY_ASPECT_FIT)) {
                height = (int) (mViewHeight / scale);
            } else {
                width = (int) (mViewWidth * scale);
            }
        }
        // Centres the drawn rectangle. In FILL one offset is negative, and the part outside the
        // view is cut off.
        GLES20.glViewport((mViewWidth - width) / 2, (mViewHeight - height) / 2, width, height);
        mDrawer.drawTexture(mTextureID);
    }

    /** Draws a 2D texture, or the camera's external one, over the whole viewport, upright. */
    public static class ImageDrawer extends TextureRenderer {
        /**
         * Positions -1..1 map to texture coordinates 0..1. y is flipped because the bitmap's top
         * row is uploaded at t = 0, so the picture comes out upright.
         */
        private static final String VSH = "attribute vec2 vPosition;\n"
                + "varying vec2 texCoord;\n"
                + "void main() {\n"
                + "  gl_Position = vec4(vPosition, 0.0, 1.0);\n"
                + "  texCoord = vec2(vPosition.x / 2.0 + 0.5, 0.5 - vPosition.y / 2.0);\n"
                + "}";
        /**
         * The sampler type is filled in by init: sampler2D, or samplerExternalOES for the camera
         * texture.
         */
        private static final String FSH = "precision mediump float;\n"
                + "varying vec2 texCoord;\n"
                + "uniform %s inputImageTexture;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(inputImageTexture, texCoord);\n"
                + "}";
        private int mTextureTarget;

        @Override
        public boolean init(boolean isExternOES) {
            mTextureTarget = isExternOES ? android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
            mProgram = new CamProgram();
            // drawTexture feeds the positions through attribute 0, so vPosition is bound to it
            // here, before the program is built.
            mProgram.bindAttribLocation("vPosition", 0);
            String fsh = isExternOES
                    ? "#extension GL_OES_EGL_image_external : require\n" + String.format(FSH, "samplerExternalOES")
                    : String.format(FSH, "sampler2D");
            if (!mProgram.init(VSH, fsh)) {
                return false;
            }
            // The four corners of the viewport, in order around it, for the triangle fan in
            // drawTexture.
            float[] vertices = {-1, -1, 1, -1, 1, 1, -1, 1};
            int[] buffer = new int[1];
            GLES20.glGenBuffers(1, buffer, 0);
            mVertexBuffer = buffer[0];
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBuffer);
            // 4 bytes per float. GL reads from a direct buffer in the native byte order,
            // positioned at 0.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * 4, ByteBuffer.allocateDirect(vertices.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertices).position(0), GLES20.GL_STATIC_DRAW);
            return true;
        }

        public void drawTexture(int texture) {
            mProgram.bind();
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(mTextureTarget, texture);
            GLES20.glUniform1i(mProgram.getUniformLoc("inputImageTexture"), 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBuffer);
            GLES20.glEnableVertexAttribArray(0);
            GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
            // Four vertices as a fan make two triangles covering the viewport.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        }
    }
}
