package com.mironix.hdcamera.FaceBueaty.lob;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import secret.Interpolator;

public final class Landmark {
    private final int id;
    private PointF point;

    public Landmark(PointF pointF, int i) {
        this.point = pointF;
        this.id = i;
    }

    /**
     * Returns the start point plus i evenly spaced points toward landmark2; landmark2 itself is
     * left out. From (0,0) to (10,0) with i=1 this gives (0,0),(5,0). Added points get type 43.
     */
    private static List<Landmark> extend(Landmark landmark, Landmark landmark2, int i, int i2, boolean firstCall) {
        float f = landmark.getPosition().x - landmark2.getPosition().x;
        float f2 = landmark.getPosition().y - landmark2.getPosition().y;
        ArrayList arrayList = new ArrayList();
        arrayList.add(landmark);
        for (int i3 = 0; i3 < i; i3++) {
            PointF pointF = new PointF();
            pointF.x = landmark.getPosition().x - ((float) (i3 + 1) * (f / ((float) (i + 1))));
            pointF.y = landmark.getPosition().y - ((f2 / ((float) (i + 1))) * ((float) (i3 + 1)));
            // Each added point's y moves by |dy|/100*i2. With firstCall it always moves down;
            // otherwise it moves by the sign of dx, and not at all when dx is 0.
            if (f < 0.0f && !firstCall) {
                pointF.y -= (Math.abs(f2) / 100.0f) * ((float) i2);
            } else if (f > 0.0f || firstCall) {
                pointF.y += (Math.abs(f2) / 100.0f) * ((float) i2);
            }
            arrayList.add(new Landmark(pointF, 43));
        }
        return arrayList;
    }

    /**
     * Treats the list as a closed loop, so the last point also leads back to the first. n points
     * give n*(i+1) results. An empty list throws.
     */
    public static List<Landmark> generateExtendedLandmarks(List<Landmark> list, int i, int i2, boolean firstCall)
    {
        ArrayList arrayList = new ArrayList();
        for (int i3 = 0; i3 < list.size() - 1; i3++) {
            arrayList.addAll(extend(list.get(i3), list.get(i3 + 1), i, i2, firstCall));
        }
        arrayList.addAll(extend(list.get(list.size() - 1), list.get(0), i, i2, firstCall));
        return arrayList;
    }

    /**
     * Null or empty input returns null. The list needs at least five points for subList(3, 5).
     */
    public static List<Landmark> generateExtendedLandmarksForDarkPath(List<Landmark> list, int i, int i2) {
        if (list == null || list.size() == 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        float f = list.get(0).getPosition().x - list.get(list.size() / 2).getPosition().x;
        double f2 = -(list.get(0).getPosition().y - list.get(list.size() / 2).getPosition().y);
        Landmark landmark = new Landmark(new PointF(list.get(list.size() / 2).getPosition().x + (float) (-f * 0.2), list.get(list.size() / 2).getPosition().y + (float) (0.2 * f2)), 37);
        arrayList.add(list.get(0));
        arrayList.add(new Landmark(new PointF(list.get(0).getPosition().x + (float) (0.2 * f), list.get(0).getPosition().y + (float) (f2 * 1.2)), 37));
        for (int i3 = list.size() - 1; i3 > list.size() / 2; i3--) {
            arrayList.add(new Landmark(new PointF((list.get(i3).getPosition().x + (float) ((list.get(i3).getPosition().x - list.get(list.size() - i3).getPosition().x) * 1.5)), Interpolator.interpolate(list.get(i3).getPosition().y, list.get(list.size() - i3).getPosition().y, 2.0f, list.get(i3).getPosition().y)), 43));
        }
        arrayList.add(landmark);
        arrayList.addAll(list.subList(3, 5));
        return generateExtendedLandmarks(arrayList, i, i2, true);
    }

    public PointF getPosition() {
        return this.point;
    }

    public int getType() {
        return this.id;
    }

    public void setPosition(PointF pointF) {
        this.point = pointF;
    }
    public void setPosition(float f, float f2) {
        this.point.x = f;
        this.point.y = f2;
    }
}
