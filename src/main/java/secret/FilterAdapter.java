package secret;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.EditFilterActivity;

import java.util.List;
import java.util.Locale;

/**
 * The list of filters. Built either from the filter repository's items (filter editor, which is
 * its own select listener) or from preview thumbnails with their CGE configs (collage editor,
 * which gets the picked config through its FilterListener).
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    public Context context;
    public List<FilterItem> items;
    public List<Bitmap> thumbnails;
    public List<String> configs;
    public FilterListener listener;
    public FilterSelectListener selectListener;
    public int selectedIndex;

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
        return items != null ? items.size() : thumbnails.size();
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(ViewInflater.inflate(parent, R.layout.editor_item_hd, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        if (items != null) {
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setText(items.get(position).name);
        } else {
            holder.imageView.setImageBitmap(thumbnails.get(position));
            holder.textView.setText(String.valueOf(position + 1));
        }
        holder.itemView.setBackgroundColor(position == selectedIndex
                ? ContextCompat.getColor(context, R.color.hd_selecter) : Color.TRANSPARENT);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView textView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image);
            textView = itemView.findViewById(R.id.item_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selectedIndex = position;
            notifyDataSetChanged();
            if (items != null) {
                FilterItem item = items.get(position);
                String config = item.format;
                try {
                    config = String.format(Locale.US, item.format, item.intensity);
                } catch (Exception ignored) {
                }
                EditFilterActivity activity = (EditFilterActivity) selectListener;
                activity.selectedFilter = position;
                activity.photoView.setFilterWithConfig(config);
            } else {
                listener.onFilterSelected(configs.get(position));
            }
        }
    }
}
