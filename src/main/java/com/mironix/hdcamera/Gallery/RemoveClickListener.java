/*
 * Undoes one MediaClickListener selection by removing the given thumbnail from the selectedLayout
 * strip and the photo from selectedPhotos, then refreshing the count label.
 */
package com.mironix.hdcamera.Gallery;

import android.view.View;

import secret.MediaItem;

public class RemoveClickListener implements View.OnClickListener {
    public final FolderItemAct_2.MediaAdapter adapter;
    public final View itemView;
    public final MediaItem photo;

    public RemoveClickListener(FolderItemAct_2.MediaAdapter adapter, View view, MediaItem photo) {
        this.adapter = adapter;
        this.itemView = view;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.selectedLayout.removeView(itemView);
        // ArrayList.remove drops only the first equal entry, so a photo added twice stays selected
        // once.
        adapter.activity.selectedPhotos.remove(photo);

        adapter.activity.updateSelectedCount();
    }
}
