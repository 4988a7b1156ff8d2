package secret;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.PuzzleViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of backgrounds: colours, gradients and, for the frame editor, "Blur"; for the collage
 * editor, its blurred photos.
 * The frame editor gets the pick through its Listener; the collage editor's background is set
 * here directly on its puzzle view.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
    public static final int[] GRADIENTS = {
            R.drawable.bg_gradient_1, R.drawable.bg_gradient_2, R.drawable.bg_gradient_3, R.drawable.bg_gradient_4
    };

    public Context context;
    public Listener listener;
    public OnBackgroundSelectedListener puzzleListener;
    public List<BackgroundItem> items = new ArrayList<>();
    public int selectedIndex = -1;

    /** Frame editor: blur, colours and gradients. */
    public BackgroundAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        items.add(new BackgroundItem(0, "Blur", false));
        addColors();
        addGradients();
    }

    /** Collage editor: colours. */
    public BackgroundAdapter(Context context, OnBackgroundSelectedListener listener) {
        this(context, listener, false);
    }

    /** Collage editor: gradients when {@code gradients} is true, else colours. */
    public BackgroundAdapter(Context context, OnBackgroundSelectedListener listener, boolean gradients) {
        this.context = context;
        this.puzzleListener = listener;
        if (gradients) {
            addGradients();
        } else {
            addColors();
        }
    }

    /** Collage editor: the photos of the pieces, blurred. */
    public BackgroundAdapter(Context context, OnBackgroundSelectedListener listener, List<PuzzlePiece> pieces) {
        this.context = context;
        this.puzzleListener = listener;
        for (PuzzlePiece piece : pieces) {
            BackgroundItem item = new BackgroundItem(0, "", false);
            item.isImage = true;
            item.drawable = new BitmapDrawable(context.getResources(),
                    ImageBitmapUtils.blurBitmap(((BitmapDrawable) piece.drawable).getBitmap()));
            items.add(item);
        }
    }

    public void addColors() {
        for (String color : ColorAdapter.COLORS) {
            items.add(new BackgroundItem(Color.parseColor(color), "", true));
        }
    }

    public void addGradients() {
        for (int id : GRADIENTS) {
            items.add(new BackgroundItem(id, "", false));
        }
    }

    public interface Listener {
        void onBackgroundSelected(BackgroundItem item);
    }

    /**
     * Implemented by the collage editor, whose background this adapter sets itself.
     */
    public interface OnBackgroundSelectedListener {
    }

    public static class BackgroundItem {
        public int colorOrDrawableId;
        public String type;
        public boolean isColor;
        public boolean isImage;
        public Drawable drawable;

        public BackgroundItem(int colorOrDrawableId, String type, boolean isColor) {
            this.colorOrDrawableId = colorOrDrawableId;
            this.type = type;
            this.isColor = isColor;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(ViewInflater.inflate(parent, R.layout.editor_item_hd, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundViewHolder holder, int position) {
        BackgroundItem item = items.get(position);
        if (item.isColor) {
            holder.imageView.setBackgroundColor(item.colorOrDrawableId);
        } else if (item.isImage) {
            holder.imageView.setImageBitmap(((BitmapDrawable) item.drawable).getBitmap());
        } else if (item.type.equals("Blur")) {
            holder.imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.hd_unselected_color));
        } else {
            holder.imageView.setBackgroundResource(item.colorOrDrawableId);
        }
        holder.textView.setText(item.type);
        holder.itemView.setBackgroundColor(position == selectedIndex
                ? ContextCompat.getColor(context, R.color.hd_selecter) : Color.TRANSPARENT);
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView textView;

        public BackgroundViewHolder(View itemView) {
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
            BackgroundItem item = items.get(position);
            if (listener != null) {
                listener.onBackgroundSelected(item);
                return;
            }
            // Background modes of the puzzle view: 0 colour, 1 gradient or resource, 2 image.
            PuzzleViewActivity activity = (PuzzleViewActivity) puzzleListener;
            if (item.isColor) {
                activity.puzzleView.setBackgroundResourceMode(0);
                activity.puzzleView.setBackgroundColor(item.colorOrDrawableId);
            } else if (item.isImage) {
                activity.puzzleView.setBackgroundResourceMode(2);
                activity.puzzleView.setBackground(item.drawable);
            } else {
                activity.puzzleView.setBackgroundResourceMode(1);
                activity.puzzleView.setBackgroundResource(item.colorOrDrawableId);
            }
            activity.puzzleView.invalidate();
        }
    }
}
