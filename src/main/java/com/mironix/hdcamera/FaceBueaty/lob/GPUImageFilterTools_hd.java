package com.mironix.hdcamera.FaceBueaty.lob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.mironix.hdcamera.FaceBueaty.ShapesActivity_hd;

import secret.ColorBlendFilter;
import secret.ImageFilter;

/**
 * Builds the filters of the beauty screens: the vintage overlay of the shapes screen and the
 * whitening blend of the teeth screen.
 */
public class GPUImageFilterTools_hd {
    public static final int VINTAGE_OVERLAY = 24;

    /** The overlay picture of the last vintage filter built. */
    public static Bitmap filteredBitmap;

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(ImageFilter filter);
    }

    /**
     * Hands the listener the filter for code: VINTAGE_OVERLAY blends the overlay picture
     * ShapesActivity_hd.overlayid_hd over the photo; any other code leaves the photo as it is.
     */
    public static void Applyeffects(int code, Context context, OnGpuImageFilterChosenListener listener) {
        ImageFilter filter;
        if (code == VINTAGE_OVERLAY) {
            filteredBitmap = BitmapFactory.decodeResource(context.getResources(), ShapesActivity_hd.overlayid_hd);
            ColorBlendFilter blend = new ColorBlendFilter();
            blend.setBitmap(filteredBitmap);
            filter = blend;
        } else {
            filter = new ImageFilter();
        }
        listener.onGpuImageFilterChosenListener(filter);
    }

    /** The whitening filter: a colour blend with white. */
    public ColorBlendFilter ApplyColorBlending(Context context) {
        Bitmap white = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        ColorBlendFilter filter = new ColorBlendFilter();
        filter.setBitmap(white);
        return filter;
    }

    /** Ties a strength control to a filter; the filters here have no strength to adjust. */
    public static class FilterAdjuster {
        public final ImageFilter filter;

        public FilterAdjuster(ImageFilter filter) {
            this.filter = filter;
        }
    }
}
