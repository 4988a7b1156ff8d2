package secret;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MediaLoader {
    /** Every photo and video on the device, newest first, as the last load found them. */
    public static ArrayList<MediaItem> mediaList = new ArrayList<>();
    /** The photos the slider pages through; the screen that opens the slider puts them here. */
    public static List<MediaItem> items = new ArrayList<>();

    /** Reloads mediaList through GalleryLoader; the list is replaced when the load finishes. */
    public static class MediaLoadTask implements MediaLoadCallback {
        public final Activity activity;

        public MediaLoadTask(Activity activity) {
            this.activity = activity;
        }

        public void execute() {
            // init is run before every load, not once.
            GalleryLoader.init();
            GalleryLoader.load(activity, this);
        }

        @Override
        public void onGalleryLoaded(List<GalleryItem> galleryItems) {
            // Refilled in place, so code holding mediaList sees the new contents.
            mediaList.clear();
            mediaList.addAll(galleryItems);
        }
    }

    /** The same reload, as the folder screens start it. */
    public static class LoadTask extends MediaLoadTask {
        public LoadTask(Activity activity) {
            super(activity);
        }
    }
}
