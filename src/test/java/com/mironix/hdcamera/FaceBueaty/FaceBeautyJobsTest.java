package com.mironix.hdcamera.FaceBueaty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.mironix.hdcamera.FaceBueaty.lob.AppUtils_beauty;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.SaveImg_Act;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import testsupport.FakeMediaStore;
import testsupport.ShadowMediaStoreBitmap;
import testsupport.TestPictures;
import testsupport.MainLooperWait;

/** The face beauty jobs, from the folder screen's photo tap through the editor and its screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreBitmap.class)
public class FaceBeautyJobsTest {
    /**
     * The test picture is yellow on its left half and blue on its right. The checks that a spot
     * changed tell the two halves apart by these colours.
     */
    private static final int YELLOW = Color.rgb(240, 200, 40);
    private static final int BLUE = Color.rgb(40, 120, 220);

    private final Application app = RuntimeEnvironment.getApplication();
    private ExecutorService background;
    private File photo;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.install();
        // The detection task runs on a thread of its own, as on a device.
        background = Executors.newSingleThreadExecutor();
        // Face detection runs as an AsyncTask on this single thread. openEditor shuts the executor
        // down, so each test can open the editor only once.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // This static field outlives a test. Resetting it to -1 keeps a value left by an earlier
        // test from carrying in.
        ShapesActivity_hd.overlayid_hd = -1;
        // The photo is 300 x 360 in DCIM/Camera. The landmark points and the fractions of width
        // and height below are taken on it.
        photo = TestPictures.write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
                "face.png", 300, 360, YELLOW, BLUE);
    }

    @After
    public void tearDown() {
        // This stops the thread even when a test never opened the editor.
        background.shutdownNow();
        ShadowPausedAsyncTask.reset();
    }

    /** Opens the editor as the folder screen's photo tap does (FolderData_Act value 190) and waits for detection. */
    private FaceTuneEditor_Hd openEditor(File picture) throws InterruptedException {
        Intent intent = new Intent(app, FaceTuneEditor_Hd.class).putExtra("SELECTED_PHOTOS", picture.getAbsolutePath());
        FaceTuneEditor_Hd editor = Robolectric.buildActivity(FaceTuneEditor_Hd.class, intent).setup().get();
        // After shutdown the queued detection task still runs to the end, and no new task is
        // accepted. The wait fails the test if detection takes longer than 30 seconds.
        background.shutdown();
        assertTrue(background.awaitTermination(30, TimeUnit.SECONDS));
        // The task's result is handed back on the main looper. Only after this idle are the
        // landmarks set and any dialog shown.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** A copy of the editor's picture (the editor recycles its old picture when a new one comes). */
    private static Bitmap editorImage(FaceTuneEditor_Hd editor) {
        ImageView view = editor.findViewById(R.id.editor_image_view);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    private static PointF landmark(int i) {
        return FaceTuneEditor_Hd.faceLandmarks_HD.get(i).getPosition();
    }

    /**
     * This is the sum of the red, green and blue differences, from 0 to 765; alpha is ignored. For
     * example, distance(YELLOW, BLUE) = 200 + 80 + 180 = 460.
     */
    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /** Taps the tool, runs its screen with the user's action and hands its result back to the editor. */
    private ShadowActivity.IntentForResult useTool(FaceTuneEditor_Hd editor, int toolId, Consumer<Activity> userAction) {
        editor.findViewById(toolId).performClick();
        // This takes the intent the tap just started. If the tool started nothing, it is null and
        // the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Activity child;
        try {
            // The screen is built from the class named in the started intent, so the test runs
            // whatever screen the editor actually chose.
            child = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), started.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        userAction.accept(child);
        // The user's action must end the screen, with done or back. Otherwise no result would be
        // handed back.
        assertTrue(child.isFinishing());
        // This delivers the child's result code and data to the editor as the system would.
        shadowOf(editor).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return started;
    }

    /** The tool returned its request code with a new picture, which became the editor's current one. */
    private void assertReplaced(FaceTuneEditor_Hd editor, ShadowActivity.IntentForResult started, Bitmap before, PointF changed) {
        Bitmap after = editorImage(editor);
        assertFalse(editor.isFinishing());
        // The sampled face spot must change by more than 60. The corner at (3, 3) must stay within
        // 12, so the tool changed only part of the picture.
        assertTrue(distance(before.getPixel((int) changed.x, (int) changed.y), after.getPixel((int) changed.x, (int) changed.y)) > 60);
        assertTrue(distance(before.getPixel(3, 3), after.getPixel(3, 3)) < 12);
        // The newest entry in alluripaths is the tool's new picture. It must differ from the one
        // the tool was given.
        Uri result = AppUtils_beauty.alluripaths.get(AppUtils_beauty.alluripaths.size() - 1);
        assertNotEquals(started.intent.getStringExtra("imagePath"), result.toString());
        // the next tool works on the new picture
        editor.findViewById(R.id.layoutEyes).performClick();
        assertEquals(result.toString(), shadowOf(editor).getNextStartedActivityForResult().intent.getStringExtra("imagePath"));
    }

    private static void clickFirstSwatch(Activity child) {
        ((ViewGroup) child.findViewById(R.id.part_colors)).getChildAt(0).performClick();
        child.findViewById(R.id.part_done).performClick();
    }

    @Test
    public void detectsTheFaceAndEachToolOpensItsScreenOnTheWorkingCopy() throws Exception {
        FaceTuneEditor_Hd editor = openEditor(photo);

        // Every landmark index read in these tests (14, 30, 35, 36, 39, 49, 61) is below 68.
        assertEquals(68, FaceTuneEditor_Hd.faceLandmarks_HD.size());
        assertEquals(editorImage(editor).getWidth(), FaceTuneEditor_Hd.rect_hd.width());
        // A dialog was created, but once a face is found it is not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, AppUtils_beauty.alluripaths.size());
        String workingCopy = AppUtils_beauty.alluripaths.get(0).toString();
        // Columns: tool button, screen class, request code, the "isBlushChecked" extra, and the
        // label that takes the active colour. Lips, blush and foundation share one screen and
        // differ only by that extra.
        Object[][] tools = {{R.id.layoutLips, LipColorActivity_hd.class, 200, FaceTuneEditor_Hd.Options.LIPCOLOR, R.id.txt_lips},
                {R.id.layoutBlush, LipColorActivity_hd.class, 200, FaceTuneEditor_Hd.Options.BLUSH, R.id.txt_blush},
                {R.id.layoutFoundation, LipColorActivity_hd.class, 200, FaceTuneEditor_Hd.Options.FOUNDATION, R.id.txt_foundation},
                {R.id.layoutEyes, EyeColorActivity_HD.class, 100, null, R.id.txt_eyes},
                {R.id.layoutBlur, BlurActivity_hd.class, 400, null, R.id.txt_blur},
                {R.id.layoutWhitten, WhittenTeethActivity_HD.class, 500, null, R.id.txt_whitten}};
        int active = app.getColor(R.color.hd_selecter);
        for (Object[] tool : tools) {
            editor.findViewById((int) tool[0]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(((Class<?>) tool[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(tool[2], started.requestCode);
            assertEquals(workingCopy, started.intent.getStringExtra("imagePath"));
            // Tools that send no "isBlushChecked" extra give null here, which matches the null in
            // the table.
            assertEquals(tool[3], started.intent.getSerializableExtra("isBlushChecked"));
            assertEquals(active, ((android.widget.TextView) editor.findViewById((int) tool[4])).getCurrentTextColor());
        }
    }

    @Test
    public void aPictureOfOneColourShowsTheNoFaceDialogWhoseButtonClosesTheEditor() throws Exception {
        // Both halves are yellow, so the picture holds no face to find.
        File plain = TestPictures.write(photo.getParentFile(), "wall.png", 300, 360, YELLOW, YELLOW);
        FaceTuneEditor_Hd editor = openEditor(plain);

        assertTrue(FaceTuneEditor_Hd.faceLandmarks_HD.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_wifi_on).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void lipsReturnAColouredMouthThatReplacesThePicture() throws Exception {
        FaceTuneEditor_Hd editor = openEditor(photo);
        Bitmap before = editorImage(editor);
        // between the outer and the inner lip line, on the left (yellow) half
        PointF lip = new PointF((landmark(49).x + landmark(61).x) / 2, (landmark(49).y + landmark(61).y) / 2);

        ShadowActivity.IntentForResult started = useTool(editor, R.id.layoutLips, FaceBeautyJobsTest::clickFirstSwatch);

        assertReplaced(editor, started, before, lip);
    }

    @Test
    public void blushAndFoundationEachReturnAColouredFaceThatReplacesThePicture() throws Exception {
        FaceTuneEditor_Hd editor = openEditor(photo);
        Bitmap before = editorImage(editor);
        // the right cheek, between the jaw and the nose (blue half)
        PointF cheek = new PointF((landmark(14).x + landmark(35).x) / 2, (landmark(14).y + landmark(35).y) / 2);
        assertReplaced(editor, useTool(editor, R.id.layoutBlush, FaceBeautyJobsTest::clickFirstSwatch), before, cheek);

        // The picture is read again because blush already changed it. Comparing foundation with
        // the original would also count blush's change.
        before = editorImage(editor);
        // above the right eye, below the brow
        PointF brow = new PointF(before.getWidth() * 0.6f, before.getHeight() * 0.36f);
        assertReplaced(editor, useTool(editor, R.id.layoutFoundation, FaceBeautyJobsTest::clickFirstSwatch), before, brow);
    }

    @Test
    public void eyesReturnColouredIrisesThatReplaceThePicture() throws Exception {
        FaceTuneEditor_Hd editor = openEditor(photo);
        Bitmap before = editorImage(editor);
        PointF eye = new PointF((landmark(36).x + landmark(39).x) / 2, (landmark(36).y + landmark(39).y) / 2);

        ShadowActivity.IntentForResult started = useTool(editor, R.id.layoutEyes, FaceBeautyJobsTest::clickFirstSwatch);

        assertReplaced(editor, started, before, eye);
    }

    @Test
    public void blurReturnsSmoothedSkinThatReplacesThePicture() throws Exception {
        FaceTuneEditor_Hd editor = openEditor(photo);
        Bitmap before = editorImage(editor);
        // on the skin, just left of where the yellow half meets the blue one
        PointF edge = new PointF(before.getWidth() / 2f - 3, landmark(30).y);

        ShadowActivity.IntentForResult started = useTool(editor, R.id.layoutBlur, child -> {
            SeekBar strength = child.findViewById(R.id.part_strength);
            // The drag starts at the bar's padding and ends on its last pixel, which should bring
            // the bar to its full 100.
            drag(strength, new PointF(strength.getPaddingLeft(), strength.getHeight() / 2f),
                    new PointF(strength.getWidth() - 1, strength.getHeight() / 2f));
            assertEquals(100, strength.getProgress());
            child.findViewById(R.id.part_done).performClick();
        });

        assertReplaced(editor, started, before, edge);
    }

    @Test
    public void backFromAToolKeepsThePicture() throws Exception {
        FaceTuneEditor_Hd editor = openEditor(photo);
        Bitmap before = editorImage(editor);

        // Back hands no new picture, so the editor keeps its own and adds no entry to alluripaths.
        useTool(editor, R.id.layoutEyes, child -> child.findViewById(R.id.part_back).performClick());

        assertFalse(editor.isFinishing());
        assertTrue(editorImage(editor).sameAs(before));
        assertEquals(1, AppUtils_beauty.alluripaths.size());
    }

    private static void drag(View view, PointF from, PointF to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        // There are four moves, each 10 ms apart, at quarters of the way. From x 0 to 100 they
        // land at 25, 50, 75 and 100, and the up follows at 50 ms.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    from.x + (to.x - from.x) * i / 4, from.y + (to.y - from.y) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to.x, to.y, 0));
    }

    @Test
    public void whiteningRevealsTheWhitenedCopyOnlyWhereBrushed() throws Exception {
        FaceTuneEditor_Hd editor = openEditor(photo);
        Bitmap before = editorImage(editor);
        int y = before.getHeight() / 2;

        ShadowActivity.IntentForResult started = useTool(editor, R.id.layoutWhitten, child -> {
            ImageView mask = child.findViewById(R.id.whittenimg1);
            // The stroke is given in picture pixels. The image matrix turns it into the view's
            // touch coordinates.
            float[] stroke = {before.getWidth() * 0.1f, y, before.getWidth() * 0.35f, y};
            mask.getImageMatrix().mapPoints(stroke);
            drag(mask, new PointF(stroke[0], stroke[1]), new PointF(stroke[2], stroke[3]));
            child.findViewById(R.id.whittenteeth_done_btn).performClick();
        });

        Bitmap after = editorImage(editor);
        // 0.2 of the width lies inside the brushed stretch, which runs from 0.1 to 0.35.
        int brushed = after.getPixel((int) (before.getWidth() * 0.2f), y);
        // Red close to blue means a greyish or white result. Yellow has red 240 and blue 40.
        assertTrue(Math.abs(Color.red(brushed) - Color.blue(brushed)) < 12);
        assertTrue(distance(YELLOW, brushed) > 100);
        // Row 10 lies outside the stroke, so it must still be yellow.
        assertTrue(distance(YELLOW, after.getPixel((int) (before.getWidth() * 0.2f), 10)) < 12);
    }

    @Test
    public void whiteningEraseUndoesItWhereErasedAndZoomScalesBothLayers() throws Exception {
        FaceTuneEditor_Hd editor = openEditor(photo);
        int width = editorImage(editor).getWidth();
        int y = editorImage(editor).getHeight() / 2;

        useTool(editor, R.id.layoutWhitten, child -> {
            ImageView mask = child.findViewById(R.id.whittenimg1);
            ImageView under = child.findViewById(R.id.whittenimg);
            // The stroke covers 0.05 to 0.4 of the width. The eraser then takes back 0.05 to 0.12,
            // so 0.08 returns to yellow and 0.33 stays whitened.
            brush(mask, width * 0.05f, width * 0.4f, y);
            child.findViewById(R.id.whitten_button_erasor_img).performClick();
            brush(mask, width * 0.05f, width * 0.12f, y);

            child.findViewById(R.id.whitten_button_zoom_img).performClick();
            float scale = scaleOf(mask);
            // The fingers spread from 40 apart to 80 apart, so the scale doubles. Both image
            // layers must follow the pinch.
            pinch(mask, 40, 40);
            assertEquals(2 * scale, scaleOf(mask), 0.05f);
            assertEquals(2 * scale, scaleOf(under), 0.05f);
            // A pinch begun on the screen's edge, then that finger lifts: the other one pans
            float[] before = new float[9], after = new float[9];
            mask.getImageMatrix().getValues(before);
            long t = SystemClock.uptimeMillis();
            mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
            // The second finger lands at 82, because fingers() places pointer 0 at 42 - 40 = 2 and
            // pointer 1 at 42 + 40 = 82.
            mask.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 42, y, 80));
            // Without an index shift this lifts pointer 0, the finger on the edge at x 2.
            mask.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_UP, 42, y, 80));
            mask.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y, 0));
            mask.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y, 0));
            mask.getImageMatrix().getValues(after);
            // The finger left at 82 moves to 100, so the picture pans by 100 - 82 = 18 in x.
            assertEquals(before[2] + 18, after[2], 0.5f);
            child.findViewById(R.id.whittenteeth_done_btn).performClick();
        });

        Bitmap after = editorImage(editor);
        // 0.08 of the width lies in the erased stretch.
        assertTrue(distance(YELLOW, after.getPixel((int) (width * 0.08f), y)) < 12);
        int whitened = after.getPixel((int) (width * 0.33f), y);
        assertTrue(distance(YELLOW, whitened) > 100);
    }

    /** A stroke along row y of the picture shown by the view, from x1 to x2 in picture pixels. */
    private static void brush(ImageView view, float x1, float x2, float y) {
        float[] stroke = {x1, y, x2, y};
        view.getImageMatrix().mapPoints(stroke);
        drag(view, new PointF(stroke[0], stroke[1]), new PointF(stroke[2], stroke[3]));
    }

    private static float scaleOf(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // values[0] is the x scale. The y scale is taken to be the same.
        return values[0];
    }

    /** Two fingers about the view's centre, spreading from span to 2 * span apart. */
    private static void pinch(View view, float span, float step) {
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Pointer index 1 is shifted into the action, so the second finger is the one going down
        // or up.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The first finger lands where fingers() will place pointer 0, at cx - span / 2.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - span / 2, cy, 0));
        view.dispatchTouchEvent(fingers(t, pointerDown, cx, cy, span));
        // With span and step both 40, the fingers go 40 apart, then 60, then 80.
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, cx, cy, span + step / 2));
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, cx, cy, span + step));
        view.dispatchTouchEvent(fingers(t, pointerUp, cx, cy, span + step));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cx - (span + step) / 2, cy, 0));
    }

    private static MotionEvent fingers(long t, int action, float cx, float cy, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 is at cx - span / 2 and pointer 1 at cx + span / 2, both on the centre
            // row.
            coords[i].x = cx + (i == 0 ? -span : span) / 2;
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // This is a two-pointer event, 10 ms after t, with x and y precision 1 and every other
        // field 0.
        return MotionEvent.obtain(t, t + 10, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void whiteningOfAPictureThatCannotBeReadSaysSoAndCloses() {
        Intent intent = new Intent(app, WhittenTeethActivity_HD.class)
                .putExtra("imagePath", Uri.fromFile(new File(app.getCacheDir(), "none.png")).toString());
        WhittenTeethActivity_HD screen = Robolectric.buildActivity(WhittenTeethActivity_HD.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("Image not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void discardDeletesOnlyTheSessionsPicturesAndClosesTheEditor() throws Exception {
        // The original is registered in the media store so the test can check that discard leaves
        // it there.
        Uri original = FakeMediaStore.add(app, photo);
        FaceTuneEditor_Hd editor = openEditor(photo);
        Uri workingCopy = AppUtils_beauty.alluripaths.get(0);

        editor.findViewById(R.id.popupButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.discard).performClick();

        assertTrue(editor.isFinishing());
        // A count of 0 means the working copy's entry is gone from the store.
        assertEquals(0, count(workingCopy));
        assertEquals(1, count(original));
    }

    private int count(Uri uri) {
        // The fake store is expected to return a cursor for a deleted entry too. A null cursor
        // would throw here.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** Done on the editor opens the shapes screen on the current picture. */
    private ShapesActivity_hd openShapes() throws Exception {
        FaceTuneEditor_Hd editor = openEditor(photo);
        editor.findViewById(R.id.facetuneditor_done_btn).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShapesActivity_hd.class.getName(), intent.getComponent().getClassName());
        // The shapes screen gets the working copy, not the original photo's path.
        assertEquals(AppUtils_beauty.alluripaths.get(0).toString(), intent.getStringExtra("imagePath"));
        ShapesActivity_hd shapes = Robolectric.buildActivity(ShapesActivity_hd.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shapes;
    }

    /** Save: a JPEG in DCIM/HD Camera, shown by the result screen; both beauty screens close. */
    private Bitmap save(ShapesActivity_hd shapes) throws InterruptedException {
        // Runs posted work so the preview is ready before done is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        shapes.findViewById(R.id.facetune_shape_done).performClick();
        Intent result = shadowOf(shapes).getNextStartedActivity();
        assertEquals(SaveImg_Act.class.getName(), result.getComponent().getClassName());
        File saved = new File(result.getStringExtra("path"));
        // A file already at this path makes the save fail; see
        // aSaveThatCannotBeWrittenSaysSoAndStays.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "HD Camera"),
                saved.getParentFile());
        // The file name is IMG_, eight digits, an underscore, six digits, then .jpg.
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(shapes.isFinishing());
        // The editor reached through its static field must close along with the shapes screen.
        assertTrue(FaceTuneEditor_Hd.faceTuneEditorHd.isFinishing());
        SaveImg_Act resultScreen = Robolectric.buildActivity(SaveImg_Act.class, result).setup().get();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath(), options);
        // The longer side is 1080 here, though the photo's longer side is 360.
        assertEquals(1080, Math.max(jpeg.getWidth(), jpeg.getHeight()));
        // the result screen loads the file with Glide, off the main thread
        ImageView shown = resultScreen.findViewById(R.id.show_image);
        // Glide sets the drawable later, so the test waits for it rather than reading it at once.
        MainLooperWait.idleUntil(() -> shown.getDrawable() != null);
        Bitmap onScreen = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // Glide may rescale the picture, so aspect is compared within 0.02 and the colour within
        // 40.
        assertEquals(jpeg.getWidth() / (float) jpeg.getHeight(), onScreen.getWidth() / (float) onScreen.getHeight(), 0.02f);
        assertTrue(distance(jpeg.getPixel(jpeg.getWidth() / 3, jpeg.getHeight() / 2),
                onScreen.getPixel(onScreen.getWidth() / 3, onScreen.getHeight() / 2)) < 40);
        return jpeg;
    }

    @Test
    public void aVintageOverlayTintsThePictureAndIsSavedAsAJpeg() throws Exception {
        ShapesActivity_hd shapes = openShapes();
        shapes.findViewById(R.id.facetune_edit).performClick();
        ((ViewGroup) shapes.findViewById(R.id.vintage_gallery)).getChildAt(0).findViewById(0).performClick();

        float[] overlayHsv = new float[3];
        // The overlay's hue is taken from the top-left pixel of its drawable.
        Color.colorToHSV(BitmapFactory.decodeResource(shapes.getResources(), R.drawable.vintage_pic1_hd).getPixel(0, 0), overlayHsv);
        Bitmap jpeg = save(shapes);
        float[] hsv = new float[3];
        // on the yellow half and on the blue half of the picture
        Color.colorToHSV(jpeg.getPixel(jpeg.getWidth() * 5 / 12, jpeg.getHeight() / 2), hsv);
        assertEquals(overlayHsv[0], hsv[0], 6f);
        Color.colorToHSV(jpeg.getPixel(jpeg.getWidth() * 7 / 12, jpeg.getHeight() / 2), hsv);
        assertEquals(overlayHsv[0], hsv[0], 6f);
    }

    @Test
    public void removeTakesTheOverlayOffAgain() throws Exception {
        ShapesActivity_hd shapes = openShapes();
        shapes.findViewById(R.id.facetune_edit).performClick();
        ((ViewGroup) shapes.findViewById(R.id.vintage_gallery)).getChildAt(0).findViewById(0).performClick();
        shapes.findViewById(R.id.remove_func).performClick();

        Bitmap jpeg = save(shapes);
        assertTrue(distance(YELLOW, jpeg.getPixel(jpeg.getWidth() * 5 / 12, jpeg.getHeight() / 2)) < 40);
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndStays() throws Exception {
        ShapesActivity_hd shapes = openShapes();
        // A file where the pictures' folder should be: nothing can be written there
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "HD Camera").createNewFile();
        shadowOf(Looper.getMainLooper()).idle();
        shapes.findViewById(R.id.facetune_shape_done).performClick();

        assertNull(shadowOf(shapes).getNextStartedActivity());
        assertFalse(shapes.isFinishing());
        assertEquals("Failed to save photo", ShadowToast.getTextOfLatestToast());
        // Done stays clickable so the user can try again.
        assertTrue(shapes.findViewById(R.id.facetune_shape_done).isClickable());
    }

    @Test
    public void aShapeFrameInThePickedColourIsSavedAroundThePicture() throws Exception {
        ShapesActivity_hd shapes = openShapes();
        shapes.findViewById(R.id.shapesEdit).performClick();
        ((ViewGroup) shapes.findViewById(R.id.factuneshapeslayout)).getChildAt(19).findViewById(19).performClick();
        shapes.findViewById(R.id.factune_shapes_color).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Bitmap jpeg = save(shapes);
        int y = jpeg.getHeight() / 2;
        // x 5 lies on the frame. The picture shows through at one third and two thirds of the
        // width.
        assertTrue(distance(Color.GREEN, jpeg.getPixel(5, y)) < 40);
        assertTrue(distance(YELLOW, jpeg.getPixel(jpeg.getWidth() / 3, y)) < 40);
        assertTrue(distance(BLUE, jpeg.getPixel(jpeg.getWidth() * 2 / 3, y)) < 40);
    }

    @Test
    public void shareSavesThePictureAndOpensTheResultScreenOnItsFile() throws Exception {
        ShapesActivity_hd shapes = openShapes();
        Bitmap shown = ((BitmapDrawable) ((ImageView) shapes.findViewById(R.id.previewImage)).getDrawable()).getBitmap();

        shapes.findViewById(R.id.facetune_share).performClick();

        Intent result = shadowOf(shapes).getNextStartedActivity();
        assertEquals(SaveImg_Act.class.getName(), result.getComponent().getClassName());
        Bitmap shared = BitmapFactory.decodeFile(result.getStringExtra("path"));
        // The shared file keeps the width of the preview's bitmap.
        assertEquals(shown.getWidth(), shared.getWidth());
        assertTrue(distance(YELLOW, shared.getPixel(shared.getWidth() / 4, shared.getHeight() / 2)) < 30);
        assertTrue(distance(BLUE, shared.getPixel(shared.getWidth() * 3 / 4, shared.getHeight() / 2)) < 30);
        assertTrue(shapes.isFinishing());
        assertTrue(FaceTuneEditor_Hd.faceTuneEditorHd.isFinishing());
    }

    @Test
    public void shareInShapesModeSharesTheFramedPicture() throws Exception {
        ShapesActivity_hd shapes = openShapes();
        shapes.findViewById(R.id.shapesEdit).performClick();
        // Runs posted work so the shapes layout is in place before share.
        shadowOf(Looper.getMainLooper()).idle();
        shapes.findViewById(R.id.facetune_share).performClick();

        Intent result = shadowOf(shapes).getNextStartedActivity();
        assertEquals(SaveImg_Act.class.getName(), result.getComponent().getClassName());
        Bitmap shared = BitmapFactory.decodeFile(result.getStringExtra("path"));
        // In shapes mode the shared file has saveView's width.
        assertEquals(shapes.saveView.getWidth(), shared.getWidth());
    }
}
