// Stand-in for the CGE image view (org.wysaid.view.ImageGLSurfaceView, GL and the native CGE
// library): a plain view that shows the picture as it is, runs queued work at once and hands back
// the picture unchanged.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.wysaid.texUtils.TextureRenderer;

/**
 * This stub extends ImageView, unlike the library's view, which is a GLSurfaceView.
 */
public class ImageGLSurfaceView extends ImageView {

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    private Bitmap image;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void requestRender() {
        invalidate();
    }

    /** Runs the work now, then redraws when shouldProcess is set. */
    public void lazyFlush(boolean shouldProcess, Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
        if (shouldProcess) {
            requestRender();
        }
    }

    /** Where the picture is drawn in the view (fitted and centred). */
    public TextureRenderer.Viewport getRenderViewport() {
        if (image == null) {
            return new TextureRenderer.Viewport(0, 0, getWidth(), getHeight());
        }
        RectF rect = new RectF(0, 0, image.getWidth(), image.getHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(rect), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.mapRect(rect);
        return new TextureRenderer.Viewport(Math.round(rect.left), Math.round(rect.top), Math.round(rect.width()), Math.round(rect.height()));
    }

    /** Hands the callback a copy of the picture, at once. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true));
    }
}
