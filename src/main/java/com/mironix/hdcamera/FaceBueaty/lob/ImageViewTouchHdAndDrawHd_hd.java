package com.mironix.hdcamera.FaceBueaty.lob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Touch image view with two modes: in IMAGE mode gestures pan and zoom the picture; in DRAW mode
 * the view leaves the touches to its owner, who paints on the picture.
 */
public class ImageViewTouchHdAndDrawHd_hd extends ImageViewTouch_hdHd {

    public enum TouchMode {IMAGE, DRAW}

    private TouchMode touchMode = TouchMode.DRAW;

    public ImageViewTouchHdAndDrawHd_hd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(TouchMode mode) {
        touchMode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchMode == TouchMode.DRAW) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
