/*
 * Wraps one Camera2 device behind the CameraController2 interface: open picks the first camera
 * whose lens faces the requested way and opens it asynchronously, configure builds a preview
 * session over the chosen surfaces and image readers, stop tears that session down, and
 * startCapture closes the device and clears all per-open state. DeviceStateCallback receives
 * device events on the owner thread's handler and feeds them back through setCameraDevice,
 * releaseImageReaders and startCapture. The pendingFrames counter gates open: startCapture leaves
 * it at 5, a successful open moves it to 2 and a failed open resets it to 0. Once a YUV reader is
 * attached, onImageAvailable copies each frame into a pooled direct buffer for the preview
 * listener. Device, session and request are held only through weak references that are cleared
 * whenever they are replaced.
 */
package app.camera2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.appmultilibrary.graphics.APPFastBufferPool;
import com.app.appmultilibrary.graphics.APPYuvHelper;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.camera.action.CameraChoosers.FpsChooser;
import app.camera.action.CameraChoosers.SizeChooser;
import app.logging.LogConfig;
import codec.DecoderHolder;
import codec.StringDecoder;
import textutil.BuilderUtils;

@SuppressLint({"NewApi"})
public final class Camera2Controller extends CameraController2 implements ImageReader.OnImageAvailableListener {

    // Device state listener passed to openCamera; every callback first resolves the controller and
    // does nothing if it has been collected, so this callback never keeps a controller alive.
    public static class DeviceStateCallback extends CameraDevice.StateCallback {

        /**
         * Weak link back to the controller; cleared by the garbage collector once nothing else
         * holds the controller.
         */
        public final WeakReference<Camera2Controller> controller;

        public DeviceStateCallback(@Nullable final Camera2Controller controller) {
            super();
            this.controller = new WeakReference<Camera2Controller>(controller);
        }

        @Nullable
        public Camera2Controller getController() {
            return controller.get();
        }

        @Override
        public void onOpened(@NonNull final CameraDevice cameraDevice) {
            // The device only becomes visible to isCameraReady here, after openCamera has
            // returned; open itself only starts the request.
            final Camera2Controller controller = getController();
            if (null == controller) {
                return;
            }

            // Stores the device weakly before notifying, so the listener can call configure, which
            // needs getCameraDevice to be non-null.
            controller.setCameraDevice(cameraDevice);
            final CameraStateListener listener = controller.stateListener;
            if (null != listener) {
                listener.onAppCameraOpened(controller);
            }
        }

        @Override
        public void onDisconnected(@NonNull final CameraDevice cameraDevice) {
            final Camera2Controller controller = getController();
            if (null == controller) {
                return;
            }

            // The device is stored just so that startCapture below can find and close it, then
            // clear it again along with all other per-open state.
            controller.setCameraDevice(cameraDevice);
            // Readers are closed before startCapture so their listeners are detached even if the
            // session is already gone.
            releaseImageReaders(controller);
            controller.startCapture();
        }

        @Override
        public void onError(@NonNull final CameraDevice cameraDevice, final int error) {
            final Camera2Controller controller = getController();
            if (null == controller) {
                return;
            }

            // Same teardown as onDisconnected, except the state listener hears the error code
            // first, while startCapture has not yet cleared stateListener.
            controller.setCameraDevice(cameraDevice);
            releaseImageReaders(controller);
            final CameraStateListener listener = controller.stateListener;
            if (null != listener) {
                listener.onAppCameraError(controller, error);
            }
            controller.startCapture();
        }

        @Override
        public void onClosed(@NonNull final CameraDevice camera) {
            final Camera2Controller controller = getController();
            if (null == controller) {
                return;
            }

            // Releases the readers before delegating to the base callback, then runs the same
            // reset as the other failure paths.
            controller.setCameraDevice(camera);
            releaseImageReaders(controller);
            super.onClosed(camera);
            controller.startCapture();
        }
    }

    // Weak handle to the open device; replaced through setCameraDevice, which also clears the
    // previous reference.
    public WeakReference<CameraDevice> deviceRef = null;

    // Weak handle to the active capture session; written only through setSession.
    public WeakReference<CameraCaptureSession> sessionRef = null;

    // Weak handle to the last repeating request built in onConfigured; the old reference is
    // cleared when a new one is stored.
    public WeakReference<CaptureRequest> requestRef = null;

    // Identifier string of the camera chosen by open, passed to openCamera and checked by
    // isCameraReady.
    public String cameraId4;

    // Characteristics of the chosen camera; read by chooseFpsRange, chooseOutputSize,
    // isFormatSupported and configure, and nulled by startCapture.
    public CameraCharacteristics characteristics;

    // YUV reader that feeds onImageAvailable; created by configure for front-camera or flipped
    // settings and closed by stop or releaseImageReaders.
    public ImageReader previewReader = null;

    // JPEG reader with room for one image; created only for flipped settings and added to the
    // session but not to the repeating request.
    public ImageReader jpegReader = null;

    // Surface made from the listener's SurfaceTexture for back-camera preview without a
    // SurfaceHolder; stop releases it.
    public Surface previewSurface = null;

    // Created once per controller and reused for every openCamera call.
    public final DeviceStateCallback stateCallback = new DeviceStateCallback(this);

    // Set by configure once session creation has been requested and cleared by stop; configure
    // returns -9 while it is set.
    public final AtomicBoolean previewing = new AtomicBoolean(false);

    // Thread whose handler receives device and session callbacks; null when built with the
    // no-argument constructor, in which case open returns -4 and configure -6.
    public final WeakReference<CameraThread> owner;

    public Camera2Controller() {
        super();
        this.owner = null;
    }

    public Camera2Controller(@NonNull final CameraThread thread) {
        super();
        this.owner = new WeakReference<>(thread);
    }

    // Closes everything: readiness is sampled before stop and device.close so the closed callback
    // fires only if a camera had really been ready. It then drops every listener, characteristics
    // and the camera id, and sets pendingFrames to 5 so the next open can go straight to state 2.
    @Override
    public void startCapture() {
        final boolean cameraReady = isCameraReady();
        // stop runs before the device is closed, so the session is stopped and closed while its
        // device is still open.
        stop();
        final CameraDevice device = getCameraDevice();
        setCameraDevice(null);
        if (null != device) {
            device.close();
        }
        if (cameraReady) {
            final CameraStateListener sl = stateListener;
            if (null != sl) {
                sl.onAppCameraClosed(this);
            }
        }
        this.previewListener = null;
        this.stateListener = null;
        this.cameraView = null;
        this.cameraInfo = null;
        this.characteristics = null;
        this.cameraId = (-1);
        this.pendingFrames.set(5);
    }

    // Returns previewWidth, which open fills with the sensor orientation in degrees, or 0 when
    // that value is unavailable.
    @Override
    public int getState() {
        return this.previewWidth;
    }

    // Starts opening a camera and returns 0 once openCamera has been called; the device itself
    // arrives later in DeviceStateCallback.onOpened on the owner thread. Negative results: -1 no
    // options, -2 invalid options, -3 already ready, -4 no owner thread or wrong pendingFrames
    // state, -11 no camera manager, -10 no camera matches, -50 or -51 openCamera threw.
    @Override
    @SuppressLint("MissingPermission")
    public int open(@Nullable final CameraOptions options) {
        if (null == options) {
            return -1;
        }
        if (options.isInvalid()) {
            return -2;
        }
        if (isCameraReady()) {
            return -3;
        }

        final CameraThread thread;
        if (null == owner) {
            thread = null;
        } else {
            thread = owner.get();
        }

        if (null == thread) {
            return -4;
        }

        // Admits open only from state 0, which moves to 1, or from state 5 left by startCapture,
        // which moves straight to 2. A value of 1 or 2 means an open is running or done, so open
        // refuses. For example, after startCapture (5) the first branch fails and the second moves
        // the state to 2.
        if (false == pendingFrames.compareAndSet(0, 1) && false == pendingFrames.compareAndSet(5, 2)) {
            return -4;
        }

        // Drops any stale device reference so readiness depends only on the onOpened that follows.
        setCameraDevice(null);

        final Application application = options.application;
        // Each name byte is XORed in place with the key byte at the same position, cycling through
        // the two key bytes.
        final byte[] serviceName = {};
        final byte[] serviceKey = {81, 12};
        int serviceIndex = 0;
        int serviceKeyIndex = 0;
        while (serviceIndex < serviceName.length) {
            if (serviceKeyIndex >= 2) {
                serviceKeyIndex = 0;
            }
            serviceName[serviceIndex] ^= serviceKey[serviceKeyIndex];
            serviceIndex++;
            serviceKeyIndex++;
        }
        final CameraManager cameraManager = (CameraManager) application.getSystemService(new String(serviceName, StandardCharsets.UTF_8));
        if (null == cameraManager) {
            pendingFrames.set(0);
            return -11;
        }

        boolean matched = false;

        final Context context = options.application;
        // rowCount selects the lens: 1 means front, 2 means back, and any other value leaves
        // matched false, so open returns -10.
        final int requestType = options.rowCount;

        // One-pass loop used as a block: each failure breaks out with matched false, and the open
        // is reported once after the loop.
        do {
            final int lens_facing;
            if (1 == requestType) {
                lens_facing = CameraCharacteristics.LENS_FACING_FRONT;
            } else if (2 == requestType) {
                lens_facing = CameraCharacteristics.LENS_FACING_BACK;
            } else {
                matched = false;
                break;
            }

            final byte[] managerName = {};
            final byte[] managerKey = {127, -12};
            int managerIndex = 0;
            int managerKeyIndex = 0;
            while (managerIndex < managerName.length) {
                if (managerKeyIndex >= 2) {
                    managerKeyIndex = 0;
                }
                managerName[managerIndex] ^= managerKey[managerKeyIndex];
                managerIndex++;
                managerKeyIndex++;
            }
            final CameraManager cm = (CameraManager) context.getSystemService(new String(managerName, StandardCharsets.UTF_8));
            if (null == cm) {
                matched = false;
                break;
            }

            String[] cameraIdList;
            try {
                cameraIdList = cm.getCameraIdList();
            } catch (CameraAccessException err) {
                err.printStackTrace();
                cameraIdList = null;
            } catch (Exception err) {
                err.printStackTrace();
                cameraIdList = null;
            }
            // A failed or empty id list ends the search, since there is no camera to match.
            if ((null == cameraIdList) || (0 >= cameraIdList.length)) {
                matched = false;
                break;
            }

            // first camera whose lens faces the requested way
            String targetId = null;
            int facing = (-1);
            for (String id : cameraIdList) {
                CameraCharacteristics cc;
                try {
                    cc = cm.getCameraCharacteristics(id);
                } catch (CameraAccessException err) {
                    err.printStackTrace();
                    cc = null;
                } catch (Exception err) {
                    err.printStackTrace();
                    cc = null;
                }
                if (null != cc) {
                    final Integer lensFacing = cc.get(CameraCharacteristics.LENS_FACING);
                    if ((null != lensFacing) && (lensFacing == lens_facing)) {
                        targetId = id;
                        facing = lensFacing;
                        break;
                    }
                }
            }

            // facing stays -1 unless the loop found a match, so this also covers a list where no
            // camera reports the requested facing.
            if (lens_facing != facing) {
                matched = false;
                break;
            }

            if (TextUtils.isEmpty(targetId)) {
                matched = false;
                break;
            }

            // If this lookup throws, characteristics keeps whatever value it already had, so the
            // null check below only catches a null result or an earlier reset.
            try {
                this.characteristics = cm.getCameraCharacteristics(targetId);
            } catch (CameraAccessException err) {
                err.printStackTrace();
            } catch (Exception err) {
                err.printStackTrace();
            }
            if (null == this.characteristics) {
                matched = false;
                break;
            }

            try {
                // The characteristics are fetched again only to read the sensor orientation; a
                // missing value is stored as 0.
                final Integer _orientation = cm.getCameraCharacteristics(targetId).get(CameraCharacteristics.SENSOR_ORIENTATION);
                this.previewWidth = ((null == _orientation) ? 0 : (_orientation));
            } catch (CameraAccessException err) {
                err.printStackTrace();
            } catch (Exception err) {
                err.printStackTrace();
            }

            // Both lens types copy the same orientation into previewHeight, which later becomes
            // each frame's rotation and is passed to the size chooser.
            if (1 == requestType) {
                this.previewHeight = this.previewWidth;
            } else if (2 == requestType) {
                this.previewHeight = this.previewWidth;
            }

            this.cameraId4 = targetId;
            // cameraId takes the request type (1 or 2), the value isCameraReady checks.
            this.cameraId = requestType;

            matched = true;
        } while (false);

        // Resetting to 0 on every failure lets a later open pass the compareAndSet(0, 1) gate
        // again.
        if (false == matched) {
            pendingFrames.set(0);
            return -10;
        }

        try {
            // Callbacks go to the owner thread's handler, so onOpened and the rest run on that
            // thread, not the caller's.
            cameraManager.openCamera(this.cameraId4, this.stateCallback, (thread.handler));
        } catch (CameraAccessException err) {
            err.printStackTrace();
            pendingFrames.set(0);
            return -50;
        } catch (Exception err) {
            err.printStackTrace();
            pendingFrames.set(0);
            return -51;
        }

        // Only moves 1 to 2; when open started from 5 the state is already 2 and this is a no-op.
        pendingFrames.compareAndSet(1, 2);
        return 0;
    }

    // Builds the preview session for an open device and returns 0 once session creation has been
    // requested; the repeating request only starts later in onConfigured. Early codes: -1 to -3
    // for bad settings or no ready camera, -5 to -8 for a missing device, thread or handler, -9 if
    // preview is already running, -20 to -24 for request or fps failures, -50 or -51 if
    // createCaptureSession threw. Invalid formats, sizes, fps or surfaces throw instead.
    @Override
    public int configure(@Nullable final CameraSettings settings) {
        if (null == settings) {
            return -1;
        }
        if (settings.isInvalid()) {
            return -2;
        }
        if (false == isCameraReady()) {
            return -3;
        }

        final CameraDevice device = getCameraDevice();
        if (null == device) {
            return -5;
        }

        final CameraThread thread;
        if (null == owner) {
            thread = null;
        } else {
            thread = owner.get();
        }
        if (null == thread) {
            return -6;
        }

        final Handler handler = (thread.handler);
        if (null == handler) {
            return -7;
        }

        final CameraHandler secondaryHandler = (thread.secondaryHandler);
        if (null == secondaryHandler) {
            return -8;
        }

        if (previewing.get()) {
            return -9;
        }

        // Only flashMode 8 yields NV21, which becomes YUV_420_888 on the next line; any other
        // value leaves format 0, which isFormatSupported rejects, so configure throws. Example:
        // flashMode 8 leads to NV21 and then YUV_420_888; flashMode 3 leads to 0 and an exception.
        final int _channel = ((8 == settings.flashMode) ? ImageFormat.NV21 : (0));
        final int channel = ((ImageFormat.NV21 == _channel) ? ImageFormat.YUV_420_888 : ((ImageFormat.NV16 == _channel) ? ImageFormat.YUV_422_888 : _channel));
        if (!isFormatSupported(channel)) {
            final byte[] prefix = {};
            final byte[] prefixKey = {-116, 24};
            int prefixIndex = 0;
            int prefixKeyIndex = 0;
            while (prefixIndex < prefix.length) {
                if (prefixKeyIndex >= prefixKey.length) {
                    prefixKeyIndex = 0;
                }
                prefix[prefixIndex] ^= prefixKey[prefixKeyIndex];
                prefixIndex++;
                prefixKeyIndex++;
            }
            final byte[] suffix = {33, 95};
            final byte[] suffixKey = {8, 126};
            int suffixIndex = 0;
            int suffixKeyIndex = 0;
            while (suffixIndex < suffix.length) {
                if (suffixKeyIndex >= suffixKey.length) {
                    suffixKeyIndex = 0;
                }
                suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
                suffixIndex++;
                suffixKeyIndex++;
            }
            throw new RuntimeException(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(channel).append(new String(suffix, StandardCharsets.UTF_8)).toString());
        }

        // A preview listener is required before any surface is built, since size changes, the
        // SurfaceTexture and frames all go through it.
        final PreviewCallback pl = previewListener;
        if (null == pl) {
            final byte[] message = {};
            final byte[] messageKey = {-16, 36};
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < message.length) {
                if (messageKeyIndex >= messageKey.length) {
                    messageKeyIndex = 0;
                }
                message[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
        }

        // Throws if no size can be chosen, unlike the earlier checks, which return codes.
        final PreviewSize previewSize = chooseOutputSize(settings.width, settings.height);
        if (null == previewSize) {
            final StringDecoder decoder = DecoderHolder.instance;
            final StringBuilder details = new StringBuilder().append(decoder.decode(new byte[] {}, new byte[] {})).append(settings.width).append(decoder.decode(new byte[] {}, new byte[] {})).append(settings.height);
            throw new RuntimeException(BuilderUtils.appendDecoded(decoder, new byte[] {-36, 84}, new byte[] {-11, 117}, details));
        }

        // The target passed to the chooser is -1; the chosen entry's index and bounds are checked
        // against the characteristics again further down.
        final CaptureParams captureParams = chooseFpsRange(settings.fps, -1);
        if (null == captureParams) {
            final byte[] prefix = {};
            final byte[] prefixKey = {-71, 54};
            int prefixIndex = 0;
            int prefixKeyIndex = 0;
            while (prefixIndex < prefix.length) {
                if (prefixKeyIndex >= prefixKey.length) {
                    prefixKeyIndex = 0;
                }
                prefix[prefixIndex] ^= prefixKey[prefixKeyIndex];
                prefixIndex++;
                prefixKeyIndex++;
            }
            final byte[] suffix = {113, 122};
            final byte[] suffixKey = {88, 91};
            int suffixIndex = 0;
            int suffixKeyIndex = 0;
            while (suffixIndex < suffix.length) {
                if (suffixKeyIndex >= suffixKey.length) {
                    suffixKeyIndex = 0;
                }
                suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
                suffixIndex++;
                suffixKeyIndex++;
            }
            throw new RuntimeException(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(settings.fps).append(new String(suffix, StandardCharsets.UTF_8)).toString());
        }

        // summary of the chosen fps range and preview size, only checked against the log level
        final StringDecoder decoder = DecoderHolder.instance;
        final StringBuilder details = new StringBuilder().append(decoder.decode(new byte[] {}, new byte[] {})).append(captureParams.minFps).append(decoder.decode(new byte[] {}, new byte[] {})).append(captureParams.maxFps).append(decoder.decode(new byte[] {}, new byte[] {})).append(previewSize.width).append(decoder.decode(new byte[] {}, new byte[] {})).append(previewSize.height);
        final String summary = BuilderUtils.appendDecoded(decoder, new byte[] {-67}, new byte[] {-108, -15}, details);
        final int logLevel = LogConfig.level;
        TextUtils.isEmpty(summary);

        // The listener hears the real size before any surface or reader is created at it.
        if ((settings.width != previewSize.width) || (settings.height != previewSize.height)) {
            final PreviewCallback sizeListener = previewListener;
            if (null != sizeListener) {
                sizeListener.onAppCameraPreviewSizeChanged(this, previewSize.width, previewSize.height);
            }
        }

        CaptureRequest.Builder requestBuilder;
        try {
            requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        } catch (CameraAccessException err) {
            err.printStackTrace();
            requestBuilder = null;
        } catch (Exception err) {
            err.printStackTrace();
            requestBuilder = null;
        }
        if (null == requestBuilder) {
            return -20;
        }

        // flipped selects still-style settings (continuous-picture focus, auto flash); otherwise
        // video focus with auto-exposure off.
        if (settings.flipped) {
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        } else {
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        }

        final Range<Integer>[] targetFpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if ((null == targetFpsRanges) || (0 >= targetFpsRanges.length)) {
            return -22;
        }

        // captureParams.facing is used as an index into the same ranges array the chooser saw; a
        // value outside it would throw here.
        final Range<Integer> fpsRange = targetFpsRanges[captureParams.facing];
        if (null == fpsRange) {
            return -23;
        }

        final int lower = fpsRange.getLower();
        final int upper = fpsRange.getUpper();
        // The chooser's bounds must equal the range at that index exactly, or configure gives up
        // with -24 rather than request a range the device does not list.
        if ((captureParams.minFps != lower) || (captureParams.maxFps != upper)) {
            return -24;
        }

        requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);

        final List<Surface> surfaces = new ArrayList<>();

        // A SurfaceHolder takes priority; the SurfaceTexture path runs only for a back camera with
        // no holder, and a front camera without a holder gets no display surface at all.
        final SurfaceHolder holder = settings.surfaceHolder;
        if (null != holder) {
            final Surface sfc = holder.getSurface();
            if (null == sfc) {
                final byte[] message = {};
                final byte[] messageKey = {88, -120};
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < message.length) {
                    if (messageKeyIndex >= messageKey.length) {
                        messageKeyIndex = 0;
                    }
                    message[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
            }

            surfaces.add(sfc);
            requestBuilder.addTarget(sfc);
        } else {
            if (settings.isBackCamera()) {
                // An existing preview surface means stop has not run since the last configure, so
                // this throws rather than leak it.
                if (null != previewSurface) {
                    final byte[] message = {};
                    final byte[] messageKey = {-16, 111};
                    int messageIndex = 0;
                    int messageKeyIndex = 0;
                    while (messageIndex < message.length) {
                        if (messageKeyIndex >= messageKey.length) {
                            messageKeyIndex = 0;
                        }
                        message[messageIndex] ^= messageKey[messageKeyIndex];
                        messageIndex++;
                        messageKeyIndex++;
                    }
                    throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
                }

                final SurfaceTexture st = previewListener.onAppCameraPreviewGetSurfaceTexture(this, previewSize.width, previewSize.height);
                if (null == st) {
                    final byte[] message = {};
                    final byte[] messageKey = {59, -60};
                    int messageIndex = 0;
                    int messageKeyIndex = 0;
                    while (messageIndex < message.length) {
                        if (messageKeyIndex >= messageKey.length) {
                            messageKeyIndex = 0;
                        }
                        message[messageIndex] ^= messageKey[messageKeyIndex];
                        messageIndex++;
                        messageKeyIndex++;
                    }
                    throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
                }

                // The listener supplies the texture at the chosen size; the Surface made from it
                // is owned here and released by stop.
                previewSurface = new Surface(st);
                surfaces.add(previewSurface);
                requestBuilder.addTarget(previewSurface);
            }
        }

        // The YUV reader holds at most two images and calls onImageAvailable on the secondary
        // handler, keeping frame copying off the session thread.
        if (settings.isFrontCamera() || settings.flipped) {
            if (null != previewReader) {
                final byte[] message = {};
                final byte[] messageKey = {22, -18};
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < message.length) {
                    if (messageKeyIndex >= messageKey.length) {
                        messageKeyIndex = 0;
                    }
                    message[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
            }

            previewReader = ImageReader.newInstance(previewSize.width, previewSize.height, channel, 2);
            previewReader.setOnImageAvailableListener(this, secondaryHandler);
            surfaces.add(previewReader.getSurface());
            requestBuilder.addTarget(previewReader.getSurface());
        }

        if (settings.flipped) {
            if (null != jpegReader) {
                final byte[] message = {};
                final byte[] messageKey = {-76, 34};
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < message.length) {
                    if (messageKeyIndex >= messageKey.length) {
                        messageKeyIndex = 0;
                    }
                    message[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
            }

            // pixelFormat is set to JPEG only in this branch; stop resets it to 0.
            this.pixelFormat = ImageFormat.JPEG;
            jpegReader = ImageReader.newInstance(previewSize.width, previewSize.height, ImageFormat.JPEG, 1);
            // The JPEG reader has no listener and is not a target of the repeating request, so
            // preview never fills it.
            jpegReader.setOnImageAvailableListener(null, null);
            surfaces.add(jpegReader.getSurface());
        }

        final CaptureRequest.Builder finalBuilder = requestBuilder;
        // Session callbacks run on the owner thread's handler; both paths store the session so
        // stop can close it.
        final CameraCaptureSession.StateCallback stateCallback = new CameraCaptureSession.StateCallback() {

            @Override
            public void onConfigured(@NonNull final CameraCaptureSession session) {
                boolean requestResult = false;
                final CaptureRequest captureRequest = finalBuilder.build();
                do {
                    try {
                        // Success depends only on whether setRepeatingRequest throws; the break
                        // leaves requestResult false.
                        session.setRepeatingRequest(captureRequest, null, handler);
                        requestResult = true;
                    } catch (CameraAccessException err4) {
                        err4.printStackTrace();
                        requestResult = false;
                        break;
                    } catch (Exception err4) {
                        err4.printStackTrace();
                        requestResult = false;
                        break;
                    }
                } while (false);

                final WeakReference<CaptureRequest> oldRequest = Camera2Controller.this.requestRef;
                Camera2Controller.this.requestRef = ((null == captureRequest) ? null : (new WeakReference<>(captureRequest)));
                if (null != oldRequest) {
                    oldRequest.clear();
                }

                // The session is stored before the branch so that stop, on the failure path, can
                // stop and close it.
                setSession(session);

                if (requestResult) {
                    final PreviewCallback pl = previewListener;
                    if (null != pl) {
                        pl.onAppCameraPreviewStarted(Camera2Controller.this);
                    }
                } else {
                    // A failed repeating request tears everything down through stop, which does
                    // not fire the stopped callback unless preview was fully configured.
                    stop();
                }
            }

            @Override
            public void onConfigureFailed(@NonNull final CameraCaptureSession session) {
                // Even a failed session is stored so stop closes it and releases the readers.
                setSession(session);
                stop();
            }
        };

        // previewSize is set before session creation, but orientation, captureParams and
        // previewing only after it succeeds; a throw leaves previewSize set until the next stop.
        this.previewSize = previewSize;
        try {
            device.createCaptureSession(surfaces, stateCallback, handler);
        } catch (CameraAccessException err) {
            err.printStackTrace();
            return -50;
        } catch (Exception err) {
            err.printStackTrace();
            return -51;
        }

        // orientation holds the stream format, never 0 here, which stop uses as one sign that
        // configure finished.
        this.orientation = channel;
        this.captureParams = captureParams;
        previewing.set(true);
        return 0;
    }

    // Stops and closes the session, resets the per-configure fields, then releases the readers and
    // preview surface. It can be called repeatedly: each step checks for null first.
    @Override
    public void stop() {
        // Sampled before the fields are cleared, so onAppCameraPreviewStoped fires only when
        // configure completed and a session exists.
        final boolean checkStarted = ((null != sessionRef) && (null != previewSize) && (0 != orientation) && (null != captureParams) && (previewing.get()));

        final WeakReference<CameraCaptureSession> lastSessionRef = sessionRef;
        final CameraCaptureSession session = (null == lastSessionRef) ? null : (lastSessionRef.get());
        if (null != session) {
            try {
                // stopRepeating may throw if the device is already gone; the session is closed
                // regardless.
                session.stopRepeating();
            } catch (CameraAccessException err) {
                err.printStackTrace();
            } catch (Exception err) {
                err.printStackTrace();
            }
            session.close();
            setSession(null);
        }

        this.orientation = 0;
        this.previewSize = null;
        this.pixelFormat = 0;
        this.captureParams = null;
        previewing.set(false);

        if (checkStarted) {
            final PreviewCallback pl = previewListener;
            if (null != pl) {
                pl.onAppCameraPreviewStoped(this);
            }
        }

        // Listeners are detached before close so no callback reaches a closed reader.
        if (null != jpegReader) {
            jpegReader.setOnImageAvailableListener(null, null);
            jpegReader.close();
            jpegReader = null;
        }

        if (null != previewReader) {
            previewReader.setOnImageAvailableListener(null, null);
            previewReader.close();
            previewReader = null;
        }

        if (null != previewSurface) {
            previewSurface.release();
            previewSurface = null;
        }
    }

    // Builds one candidate per non-null fps range of the camera and lets the camera view, cast to
    // FpsChooser, pick one. Returns null for showFps below 1, for missing characteristics or
    // ranges, or when the chooser returns null; throws if there is no camera view.
    @Nullable
    public CaptureParams chooseFpsRange(final int showFps, final int targetFps) {
        if (1 > showFps) {
            return null;
        }

        final CameraCharacteristics cc = this.characteristics;
        if (null == cc) {
            return null;
        }

        final int r = targetFps;
        final CameraView view = cameraView;
        if (null != view) {
            final FpsChooser fpsChooser = (FpsChooser) view;

            final Range<Integer>[] ranges = cc.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            if ((null == ranges) || (0 >= ranges.length)) {
                return null;
            }

            final List<CaptureParams> choices = new ArrayList<>();
            for (int i = 0; i < ranges.length; ++i) {
                final Range<Integer> range = ranges[i];
                if (null == range) {
                    continue;
                }

                final int lower = (range.getLower());
                final int upper = (range.getUpper());
                // The step depends only on the upper bound: below 1000 it is 1, otherwise 1000.
                // For example, a range of 15 to 30 gives step 1, and 15000 to 30000 gives 1000.
                final int _step = (range.getUpper());
                final int minFps = ((_step < 1000) ? (1) : (1000));
                // The loop index is kept with each candidate, so gaps left by skipped null ranges
                // keep the original array positions.
                final CaptureParams choice = new CaptureParams(i, lower, upper, minFps);
                choices.add(choice);
            }

            final CaptureParams chosen = fpsChooser.chooseFps(choices, showFps, r);
            return ((null != chosen) ? (chosen) : null);
        }

        final byte[] message = {};
        final byte[] messageKey = {35, -128};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < message.length) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            message[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
    }

    // Lists the camera's SurfaceTexture output sizes, each with its position in that array, and
    // lets cameraInfo, cast to SizeChooser, pick one for the requested size and previewHeight.
    // Returns null without characteristics, a stream map or any sizes; throws when the chooser
    // returns null or there is no cameraInfo.
    @Nullable
    public PreviewSize chooseOutputSize(final int showWidth, final int showHeight) {
        final CameraCharacteristics cc = this.characteristics;
        if (null == cc) {
            return null;
        }

        final TagSelectListener il = cameraInfo;
        if (null != il) {
            final SizeChooser sizeChooser = (SizeChooser) il;

            final StreamConfigurationMap map = cc.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (null == map) {
                return null;
            }

            final Size[] choiceSizes = map.getOutputSizes(SurfaceView.class);
            final int count = ((null == choiceSizes) ? 0 : (choiceSizes.length));

            final Size[] thumbnailSizes = map.getOutputSizes(SurfaceTexture.class);
            if ((null == thumbnailSizes) || (0 >= thumbnailSizes.length)) {
                return null;
            }

            final List<PreviewSize> choices = new ArrayList<>();
            for (int i = 0; i < thumbnailSizes.length; ++i) {
                final Size size = thumbnailSizes[i];
                if (null == size) {
                    continue;
                }

                final int w = size.getWidth();
                final int h = size.getHeight();
                final PreviewSize choice = new PreviewSize(i, w, h);
                choices.add(choice);
            }

            // previewHeight carries the sensor orientation set in open, letting the chooser
            // account for a rotated sensor.
            final PreviewSize largest = sizeChooser.select(choices, showWidth, showHeight, previewHeight);
            if (null == largest) {
                final StringDecoder decoder = DecoderHolder.instance;
                final String message = decoder.decode(new byte[] {}, new byte[] {}) + showWidth + decoder.decode(new byte[] {-53}, new byte[] {-77, -67}) + showHeight + decoder.decode(new byte[] {16, 90}, new byte[] {57, 123});
                throw new RuntimeException(message);
            }

            return largest;
        }

        final byte[] message = {};
        final byte[] messageKey = {26, 77};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < message.length) {
            if (messageKeyIndex >= messageKey.length) {
                messageKeyIndex = 0;
            }
            message[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
    }

    @Nullable
    public CameraDevice getCameraDevice() {
        return ((null == deviceRef) ? null : deviceRef.get());
    }

    // Ready means a device is held, a camera id string is set and cameraId is 1 or 2; startCapture
    // breaks all three conditions.
    public boolean isCameraReady() {
        if (null == getCameraDevice()) {
            return false;
        }
        if (TextUtils.isEmpty(cameraId4)) {
            return false;
        }
        if ((1 != cameraId) && (2 != cameraId)) {
            return false;
        }
        return true;
    }

    // Returns false for formats with no mapping (they map to 0) and when the camera has no stream
    // configuration map.
    public boolean isFormatSupported(final int _channel) {
        final CameraCharacteristics cc = characteristics;
        if (null == cc) {
            return false;
        }

        // map the requested format to one the stream configuration map can check
        int channel = 0;
        switch (_channel) {
            case ImageFormat.RGB_565:
             {
                channel = ((ImageFormat.RGB_565));
                break;
            }
            case ImageFormat.YUV_420_888:
            case ImageFormat.NV21:
             {
                channel = ((ImageFormat.YUV_420_888));
                break;
            }
            case ImageFormat.YUV_422_888:
            case ImageFormat.NV16:
             {
                channel = ((ImageFormat.YUV_422_888));
                break;
            }
            case ImageFormat.JPEG:
             {
                channel = ((ImageFormat.JPEG));
                break;
            }
            case ImageFormat.FLEX_RGB_888:
            // The flexible RGB formats are checked as-is.
            case ImageFormat.FLEX_RGBA_8888: {
                channel = _channel;
                break;
            }
            default:
             {
                channel = 0;
                break;
            }
        }
        if (0 == channel) {
            return false;
        }

        final StreamConfigurationMap map = cc.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (null == map) {
            return false;
        }

        return (map.isOutputSupportedFor(channel));
    }

    // Replaces the session reference and clears the old weak reference; null leaves sessionRef
    // null, which stop reads as no session.
    public final void setSession(@Nullable final CameraCaptureSession session) {
        final WeakReference<CameraCaptureSession> oldSession = sessionRef;
        sessionRef = ((null == session) ? null : (new WeakReference<>(session)));
        if (null != oldSession) {
            oldSession.clear();
        }
    }

    // Same replace-and-clear pattern as setSession; null makes isCameraReady false.
    public void setCameraDevice(@Nullable final CameraDevice device) {
        final WeakReference<CameraDevice> oldDevice = deviceRef;
        deviceRef = ((null == device) ? null : (new WeakReference<>(device)));
        if (null != oldDevice) {
            oldDevice.clear();
        }
    }

    // Runs on the secondary handler for each new YUV image. acquireLatestImage drops older queued
    // images, and every path closes the image it acquired.
    @Override
    public void onImageAvailable(@NonNull final ImageReader reader) {
        final Image image = reader.acquireLatestImage();
        if (null == image) {
            return;
        }

        final int _channel = image.getFormat();
        // Only YUV_420_888 goes on; PRIVATE and all other formats are closed and skipped.
        final int channel = ((ImageFormat.YUV_420_888 == _channel) ? ImageFormat.YUV_420_888 : ((ImageFormat.PRIVATE == _channel) ? ImageFormat.PRIVATE : (0)));
        if (ImageFormat.YUV_420_888 != channel) {
            image.close();
            return;
        }

        final PreviewCallback pl = previewListener;
        if (null == pl) {
            image.close();
            return;
        }

        final int width = image.getWidth();
        final int height = image.getHeight();
        // The buffer must hold the Y, U and V planes end to end, matching the single-buffer copy
        // below.
        final int dataSizeResult = APPYuvHelper.getYUV420SizeY(width, height) + APPYuvHelper.getYUV420SizeU(width, height) + APPYuvHelper.getYUV420SizeV(width, height);
        final APPFastBufferPool.AppFastBufferRef buffer = bufferPool.allocDirectBuffer(dataSizeResult);
        if (null != buffer) {
            final APPFastBufferPool.AppFastBuffer fastBuffer = buffer.getFastBuffer();
            if (null != fastBuffer) {
                final int error = APPYuvHelper.imageToSingleBuffer(image, fastBuffer.get(), 8, 0, 0);
                // On a failed copy the buffer goes back to the pool and the frame is dropped.
                if (0 != error) {
                    buffer.release();
                } else {
                    // Frame info is created once per pooled buffer and reused on later frames;
                    // rotation comes from previewHeight and frameRate holds the format.
                    FrameInfo info = ((FrameInfo) fastBuffer.getBufferInfo());
                    if (null == info) {
                        info = new FrameInfo();
                        fastBuffer.setBufferInfo(info);
                    }
                    info.width = width;
                    info.height = height;
                    info.rotation = this.previewHeight;
                    info.frameRate = channel;

                    // A true return hands the buffer to the listener, which must release it; false
                    // means it was not taken, so it is released here.
                    if (!pl.onAppCameraPreviewData(this, buffer)) {
                        buffer.release();
                    }
                }
            }
        }
        image.close();
    }

    // Static so DeviceStateCallback can detach and close both readers of a controller it only
    // holds weakly; each reader is nulled so stop and configure see it as gone.
    public static void releaseImageReaders(@NonNull final Camera2Controller controller) {
        if (null != controller.jpegReader) {
            controller.jpegReader.setOnImageAvailableListener(null, null);
            controller.jpegReader.close();
            controller.jpegReader = null;
        }
        if (null != controller.previewReader) {
            controller.previewReader.setOnImageAvailableListener(null, null);
            controller.previewReader.close();
            controller.previewReader = null;
        }
        final byte[] message = {};
        final byte[] messageKey = {63, -85};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < message.length) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            message[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        final String text = new String(message, StandardCharsets.UTF_8);
        final int logLevel = LogConfig.level;
        TextUtils.isEmpty(text);
    }
}
