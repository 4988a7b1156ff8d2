package secret;

/**
 * A width:height ratio such as 4:5.
 */
public class AspectRatio {
    public int width;
    public int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * For 4:5 this gives 0.8. A height of 0 gives infinity, or NaN for 0:0, rather than an
     * exception.
     */
    public float getRatio() {
        return (float) width / height;
    }
}
