/*
 * Base for GL texture renderers that hold a shader program and a vertex buffer id. Subclasses set
 * these up in init, and release frees both.
 */
package org.wysaid.texUtils;

import android.opengl.GLES20;

import org.wysaid.general.CamProgram;

public abstract class TextureRenderer
{
    public CamProgram mProgram;
    public int mVertexBuffer;

    public abstract boolean init(boolean isExternOES);
    public void release()
    {
        // Zero marks "no buffer". Resetting each field after freeing it makes a second release do
        // nothing.
        if (mVertexBuffer != 0) {
            GLES20.glDeleteBuffers(1, new int[]{ mVertexBuffer }, 0);
            mVertexBuffer = 0;
        }

        if (mProgram != null) {
            mProgram.release();
            mProgram = null;
        }
    }

    @SuppressWarnings("unused")
    public static class Viewport {
        /**
         * Holds a rectangle's origin and size; all four values are zero by default.
         */
        public int x, y, width, height;

        public Viewport() {
        }

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
