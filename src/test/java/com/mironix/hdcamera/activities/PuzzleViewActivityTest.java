package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.features.picker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import secret.DrawableSticker;
import secret.EditState2;
import secret.FilterDialogFragment;
import secret.PuzzleUtils;
import secret.Sticker;
import secret.TextEditDialogFragment;
import secret.TextSticker;
import testsupport.FakeMediaStore;
import testsupport.ShadowMediaStoreBitmap;
import testsupport.TestPictures;
import testsupport.MainLooperWait;

/**
 * The collage screen as the collage picker starts it: 2 to 9 photo paths in KEY_DATA_RESULT.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleViewActivityTest {
    // The tool bar of a collage: layout, border, ratio, filter, sticker, text, background
    private static final int COLLAGE = 0;
    /**
     * Positions in toolsList; they must follow the tool bar's order.
     */
    private static final int FILTER = 3;
    private static final int STICKER = 4;
    private static final int TEXT = 5;
    private static final int BACKGROUND = 6;
    // The piece tools: filter, replace
    private static final int REPLACE = 1;

    private PuzzleViewActivity activity;
    private ArrayList<String> paths;

    @Before
    public void setUp() {
        // AsyncTasks run inline, so filters and saves finish within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * Opens the collage of count photos (the first red, the others green, each with a blue right
     * half), as FolderItemAct_2's done button does, and waits until Glide has loaded every piece.
     */
    private void open(int count) throws Exception {
        // Picked photos are written to the cache dir, outside the public media folders.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked");
        paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int left = i == 0 ? Color.RED : Color.GREEN;
            // Each photo is 200 x 150.
            paths.add(TestPictures.write(dir, "p" + i + ".jpg", 200, 150, left, Color.BLUE).getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleViewActivity.class);
        intent.putStringArrayListExtra("KEY_DATA_RESULT", paths);
        activity = Robolectric.buildActivity(PuzzleViewActivity.class, intent).setup().get();
        // Waits up to 30 s of looper time for Glide to deliver every piece.
        MainLooperWait.idleUntil(() -> activity.puzzleView.getPuzzlePieces().size() >= count, 30_000);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void touch(float x, float y) {
        drag(x, y, x, y);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one time, so no long press is seen; a touch is a drag that does
        // not move.
        activity.puzzleView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        activity.puzzleView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        activity.puzzleView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /** Where a corner of the sticker is on the view: 0 left top, 1 right top (the icons' corners). */
    private static float[] corner(Sticker sticker, int corner) {
        // Takes the unmapped corner and maps it through the sticker's matrix into view
        // coordinates.
        float[] point = {corner == 1 ? sticker.width : 0, 0};
        sticker.matrix.mapPoints(point);
        return point;
    }

    private static PointF center(Sticker sticker) {
        PointF center = new PointF();
        sticker.getMappedCenterPoint(center, new float[2], new float[2]);
        return center;
    }

    private List<Drawable> pieceDrawables() {
        List<Drawable> drawables = new ArrayList<>();
        for (int i = 0; i < activity.puzzleView.getPuzzlePieces().size(); i++) {
            drawables.add(activity.puzzleView.getPuzzlePieces().get(i).drawable);
        }
        return drawables;
    }

    /** The first two photos were shown by a discarded collage: Glide's memory cache hands them over at once. */
    @Test
    public void opensWithTheFirstLayoutForThePickedPhotosInOrder() throws Exception {
        open(2);
        // Closing the first collage leaves its two photos in Glide's memory cache for the next
        // open.
        activity.finish();
        idle();
        open(9);

        // Opens on layout 0 for the photo count, with pieces in picked order.
        assertEquals(PuzzleUtils.getPuzzleLayouts(9).get(0).fractions, activity.puzzleView.getPuzzleLayout().fractions);
        assertEquals(9, activity.puzzleView.getPuzzlePieces().size());
        for (int i = 0; i < 9; i++) {
            assertEquals(paths.get(i), activity.puzzleView.getPuzzlePieces().get(i).path);
        }
        // A square as wide as the screen
        assertEquals(activity.puzzleView.getWidth(), activity.puzzleView.getHeight());
        assertEquals(EditState2.NONE, activity.mode);
    }

    @Test
    public void anotherLayoutBorderRadiusAndRatioChangeTheView() throws Exception {
        open(3);
        int width = activity.puzzleView.getWidth();

        click(activity.toolsList, COLLAGE);
        click(activity.puzzleListView, 1);
        // Layout 1 of the three-photo layouts replaces layout 0.
        assertEquals(PuzzleUtils.getPuzzleLayouts(3).get(1).fractions, activity.puzzleView.getPuzzleLayout().fractions);

        click(R.id.tv_change_border);
        activity.borderSeekBar.setProgress(20);
        activity.radiusSeekBar.setProgress(40);
        assertEquals(20f, activity.puzzleView.getPiecePadding(), 0f);
        assertEquals(40f, activity.puzzleView.getPieceRadian(), 0f);

        click(R.id.tv_change_ratio);
        // Ratio 8 is 16:9: the width stays and the height becomes width * 9 / 16, e.g. 1080 wide
        // gives 607.
        click(activity.ratioList, 8);
        assertEquals(16, activity.puzzleView.getAspectRatio().width);
        assertEquals(width, activity.puzzleView.getWidth());
        assertEquals(width * 9 / 16, activity.puzzleView.getHeight());

        // Save keeps the new layout, border and ratio.
        click(R.id.imgSaveLayout);
        assertEquals(EditState2.NONE, activity.mode);
        assertEquals(20f, activity.puzzleView.getPiecePadding(), 0f);
        assertEquals(width * 9 / 16, activity.puzzleView.getHeight());
    }

    @Test
    public void backFromTheLayoutToolPutsBackTheLayoutBorderRadiusAndRatio() throws Exception {
        open(2);
        int width = activity.puzzleView.getWidth();
        click(activity.toolsList, COLLAGE);
        click(activity.puzzleListView, 1);
        click(R.id.tv_change_border);
        activity.borderSeekBar.setProgress(20);
        activity.radiusSeekBar.setProgress(40);
        click(R.id.tv_change_ratio);
        click(activity.ratioList, 8);

        // Close puts everything back: layout 0, padding 6, radius 15 and a square view.
        click(R.id.imgCloseLayout);

        assertEquals(PuzzleUtils.getPuzzleLayouts(2).get(0).fractions, activity.puzzleView.getPuzzleLayout().fractions);
        assertEquals(6f, activity.puzzleView.getPiecePadding(), 0f);
        assertEquals(15f, activity.puzzleView.getPieceRadian(), 0f);
        assertEquals(width, activity.puzzleView.getHeight());
        assertEquals(EditState2.NONE, activity.mode);
    }

    @Test
    public void aFilterAppliesToEveryPieceAndBackPutsTheOriginalsBack() throws Exception {
        open(2);
        List<Drawable> originals = pieceDrawables();

        click(activity.toolsList, FILTER);
        click(activity.filterList, 1);
        // The labels read on the dark panel, the picked one on its highlight
        for (int i = 0; i < 2; i++) {
            TextView label = activity.filterList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_text);
            // Every label must have a contrast of at least 3 against what is behind it.
            assertTrue(TestPictures.labelContrast(label) >= 3);
        }

        List<Drawable> filtered = pieceDrawables();
        for (int i = 0; i < 2; i++) {
            Bitmap before = ((BitmapDrawable) originals.get(i)).getBitmap();
            Bitmap after = ((BitmapDrawable) filtered.get(i)).getBitmap();
            // The filter makes new bitmaps of the same size rather than changing the old ones.
            assertNotSame(before, after);
            assertEquals(before.getWidth(), after.getWidth());
        }

        activity.onBackPressed();
        // Back restores the very drawables shown before the filter.
        assertEquals(originals, pieceDrawables());
        assertEquals(EditState2.NONE, activity.mode);
    }

    @Test
    public void aPieceCanBeSelectedAndItsPhotoReplacedByAFilteredOne() throws Exception {
        open(2);
        List<Drawable> originals = pieceDrawables();
        // A quarter of the width, mid height, lies in the first piece of the two-photo layout.
        touch(activity.puzzleView.getWidth() / 4f, activity.puzzleView.getHeight() / 2f);
        assertEquals(EditState2.PIECE, activity.mode);
        assertSame(activity.puzzleView.getPuzzlePieces().get(0), activity.puzzleView.getHandlingPiece());

        click(activity.pieceControlList, 0);
        FilterDialogFragment dialog = (FilterDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FilterDialogFragment_hdHd");
        click((RecyclerView) dialog.requireView().findViewById(R.id.rvFilterView), 1);
        dialog.requireView().findViewById(R.id.imgSaveFilter).performClick();
        idle();

        assertNotSame(originals.get(0), pieceDrawables().get(0));
        // Only the handled piece gets the filter; the other keeps its drawable.
        assertSame(originals.get(1), pieceDrawables().get(1));
        activity.onBackPressed();
        assertNull(activity.puzzleView.getHandlingPiece());
        assertEquals(EditState2.NONE, activity.mode);
    }

    @Test
    @Config(shadows = ShadowMediaStoreBitmap.class)
    public void aPieceCanBeSelectedAndItsPhotoReplacedByOnePickedInThePicker() throws Exception {
        FakeMediaStore.install();
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        FakeMediaStore.add(RuntimeEnvironment.getApplication(), TestPictures.write(dir, "new.jpg", 200, 150, Color.YELLOW, Color.YELLOW));
        open(2);
        touch(activity.puzzleView.getWidth() / 4f, activity.puzzleView.getHeight() / 2f);

        click(activity.pieceControlList, REPLACE);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker is limited to one photo; 9 as default tells a missing extra apart.
        assertEquals(1, request.intent.getIntExtra("MAX_COUNT", 9));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request.intent).setup().get();
        idle();
        // The camera cell first, then the photo, picked by its check mark
        RecyclerView grid = picker.findViewById(R.id.picker_photos);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.picker_check).performClick();
        picker.findViewById(R.id.picker_done).performClick();
        // Robolectric does not carry a result between activities, so the picker's result is handed
        // back by hand.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();

        Bitmap collage = activity.puzzleView.createBitmap();
        int size = collage.getWidth();
        // The replaced piece is now yellow; the other keeps its green left half.
        assertEquals(Color.YELLOW, near(collage.getPixel(size / 4, size / 2)));
        assertEquals(Color.GREEN, near(collage.getPixel(size * 3 / 4 - 10, size / 2)));
    }

    @Test
    public void theBackgroundChangesByColourGradientAndBlurAndBackPutsItBack() throws Exception {
        open(2);
        click(activity.toolsList, BACKGROUND);

        click(activity.colorList, 1);
        assertEquals(Color.BLACK, ((ColorDrawable) activity.puzzleView.getBackground()).getColor());
        click(R.id.tv_radian);
        click(activity.radianList, 0);
        assertTrue(activity.puzzleView.getBackground() instanceof GradientDrawable);
        click(R.id.tv_blur);
        click(activity.backgroundList, 0);
        assertEquals(2, activity.puzzleView.getBackgroundResourceMode());
        // The first photo blurred: its red runs into the blue just right of its middle
        Bitmap blurred = ((BitmapDrawable) activity.puzzleView.getBackground()).getBitmap();
        // Ten pixels right of the middle, where the blurred red meets the blue.
        int pixel = blurred.getPixel(blurred.getWidth() / 2 + 10, blurred.getHeight() / 2);
        assertTrue(Color.red(pixel) > 40 && Color.blue(pixel) > 40);

        click(R.id.imgCloseBackground);
        // Closing the background tool restores the white background.
        assertEquals(Color.WHITE, ((ColorDrawable) activity.puzzleView.getBackground()).getColor());
        assertEquals(EditState2.NONE, activity.mode);
    }

    @Test
    public void aStickerCanBeAddedMovedFlippedAndDeleted() throws Exception {
        open(2);
        click(activity.toolsList, STICKER);
        ViewPager pager = activity.findViewById(R.id.sticker_viewpaper);
        click((RecyclerView) pager.getChildAt(0).findViewById(R.id.rv), 0);

        assertEquals(1, activity.puzzleView.getStickers().size());
        Sticker sticker = activity.puzzleView.getStickers().get(0);
        assertTrue(sticker instanceof DrawableSticker);
        PointF start = center(sticker);
        drag(start.x, start.y, start.x + 30, start.y + 20);
        // The sticker follows the drag to within half a pixel.
        assertEquals(start.x + 30, center(sticker).x, 0.5f);
        assertEquals(start.y + 20, center(sticker).y, 0.5f);

        float[] flip = corner(sticker, 1);
        // The right top icon flips the sticker: its x scale turns negative.
        touch(flip[0], flip[1]);
        float[] values = new float[9];
        sticker.matrix.getValues(values);
        assertTrue(values[Matrix.MSCALE_X] < 0);

        float[] delete = corner(sticker, 0);
        touch(delete[0], delete[1]);
        assertTrue(activity.puzzleView.getStickers().isEmpty());
        // With no sticker left the alpha bar is hidden.
        assertEquals(View.GONE, activity.stickerAlphaSeekBar.getVisibility());
    }

    @Test
    public void aTextCanBeAddedMovedAndDeleted() throws Exception {
        open(2);
        click(activity.toolsList, TEXT);
        TextEditDialogFragment dialog = activity.textDialog;
        ((EditText) dialog.requireView().findViewById(R.id.add_text_edit_text)).setText("Hello");
        dialog.requireView().findViewById(R.id.add_text_done).performClick();
        idle();

        assertEquals(1, activity.puzzleView.getStickers().size());
        TextSticker text = (TextSticker) activity.puzzleView.getStickers().get(0);
        assertEquals("Hello", text.textProperties.text);
        PointF start = center(text);
        drag(start.x, start.y, start.x - 25, start.y + 15);
        assertEquals(start.x - 25, center(text).x, 0.5f);

        // Edit hides the text while its dialog is open; cancel shows it again
        float[] edit = corner(text, 1);
        // On a text the right top icon opens the edit dialog instead of flipping.
        touch(edit[0], edit[1]);
        assertFalse(text.visible);
        activity.textDialog.requireView().findViewById(R.id.add_text_cancel).performClick();
        idle();
        assertTrue(text.visible);
        touch(center(text).x, center(text).y);

        float[] delete = corner(text, 0);
        touch(delete[0], delete[1]);
        assertTrue(activity.puzzleView.getStickers().isEmpty());
    }

    @Test
    public void saveWritesThePictureOfTheWholeCollageAndOpensTheResult() throws Exception {
        open(2);
        // The save button only becomes clickable some time after opening; two seconds is waited
        // for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.saveButton.isClickable());

        click(R.id.save);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImg_Act.class.getName(), next.getComponent().getClassName());
        assertEquals("Image Save Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("path"));
        int size = activity.puzzleView.getWidth();
        assertEquals(size, saved.getWidth());
        // The saved picture is the whole collage: a square as wide as the view.
        assertEquals(size, saved.getHeight());
        // White background in the corner; the first photo on the left, the second on the right,
        // each cropped to its centre (its left colour, then blue)
        assertEquals(Color.WHITE, near(saved.getPixel(1, 1)));
        // The first photo is cropped to its centre, so red lies left of its piece's middle and
        // blue right of it.
        assertEquals(Color.RED, near(saved.getPixel(size / 4 - 10, size / 2)));
        assertEquals(Color.BLUE, near(saved.getPixel(size / 4 + 10, size / 2)));
        assertEquals(Color.GREEN, near(saved.getPixel(size * 3 / 4 - 10, size / 2)));
    }

    /** The pure colour a JPEG pixel stands for. */
    private static int near(int pixel) {
        // Each channel is cut at 128, e.g. (200, 30, 20) becomes pure red.
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0,
                Color.blue(pixel) > 128 ? 255 : 0);
    }

    @Test
    public void aFailedSaveSaysSoAndStaysOnTheCollage() throws Exception {
        open(2);
        // A file where the pictures' folder should be: nothing can be written there
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        new File(dcim, "HD Camera").createNewFile();
        // Waits as the save test does, so the save button is clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        click(R.id.save);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The loading view is hidden again after a failed save.
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals("Image Save Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksToDiscardTheCollage() throws Exception {
        open(2);

        click(R.id.btn_back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_p).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        // Each back builds a new dialog rather than reusing the dismissed one.
        assertNotSame(dialog, again);
        again.findViewById(R.id.discard).performClick();
        assertTrue(activity.isFinishing());
    }
}
