package secret;

/** Queued filter change: when it runs, the queue's filter becomes the given one. */
public class FilterRunnable implements Runnable {
    /**
     * Holds the queue until run() swaps that queue's filter.
     */
    public final GpuQueue queue;
    public final ImageFilter filter;

    public FilterRunnable(GpuQueue queue, ImageFilter filter) {
        this.queue = queue;
        this.filter = filter;
    }

    @Override
    public void run() {
        // The swap happens when the runnable runs, not when it is built.
        queue.filter = filter;
    }
}
