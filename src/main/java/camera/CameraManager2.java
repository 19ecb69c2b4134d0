package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera of the QR code scanner: it opens the back camera into the preview surface, hands preview frames
 * (data, width, height) and auto focus results to the handlers that asked for them, and gives the framing
 * rectangle the scanner decodes, centred on the screen.
 */
public class CameraManager2 {

    /** Hands one preview frame to the handler: obj the bytes, arg1 and arg2 the size. */
    public static class PreviewCallback implements Camera.PreviewCallback {
        public Handler handler;
        public int message;

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler target = handler;
            if (target != null && camera != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                target.obtainMessage(message, size.width, size.height, data).sendToTarget();
                handler = null;
            }
        }
    }

    /** Tells the handler that the focus ended: obj is whether it succeeded. */
    public static class AutoFocusCallback implements Camera.AutoFocusCallback {
        public Handler handler;
        public int message;

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler target = handler;
            if (target != null) {
                target.sendMessageDelayed(target.obtainMessage(message, success), 1500L);
                handler = null;
            }
        }
    }

    public static CameraManager2 instance;
    /** The inner width of the framing rectangle's border, and the rectangle's size, in pixels. */
    public static int insideWidth;
    public static int frameWidth;
    public static int frameHeight;

    public final Context context;
    public Camera camera;
    public boolean previewing;
    public boolean useOneShotPreviewCallback = true;
    public final PreviewCallback previewCallback = new PreviewCallback();
    public final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private Rect framingRect;

    public CameraManager2(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.message = message;
            if (useOneShotPreviewCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.handler = handler;
            autoFocusCallback.message = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                autoFocusCallback.handler = null;
            }
        }
    }

    /** The rectangle of the screen the scanner reads, centred; null before the screen size is known. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = new Point(context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
            if (screen.x <= 0 || screen.y <= 0) {
                return null;
            }
            int width = frameWidth > 0 ? frameWidth : screen.x * 3 / 5;
            int height = frameHeight > 0 ? frameHeight : width;
            int left = (screen.x - width) / 2;
            int top = (screen.y - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }
}
