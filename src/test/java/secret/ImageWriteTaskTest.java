package secret;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageWriteTaskTest {

    @Test
    public void writesTheBitmapAsAJpegAndTellsTheListener() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo_test.jpg");
        final int[] refreshed = new int[1];
        ImageWriteTask task = new ImageWriteTask(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), file.getAbsolutePath(), false,
                new ImageWriteTask.Listener() {
                    @Override
                    public void refreshFilterData() {
                        refreshed[0]++;
                    }
                });
        // get() waits for the background work. Idling the main looper then runs the main-thread
        // part, so the listener count can be checked.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle();

        byte[] start = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(start);
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, start[0]);
        assertEquals((byte) 0xD8, start[1]);
        // A width of 40 shows the file decodes back to the bitmap that was given.
        assertEquals(40, BitmapFactory.decodeFile(file.getAbsolutePath()).getWidth());
        assertEquals(1, refreshed[0]);
    }
}
