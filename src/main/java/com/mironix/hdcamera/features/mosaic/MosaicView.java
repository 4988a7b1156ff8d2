/*
 * Records finger strokes over an image and redraws them on every frame. Each stroke is a path
 * smoothed with quadratic curves. On release, the stroke is pushed onto both strokes and undoStack
 * together with a copy of the active paint. Type 1 and 2 strokes use a blurred DST_OUT paint that
 * removes pixels already drawn in the view, while type 3 strokes use a paint tiled with a pattern.
 * setMosaicItem must run before the first draw or touch, since both read the item's type.
 */
package com.mironix.hdcamera.features.mosaic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.mironix.hdcamera.R;

import java.util.Iterator;
import java.util.Stack;

import secret.DisplayUtils;
import secret.BrushDrawing;

public class MosaicView extends ImageView {
    public int brushSize = 65;
    public Path currentPath;
    /**
     * undoStack receives the same entries as strokes, but only strokes is rendered by onDraw.
     */
    public Stack<BrushDrawing.LinePath> undoStack = new Stack<>();
    public Stack<BrushDrawing.LinePath> strokes = new Stack<>();

    public Stack<BrushDrawing.LinePath> redoStack = new Stack<>();
    public Paint mosaicPaint;
    public Paint brushPaint;

    public MosaicAdapter.MosaicItem mosaicItem;

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mosaicPaint = new Paint();
        mosaicPaint.setAntiAlias(true);
        mosaicPaint.setDither(true);

        mosaicPaint.setStyle(Paint.Style.FILL);
        mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
        mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mosaicPaint.setStrokeWidth(brushSize);
        // A blur radius of 15 softens the edges of erasing strokes.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL);
        mosaicPaint.setMaskFilter(blurMaskFilter);
        mosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT)); // Erase
        mosaicPaint.setStyle(Paint.Style.STROKE);

        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);

        brushPaint.setStyle(Paint.Style.FILL);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        brushPaint.setStyle(Paint.Style.STROKE);

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setDither(true);
        cursorPaint.setColor(ContextCompat.getColor(getContext(), R.color.hd_colorAccent));
        cursorPaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 2));
        cursorPaint.setStyle(Paint.Style.STROKE);

        currentPath = new Path();
    }

    @Override
    @SuppressLint("CanvasSize")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saved strokes are replayed in the order they were drawn, each with its own copied paint,
        // and the live path is drawn on top of them.
        Iterator<BrushDrawing.LinePath> iterator = strokes.iterator();

        while (iterator.hasNext()) {
            BrushDrawing.LinePath entry = iterator.next();
            canvas.drawPath(entry.path, entry.paint);
        }

        // The in-progress path uses the current paint for the item type, so a brush-size change
        // shows on it at once.
        if (mosaicItem.type == 1 || mosaicItem.type == 2) {
            canvas.drawPath(currentPath, mosaicPaint);
        } else {
            canvas.drawPath(currentPath, brushPaint);
        }

        // The stroke width is the diameter, so the circle's radius is half of it; with size 65,
        // integer division gives a radius of 32.
        if (showCursor)
            canvas.drawCircle(touchX, touchY, brushSize / 2, cursorPaint);
    }


    public float touchX, touchY;
    public float lastX, lastY;
    public boolean showCursor = false;
    public Paint cursorPaint;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Every event updates the cursor position, so the circle follows the finger during a move.
        touchX = x;
        touchY = y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showCursor = true;
                lastX = x;
                lastY = y;
                touchX = x;
                touchY = y;
                redoStack.clear();
                currentPath.reset();
                currentPath.moveTo(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                synchronized (this) {
                    // The last touch point is the control point, and the midpoint between it and
                    // the new point is the end. Going from (0,0) to (10,20), the curve ends at
                    // (5,10), which gives a smooth line through the samples.
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
                    lastX = x;
                    lastY = y;
                }
                invalidate(); // schedules ondraw()
                return true;
            case MotionEvent.ACTION_UP:
                showCursor = false;
                if (mosaicItem.type == 1 || mosaicItem.type == 2) {
                    // The entry keeps a copy of the paint, so later brush-size or shader
                    // changes leave strokes already drawn as they were.
                    BrushDrawing.LinePath mosaicpath = new BrushDrawing.LinePath(currentPath, new Paint(mosaicPaint));
                    strokes.push(mosaicpath);
                    undoStack.push(mosaicpath);
                } else {
                    BrushDrawing.LinePath mosaicpath = new BrushDrawing.LinePath(currentPath, new Paint(brushPaint));
                    strokes.push(mosaicpath);
                    undoStack.push(mosaicpath);
                }
                // The stored entry keeps the old Path object, so a fresh path is created instead
                // of calling reset, which would wipe the saved stroke.
                currentPath = new Path(); // new path for new stroke
                invalidate();
                return true;
        }
        // Other actions, such as cancel, are consumed without saving the path.
        return true;
    }

    /**
     * Changes only the live paints, so saved strokes keep their width. The cursor is shown at the
     * view's centre as a size preview until the next touch release.
     */
    public void setBrushBitmapSize(int brushSize) {
        this.brushSize = brushSize;
        mosaicPaint.setStrokeWidth(brushSize);
        brushPaint.setStrokeWidth(brushSize);
        showCursor = true;
        touchX = getWidth() / 2;
        touchY = getHeight() / 2;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    public void setMosaicItem(MosaicAdapter.MosaicItem currentItem) {
        this.mosaicItem = currentItem;

        // Types 1 and 2 leave brushPaint's shader as it was, since their strokes use mosaicPaint.
        if (mosaicItem.type == 3) {
            // The pattern drawable is decoded and tiled in both directions, so it repeats across
            // the whole area a stroke covers.
            Shader shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), currentItem.secondaryResId), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            brushPaint.setShader(shader);
        }
    }
}
