package secret;

public final class MathUtils {
    /**
     * (from - to) / divisor + base. With base equal to to, this is the point 1/divisor of the way
     * from to toward from; ShapeRotateTask uses it for the anchor halfway between an edge and the
     * midpoint beside it.
     */
    public static float mirror(float from, float to, float divisor, float base) {
        return (from - to) / divisor + base;
    }

    private MathUtils() {
    }
}
