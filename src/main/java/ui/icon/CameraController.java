package ui.icon;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one camera preview of the app: opens the camera on first use and shows it on a surface.
 */
public class CameraController {
    private static final String TAG = "CameraController";
    private static final CameraController INSTANCE = new CameraController();

    /**
     * Receives the result of a touch-to-focus.
     */
    public interface TouchCallback {
    }

    private Camera camera;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the preview on the holder's surface; ratio is the surface's width over its height.
     */
    public synchronized void startPreview(SurfaceHolder holder, float ratio) {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "startPreview failed", e);
        }
    }
}
