package com.mironix.hdcamera.FaceBueaty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Smooths the skin: the face without the eyes and the mouth is blurred by the chosen strength;
 * returns result code 400.
 */
public class BlurActivity_hd extends FacePartEditor_hd {

    @Override
    protected int resultCode() {
        return 400;
    }

    @Override
    protected String title() {
        return "Blur";
    }

    @Override
    protected int colorsArray() {
        return 0;
    }

    @Override
    protected Bitmap edit(Bitmap source, int strength) {
        // Strength 1-100 gives a blur radius of 1 to 11 pixels.
        Bitmap blurred = boxBlur(source, 1 + strength / 10);
        Bitmap result = mutableCopy(source);
        Canvas canvas = new Canvas(result);
        canvas.clipPath(skin());
        canvas.drawBitmap(blurred, 0, 0, null);
        return result;
    }

    /** Averages each pixel with its neighbours up to radius away, across and then down. */
    private static Bitmap boxBlur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] across = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                across[y * w + x] = average(pixels, y * w, 1, Math.max(0, x - radius), Math.min(w - 1, x + radius));
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = average(across, x, w, Math.max(0, y - radius), Math.min(h - 1, y + radius));
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Average of the pixels start + i * step for i from first to last. */
    private static int average(int[] pixels, int start, int step, int first, int last) {
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = first; i <= last; i++) {
            int p = pixels[start + i * step];
            a += Color.alpha(p);
            r += Color.red(p);
            g += Color.green(p);
            b += Color.blue(p);
        }
        int n = last - first + 1;
        return Color.argb(a / n, r / n, g / n, b / n);
    }
}
