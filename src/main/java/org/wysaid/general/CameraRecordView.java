package org.wysaid.general;

import android.content.Context;
import android.util.AttributeSet;

import javax.microedition.khronos.opengles.GL10;

/**
 * The camera preview that also records: the CGE recorder writes the frames the preview shows,
 * filter included, into the file. Start and end run on the GL thread and call back from there.
 */
public class CameraRecordView extends CameraView {

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    /**
     * Set on the GL thread and read from others through isRecording.
     */
    private volatile boolean mIsRecording;

    public CameraRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * Records into filename at 30 frames a second. rotation is the device's turn when recording
     * starts; the recorder keeps the frames as the preview shows them.
     */
    public void startRecording(final String filename, final int rotation, final StartRecordingCallback callback) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // On the GL thread, as the recorder uses the view's GL context.
                boolean started = mFrameRecorder.startRecording(30, filename);
                mIsRecording = started;
                if (callback != null) {
                    callback.startRecordingOver(started);
                }
            }
        });
    }

    /** Ends the recording and keeps the file; calls back also when nothing was recording. */
    public void endRecording(final EndRecordingCallback callback) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Cleared before the recorder ends; onDrawFrame runs on this thread, so no frame
                // is recorded after this.
                mIsRecording = false;
                mFrameRecorder.endRecording(true);
                if (callback != null) {
                    callback.endRecordingOK();
                }
            }
        });
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        // After super has drawn, so the frame recorded is the filtered one just shown.
        if (mIsRecording) {
            mFrameRecorder.recordImageFrame();
        }
    }
}
