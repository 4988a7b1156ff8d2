/*
 * Receives a bitmap through the callback and stores it in slot zero of an array supplied by the
 * caller, where the caller can read it afterwards.
 */
package com.mironix.hdcamera.features.beauty;

import android.graphics.Bitmap;

import secret.BitmapCallback;

public class BitmapResultCallback implements BitmapCallback {
    public final Bitmap[] result;

    public BitmapResultCallback(BeautyShapes.ActionHandler handler, Bitmap[] result) {
        this.result = result;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        result[0] = bitmap;
    }
}
