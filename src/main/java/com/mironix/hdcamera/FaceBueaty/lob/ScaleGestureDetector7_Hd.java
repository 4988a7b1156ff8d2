/*
 * Turns two-finger touch sequences into pinch-scale callbacks on a listener. onTouchEvent drives
 * all state: a second finger going down copies the event as the previous one, and if either
 * finger's screen position lies within the edge slop of the display the gesture is held as sloppy
 * until a later move finds both fingers clear. Once onScaleBegin accepts, each move refreshes the
 * finger differences through setContext, and the previous event is replaced only when onScale
 * returns true. Span and scale factor are computed lazily and cached until the next setContext.
 */
package com.mironix.hdcamera.FaceBueaty.lob;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ScaleGestureDetector7_Hd implements HDscaleGestureDetector {
    /**
     * A move reaches onScale only if the two fingers' summed pressure is above 0.67 of that in the
     * kept previous event; e.g. 0.6 against 1.0 gives 0.6, so the move is skipped.
     */
    private static final float PRESSURE_THRESHOLD = 0.67f;
    /**
     * Set on each second-finger down to display height minus edge slop; isRightSlopEdge does the
     * same with the width.
     */
    private float isBottomSlopEdge;
    private MotionEvent isCurrEvent;
    private float isCurrFingerDiffX;
    private float isCurrFingerDiffY;
    private float isCurrLen;
    private float isCurrPressure;
    private float isFocusX;
    private float isFocusY;
    private boolean isGestureInProgress;
    private MotionEvent isPrevEvent;
    private float isPrevFingerDiffX;
    private float isPrevFingerDiffY;
    private float isPrevLen;
    private float isPrevPressure;
    private float isRightSlopEdge;
    private float isScaleFactor;
    /**
     * True while two fingers are down but at least one started near a screen edge, so onScaleBegin
     * has not been called yet.
     */
    private boolean isSloppyGesture;
    private long isTimeDelta;
    private final Context isContext;
    private final OnScaleGestureListener_HD isListener;
    /**
     * Density-scaled distance from any screen side within which a finger counts as at the edge.
     */
    private final float isEdgeSlop;


    public ScaleGestureDetector7_Hd(Context context, OnScaleGestureListener_HD onScaleGestureListener_hd)
    {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        isContext = context;
        isListener = onScaleGestureListener_hd;
        isEdgeSlop = configuration.getScaledEdgeSlop();
    }

    /**
     * MotionEvent gives raw coordinates only for pointer 0, so pointer 0's raw-minus-view offset
     * is added to pointer i's view coordinate; e.g. rawX 110, getX() 10, getX(1) 50 gives 150.
     */
    private static float getRawX(MotionEvent motionEvent, int i) {
        return (motionEvent.getRawX() - motionEvent.getX()) + motionEvent.getX(i);
    }

    private static float getRawY(MotionEvent motionEvent, int i) {
        return (motionEvent.getRawY() - motionEvent.getY()) + motionEvent.getY(i);
    }

    /**
     * Copies from MotionEvent.obtain are pooled and must be recycled; this gives back both held
     * copies and clears the gesture flags.
     */
    private void reset() {
        if (isPrevEvent != null) {
            isPrevEvent.recycle();
            isPrevEvent = null;
        }
        if (isCurrEvent != null) {
            isCurrEvent.recycle();
            isCurrEvent = null;
        }
        isSloppyGesture = false;
        isGestureInProgress = false;
    }

    /**
     * Needs isPrevEvent already set and both events holding at least two pointers, since indices 0
     * and 1 are read from each.
     */
    private void setContext(MotionEvent motionEvent) {
        if (isCurrEvent != null) {
            isCurrEvent.recycle();
        }
        isCurrEvent = MotionEvent.obtain(motionEvent);
        // -1 marks the span and scale factor as not yet computed, so the getters recompute them
        // for this event.
        isCurrLen = -1.0f;
        isPrevLen = -1.0f;
        isScaleFactor = -1.0f;
        MotionEvent motionEvent2 = isPrevEvent;
        float x = motionEvent2.getX(0);
        float y = motionEvent2.getY(0);
        float x2 = motionEvent2.getX(1);
        float y2 = motionEvent2.getY(1);
        float x3 = motionEvent.getX(0);
        float y3 = motionEvent.getY(0);
        float x4 = motionEvent.getX(1) - x3;
        float y4 = motionEvent.getY(1) - y3;
        isPrevFingerDiffX = x2 - x;
        isPrevFingerDiffY = y2 - y;
        isCurrFingerDiffX = x4;
        isCurrFingerDiffY = y4;
        // The focus is the midpoint of the first two pointers; fingers at (0,0) and (100,40) give
        // a difference of (100,40) and a focus of (50,20).
        isFocusX = (x4 * 0.5f) + x3;
        isFocusY = (y4 * 0.5f) + y3;
        isTimeDelta = motionEvent.getEventTime() - motionEvent2.getEventTime();
        isCurrPressure = motionEvent.getPressure(0) + motionEvent.getPressure(1);
        isPrevPressure = motionEvent2.getPressure(0) + motionEvent2.getPressure(1);
    }

    @Override
    public float getCurrentSpan() {
        // A span is a square root and never negative, so -1 can only mean not yet computed.
        if (isCurrLen == -1.0f) {
            isCurrLen = (float) Math.sqrt((isCurrFingerDiffX * isCurrFingerDiffX) + (isCurrFingerDiffY * isCurrFingerDiffY));
        }
        return isCurrLen;
    }

    public long getEventTime() {
        return isCurrEvent.getEventTime();
    }

    @Override
    public float getFocusX() {
        return isFocusX;
    }

    @Override
    public float getFocusY() {
        return isFocusY;
    }

    @Override
    public float getPreviousSpan() {
        if (isPrevLen == -1.0f) {
            isPrevLen = (float) Math.sqrt((isPrevFingerDiffX * isPrevFingerDiffX) + (isPrevFingerDiffY * isPrevFingerDiffY));
        }
        return isPrevLen;
    }

    @Override
    public float getScaleFactor() {
        if (isScaleFactor == -1.0f) {
            // Current span over previous span; a previous span of 100 and a current one of 150
            // give 1.5.
            isScaleFactor = getCurrentSpan() / getPreviousSpan();
        }
        return isScaleFactor;
    }

    @Override
    public boolean isInProgress() {
        return isGestureInProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // rightSlopEdge and bottomSlopEdge still hold the edges from the last pointer-down,
        // because that branch recomputes them only after this read.
        float edgeSlop = isEdgeSlop;
        float rightSlopEdge = isRightSlopEdge;
        float bottomSlopEdge = isBottomSlopEdge;
        int action = motionEvent.getAction();
        boolean secondStillAtEdge = false;
        // Before a gesture starts, a second finger down checks the edges, moves recheck a sloppy
        // gesture, and pointer-up only clears sloppiness; other actions are ignored.
        if (!isGestureInProgress) {
            int actionCode = action & MotionEvent.ACTION_MASK;
            if (actionCode != MotionEvent.ACTION_MOVE) {
                if (actionCode != MotionEvent.ACTION_POINTER_DOWN) {
                    if (actionCode == MotionEvent.ACTION_POINTER_UP && isSloppyGesture) {
                        // The focus moves to the other finger.
                        int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        isFocusX = motionEvent.getX(pointerIndex == 0 ? 1 : 0);
                        isFocusY = motionEvent.getY(pointerIndex == 0 ? 1 : 0);
                        // One finger is left, so the sloppy two-finger gesture is over.
                        isSloppyGesture = false;
                    }
                } else {
                    // Edges are recomputed from the current display size on every second-finger
                    // down, so a size change after rotation is picked up.
                    DisplayMetrics displayMetrics = isContext.getResources().getDisplayMetrics();
                    boolean secondAtEdge = false;
                    isRightSlopEdge = displayMetrics.widthPixels - edgeSlop;
                    isBottomSlopEdge = displayMetrics.heightPixels - edgeSlop;
                    // Resetting first recycles older copies; previous and current then both copy
                    // this event, so the first previous span equals the current one and the scale
                    // factor starts at 1.
                    reset();
                    isPrevEvent = MotionEvent.obtain(motionEvent);
                    isTimeDelta = 0;
                    setContext(motionEvent);
                    float rawX = motionEvent.getRawX();
                    float rawY = motionEvent.getRawY();
                    float secondRawX = getRawX(motionEvent, 1);
                    float secondRawY = getRawY(motionEvent, 1);
                    boolean firstAtEdge = rawX < edgeSlop || rawY < edgeSlop || rawX > isRightSlopEdge || rawY > isBottomSlopEdge;
                    if (secondRawX < edgeSlop || secondRawY < edgeSlop || secondRawX > isRightSlopEdge || secondRawY > isBottomSlopEdge) {
                        secondAtEdge = true;
                    }
                    // With both fingers at the edge the focus is set to -1,-1; with one there, the
                    // focus is the other finger's view position.
                    if (firstAtEdge && secondAtEdge) {
                        isFocusX = -1.0f;
                        isFocusY = -1.0f;
                        isSloppyGesture = true;
                    } else if (firstAtEdge) {
                        isFocusX = motionEvent.getX(1);
                        isFocusY = motionEvent.getY(1);
                        isSloppyGesture = true;
                    } else if (secondAtEdge) {
                        isFocusX = motionEvent.getX(0);
                        isFocusY = motionEvent.getY(0);
                        isSloppyGesture = true;
                    } else {
                        // Only when neither finger is at an edge is the listener asked; if it
                        // returns false the detector stays idle and later moves are ignored until
                        // the next second-finger down.
                        isGestureInProgress = isListener.onScaleBegin(this);
                    }
                }
            } else if (isSloppyGesture) {
                float rawX = motionEvent.getRawX();
                float rawY = motionEvent.getRawY();
                float secondRawX = getRawX(motionEvent, 1);
                float secondRawY = getRawY(motionEvent, 1);
                boolean firstStillAtEdge = rawX < edgeSlop || rawY < edgeSlop || rawX > rightSlopEdge || rawY > bottomSlopEdge;
                if (secondRawX < edgeSlop || secondRawY < edgeSlop || secondRawX > rightSlopEdge || secondRawY > bottomSlopEdge) {
                    secondStillAtEdge = true;
                }
                // Focus follows the same edge rules as on pointer-down while any finger stays at
                // an edge.
                if (firstStillAtEdge && secondStillAtEdge) {
                    isFocusX = -1.0f;
                    isFocusY = -1.0f;
                } else if (firstStillAtEdge) {
                    isFocusX = motionEvent.getX(1);
                    isFocusY = motionEvent.getY(1);
                } else if (secondStillAtEdge) {
                    isFocusX = motionEvent.getX(0);
                    isFocusY = motionEvent.getY(0);
                } else {
                    isSloppyGesture = false;
                    // setContext is not called in this branch, so onScaleBegin still sees the
                    // spans and previous event from the pointer-down.
                    isGestureInProgress = isListener.onScaleBegin(this);
                }
            }
        } else {
            int actionCode = action & MotionEvent.ACTION_MASK;
            if (actionCode == MotionEvent.ACTION_MOVE) {
                // Keeping the previous event until onScale accepts makes the factor relative to
                // the last accepted event; spans 100, then 120 rejected, then 150 give 1.5 on the
                // third call.
                setContext(motionEvent);
                if (isCurrPressure / isPrevPressure > PRESSURE_THRESHOLD && isListener.onScale(this)) {
                    isPrevEvent.recycle();
                    isPrevEvent = MotionEvent.obtain(motionEvent);
                }
            } else if (actionCode == MotionEvent.ACTION_CANCEL) {
                // onScaleEnd is called only for a gesture that was not sloppy; reset follows
                // either way.
                if (!isSloppyGesture) {
                    isListener.onScaleEnd(this);
                }
                reset();
            } else if (actionCode == MotionEvent.ACTION_POINTER_UP) {
                // The context is taken from the event that still contains the lifting finger, so
                // onScaleEnd sees the final span, and the focus moves to the finger that stays.
                setContext(motionEvent);
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                isFocusX = motionEvent.getX(pointerIndex == 0 ? 1 : 0);
                isFocusY = motionEvent.getY(pointerIndex == 0 ? 1 : 0);
                if (!isSloppyGesture) {
                    isListener.onScaleEnd(this);
                }
                reset();
            }
        }
        // Every event is reported as consumed, whatever branch ran.
        return true;
    }
}
