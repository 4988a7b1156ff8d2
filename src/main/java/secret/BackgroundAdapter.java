package secret;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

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
public class BackgroundAdapter extends PickListAdapter {
    /**
     * Gradient items keep these drawable ids in colorOrDrawableId.
     */
    public static final int[] GRADIENTS = {
            R.drawable.bg_gradient_1, R.drawable.bg_gradient_2, R.drawable.bg_gradient_3, R.drawable.bg_gradient_4
    };

    public Context context;
    public Listener listener;
    public OnBackgroundSelectedListener puzzleListener;
    public List<BackgroundItem> items = new ArrayList<>();

    {
        // The instance initializer runs before every constructor body, so each adapter starts with
        // nothing picked.
        selectedIndex = -1; // nothing picked yet
    }

    /** Frame editor: blur, colours and gradients. */
    public BackgroundAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        // The frame editor's first item is "Blur". It is found by its type, as its id of 0 is
        // unused.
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
        // Each piece's drawable must be a BitmapDrawable, or the cast throws. All pieces are
        // blurred here, on the calling thread.
        for (PuzzlePiece piece : pieces) {
            // The empty type shows no label and keeps these items from matching "Blur".
            BackgroundItem item = new BackgroundItem(0, "", false);
            item.isImage = true;
            item.drawable = new BitmapDrawable(context.getResources(),
                    ImageBitmapUtils.blurBitmap(((BitmapDrawable) piece.drawable).getBitmap()));
            items.add(item);
        }
    }

    public void addColors() {
        for (String color : ColorAdapter.COLORS) {
            // Each entry must be a colour string that parseColor accepts, or it throws.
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
        /**
         * An ARGB colour when isColor, a drawable id for gradients, and unused for image items.
         */
        public int colorOrDrawableId;
        /**
         * The label shown under the item. The frame editor's "Blur" item is also recognised by it.
         */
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

    @Override
    protected void bind(ItemViewHolder holder, int position) {
        BackgroundItem item = items.get(position);
        // The order matters: image and colour flags come first, then "Blur" by type, then any id
        // is taken as a resource.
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
    }

    @Override
    protected void onPicked(int position) {
        BackgroundItem item = items.get(position);
        // A frame-editor listener takes the pick. The collage path runs only when no such listener
        // is set.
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
        // The puzzle view is redrawn after either kind of change.
        activity.puzzleView.invalidate();
    }
}
