package secret;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public final class ImageApplier {
    /** Shows a saved picture on the thumbnail, with a short flash over the camera. */
    public static void apply(Activity activity, View container, ImageView thumb, String path) {
        // Glide refuses a load for a destroyed activity, so a late save result is dropped here.
        if (activity.isDestroyed()) {
            return;
        }
        Glide.with(activity).load(new File(path)).into(thumb);
        // Starts at 30% opacity and returns to full over 300 ms. Nothing is kept after the flash.
        AlphaAnimation flash = new AlphaAnimation(0.3f, 1f);
        flash.setDuration(300);
        container.startAnimation(flash);
    }

    private ImageApplier() {
    }
}
