package secret;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.CameraActivityJd;
import com.mironix.hdcamera.activities.SaveImg_Act;

import org.wysaid.general.CamDataUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Puts the camera controls back after a recording and moves temp.mp4 into the camera folder as
 * video_<time>.mp4. Unless the recording ended because the screen stopped, the video then opens in
 * the result screen.
 */
public class RecordEndRunnable implements Runnable {
    private final CameraActivityJd activity;
    private final boolean fromLifecycle;

    public RecordEndRunnable(CameraActivityJd activity, boolean fromLifecycle) {
        this.activity = activity;
        this.fromLifecycle = fromLifecycle;
    }

    @Override
    public void run() {
        ShutterSoundPlayer.getInstance().playSound(activity, ShutterSoundPlayer.TYPE_SOUND_RECODER);
        // The controls come back before any file check, so they return even when no video is
        // saved.
        showCameraControls(activity);
        File temp = new File(activity.tempVideoPath);
        // No temp file means nothing was recorded: nothing is moved, scanned or opened.
        if (!temp.exists()) {
            return;
        }
        // The name carries the time to the second.
        File video = new File(CamDataUtil.getPath(activity), "video_" + DateFormat.format("yyyy-MM-dd_HH-mm-ss", new Date()) + ".mp4");
        // renameTo fails across file systems; the copy then stands in for it. If both fail, the
        // recording stays at tempVideoPath and nothing further happens.
        if (!temp.renameTo(video) && !copyAndDelete(temp, video)) {
            return;
        }
        // The scan makes MediaStore list the new video, so galleries and the thumbnail find it.
        MediaScannerConnection.scanFile(activity, new String[]{video.getAbsolutePath()}, new String[]{"video/mp4"}, null);
        CameraActivityJd.isCaptured = true;
        activity.scanMediaFolder();
        activity.loadLatestThumbnail();
        // When the screen is stopping, no new screen is opened.
        if (!fromLifecycle) {
            activity.startActivityForResult(new Intent(activity, SaveImg_Act.class)
                    .putExtra("path", video.getAbsolutePath())
                    .putExtra("value", 10), 1233);
        }
    }

    /** The controls as they are before a recording: the shutter row, no clock, no filter strip. */
    static void showCameraControls(CameraActivityJd activity) {
        activity.findViewById(R.id.menu_video_control).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.menu_camera_control).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.img_flip_camera).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.img_filter_video).setVisibility(View.GONE);
        activity.findViewById(R.id.rl_rv_filter_video).setVisibility(View.GONE);
        activity.recordDot.clearAnimation();
        activity.recordDotNew.clearAnimation();
        activity.recordDot.setVisibility(View.INVISIBLE);
        activity.recordDotNew.setVisibility(View.INVISIBLE);
        activity.mTvDuration.setVisibility(View.INVISIBLE);
        activity.mTvDurationNew.setVisibility(View.INVISIBLE);
        activity.mProgressVideo.setProgress(0);
    }

    /**
     * True only when every byte was copied and the temp file deleted.
     */
    private static boolean copyAndDelete(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            // read returns -1 at the end of the file, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("RecordEndRunnable", "move " + from + ": " + e);
            return false;
        }
        // A copy whose temp file cannot be deleted counts as failed, so run stops before scanning.
        return from.delete();
    }
}
