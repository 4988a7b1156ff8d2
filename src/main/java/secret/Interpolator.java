package secret;

public final class Interpolator {
    /**
     * Moves base by the difference from-to divided by divisor: with from below to, the result
     * lies further below base. Landmark uses it to push a contour point away from its mirror.
     */
    public static float interpolate(float from, float to, float divisor, float base) {
        return (from - to) / divisor + base;
    }

    private Interpolator() {
    }
}
