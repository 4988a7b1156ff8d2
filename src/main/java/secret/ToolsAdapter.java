package secret;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's tool bar. For a collage it starts with the layout, border and ratio tools.
 */
public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ViewHolder> {
    public interface OnToolSelectedListener {
        void onToolSelected(EditState2 tool);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ViewHolder(View view) {
            super(view);
            text = (TextView) view;
        }

        public static ViewHolder create(ViewGroup parent) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_item_hd, parent, false));
        }
    }

    private final OnToolSelectedListener listener;
    /**
     * tools and labels are parallel lists, with one index per tool and its label, so add always
     * appends to both.
     */
    private final List<EditState2> tools = new ArrayList<>();
    private final List<Integer> labels = new ArrayList<>();

    public ToolsAdapter(OnToolSelectedListener listener, boolean forCollage) {
        this.listener = listener;
        // The three collage tools come first, so every later tool's position differs by three
        // between collage and single photo.
        if (forCollage) {
            add(EditState2.COLLAGE, R.string.collage_tool_layout);
            add(EditState2.BORDER, R.string.collage_tool_border);
            add(EditState2.RATIO, R.string.collage_tool_ratio);
        }
        add(EditState2.FILTER, R.string.collage_tool_filter);
        add(EditState2.STICKER, R.string.collage_tool_sticker);
        add(EditState2.TEXT, R.string.collage_tool_text);
        add(EditState2.BACKGROUND, R.string.collage_tool_background);
    }

    private void add(EditState2 tool, int label) {
        tools.add(tool);
        labels.add(label);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(labels.get(position));
        // Looks up the position at click time, not the one bound here, so the tool stays right
        // after items move.
        holder.text.setOnClickListener(v -> listener.onToolSelected(tools.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }
}
