package com.lanvitor.rtc.internal.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.lanvitor.rtc.callback.LVRenderCallback;
import com.lanvitor.rtc.internal.base.Frame;
import com.lanvitor.rtc.internal.listener.LVVideoFrameCaptureCallback;

import media.render.RenderSurface;

/**
 * Stand-in for the RTC engine's GL video renderer, which is not rebuilt here: it keeps everything
 * it is told (surfaces, sizes, rotations, camera facing, callbacks, whether it is working) so that
 * the display code runs, and draws nothing.
 */
public class LVVideoRenderer {

    /** What the renderer tells its owner. */
    public interface Delegate {
        void onFirstCaptureFrameDisplay(int result, int value);

        boolean setPreviewTexture(SurfaceTexture texture);

        void updateOutputResolution(int srcWidth, int srcHeight, int dstWidth, int dstHeight);
    }

    public String renderId;
    public final Delegate delegate;
    public boolean working;
    public Surface previewSurface;
    public boolean previewPrepared;
    public boolean activeRenderer;
    public boolean hasSetPreview;
    public boolean cameraSwitching;
    public boolean frontCamera;
    public boolean autoRotate;
    public int cameraOrientation;
    public int captureWidth;
    public int captureHeight;
    public int outputWidth;
    public int outputHeight;
    public int outputFps;
    public int outputRotation;
    public int localRotation;
    public int displayRotation;
    public int displayWidth;
    public int displayHeight;
    public int contentMode;
    public boolean horizontalFlip;
    public LVRenderCallback renderCallback;
    public LVVideoFrameCaptureCallback frameCaptureCallback;
    public RenderSurface outputSurface;
    public Frame lastFrame;

    public LVVideoRenderer(String renderId, Delegate delegate) {
        this.renderId = renderId;
        this.delegate = delegate;
    }

    public String getRenderId() {
        return renderId;
    }

    public void setRenderId(String renderId) {
        this.renderId = renderId;
    }

    public void startWorking() {
        working = true;
    }

    public void stopWorking() {
        working = false;
    }

    public void release() {
        working = false;
        previewSurface = null;
        previewPrepared = false;
        renderCallback = null;
        frameCaptureCallback = null;
    }

    public void initPreviewWindowSurface(Surface surface) {
        previewSurface = surface;
    }

    public void preparePreviewWindowSurfaceGL(boolean active) {
        activeRenderer = active;
        previewPrepared = previewSurface != null;
    }

    public void destroyPreviewWindowSurface() {
        previewSurface = null;
        previewPrepared = false;
    }

    public void setHasSetPreview(boolean hasSetPreview) {
        this.hasSetPreview = hasSetPreview;
    }

    public void setCameraSwitching(boolean cameraSwitching) {
        this.cameraSwitching = cameraSwitching;
    }

    public void setCameraOrientation(int cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
    }

    public void sendCameraFacing(boolean front) {
        frontCamera = front;
    }

    public void sendEnableAutoRotate(boolean enable) {
        autoRotate = enable;
    }

    public void updateCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setOutputInitResolution(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** A new output size; the owner is told the capture and output sizes. */
    public void sendOutputResolutionChange(int width, int height, boolean fromCapture) {
        outputWidth = width;
        outputHeight = height;
        if (delegate != null) {
            delegate.updateOutputResolution(captureWidth, captureHeight, width, height);
        }
    }

    public void setOutputFps(int fps) {
        outputFps = fps;
    }

    public void sendOutputVideoRotate(int rotation) {
        outputRotation = rotation;
    }

    public void sendLocalVideoRotate(int rotation) {
        localRotation = rotation;
    }

    public void sendDisplaySurfaceRotate(int rotation) {
        displayRotation = rotation;
    }

    public void sendUpdateDisplaySurfaceSize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void sendIsHorizontalFlip(boolean flip) {
        horizontalFlip = flip;
    }

    public void sendContentMode(int contentMode) {
        this.contentMode = contentMode;
    }

    public void sendRenderCallback(LVRenderCallback callback) {
        renderCallback = callback;
    }

    public void sendFrameCaptureCallback(LVVideoFrameCaptureCallback callback) {
        frameCaptureCallback = callback;
    }

    /** Where the rendered local video goes: a buffer reader or a texture sender. */
    public void setOutputSurface(RenderSurface surface) {
        outputSurface = surface;
    }

    /** A remote frame to show; the last one is kept for the display surface. */
    public void onNewFrame(Frame frame) {
        lastFrame = frame;
    }
}
