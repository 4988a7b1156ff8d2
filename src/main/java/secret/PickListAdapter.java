package secret;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;

/**
 * What the editors' pick lists (ratios, colours, backgrounds, filters) share: each item is a
 * picture and a label (editor_item_hd), and the picked item is highlighted.
 */
public abstract class PickListAdapter extends RecyclerView.Adapter<PickListAdapter.ItemViewHolder> {
    /**
     * Position of the highlighted item. It starts at 0, so the first item shows as picked until
     * set; a position with no item highlights nothing.
     */
    public int selectedIndex;

    /** Shows the item at position in the holder's picture and label. */
    protected abstract void bind(ItemViewHolder holder, int position);

    /** The user picked the item at position. */
    protected abstract void onPicked(int position);

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, because the
        // RecyclerView adds the view itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_item_hd, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        bind(holder, position);
        boolean selected = position == selectedIndex;
        holder.itemView.setBackgroundColor(selected
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.hd_selecter) : Color.TRANSPARENT);
        // A mid grey reads on the dark panels and the light ones; white on the highlight.
        holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                selected ? R.color.hd_white : R.color.hd_unselect));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image);
            textView = itemView.findViewById(R.id.item_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder being removed or not yet laid out has no position, so a tap on it is
            // dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The index is set before onPicked, so the callback already sees the new pick, and the
            // full rebind clears the old highlight.
            selectedIndex = position;
            notifyDataSetChanged();
            onPicked(position);
        }
    }
}
