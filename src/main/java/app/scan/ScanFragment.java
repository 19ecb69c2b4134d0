/*
 * Hosts a camera preview on a SurfaceView and drives barcode decoding through a CaptureHandler.
 * onCreate makes sure the shared CameraManager2 singleton exists, and onCreateView inflates either
 * a layout id passed in the arguments or the default scanning layout. Only the default layout
 * registers this fragment as the surface callback. After surfaceCreated sets hasSurface,
 * surfaceChanged opens the camera, starts preview and, on the fragment's handler, creates or
 * restarts the decode handler. surfaceDestroyed stops preview and releases the camera on an IO
 * thread, while onDestroy stops the inactivity timer, detaches the camera callbacks, messages the
 * decode thread and waits for it to end.
 */
package app.scan;

import app.log.FileLogger;
import app.qrcode.BitmapCallback;
import app.text.UiHelper;
import app.live.config.ThreadHandlers;
import app.util5.EventCallback;

import android.app.Application;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import camera.CameraManager2;
import camera.FlashControl;

import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;
import com.lorvavan.user.lib_zxing.view.ViewfinderView;

import capture.CaptureHandler;
import capture.InactivityTimer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ScheduledFuture;

/**
 * 二维码/条形码扫描界面
 */

public class ScanFragment extends BaseFra implements SurfaceHolder.Callback {

    /**
     * surfaceView and surfaceHolder are set only when the default layout is inflated; with a
     * custom layout id they stay null and no surface callbacks are registered.
     */
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;

    /**
     * Copy of the manager's camera, taken only after openDriver succeeds in surfaceChanged;
     * surfaceDestroyed reads it to decide whether preview must be stopped.
     */
    public Camera camera;
    public ViewfinderView viewfinderView;
    public BitmapCallback bitmapCallback;

    /**
     * Gates surfaceChanged: it is set in surfaceCreated and cleared in onCreate and,
     * asynchronously on the IO thread, in surfaceDestroyed.
     */
    public boolean hasSurface;
    public InactivityTimer inactivityTimer;
    /**
     * Created on the first successful camera open and nulled again in onDestroy, so
     * getDecodeHandler can return null before or after that window.
     */
    public CaptureHandler decodeHandler;
    public static final int DEFAULT_FLAG = 0;

    public ScanFragment() {
        byte[] tagBytes = {};
        byte[] tagMask = {-88, 122};
        int i = 0;
        int j = 0;
        while (i < tagBytes.length) {
            if (j >= 2) {
                j = 0;
            }
            tagBytes[i] ^= tagMask[j];
            i++;
            j++;
        }
        new String(tagBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application application = getActivity().getApplication();
        // The manager is a process-wide singleton built once with the Application context, so
        // later fragments reuse the same instance along with its camera and previewing state.
        if (CameraManager2.instance == null) {
            CameraManager2.instance = new CameraManager2(application);
        }
        hasSurface = false;
        // A new timer is made for each fragment; onDestroy cancels its future and shuts down its
        // executor, which relies on onCreate having run first.
        inactivityTimer = new InactivityTimer(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stays -1 when there are no arguments, which leads straight to the default layout below.
        int layoutId = -1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            byte[] layoutKey = {};
            byte[] layoutMask = {-31, -105};
            int keyLength = layoutKey.length;
            int maskLength = layoutMask.length;
            int i = 0;
            int j = 0;
            while (i < keyLength) {
                if (j >= maskLength) {
                    j = 0;
                }
                layoutKey[i] ^= layoutMask[j];
                i++;
                j++;
            }
            layoutId = bundle.getInt(new String(layoutKey, StandardCharsets.UTF_8));
            // A layout id other than -1 is inflated and returned as is; the viewfinder and surface
            // fields are not looked up for it.
            if (layoutId != -1) {
                rootView = inflater.inflate(layoutId, null);
            }
        }
        // rootView comes from BaseFra, so the default scanning layout is inflated only when no
        // layout was set by the argument branch.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jj, null);
            viewfinderView = rootView.findViewById(R.id.dii);
            surfaceView = rootView.findViewById(R.id.buj);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            // PUSH_BUFFERS is a deprecated surface type that newer Android versions ignore but
            // older ones need for camera preview.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        byte[] logKey = {};
        byte[] logMask = {65, 109};
        int i = 0;
        int j = 0;
        while (i < logKey.length) {
            if (j >= 2) {
                j = 0;
            }
            logKey[i] ^= logMask[j];
            i++;
            j++;
        }
        new String(logKey, StandardCharsets.UTF_8);

        // The flag only goes from false to true here, so repeated surfaceCreated calls leave it
        // set.
        if (!hasSurface) {
            hasSurface = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        byte[] logKey = {};
        byte[] logMask = {73, 77};
        int keyLength = logKey.length;
        int maskLength = logMask.length;
        int i = 0;
        int j = 0;
        while (i < keyLength) {
            if (j >= maskLength) {
                j = 0;
            }
            logKey[i] ^= logMask[j];
            i++;
            j++;
        }
        new String(logKey, StandardCharsets.UTF_8);
        // Teardown is posted to the IO thread so stopping preview and releasing the camera do not
        // block the caller; hasSurface is therefore cleared after this method returns.
        ThreadHandlers.postIo(new Runnable() {

            @Override
            public void run() {
                hasSurface = false;
                Camera previewCamera = camera;
                if (previewCamera != null && previewCamera != null) {
                    try {
                        // The preview callback is cleared only outside one-shot mode, then preview
                        // stops and the previewing flag is reset so later stop attempts skip this
                        // block.
                        if (CameraManager2.instance.previewing) {
                            if (!CameraManager2.instance.useOneShotPreviewCallback) {
                                previewCamera.setPreviewCallback(null);
                            }
                            camera.stopPreview();
                            CameraManager2.instance.previewing = false;
                        }
                    } catch (Exception e) {
                        // A failure while stopping preview is printed and logged, and the camera
                        // release below still runs.
                        e.printStackTrace();
                        byte[] tagKey = {};
                        byte[] tagMask = {30, -29};
                        int tagLength = tagKey.length;
                        int tagMaskLength = tagMask.length;
                        int i = 0;
                        int j = 0;
                        while (i < tagLength) {
                            if (j >= tagMaskLength) {
                                j = 0;
                            }
                            tagKey[i] ^= tagMask[j];
                            i++;
                            j++;
                        }
                        String tag = new String(tagKey, StandardCharsets.UTF_8);
                        StringBuilder builder = new StringBuilder();
                        byte[] messageKey = {};
                        byte[] messageMask = {-41, -74};
                        int messageLength = messageKey.length;
                        int messageMaskLength = messageMask.length;
                        int k = 0;
                        int l = 0;
                        while (k < messageLength) {
                            if (l >= messageMaskLength) {
                                l = 0;
                            }
                            messageKey[k] ^= messageMask[l];
                            k++;
                            l++;
                        }
                        UiHelper.logException(builder, new String(messageKey, StandardCharsets.UTF_8), e, tag);
                    }
                }
                // Release goes through the singleton's camera rather than the fragment's copy; the
                // flashlight is turned off first and the field is nulled so a later openDriver
                // starts from no camera.
                if (CameraManager2.instance.camera != null) {
                    FlashControl.setFlashlight(false);
                    CameraManager2.instance.camera.release();
                    CameraManager2.instance.camera = null;
                }
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (hasSurface) {
            // Receives the outcome of the open attempt, code 1 after a successful open and preview
            // start and code 2 after a failure, and posts its work to the fragment's handler, so
            // decode setup runs after surfaceChanged returns.
            EventCallback callback = new EventCallback() {
                @Override
                public void onEvent(final int code, final Object data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 1) {
                                // The first success builds a CaptureHandler bound to this fragment
                                // and its viewfinder; later successes reuse it instead of creating
                                // a second one.
                                if (decodeHandler == null) {
                                    decodeHandler = new CaptureHandler(ScanFragment.this, null, null, viewfinderView);
                                } else {
                                    // Restart the preview and decoding with the existing handler
                                    decodeHandler.state = CaptureHandler.State.PREVIEW;
                                    // The state is switched to PREVIEW before the frame request,
                                    // which is addressed to the decode thread's handler, while
                                    // autofocus results are addressed to decodeHandler itself.
                                    CameraManager2.instance.requestPreviewFrame(decodeHandler.decodeThread.getHandler(), R.id.sl);
                                    CameraManager2.instance.requestAutoFocus(decodeHandler, R.id.fg);
                                    decodeHandler.fragment.viewfinderView.invalidate();
                                }
                            }
                        }
                    });
                }
            };

            byte[] startKey = {};
            byte[] startMask = {67, -118};
            int i = 0;
            int j = 0;
            while (i < startKey.length) {
                if (j >= 2) {
                    j = 0;
                }
                startKey[i] ^= startMask[j];
                i++;
                j++;
            }
            new String(startKey, StandardCharsets.UTF_8);
            System.currentTimeMillis();
            try {
                // The camera field is copied only after openDriver succeeds; on an IOException or
                // RuntimeException the callback gets code 2, which it ignores, and the method
                // returns early.
                CameraManager2.instance.openDriver(holder);
                camera = CameraManager2.instance.camera;
                CameraManager2.instance.startPreview();
                callback.onEvent(1, null);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                callback.onEvent(2, null);
                return;
            }
            byte[] endKey = {};
            byte[] endMask = {55, -24};
            int k = 0;
            int l = 0;
            while (k < endKey.length) {
                if (l >= 2) {
                    l = 0;
                }
                endKey[k] ^= endMask[l];
                k++;
                l++;
            }
            new String(endKey, StandardCharsets.UTF_8);
            System.currentTimeMillis();

        }
    }

    @Override
    public void onDestroy() {
        byte[] logKey = {};
        byte[] logMask = {86, -57};
        int keyLength = logKey.length;
        int maskLength = logMask.length;
        int i = 0;
        int j = 0;
        while (i < keyLength) {
            if (j >= maskLength) {
                j = 0;
            }
            logKey[i] ^= logMask[j];
            i++;
            j++;
        }
        new String(logKey, StandardCharsets.UTF_8);
        super.onDestroy();
        // The pending inactivity task is cancelled with interruption and the executor shut down,
        // so the timer does nothing after the fragment is gone.
        ScheduledFuture<?> future = inactivityTimer.inactivityFuture;
        if (future != null) {
            future.cancel(true);
            inactivityTimer.inactivityFuture = null;
        }
        inactivityTimer.executor.shutdown();
        // Handler and message id are cleared on both camera callbacks before the decode handler is
        // torn down.
        CameraManager2 cameraManager = CameraManager2.instance;
        cameraManager.previewCallback.handler = null;
        cameraManager.previewCallback.message = 0;
        cameraManager.autoFocusCallback.handler = null;
        cameraManager.autoFocusCallback.message = 0;
        // Decoding teardown runs only if a decode handler was ever created; its state is set to
        // DONE first.
        if (decodeHandler != null) {
            decodeHandler.state = CaptureHandler.State.DONE;
            CameraManager2 manager = CameraManager2.instance;
            Camera previewCamera = manager.camera;
            // Preview is stopped only while a camera exists and the manager reports previewing; a
            // stopPreview failure is logged, and the callback fields and previewing flag are still
            // reset.
            if (previewCamera != null && manager.previewing) {
                if (!manager.useOneShotPreviewCallback) {
                    previewCamera.setPreviewCallback(null);
                }
                try {
                    manager.camera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                    FileLogger.logTagged("", "stopPreview Exception = " + e);
                }
                manager.previewCallback.handler = null;
                manager.previewCallback.message = 0;
                manager.autoFocusCallback.handler = null;
                manager.autoFocusCallback.message = 0;
                manager.previewing = false;
            }
            // The message goes to the decode thread's handler, and join then blocks the calling
            // thread until the decode thread finishes; an interruption just ends the wait.
            Message.obtain(decodeHandler.decodeThread.getHandler(), R.id.bvk).sendToTarget();
            try {
                decodeHandler.decodeThread.join();
            } catch (InterruptedException e) {
                // interruption while waiting for the decode thread is ignored
            }
            // Messages with these two ids still queued on the capture handler are dropped before
            // the field is cleared.
            decodeHandler.removeMessages(R.id.sn);
            decodeHandler.removeMessages(R.id.sm);
            decodeHandler = null;
        }
    }

    /**
     * Delegates to refresh on the decode handler and does nothing while none exists.
     */
    public void stopDecoding() {
        if (decodeHandler != null) {
            decodeHandler.refresh();
        }
    }

    /**
     * Returns the CaptureHandler typed as a plain Handler, null before the first camera open and
     * after onDestroy.
     */
    public Handler getDecodeHandler() {
        return decodeHandler;
    }
}
