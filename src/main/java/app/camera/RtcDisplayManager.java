/*
 * Connects a camera preview to on-screen surfaces and forwards captured I420 frames to an RTC
 * engine. attachDisplayView puts a new LVDisplaySurfaceView in a container and registers a
 * SurfaceCallback, which drives the renderer through surface creation, resizing, rotation and
 * destruction. RendererDelegate gives a renderer's preview texture to the camera, but only for the
 * local preview view. onNewFrame sends each I420 frame to rtcEngine while an engine is set. The
 * inner classes share outer state: videoRenderer decides which renderer is active, and camera and
 * outputRotation are read by both. release cancels pending main-thread work and tears down that
 * state, leaving the manager unable to forward frames until it is set up again.
 */
package app.camera;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.callback.LVRenderCallback;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.internal.base.Frame;
import com.lanvitor.rtc.internal.base.I420Frame;
import com.lanvitor.rtc.internal.base.ImageFrameSource;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.listener.LVVideoFrameCaptureCallback;
import com.lanvitor.rtc.internal.render.LVDisplaySurfaceView;
import com.lanvitor.rtc.internal.render.LVDisplayViewInfo;
import com.lanvitor.rtc.internal.render.LVVideoRenderer;
import com.lanvitor.rtc.render.LVDisplayView;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.cpu.Logger2;
import display.DisplayUtil;
import media.render.LockedListenerSet;
import text.BuilderHelper;
import textkit.DecodedAppender;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RtcDisplayManager implements Frame.FrameListener {
    /**
     * Assigned once in the static initializer below and used as the log tag by every log call in
     * this class.
     */
    public static final String TAG;

    static {
        // Each byte of data is XORed with mask, and the mask index wraps to 0 after its second
        // byte; the result is read as UTF-8 text.
        byte[] data = {};
        byte[] mask = {-79, -59};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(data, charset);
    }

    /**
     * onNewFrame forwards frames only while this is non-null, and release sets it to null, so
     * frames that arrive after release are dropped.
     */
    public LVRTCEngine rtcEngine;
    /**
     * Set to -1 again by release.
     */
    public int cameraId = -1;
    /**
     * release restores this front-camera default.
     */
    public int cameraPosition = LVConstants.LVRTCCameraPosition.FRONT.value();
    /**
     * Replaced only by a non-null argument to updateConfig and cleared by release.
     */
    public LVAVConfig avConfig;

    public Context context;
    /**
     * Stopped and set to null by release.
     */
    public VideoRenderer frameSession;
    /**
     * Started in surfaceChanged, given a preview texture in RendererDelegate.setPreviewTexture,
     * and released in release, which does not set the field to null.
     */
    public CameraBase camera;

    /**
     * Marks the active renderer. SurfaceCallback.isActiveRenderer compares its own renderer to
     * this one by identity, and only the active renderer gets output rotation and camera start.
     */
    public LVVideoRenderer videoRenderer;
    public LVRenderCallback renderCallback;
    /**
     * releaseOutputSurface stops this source and removes this manager from its listeners.
     */
    public ImageFrameSource outputSurface;
    public boolean textureOutput;
    public int captureRotation = -1;
    /**
     * Bound to the main looper, so posted work runs on the UI thread. release clears everything
     * pending on it.
     */
    public Handler mainHandler;
    public volatile int lastWidth = -1, lastHeight = -1;

    public LVJNIBridge jniBridge;

    /**
     * Sent to the active renderer on every surface change and on every configuration change.
     */
    public int outputRotation = LVConstants.LVVideoRotation.ROTATION_0.rotation();
    public int displayRotation = LVConstants.LVVideoRotation.ROTATION_0.rotation();
    public boolean autoRotate = true;
    public boolean mirrorEnabled = true;

    public LVVideoFrameCaptureCallback frameCaptureCallback;
    public LVRTCCallback rtcCallback;

    /**
     * Held while release clears displayViews.
     */
    public final Object lock = new Object();
    public Map<String, LVDisplayViewInfo> displayViews = new ConcurrentHashMap<>();
    public final Map<String, I420Frame> frameCache = new ConcurrentHashMap<>();

    /**
     * The Handler uses Looper.getMainLooper(), so the constructor may run on any thread.
     */
    public RtcDisplayManager(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The manager argument is not read. The result is DisplayUtil's current display rotation,
     * which the surface callbacks pass to the renderer and write to the log.
     */
    public static int currentRotation(RtcDisplayManager manager) {
        return DisplayUtil.getDisplayRotation();
    }

    /**
     * Copies uid, content mode, local-preview flag, both surface views, container, horizontal flip
     * and z-order flag from the LVDisplayView into a new LVDisplayViewInfo, and records the given
     * context for display.
     */
    public final LVDisplayViewInfo createDisplayViewInfo(Context activityContext, LVDisplayView localDisplayView) {
        LVDisplayViewInfo displayViewInfo = new LVDisplayViewInfo();
        displayViewInfo.setUid(localDisplayView.getUid());
        displayViewInfo.setContentMode(localDisplayView.getContentMode());
        displayViewInfo.isLocalPreviewView(localDisplayView.isLocalPreviewView());
        displayViewInfo.setDisplaySurfaceView(localDisplayView.getDisplaySurfaceView());
        displayViewInfo.setLayoutContainer(localDisplayView.getLayoutContainer());
        displayViewInfo.isFlippedHorizontally(localDisplayView.isFlippedHorizontally());
        displayViewInfo.isZOrderMediaOverlay(localDisplayView.isZOrderMediaOverlay());
        displayViewInfo.setSurfaceView(localDisplayView.getSurfaceView());
        displayViewInfo.setDisplayContext(activityContext);
        return displayViewInfo;
    }

    /**
     * Teardown order matters. Pending main-thread work is cancelled first so it cannot run against
     * half-released state. The output source is detached so no more frames arrive through this
     * listener. Then the frame session stops, the camera is released, config and position are
     * reset, the engine is dropped, the renderer is released, and the view map is cleared under
     * lock.
     */
    public void release() {
        byte[] data = {};
        byte[] mask = {90, 18};
        int index = 0;
        int maskIndex = 0;
        while (index < data.length) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        final String logText = new String(data, charset);
        Logger2.log(TAG, logText);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Removes this manager from the source's listeners before the rest of the teardown.
        releaseOutputSurface();
        if (frameSession != null) {
            frameSession.stop();
            frameSession = null;
        }
        if (camera != null) {
            camera.release();
        }
        cameraId = -1;
        avConfig = null;
        cameraPosition = LVConstants.LVRTCCameraPosition.FRONT.value();

        rtcEngine = null;

        if (videoRenderer != null) {
            videoRenderer.release();
            videoRenderer = null;
        }

        // Clearing under lock keeps it ordered with any other code that holds the same lock.
        synchronized (lock) {
            if (displayViews != null) {
                displayViews.clear();
            }
        }
    }

    /**
     * Always logs the config first. A null config is logged with a separate text and then ignored,
     * so avConfig keeps its old value. Otherwise the config is stored and, if a renderer exists,
     * its encode size and frame rate are pushed to it. For example, a 640x360 config at 15 fps
     * leads to sendOutputResolutionChange(640, 360, false) and setOutputFps(15).
     */
    public void updateConfig(LVAVConfig config) {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] mask = {-54, -62};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder prefix = builder.append(new String(data, charset));
        String configText;
        // The null case needs its own text because config.toString() would throw a
        // NullPointerException.
        if (config == null) {
            byte[] data2 = {};
            byte[] mask2 = {-46, 72};
            int length2 = data2.length;
            int maskLength2 = mask2.length;
            int index2 = 0;
            int maskIndex2 = 0;
            while (index2 < length2) {
                if (maskIndex2 >= maskLength2) {
                    maskIndex2 = 0;
                }
                data2[index2] ^= mask2[maskIndex2];
                index2++;
                maskIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            configText = new String(data2, charset2);
        } else {
            configText = config.toString();
        }
        final String logText = prefix.append(configText).toString();
        Logger2.log(TAG, logText);
        if (config == null) {
            return;
        }
        // Stored even when no renderer exists yet, so later readers of avConfig see the latest
        // config.
        avConfig = config;

        if (videoRenderer != null) {
            int videoWidth = avConfig.getVideoEncodeWidth();
            int videoHeight = avConfig.getVideoEncodeHeight();
            if (videoRenderer != null) {
                videoRenderer.sendOutputResolutionChange(videoWidth, videoHeight, false);
                videoRenderer.setOutputFps(config.getVideoFrameRate());
            }
        }
    }

    /**
     * 创建 surface
     */
    public final void attachDisplayView(Context context, LVDisplayViewInfo info) {
        // Logs the context and info. It makes no change if the info has no layout container or the
        // context is null.
        StringDecoder decoder = DecoderHolder.decoder;
        final String logText = decoder.decode(new byte[]{}, new byte[]{}) + context
                + decoder.decode(new byte[]{}, new byte[]{}) + info;
        Logger2.log(TAG, logText);

        if (info.getLayoutContainer() == null) {
            return;
        }
        if (context == null) {
            return;
        }

        final ViewGroup layoutContainer;
        final LVDisplaySurfaceView surfaceView;
        // The new surface view fills the container in both directions.
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutContainer = info.getLayoutContainer();
        surfaceView = new LVDisplaySurfaceView(context);

        // The holder callback is registered before the view is added to the container, so it is
        // already in place when the surface is created. Its constructor also registers it as the
        // view's layout listener.
        SurfaceCallback callback = new SurfaceCallback(info.getDisplayRender(), surfaceView);
        surfaceView.getHolder().addCallback(callback);
        // The info keeps this surface view, replacing the one copied in createDisplayViewInfo.
        info.setDisplaySurfaceView(surfaceView);

        layoutContainer.addView(surfaceView, layoutParams);
        // The z-order flag is taken from the info for each attached view.
        surfaceView.setZOrderMediaOverlay(info.isZOrderMediaOverlay());

        // Logs whether the attached view is the local preview.
        final String logText2 = decoder.decode(new byte[]{}, new byte[]{}) + info.isLocalPreviewView();
        Logger2.log(TAG, logText2);
    }

    /**
     * The source is stopped before it is detached, and the field is set to null only after this
     * manager has left its listener set. The write lock keeps the set from being read or changed
     * by others during the removal, and an empty set is left alone.
     */
    public final void releaseOutputSurface() {
        if (outputSurface != null) {
            outputSurface.stop();
            LockedListenerSet listenerSet = outputSurface.listeners;
            listenerSet.lock.writeLock().lock();
            if (!listenerSet.listeners.isEmpty()) {
                listenerSet.listeners.remove(this);
            }
            listenerSet.lock.writeLock().unlock();
            outputSurface = null;
        }
    }

    @Override
    public void onNewFrame(Frame frame) {
        // Frames that are not I420, frames that arrive while no engine is set, and frames with a
        // null buffer are dropped without error.
        if (frame instanceof I420Frame && rtcEngine != null) {
            I420Frame i420 = (I420Frame) frame;
            final ByteBuffer buffer = i420.buffer;
            if (buffer == null) {
                return;
            }
            final int encodedWidth = i420.width;
            final int encodedHeight = i420.height;
            final int rotation = i420.rotation;
            // Every forwarded frame is sent with stream type 0.
            final int streamType = 0;
            final long timestamp = i420.timestamp;
            // Width, height, rotation and timestamp are passed as the frame carries them. Side
            // info for the published frame comes from rtcCallback when one is set and is null
            // otherwise.
            rtcEngine.sendVideoFrame(
                    buffer,
                    encodedWidth,
                    encodedHeight,
                    rotation,
                    streamType,
                    timestamp,
                    rtcCallback != null ? rtcCallback.onMediaSideInfoInPublishVideoFrame() : null
            );
        }
    }


    /**
     * One delegate per display view info. It logs renderer events and decides from its info
     * whether a preview texture reaches the camera.
     */
    public class RendererDelegate implements LVVideoRenderer.Delegate {
        public LVDisplayViewInfo info;

        public RendererDelegate(LVDisplayViewInfo info) {
            super();
            this.info = info;
        }

        /**
         * Only logs the two values it is given and changes no state.
         */
        @Override
        public void onFirstCaptureFrameDisplay(int res, int val) {
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] mask = {-91, 25};
            int length = data.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder prefix = builder.append(new String(data, charset)).append(res);
            byte[] data2 = {};
            byte[] mask2 = {-19, 104};
            int length2 = data2.length;
            int maskLength2 = mask2.length;
            int index2 = 0;
            int maskIndex2 = 0;
            while (index2 < length2) {
                if (maskIndex2 >= maskLength2) {
                    maskIndex2 = 0;
                }
                data2[index2] ^= mask2[maskIndex2];
                index2++;
                maskIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            final String logText = BuilderHelper.appendAndBuild(prefix, new String(data2, charset2), val);
            Logger2.log(TAG, logText);
        }

        /**
         * Returns the result of camera.prepare(false, tex) only when a camera exists and the info
         * is marked as the local preview view. A remote view, a null info or a missing camera
         * returns false and leaves the camera untouched.
         */
        @Override
        public boolean setPreviewTexture(SurfaceTexture tex) {
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] mask = {15, -31};
            int length = data.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            final String logText = builder.append(new String(data, charset)).append(tex).toString();
            Logger2.log(TAG, logText);
            if (camera != null && info != null && info.isLocalPreviewView()) {
                return camera.prepare(false, tex);
            }
            return false;
        }

        /**
         * Only logs the source and destination sizes and changes no state.
         */
        @Override
        public void updateOutputResolution(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
            StringBuilder builder = new StringBuilder();
            StringDecoder decoder = DecoderHolder.decoder;
            DecodedAppender.append(decoder, new byte[]{}, new byte[]{}, builder, srcWidth);
            DecodedAppender.append(decoder, new byte[]{}, new byte[]{}, builder, srcHeight);
            DecodedAppender.append(decoder, new byte[]{}, new byte[]{}, builder, dstWidth);
            final String logText = DecodedAppender.appendAndBuild(decoder, new byte[]{}, new byte[]{}, builder, dstHeight);
            Logger2.log(TAG, logText);
        }
    }


    /**
     * Binds one surface view to one renderer. surfaceWidth and surfaceHeight hold -1 until the
     * first surfaceChanged after each surfaceCreated, and that sentinel tells first-time setup
     * apart from a resize.
     */
    public class SurfaceCallback implements SurfaceHolder.Callback, View.OnLayoutChangeListener, ComponentCallbacks {
        public LVVideoRenderer renderer;
        public Context context;
        public int surfaceWidth = -1;
        public int surfaceHeight = -1;

        public SurfaceCallback(LVVideoRenderer renderer, SurfaceView surfaceView) {
            this.renderer = renderer;
            surfaceView.addOnLayoutChangeListener(this);
            this.context = surfaceView.getContext();
        }

        /**
         * True only when this callback's renderer is non-null and is the same object as the outer
         * videoRenderer.
         */
        public final boolean isActiveRenderer() {
            return videoRenderer == renderer && renderer != null;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Registering with the Activity is what routes onConfigurationChanged here, and
            // surfaceDestroyed unregisters it. Other contexts get no configuration callbacks.
            if (context instanceof Activity) {
                ((Activity) context).registerComponentCallbacks(this);
            }

            if (this.renderer != null && holder != null && holder.getSurface() != null) {
                StringBuilder builder = new StringBuilder();
                byte[] data = {};
                byte[] mask = {-47, -39};
                int length = data.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength) {
                        maskIndex = 0;
                    }
                    data[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String logText = builder.append(new String(data, charset)).append(holder.getSurface()).toString();
                Logger2.log(TAG, logText);

                // Resetting to -1 makes the next surfaceChanged redo the preview-window setup for
                // the new surface.
                surfaceWidth = -1;
                surfaceHeight = -1;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Needs a renderer, a holder and a live surface. Otherwise the call is ignored and the
            // stored size is not updated.
            if (this.renderer != null && holder != null && holder.getSurface() != null) {
                StringDecoder decoder = DecoderHolder.decoder;
                String logText = decoder.decode(new byte[]{}, new byte[]{}) + holder.getSurface()
                        + decoder.decode(new byte[]{}, new byte[]{}) + width
                        + decoder.decode(new byte[]{}, new byte[]{}) + height
                        + decoder.decode(new byte[]{}, new byte[]{}) + currentRotation(RtcDisplayManager.this);
                Logger2.log(TAG, logText);

                // Output rotation is sent again on every surface change, but only to the active
                // renderer.
                if (isActiveRenderer()) {
                    renderer.sendOutputVideoRotate(outputRotation);
                }

                // A size change counts only when a previous size is known. For example, 1080x1920
                // followed by 1920x1080 sends the display rotation and the new size. The first
                // call after creation sees -1 and skips this branch.
                boolean sizeChanged = surfaceWidth != -1 && surfaceHeight != -1
                        && (width != surfaceWidth || height != surfaceHeight);
                if (sizeChanged) {
                    this.renderer.sendDisplaySurfaceRotate(currentRotation(RtcDisplayManager.this));
                    this.renderer.sendUpdateDisplaySurfaceSize(width, height);
                }

                // First call after creation: the camera preview starts only when this renderer is
                // active, and the window surface is created and prepared for GL whether or not it
                // is active. hasSetPreview is cleared so the preview is set up again on the new
                // surface.
                if (this.surfaceWidth == -1 && this.surfaceHeight == -1) {
                    if (camera != null && isActiveRenderer()) {
                        camera.startPreview();
                    }
                    this.renderer.initPreviewWindowSurface(holder.getSurface());
                    this.renderer.setHasSetPreview(false);
                    this.renderer.preparePreviewWindowSurfaceGL(isActiveRenderer());
                }

                // Recorded after both checks, so the next call compares against this size.
                this.surfaceWidth = width;
                this.surfaceHeight = height;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Undoes the registration done in surfaceCreated.
            if (context instanceof Activity) {
                ((Activity) context).unregisterComponentCallbacks(this);
            }

            if (this.renderer != null && holder != null && holder.getSurface() != null) {
                // The stored size is not reset here; surfaceCreated does that for the next
                // surface.
                this.renderer.destroyPreviewWindowSurface();
            }
        }


        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // The orientation only chooses which log text is written. The rotation handling below
            // runs for every configuration change.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                byte[] data = {};
                byte[] mask = {-112, 48};
                int index = 0;
                int maskIndex = 0;
                while (index < data.length) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    data[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                final String logText = new String(data, charset);
                Logger2.log(TAG, logText);
            } else {
                byte[] data = {};
                byte[] mask = {88, -101};
                int index = 0;
                int maskIndex = 0;
                while (index < data.length) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    data[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                final String logText = new String(data, charset);
                Logger2.log(TAG, logText);
            }
            // Any renderer gets the new display rotation, but only the active one also gets the
            // output rotation.
            if (renderer != null) {
                renderer.sendDisplaySurfaceRotate(currentRotation(RtcDisplayManager.this));
            }
            if (isActiveRenderer()) {
                renderer.sendOutputVideoRotate(outputRotation);
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only logs, including the current display rotation. Layout changes update no renderer
            // state.
            if (renderer != null) {
                byte[] data = {};
                byte[] mask = {-107, -53};
                int length = data.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength) {
                        maskIndex = 0;
                    }
                    data[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                final String logText = new String(data, charset);
                Logger2.log(TAG, logText);
                StringBuilder builder = new StringBuilder();
                byte[] data2 = {};
                byte[] mask2 = {-128, -1};
                int length2 = data2.length;
                int maskLength2 = mask2.length;
                int index2 = 0;
                int maskIndex2 = 0;
                while (index2 < length2) {
                    if (maskIndex2 >= maskLength2) {
                        maskIndex2 = 0;
                    }
                    data2[index2] ^= mask2[maskIndex2];
                    index2++;
                    maskIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                final String logText2 = builder.append(new String(data2, charset2))
                        .append(currentRotation(RtcDisplayManager.this)).toString();
                Logger2.log(TAG, logText2);
            }
        }

        /**
         * Intentionally empty; low-memory events trigger no action here.
         */
        @Override
        public void onLowMemory() {
        }
    }
}
