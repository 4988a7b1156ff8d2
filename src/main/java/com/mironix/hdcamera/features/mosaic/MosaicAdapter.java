/*
 * Lists six fixed mosaic choices in a RecyclerView and applies whichever one the user taps. Each
 * cell loads its preview drawable with Glide and gets a coloured border when its position equals
 * selectedPosition. A tap stores the new position and prepares the editor dialog's background
 * bitmap, blurred for type 1 or pixelated for type 2. It then passes the item to the editor's
 * MosaicView and rebinds every cell to move the highlight.
 */
package com.mironix.hdcamera.features.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.mironix.hdcamera.R;

import java.util.ArrayList;
import java.util.List;

import secret.DisplayUtils;
import secret.ImageBitmapUtils;

public class MosaicAdapter extends RecyclerView.Adapter {


    public List<MosaicItem> items = new ArrayList<>();
    public Context context;

    public MosaicAdapter(Context context, OnMosaicItemClickListener listener) {
        this.context = context;
        this.listener = listener;

        // The border width is 5 dp converted to pixels and is used for both selected and
        // unselected cells.
        borderWidth = DisplayUtils.dpToPx(context, 5);


        // List order fixes each item's position. Types 1 and 2 need no pattern, so their
        // secondaryResId is 0; each of the four type 3 items pairs a preview with a tiled pattern.
        items.add(new MosaicItem(R.drawable.blue_mosoic_hd, 0, 1));
        items.add(new MosaicItem(R.drawable.mosaic_2, 0, 2));
        items.add(new MosaicItem(R.drawable.mosaic_3, R.drawable.mosaic_33, 3));
        items.add(new MosaicItem(R.drawable.mosaic_4, R.drawable.mosaic_44, 3));
        items.add(new MosaicItem(R.drawable.mosaic_5, R.drawable.mosaic_55, 3));
        items.add(new MosaicItem(R.drawable.mosaic_6, R.drawable.mosaic_66, 3));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int borderWidth;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MosaicViewHolder viewHolder = (MosaicViewHolder) holder;
        Glide.with(context)
                .asBitmap()
                .load(items.get(position).resId)
                .into(viewHolder.imageView);
        // Unselected cells keep the same border width in a transparent colour, so every thumbnail
        // stays the same size whether it is selected or not.
        if (selectedPosition == position) {
            viewHolder.imageView.setBorderColor(ContextCompat.getColor(context, R.color.hd_selecter));
            viewHolder.imageView.setBorderWidth(borderWidth);
        } else {
            viewHolder.imageView.setBorderColor(Color.TRANSPARENT);
            viewHolder.imageView.setBorderWidth(borderWidth);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell inflates the same layout, which must contain a RoundedImageView with id
        // splash.
        return new MosaicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_view_hd, parent, false));
    }

    /**
     * This starts at 0, so the first item is highlighted before any tap.
     */
    public int selectedPosition;

    public OnMosaicItemClickListener listener;

    /**
     * The interface declares no methods; onClick casts the stored listener to MosaicEditorDialog
     * to reach its fields.
     */
    public interface OnMosaicItemClickListener {

    }

    public class MosaicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RoundedImageView imageView;

        public MosaicViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.splash);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is the cell the user saw and tapped. Unlike the adapter
            // position, it is not -1 while an earlier tap's full refresh waits for layout.
            selectedPosition = getLayoutPosition();
            // A position past the end of the list skips the item logic, but the cells are still
            // refreshed below.
            if (selectedPosition < items.size()) {
                MosaicItem item = items.get(selectedPosition);
                // The listener is assumed to be a MosaicEditorDialog, and the cast fails for any other
                // implementation.
                MosaicEditorDialog editor = (MosaicEditorDialog) listener;
                if (item.type == 1) {
                    // Type 1: the blurred copy of the source becomes both the editor's background
                    // bitmap and the image in its background view.
                    Bitmap bitmap = editor.backgroundBitmap = ImageBitmapUtils.blurBitmap(editor.sourceBitmap);
                    editor.backgroundView.setImageBitmap(bitmap);
                } else if (item.type == 2) {
                    // Pixelate the source in 50 px blocks, each filled with the color of its top-left pixel
                    Bitmap source = editor.sourceBitmap;
                    int width = source.getWidth();
                    int height = source.getHeight();
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Example: a 120 × 70 source gives 3 columns and 2 rows; the last column spans
                    // x 100 to 120 and the last row spans y 50 to 70, each clamped to the bitmap
                    // edge.
                    int columns = (int) Math.ceil(width / 50f);
                    int rows = (int) Math.ceil(height / 50f);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    for (int column = 0; column < columns; column++) {
                        for (int row = 0; row < rows; row++) {
                            int left = column * 50;
                            int top = row * 50;
                            int right = left + 50;
                            if (right > width) {
                                right = width;
                            }
                            int bottom = top + 50;
                            if (bottom > height) {
                                bottom = height;
                            }
                            // Each block takes its colour from its top-left pixel, and because of
                            // the ceil bounds, left and top always lie inside the bitmap.
                            int pixel = source.getPixel(left, top);
                            Rect rect = new Rect(left, top, right, bottom);
                            paint.setColor(pixel);
                            canvas.drawRect(rect, paint);
                        }
                    }
                    canvas.save();
                    editor.backgroundBitmap = bitmap;
                    editor.backgroundView.setImageBitmap(bitmap);
                }
                // This runs after the background is in place. For type 3 no background is built,
                // and only the item changes, which sets the brush pattern.
                editor.mosaicView.setMosaicItem(item);
            }
            // Rebinds all cells so the old highlight clears and the new one appears.
            notifyDataSetChanged();

        }
    }

    public static class MosaicItem {
        public int resId;
        public int type;
        public int secondaryResId;

        /**
         * @param resId          preview drawable
         * @param secondaryResId tiled pattern drawable, used when type is 3
         * @param type           1 and 2 -> erase to a processed copy of the image,
         *                       3 -> paint with the tiled pattern
         */
        public MosaicItem(@DrawableRes int resId, @DrawableRes int secondaryResId, int type) {
            this.resId = resId;
            this.type = type;
            this.secondaryResId = secondaryResId;
        }
    }


}
