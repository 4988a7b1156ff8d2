/*
 * Default listener for subclassing: it accepts every gesture start, returns false from onScale so
 * the detector keeps its previous event, and ignores the end.
 */
package com.mironix.hdcamera.FaceBueaty.lob;

public class SimpleOnScaleGestureListenerHD implements OnScaleGestureListener_HD {
    @Override
    public boolean onScale(HDscaleGestureDetector hDscaleGestureDetector) {
        return false;
    }

    @Override
    public boolean onScaleBegin(HDscaleGestureDetector hDscaleGestureDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(HDscaleGestureDetector hDscaleGestureDetector) {
    }
}
