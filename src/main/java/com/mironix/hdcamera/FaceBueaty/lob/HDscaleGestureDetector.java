package com.mironix.hdcamera.FaceBueaty.lob;

import android.view.MotionEvent;

/**
 * A two-finger scale detector as its listeners see it: the spans between the fingers, their focus
 * and the scale factor from the previous span to the current one.
 */
public interface HDscaleGestureDetector {
    float getCurrentSpan();

    float getFocusX();

    float getFocusY();

    float getPreviousSpan();

    float getScaleFactor();

    boolean isInProgress();

    boolean onTouchEvent(MotionEvent motionEvent);
}
