package app.camera2;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The camera controller of the devices without Camera2 (CameraOpenAction's level 1): the legacy Camera API,
 * with the same contract as Camera2Controller. open picks the front (rowCount 1) or back (rowCount 2) camera,
 * configure sets the preview size nearest the asked one and starts the preview into the listener's texture,
 * stop ends the preview and startCapture closes the camera and forgets the listeners.
 */
@SuppressWarnings("deprecation")
public final class CameraController extends CameraController2 {
    public final WeakReference<CameraThread> owner;
    public Camera camera;
    public boolean previewing;

    public CameraController(CameraThread thread) {
        super();
        this.owner = new WeakReference<>(thread);
    }

    @Override
    public int open(CameraOptions options) {
        if (null == options) {
            return -1;
        }
        if (options.isInvalid()) {
            return -2;
        }
        if (null != camera) {
            return -3;
        }
        int facing = 1 == options.rowCount ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : 2 == options.rowCount ? Camera.CameraInfo.CAMERA_FACING_BACK : -1;
        stateListener = options.stateListener;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(id);
                } catch (RuntimeException e) {
                    notifyError(-12);
                    return -12;
                }
                cameraId = id;
                orientation = info.orientation;
                CameraStateListener listener = stateListener;
                if (null != listener) {
                    listener.onAppCameraOpened(this);
                }
                return 0;
            }
        }
        notifyError(-11);
        return -11;
    }

    private void notifyError(int error) {
        CameraStateListener listener = stateListener;
        if (null != listener) {
            listener.onAppCameraError(this, error);
        }
    }

    @Override
    public int configure(CameraSettings settings) {
        if (null == settings) {
            return -1;
        }
        if (settings.isInvalid()) {
            return -2;
        }
        if (null == camera) {
            return -3;
        }
        previewListener = settings.previewListener;
        cameraView = settings.cameraView;
        cameraInfo = settings.cameraInfo;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs(size.width * size.height - settings.width * settings.height)
                        < Math.abs(best.width * best.height - settings.width * settings.height)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            previewSize = new PreviewSize(0, best.width, best.height);
            previewWidth = best.width;
            previewHeight = best.height;
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        pixelFormat = ImageFormat.NV21;
        camera.setParameters(parameters);
        if (settings.autoStart) {
            return startPreview();
        }
        return 0;
    }

    private int startPreview() {
        PreviewCallback listener = previewListener;
        SurfaceTexture texture = null == listener ? null : listener.onAppCameraPreviewGetSurfaceTexture(this, 0, cameraId);
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            return -5;
        }
        camera.startPreview();
        previewing = true;
        if (null != listener) {
            listener.onAppCameraPreviewSizeChanged(this, previewWidth, previewHeight);
            listener.onAppCameraPreviewStarted(this);
        }
        return 0;
    }

    @Override
    public int getState() {
        return this.previewWidth;
    }

    @Override
    public void stop() {
        if (null != camera && previewing) {
            camera.stopPreview();
            previewing = false;
            PreviewCallback listener = previewListener;
            if (null != listener) {
                listener.onAppCameraPreviewStoped(this);
            }
        }
        previewSize = null;
        pixelFormat = 0;
    }

    @Override
    public void startCapture() {
        stop();
        Camera opened = camera;
        camera = null;
        if (null != opened) {
            opened.release();
            CameraStateListener listener = stateListener;
            if (null != listener) {
                listener.onAppCameraClosed(this);
            }
        }
        previewListener = null;
        stateListener = null;
        cameraView = null;
        cameraInfo = null;
        cameraId = -1;
    }
}
