package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.mironix.hdcamera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import testsupport.ShadowMediaStoreBitmap;
import testsupport.TestPictures;

/** How the three editors read the photo they are given. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreBitmap.class)
public class EditorPhotoRulesTest {
    private final File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    private static <T extends Activity> T start(Class<T> type, String key, File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra(key, photo.getAbsolutePath());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs the loading the editor posts during setup().
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean isRed(int color) {
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    @Test
    public void aPhotoTakenOnItsSideOpensUprightInEachEditor() throws Exception {
        // Stored 120 x 60, red left; EXIF says to turn it a quarter clockwise, red on top.
        File photo = TestPictures.write(dir, "side.jpg", 120, 60, Color.RED, Color.BLUE);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // The EXIF tag is written into the file itself, so each editor has to read it.
        exif.saveAttributes();

        start(EditImage_HDAct.class, "SELECTED_PHOTOS", photo);
        Bitmap edited = EditImage_HDAct.photoEditorView.source;
        // Turned a quarter, 120 x 60 becomes 60 x 120.
        assertEquals(60, edited.getWidth());
        assertEquals(120, edited.getHeight());
        // Top centre: after the turn, the red half is on top.
        assertTrue(isRed(edited.getPixel(30, 10)));

        Bitmap filtered = start(EditFilterActivity.class, "KEY_PHOTO_EDIT_PATH", photo).sourceBitmap;
        // The filter editor scales to the screen's width, so only the shape and the red top are
        // checked.
        assertTrue(filtered.getHeight() > filtered.getWidth());
        assertTrue(isRed(filtered.getPixel(filtered.getWidth() / 2, 10)));

        Insta_Save_F frame = start(Insta_Save_F.class, "SELECTED_PHOTOS", photo);
        Bitmap framed = ((BitmapDrawable) frame.photoView.getDrawable()).getBitmap();
        assertEquals(60, framed.getWidth());
        assertEquals(120, framed.getHeight());
        assertTrue(isRed(framed.getPixel(30, 10)));
    }

    @Test
    public void anUnreadablePhotoClosesThePhotoAndFilterEditorsWithAMessage() throws Exception {
        // This test may run first, and FileWriter fails if the folder doesn't exist yet.
        dir.mkdirs();
        File broken = new File(dir, "broken.jpg");
        try (FileWriter writer = new FileWriter(broken)) {
            // Text, so decoding fails.
            writer.write("not a picture");
        }
        String message = RuntimeEnvironment.getApplication().getString(R.string.hd_image_error);

        assertTrue(start(EditImage_HDAct.class, "SELECTED_PHOTOS", broken).isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Cleared so the next check can't pass on the first editor's toast.
        ShadowToast.reset();
        assertTrue(start(EditFilterActivity.class, "KEY_PHOTO_EDIT_PATH", broken).isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
