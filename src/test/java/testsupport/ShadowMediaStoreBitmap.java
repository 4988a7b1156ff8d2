package testsupport;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * MediaStore.Images.Media.getBitmap as on a device: decodes the picture behind the Uri (Robolectric's
 * own shadow answers a blank 100x100 bitmap under NATIVE graphics). Use with
 * {@code @Config(shadows = ShadowMediaStoreBitmap.class)}.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreBitmap {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // Reads through the resolver, so with FakeMediaStore installed this decodes the file of
        // the Uri's row.
        try (InputStream in = resolver.openInputStream(uri)) {
            // Gives null, not an exception, for data BitmapFactory cannot decode.
            return BitmapFactory.decodeStream(in);
        }
    }
}
