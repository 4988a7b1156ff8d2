package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.features.beauty.BeautyShapes;
import com.mironix.hdcamera.filters.DegreeSeekBar_hd;
import com.mironix.hdcamera.features.mosaic.MosaicEditorDialog;
import com.mironix.hdcamera.features.mosaic.MosaicView;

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
import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.texUtils.TextureRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import secret.Sticker;

import testsupport.TestPictures;

/** The photo editor (gallery action 150 and both viewers' Edit), its mosaic and beauty tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImage_HDActTest {
    private File photo;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // photoEditorView is static and would otherwise still hold the last test's view.
        EditImage_HDAct.photoEditorView = null;
        // Left half red, right half blue; the halves meet at x = 210, inside a 50 px mosaic block.
        photo = TestPictures.write(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"),
                "photo.jpg", 420, 200, Color.RED, Color.BLUE);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    private EditImage_HDAct start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImage_HDAct.class);
        intent.putExtra("SELECTED_PHOTOS", photo.getAbsolutePath());
        return Robolectric.buildActivity(EditImage_HDAct.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Thresholds rather than exact values, so small colour shifts from encoding or scaling still
     * pass.
     */
    private static boolean isRed(int color) {
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    private static boolean isBlue(int color) {
        return Color.blue(color) > 200 && Color.red(color) < 60;
    }

    /** Opens the mosaic tool and picks the style at the given place in its list. */
    private static MosaicEditorDialog openMosaic(EditImage_HDAct activity, int style) {
        activity.findViewById(R.id.mosaic).performClick();
        idle();
        MosaicEditorDialog dialog = (MosaicEditorDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("MosaicEditorDialog");
        dialog.mosaicList.findViewHolderForAdapterPosition(style).itemView.performClick();
        idle();
        return dialog;
    }

    /** A finger stroke across the middle of the mosaic view, left to right. */
    private static void stroke(MosaicView view) {
        // Four events at x = 0, w/3, 2w/3 and w; for a 420 px view that is 0, 140, 280 and 420.
        float y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], view.getWidth() * i / 3f, y, 0);
            view.dispatchTouchEvent(event);
            // Events come from a pool and go back once dispatched.
            event.recycle();
        }
    }

    private static Bitmap saveMosaic(EditImage_HDAct activity, MosaicEditorDialog dialog) {
        dialog.getView().findViewById(R.id.imgSave).performClick();
        idle();
        // Save has to close the dialog; the result is read from the static editor view.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MosaicEditorDialog"));
        return EditImage_HDAct.photoEditorView.source;
    }

    @Test
    public void opensThePhotoAndSaveWritesItAndOpensTheResultScreen() {
        EditImage_HDAct activity = start();
        Bitmap shown = EditImage_HDAct.photoEditorView.source;
        // 420 px wide, as written: this editor doesn't scale the photo.
        assertEquals(420, shown.getWidth());
        assertTrue(isRed(shown.getPixel(50, 100)));
        assertTrue(isBlue(shown.getPixel(370, 100)));

        activity.findViewById(R.id.save).performClick();
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImg_Act.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("path"));
        // Saved under "DCIM/HD Camera", not beside the original in DCIM/Camera.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/HD Camera"), saved.getParentFile());
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(420, written.getWidth());
        assertEquals(200, written.getHeight());
        assertTrue(isBlue(written.getPixel(370, 100)));
    }

    @Test
    public void mosaicPixelatesUndoesRedoesAndItsResultComesBackIntoTheEditor() {
        EditImage_HDAct activity = start();
        MosaicEditorDialog dialog = openMosaic(activity, 0);
        // A second tap before the list is laid out again after the first: the last one counts
        View blur = dialog.mosaicList.findViewHolderForAdapterPosition(0).itemView;
        View pixelate = dialog.mosaicList.findViewHolderForAdapterPosition(1).itemView;
        blur.performClick();
        pixelate.performClick();
        idle();
        MosaicView view = dialog.mosaicView;
        // List position 1 gives mosaic type 2.
        assertEquals(2, view.mosaicItem.type);

        stroke(view);
        assertEquals(1, view.strokes.size());
        // On screen the stroke shows the pixelated copy behind the view, not black
        View photo = (View) view.getParent();
        Bitmap shown = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(shown));
        // Photo x = 230 scaled to the view's width, at the stroke's height; this is in the blue
        // half, so red means the block from 200 shows through.
        assertTrue(isRed(shown.getPixel(view.getWidth() * 230 / 420, view.getHeight() / 2)));
        dialog.getView().findViewById(R.id.undo).performClick();
        assertEquals(0, view.strokes.size());
        dialog.getView().findViewById(R.id.redo).performClick();
        assertEquals(1, view.strokes.size());
        // Another brush size leaves the stroke already drawn as it was
        float width = view.strokes.get(0).paint.getStrokeWidth();
        dialog.mosaicSizeBar.setProgress(dialog.mosaicSizeBar.getProgress() + 10);
        // A delta of 0: the drawn stroke keeps its width exactly.
        assertEquals(width, view.strokes.get(0).paint.getStrokeWidth(), 0f);
        Bitmap result = saveMosaic(activity, dialog);

        assertEquals(420, result.getWidth());
        // The block from x = 200 takes the colour of its red corner: under the stroke blue turns
        // red, above it the photo stays as it was.
        assertTrue(isRed(result.getPixel(230, 100)));
        // y = 10 lies above the stroke at half height.
        assertTrue(isBlue(result.getPixel(230, 10)));
    }

    @Test
    public void theBlurAndPatternStylesLeaveTheirOwnMark() {
        EditImage_HDAct activity = start();
        Bitmap blurred = saveMosaicStroke(activity, 0);
        // Beside the seam the blur mixes in the blue half, but only under the stroke.
        assertTrue(Color.blue(blurred.getPixel(205, 100)) > 60);
        assertTrue(isRed(blurred.getPixel(205, 10)));

        // Same activity, so this stroke goes over the blurred result; x = 100 is far enough from
        // the seam to show the pattern alone.
        Bitmap patterned = saveMosaicStroke(activity, 2);
        int pattern = BitmapFactory.decodeResource(activity.getResources(), R.drawable.mosaic_33).getPixel(0, 0);
        int painted = patterned.getPixel(100, 100);
        // Each channel within 10 of the pattern's first pixel.
        assertTrue(Math.abs(Color.red(painted) - Color.red(pattern)) < 10);
        assertTrue(Math.abs(Color.green(painted) - Color.green(pattern)) < 10);
        assertTrue(Math.abs(Color.blue(painted) - Color.blue(pattern)) < 10);
    }

    private static Bitmap saveMosaicStroke(EditImage_HDAct activity, int style) {
        MosaicEditorDialog dialog = openMosaic(activity, style);
        stroke(dialog.mosaicView);
        return saveMosaic(activity, dialog);
    }

    @Test
    public void beautyOpensFromTheEditorAndItsSavePutsThePictureBack() {
        EditImage_HDAct activity = start();
        Bitmap before = EditImage_HDAct.photoEditorView.source;

        activity.findViewById(R.id.beauty).performClick();
        idle();
        BeautyShapes shapes = (BeautyShapes) activity.getSupportFragmentManager().findFragmentByTag("BeautyShapes");
        shapes.getView().findViewById(R.id.beauty_save).performClick();
        idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BeautyShapes"));
        Bitmap after = EditImage_HDAct.photoEditorView.source;
        // Beauty save puts in a new bitmap of the same width; with no reshape done, the blue pixel
        // at (370, 100) is unchanged.
        assertNotSame(before, after);
        assertEquals(before.getWidth(), after.getWidth());
        assertEquals(before.getPixel(370, 100), after.getPixel(370, 100));
    }

    /** The deform calls the reshape tasks make since the last restore, with their geometry. */
    private static class DeformCalls extends CGEDeformFilterWrapper {
        final List<String> calls = new ArrayList<>();

        @Override
        public void restore() {
            calls.clear();
        }

        @Override
        public void forwardDeform(float sx, float sy, float ex, float ey, float w, float h, float r, float k) {
            // %.0f rounds to whole pixels, so the expected strings compare geometry without
            // fractions.
            calls.add(String.format("forward %.0f,%.0f>%.0f,%.0f %.0fx%.0f r%.0f", sx, sy, ex, ey, w, h, r));
        }

        @Override
        public void bloatDeform(float x, float y, float w, float h, float r, float k) {
            calls.add(String.format("bloat %.0f,%.0f %.0fx%.0f r%.0f", x, y, w, h, r));
        }

        @Override
        public void wrinkleDeform(float x, float y, float w, float h, float r, float k) {
            calls.add(String.format("wrinkle %.0f,%.0f %.0fx%.0f r%.0f", x, y, w, h, r));
        }
    }

    /** Drags the dial by dx and returns the value it shows. */
    private static int turn(DegreeSeekBar_hd dial, float dx) {
        // Press at the dial's centre, move dx over 10 ms, release 10 ms later.
        float x = dial.getWidth() / 2f, y = dial.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
        return dial.currentDegrees;
    }

    @Test
    public void theReshapeDialDeformsAroundTheStickerInEachMode() {
        EditImage_HDAct activity = start();
        activity.findViewById(R.id.beauty).performClick();
        idle();
        BeautyShapes shapes = (BeautyShapes) activity.getSupportFragmentManager().findFragmentByTag("BeautyShapes");
        DeformCalls deform = new DeformCalls();
        // Swapped in before any mode is picked, so every deform reaches the recorder.
        shapes.deformFilter = deform;
        View dialog = shapes.getView();
        TextureRenderer.Viewport canvas = shapes.renderView.getRenderViewport();
        // The render viewport keeps the photo's 420:200 shape, within 0.02.
        assertEquals(420f / 200, canvas.width / (float) canvas.height, 0.02f);
        String size = canvas.width + "x" + canvas.height;
        Sticker sticker = shapes.stickerView.getStickers().get(0);
        // the first frame on screen (the sticker view keeps the sticker's centre as it draws it)
        shapes.stickerView.draw(new Canvas(Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)));
        // Read after the draw above, which places the sticker.
        RectF area = sticker.getMappedBounds();
        assertTrue(area.width() > 0);

        // Resize: one bloat per degree to the left, at the sticker's centre, half its width around
        dialog.findViewById(R.id.beauty_resize).performClick();
        // Dragging left gives positive degrees.
        int degrees = turn(shapes.degreeSeekBar, -60);
        assertTrue(degrees > 0);
        assertEquals(degrees, shapes.intensity);
        assertEquals(degrees, deform.calls.size());
        assertEquals(String.format("bloat %.0f,%.0f %s r%.0f", area.centerX(), area.centerY(), size, area.width() / 2),
                deform.calls.get(0));
        // Dragging right goes below zero, and the first call is now a wrinkle, so a restore
        // cleared the bloats before the new calls.
        assertTrue(turn(shapes.degreeSeekBar, 120) < 0);
        assertTrue(deform.calls.get(0).startsWith("wrinkle"));

        // Stretch: the mode starts again from 0; to the right both sides are pulled in
        dialog.findViewById(R.id.beauty_stretch).performClick();
        // Switching mode puts the dial back to 0 and restores the filter.
        assertEquals(0, shapes.degreeSeekBar.currentDegrees);
        assertEquals(0, deform.calls.size());
        degrees = turn(shapes.degreeSeekBar, 30);
        // Dragging right gives negative degrees with two forward calls each, e.g. -5 gives 10.
        assertEquals(2 * -degrees, deform.calls.size());
        // The first call pulls from 20 px outside the right edge to 20 px inside it, at centre
        // height, with the sticker's int width as radius.
        assertEquals(String.format("forward %.0f,%.0f>%.0f,%.0f %s r%d", area.right + 20, area.centerY(),
                area.right - 20, area.centerY(), size, sticker.width), deform.calls.get(0));

        // Slim: six drags per degree
        dialog.findViewById(R.id.beauty_slim).performClick();
        degrees = turn(shapes.degreeSeekBar, -30);
        assertEquals(6 * degrees, deform.calls.size());
        // A fast drag past the end stops at the dial's limit
        assertEquals(100, turn(shapes.degreeSeekBar, -shapes.degreeSeekBar.getWidth()));
        assertEquals(6 * 100, deform.calls.size());
        dialog.findViewById(R.id.beauty_reset).performClick();
        // Reset restores the filter, which clears the record.
        assertEquals(0, deform.calls.size());
    }

    @Test
    public void backAsksToDiscardAndDiscardLeaves() {
        EditImage_HDAct activity = start();
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog only asks; the editor keeps running until Discard.
        assertTrue(!activity.isFinishing());

        ShadowDialog.getLatestDialog().findViewById(R.id.discard).performClick();
        assertTrue(activity.isFinishing());
    }
}
