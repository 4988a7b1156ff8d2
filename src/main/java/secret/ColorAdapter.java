package secret;

import android.content.Context;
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
import java.util.Arrays;
import java.util.List;

/**
 * The list of border colours; a pick is handed to the callback as a "#AARRGGBB" string.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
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
    public int selectedIndex = -1;

    /**
     * @param withNone whether the list starts with "no colour"
     */
    public ColorAdapter(Context context, SaveCallback callback, boolean withNone) {
        this.context = context;
        this.callback = callback;
        if (withNone) {
            colors.add(NONE);
        }
        colors.addAll(Arrays.asList(COLORS));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(ViewInflater.inflate(parent, R.layout.editor_item_hd, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        String color = colors.get(position);
        holder.imageView.setBackgroundColor(Color.parseColor(color));
        holder.textView.setText(color.equals(NONE) ? context.getString(R.string.hd_none) : "");
        holder.itemView.setBackgroundColor(position == selectedIndex
                ? ContextCompat.getColor(context, R.color.hd_selecter) : Color.TRANSPARENT);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView textView;

        public ColorViewHolder(View itemView) {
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
            callback.onColorChanged(colors.get(position));
        }
    }
}
