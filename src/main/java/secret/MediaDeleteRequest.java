package secret;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.mironix.hdcamera.activities.PhotoSliderActivity2;

import java.io.File;

/** The system delete request for the camera viewer; its result comes back under request code 100. */
@RequiresApi(api = Build.VERSION_CODES.R)
public class MediaDeleteRequest extends ScopedDeleteTask {

    /**
     * 100 tells this delete's result apart in the activity. Android 11 (API 30) and later only.
     */
    public MediaDeleteRequest(PhotoSliderActivity2 activity, File file) {
        super(activity, file, 100);
    }
}
