/*
 * Abstract base for a camera session. Subclasses implement open, configure, startCapture, stop and
 * getState, while this class holds the state that the preview path reads. CameraPreviewTask reads
 * previewSize, previewListener, orientation and pixelFormat from a session to fill each frame's
 * FrameInfo. The constructor builds a buffer pool whose name is XOR-decoded from a byte array,
 * passing false and 3 as the pool's other arguments.
 */
package app.camera2;

import com.app.appmultilibrary.graphics.APPFastBufferPool;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CameraController2 {
    public final APPFastBufferPool bufferPool;
    public static int maxCameraCount;
    public static int activeCameraCount;
    public int previewWidth;
    public int previewHeight;
    public CaptureParams captureParams;
    public CameraView cameraView;
    public CameraStateListener stateListener;
    public PreviewCallback previewListener;
    public TagSelectListener cameraInfo;

    public PreviewSize previewSize;
    public int pixelFormat;
    /**
     * Starts at -1 until a subclass assigns a camera.
     */
    public int cameraId = -1;
    public int orientation = 0;
    /**
     * Atomic so the count can be changed from more than one thread without locking.
     */
    public AtomicInteger pendingFrames = new AtomicInteger(0);

    public CameraController2() {
        // XOR-decode the pool name in place
        byte[] data = {};
        byte[] key = {-128, 48};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            // The key index wraps, so data byte i is XORed with key[i % key.length].
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // The decoded string becomes the pool's name.
        bufferPool = new APPFastBufferPool(new String(data, StandardCharsets.UTF_8), false, 3);
    }

    public abstract void startCapture();

    public abstract int getState();

    public abstract int open(CameraOptions options);

    public abstract int configure(CameraSettings settings);

    public abstract void stop();

}
