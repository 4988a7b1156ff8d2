package secret;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.mironix.hdcamera.activities.PhotoSliderActivity;

import java.util.List;

/** The viewer's pages: one full-screen picture per item, in the list's order. */
public class PhotoPagerAdapter extends PagerAdapter {
    public final Context context;
    public final List<MediaItem> items;

    public PhotoPagerAdapter(PhotoSliderActivity activity, List<MediaItem> items) {
        // The cast picks the Context constructor; without it this call would pick this same
        // constructor.
        this((Context) activity, items);
    }

    /**
     * items is held by reference. After the list changes, notifyDataSetChanged must run before the
     * pager uses it.
     */
    PhotoPagerAdapter(Context context, List<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page's key is its own ImageView, as returned by instantiateItem, so identity is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide.with(context) ties the load to that activity's lifecycle.
        Glide.with(context).load(items.get(position).path).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem returned as the key.
        container.removeView((View) object);
    }
}
