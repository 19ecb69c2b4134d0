package com.lanvitor.rtc.internal.src;

import android.opengl.EGLContext;

/**
 * An EglBase on EGL14 that hands out its context for sharing.
 */
public interface EglBase14 extends EglBase {
    EGLContext getEglContext();
}
