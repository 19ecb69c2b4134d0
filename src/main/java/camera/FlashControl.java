package camera;

import android.hardware.Camera;

/**
 * Turns the torch of the scanning camera on or off, when the camera is open and has one.
 */
public final class FlashControl {

    public static boolean setFlashlight(boolean on) {
        Camera camera = CameraManager2.instance == null ? null : CameraManager2.instance.camera;
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (parameters.getSupportedFlashModes() == null || !parameters.getSupportedFlashModes().contains(mode)) {
                return false;
            }
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
