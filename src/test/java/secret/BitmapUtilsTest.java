package secret;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void blurSpreadsAPixelOverItsRadiusOnly() {
        Bitmap source = Bitmap.createBitmap(11, 11, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(5, 5, Color.WHITE);

        // Radius 2 gives a 5 x 5 box. (7, 3) is 2 off on both axes, so it is inside. (5, 8) is 3
        // off, so it stays black.
        Bitmap blurred = BitmapUtils.blurBitmap(source, 2f);

        // a 5 x 5 box: the white pixel is a 25th of every pixel within 2 of it
        int share = 255 / 25;
        assertEquals(Color.rgb(share, share, share), blurred.getPixel(5, 5));
        assertEquals(Color.rgb(share, share, share), blurred.getPixel(7, 3));
        assertEquals(Color.BLACK, blurred.getPixel(5, 8));
        // The blur returns a new bitmap and leaves the source unchanged.
        assertEquals(Color.WHITE, source.getPixel(5, 5));
    }
}
