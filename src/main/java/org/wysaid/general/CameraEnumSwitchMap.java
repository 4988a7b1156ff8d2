/*
 * Builds lookup tables that turn the ordinal of a focus mode, flash mode or camera state constant
 * into a fixed small number, so callers can switch on stable values instead of ordinals. Each
 * table is sized to its enum's constant count and filled once in a static block. Any entry left
 * unassigned reads as 0.
 */
package org.wysaid.general;

public class CameraEnumSwitchMap {

    /**
     * Indexed by FocusMode ordinal: CONTINUOUS gives 1, and so on through FIXED, which gives 5.
     */
    public static final int[] focusModeMap = new int[CamHandl.FocusMode.values().length];
    static {
        // Each assignment sits in its own try, so a constant missing from the enum at run time
        // raises NoSuchFieldError and skips only that entry while the rest still load.
        try {
            focusModeMap[CamHandl.FocusMode.CONTINUOUS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            focusModeMap[CamHandl.FocusMode.AUTO.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            focusModeMap[CamHandl.FocusMode.MACRO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            focusModeMap[CamHandl.FocusMode.MANUAL.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            focusModeMap[CamHandl.FocusMode.FIXED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}

    }

    /**
     * Indexed by FlashMode ordinal: OFF gives 1, and so on through TORCH, which gives 5.
     */
    public static final int[] flashModeMap = new int[CamHandl.FlashMode.values().length];
    static {
        try {
            flashModeMap[CamHandl.FlashMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            flashModeMap[CamHandl.FlashMode.EXT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            flashModeMap[CamHandl.FlashMode.AUTO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            flashModeMap[CamHandl.FlashMode.ON.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            flashModeMap[CamHandl.FlashMode.TORCH.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}

    }

    /**
     * STATE_PREVIEW gives 1 through STATE_WAITING_NON_PRECAPTURE, which gives 4; any other
     * CameraState constant reads 0.
     */
    public static final int[] cameraStateMap = new int[Cam_new.CameraState.values().length];
    static {
        try {
            cameraStateMap[Cam_new.CameraState.STATE_PREVIEW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            cameraStateMap[Cam_new.CameraState.STATE_WAITING_LOCK.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            cameraStateMap[Cam_new.CameraState.STATE_WAITING_PRECAPTURE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            cameraStateMap[Cam_new.CameraState.STATE_WAITING_NON_PRECAPTURE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
    }
}
