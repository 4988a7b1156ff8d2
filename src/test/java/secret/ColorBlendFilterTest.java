package secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorBlendFilterTest {

    private static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Luminance with the 0.3, 0.59, 0.11 weights that the colour blend mode keeps from the base
     * image.
     */
    private static float lum(int color) {
        return 0.3f * Color.red(color) + 0.59f * Color.green(color) + 0.11f * Color.blue(color);
    }

    @Test
    public void whiteBlendTakesTheColourCastOutAndKeepsTheBrightness() {
        // Here lum is 69 + 123.9 + 17.6 = 210.5. Blending with white should give a grey near 210
        // on every channel and keep alpha 200.
        Bitmap teeth = picture(Color.argb(200, 230, 210, 160));
        ColorBlendFilter white = new ColorBlendFilter();
        white.setBitmap(picture(Color.WHITE));
        // the sequence WhittenTeethActivity_HD.toColor runs
        ColorBlender blender = new ColorBlender(RuntimeEnvironment.getApplication());
        blender.filter = white;
        // The filter is queued on the renderer before render, so the renderer ends up holding this
        // filter, as the last assertion checks.
        blender.renderer.enqueue(new RenderCallback(blender.renderer, white));
        blender.image = teeth;
        blender.renderer.render(teeth, false);

        int pixel = blender.process(teeth).getPixel(3, 2);

        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        assertEquals(lum(teeth.getPixel(0, 0)), Color.red(pixel), 1f);
        assertEquals(200, Color.alpha(pixel));
        assertSame(white, blender.renderer.filter);
    }

    @Test
    public void overlayGivesItsHueToAFilteredCopy() {
        // Grey 120 has lum 120. The overlay (200, 160, 100) has hue 60 x (160 - 100) / 100 = 36
        // degrees, which should carry over while the luminance stays.
        int grey = Color.rgb(120, 120, 120);
        Bitmap photo = picture(grey);
        ColorBlendFilter sepia = new ColorBlendFilter();
        sepia.setBitmap(picture(Color.rgb(200, 160, 100)));
        GPUImageHelper helper = new GPUImageHelper(RuntimeEnvironment.getApplication());
        helper.filter = sepia;
        helper.gpuQueue.enqueue(new FilterRunnable(helper.gpuQueue, sepia));

        int pixel = helper.processBitmap(photo).getPixel(1, 1);

        float[] hsv = new float[3];
        float[] overlayHsv = new float[3];
        Color.colorToHSV(pixel, hsv);
        Color.colorToHSV(Color.rgb(200, 160, 100), overlayHsv);
        assertEquals(overlayHsv[0], hsv[0], 2f);
        assertEquals(lum(grey), lum(pixel), 1f);
        // processBitmap works on a copy, so the source photo keeps its grey.
        assertEquals(grey, photo.getPixel(1, 1));
        assertSame(sepia, helper.gpuQueue.filter);
    }
}
