package secret;

import java.util.List;

/** Told on the main thread when GalleryLoader has finished a load, newest first. */
public interface MediaLoadCallback {
    /**
     * May be given an empty list when nothing is found.
     */
    void onGalleryLoaded(List<GalleryItem> galleryItems);
}
