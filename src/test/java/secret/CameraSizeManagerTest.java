package secret;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraSizeManagerTest {
    private Camera camera;

    @Before
    public void openCamera() {
        // Camera.Size is an inner class, so a Camera instance is needed just to build sizes. It is
        // released after each test.
        camera = Camera.open();
    }

    @After
    public void releaseCamera() {
        camera.release();
    }

    private List<Integer> ratiosFor(Camera.Size... sizes) {
        CameraSizeManager manager = new CameraSizeManager();
        manager.initSizes(RuntimeEnvironment.getApplication(), Arrays.asList(sizes), true);
        List<Integer> values = new ArrayList<>();
        for (CameraSizeManager.RatioOption option : manager.ratioOptions) {
            values.add(option.ratioValue);
        }
        return values;
    }

    @Test
    public void offersTheRatiosThePictureSizesHave() {
        // 4000 x 3000 is 4:3 and 1920 x 1080 is 16:9. A 4:3 size alone yields 1 and 3, and the
        // 16:9 size adds 9.
        assertEquals(Arrays.asList(1, 3, 9), ratiosFor(camera.new Size(4000, 3000), camera.new Size(1920, 1080)));
        assertEquals(Arrays.asList(1, 3), ratiosFor(camera.new Size(640, 480)));
    }
}
