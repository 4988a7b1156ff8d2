package secret;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    @Test
    public void mimeTypeComesFromTheExtension() {
        // The extension decides the type even in upper case (JPG) and with spaces in the path, and
        // the given default is ignored.
        assertEquals("image/jpeg", ScreenUtils.getMimeType("/sdcard/DCIM/HD Camera/IMG_1.JPG", "video/*"));
        assertEquals("video/mp4", ScreenUtils.getMimeType("/sdcard/DCIM/Camera/clip.mp4", "image/*"));
    }

    @Test
    public void withoutAKnownExtensionTheDefaultIsGiven() {
        assertEquals("image/*", ScreenUtils.getMimeType("/sdcard/notes.zzz", "image/*"));
        // The dot in "v1.0" belongs to a folder name, so the file has no extension.
        assertEquals("image/*", ScreenUtils.getMimeType("/sdcard/v1.0/notes", "image/*"));
    }
}
