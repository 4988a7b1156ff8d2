package secret;

/** Told by the camera view, on the main thread, how the camera gets on. */
public interface CameraStateListener {
    /** The preview of a newly opened camera is running. */
    void onCameraStarted();

    /** The list of the device's cameras was read. */
    void onCameraListUpdated();

    /** The running preview was set up again for a new ratio. */
    void onCameraSetupDone();
}
