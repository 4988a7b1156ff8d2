package secret;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One page of stickers (asset paths), four to a row of the screen's width; a tap hands the
 * sticker's bitmap to the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    public interface OnStickerClickListener {
        void onStickerSelected(Bitmap sticker);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    private final Context context;
    private final List<String> stickers;
    private final int size;
    private final OnStickerClickListener listener;

    public StickerAdapter(Context context, List<String> stickers, int screenWidth, OnStickerClickListener listener) {
        this.context = context;
        this.stickers = stickers;
        // Four cells to a row: a 1080 px screen gives 270 px cells.
        this.size = screenWidth / 4;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // 1/8 of the cell on each side leaves the image 3/4 of the cell.
        image.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide loads the asset only for display. A tap decodes the full asset again on its own.
        Glide.with(context).load("file:///android_asset/" + stickers.get(position)).into(holder.image);
        holder.image.setOnClickListener(v -> {
            // The position is read at tap time, so a recycled holder opens the item it shows now.
            try (InputStream in = context.getAssets().open(stickers.get(holder.getAdapterPosition()))) {
                // decodeStream gives null for an asset it cannot decode, and the listener then
                // gets null.
                listener.onStickerSelected(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                // If the asset cannot be opened, the listener is not called.
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}
