package com.mironix.hdcamera.features.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout: one area per photo, each given as fractions (0 to 1) of the outer bounds.
 * layout() places the areas in real bounds, each inset by the padding; reset() drops them.
 */
public class PuzzleLayout {
    public final List<RectF> fractions;
    private final List<RectF> areas = new ArrayList<>();

    public PuzzleLayout(List<RectF> fractions) {
        this.fractions = fractions;
    }

    public int getAreaCount() {
        return fractions.size();
    }

    public void layout(RectF bounds, float padding) {
        // Cleared first so that laying out again replaces the areas instead of adding to them.
        areas.clear();
        for (RectF fraction : fractions) {
            // Each area is inset by the padding on all four sides, so two touching areas end up
            // twice the padding apart. Example: bounds 0,0,1000,800, fraction 0.5,0,1,0.5, padding
            // 10 give 510,10,990,390.
            areas.add(new RectF(
                    bounds.left + fraction.left * bounds.width() + padding,
                    bounds.top + fraction.top * bounds.height() + padding,
                    bounds.left + fraction.right * bounds.width() - padding,
                    bounds.top + fraction.bottom * bounds.height() - padding));
        }
    }

    /**
     * Valid only after layout() and before reset(); otherwise the list is empty and this throws.
     */
    public RectF getArea(int index) {
        return areas.get(index);
    }

    public void reset() {
        areas.clear();
    }
}
