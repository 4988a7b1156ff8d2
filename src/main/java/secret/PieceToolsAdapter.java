package secret;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.PuzzleViewActivity;
import com.mironix.hdcamera.features.picker.PhotoPickerActivity;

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
        // The listener must be the PuzzleViewActivity itself; any other implementation fails this
        // cast.
        PuzzleViewActivity activity = (PuzzleViewActivity) listener;
        if (position == 1) {
            // Replace the selected piece's photo with one picked in the photo picker
            holder.text.setText(R.string.collage_tool_replace);
            // MAX_COUNT 1 limits the picker to one photo; its result comes back under
            // REPLACE_PHOTO.
            holder.text.setOnClickListener(v -> activity.startActivityForResult(new Intent(activity,
                    PhotoPickerActivity.class).putExtra("MAX_COUNT", 1), PuzzleViewActivity.REPLACE_PHOTO));
            return;
        }
        // Filter the selected piece through the filter dialog
        holder.text.setText(R.string.collage_tool_filter);
        holder.text.setOnClickListener(v -> activity.new ShowFilterDialogTask().execute());
    }

    /**
     * Position 1 is replace and every other position is filter, so a new count needs a matching
     * bind.
     */
    @Override
    public int getItemCount() {
        return 2;
    }
}
