package secret;

import android.graphics.Bitmap;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters for the collage, as CGE filter configs; the first, empty one leaves the picture as it is.
 */
public class FilterUtils {
    /**
     * Order matters: thumbnails and adapter positions index into this array.
     */
    public static final String[] filterConfigs = {
            "",
            "@adjust saturation 0",
            "@adjust brightness 0.2",
            "@adjust contrast 1.5",
            "@adjust saturation 1.8",
            "@adjust hue 90",
            "@adjust exposure 0.5",
            "@adjust whitebalance -0.5 1",
            "@adjust sharpen 2",
            "@vignette 0.1 0.8"
    };

    /**
     * A filtered copy of the bitmap; the bitmap itself stays as it is.
     */
    public static Bitmap applyFilter(Bitmap bitmap, String config) {
        // A mutable ARGB_8888 copy, because the native call writes its result back into the
        // bitmap's pixels.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Intensity 1.0 applies the config at full strength.
        CGENativeLibrary.filterImage_MultipleEffectsWriteBack(result, config, 1.0f);
        return result;
    }

    /**
     * The thumbnail with each filter applied, in the order of filterConfigs.
     */
    public static List<Bitmap> getFilterThumbnails(Bitmap thumbnail) {
        List<Bitmap> thumbnails = new ArrayList<>();
        for (String config : filterConfigs) {
            // One full copy per config, so ten bitmaps the size of the thumbnail.
            thumbnails.add(applyFilter(thumbnail, config));
        }
        return thumbnails;
    }
}
