package secret;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Colour blend of a second picture over the photo: each pixel takes the hue and saturation of the
 * second picture (stretched over the photo) and keeps the photo's luminance, weighted by the
 * second picture's alpha. A white second picture whitens: it takes the colour cast out and keeps
 * the brightness. The photo's alpha is kept.
 */
public class ColorBlendFilter extends ImageFilter {
    public Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        // The overlay may differ in size from the photo; it is sampled nearest-neighbour and
        // stretched to fit.
        int ow = bitmap.getWidth();
        int oh = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] overlay = new int[ow * oh];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        bitmap.getPixels(overlay, 0, ow, 0, 0, ow, oh);
        float[] base = new float[3];
        float[] over = new float[3];
        for (int y = 0; y < h; y++) {
            // long keeps y * oh from overflowing int; e.g. h 1000 and oh 500 make row 999 read
            // overlay row 499.
            int oy = (int) ((long) y * oh / h);
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int p = pixels[i];
                int o = overlay[oy * ow + (int) ((long) x * ow / w)];
                // Overlay alpha 0 leaves the pixel unchanged; alpha 255 gives the full colour
                // blend.
                float oa = Color.alpha(o) / 255f;
                rgb(p, base);
                rgb(o, over);
                // over now has the overlay's hue and saturation at the photo's luminance.
                setLum(over, lum(base));
                pixels[i] = Color.argb(Color.alpha(p),
                        channel(base[0] * (1 - oa) + over[0] * oa),
                        channel(base[1] * (1 - oa) + over[1] * oa),
                        channel(base[2] * (1 - oa) + over[2] * oa));
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void rgb(int color, float[] out) {
        out[0] = Color.red(color) / 255f;
        out[1] = Color.green(color) / 255f;
        out[2] = Color.blue(color) / 255f;
    }

    private static float lum(float[] c) {
        // The weights sum to 1, so a grey (v, v, v) has luminance v.
        return 0.3f * c[0] + 0.59f * c[1] + 0.11f * c[2];
    }

    /** Shifts c to luminance l, then pulls any channel that left 0..1 back toward l. */
    private static void setLum(float[] c, float l) {
        // Adding the same d to every channel moves luminance by exactly d, because the weights sum
        // to 1.
        float d = l - lum(c);
        for (int k = 0; k < 3; k++) {
            c[k] += d;
        }
        float min = Math.min(c[0], Math.min(c[1], c[2]));
        float max = Math.max(c[0], Math.max(c[1], c[2]));
        for (int k = 0; k < 3; k++) {
            if (min < 0) {
                // Pulls the channels toward l so that the lowest lands on 0 while luminance stays
                // l.
                c[k] = l + (c[k] - l) * l / (l - min);
            }
            if (max > 1) {
                c[k] = l + (c[k] - l) * (1 - l) / (max - l);
            }
        }
    }

    private static int channel(float v) {
        // Rounds, then clamps to 0..255; e.g. 1.002 gives 255.
        return Math.max(0, Math.min(255, Math.round(v * 255)));
    }
}
