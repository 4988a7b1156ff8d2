// Stand-in for the dlib face detector: a picture of one colour has no face; any other picture has
// one face filling its bounds, whose 68 landmarks (jaw, brows, nose, eyes, mouth, in dlib's order)
// are a fixed template scaled to those bounds.
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceDet {
    /**
     * The model path is ignored; dlib's detector loads its landmark model from this file.
     */
    public FaceDet(String landmarkModelPath) {
    }

    public List<VisionDetRet> detect(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Unlike dlib, which looks for faces in the pixels, only uniformity decides here.
        if (isOneColour(bitmap)) {
            return Collections.emptyList();
        }
        ArrayList<Point> points = new ArrayList<>();
        for (float[] p : template()) {
            points.add(new Point(Math.round(p[0] * (w - 1)), Math.round(p[1] * (h - 1))));
        }
        return Collections.singletonList(new VisionDetRet(0, 0, w, h, points));
    }

    private static boolean isOneColour(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int[] row = new int[w];
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int c : row) {
                if (c != first) return false;
            }
        }
        return true;
    }

    /** The 68 points in the unit square, in dlib's order. */
    private static List<float[]> template() {
        List<float[]> t = new ArrayList<>();
        for (int i = 0; i <= 16; i++) {                     // 0-16 jaw, left temple over the chin to the right
            double a = Math.PI - i * Math.PI / 16;
            t.add(new float[]{(float) (0.5 + 0.45 * Math.cos(a)), (float) (0.4 + 0.55 * Math.sin(a))});
        }
        for (int side = 0; side < 2; side++) {              // 17-21 left brow, 22-26 right brow
            for (int k = 0; k < 5; k++) {
                t.add(new float[]{0.15f + side * 0.43f + k * 0.0675f, (float) (0.3 - 0.04 * Math.sin(Math.PI * k / 4))});
            }
        }
        for (int k = 0; k < 4; k++) {                       // 27-30 nose bridge
            t.add(new float[]{0.5f, 0.38f + k * 0.0667f});
        }
        for (int k = 0; k < 5; k++) {                       // 31-35 nose base
            t.add(new float[]{0.42f + k * 0.04f, k == 2 ? 0.63f : 0.62f});
        }
        int[] eyeAngles = {180, 120, 60, 0, 300, 240};      // 36-41 left eye, 42-47 right eye
        for (float cx : new float[]{0.32f, 0.68f}) {
            for (int deg : eyeAngles) {
                t.add(ellipse(cx, 0.42f, 0.08f, 0.03f, deg));
            }
        }
        for (int k = 0; k < 12; k++) {                      // 48-59 outer lips
            t.add(ellipse(0.5f, 0.78f, 0.18f, 0.07f, 180 - k * 30));
        }
        for (int k = 0; k < 8; k++) {                       // 60-67 inner lips
            t.add(ellipse(0.5f, 0.78f, 0.12f, 0.03f, 180 - k * 45));
        }
        return t;
    }

    // Angles are counter-clockwise as seen on screen, so 90 degrees is above the centre.
    private static float[] ellipse(float cx, float cy, float rx, float ry, int degrees) {
        double a = Math.toRadians(degrees);
        return new float[]{(float) (cx + rx * Math.cos(a)), (float) (cy - ry * Math.sin(a))};
    }
}
