/*
 * Wraps one EGL window surface tied to an EglCore, binding it together with that core's context
 * and presenting finished frames. Each call reads the core's display and context at that moment
 * instead of keeping copies, so releasing the core affects every later makeCurrent and swapBuffers
 * call. surface starts as EGL_NO_SURFACE.
 */
package egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

import com.lanvitor.rtc.internal.src.Logging;

import java.nio.charset.StandardCharsets;

public class EglWindowSurface {
    public static final String TAG;

    public egl.EglCore owner; //所属的EGLContext
    public EGLSurface surface = EGL14.EGL_NO_SURFACE;
    public int cachedWidth = -1, cachedHeight = -1;

    static {
        byte[] data = {};
        byte[] mask = {-33, 70};
        for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public EglWindowSurface(EglCore eglCore) {
        owner = eglCore;
    }

    public void makeCurrent() {
        egl.EglCore core = owner;
        EGLSurface readSurface = surface;
        // A released or uninitialized core is only logged; eglMakeCurrent is still attempted and
        // its result is not checked.
        if (core.display == EGL14.EGL_NO_DISPLAY) {
            byte[] data = {};
            byte[] mask = {121, 20};
            for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
            }
            Logging.d(egl.EglCore.TAG, new String(data, StandardCharsets.UTF_8));
        }
        // The same surface serves as both the draw surface and the read surface.
        EGL14.eglMakeCurrent(core.display, readSurface, readSurface, core.context);
    }

    public boolean swapBuffers() {
        egl.EglCore core = owner;
        EGLSurface drawSurface = surface;
        // A false result is logged and also returned, leaving the caller to decide how to react.
        boolean result = EGL14.eglSwapBuffers(core.display, drawSurface);
        if (!result) {
            byte[] data = {};
            byte[] mask = {37, -57};
            for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
            }
            Logging.d(TAG, new String(data, StandardCharsets.UTF_8));
        }
        return result;
    }
}
