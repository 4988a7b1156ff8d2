package secret;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.mironix.hdcamera.Cutout.ImageCropActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The background eraser. The photo is shown through a mask of the same size: where the mask is
 * opaque the photo stays, where it is transparent the photo is erased. Modes: 0 erase and 1
 * restore along a drag, 2 magic remove and 3 magic restore of the touched colour's region, 4 move
 * and zoom the picture. Every finished step stores the mask in history for undo and redo.
 */
public class CropView extends View {
    /**
     * Static, so the CropView created last owns it; refreshLayers must run after maskBitmap is
     * replaced, or strokes land on the old mask.
     */
    public static Canvas maskCanvas;

    public final Context context;
    public final String tag = "CropView";
    /**
     * Fixed when the view is made, so it stays the same for the life of the view.
     */
    public final String fileName = "CutOut_" + System.currentTimeMillis() + ".png";
    public final int bitmapWidth;
    public final int bitmapHeight;
    public Bitmap originalBitmap;
    public Bitmap maskBitmap;
    /** The photo's pixels, row by row; magic modes compare colours here. */
    public final int[] pixels;

    /**
     * Each step is a full mask copy of width times height ints; e.g. a 1000x1000 picture costs 4
     * MB per step. flipHistory keeps pace with it.
     */
    public final List<int[]> history = new ArrayList<>();
    public final List<Boolean> flipHistory = new ArrayList<>();
    /**
     * The step on show; steps after it can be redone.
     */
    public int historyIndex = -1;

    private int mode = 0;
    private int eraseOffset = 40;
    /**
     * 0 matches only the exact touched colour.
     */
    private int magicThreshold = 0;

    /** Maps the picture onto the view: centred at first, moved and zoomed in mode 4. */
    private final Matrix imageMatrix = new Matrix();
    private final Path path = new Path();
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private float lastX, lastY, lastSpan;

    public CropView(ImageCropActivity activity, Bitmap bitmap, int bmpW, int bmpH, int viewW, int viewH) {
        super(activity);
        context = activity;
        bitmapWidth = bmpW;
        bitmapHeight = bmpH;
        // A mutable ARGB_8888 copy, so the caller's bitmap is never drawn on. bmpW and bmpH must
        // fit inside it, or getPixels throws.
        originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        pixels = new int[bmpW * bmpH];
        originalBitmap.getPixels(pixels, 0, bmpW, 0, 0, bmpW, bmpH);
        maskBitmap = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888);
        // A fully opaque mask, so the whole photo shows at first.
        maskBitmap.eraseColor(Color.BLACK);
        refreshLayers();
        // Centres the picture without scaling; e.g. a 1080 px view and an 800 px picture give an
        // offset of 140.
        imageMatrix.setTranslate((viewW - bmpW) / 2f, (viewH - bmpH) / 2f);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        // DST_IN keeps the photo where the mask is opaque, scaled by the mask's alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The untouched mask is step 0, so canUndo is false until the first edit.
        addToHistory(false);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The brush width in view pixels, set by the four brush-size buttons. */
    public void setEraseOffset(int offset) {
        eraseOffset = offset;
    }

    /** The largest difference of any colour channel that magic modes still count as the same colour. */
    public void setMagicThreshold_hd(int threshold) {
        magicThreshold = threshold;
    }

    public boolean canUndo() {
        // Step 0 is the starting mask and cannot be undone.
        return historyIndex > 0;
    }

    public void clearPaths() {
        path.reset();
    }

    /** Binds the mask canvas to the current mask, after the mask bitmap is replaced. */
    public void refreshLayers() {
        maskCanvas = new Canvas(maskBitmap);
    }

    /** Stores the mask as the newest step, dropping steps that were undone, and refreshes the buttons. */
    public void addToHistory(boolean flipped) {
        // A new step after an undo drops the redo steps; both lists shrink together.
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
            flipHistory.remove(flipHistory.size() - 1);
        }
        int[] state = new int[bitmapWidth * bitmapHeight];
        maskBitmap.getPixels(state, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        history.add(state);
        flipHistory.add(flipped);
        historyIndex = history.size() - 1;
        if (context instanceof ImageCropActivity && ((ImageCropActivity) context).undoButton != null) {
            ((ImageCropActivity) context).updateUndoButton();
            ((ImageCropActivity) context).updateRedoButton();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(imageMatrix);
        // The layer confines DST_IN to the photo, so the mask cuts only the picture and not what
        // lies under the view.
        int layer = canvas.saveLayer(0, 0, bitmapWidth, bitmapHeight, null);
        canvas.drawBitmap(originalBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == 4) {
            moveAndZoom(event);
            return true;
        }
        // The touch is mapped back into bitmap coordinates, so paths and fills hit mask pixels at
        // any zoom.
        float[] p = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == 2 || mode == 3) {
                    // A touch outside the picture changes nothing and stores no step.
                    if (magicFill((int) p[0], (int) p[1], mode == 2)) addToHistory(false);
                } else {
                    path.reset();
                    path.moveTo(p[0], p[1]);
                    // The zero-length line lets a tap leave a round dot; a path holding only
                    // moveTo draws nothing.
                    path.lineTo(p[0], p[1]);
                    drawPath();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 0 || mode == 1) {
                    path.lineTo(p[0], p[1]);
                    drawPath();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == 0 || mode == 1) {
                    // The step is stored when the finger lifts, so one drag is one undo step.
                    clearPaths();
                    addToHistory(false);
                }
                break;
            default:
        }
        invalidate();
        return true;
    }

    // Erase clears the mask under the stroke; restore makes it opaque again.
    private void drawPath() {
        // eraseOffset is in view pixels; dividing by the zoom keeps the width on screen. E.g. 40
        // at 2x zoom draws 20 mask pixels.
        brushPaint.setStrokeWidth(eraseOffset / imageMatrix.mapRadius(1f));
        brushPaint.setColor(Color.BLACK);
        // CLEAR makes the mask transparent (erased); SRC writes opaque black (restored).
        brushPaint.setXfermode(new PorterDuffXfermode(mode == 0 ? PorterDuff.Mode.CLEAR : PorterDuff.Mode.SRC));
        maskCanvas.drawPath(path, brushPaint);
    }

    /**
     * Clears (remove) or restores the region around (x, y) whose colours lie within the threshold
     * of the touched pixel's colour. Returns false when the touch is outside the picture.
     */
    private boolean magicFill(int x, int y, boolean remove) {
        int w = bitmapWidth;
        int h = bitmapHeight;
        if (x < 0 || y < 0 || x >= w || y >= h) return false;
        int[] mask = new int[w * h];
        maskBitmap.getPixels(mask, 0, w, 0, 0, w, h);
        // Every pixel is compared with the touched colour, not with its neighbour, so the region
        // cannot creep through gradual shades.
        int target = pixels[y * w + x];
        boolean[] seen = new boolean[w * h];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * w + x);
        // Marked when queued, so no pixel enters the queue twice.
        seen[y * w + x] = true;
        while (!queue.isEmpty()) {
            int i = queue.poll();
            // The fill follows the photo's colours, not the mask, so pixels already in the wanted
            // state are set again.
            mask[i] = remove ? Color.TRANSPARENT : Color.BLACK;
            int px = i % w;
            // Left and right give -1 at the row ends, so a fill never wraps to the other side; up
            // and down out of range fail the bounds test.
            int[] next = {px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int n : next) {
                if (n >= 0 && n < w * h && !seen[n] && sameColour(pixels[n], target)) {
                    seen[n] = true;
                    queue.add(n);
                }
            }
        }
        maskBitmap.setPixels(mask, 0, w, 0, 0, w, h);
        return true;
    }

    private boolean sameColour(int a, int b) {
        // Each channel must be within the threshold; alpha is not compared.
        return Math.abs(Color.red(a) - Color.red(b)) <= magicThreshold
                && Math.abs(Color.green(a) - Color.green(b)) <= magicThreshold
                && Math.abs(Color.blue(a) - Color.blue(b)) <= magicThreshold;
    }

    // One finger moves the picture; two fingers zoom it around their midpoint.
    private void moveAndZoom(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float span = 0;
        // With more than two fingers, only the first two count.
        if (event.getPointerCount() > 1) {
            x = (event.getX(0) + event.getX(1)) / 2;
            y = (event.getY(0) + event.getY(1)) / 2;
            span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // Moves by the change since the last event; the last point is stored on every event,
            // including DOWN, so the first MOVE does not jump.
            imageMatrix.postTranslate(x - lastX, y - lastY);
            // Zooms only when this event and the last both had two fingers; e.g. a span of 200
            // after 100 doubles the scale around the midpoint.
            if (span > 0 && lastSpan > 0) imageMatrix.postScale(span / lastSpan, span / lastSpan, x, y);
            invalidate();
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
    }
}
