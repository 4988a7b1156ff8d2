package com.mironix.hdcamera.features.sticker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.mironix.hdcamera.R;

import secret.ToolsAdapter;

/**
 * One numbered tab per sticker page; a tap shows that page.
 */
public class StickerTabAdapter extends RecyclerTabLayout.Adapter<ToolsAdapter.ViewHolder> {
    private final Context context;

    public StickerTabAdapter(ViewPager viewPager, Context context) {
        super(viewPager);
        this.context = context;
    }

    @Override
    public ToolsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ToolsAdapter.ViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(ToolsAdapter.ViewHolder holder, int position) {
        // Tabs are labelled from 1: position 0 shows "1".
        holder.text.setText(String.valueOf(position + 1));
        holder.text.setTextColor(position == currentIndicatorPosition
                ? context.getResources().getColor(R.color.hd_selecter) : Color.WHITE);
        // The position is read at tap time, so the pager goes to the tab as it is now.
        holder.text.setOnClickListener(v -> viewPager.setCurrentItem(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The pager must have its adapter before the strip asks for a count.
        return viewPager.getAdapter().getCount();
    }
}
