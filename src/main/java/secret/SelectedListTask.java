package secret;

import android.os.Handler;
import android.view.View;

import com.mironix.hdcamera.Gallery.FolderItemAct_2;

/**
 * Run on its own thread after a thumbnail joins the collage picker's strip: waits for the strip
 * to lay it out, then scrolls the strip to its end on the UI thread so the new photo shows.
 */
public class SelectedListTask implements Runnable {
    public final FolderItemAct_2 activity;
    public final Handler handler;

    public SelectedListTask(FolderItemAct_2 activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // 100 ms lets the strip lay out the new thumbnail. A scroll before that stops short of
            // it.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // When interrupted, no scroll happens.
            return;
        }
        // handler has to belong to the UI thread, the only thread the scroll view may be touched
        // on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }
}
