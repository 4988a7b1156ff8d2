package secret;

import java.util.ArrayList;
import java.util.List;

/**
 * The CGE filters the camera and the photo editor offer. The camera steps through filters in
 * order: 0 is no filter and 1 the beauty filter, which it applies on its first start.
 */
public class FilterRepository {
    private static final String THUMB = "file:///android_asset/filterlist/%s.png";
    private static FilterRepository instance;

    /** Every filter loaded, in list order; null until loadFilters runs. */
    public List<FilterItem> filterCache;
    /** The camera's filters. */
    public List<FilterItem> filters = new ArrayList<>();
    /** The photo editor's filters. */
    public List<FilterItem> items = new ArrayList<>();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FilterRepository getInstance() {
        if (instance == null) {
            instance = new FilterRepository();
        }
        return instance;
    }

    /**
     * Each call rebuilds all three lists and replaces the list objects. Holders of the old lists
     * keep them.
     */
    public synchronized void loadFilters() {
        List<FilterItem> all = new ArrayList<>();
        // Every entry gets filterId 0, the filter slot.
        all.add(filter("", "none", "Original"));
        all.add(filter("@beautify face 1 480 640", "beauty", "Beauty"));
        // Soft is the only entry that takes the intensity, through %d.
        all.add(filter("@beautify bilateral %d 3.5 2", "soft", "Soft"));
        all.add(filter("@adjust saturation 0 @adjust level 0.1 0.9 1.1", "mono", "Mono"));
        all.add(filter("@adjust saturation 1.5 @adjust contrast 1.2", "vivid", "Vivid"));
        all.add(filter("@adjust whitebalance 0.3 1", "warm", "Warm"));
        all.add(filter("@adjust whitebalance -0.3 1", "cool", "Cool"));
        all.add(filter("@adjust saturation 0.6 @adjust brightness 0.1 @adjust contrast 0.8", "fade", "Fade"));
        all.add(filter("@curve R(0, 0)(128, 150)(255, 255)G(0, 0)(128, 128)(255, 230)B(0, 30)(128, 110)(255, 220)", "retro", "Retro"));
        all.add(filter("@vignette 0.1 0.9 @adjust contrast 1.1", "vignette", "Vignette"));
        all.add(filter("@style sketch 0.9", "sketch", "Sketch"));
        all.add(filter("@style emboss 1 2 2", "emboss", "Emboss"));
        all.add(filter("@style halftone 1.2", "halftone", "Halftone"));
        // filters and items are separate copies, so reordering one leaves the other and
        // filterCache alone. The FilterItem objects are shared, though, so an intensity set
        // through one list shows in all three.
        filterCache = all;
        filters = new ArrayList<>(all);
        items = new ArrayList<>(all);
    }

    private static FilterItem filter(String config, String thumb, String name) {
        // The thumb name becomes an asset path, e.g. "soft" gives filterlist/soft.png under the
        // app's assets.
        return new FilterItem(0, config, String.format(THUMB, thumb), name);
    }
}
