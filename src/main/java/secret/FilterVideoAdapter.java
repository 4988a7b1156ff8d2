package secret;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mironix.hdcamera.R;

import java.util.List;

/** A strip of filters with their thumbnails; the picked one is marked and handed to the listener. */
public class FilterVideoAdapter extends RecyclerView.Adapter<FilterVideoAdapter.Holder> {

    public interface Listener {
        void selectFilter(FilterItem filter, int position);
    }

    public Listener listener;
    private final Context context;
    private final List<FilterItem> filters;
    /**
     * Position of the marked filter; -1 marks none.
     */
    private int selected;

    public FilterVideoAdapter(Context context, List<FilterItem> filters, int selected) {
        this.context = context;
        this.filters = filters;
        this.selected = selected;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_camera, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final FilterItem filter = filters.get(position);
        // Marking is by position, so the list must keep its order while it is shown.
        holder.bind(context, filter, position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's position at click time rather than the one captured at bind
                // time.
                int position = holder.getAdapterPosition();
                selected = position;
                // Rebinds every row so that the old pick loses its color and the new one gets it.
                notifyDataSetChanged();
                if (listener != null) {
                    // Without a listener, a tap only moves the highlight.
                    listener.selectFilter(filter, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.img_filter_thumb);
            name = itemView.findViewById(R.id.tv_filter_name);
        }

        public void bind(Context context, FilterItem filter, boolean picked) {
            name.setText(filter.name);
            // Recycled rows are rebound, so the color has to be set both ways every time.
            name.setTextColor(ContextCompat.getColor(context, picked ? R.color.hd_selected : R.color.hd_white));
            // Glide loads the asset path asynchronously and ties the request to this image view.
            Glide.with(context).load(filter.thumb).into(thumb);
        }
    }
}
