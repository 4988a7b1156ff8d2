package secret;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of frame ratios; a pick is handed to the listener.
 */
public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {
    public List<AspectRatio> ratios = new ArrayList<>();
    public Listener listener;
    public int selectedIndex;

    /**
     * @param withSquare whether the list starts with 1:1
     */
    public RatioAdapter(boolean withSquare) {
        if (withSquare) {
            ratios.add(new AspectRatio(1, 1));
        }
        ratios.add(new AspectRatio(4, 5));
        ratios.add(new AspectRatio(5, 4));
        ratios.add(new AspectRatio(3, 4));
        ratios.add(new AspectRatio(4, 3));
        ratios.add(new AspectRatio(2, 3));
        ratios.add(new AspectRatio(3, 2));
        ratios.add(new AspectRatio(9, 16));
        ratios.add(new AspectRatio(16, 9));
    }

    public interface Listener {
        void onRatioSelected(AspectRatio ratio);
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @NonNull
    @Override
    public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RatioViewHolder(ViewInflater.inflate(parent, R.layout.editor_item_hd, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RatioViewHolder holder, int position) {
        AspectRatio ratio = ratios.get(position);
        holder.imageView.setVisibility(View.GONE);
        holder.textView.setText(ratio.width + ":" + ratio.height);
        holder.itemView.setBackgroundColor(position == selectedIndex
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.hd_selecter) : Color.TRANSPARENT);
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView textView;

        public RatioViewHolder(View itemView) {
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
            listener.onRatioSelected(ratios.get(position));
        }
    }
}
