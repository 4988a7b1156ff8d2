package secret;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.EditFilterActivity;

import java.util.List;
import java.util.Locale;

/**
 * The list of filters. Built either from the filter repository's items (filter editor, which is
 * its own select listener) or from preview thumbnails with their CGE configs (collage editor,
 * which gets the picked config through its FilterListener).
 */
public class FilterAdapter extends PickListAdapter {
    public Context context;
    public List<FilterItem> items;
    public List<Bitmap> thumbnails;
    public List<String> configs;
    /**
     * Set only by the collage constructor; receives the config at the picked position.
     */
    public FilterListener listener;
    /**
     * Must be the EditFilterActivity itself, because onPicked casts it to that class.
     */
    public FilterSelectListener selectListener;

    public FilterAdapter(Context context, List<FilterItem> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    public FilterAdapter(List<Bitmap> thumbnails, FilterListener listener, Context context, List<String> configs) {
        this.thumbnails = thumbnails;
        this.listener = listener;
        this.context = context;
        this.configs = configs;
    }

    /**
     * Implemented by the filter editor; a pick applies the filter to its preview.
     */
    public interface FilterSelectListener {
    }

    @Override
    public int getItemCount() {
        // A non-null items means editor mode; otherwise thumbnails must be set.
        return items != null ? items.size() : thumbnails.size();
    }

    @Override
    protected void bind(ItemViewHolder holder, int position) {
        if (items != null) {
            // Repository items show no picture, so the image view is hidden and only the name
            // shows.
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setText(items.get(position).name);
        } else {
            holder.imageView.setImageBitmap(thumbnails.get(position));
            // Collage previews are numbered from 1: position 0 shows "1".
            holder.textView.setText(String.valueOf(position + 1));
        }
    }

    @Override
    protected void onPicked(int position) {
        if (items != null) {
            FilterItem item = items.get(position);
            String config = item.format;
            try {
                // Puts the intensity into the format, e.g. Soft at 100 gives "@beautify bilateral
                // 100 3.5 2". Formats with no placeholder come out unchanged, and a failed format
                // keeps the raw string. Locale.US keeps a decimal point for %f.
                config = String.format(Locale.US, item.format, item.intensity);
            } catch (Exception ignored) {
            }
            EditFilterActivity activity = (EditFilterActivity) selectListener;
            activity.selectedFilter = position;
            activity.photoView.setFilterWithConfig(config);
        } else {
            // configs must line up with thumbnails position by position.
            listener.onFilterSelected(configs.get(position));
        }
    }
}
