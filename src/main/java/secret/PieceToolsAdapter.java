package secret;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.PuzzleViewActivity;

/**
 * The tools for the selected collage piece; they act on the collage screen directly.
 */
public class PieceToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ViewHolder> {
    public interface OnPieceToolSelectedListener {
    }

    private final OnPieceToolSelectedListener listener;

    public PieceToolsAdapter(OnPieceToolSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ToolsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ToolsAdapter.ViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(ToolsAdapter.ViewHolder holder, int position) {
        // The only piece tool: filter the selected piece through the filter dialog
        holder.text.setText(R.string.collage_tool_filter);
        holder.text.setOnClickListener(v -> ((PuzzleViewActivity) listener).new ShowFilterDialogTask().execute());
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
