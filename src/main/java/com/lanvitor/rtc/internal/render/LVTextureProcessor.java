package com.lanvitor.rtc.internal.render;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;

import com.lanvitor.rtc.internal.src.VideoFrame;

import java.nio.ByteBuffer;

/**
 * Turns captured textures into I420 buffers for the encoder: each texture is drawn, on the caller's GL
 * thread, into an image reader (LVI420Drawer) whose frames come back on a reader thread. The caller's
 * EGL context is current again when processTexture returns.
 */
public class LVTextureProcessor {

    public interface OnProcessListener {
        void onBuffer(ByteBuffer buffer, int width, int height, long timestamp, String extra);

        void onTexture(VideoFrame.Buffer buffer, int width, int height, long timestamp, String extra);
    }

    private final OnProcessListener listener;
    private HandlerThread readerThread;
    private LVI420Drawer i420Drawer;
    private boolean stopped;

    public LVTextureProcessor(OnProcessListener listener) {
        this.listener = listener;
    }

    public synchronized void processTexture(int width, int height, int textureId, float[] matrix, long timestamp,
                                            String extra) {
        if (stopped) {
            return;
        }
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLContext context = EGL14.eglGetCurrentContext();
        EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        if (i420Drawer == null) {
            readerThread = new HandlerThread("LVTextureProcessor");
            readerThread.start();
            i420Drawer = new LVI420Drawer();
            i420Drawer.init(context, listener::onBuffer, new Handler(readerThread.getLooper()));
        }
        try {
            i420Drawer.draw(textureId, width, height, matrix, VideoFrame.TextureBuffer.Type.RGB, timestamp, extra);
        } finally {
            if (context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
            }
        }
    }

    public synchronized void stop() {
        stopped = true;
        if (i420Drawer != null) {
            i420Drawer.dispose();
            i420Drawer = null;
        }
        if (readerThread != null) {
            readerThread.quitSafely();
            readerThread = null;
        }
    }
}
