package com.mironix.hdcamera.features.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import secret.AspectRatio;
import secret.PuzzlePiece;
import secret.StickerView;

/**
 * A collage: the pieces drawn in the areas of a PuzzleLayout, with stickers on top. A tap on a
 * piece selects it, a tap on the selected piece or outside the pieces deselects it; touches that
 * a sticker takes never reach the pieces.
 */
public class PuzzleView extends StickerView {
    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    public interface OnPieceUnSelectedListener {
        void onPieceUnSelected();
    }

    public PuzzleLayout puzzleLayout;
    public boolean showSelection = true;
    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private PuzzlePiece handlingPiece;
    private PuzzlePiece previousHandlingPiece;
    private AspectRatio aspectRatio;
    private boolean touchEnable = true;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private float piecePadding;
    private float pieceRadian;
    private int backgroundResourceMode;
    private int animateDuration;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handleBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private OnPieceSelectedListener onPieceSelectedListener;
    private OnPieceUnSelectedListener onPieceUnSelectedListener;
    private float downX;
    private float downY;
    private final int touchSlop;

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        selectedPaint.setStyle(Paint.Style.STROKE);
        handleBarPaint.setStrokeCap(Paint.Cap.ROUND);
        setLineSize(4);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        // Unlike updateLayout, this drops the pieces and the selection first.
        clearPieces();
        updateLayout(layout);
    }

    /**
     * Changes the layout and keeps the pieces, which fill the new areas in their order.
     */
    public void updateLayout(PuzzleLayout layout) {
        puzzleLayout = layout;
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    public List<PuzzlePiece> getPuzzlePieces() {
        return pieces;
    }

    public void addPiece(Bitmap bitmap, String path) {
        // Pieces fill the areas in the order they are added; a piece past the last area is kept
        // but not drawn.
        pieces.add(new PuzzlePiece(new BitmapDrawable(getResources(), bitmap), path));
        invalidate();
    }

    /**
     * Puts the bitmap into the selected piece; without a selected piece or a bitmap nothing changes.
     */
    public void replace(Bitmap bitmap, String path) {
        if (handlingPiece == null || bitmap == null) {
            return;
        }
        // The piece object stays the same, so it keeps its position and its selection.
        handlingPiece.setDrawable(new BitmapDrawable(getResources(), bitmap));
        handlingPiece.path = path;
        invalidate();
    }

    public void clearPieces() {
        pieces.clear();
        // Both references are dropped, so no removed piece stays selected.
        handlingPiece = null;
        previousHandlingPiece = null;
        invalidate();
    }

    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    public void setHandlingPiece(PuzzlePiece piece) {
        // Sets the state only; the view is not redrawn until something invalidates it.
        handlingPiece = piece;
    }

    public void setPreviousHandlingPiece(PuzzlePiece piece) {
        previousHandlingPiece = piece;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getPiecePadding() {
        return piecePadding;
    }

    public void setPiecePadding(float padding) {
        piecePadding = padding;
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        invalidate();
    }

    /**
     * 0 for a colour background, 1 for a gradient or resource, 2 for an image.
     */
    public int getBackgroundResourceMode() {
        return backgroundResourceMode;
    }

    public void setBackgroundResourceMode(int mode) {
        backgroundResourceMode = mode;
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    public void setNeedDrawLine(boolean need) {
        needDrawLine = need;
    }

    public void setNeedDrawOuterLine(boolean need) {
        needDrawOuterLine = need;
    }

    public void setLineSize(int size) {
        linePaint.setStrokeWidth(size);
        selectedPaint.setStrokeWidth(size);
        // The handle bars are drawn twice as thick as the outlines, e.g. size 4 gives 8 px bars.
        handleBarPaint.setStrokeWidth(size * 2);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setSelectedLineColor(int color) {
        selectedPaint.setColor(color);
    }

    public void setHandleBarColor(int color) {
        handleBarPaint.setColor(color);
    }

    /**
     * How long piece animations last, in milliseconds; the pieces here change without animation.
     */
    public void setAnimateDuration(int duration) {
        animateDuration = duration;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        onPieceSelectedListener = listener;
    }

    public void setOnPieceUnSelectedListener(OnPieceUnSelectedListener listener) {
        onPieceUnSelectedListener = listener;
    }

    /**
     * The pieces and stickers without the background, the selection or the sticker icons.
     */
    public Bitmap createBitmap() {
        // Clearing the selections keeps the selection frame and the sticker icons out of the
        // picture. They stay cleared afterwards.
        setHandlingPiece(null);
        setHandlingSticker(null);
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // onDraw is called directly, so the background that View.draw would paint is not included.
        onDraw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (puzzleLayout != null) {
            // Laid out again on every draw, so the areas follow the current size and padding.
            layoutAreas();
            for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
                RectF area = puzzleLayout.getArea(i);
                // An area with no piece is left empty.
                if (i < pieces.size()) {
                    pieces.get(i).draw(canvas, area, pieceRadian);
                }
                if (needDrawLine) {
                    canvas.drawRect(area, linePaint);
                }
            }
            if (needDrawOuterLine) {
                canvas.drawRect(bounds, linePaint);
            }
            // indexOf gives -1 when nothing is selected or the selected piece has been removed, so
            // no frame is drawn.
            int selected = pieces.indexOf(handlingPiece);
            if (showSelection && selected >= 0 && selected < puzzleLayout.getAreaCount()) {
                RectF area = puzzleLayout.getArea(selected);
                canvas.drawRoundRect(area, pieceRadian, pieceRadian, selectedPaint);
                // Each bar is a quarter of the shorter side long. Example: a 400 x 300 area gives
                // bar 37.5 and bars 75 px long.
                float bar = Math.min(area.width(), area.height()) / 8;
                canvas.drawLine(area.centerX() - bar, area.top, area.centerX() + bar, area.top, handleBarPaint);
                canvas.drawLine(area.centerX() - bar, area.bottom, area.centerX() + bar, area.bottom, handleBarPaint);
                canvas.drawLine(area.left, area.centerY() - bar, area.left, area.centerY() + bar, handleBarPaint);
                canvas.drawLine(area.right, area.centerY() - bar, area.right, area.centerY() + bar, handleBarPaint);
            }
        }
        // Drawn last, so the stickers sit over the pieces.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stickers get the touch first; a touch they take never selects a piece.
        if (super.onTouchEvent(event)) {
            return true;
        }
        if (!touchEnable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on the down event is needed to receive the up event that follows.
                return true;
            case MotionEvent.ACTION_UP:
                // It counts as a tap only if the finger moved less than the touch slop on both
                // axes.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    selectPieceAt(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void layoutAreas() {
        bounds.set(0, 0, getWidth(), getHeight());
        puzzleLayout.layout(bounds, piecePadding);
    }

    private void selectPieceAt(float x, float y) {
        if (puzzleLayout == null) {
            return;
        }
        layoutAreas();
        PuzzlePiece touched = null;
        int position = -1;
        // Only pieces that have an area are tested. If areas overlap, the last one that matches
        // wins.
        for (int i = 0; i < pieces.size() && i < puzzleLayout.getAreaCount(); i++) {
            if (puzzleLayout.getArea(i).contains(x, y)) {
                touched = pieces.get(i);
                position = i;
            }
        }
        // Saved before the change so that the listeners can see what was selected.
        previousHandlingPiece = handlingPiece;
        // Tapping outside every piece, or on the one already selected, deselects it.
        if (touched == null || touched == handlingPiece) {
            handlingPiece = null;
            // Fired only when something was actually selected before.
            if (previousHandlingPiece != null && onPieceUnSelectedListener != null) {
                onPieceUnSelectedListener.onPieceUnSelected();
            }
        } else {
            handlingPiece = touched;
            if (onPieceSelectedListener != null) {
                onPieceSelectedListener.onPieceSelected(touched, position);
            }
        }
        invalidate();
    }
}
