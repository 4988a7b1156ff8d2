package secret;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over its content. A touch on a sticker selects and drags it; a touch on one of
 * the handled sticker's corner icons runs that icon's event. Touches that hit neither are left to
 * the view itself (onTouchEvent returns false for them).
 */
public class StickerView extends View {
    public interface OnStickerOperationListener {
        void onStickerEdit(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onNoStickerSelected();

        void onStickerDeleted(Sticker sticker);

        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onTouchDown(float x, float y);

        void onTouchMove(float x, float y);

        void onTouchUp(float x, float y);

        void onStickerFlipped(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);
    }

    /**
     * NONE: the touch is not this view's. DRAG: a sticker is being moved. ICON: the touch began on
     * an icon.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    /**
     * Setting this directly bypasses setHandlingSticker, so lastHandlingSticker stays as it was.
     */
    public Sticker handlingSticker;
    public boolean showIcons;
    public OnStickerOperationListener onStickerOperationListener;
    private Sticker lastHandlingSticker;
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * setIcons replaces this list with the caller's own list.
     */
    private List<StickerIcon> icons = new ArrayList<>();
    private StickerIcon currentIcon;
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    /**
     * The handled sticker's matrix at touch-down. Every move rebuilds from it, so move offsets
     * never add up.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * The sticker's centre at the icon's touch-down, the pivot for zoom and rotation.
     */
    private final PointF midPoint = new PointF();
    private float oldDistance;
    private float oldRotation;
    /**
     * Four mapped corners as x, y pairs in icon position order: left top, right top, left bottom,
     * right bottom.
     */
    private final float[] corners = new float[8];
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movements shorter than the touch slop end as a click, not a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
    }

    /**
     * The list itself: changes to it change what is drawn.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /**
     * The sticker handled before the current one (or before it was set to null).
     */
    public Sticker getLastHandlingSticker() {
        return lastHandlingSticker;
    }

    /**
     * Only a non-null sticker becomes the last one, so clearing and then choosing again keeps the
     * last real sticker.
     */
    public void setHandlingSticker(Sticker sticker) {
        if (handlingSticker != null) {
            lastHandlingSticker = handlingSticker;
        }
        handlingSticker = sticker;
        invalidate();
    }

    /**
     * Adds the sticker at the view's centre, scaled to half the view, and makes it the handled one.
     */
    public void addSticker(Sticker sticker) {
        // The view has to be laid out; at size 0 the scale is 0. A 1000 × 800 view and a 400 × 200
        // sticker give min(2.5, 4) / 2 = 1.25, so the sticker draws as 500 × 250.
        float scale = Math.min((float) getWidth() / sticker.width, (float) getHeight() / sticker.height) / 2;
        sticker.matrix.postTranslate((getWidth() - sticker.width) / 2f, (getHeight() - sticker.height) / 2f);
        // Translating first and then scaling about the view's centre keeps the sticker centred.
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        setHandlingSticker(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
    }

    public void removeCurrentSticker() {
        Sticker sticker = handlingSticker;
        if (sticker == null) {
            return;
        }
        stickers.remove(sticker);
        setHandlingSticker(null);
        if (onStickerOperationListener != null) {
            // The listener hears of the removal only after the sticker is gone from the list and
            // no longer handled.
            onStickerOperationListener.onStickerDeleted(sticker);
        }
    }

    public void editCurrentSticker() {
        if (handlingSticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerEdit(handlingSticker);
        }
    }

    public void flipCurrentSticker() {
        if (handlingSticker == null) {
            return;
        }
        // preScale mirrors in the sticker's own space about its own centre, so it stays where it
        // is on the view.
        handlingSticker.matrix.preScale(-1, 1, handlingSticker.width / 2f, handlingSticker.height / 2f);
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(handlingSticker);
        }
    }

    public void alignCurrentSticker() {
        if (handlingSticker == null) {
            return;
        }
        // The centre is refreshed first. Only the horizontal offset changes; the sticker keeps its
        // height on the view.
        handlingSticker.getMappedCenterPoint(handlingSticker.center, new float[2], new float[2]);
        handlingSticker.matrix.postTranslate(getWidth() / 2f - handlingSticker.center.x, 0);
        invalidate();
    }

    /**
     * Scales and rotates the handled sticker about its centre by how far and in which direction
     * the touch has moved from where it went down.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        // midPoint, oldDistance, oldRotation and downMatrix come from the icon's touch-down, so
        // call this only during an icon gesture. Touching down 100 px from the centre and now 150
        // gives scale 1.5.
        float distance = (float) Math.hypot(event.getX() - midPoint.x, event.getY() - midPoint.y);
        float rotation = rotation(event.getX(), event.getY());
        // Rebuilt from downMatrix so the scale is not applied again on every move.
        handlingSticker.matrix.set(downMatrix);
        handlingSticker.matrix.postScale(distance / oldDistance, distance / oldDistance, midPoint.x, midPoint.y);
        handlingSticker.matrix.postRotate(rotation - oldRotation, midPoint.x, midPoint.y);
        invalidate();
    }

    private float rotation(float x, float y) {
        // Degrees in -180 to 180. A jump of 360 across that line is the same turn.
        return (float) Math.toDegrees(Math.atan2(y - midPoint.y, x - midPoint.x));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] mapped = new float[2];
        float[] src = new float[2];
        for (Sticker sticker : stickers) {
            // Every sticker's centre is refreshed on each frame, hidden ones too.
            sticker.getMappedCenterPoint(sticker.center, mapped, src);
            if (sticker.visible) {
                sticker.draw(canvas);
            }
        }
        if (showIcons && handlingSticker != null && handlingSticker.visible) {
            // The corners have to be placed before the border is drawn through them.
            placeIcons();
            // The border runs left top, right top, right bottom, left bottom, so its lines go
            // round the sticker and do not cross.
            canvas.drawLine(corners[0], corners[1], corners[2], corners[3], borderPaint);
            canvas.drawLine(corners[2], corners[3], corners[6], corners[7], borderPaint);
            canvas.drawLine(corners[6], corners[7], corners[4], corners[5], borderPaint);
            canvas.drawLine(corners[4], corners[5], corners[0], corners[1], borderPaint);
            for (StickerIcon icon : icons) {
                if (appliesTo(icon, handlingSticker)) {
                    icon.draw(canvas);
                }
            }
        }
    }

    /**
     * Puts each icon on its corner of the handled sticker.
     */
    private void placeIcons() {
        Sticker sticker = handlingSticker;
        // The source points follow icon positions 0 to 3. An icon position outside 0 to 3 reads
        // past the corners.
        sticker.matrix.mapPoints(corners, new float[]{0, 0, sticker.width, 0, 0, sticker.height, sticker.width, sticker.height});
        for (StickerIcon icon : icons) {
            icon.x = corners[icon.position * 2];
            icon.y = corners[icon.position * 2 + 1];
        }
    }

    /**
     * The edit and flip icons share a corner: editing is for texts and flipping for the others.
     */
    private static boolean appliesTo(StickerIcon icon, Sticker sticker) {
        if ("EDIT".equals(icon.name)) {
            return sticker instanceof TextSticker;
        }
        // Icons other than edit and flip apply to every sticker.
        return !"FLIP".equals(icon.name) || !(sticker instanceof TextSticker);
    }

    private StickerIcon findIcon(float x, float y) {
        // When icons are hidden, a touch can never hit one.
        if (!showIcons || handlingSticker == null || !handlingSticker.visible) {
            return null;
        }
        // Placed again because the sticker may have moved since the last draw.
        placeIcons();
        for (StickerIcon icon : icons) {
            // Where icons overlap, the earlier one in the list wins.
            if (appliesTo(icon, handlingSticker) && icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // Later stickers are drawn on top, so the search runs from the end.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.visible && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts with no mode. Later actions in it are only handled once a
                // mode is set.
                mode = MODE_NONE;
                downX = x;
                downY = y;
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    mode = MODE_ICON;
                    // The centre, start distance and start angle for the icon's zoom and rotation.
                    handlingSticker.getMappedCenterPoint(midPoint, new float[2], new float[2]);
                    oldDistance = (float) Math.hypot(x - midPoint.x, y - midPoint.y);
                    oldRotation = rotation(x, y);
                    downMatrix.set(handlingSticker.matrix);
                    if (currentIcon.iconEvent != null) {
                        currentIcon.iconEvent.onActionDown(this, event);
                    }
                } else {
                    Sticker sticker = findSticker(x, y);
                    if (sticker == null) {
                        if (handlingSticker != null) {
                            setHandlingSticker(null);
                        }
                        if (onStickerOperationListener != null) {
                            onStickerOperationListener.onNoStickerSelected();
                        }
                        // Returning false on down gives up the rest of the gesture, so the touch
                        // falls through to views below.
                        return false;
                    }
                    mode = MODE_DRAG;
                    // Touching the handled sticker again also records it as the last handled one.
                    setHandlingSticker(sticker);
                    downMatrix.set(sticker.matrix);
                    if (onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerTouchedDown(sticker);
                    }
                }
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onTouchDown(x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reached only for gestures not begun on a sticker or an icon.
                if (mode == MODE_NONE) {
                    return false;
                }
                if (mode == MODE_DRAG) {
                    handlingSticker.matrix.set(downMatrix);
                    // The offset from the down point is applied to the matrix saved at touch-down.
                    handlingSticker.matrix.postTranslate(x - downX, y - downY);
                } else if (currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                }
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onTouchMove(x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel ends the gesture like an up, so it too can report a click or a finished
            // drag.
            case MotionEvent.ACTION_CANCEL:
                if (mode == MODE_NONE) {
                    return false;
                }
                if (mode == MODE_ICON && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                } else if (mode == MODE_DRAG && onStickerOperationListener != null) {
                    // Judged by the final position: within the slop on both axes counts as a
                    // click.
                    if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                        onStickerOperationListener.onStickerClicked(handlingSticker);
                    } else {
                        onStickerOperationListener.onStickerDragFinished(handlingSticker);
                    }
                }
                mode = MODE_NONE;
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onTouchUp(x, y);
                }
                invalidate();
                return true;
            default:
                // Other actions, such as a second finger, are claimed only while a gesture is
                // running.
                return mode != MODE_NONE;
        }
    }
}
