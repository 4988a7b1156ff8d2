package org.wysaid.general;

import android.opengl.GLES20;

/**
 * A GL shader program. Every call needs the GL context current on this thread.
 */
public class CamProgram {
    /**
     * The program is created with the object, so the object must be made with the GL context
     * current on this thread.
     */
    private int mProgramID = GLES20.glCreateProgram();

    /**
     * A binding takes effect only when the program links, so call this before init.
     */
    public void bindAttribLocation(String name, int index) {
        GLES20.glBindAttribLocation(mProgramID, index, name);
    }

    /** Compiles and links the two shaders; false when linking fails. */
    public boolean init(String vsh, String fsh) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vsh);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fsh);
        GLES20.glAttachShader(mProgramID, vertexShader);
        GLES20.glAttachShader(mProgramID, fragmentShader);
        GLES20.glLinkProgram(mProgramID);
        // The linked program keeps its attached shaders, so deleting them here only frees them
        // once the program goes.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] status = new int[1];
        GLES20.glGetProgramiv(mProgramID, GLES20.GL_LINK_STATUS, status, 0);
        return status[0] == GLES20.GL_TRUE;
    }

    public void bind() {
        GLES20.glUseProgram(mProgramID);
    }

    public int getUniformLoc(String name) {
        return GLES20.glGetUniformLocation(mProgramID, name);
    }

    public void release() {
        if (mProgramID != 0) {
            GLES20.glDeleteProgram(mProgramID);
            mProgramID = 0;
        }
    }

    /**
     * Compile errors are not checked here; they show up as a failed link in init.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
