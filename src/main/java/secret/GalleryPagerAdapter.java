package secret;

import com.mironix.hdcamera.activities.PhotoSliderActivity2;

import java.util.ArrayList;

/** The camera viewer's pages: a photo, or a video's first frame, per item. */
public class GalleryPagerAdapter extends PhotoPagerAdapter {

    public GalleryPagerAdapter(PhotoSliderActivity2 activity, ArrayList<MediaItem> items) {
        super(activity, items);
    }
}
