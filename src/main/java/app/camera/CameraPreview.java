package app.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the devices without Camera2: the legacy Camera API, run on the camera's own thread. It draws into
 * the prepared texture, starts and stops the preview, and sets the focus and exposure.
 */
public class CameraPreview extends CameraBase {

    public static final String TAG = "CameraPreview";

    public Camera camera;
    public boolean started;
    public int mCameraFacing;
    public int mZoomPercent;

    public CameraPreview(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    private void post(Runnable task) {
        if (handler == null) {
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        handler.post(task);
    }

    /** Opens the camera facing mCameraFacing (Camera.CameraInfo.CAMERA_FACING_BACK or _FRONT). */
    @Override
    public void open() {
        post(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    return;
                }
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == mCameraFacing) {
                        cameraId = i;
                        break;
                    }
                }
                try {
                    camera = Camera.open(Math.max(cameraId, 0));
                    opened = camera != null;
                } catch (RuntimeException e) {
                    log("open failed: " + e);
                    opened = false;
                }
            }
        });
    }

    @Override
    public boolean prepare(final boolean portrait, final SurfaceTexture texture) {
        post(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    camera.setDisplayOrientation(portrait ? 90 : 0);
                }
                applyPreviewTexture(texture);
            }
        });
        return true;
    }

    /** Points the camera at the texture and starts the preview if it does not run yet. */
    public void applyPreviewTexture(SurfaceTexture texture) {
        this.surfaceTexture = texture;
        if (camera == null || texture == null) {
            return;
        }
        try {
            camera.setPreviewTexture(texture);
            if (!started) {
                camera.startPreview();
                started = true;
            }
        } catch (IOException | RuntimeException e) {
            log("preview texture failed: " + e);
        }
    }

    @Override
    public void release() {
        post(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    camera.setErrorCallback(null);
                    camera.release();
                    camera = null;
                }
                started = false;
                opened = false;
            }
        });
    }

    @Override
    public void startPreview() {
        post(new Runnable() {
            @Override
            public void run() {
                if (camera != null && surfaceTexture != null && !started) {
                    camera.startPreview();
                    started = true;
                }
            }
        });
    }

    @Override
    public void stopPreview() {
        post(new Runnable() {
            @Override
            public void run() {
                if (camera != null && started) {
                    camera.stopPreview();
                }
                started = false;
            }
        });
    }

    /** Continuous focus when on and the camera has it, else automatic focus. */
    @Override
    public void setAutoFocus(int idx, final boolean isOn) {
        post(new Runnable() {
            @Override
            public void run() {
                if (camera == null) {
                    return;
                }
                Camera.Parameters parameters = camera.getParameters();
                List<String> modes = parameters.getSupportedFocusModes();
                String mode = isOn ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_AUTO;
                if (modes != null && modes.contains(mode)) {
                    parameters.setFocusMode(mode);
                    camera.setParameters(parameters);
                }
            }
        });
    }

    /** Sets the exposure compensation to idx (within the camera's range) when on, else back to 0. */
    @Override
    public void setExposure(final int idx, final boolean isOn) {
        post(new Runnable() {
            @Override
            public void run() {
                if (camera == null) {
                    return;
                }
                Camera.Parameters parameters = camera.getParameters();
                int value = isOn ? Math.max(parameters.getMinExposureCompensation(),
                        Math.min(parameters.getMaxExposureCompensation(), idx)) : 0;
                parameters.setExposureCompensation(value);
                camera.setParameters(parameters);
            }
        });
    }
}
