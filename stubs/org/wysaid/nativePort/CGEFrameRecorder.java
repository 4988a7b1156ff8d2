// Stand-in for the CGE native frame recorder (its frame renderer and FFmpeg recorder): a plain
// renderer that draws the camera texture as it is, with no filter, and a recorder that creates the
// output file but encodes no frames into it.
package org.wysaid.nativePort;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CGEFrameRecorder {
    private static final String VSH = "attribute vec2 vPosition;\n"
            + "varying vec2 texCoord;\n"
            + "uniform mat4 transform;\n"
            + "uniform mat2 rotation;\n"
            + "uniform vec2 flipScale;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(vPosition, 0.0, 1.0);\n"
            + "  vec2 coord = flipScale * (vPosition * rotation) / 2.0 + 0.5;\n"
            + "  texCoord = (transform * vec4(coord, 0.0, 1.0)).xy;\n"
            + "}";
    private static final String FSH = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 texCoord;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(inputImageTexture, texCoord);\n"
            + "}";

    private int mProgram;
    private int mVertexBuffer;
    private int mTexture;
    private float[] mTransform = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private float mRenderRotation;
    private float mFlipX = 1;
    private float mFlipY = 1;
    private String mRecordPath;
    private FileOutputStream mRecordFile;

    /** Needs the GL context current on this thread. */
    public boolean init(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // This stub ignores all four sizes; the library sizes its output from them.
        release();
        int vsh = loadShader(GLES20.GL_VERTEX_SHADER, VSH);
        int fsh = loadShader(GLES20.GL_FRAGMENT_SHADER, FSH);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vsh);
        GLES20.glAttachShader(mProgram, fsh);
        GLES20.glBindAttribLocation(mProgram, 0, "vPosition");
        GLES20.glLinkProgram(mProgram);
        GLES20.glDeleteShader(vsh);
        GLES20.glDeleteShader(fsh);
        float[] vertices = {-1, -1, 1, -1, 1, 1, -1, 1};
        int[] buffer = new int[1];
        GLES20.glGenBuffers(1, buffer, 0);
        mVertexBuffer = buffer[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBuffer);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * 4, ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertices).position(0), GLES20.GL_STATIC_DRAW);
        return mProgram != 0;
    }

    /** Takes the camera frame: an external (OES) texture and its SurfaceTexture transform. */
    public void update(int externalTexture, float[] transformMatrix) {
        mTexture = externalTexture;
        mTransform = transformMatrix.clone();
    }

    /** Runs the filter config over the frame; the stand-in leaves the frame as it is. */
    public void runProc() {
    }

    /** Draws the frame into the given viewport of the current framebuffer, turned for the screen. */
    public void render(int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
        draw(mRenderRotation, mFlipX, mFlipY);
    }

    /** Draws the frame as the camera gives it into the current viewport. */
    public void drawCache() {
        draw(0, 1, 1);
    }

    public void setRenderRotation(float rad) {
        mRenderRotation = rad;
    }

    public void setRenderFlipScale(float x, float y) {
        mFlipX = x;
        mFlipY = y;
    }

    /** Sets the filter config that runProc applies; the stand-in applies none. */
    public void setFilterWidthConfig(String config) {
    }

    /** Opens the output file; the stand-in writes no frames into it. */
    public boolean startRecording(int fps, String filename) {
        // This stub ignores fps; the library records at that frame rate.
        try {
            mRecordFile = new FileOutputStream(filename);
            mRecordPath = filename;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void recordImageFrame() {
    }

    public void endRecording(boolean shouldSave) {
        if (mRecordFile == null) {
            return;
        }
        try {
            mRecordFile.close();
        } catch (IOException ignored) {
        }
        if (!shouldSave) {
            new File(mRecordPath).delete();
        }
        mRecordFile = null;
    }

    public void release() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        if (mVertexBuffer != 0) {
            GLES20.glDeleteBuffers(1, new int[]{mVertexBuffer}, 0);
            mVertexBuffer = 0;
        }
    }

    private void draw(float rotation, float flipX, float flipY) {
        if (mProgram == 0 || mTexture == 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "transform"), 1, false, mTransform, 0);
        float cos = (float) Math.cos(rotation);
        float sin = (float) Math.sin(rotation);
        GLES20.glUniformMatrix2fv(GLES20.glGetUniformLocation(mProgram, "rotation"), 1, false, new float[]{cos, sin, -sin, cos}, 0);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(mProgram, "flipScale"), flipX, flipY);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
