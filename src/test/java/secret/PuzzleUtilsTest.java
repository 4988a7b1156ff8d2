package secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.mironix.hdcamera.features.puzzle.PuzzleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuzzleUtilsTest {

    @Test
    public void everyPhotoCountHasLayoutsThatTileTheCollageWithOneAreaPerPhoto() {
        RectF unit = new RectF(0, 0, 1, 1);
        // Every photo count from 2 to 9 must have at least one layout.
        for (int count = 2; count <= 9; count++) {
            List<PuzzleLayout> layouts = PuzzleUtils.getPuzzleLayouts(count);
            assertFalse("no layout for " + count, layouts.isEmpty());
            for (PuzzleLayout layout : layouts) {
                assertEquals(count, layout.getAreaCount());
                float covered = 0;
                for (int i = 0; i < count; i++) {
                    RectF area = layout.fractions.get(i);
                    // Areas inside the unit square that never overlap and sum to 1 tile it
                    // exactly. RectF.intersects does not count shared edges, so adjacent areas
                    // pass.
                    assertTrue(unit.contains(area));
                    covered += area.width() * area.height();
                    for (int j = i + 1; j < count; j++) {
                        assertFalse(RectF.intersects(area, layout.fractions.get(j)));
                    }
                }
                assertEquals(1f, covered, 1e-4f);
            }
        }
    }

    @Test
    public void layoutPlacesTheAreasInTheBoundsInsetByThePadding() {
        PuzzleLayout grid = PuzzleUtils.getPuzzleLayouts(4).get(0);

        // A 2 x 2 grid on 200 x 200 with padding 5: each 100 cell shrinks by 5 per side, so area 0
        // is 5..95 and area 3 is 105..195.
        grid.layout(new RectF(0, 0, 200, 200), 5);

        assertEquals(new RectF(5, 5, 95, 95), grid.getArea(0));
        assertEquals(new RectF(105, 105, 195, 195), grid.getArea(3));
    }
}
