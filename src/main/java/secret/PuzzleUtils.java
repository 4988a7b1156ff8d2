package secret;

import android.graphics.RectF;

import com.mironix.hdcamera.features.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage layouts for each photo count. Each pattern lists how many photos each row holds
 * (rows of equal height, photos of equal width in a row); every pattern is also used turned into
 * columns, unless that gives the same grid.
 */
public class PuzzleUtils {
    /**
     * Indexed by photo count. Counts 0 and 1 have no patterns and give an empty list. Index 9 is
     * the highest.
     */
    private static final int[][][] PATTERNS = {
            {},
            {},
            {{2}},
            {{1, 2}, {2, 1}, {3}},
            {{2, 2}, {1, 3}, {3, 1}, {4}},
            {{2, 3}, {3, 2}, {1, 2, 2}, {2, 1, 2}},
            {{3, 3}, {2, 2, 2}, {2, 4}},
            {{3, 4}, {2, 3, 2}, {3, 1, 3}},
            {{4, 4}, {3, 2, 3}, {2, 2, 2, 2}},
            {{3, 3, 3}, {4, 1, 4}}
    };

    /**
     * count must be 0 to 9, or the array lookup throws. Each pattern adds its row grid, and its
     * column grid unless that is the same.
     */
    public static List<PuzzleLayout> getPuzzleLayouts(int count) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int[] rows : PATTERNS[count]) {
            layouts.add(grid(rows, false));
            // A pattern whose every row holds as many photos as there are rows, e.g. {3, 3, 3},
            // looks the same turned, so it is added once.
            if (!isSquareGrid(rows)) {
                layouts.add(grid(rows, true));
            }
        }
        return layouts;
    }

    private static boolean isSquareGrid(int[] rows) {
        for (int count : rows) {
            if (count != rows.length) {
                return false;
            }
        }
        return true;
    }

    private static PuzzleLayout grid(int[] lines, boolean columns) {
        List<RectF> areas = new ArrayList<>();
        for (int line = 0; line < lines.length; line++) {
            // Fractions of the whole frame. With 3 rows, row 1 spans 1/3 to 2/3.
            float lineStart = (float) line / lines.length;
            float lineEnd = (float) (line + 1) / lines.length;
            for (int cell = 0; cell < lines[line]; cell++) {
                float cellStart = (float) cell / lines[line];
                float cellEnd = (float) (cell + 1) / lines[line];
                // For columns the axes swap, so each line is a vertical strip and its cells stack
                // top to bottom.
                areas.add(columns
                        ? new RectF(lineStart, cellStart, lineEnd, cellEnd)
                        : new RectF(cellStart, lineStart, cellEnd, lineEnd));
            }
        }
        return new PuzzleLayout(areas);
    }
}
