package com.mironix.hdcamera.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the photo being edited; source is the picture the editor saves.
 */
public class PhotoEditorView extends ImageView {
    public Bitmap source;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the saved picture and the shown one together; calling setImageBitmap alone would leave
     * source out of date.
     */
    public void setImageSource(Bitmap bitmap) {
        source = bitmap;
        setImageBitmap(bitmap);
    }
}
