package secret;

import android.view.View;

import com.mironix.hdcamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of frame ratios; a pick is handed to the listener.
 */
public class RatioAdapter extends PickListAdapter {
    public List<AspectRatio> ratios = new ArrayList<>();
    public Listener listener;

    /**
     * @param withSquare whether the list starts with 1:1
     */
    public RatioAdapter(boolean withSquare) {
        // 1:1 comes first only when asked for, so every position shifts by one between the two
        // kinds of list.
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

    @Override
    protected void bind(ItemViewHolder holder, int position) {
        AspectRatio ratio = ratios.get(position);
        // Ratios are shown as text only, so the item's image is hidden.
        holder.imageView.setVisibility(View.GONE);
        holder.textView.setText(ratio.width + ":" + ratio.height);
    }

    @Override
    protected void onPicked(int position) {
        // listener has to be set before the first pick; a null listener throws here.
        listener.onRatioSelected(ratios.get(position));
    }
}
