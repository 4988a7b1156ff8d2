package secret;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text drawn once into a bitmap, which is then placed through the sticker's matrix.
 */
public class TextSticker extends Sticker {
    public static final float TEXT_SIZE_DP = 32;
    public TextProperties textProperties;
    public final TextPaint paint;
    public final Bitmap bitmap;

    public TextSticker(Context context, TextProperties textProperties) {
        // Draws the text once at the display's density. The null matrix leaves the sticker's
        // matrix as identity.
        this(drawText(context, textProperties), null, textProperties);
    }

    /**
     * A text already drawn into bitmap, placed by matrix; without properties the paint is the
     * default one.
     */
    public TextSticker(Bitmap bitmap, Matrix matrix, TextProperties textProperties) {
        this.textProperties = textProperties;
        this.paint = paintOf(textProperties);
        this.bitmap = bitmap;
        // Matrix.set(null) resets to identity. The size comes from the bitmap, not from the text
        // or paint.
        this.matrix.set(matrix);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    private static TextPaint paintOf(TextProperties properties) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (properties != null) {
            paint.setColor(properties.textColor);
        }
        return paint;
    }

    /**
     * Unlike paintOf, this needs properties to be non-null, since it reads properties.text.
     */
    private static Bitmap drawText(Context context, TextProperties properties) {
        TextPaint paint = paintOf(properties);
        // For example, 32 dp at density 2 gives a 64 px text size.
        paint.setTextSize(TEXT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        // At least 1 px, because createBitmap rejects a zero size. An empty text measures 0 and
        // gets a 1 px wide bitmap.
        int width = Math.max(1, (int) Math.ceil(StaticLayout.getDesiredWidth(properties.text, paint)));
        StaticLayout layout = new StaticLayout(properties.text, paint, width,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Each draw applies the sticker's alpha to the paint.
        paint.setAlpha(getAlpha());
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
