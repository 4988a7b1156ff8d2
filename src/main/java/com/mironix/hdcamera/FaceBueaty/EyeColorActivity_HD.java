package com.mironix.hdcamera.FaceBueaty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.mironix.hdcamera.R;

/** Tints the irises inside the two eye outlines (landmarks 36-41 and 42-47); returns result code 100. */
public class EyeColorActivity_HD extends FacePartEditor_hd {

    @Override
    protected int resultCode() {
        return 100;
    }

    @Override
    protected String title() {
        return "Eyes";
    }

    @Override
    protected int colorsArray() {
        return R.array.eye_colors_hd;
    }

    @Override
    protected Bitmap edit(Bitmap source, int color) {
        Bitmap result = mutableCopy(source);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(128, Color.red(color), Color.green(color), Color.blue(color)));
        for (int first = 36; first <= 42; first += 6) {
            float x = 0, y = 0;
            for (int i = first; i < first + 6; i++) {
                x += point(i).x / 6;
                y += point(i).y / 6;
            }
            PointF corner = point(first);
            PointF otherCorner = point(first + 3);
            // The iris spans about half the eye's width; the lids cut it off.
            float radius = Math.max(1, 0.25f * (float) Math.hypot(otherCorner.x - corner.x, otherCorner.y - corner.y));
            canvas.save();
            canvas.clipPath(contour(first, first + 5));
            canvas.drawCircle(x, y, radius, paint);
            canvas.restore();
        }
        return result;
    }
}
