package secret;

/** Queued change of a FilterRenderer's filter to a colour blend. */
public class RenderCallback extends FilterRunnable {

    /**
     * All the work is in FilterRunnable. This only limits the filter to a ColorBlendFilter.
     */
    public RenderCallback(FilterRenderer renderer, ColorBlendFilter filter) {
        super(renderer, filter);
    }
}
