/*
 * Sets up and tears down an EGL display and rendering context for OpenGL ES, trying ES 3 when
 * FLAG_TRY_GLES3 is given and otherwise using ES 2. The constructor gets and initializes the
 * default display, picks a config through getConfig, creates the context, checks it with
 * checkEglError and logs the client version the context reports. The public display, context and
 * config fields are the shared state that EglWindowSurface reads when it makes its surface current
 * and swaps buffers. The owner must call release when done; finalize calls it only as a last
 * resort while the display is still set.
 */
package egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import app.text.UiHelper;

import com.lanvitor.rtc.internal.src.Logging;

import java.nio.charset.StandardCharsets;

/**
 * EGL环境的初始化与销毁著
 * 注：重写finalize里面的VM可能没调用，容易导致内存泄漏，调用者需要在destRoy的时候主动调用release.
 */
public final class EglCore {
    public static final String TAG;

    /**
     * EGL_NO_DISPLAY marks a core that is not initialized or has been released; release and
     * finalize both test for it.
     */
    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLContext context = EGL14.EGL_NO_CONTEXT;
    public EGLConfig config = null;

    static {
        byte[] data = {};
        byte[] mask = {61, -108};
        for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * flags is a bitmask of FLAG_TRY_GLES3 (0x02) and FLAG_RECORDABLE (0x01); for example, 0x03
     * first tries ES 3 with a recordable config.
     */
    public EglCore(EGLContext sharedContext, int flags) {
        if (display != EGL14.EGL_NO_DISPLAY) {
            byte[] data = {};
            byte[] mask = {92, -55};
            for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
            }
            throw new RuntimeException(new String(data, StandardCharsets.UTF_8));
        }

        // 传入的上下文不参与共享，始终以EGL_NO_CONTEXT创建
        sharedContext = EGL14.EGL_NO_CONTEXT;
        // If no default display is available, the constructor throws, so a constructor that
        // returns always leaves a display set.
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            byte[] data = {};
            byte[] mask = {-18, -103};
            for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
            }
            throw new RuntimeException(new String(data, StandardCharsets.UTF_8));
        }

        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor version into
        // version[1]; on failure display is cleared before the throw.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = null;
            byte[] data = {};
            byte[] mask = {87, 46};
            for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
            }
            throw new RuntimeException(new String(data, StandardCharsets.UTF_8));

        }

        // A failed ES 3 attempt, whether from a missing config or an EGL error after creation,
        // leaves context at EGL_NO_CONTEXT so the ES 2 path below runs.
        if ((flags & FLAG_TRY_GLES3) != 0) {
            EGLConfig config = getConfig(flags, 3);
            if (config != null) {
                int[] attrib3_list = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE};
                EGLContext context = EGL14.eglCreateContext(display, config, sharedContext, attrib3_list, 0);
                // eglGetError is read straight after eglCreateContext because it reports the error
                // of the most recent EGL call on this thread.
                int error = EGL14.eglGetError();
                if (error == EGL14.EGL_SUCCESS) {
                    this.config = config;
                    this.context = context;
                }
            }
        }

        // This block is reached only without a context, either because ES 3 was not requested or
        // because that attempt failed; here a missing config is fatal.
        if (context == EGL14.EGL_NO_CONTEXT) {
            EGLConfig config = getConfig(flags, 2);
            if (config == null) {
                byte[] data = {};
                byte[] mask = {52, -121};
                for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    data[index] ^= mask[maskIndex];
                }
                throw new RuntimeException(new String(data, StandardCharsets.UTF_8));

            }

            int[] attrib2_list = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
            EGLContext context = EGL14.eglCreateContext(display, config, sharedContext, attrib2_list, 0);
            byte[] data = {};
            byte[] mask = {13, 119};
            for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
            }
            // Unlike the ES 3 path, an error here throws instead of falling back.
            checkEglError(new String(data, StandardCharsets.UTF_8));

            this.config = config;
            this.context = context;
        }


        int[] values = new int[1];
        // Reads back the client version that the created context reports, for example 3 after a
        // successful ES 3 attempt, and logs it.
        EGL14.eglQueryContext(display, context, EGL14.EGL_CONTEXT_CLIENT_VERSION, values, 0);
        byte[] tagData = {};
        byte[] tagMask = {-16, 57};
        for (int index = 0, maskIndex = 0; index < tagData.length; index++, maskIndex++) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            tagData[index] ^= tagMask[maskIndex];
        }
        String logTag = new String(tagData, StandardCharsets.UTF_8);
        byte[] messageData = {};
        byte[] messageMask = {-55, 90};
        for (int index = 0, maskIndex = 0; index < messageData.length; index++, maskIndex++) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            messageData[index] ^= messageMask[maskIndex];
        }
        Logging.d(logTag, new String(messageData, StandardCharsets.UTF_8) + values[0]);
    }

    /**
     * 选择最合理的配置
     */
    public final EGLConfig getConfig(int flags, int version) {
        // renderableType always includes the ES 2 bit; a version of 3 or more adds
        // EGL_OPENGL_ES3_BIT_KHR, so the mask accepts either.
        int renderableType = EGL14.EGL_OPENGL_ES2_BIT;
        if (version >= 3) {
            renderableType |= EGLExt.EGL_OPENGL_ES3_BIT_KHR;
        }

        int[] attribList = {};

        if ((flags & FLAG_RECORDABLE) != 0) {
            attribList[10] = EGL_RECORDABLE_ANDROID;
            attribList[11] = 1;
        }

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one config; a failed choice is retried only for version 2, first with
        // slots 10 and 11 reset to EGL_NONE and 0, then with a list holding only the renderable
        // type.
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, configs.length,
                numConfigs, 0)) {
            if (version == 2) {
                attribList[10] = EGL14.EGL_NONE;
                attribList[11] = 0;
                if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, configs.length,
                        numConfigs, 0)) {

                    int[] fallbackAttribList = {EGL14.EGL_RENDERABLE_TYPE, renderableType, EGL14.EGL_NONE};
                    if (!EGL14.eglChooseConfig(display, fallbackAttribList, 0, configs, 0, configs.length,
                            numConfigs, 0)) {
                        return null;
                    }
                }
            } else {
                // ES 3 requests get no retry; returning null tells the constructor to fall back to
                // ES 2.
                return null;
            }
        }
        // configs[0] is the single config returned by the last successful choice.
        return configs[0];
    }

    /**
     * Throws with msg plus the error code in hex when the last EGL call on this thread failed; for
     * example, error 12291 is appended as 3003.
     */
    public final void checkEglError(String msg) {
        int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            StringBuilder builder = UiHelper.newBuilderFrom(msg);
            byte[] data = {};
            byte[] mask = {84, -82};
            for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
            }
            throw new RuntimeException(builder.append(new String(data, StandardCharsets.UTF_8)).append(Integer.toHexString(error)).toString());
        }
    }

    /**
     * 释放相关掉的资源
     */
    public void release() {
        // Unbinding with eglMakeCurrent before eglDestroyContext lets the context be destroyed now
        // instead of waiting until it is no longer current; eglTerminate then frees the display.
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        // The fields are reset even when nothing was set up, so a second release call makes no EGL
        // calls.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // A display that is still set means release was never called; this is logged as a
            // warning before the cleanup.
            if (display != EGL14.EGL_NO_DISPLAY) {
                byte[] data = {};
                byte[] mask = {87, -3};
                for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
                    if (maskIndex >= mask.length) {
                        maskIndex = 0;
                    }
                    data[index] ^= mask[maskIndex];
                }
                Logging.w(TAG, new String(data, StandardCharsets.UTF_8));

                release();
            }
        } finally {
            // super.finalize runs in finally, so an exception from release does not skip it.
            super.finalize();
        }
    }

    /**
     * Bit values for the constructor's flags; they can be combined with OR.
     */
    final static int FLAG_TRY_GLES3 = 0x02;
    final static int FLAG_RECORDABLE = 0x01;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
}
