package secret;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** One step of the filter editor's undo history: the picture and the settings that made it. */
public class EditState {
    public final int id;
    public final Bitmap bitmap;
    /**
     * The map and list are stored as given, not copied, so later changes to them show in this
     * step.
     */
    public final LinkedHashMap<Integer, String> labels;
    public final int selectedFilter;
    public final ArrayList<Object> extras;

    public EditState(int id, Bitmap bitmap, LinkedHashMap<Integer, String> labels, int selectedFilter,
                     ArrayList<Object> extras) {
        this.id = id;
        this.bitmap = bitmap;
        this.labels = labels;
        this.selectedFilter = selectedFilter;
        this.extras = extras;
    }
}
