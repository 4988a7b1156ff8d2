package secret;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The sticker pages (asset folders stickers/page1 to stickers/page13) and image rotation by EXIF
 * orientation.
 */
public class AssetUtils {
    /**
     * Pages 1 to 13 each read their own asset folder when called; nothing is cached.
     */
    public static List<String> stickersPage1() {
        return page(1);
    }

    public static List<String> stickersPage2() {
        return page(2);
    }

    public static List<String> stickersPage3() {
        return page(3);
    }

    public static List<String> stickersPage4() {
        return page(4);
    }

    public static List<String> stickersPage5() {
        return page(5);
    }

    public static List<String> stickersPage6() {
        return page(6);
    }

    public static List<String> stickersPage7() {
        return page(7);
    }

    public static List<String> stickersPage8() {
        return page(8);
    }

    public static List<String> stickersPage9() {
        return page(9);
    }

    public static List<String> stickersPage10() {
        return page(10);
    }

    public static List<String> stickersPage11() {
        return page(11);
    }

    public static List<String> stickersPage12() {
        return page(12);
    }

    public static List<String> stickersPage13() {
        return page(13);
    }

    /**
     * The asset paths of one page's stickers, read through ContextHolder's context.
     */
    private static List<String> page(int number) {
        // Paths are relative to the assets root, for example "stickers/page3/" followed by a file
        // name.
        String folder = "stickers/page" + number;
        List<String> paths = new ArrayList<>();
        try {
            // An IOException is only logged, and the list comes back empty or partial.
            for (String name : ContextHolder.context.getAssets().list(folder)) {
                paths.add(folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * Turns the bitmap upright for the EXIF orientations ROTATE_90, ROTATE_180 and ROTATE_270; other
     * values leave it as it is.
     */
    public static Bitmap rotateByOrientation(Bitmap bitmap, int orientation) {
        // Mirrored or transposed orientations and ORIENTATION_NORMAL all map to 0 and are not
        // handled.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            // The same bitmap is returned, not a copy, so callers must not recycle it as if it
            // were new.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 the sides swap: 4000x3000 becomes 3000x4000. The true flag filters while
        // rotating.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
