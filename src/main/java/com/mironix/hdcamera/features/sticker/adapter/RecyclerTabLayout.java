package com.mironix.hdcamera.features.sticker.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal strip of tabs for a ViewPager. The marked tab follows the pager: while a page is
 * dragged, the next tab is marked once the drag passes the position threshold.
 */
public class RecyclerTabLayout extends RecyclerView {
    protected float positionThreshold = 0.6f;

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setPositionThreshold(float threshold) {
        positionThreshold = threshold;
    }

    public void setUpWithAdapter(final Adapter<?> adapter) {
        setAdapter(adapter);
        adapter.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: with the threshold at 0.6, a drag at position 2 with offset 0.7 marks
                // tab 3, and one with offset 0.5 still marks tab 2.
                mark(adapter, positionOffset > positionThreshold ? position + 1 : position);
            }

            @Override
            public void onPageSelected(int position) {
                mark(adapter, position);
            }
        });
    }

    private void mark(Adapter<?> adapter, int position) {
        // Only a change of tab rebinds the strip, not every scroll frame.
        if (position != adapter.currentIndicatorPosition) {
            adapter.currentIndicatorPosition = position;
            adapter.notifyDataSetChanged();
            scrollToPosition(position);
        }
    }

    /**
     * The tabs' adapter, bound to the pager whose pages they stand for.
     */
    public abstract static class Adapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
        protected final ViewPager viewPager;
        protected int currentIndicatorPosition;

        public Adapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }
    }
}
