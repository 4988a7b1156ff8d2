/*
 * Draws a horizontal dial of tick dots, with labels every ten degrees and the current value shown
 * large above a triangle pointer, and changes that value by horizontal drags within
 * minDegree..maxDegree. onSizeChanged derives the tick spacing, text baseline and pointer shape
 * from the view size, and onDraw reads currentDegrees and touching to place and fade everything. A
 * drag adds up in scrollOffset and is turned into degrees through degreeScale and pixelsPerDegree.
 * The setters keep scrollOffset in step with the value. When a listener is set, touch down records
 * each sticker's flip axis and anchor, moves queue shape tasks on the render view, and touch up
 * requests a render.
 */
package com.mironix.hdcamera.filters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mironix.hdcamera.features.beauty.BeautyShapes;
import com.mironix.hdcamera.features.beauty.BeautyShapes.BeautyShapesListener;
import com.mironix.hdcamera.features.beauty.ShapeResetTask;
import com.mironix.hdcamera.features.beauty.ShapeWarpTask;
import com.mironix.hdcamera.features.beauty.ShapeRotateTask;

import org.wysaid.texUtils.TextureRenderer;

import secret.Sticker;

public class DegreeSeekBar_hd extends View {
    public int highlightColor;
    public final Rect clipBounds;
    public ScrollingListener scrollingListener;

    public int tickColor;

    public int textColor;

    public Paint tickPaint;

    public Paint textPaint;

    public Paint pointerPaint;

    public Paint.FontMetricsInt fontMetrics;

    /**
     * Width of "0" measured once at text size 24; used as the unit for shifting left-aligned
     * labels toward centre.
     */
    public float[] textWidths;

    public Path pointerPath;

    /**
     * Number of tick dots across the width; with 51 the middle tick is index 25, and each tick
     * stands for two degrees.
     */
    public int tickCount;

    public int currentDegrees;

    /**
     * Total drag in pixels, with the sign reversed; a positive offset gives a positive value.
     */
    public int scrollOffset;

    /**
     * Actually pixels per tick (width / tickCount); it stays 0 until the first onSizeChanged.
     */
    public float pixelsPerDegree;

    /**
     * Last accepted touch x; moves update it so each dx is measured from the previous step.
     */
    public float touchX;

    public boolean touching;

    /**
     * Multiplies the offset when it is turned into degrees, so a degree takes less drag than its
     * drawn spacing.
     */
    public float degreeScale;

    public int minDegree;

    public int maxDegree;

    public int textBaseline;

    public String unitSuffix;

    /**
     * Any listener given to this view must be a BeautyShapesListener, because onTouchEvent casts
     * to that type.
     */
    public interface ScrollingListener {
    }

    public DegreeSeekBar_hd(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.clipBounds = new Rect();
        this.pointerPath = new Path();
        this.currentDegrees = 0;
        this.tickCount = 51;
        this.tickColor = Color.WHITE;
        this.textColor = Color.WHITE;
        this.highlightColor = Color.WHITE;
        this.degreeScale = 2.1f;
        this.minDegree = -100;
        this.maxDegree = 100;
        this.unitSuffix = "";
        this.tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.tickPaint.setStyle(Paint.Style.STROKE);
        this.tickPaint.setColor(this.tickColor);
        this.tickPaint.setStrokeWidth(2.0f);
        this.textPaint = new Paint();
        this.textPaint.setColor(this.textColor);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(24.0f);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setAlpha(100);
        // Metrics are taken at size 24 and used for the baseline even though the value is drawn at
        // 28.
        this.fontMetrics = this.textPaint.getFontMetricsInt();
        this.textWidths = new float[1];
        this.textPaint.getTextWidths("0", this.textWidths);
        this.pointerPaint = new Paint();
        this.pointerPaint.setStyle(Paint.Style.FILL);
        this.pointerPaint.setAlpha(255);
        this.pointerPaint.setAntiAlias(true);
    }

    /**
     * Draws one ten-degree label. Labels sit degree * pixelsPerDegree / 2 from centre, since a
     * tick spans two degrees, and the whole row shifts by (currentDegrees / 2) whole ticks; the
     * integer division moves it only every second degree. oneTextWidth is false for labels outside
     * the range, which stay at alpha 100.
     */
    public final void drawLabel(int degree, Canvas canvas, boolean oneTextWidth) {
        if (!oneTextWidth) {
            this.textPaint.setAlpha(100);
        } else if (this.touching) {
            // While touching, alpha grows with distance from the value, 255 * d / 15 capped at
            // 255: a label 10 away gets 170. Labels within 7 are hidden so they do not overlap the
            // large value.
            this.textPaint.setAlpha(Math.min(255, (Math.abs(degree - this.currentDegrees) * 255) / 15));
            if (Math.abs(degree - this.currentDegrees) <= 7) {
                this.textPaint.setAlpha(0);
            }
        } else {
            this.textPaint.setAlpha(100);
            if (Math.abs(degree - this.currentDegrees) <= 7) {
                this.textPaint.setAlpha(0);
            }
        }
        if (degree == 0) {
            // The zero label is brightened only when the value is 15 or more away, so it never
            // clashes with the hiding rule for labels within 7.
            if (Math.abs(this.currentDegrees) >= 15 && !this.touching) {
                this.textPaint.setAlpha(180);
            }
            // With width 510, spacing 10 and value 20, the zero label moves 100 px left of centre,
            // onto the same tick onDraw marks as currentTick.
            canvas.drawText("0°", (getWidth() / 2) - (this.textWidths[0] / 2.0f) - (this.currentDegrees / 2) * this.pixelsPerDegree, (getHeight() / 2) - 10, this.textPaint);
            return;
        }
        // For degree 30, spacing 10 and value 0, x is 255 + 150 minus one and a half "0" widths,
        // centring a two-digit label.
        canvas.drawText("" + degree + this.unitSuffix, ((getWidth() / 2) + ((degree * this.pixelsPerDegree) / 2.0f)) - ((this.textWidths[0] / 2.0f) * 3.0f) - (this.currentDegrees / 2) * this.pixelsPerDegree, (getHeight() / 2) - 10, this.textPaint);
    }

    public void setDegreeRange(int minDegree, int maxDegree) {
        // A reversed range is logged and ignored, leaving the old range.
        if (minDegree > maxDegree) {
            Log.e("DegreeSeekBar_hd", "setDegreeRange: error, max must greater than min");
            return;
        }
        this.minDegree = minDegree;
        this.maxDegree = maxDegree;
        if (this.currentDegrees > maxDegree || this.currentDegrees < minDegree) {
            // An out-of-range value moves to the midpoint, e.g. range 0..50 with value 70 gives
            // 25.
            this.currentDegrees = (maxDegree + minDegree) / 2;
        }
        // scrollOffset must stay consistent with currentDegrees, since drag updates derive degrees
        // back from it. pixelsPerDegree is 0 until the first layout, so calling this before layout
        // leaves the offset at 0 until onSizeChanged sets it.
        this.scrollOffset = (int) ((this.currentDegrees * this.pixelsPerDegree) / this.degreeScale);
        invalidate();
    }

    public int getTextColor() {
        return this.textColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.getClipBounds(this.clipBounds);
        // Index of the tick for zero degrees: 51 ticks and value 20 give 25 + (-20 / 2) = 15;
        // value 5 gives 25 + (-2) = 23 because the division truncates toward zero.
        int currentTick = (this.tickCount / 2) + ((0 - this.currentDegrees) / 2);
        this.tickPaint.setColor(this.tickColor);
        for (int i = 0; i < this.tickCount; i++) {
            // Ticks strictly between currentTick - |min| / 2 and currentTick + |max| / 2 cover the
            // allowed range and are full strength only while touching; for -100..100 at value 0
            // that is every tick.
            if (i > currentTick - (Math.abs(this.minDegree) / 2) && i < (Math.abs(this.maxDegree) / 2) + currentTick && this.touching) {
                this.tickPaint.setAlpha(255);
            } else {
                this.tickPaint.setAlpha(100);
            }
            // The 15 ticks around the middle fade toward the centre, alpha in proportion to
            // distance over 8: tick 23 while touching gets 2 * 255 / 8 = 63, and the centre tick
            // gets 0, leaving room for the pointer.
            if (i > (this.tickCount / 2) - 8 && i < (this.tickCount / 2) + 8 && i > currentTick - (Math.abs(this.minDegree) / 2) && i < (Math.abs(this.maxDegree) / 2) + currentTick) {
                if (this.touching) {
                    this.tickPaint.setAlpha((Math.abs((this.tickCount / 2) - i) * 255) / 8);
                } else {
                    this.tickPaint.setAlpha((Math.abs((this.tickCount / 2) - i) * 100) / 8);
                }
            }
            canvas.drawPoint(((float) this.clipBounds.centerX()) + ((float) ((i - (this.tickCount / 2)) * this.pixelsPerDegree)), (float) this.clipBounds.centerY(), this.tickPaint);
            // When the value is not zero, the zero tick is drawn again at width 4 as a reference
            // mark; width returns to 2 for the later ticks.
            if (!(this.currentDegrees == 0 || i != currentTick)) {
                if (this.touching) {
                    this.tickPaint.setAlpha(255);
                } else {
                    this.tickPaint.setAlpha(192);
                }
                this.tickPaint.setStrokeWidth(4.0f);
                canvas.drawPoint(((float) this.clipBounds.centerX()) + ((float) ((i - (this.tickCount / 2)) * this.pixelsPerDegree)), (float) this.clipBounds.centerY(), this.tickPaint);
                this.tickPaint.setStrokeWidth(2.0f);
                this.textPaint.setAlpha(100);
            }
        }
        // Labels run from -100 to 100 whatever the range; those outside it are drawn dim.
        int degree = -100;
        while (degree <= 100) {
            if (degree < this.minDegree || degree > this.maxDegree) {
                drawLabel(degree, canvas, false);
            } else {
                drawLabel(degree, canvas, true);
            }
            degree += 10;
        }
        // The value is drawn at size 28, full alpha and highlight colour; the lines after restore
        // 24, alpha 100 and textColor, which drawLabel relies on in the next frame.
        this.textPaint.setTextSize(28.0f);
        this.textPaint.setAlpha(255);
        this.textPaint.setColor(this.highlightColor);
        // Each branch shifts the left-aligned value by a count of "0" widths matching its digit
        // count: half a width for one digit, one for "-5" or "10", one and a half for "-10".
        if (this.currentDegrees >= 10) {
            canvas.drawText("" + this.currentDegrees + this.unitSuffix, ((float) (getWidth() / 2)) - this.textWidths[0], (float) this.textBaseline, this.textPaint);
        } else if (this.currentDegrees <= -10) {
            canvas.drawText("" + this.currentDegrees + this.unitSuffix, ((float) (getWidth() / 2)) - ((this.textWidths[0] / 2.0f) * 3.0f), (float) this.textBaseline, this.textPaint);
        } else if (this.currentDegrees < 0) {
            canvas.drawText("" + this.currentDegrees + this.unitSuffix, ((float) (getWidth() / 2)) - this.textWidths[0], (float) this.textBaseline, this.textPaint);
        } else {
            canvas.drawText("" + this.currentDegrees + this.unitSuffix, ((float) (getWidth() / 2)) - (this.textWidths[0] / 2.0f), (float) this.textBaseline, this.textPaint);
        }
        this.textPaint.setAlpha(100);
        this.textPaint.setTextSize(24.0f);
        this.textPaint.setColor(this.textColor);
        this.pointerPaint.setColor(this.highlightColor);
        canvas.drawPath(this.pointerPath, this.pointerPaint);
        this.pointerPaint.setColor(this.highlightColor);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width 1020 with 51 ticks gives 20 px per tick.
        this.pixelsPerDegree = ((float) w) / ((float) this.tickCount);
        // The offset follows the new width, so the next drag goes on from the value shown.
        this.scrollOffset = (int) ((this.currentDegrees * this.pixelsPerDegree) / this.degreeScale);
        int textY = ((h - this.fontMetrics.bottom) + this.fontMetrics.top) / 2;
        // fontMetrics.top is negative, so this centres the text box vertically and turns its top
        // into a baseline.
        this.textBaseline = textY - this.fontMetrics.top;
        // The pointer triangle is drawn anew for each size.
        this.pointerPath.reset();
        // The apex sits at the horizontal centre, 18 px plus half the text ascent above
        // mid-height; the two relative lines make a downward-pointing triangle that the fill
        // closes.
        this.pointerPath.moveTo((float) (w / 2), (float) (((h / 2) + (this.fontMetrics.top / 2)) - 18));
        this.pointerPath.rLineTo(-8.0f, -8.0f);
        this.pointerPath.rLineTo(16.0f, 0.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchX is reset on every down, but the sticker setup runs only when touching
                // changes to true.
                this.touchX = event.getX();
                if (!this.touching) {
                    this.touching = true;
                    if (this.scrollingListener != null) {
                        // Store each sticker's flip axis and mapped center before scrolling starts
                        for (Sticker sticker : ((BeautyShapesListener) this.scrollingListener).shapes.stickerView.getStickers()) {
                            RectF bounds = sticker.getMappedBounds();
                            int orientation = sticker.orientation;
                            // Orientations 0, 1 and 4 take the doubled horizontal centre as flip
                            // axis, 2 the doubled vertical centre; any other value leaves flipAxis
                            // as it was.
                            if (orientation != 0 && orientation != 1 && orientation != 4) {
                                if (orientation == 2) {
                                    sticker.flipAxis = (int) (bounds.top + bounds.bottom);
                                }
                            } else {
                                sticker.flipAxis = (int) (bounds.left + bounds.right);
                            }
                            PointF center = new PointF();
                            sticker.getCenterPoint(center);
                            sticker.getMappedCenterPoint(center, new float[2], new float[2]);
                            sticker.anchorPoint = center;
                        }
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing touching makes the next frame use the dim alphas.
                this.touching = false;
                if (this.scrollingListener != null) {
                    ((BeautyShapesListener) this.scrollingListener).shapes.renderView.requestRender();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - this.touchX;
                // At the maximum, a leftward drag (which would raise the value) is swallowed;
                // touchX is not updated, so the value falls only once the finger comes back past
                // where the limit was reached. The minimum branch mirrors this.
                if (this.currentDegrees >= this.maxDegree && !(dx >= 0.0f)) {
                    this.currentDegrees = this.maxDegree;
                    invalidate();
                    break;
                } else if (this.currentDegrees <= this.minDegree && !(dx <= 0.0f)) {
                    this.currentDegrees = this.minDegree;
                    invalidate();
                    break;
                } else if (dx != 0.0f) {
                    // Dragging right lowers the offset and so the value.
                    this.scrollOffset = (int) (((float) this.scrollOffset) - dx);
                    postInvalidate();
                    this.touchX = event.getX();
                    // With degreeScale 2.1 and 20 px per degree, an offset of 100 gives (int)(100
                    // * 2.1 / 20) = 10 degrees. Truncation goes toward zero, and a fast drag
                    // stops at the range's ends.
                    this.currentDegrees = Math.max(this.minDegree, Math.min(this.maxDegree,
                            (int) ((((float) this.scrollOffset) * this.degreeScale) / this.pixelsPerDegree)));
                    if (this.scrollingListener != null) {
                        BeautyShapesListener beautyShapesListener = (BeautyShapesListener) this.scrollingListener;
                        TextureRenderer.Viewport renderViewport = beautyShapesListener.shapes.renderView.getRenderViewport();
                        float viewportWidth = renderViewport.width;
                        float viewportHeight = renderViewport.height;
                        // Resize, stretch and slim queue reset, warp and rotate tasks on the
                        // render thread. Other modes only update the dial.
                        if (beautyShapesListener.shapes.mode == BeautyShapes.MODE_RESIZE) {
                            beautyShapesListener.shapes.intensity = this.currentDegrees;
                            beautyShapesListener.shapes.renderView.lazyFlush(true, new ShapeResetTask(beautyShapesListener, viewportWidth, viewportHeight));
                        } else if (beautyShapesListener.shapes.mode == BeautyShapes.MODE_STRETCH) {
                            beautyShapesListener.shapes.renderView.lazyFlush(true, new ShapeWarpTask(beautyShapesListener, this.currentDegrees, viewportWidth, viewportHeight));
                        } else if (beautyShapesListener.shapes.mode == BeautyShapes.MODE_SLIM) {
                            beautyShapesListener.shapes.renderView.lazyFlush(true, new ShapeRotateTask(beautyShapesListener, this.currentDegrees, viewportWidth, viewportHeight));
                        }
                        break;
                    } else {
                        return true;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Values outside the range are ignored without a message.
     */
    public void setCurrentDegrees(int degree) {
        if (degree > this.maxDegree || degree < this.minDegree) {
            return;
        }
        this.currentDegrees = degree;
        // With spacing 20, value 10 gives (int)(200 / 2.1) = 95, and 95 alone maps back to
        // (int)(9.975) = 9 because of truncation.
        this.scrollOffset = (int) ((((float) this.currentDegrees) * this.pixelsPerDegree) / this.degreeScale);
        invalidate();
    }

    /**
     * A null listener turns off all sticker and render updates.
     */
    public void setScrollingListener(ScrollingListener listener) {
        this.scrollingListener = listener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // postInvalidate lets this run from any thread; onDraw also reapplies textColor after
        // drawing the value.
        this.textPaint.setColor(this.textColor);
        postInvalidate();
    }
}
