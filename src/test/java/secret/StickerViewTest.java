package secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private StickerView view;
    private DrawableSticker sticker;

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        // The view is sized before addSticker, which places the sticker by the view's size.
        view.layout(0, 0, 400, 400);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(100);
        drawable.setIntrinsicHeight(100);
        sticker = new DrawableSticker(drawable);
        // Added at the centre, scaled to half the view: it covers 100..300 both ways
        view.addSticker(sticker);
    }

    private boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with meta state 0. Returns whether the view consumed it.
        return view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggingAStickerMovesItByTheDrag() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // Dragging by (50, 30) from the centre (200, 200) should move the centre to (250, 230).
        touch(MotionEvent.ACTION_MOVE, 250, 230);
        touch(MotionEvent.ACTION_UP, 250, 230);

        PointF center = new PointF();
        sticker.getMappedCenterPoint(center, new float[2], new float[2]);
        assertEquals(250, center.x, 1e-3f);
        assertEquals(230, center.y, 1e-3f);
    }

    @Test
    public void theDeleteIconRemovesTheHandledSticker() {
        StickerIcon delete = new StickerIcon(new ShapeDrawable(), 0, "REMOVE");
        delete.iconEvent = new DeleteIconEvent(4);
        view.setIcons(Collections.singletonList(delete));
        view.showIcons = true;

        // (100, 100) is the sticker's top-left corner, where this icon is expected.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);

        assertTrue(view.getStickers().isEmpty());
        assertNull(view.getCurrentSticker());
    }

    @Test
    public void aTouchBesideTheStickersIsLeftToTheViewAndDeselects() {
        // (20, 20) is outside 100..300, so the view does not consume the touch and no sticker
        // stays selected.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
        assertNull(view.getCurrentSticker());
    }
}
