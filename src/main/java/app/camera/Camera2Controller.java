/*
 * Controls one Camera2 device through a background Handler: ensureHandler lazily starts a
 * HandlerThread and its Handler, and every other step posts work to that Handler. prepare hands
 * the surface over in a posted task and calls openCameraAsync; openCamera asks CameraManager to
 * open cameraId3 with callbacks on the same Handler, and DeviceStateListener.onOpened stores the
 * device and posts again. The handler, handlerThread, surfaceTexture and cameraId fields are
 * inherited and shared by all of these, so ensureHandler must run before prepare, startPreview or
 * openCameraAsync, which otherwise do nothing. Log text is kept as XOR-encoded byte arrays and
 * decoded each time it is used.
 */
package app.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.a_2;
import androidx.browser.trusted.d_2;
import androidx.core.widget.b_2;
import androidx.core.widget.c_2;

import app.cpu.Logger2;
import app.sync.ActionTask;

import com.lanvitor.rtc.LVConstants;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Limited to API 21 and up, the first level with android.hardware.camera2.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Controller extends CameraBase {
    /**
     * Decoded once when the class initializes; decode changes the array literal in place, and that
     * literal is not used anywhere else.
     */
    public static final String LOG_TAG = decode(new byte[]{88, -75, 118, -79, 105, -75, 41, -105, 122, -92, 111, -95, 105, -79}, new byte[]{27, -44});
    public Range<Integer>[] fpsRanges;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public String cameraId3;
    public CameraCharacteristics characteristics;
    public int previewWidth;
    public int previewHeight;
    /**
     * Both callbacks are empty, so per-frame capture results passed to this callback are ignored.
     */
    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureCompleted(@Nullable CameraCaptureSession session, @Nullable CaptureRequest request, @Nullable TotalCaptureResult result) {
        }

        @Override
        public void onCaptureProgressed(@Nullable CameraCaptureSession session, @Nullable CaptureRequest request, @Nullable CaptureResult partialResult) {
        }
    };

    /**
     * The context is stored by the superclass and used later by openCamera for its runtime
     * permission check.
     */
    public Camera2Controller(Context context) {
        super(context);
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public void open() {
        String msg = decode(new byte[]{-100, -33, -126, -33, -113, -55, -117, -102, -99, -50, -113, -56, -102, -108}, new byte[]{-18, -70});
        Logger2.log(LOG_TAG, msg);
        // Passing null as the token removes every pending Runnable and message, not just one kind,
        // before stopPreview queues new work.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopPreview();
    }

    @Override
    public boolean prepare(boolean swap, SurfaceTexture surface) {
        log(decode(new byte[]{112, 17, 119, 36, 113, 17, 117, 29, 102, 3, 87, 17, 123, 0, 118, 6, 102, 84, 35, 7, 118, 6, 101, 21, 96, 17, 87, 17, 123, 0, 118, 6, 102, 78, 35}, new byte[]{3, 116})
                + surface);
        // Returns true only when both the handler and the surface exist. The surface task is
        // posted before openCameraAsync posts its own task, and a Handler runs posts from one
        // thread in order, so the surface task runs first.
        if (handler != null && surface != null) {
            handler.post(new d_2(this, surface, 10));
            openCameraAsync();
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        Logger2.log(getTag(), decode(new byte[]{-69, -33, -87, -39, -68, -24, -87, -37, -68, -34, -70, -50, -24, -117, -69, -33, -87, -39, -68, -123}, new byte[]{-56, -85}));
        // Passing true clears surfaceTexture, so a later setAutoFocus restart has no surface to
        // prepare with until one is given again.
        ensureHandler(true);
    }

    @Override
    public void startPreview() {
        Logger2.log(getTag(), decode(new byte[]{-35, 11, -63, 15, -19, 30, -61, 26, -36, 30, -2, 13, -53, 9, -57, 26, -39, 95, -42, 95, -35, 11, -49, 13, -38, 81}, new byte[]{-82, 127}));

        // With no handler, nothing is queued and only the log line is written.
        if (handler != null) {
            handler.post(new c_2(this, 14));
        }
    }

    @Override
    public void stopPreview() {
        Logger2.log(getTag(), decode(new byte[]{112, 56, 108, 60, 64, 45, 115, 56, 118, 62, 102, 108, 112, 56, 98, 62, 119, 98}, new byte[]{3, 76}));
        startPreview();
        Logger2.log(getTag(), decode(new byte[]{-11, 40, -21, 40, -26, 62, -30, 14, -26, 32, -30, 63, -26, 109, -12, 57, -26, 63, -13, 99}, new byte[]{-121, 77}));
        if (handler != null) {
            handler.post(new a_2(this, 15));
        }
    }

    @Override
    public void setAutoFocus(int cameraId, boolean reinitialize) {
        log(decode(new byte[]{-41, 113, -51, 114, -57, 110, -25, 103, -55, 99, -42, 103, -13, 111, -48, 110, -30, 103, -57, 111, -54, 97, -124, 38, -57, 103, -55, 99, -42, 103, -30, 103, -57, 111, -54, 97, -98, 38}, new byte[]{-92, 6}) + cameraId + decode(new byte[]{43, 116, 117, 49, 116, 32, 102, 38, 115, 23, 102, 36, 115, 33, 117, 49, 61, 116}, new byte[]{7, 84}) + reinitialize);
        // Any value other than the three known positions leaves the camera unchanged.
        if (cameraId != LVConstants.LVRTCCameraPosition.FRONT.value() && cameraId != LVConstants.LVRTCCameraPosition.BACK.value() && cameraId != LVConstants.LVRTCCameraPosition.EXTERNAL.value()) {
            return;
        }
        // FRONT maps to 0 and BACK to 1. EXTERNAL maps to 2 only on API 23 and later (SDK_INT
        // above 22); on API 21 or 22 it maps to 0, the same index as FRONT.
        int _cam = cameraId == LVConstants.LVRTCCameraPosition.FRONT.value() ? 0 :
                (cameraId == LVConstants.LVRTCCameraPosition.BACK.value() ? 1 : (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? 2 : 0));

        // Asking for the camera already selected returns early, so a repeated call never restarts
        // the device.
        if (_cam == this.cameraId) {
            return;
        }

        this.cameraId = _cam;
        cameraId3 = "";

        // ensureHandler(false) keeps the stored surfaceTexture, which prepare then reuses. If that
        // field is null, prepare returns false and no camera is opened.
        if (reinitialize) {
            Logger2.log(getTag(), decode(new byte[]{24, -12, 25, -27, 11, -29, 30, -46, 11, -31, 30, -28, 24, -12, 74, -30, 30, -16, 24, -27, 68}, new byte[]{106, -111}));
            stopPreview();
            ensureHandler(false);
            prepare(false, surfaceTexture);
        }
    }

    @Override
    public void setExposure(int i, boolean apply) {
        // Only logs the value; neither argument changes any camera setting.
        log(decode(new byte[]{44, 119, 54, 116, 60, 104, 28, 97, 50, 101, 45, 97, 8, 105, 43, 104, 22, 100, 127, 32, 60, 97, 50, 101, 45, 97, 22, 100, 101, 32}, new byte[]{95, 0})
                + i);
    }

    public final void openCameraAsync() {
        Logger2.log(getTag(), decode(new byte[]{103, 25, 97, 10, 112, 14, 71, 10, 105, 14, 118, 10, 84, 25, 97, 29, 109, 14, 115, 56, 97, 24, 119, 2, 107, 5, 36, 24, 112, 10, 118, 31, 42}, new byte[]{4, 107}));
        // Without a handler the open request is dropped, not queued for later.
        if (handler == null) {
            return;
        }
        handler.post(new b_2(this, 9));
    }

    /**
     * Returns null for a null or empty array. Because && binds tighter than ||, the test has two
     * alternatives: the first range with both bounds at least 15 becomes the initial guess. After
     * that, a range replaces it only if both bounds are at most 30, the lower bound is at least
     * 15, and the upper bound is not below the current pick's. Example: [15,15], [15,30], [30,30],
     * [7,30] picks [15,15], then [15,30], then [30,30], and rejects [7,30], giving [30,30]. If no
     * range qualifies, ranges[0] is returned.
     */
    public final Range<Integer> chooseFpsRange(Range<Integer>[] ranges) {
        Range<Integer> fpsRange = null;
        if (ranges == null || ranges.length == 0) {
            return fpsRange;
        }
        Integer lowFps;
        Integer highFps;
        // Prefer top range as long as min fps is >= 15

        for (Range<Integer> range : ranges) {
            lowFps = range.getLower();
            highFps = range.getUpper();
            if (fpsRange == null && lowFps >= 15 && highFps >= 15  // take an initial guess
                    || fpsRange != null && lowFps <= 30 && highFps <= 30 &&  // max fps at most 30
                    highFps >= fpsRange.getUpper() && lowFps >= 15)
                fpsRange = range;
        }

        fpsRange = fpsRange == null ? ranges[0] : fpsRange;

        return fpsRange;
    }

    public final boolean openCamera(CameraManager manager) {
        log(decode(new byte[]{41, 59, 35, 37, 5, 42, 43, 46, 52, 42, 102, 56, 50, 42, 52, 63, 104, 107, 43, 42, 40, 42, 33, 46, 52, 113, 102}, new byte[]{70, 75}) + manager);

        // From API 23 on, a permission named by a decoded string must already be granted, or the
        // method returns false without calling the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                context.checkSelfPermission(decode(new byte[]{40, 87, 45, 75, 38, 80, 45, 23, 57, 92, 59, 84, 32, 74, 58, 80, 38, 87, 103, 122, 8, 116, 12, 107, 8}, new byte[]{73, 57}))
                        != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            // Returning true only means the request was accepted; the outcome arrives later in
            // DeviceStateListener on the handler's thread.
            manager.openCamera(cameraId3, new DeviceStateListener(null), handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            log(decode(new byte[]{-3, -78, -9, -84, -47, -93, -1, -89, -32, -93, -78, -89, -32, -80, -3, -80, -77, -29, -77, -30, -9, -8}, new byte[]{-110, -62}) + e.getMessage());
            return false;
        }
        return true;
    }

    public final void ensureHandler(boolean reset) {
        // A reset clears the surface before the posted task runs.
        if (reset)
            surfaceTexture = null;

        // The thread and handler are created only once, and later calls reuse them.
        if (handler == null) {
            String tag = decode(new byte[]{-23, 110, -57, 106, -40, 110, -104, 33, -3, 96, -40, 100, -2, 103, -40, 106, -53, 107}, new byte[]{-86, 15});
            handlerThread = new HandlerThread(tag);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        if (handler != null) {
            handler.post(new ActionTask(this, 5));
        }
    }

    /**
     * Inner class, so its callbacks read and write the outer controller's fields directly. The
     * constructor ignores its argument, so openCamera can pass null.
     */
    public class DeviceStateListener extends CameraDevice.StateCallback {
        public DeviceStateListener(AccessMarker marker) {
        }

        @Override
        public void onOpened(@Nullable CameraDevice camera) {
            Logger2.log(getTag(), decode(new byte[]{-80, -81, -98, -85, -127, -81, -63, -99, -121, -81, -121, -85, -80, -81, -97, -94, -111, -81, -112, -91, -45, -18, -100, -96, -68, -66, -106, -96, -106, -86, -35}, new byte[]{-13, -50}));
            // The device is stored before openCameraAsync posts its task, so that task can see
            // cameraDevice once it runs on the handler thread.
            cameraDevice = camera;
            openCameraAsync();
        }

        @Override
        public void onDisconnected(@Nullable CameraDevice camera) {
            // Only logs; cameraDevice keeps the reference it was given in onOpened.
            Logger2.log(getTag(), decode(new byte[]{-43, 71, -5, 67, -28, 71, -92, 117, -30, 71, -30, 67, -43, 71, -6, 74, -12, 71, -11, 77, -74, 6, -7, 72, -46, 79, -27, 69, -7, 72, -8, 67, -11, 82, -13, 66, -72}, new byte[]{-106, 38}));
        }

        @Override
        public void onError(@Nullable CameraDevice camera, int error) {
            log(decode(new byte[]{124, -55, 82, -51, 77, -55, 13, -5, 75, -55, 75, -51, 124, -55, 83, -60, 93, -55, 92, -61, 31, -120, 80, -58, 122, -38, 77, -57, 77, -120, 31, -51, 77, -38, 80, -38, 5, -120}, new byte[]{63, -88})
                    + error);

            Objects.requireNonNull(Camera2Controller.this);
        }
    }
}
