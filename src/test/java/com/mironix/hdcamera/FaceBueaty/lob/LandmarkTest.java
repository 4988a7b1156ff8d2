package com.mironix.hdcamera.FaceBueaty.lob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LandmarkTest {

    /**
     * Each landmark gets the id passed in, which getType returns.
     */
    private static Landmark at(float x, float y, int id) {
        return new Landmark(new PointF(x, y), id);
    }

    private static void assertPoint(float x, float y, Landmark landmark) {
        assertEquals(x, landmark.getPosition().x, 1e-4f);
        assertEquals(y, landmark.getPosition().y, 1e-4f);
    }

    @Test
    public void densifiesAClosedContour() {
        List<Landmark> square = Arrays.asList(at(0, 0, 1), at(10, 0, 2), at(10, 10, 3), at(0, 10, 4));

        // With 1, each edge, including the closing edge from the last point back to the first,
        // gets one midpoint. 4 corners plus 4 midpoints make 8.
        List<Landmark> out = Landmark.generateExtendedLandmarks(square, 1, 0, false);

        assertEquals(8, out.size());
        float[][] expected = {{0, 0}, {5, 0}, {10, 0}, {10, 5}, {10, 10}, {5, 10}, {0, 10}, {0, 5}};
        for (int i = 0; i < expected.length; i++) {
            assertPoint(expected[i][0], expected[i][1], out.get(i));
        }
        // The original corners keep their ids. Added points get type 43.
        assertEquals(2, out.get(2).getType());
        assertEquals(43, out.get(7).getType());
    }

    @Test
    public void addedPointsBendByTheOffset() {
        // With offset 10 the midpoint (5, 5) moves by exactly 1 in y.
        List<Landmark> rising = new ArrayList<>(Arrays.asList(at(0, 0, 1), at(10, 10, 2)));
        // dx < 0 on the way out: up, unless it is the first call, which always bends down
        assertPoint(5, 4, Landmark.generateExtendedLandmarks(rising, 1, 10, false).get(1));
        assertPoint(5, 6, Landmark.generateExtendedLandmarks(rising, 1, 10, true).get(1));
        // dx > 0 on the way back: down
        assertPoint(5, 6, Landmark.generateExtendedLandmarks(rising, 1, 10, false).get(3));
        // dx == 0: no bend
        List<Landmark> vertical = Arrays.asList(at(0, 0, 1), at(0, 10, 2));
        assertPoint(0, 5, Landmark.generateExtendedLandmarks(vertical, 1, 10, false).get(1));
    }

    @Test
    public void darkPathRunsHalfAnEyeHeightUnderTheLowerLid() {
        // outer corner, upper lid, inner corner, lower lid: 6 high from lid to lid
        List<Landmark> eye = Arrays.asList(at(0, 5, 36), at(3, 2, 37), at(7, 2, 38), at(10, 5, 39), at(7, 8, 40), at(3, 8, 41));

        List<Landmark> out = Landmark.generateExtendedLandmarksForDarkPath(eye, 0, 0);

        assertEquals(7, out.size());
        // The lids lie at y 2 and y 8, so the eye is 6 high. Half of that is 3, and 8 + 3 = 11.
        assertPoint(3, 11, out.get(2));
        assertPoint(7, 11, out.get(3));
    }

    @Test
    public void darkPathOfNoContourIsNull() {
        // Both a null and an empty contour give null, not an empty list.
        assertNull(Landmark.generateExtendedLandmarksForDarkPath(null, 1, 0));
        assertNull(Landmark.generateExtendedLandmarksForDarkPath(Collections.emptyList(), 1, 0));
    }
}
