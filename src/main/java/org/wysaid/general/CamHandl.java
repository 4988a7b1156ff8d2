package org.wysaid.general;

import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;

/**
 * The camera's focus and flash modes, and how each one is set on a Camera2 request.
 */
public class CamHandl {

    public enum FocusMode {
        CONTINUOUS, AUTO, MACRO, MANUAL, FIXED
    }

    public enum FlashMode {
        OFF, EXT, AUTO, ON, TORCH
    }

    /**
     * Only CONTROL_AF_MODE is set; the builder keeps every other key it already holds.
     */
    public static void setFocusMode(CaptureRequest.Builder builder, FocusMode mode) {
        switch (mode) {
            case CONTINUOUS:
                builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                break;
            case AUTO:
                builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
                break;
            case MACRO:
                builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_MACRO);
                break;
            default:
                // MANUAL and FIXED: the lens stays where it is
                builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
                break;
        }
    }

    /**
     * ON lights the scene for as long as it is set, like the torch: the picture is a frame of the
     * preview, so a flash that only fires for still captures would not show in it.
     */
    public static void setFlashMode(CaptureRequest.Builder builder, FlashMode mode) {
        switch (mode) {
            // The AE routine drives an external flash; FLASH_MODE is reset so a torch left in the
            // builder by ON or TORCH goes off.
            case EXT:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH);
                builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                break;
            // The AE routine decides when the flash fires. FLASH_MODE is reset so a torch left
            // from ON or TORCH does not stay lit.
            case AUTO:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH);
                builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                break;
            case ON:
            case TORCH:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
                break;
            // OFF: auto exposure stays on and the flash stays dark.
            default:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                break;
        }
    }
}
