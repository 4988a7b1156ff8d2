package secret;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn at one corner of the handled sticker: 0 left top, 1 right top, 2 left bottom,
 * 3 right bottom. The name tells what it is for.
 */
public class StickerIcon {
    /**
     * Half the icon's drawn size and the radius of its touch area: a 60 × 60 px box.
     */
    public static final float RADIUS = 30f;
    public final Drawable drawable;
    public final int position;
    public final String name;
    public StickerIconEvent iconEvent;
    /**
     * Set by StickerView before every draw and hit test.
     */
    public float x;
    public float y;

    public StickerIcon(Drawable drawable, int position, String name) {
        this.drawable = drawable;
        this.position = position;
        this.name = name;
    }

    public void draw(Canvas canvas) {
        drawable.setBounds((int) (x - RADIUS), (int) (y - RADIUS), (int) (x + RADIUS), (int) (y + RADIUS));
        drawable.draw(canvas);
    }

    public boolean contains(float touchX, float touchY) {
        // The touch area is a circle, while the drawable is square.
        return Math.hypot(touchX - x, touchY - y) <= RADIUS;
    }
}
