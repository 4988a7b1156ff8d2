package testsupport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures that tests make: one colour, or two halves (left, right) so that the picture is not plain. */
public final class TestPictures {
    public static Bitmap bitmap(int width, int height, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(left);
        canvas.drawRect(0, 0, width / 2f, height, paint);
        paint.setColor(right);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        return bitmap;
    }

    /** Writes the picture as a JPEG (or PNG, by the name's extension) into dir, made if missing. */
    public static File write(File dir, String name, int width, int height, int left, int right) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy, so decoded pixels may differ slightly from left and right; PNG keeps
            // them exact and ignores the quality.
            bitmap(width, height, left, right).compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The contrast (1 to 21) of a label's text with the first opaque colour behind it: its item's or its panel's. */
    public static double labelContrast(TextView label) {
        // Some ancestor must have a coloured background, or the walk runs off the view tree and
        // throws.
        View view = label;
        // Any non-zero alpha stops the walk, but calculateContrast throws IllegalArgumentException
        // for a translucent background, so the colour found must be opaque.
        while (!(view.getBackground() instanceof ColorDrawable) || Color.alpha(((ColorDrawable) view.getBackground()).getColor()) == 0) {
            view = (View) view.getParent();
        }
        // Black text on white gives 21; equal colours give 1.
        return ColorUtils.calculateContrast(label.getCurrentTextColor(), ((ColorDrawable) view.getBackground()).getColor());
    }

    private TestPictures() {
    }
}
