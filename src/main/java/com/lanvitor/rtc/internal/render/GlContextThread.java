/*
 * Runs a dedicated display-priority looper thread that owns an offscreen EGL context shared with
 * the context passed in, so that GL work can be posted to it through getHandler(). start() must
 * come first, because the context is created by a task posted to the new thread, and stop() tears
 * it down on that same thread.
 */
package com.lanvitor.rtc.internal.render;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.lanvitor.rtc.internal.src.EglBase;
import com.lanvitor.rtc.internal.src.EglBase14;
import com.lanvitor.rtc.internal.src.EglBase14Impl;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GlContextThread {

    private static final String TAG = decode(new byte[]{}, new byte[]{70, -125});

    private HandlerThread handlerThread;

    private Handler handler;

    /**
     * Passed to EglBase14Impl as the context to share with; kept for the lifetime of this object.
     */
    private final EGLContext eglContext;

    /**
     * Touched only from tasks on the handler thread; stays null if construction of the EGL base
     * throws.
     */
    private EglBase14 textureEglBase;

    public GlContextThread(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    private void createEglContext() {
        try {
            // A 1x1-style dummy pbuffer is used because this context needs no window surface;
            // makeCurrent binds it to the handler thread, which is why this runs inside the posted
            // task.
            textureEglBase = new EglBase14Impl(eglContext, EglBase.CONFIG_PIXEL_BUFFER);
            textureEglBase.createDummyPbufferSurface();
            textureEglBase.makeCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destroyEglContext() {
        // Guards the case where createEglContext failed before assigning the field.
        if (textureEglBase != null) {
            textureEglBase.release();
        }
    }

    public synchronized Handler getHandler() {
        return handler;
    }

    public synchronized void start() {
        handlerThread = new HandlerThread(decode(new byte[]{}, new byte[]{125, 71}), Process.THREAD_PRIORITY_DISPLAY);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(() -> {
            createEglContext();
        });
    }

    public synchronized void stop() {
        if (handlerThread == null) {
            return;
        }

        // quitSafely still delivers messages already queued, so this release runs on the looper
        // thread before it exits.
        handler.post(() -> {
            destroyEglContext();
        });
        handlerThread.quitSafely();
        handlerThread = null;
    }
}
