package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import testsupport.ShadowMediaStoreBitmap;
import testsupport.MainLooperWait;
import testsupport.TestPictures;

/** The frame editor, as the gallery opens it for action 80. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreBitmap.class)
public class Insta_Save_FTest {
    private File photo;

    @Before
    public void setUp() throws Exception {
        // AsyncTasks run inline, so a save has finished by the time the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A 120 x 60 photo, red on its left half and blue on its right.
        photo = TestPictures.write(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"),
                "photo.jpg", 120, 60, Color.RED, Color.BLUE);
    }

    @After
    public void tearDown() {
        // Puts the default executor back so later test classes do not inherit inline AsyncTasks.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    private Insta_Save_F start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Insta_Save_F.class);
        intent.putExtra("SELECTED_PHOTOS", photo.getAbsolutePath());
        Insta_Save_F activity = Robolectric.buildActivity(Insta_Save_F.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(RecyclerView list, int position) {
        // Scrolls first so the row has a view holder, then idles so the layout settles before and
        // after the click.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Equal but for what JPEG coding may shift. */
    private static boolean near(int expected, int actual) {
        // Each channel may be off by up to 23 and still count as equal.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    @Test
    public void ratioBackgroundAndBorderGoIntoTheJpegThatTheResultScreenShows() throws Exception {
        Insta_Save_F activity = start();
        activity.findViewById(R.id.ratio).performClick();
        pick(activity.ratioList, 2);
        // Ratio 2 is 4:5: width * 4 equals height * 5 within 5 px, e.g. 480 wide gives 600 high.
        assertEquals(activity.wrapLayout.getWidth() * 4, activity.wrapLayout.getHeight() * 5, 5);

        activity.findViewById(R.id.background).performClick();
        pick(activity.backgroundList, 2);
        activity.findViewById(R.id.border).performClick();
        pick(activity.findViewById(R.id.rv_colors), 1);
        ((SeekBar) activity.findViewById(R.id.paddingInsta)).setProgress(10);
        idle();
        activity.findViewById(R.id.save).performClick();
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImg_Act.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("path"));
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG has exactly the frame's size, not the photo's.
        assertEquals(activity.wrapLayout.getWidth(), written.getWidth());
        assertEquals(activity.wrapLayout.getHeight(), written.getHeight());
        int cx = written.getWidth() / 2, cy = written.getHeight() / 2;
        // Black background, then the photo centred in its 3 px white border.
        assertTrue(near(Color.BLACK, written.getPixel(2, 2)));
        assertTrue(Color.red(written.getPixel(cx - 30, cy)) > 200);
        assertTrue(Color.blue(written.getPixel(cx + 30, cy)) > 200);
        assertTrue(near(Color.WHITE, written.getPixel(cx - 62, cy)));
        assertEquals(10, ((ViewGroup.MarginLayoutParams) activity.photoView.getLayoutParams()).leftMargin);

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must name the saved file, so the new picture is announced.
        assertEquals(Uri.fromFile(saved), broadcasts.get(broadcasts.size() - 1).getData());

        SaveImg_Act result = Robolectric.buildActivity(SaveImg_Act.class, next).setup().get();
        ImageView shown = result.findViewById(R.id.show_image);
        // The result screen loads the picture asynchronously; wait until a drawable is set.
        assertTrue(MainLooperWait.idleUntil(() -> shown.getDrawable() != null));
        assertEquals(written.getWidth(), shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aFailedSaveSaysSoAndOpensNoResult() throws Exception {
        Insta_Save_F activity = start();
        // A file where the pictures' folder should be: nothing can be written there
        new File(Environment.getExternalStorageDirectory(), "DCIM/HD Camera").createNewFile();
        activity.findViewById(R.id.save).performClick();
        idle();

        // On failure no result screen opens and the user is told by a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image Save Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blurShowsTheBlurredPhotoBehindItAndAPictureBackgroundHidesIt() {
        Insta_Save_F activity = start();
        activity.findViewById(R.id.background).performClick();
        pick(activity.backgroundList, 0);
        // Blur is background 0: the blurred photo shows behind the frame.
        assertEquals(View.VISIBLE, activity.blurView.getVisibility());
        assertNotNull(activity.blurView.getDrawable());

        // The last background is a picture, so the blur view is hidden and no plain colour is set.
        int last = activity.backgroundList.getAdapter().getItemCount() - 1;
        pick(activity.backgroundList, last);
        assertEquals(View.GONE, activity.blurView.getVisibility());
        Drawable background = activity.wrapLayout.getBackground();
        assertTrue(!(background instanceof ColorDrawable));
    }

    @Test
    public void backAsksToDiscardAndDiscardLeaves() {
        Insta_Save_F activity = start();
        activity.findViewById(R.id.btn_back).performClick();
        // Back does not leave at once; it asks first.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.discard).performClick();
        assertTrue(activity.isFinishing());
    }
}
