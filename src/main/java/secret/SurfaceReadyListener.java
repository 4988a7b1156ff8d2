package secret;

import com.mironix.hdcamera.activities.EditFilterActivity;

import org.wysaid.general.PhotoSView;

/**
 * Once the filter preview's GL surface exists, hands it the photo to show.
 */
public class SurfaceReadyListener implements PhotoSView.OnSurfaceCreatedCallback {
    public EditFilterActivity activity;

    public SurfaceReadyListener(EditFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated() {
        // Uses sourceBitmap as it stands when the surface is created, so it has to be set before
        // then.
        activity.photoView.setImageBitmap(activity.sourceBitmap);
    }
}
