package secret;

import android.content.Context;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Caches the back camera's picture sizes (filled by MainActivity before it opens the camera) and
 * the aspect ratios the camera's ratio button cycles through. A ratio value is 1 (1:1), 3 (4:3)
 * or 9 (16:9), the values the camera keeps under KEY_RATIO.
 */
public class CameraSizeManager {
    public static class RatioOption {
        public final int ratioValue;

        public RatioOption(int ratioValue) {
            this.ratioValue = ratioValue;
        }
    }

    private static CameraSizeManager instance;

    public List<Camera.Size> pictureSizes;
    public List<RatioOption> ratioOptions;

    /**
     * Made on first call; synchronized so two threads cannot each create one.
     */
    public static synchronized CameraSizeManager getInstance() {
        if (instance == null) {
            instance = new CameraSizeManager();
        }
        return instance;
    }

    /**
     * 1:1 is cut from any picture, so it is always offered; 4:3 and 16:9 only when the camera has
     * a picture size of that shape. With largestFirst the sizes are kept biggest area first.
     */
    public void initSizes(Context context, List<Camera.Size> sizes, boolean largestFirst) {
        // Copied, so sorting never reorders the caller's list.
        List<Camera.Size> list = new ArrayList<>(sizes);
        if (largestFirst) {
            Collections.sort(list, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size a, Camera.Size b) {
                    // Areas are compared as long so that width times height cannot overflow int; b
                    // before a puts the largest first.
                    return Long.compare((long) b.width * b.height, (long) a.width * a.height);
                }
            });
        }
        boolean has43 = false;
        boolean has169 = false;
        for (Camera.Size size : list) {
            // Long side over short side, so portrait and landscape give the same ratio; e.g.
            // 4000x3000 and 3000x4000 are both 1.333.
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            // The 0.02 tolerance also accepts near shapes; e.g. 1920x1088 is 1.765 and counts as
            // 16:9.
            if (Math.abs(ratio - 4f / 3f) < 0.02f) {
                has43 = true;
            } else if (Math.abs(ratio - 16f / 9f) < 0.02f) {
                has169 = true;
            }
        }
        // The options keep the order 1:1, 4:3, 16:9.
        List<RatioOption> options = new ArrayList<>();
        options.add(new RatioOption(1));
        if (has43) {
            options.add(new RatioOption(3));
        }
        if (has169) {
            options.add(new RatioOption(9));
        }
        // Both fields are replaced together; an empty size list leaves only 1:1.
        pictureSizes = list;
        ratioOptions = options;
    }
}
