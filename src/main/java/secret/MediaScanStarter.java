package secret;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.mironix.hdcamera.activities.SaveImg_Act;

import java.io.File;

/** The system delete request for the result screen; its result comes back under request code 105. */
@RequiresApi(api = Build.VERSION_CODES.R)
public class MediaScanStarter extends ScopedDeleteTask {

    /**
     * 105 tells this delete's result apart from the viewer's 100. Android 11 (API 30) and later
     * only.
     */
    public MediaScanStarter(SaveImg_Act activity, File file) {
        super(activity, file, 105);
    }
}
