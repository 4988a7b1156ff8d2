package org.wysaid.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import secret.CameraStateListener;
import testsupport.MainLooperWait;

@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {

    /**
     * Hosts the view and counts onCameraStarted calls, so a test can check that the camera started
     * exactly once.
     */
    public static class Host extends Activity implements CameraStateListener {
        CameraRecordView view;
        int started;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            view = new CameraRecordView(this, null);
            view.setMaxPreviewSize(1920, 1920);
            setContentView(view);
        }

        @Override
        public void onCameraStarted() {
            started++;
        }

        @Override
        public void onCameraListUpdated() {
        }

        @Override
        public void onCameraSetupDone() {
        }
    }

    private Host host;

    @Before
    public void setUp() {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" faces back and "1" faces front. The tests expect the view to open "0" first
        // and switch to "1".
        shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT));
        host = Robolectric.buildActivity(Host.class).setup().get();
        // Runs the queued camera callbacks, so the camera is open before each test body.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Cam_new.getInstance() is shared between tests. Destroy it so each setUp opens a camera
        // afresh.
        Cam_new.destroy();
    }

    @Test
    public void theViewOpensTheBackCameraAndTellsItsActivity() {
        assertEquals("0", Cam_new.getInstance().getCameraDevice().getId());
        assertEquals(1, host.started);
    }

    @Test
    public void switchCameraTurnsToTheFrontCamera() {
        host.view.switchCamera();
        // The switch completes on the main looper, so idle it before checking.
        shadowOf(Looper.getMainLooper()).idle();

        // As the code stands, isCameraBackForward reports true once the front camera is open.
        assertTrue(host.view.isCameraBackForward());
        assertEquals("1", Cam_new.getInstance().getCameraDevice().getId());
    }

    @Test
    public void aRatioWiderThan16To9GivesA16To9Picture() throws InterruptedException {
        // 1080 x 2340 is about 19.5:9, wider than 16:9. The picture is still expected at 16:9,
        // 1920 x 1080.
        host.view.setAspectRatio(1080, 2340);
        shadowOf(Looper.getMainLooper()).idle();
        final Bitmap[] picture = new Bitmap[1];
        Cam_new.getInstance().takePicture(new CameraView.TakePictureCallback() {
            @Override
            public void takePictureOK(Bitmap bmp) {
                picture[0] = bmp;
            }
        }, "", 1f, false, 0);
        // takePicture answers asynchronously, so idle the main looper until the callback has
        // delivered the bitmap.
        MainLooperWait.idleUntil(() -> picture[0] != null);

        assertEquals(1920, picture[0].getWidth());
        assertEquals(1080, picture[0].getHeight());
    }

    /**
     * Builds characteristics whose only field set is the lens facing.
     */
    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        return characteristics;
    }
}
