package secret;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Holds the filter in use and the work queued to run before the next picture is processed (a
 * filter change, for instance).
 */
public class GpuQueue {
    public ImageFilter filter;
    private final Queue<Runnable> pending = new LinkedList<>();

    public GpuQueue(ImageFilter filter) {
        this.filter = filter;
    }

    /**
     * May be called from any thread; the task waits until the next runPending.
     */
    public void enqueue(Runnable runnable) {
        synchronized (pending) {
            pending.add(runnable);
        }
    }

    /** Runs the queued work in the order it came. */
    public void runPending() {
        // The lock is held while tasks run. Other threads' enqueue calls wait until the queue is
        // empty. A task that enqueues on this thread is run in this same loop.
        synchronized (pending) {
            while (!pending.isEmpty()) {
                pending.poll().run();
            }
        }
    }
}
