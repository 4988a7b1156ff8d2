package secret;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.PuzzleViewActivity;
import com.mironix.hdcamera.features.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Previews of the collage layouts; a tap marks one and applies it to the collage screen the
 * listener is.
 */
public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.ViewHolder> {
    public interface OnLayoutSelectedListener {
    }

    public List<PuzzleLayout> layoutList = new ArrayList<>();
    /**
     * Set by the host (null on the collage screen); the previews draw the layouts' areas only.
     */
    public List<Bitmap> themes;
    public OnLayoutSelectedListener listener;
    /**
     * -1 leaves every layout unmarked until the first tap.
     */
    public int selectedIndex = -1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final LayoutPreview preview;

        public ViewHolder(LayoutPreview preview) {
            super(preview);
            this.preview = preview;
        }
    }

    /**
     * Draws the areas of a layout as filled boxes.
     */
    public static class LayoutPreview extends View {
        public PuzzleLayout layout;
        public boolean selected;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF area = new RectF();

        public LayoutPreview(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A twentieth of the width is cut from each side of every area: a 100 px preview loses
            // 5 px per side, so neighbouring areas sit 10 px apart.
            float gap = getWidth() / 20f;
            paint.setColor(selected ? getResources().getColor(R.color.hd_selecter) : Color.LTGRAY);
            // layout must be set before drawing; onBindViewHolder sets it before invalidating.
            for (RectF fraction : layout.fractions) {
                area.set(fraction.left * getWidth() + gap, fraction.top * getHeight() + gap,
                        fraction.right * getWidth() - gap, fraction.bottom * getHeight() - gap);
                canvas.drawRect(area, paint);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutPreview preview = new LayoutPreview(parent.getContext());
        int size = parent.getResources().getDimensionPixelSize(R.dimen.collage_layout_preview);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // An eighth of the size on every side, so a 160 px preview gets 20 px margins.
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        preview.setLayoutParams(params);
        return new ViewHolder(preview);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.preview.layout = layoutList.get(position);
        holder.preview.selected = position == selectedIndex;
        holder.preview.invalidate();
        holder.preview.setOnClickListener(v -> {
            // The position is read at tap time, since the bound one can be stale once the list
            // changes. The listener must be the PuzzleViewActivity for the cast below.
            selectedIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
            ((PuzzleViewActivity) listener).puzzleView.updateLayout(layoutList.get(selectedIndex));
        });
    }

    @Override
    public int getItemCount() {
        return layoutList.size();
    }
}
