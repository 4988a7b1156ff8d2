package com.mironix.hdcamera.Cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.SaveImg_Act;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import secret.CropView;
import testsupport.TestPictures;

/** The cut-out screen as the folder screen's photo tap opens it: extra "image" = a file path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {
    /**
     * Distinct half colours show which half a pixel came from, even after a mirror.
     */
    private static final int RED = 0xFFC00000;
    private static final int BLUE = 0xFF0000C0;

    private ImageCropActivity activity;
    private CropView view;
    private float offsetX, offsetY;

    /** Opens the screen on a 200x100 PNG of two halves; the screen fits it into its view, centred. */
    private void open(int left, int right) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures");
        File file = TestPictures.write(dir, "photo.png", 200, 100, left, right);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class);
        intent.putExtra("image", file.getAbsolutePath());
        activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.cropView;
        // Tests give picture coordinates. These offsets shift them into the view, where the fitted
        // picture is centred.
        offsetX = (activity.viewWidth - activity.bitmapWidth) / 2f;
        offsetY = (activity.viewHeight - activity.bitmapHeight) / 2f;
    }

    private void click(int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    /** A drag at picture coordinates, sent to the view at view coordinates. */
    private void drag(float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            // Ten even steps make a continuous stroke from start to end, not just two end points.
            touch(t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(t, MotionEvent.ACTION_UP, x2, y2);
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x, y);
        touch(t, MotionEvent.ACTION_UP, x, y);
    }

    private void touch(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, downTime, action, x + offsetX, y + offsetY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private int maskAlpha(int x, int y) {
        return Color.alpha(view.maskBitmap.getPixel(x, y));
    }

    @Test
    public void eraseAndRestoreFollowTheDragAtEachBrushOffset() throws Exception {
        open(RED, BLUE);
        // The 200 px wide picture is fitted to 320 px, so picture x runs from 0 to 319.
        assertEquals(320, activity.bitmapWidth);
        int[] buttons = {R.id.brush_size_1_button, R.id.brush_size_2_button, R.id.brush_size_3_button, R.id.brush_size_4_button};
        // Each stroke erases a band of the brush's width, checked 3 px inside and outside each
        // edge. The centres keep bands apart: 25±20 ends at 45, while 85±30 starts at 55.
        int[] widths = {40, 60, 80, 100};
        int[] centres = {25, 85, 165, 260};
        int y = activity.bitmapHeight / 2;
        for (int i = 0; i < 4; i++) {
            click(buttons[i]);
            drag(centres[i], 10, centres[i], activity.bitmapHeight - 10);
            int half = widths[i] / 2;
            assertEquals("centre of brush " + widths[i], 0, maskAlpha(centres[i], y));
            assertEquals(0, maskAlpha(centres[i] - half + 3, y));
            assertEquals(0, maskAlpha(centres[i] + half - 3, y));
            assertEquals(255, maskAlpha(centres[i] - half - 3, y));
            assertEquals(255, maskAlpha(centres[i] + half + 3, y));
        }
        // Four strokes leave five history entries, one more than the strokes made.
        assertEquals(5, view.history.size());

        // Restoring with brush 2 over its band brings back 255, while brush 1's band at 25 stays
        // erased.
        click(R.id.unerase_sub_button);
        click(R.id.brush_size_2_button);
        drag(85, 10, 85, activity.bitmapHeight - 10);
        assertEquals(255, maskAlpha(85, y));
        assertEquals(255, maskAlpha(85 + 27, y));
        assertEquals(0, maskAlpha(25, y));
    }

    @Test
    public void magicRemoveClearsOneColourWithinTheThresholdAndMagicRestoreBringsItBack() throws Exception {
        // The halves differ by 10 in red only. The left-half tap below shows the right half lies
        // outside the default threshold.
        open(0xFF808080, 0xFF8A8080);
        int y = 50;
        click(R.id.magicButton);
        tap(20, y);
        assertEquals(0, maskAlpha(0, 0));
        assertEquals(0, maskAlpha(159, activity.bitmapHeight - 1));
        assertEquals(255, maskAlpha(160, y));
        assertEquals(255, maskAlpha(319, 0));

        activity.magicSeekBar.setProgress(10);
        tap(300, y);
        assertEquals(0, maskAlpha(300, y));

        click(R.id.magic_restore_button);
        tap(20, y);
        assertEquals(255, maskAlpha(20, y));
        assertEquals(255, maskAlpha(159, 0));
        assertEquals(0, maskAlpha(300, y));
        // Two removes and one restore leave four entries, again one more than the actions.
        assertEquals(4, view.history.size());
    }

    @Test
    public void mirrorFlipsPictureAndMaskAndUndoRedoStepThroughHistory() throws Exception {
        open(RED, BLUE);
        int y = 50;
        assertFalse("nothing to undo at the start", activity.undoButton.isEnabled());
        click(R.id.mirrorButton);
        assertTrue("undo after a first-step mirror", activity.undoButton.isEnabled());
        assertEquals(BLUE, view.originalBitmap.getPixel(10, y));
        click(R.id.undoButton);
        assertEquals(RED, view.originalBitmap.getPixel(10, y));
        assertFalse(activity.undoButton.isEnabled());

        // A stroke clears redo. The mirror then flips the mask too, so the erased band moves from
        // x 30 to 319 - 30.
        drag(30, 10, 30, 90);
        assertFalse(activity.redoButton.isEnabled());
        click(R.id.mirrorButton);
        assertEquals(BLUE, view.originalBitmap.getPixel(10, y));
        assertEquals(255, maskAlpha(30, y));
        assertEquals(0, maskAlpha(319 - 30, y));

        // Undo steps back through the mirror and then the stroke. Redo replays them in the same
        // order.
        click(R.id.undoButton);
        assertEquals(RED, view.originalBitmap.getPixel(10, y));
        assertEquals(0, maskAlpha(30, y));
        click(R.id.undoButton);
        assertEquals(255, maskAlpha(30, y));
        assertFalse(activity.undoButton.isEnabled());
        assertTrue(activity.redoButton.isEnabled());

        click(R.id.redoButton);
        assertEquals(0, maskAlpha(30, y));
        click(R.id.redoButton);
        assertEquals(BLUE, view.originalBitmap.getPixel(10, y));
        assertEquals(0, maskAlpha(319 - 30, y));
        assertFalse(activity.redoButton.isEnabled());
    }

    @Test
    public void eraseAfterAMoveHitsThePictureWhereItNowLies() throws Exception {
        open(RED, BLUE);
        click(R.id.positionButton);
        // Moves the picture 40 px right, so a stroke at 140 lands on mask x 100.
        drag(0, 0, 40, 0);
        click(R.id.eraseButton);
        drag(140, 10, 140, 90);
        assertEquals(0, maskAlpha(100, 50));
        assertEquals(255, maskAlpha(140, 50));
    }

    @Test
    public void colourButtonCyclesThePreviewBackground() throws Exception {
        open(RED, BLUE);
        click(R.id.colorButton);
        assertEquals(Color.BLACK, ((ColorDrawable) activity.mainLayout.getBackground()).getColor());
        click(R.id.colorButton);
        assertEquals(Color.GRAY, ((ColorDrawable) activity.mainLayout.getBackground()).getColor());
        click(R.id.colorButton);
        // The third press returns to the drawable background, so the cycle is black, then grey,
        // then the drawable.
        assertEquals(R.drawable.bg_hd, shadowOf(activity.mainLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void nextWritesAPngWithTransparentErasedPixelsAndOpensTheResult() throws Exception {
        open(RED, BLUE);
        drag(30, 10, 30, 90);
        click(R.id.nextButton);

        // The saved file is view.fileName inside DCIM/HD Camera on external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/HD Camera/" + view.fileName);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImg_Act.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("path"));
        assertTrue(activity.isFinishing());

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(saved);
        assertEquals(activity.bitmapWidth, saved.getWidth());
        // Erased pixels are saved fully transparent. Untouched ones keep both halves' colours at
        // full width.
        assertEquals(0, Color.alpha(saved.getPixel(30, 50)));
        assertEquals(RED, saved.getPixel(120, 50));
        assertEquals(BLUE, saved.getPixel(300, 50));
    }

    @Test
    public void anUnreadablePictureOrAFailedSaveSaysSo() throws Exception {
        // With write permission granted, neither failure below comes from a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class);
        intent.putExtra("image", new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.png").getPath());
        ImageCropActivity unreadable = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        assertTrue(unreadable.isFinishing());
        assertEquals(unreadable.getString(R.string.hd_image_error), ShadowToast.getTextOfLatestToast());

        // A file where the pictures' folder should be: nothing can be written there
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        new File(dcim, "HD Camera").createNewFile();
        open(RED, BLUE);
        click(R.id.nextButton);
        // A failed save opens no result and keeps the screen open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("Image Save Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksToDiscard() throws Exception {
        open(RED, BLUE);
        click(R.id.btn_back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.cancel_p).performClick());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The back key shows the same dialog. Discard closes both the dialog and the screen.
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.discard).performClick());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
