package secret;

import android.content.Context;
import android.graphics.Color;

import com.mironix.hdcamera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list of border colours; a pick is handed to the callback as a "#AARRGGBB" string.
 */
public class ColorAdapter extends PickListAdapter {
    /** "No colour" in the list. */
    public static final String NONE = "#00000000";
    public static final String[] COLORS = {
            "#FFFFFFFF", "#FF000000", "#FF9E9E9E", "#FFF44336", "#FFE91E63", "#FF9C27B0",
            "#FF3F51B5", "#FF2196F3", "#FF009688", "#FF4CAF50", "#FFFFEB3B", "#FFFF9800",
            "#FF795548"
    };

    public Context context;
    public SaveCallback callback;
    public List<String> colors = new ArrayList<>();

    {
        // -1 is no position, so nothing counts as picked at first.
        selectedIndex = -1; // nothing picked yet
    }

    /**
     * @param withNone whether the list starts with "no colour"
     */
    public ColorAdapter(Context context, SaveCallback callback, boolean withNone) {
        this.context = context;
        this.callback = callback;
        if (withNone) {
            // With withNone every colour moves down one place; e.g. COLORS[0] is then at position
            // 1.
            colors.add(NONE);
        }
        colors.addAll(Arrays.asList(COLORS));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    protected void bind(ItemViewHolder holder, int position) {
        String color = colors.get(position);
        // parseColor reads the "#AARRGGBB" form; NONE draws fully transparent.
        holder.imageView.setBackgroundColor(Color.parseColor(color));
        // The other swatches get empty text, so no earlier label stays on the view.
        holder.textView.setText(color.equals(NONE) ? context.getString(R.string.hd_none) : "");
    }

    @Override
    protected void onPicked(int position) {
        callback.onColorChanged(colors.get(position));
    }
}
