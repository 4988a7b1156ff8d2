/*
 * Callbacks for the start, each change and the end of a pinch, each receiving the detector for
 * reading span and focus.
 */
package com.mironix.hdcamera.FaceBueaty.lob;

public interface OnScaleGestureListener_HD {
    boolean onScale(HDscaleGestureDetector hDscaleGestureDetector);

    boolean onScaleBegin(HDscaleGestureDetector hDscaleGestureDetector);

    void onScaleEnd(HDscaleGestureDetector hDscaleGestureDetector);
}
