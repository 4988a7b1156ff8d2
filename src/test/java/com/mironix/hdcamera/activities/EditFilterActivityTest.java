package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.mironix.hdcamera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import secret.FilterRepository;
import secret.ScreenUtils;
import testsupport.MainLooperWait;
import testsupport.TestPictures;

/** The filter editor, as the gallery opens it for action 120. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFilterActivityTest {
    private File photo;

    @Before
    public void setUp() throws Exception {
        // AsyncTasks run on the calling thread, so loading and saving finish inside setup() and
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Emptied so items left by an earlier test don't count toward the size compared with the
        // adapter.
        FilterRepository.getInstance().items.clear();
        // 120 x 60, left half red, right half blue.
        photo = TestPictures.write(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"),
                "photo.jpg", 120, 60, Color.RED, Color.BLUE);
    }

    @After
    public void tearDown() {
        // Puts the normal executor back for other test classes.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    private EditFilterActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFilterActivity.class);
        intent.putExtra("KEY_PHOTO_EDIT_PATH", photo.getAbsolutePath());
        intent.putExtra("KEY_IS_EDIT_STUDIO", photo.getAbsolutePath());
        EditFilterActivity activity = Robolectric.buildActivity(EditFilterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aPickedFilterIsAppliedAndDoneSavesThePictureToTheResultScreen() throws Exception {
        EditFilterActivity activity = start();
        // The editor scales the photo to the screen's width, so later size checks use sourceBitmap
        // rather than 120 x 60.
        assertEquals(ScreenUtils.getScreenWidth(activity), activity.sourceBitmap.getWidth());
        assertEquals(FilterRepository.getInstance().items.size(), activity.filterAdapter.getItemCount());
        // More than 3 rows have to be laid out, since row 3 is clicked and rows 2 and 3 are
        // checked.
        assertTrue(activity.filterList.getChildCount() > 3);

        activity.filterList.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, activity.selectedFilter);
        // The names read on the light panel, the picked one on its highlight
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 is an unpicked name and row 3 the picked one; both need a contrast ratio of at
        // least 3.
        for (int i = 2; i < 4; i++) {
            TextView label = activity.filterList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_text);
            assertTrue(TestPictures.labelContrast(label) >= 3);
        }
        activity.findViewById(R.id.donee).performClick();
        // Saving finishes after the click, so this waits until some start is recorded; a false
        // return means it never came.
        assertTrue(MainLooperWait.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImg_Act.class.getName(), next.getComponent().getClassName());
        Bitmap written = BitmapFactory.decodeFile(next.getStringExtra("path"));
        // The photo as fitted to the screen's width, its halves where they were.
        assertEquals(activity.sourceBitmap.getWidth(), written.getWidth());
        assertEquals(activity.sourceBitmap.getHeight(), written.getHeight());
        // 10 px in from each side stays inside the red and blue halves.
        assertTrue(Color.red(written.getPixel(10, 10)) > 200);
        assertTrue(Color.blue(written.getPixel(written.getWidth() - 10, 10)) > 200);
    }

    @Test
    public void backAsksToDiscardAndDiscardLeaves() {
        EditFilterActivity activity = start();
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.discard).performClick();
        assertTrue(activity.isFinishing());
    }
}
