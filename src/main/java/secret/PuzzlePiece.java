package secret;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * One photo of a collage. It is drawn to fill its area (centre crop), clipped to the area with
 * rounded corners.
 */
public class PuzzlePiece {
    public Drawable drawable;
    public String path;
    private final Matrix matrix = new Matrix();
    private final Path clip = new Path();

    public PuzzlePiece(Drawable drawable, String path) {
        this.drawable = drawable;
        this.path = path;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void draw(Canvas canvas, RectF area, float radian) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // The larger ratio fills the area and crops the overflow. A 400x200 photo in a 100x100
        // area scales by 0.5 to 200x100, and 50 px is cut from each side.
        float scale = Math.max(area.width() / width, area.height() / height);
        matrix.setScale(scale, scale);
        // Centres the scaled photo on the area.
        matrix.postTranslate(area.centerX() - width * scale / 2, area.centerY() - height * scale / 2);
        clip.reset();
        clip.addRoundRect(area, radian, radian, Path.Direction.CW);
        // save and restore keep this clip and matrix from reaching the next piece's drawing.
        canvas.save();
        canvas.clipPath(clip);
        canvas.concat(matrix);
        // Bounds at intrinsic size, so the matrix alone does the scaling.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.restore();
    }
}
