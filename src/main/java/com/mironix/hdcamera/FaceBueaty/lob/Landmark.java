package com.mironix.hdcamera.FaceBueaty.lob;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;


public final class Landmark {
    private final int id;
    private PointF point;

    public Landmark(PointF pointF, int i) {
        this.point = pointF;
        this.id = i;
    }

    /**
     * Returns the start point plus count evenly spaced points toward landmark2; landmark2 itself
     * is left out. From (0,0) to (10,0) with count=1 this gives (0,0),(5,0). Added points get
     * type 43.
     */
    private static List<Landmark> extend(Landmark landmark, Landmark landmark2, int count, int bend, boolean firstCall) {
        float dx = landmark.getPosition().x - landmark2.getPosition().x;
        float dy = landmark.getPosition().y - landmark2.getPosition().y;
        ArrayList arrayList = new ArrayList();
        arrayList.add(landmark);
        for (int i = 0; i < count; i++) {
            PointF pointF = new PointF();
            pointF.x = landmark.getPosition().x - ((i + 1) * (dx / (count + 1)));
            pointF.y = landmark.getPosition().y - ((dy / (count + 1)) * (i + 1));
            // Each added point's y moves by |dy|/100*bend. With firstCall it always moves down;
            // otherwise it moves by the sign of dx, and not at all when dx is 0.
            if (dx < 0.0f && !firstCall) {
                pointF.y -= (Math.abs(dy) / 100.0f) * bend;
            } else if (dx > 0.0f || firstCall) {
                pointF.y += (Math.abs(dy) / 100.0f) * bend;
            }
            arrayList.add(new Landmark(pointF, 43));
        }
        return arrayList;
    }

    /**
     * Treats the list as a closed loop, so the last point also leads back to the first. n points
     * give n*(count+1) results. An empty list throws.
     */
    public static List<Landmark> generateExtendedLandmarks(List<Landmark> list, int count, int bend, boolean firstCall)
    {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size() - 1; i++) {
            arrayList.addAll(extend(list.get(i), list.get(i + 1), count, bend, firstCall));
        }
        arrayList.addAll(extend(list.get(list.size() - 1), list.get(0), count, bend, firstCall));
        return arrayList;
    }

    /**
     * Null or empty input returns null. The list needs at least five points for subList(3, 5).
     */
    public static List<Landmark> generateExtendedLandmarksForDarkPath(List<Landmark> list, int count, int bend) {
        if (list == null || list.size() == 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        float dx = list.get(0).getPosition().x - list.get(list.size() / 2).getPosition().x;
        double dy = -(list.get(0).getPosition().y - list.get(list.size() / 2).getPosition().y);
        Landmark landmark = new Landmark(new PointF(list.get(list.size() / 2).getPosition().x + (float) (-dx * 0.2), list.get(list.size() / 2).getPosition().y + (float) (0.2 * dy)), 37);
        arrayList.add(list.get(0));
        arrayList.add(new Landmark(new PointF(list.get(0).getPosition().x + (float) (0.2 * dx), list.get(0).getPosition().y + (float) (dy * 1.2)), 37));
        for (int i = list.size() - 1; i > list.size() / 2; i--) {
            arrayList.add(new Landmark(new PointF((list.get(i).getPosition().x + (float) ((list.get(i).getPosition().x - list.get(list.size() - i).getPosition().x) * 1.5)), (list.get(i).getPosition().y - list.get(list.size() - i).getPosition().y) / 2.0f + list.get(i).getPosition().y), 43));
        }
        arrayList.add(landmark);
        arrayList.addAll(list.subList(3, 5));
        return generateExtendedLandmarks(arrayList, count, bend, true);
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
