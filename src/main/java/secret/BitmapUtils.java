package secret;

import android.graphics.Bitmap;

public final class BitmapUtils {
    /**
     * A blurred copy: every pixel becomes the average of the square of pixels within radius
     * around it (a box blur, rows then columns; edges repeat the border pixels). Null gives null.
     */
    public static Bitmap blurBitmap(Bitmap source, float radius) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Radii below 1.5 still blur with r = 1, a window of 3. A radius of 2.4 gives r = 2, a
        // window of 5.
        int r = Math.max(1, Math.round(radius));
        int[] pixels = new int[width * height];
        // Each pass writes its output transposed, so a second buffer is needed.
        int[] turned = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRowsTurned(pixels, turned, width, height, r);
        // The second pass blurs the columns and turns the picture back, so the result ends in
        // pixels in its own orientation.
        blurRowsTurned(turned, pixels, height, width, r);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Box-blurs each row of src (width x height) and writes it as a column of dst (height x width). */
    private static void blurRowsTurned(int[] src, int[] dst, int width, int height, int r) {
        int window = 2 * r + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, red = 0, green = 0, blue = 0;
            // The window for x = 0 clamps indices below 0 to the first pixel. With r = 2, that
            // pixel is counted three times.
            for (int i = -r; i <= r; i++) {
                int c = src[row + Math.min(Math.max(i, 0), width - 1)];
                a += c >>> 24;
                red += (c >> 16) & 0xFF;
                green += (c >> 8) & 0xFF;
                blue += c & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                // Each channel sum is at most 255 times the window, so an int holds it. The
                // division truncates, and >>> keeps alpha unsigned.
                dst[x * height + y] = (a / window) << 24 | (red / window) << 16 | (green / window) << 8 | blue / window;
                // Slides the window one pixel: the pixel at x + r + 1 enters and the one at x - r
                // leaves, both clamped to the row.
                int in = src[row + Math.min(x + r + 1, width - 1)];
                int out = src[row + Math.max(x - r, 0)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                green += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                blue += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    /** A mutable copy, to draw on without touching the original. */
    public static Bitmap copyBitmap(Bitmap source) {
        // An ARGB_8888 copy; the source is left as it is.
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The bitmap to write to the file: an ARGB_8888 copy, so the caller may recycle its snapshot. */
    public static Bitmap processForSave(Bitmap snapshot) {
        return snapshot.copy(Bitmap.Config.ARGB_8888, false);
    }

    private BitmapUtils() {
    }
}
