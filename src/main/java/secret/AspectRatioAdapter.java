package secret;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;

/**
 * The collage ratios, width to height; a tap marks the ratio and hands it to the listener.
 */
public class AspectRatioAdapter extends RecyclerView.Adapter<ToolsAdapter.ViewHolder> {
    public interface OnRatioSelectedListener {
        void updateLayoutSize(AspectRatio aspectRatio);
    }

    /**
     * The order sets the positions. Index 0 is 1:1, the one firstSelected marks.
     */
    private static final int[][] RATIOS = {{1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16}, {5, 4}, {4, 3}, {3, 2}, {16, 9}};
    public OnRatioSelectedListener listener;
    public int selectedIndex;

    /**
     * With firstSelected the first ratio (1:1) starts marked.
     */
    public AspectRatioAdapter(boolean firstSelected) {
        // -1 matches no position, so no ratio is coloured as selected.
        selectedIndex = firstSelected ? 0 : -1;
    }

    @Override
    public ToolsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ToolsAdapter.ViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(ToolsAdapter.ViewHolder holder, int position) {
        int[] ratio = RATIOS[position];
        holder.text.setText(ratio[0] + ":" + ratio[1]);
        holder.text.setTextColor(position == selectedIndex
                ? holder.text.getResources().getColor(R.color.hd_selecter) : Color.WHITE);
        holder.text.setOnClickListener(v -> {
            // Reads the position at tap time, since the holder may have moved since it was bound.
            selectedIndex = holder.getAdapterPosition();
            // Redraws every row so the previously selected ratio loses its colour.
            notifyDataSetChanged();
            int[] selected = RATIOS[selectedIndex];
            // The listener must be set before the first tap.
            listener.updateLayoutSize(new AspectRatio(selected[0], selected[1]));
        });
    }

    @Override
    public int getItemCount() {
        return RATIOS.length;
    }
}
