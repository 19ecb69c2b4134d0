/*
 * LMRenderController owns a GLKit runtime and its render thread, and manages them through setup,
 * device events and teardown. create checks the config and initializes the runtime at the
 * requested frame rate. It then builds the full and normal effects, creates the effect, object and
 * texture controllers, and starts the render thread last. invalid() stays true until all five of
 * those fields are set, and the dispatch and layout methods refuse to work while it is true.
 * Surface callbacks notify the optional lifecycle listener before and after forwarding to the
 * runtime, and they keep the device-created flag. destroy stops the thread, runs the
 * device-destroyed path and releases the runtime.
 */
package com.lorbenix.lmlivecorecomponent.render;

import app.text.UiHelper;

import android.text.TextUtils;
import android.view.Surface;

import com.lorbenix.lmglkit.LMGLKitEffectHelper;
import com.lorbenix.lmglkit.LMGLKitHandler;
import com.lorbenix.lmglkit.LMGLKitObjectHelper;
import com.lorbenix.lmglkit.LMGLKitParamHelper;
import com.lorbenix.lmglkit.LMGLKitRuntime;
import com.lorbenix.lmglkit.LMGLKitSurfaceView;
import com.lorbenix.lmglkit.LMGLKitTextureHelper;
import com.lorbenix.lmglkit.LMGLKitThread;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LMRenderController
 */
public final class LMRenderController implements LMGLKitSurfaceView.LMGLKitSurfaceViewTouchListener {
    /**
     * Effect names and filter-name prefixes that initFilterAndEffect passes to createEffect. Each
     * one is produced once, at class initialization, by DecoderHolder.preferences.
     */
    public static final String FILTER_FULL_PREFIX = DecoderHolder.preferences.decode(new byte[] {
    }, new byte[] {
    });

    public static final String EFFECT_FULL = DecoderHolder.preferences.decode(new byte[] {
    }, new byte[] {
    });

    public static final String FILTER_NORMAL_PREFIX = DecoderHolder.preferences.decode(new byte[] {
    }, new byte[] {
    });

    public static final String EFFECT_NORMAL = DecoderHolder.preferences.decode(new byte[] {
    }, new byte[] {
    });

    public static final String TEXTURE_TONECURVE = DecoderHolder.preferences.decode(new byte[] {
    }, new byte[] {
    });

    /**
     * True only between a successful onDeviceCreated and the next onDeviceDestroyed or destroy. It
     * is held atomically so that isDeviceCreated called from another thread sees the latest value.
     */
    private final AtomicBoolean mIsDeviceCreated = new AtomicBoolean(false);
    private LMGLKitRuntime mGLKitRuntime;
    private LMGLKitThread mGLKitThread;
    private LMRenderEffectController mRenderEffectController;
    private LMRenderObjectController mRenderObjectController;
    private LMRenderTextureController mRenderTextureController;
    private LMRenderLifeCycleListener mLifeCycleListener;

    public int create(LMRenderConfig renderConfig) {
        if (null == renderConfig) {
            return -1;
        }

        if (renderConfig.invalid()) {
            return -2;
        }

        // create is refused with -3 once a previous create has set every field that invalid()
        // checks.
        if (!invalid()) {
            return -3;
        }

        // glkit runtime.
        mGLKitRuntime = new LMGLKitRuntime();
        // A nonzero result from the runtime is collapsed into -10, so its own error code is not
        // passed to the caller.
        if (0 != mGLKitRuntime.initialize(renderConfig.mFps)) {
            return -10;
        }

        // Debug lines start hidden; setDebugLineVisible can turn them on later.
        mGLKitRuntime.setAutoDetectFPS(true);
        mGLKitRuntime.setDebugLineVisible(false);

        // default filters and effect.
        if (0 != initFilterAndEffect(renderConfig.mFilterSettings)) {
            // The effects are built before the controllers and thread exist. A failure here
            // therefore leaves invalid() true, because the controllers are still null.
            return -20;
        }

        // create controllers.
        mRenderEffectController = new LMRenderEffectController(mGLKitRuntime);
        mRenderObjectController = new LMRenderObjectController(mGLKitRuntime);
        mRenderTextureController = new LMRenderTextureController(mGLKitRuntime);

        // render thread.
        mGLKitThread = new LMGLKitThread(mGLKitRuntime);
        // The thread is started as the last step, so a 0 return means the runtime, thread and all
        // three controllers are set.
        if (!mGLKitThread.start()) {
            return -30;
        }

        return 0;
    }

    /**
     * Builds one named effect from filters named filterPrefix plus each postfix. Filter i is
     * loaded and then inserted at position i, so the array order is the filter order. The method
     * dereferences mGLKitRuntime without a null check, so it needs create to have initialized the
     * runtime first. It stops at the first failure and leaves any filters already inserted in
     * place. Error codes: -1 to -3 for bad arguments, -4 for a missing effect helper, -10 for
     * createEffect, -30 for loading and -31 for inserting.
     */
    public int createEffect(String effect, String filterPrefix, String[] filterPostfixes,
            LMGLKitParamHelper param) {
        if (TextUtils.isEmpty(effect)) {
            return -1;
        }
        if (TextUtils.isEmpty(filterPrefix)) {
            return -2;
        }
        if (null == filterPostfixes || filterPostfixes.length <= 0) {
            return -3;
        }

        // effect helper.
        final LMGLKitEffectHelper effectHelper = mGLKitRuntime.getEffectHelper();
        if (null == effectHelper) {
            return -4;
        }

        // create effect.
        int ret = effectHelper.createEffect(effect);
        if (0 != ret) {
            return -10;
        }

        // load filters and insert into it.
        for (int i = 0; i < filterPostfixes.length; ++i) {
            final String filterName = UiHelper.newBuilderFrom(filterPrefix)
                    .append(filterPostfixes[i]).toString();
            // xor-decode the embedded source prefix with a repeating key.
            byte[] bytes = {};
            byte[] key = {79, -32};
            int keyIndex = 0;
            for (int byteIndex = 0; byteIndex < bytes.length; byteIndex++, keyIndex++) {
                // The key index wraps around, so with the two-byte key, byte 0 uses key[0], byte 1
                // uses key[1] and byte 2 uses key[0] again.
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                bytes[byteIndex] ^= key[keyIndex];
            }
            String filterSource = new String(bytes, StandardCharsets.UTF_8);
            // The source text ends with the same postfix that ends filterName, so each filter's
            // name and source stay paired by index.
            filterSource += filterPostfixes[i];
            // param may be null; initFilterAndEffect passes null for the normal effect and
            // whenever no filter settings were given.
            ret = effectHelper.loadInternalFilter(true, filterName, filterSource, param);
            if (0 != ret) {
                return -30;
            }

            // insert into effect.
            ret = effectHelper.insertFilter(effect, filterName, i);
            if (0 != ret) {
                return -31;
            }
        }

        return 0;
    }

    /**
     * Order matters. The flag is cleared and the render loop stopped before
     * onDeviceDestroyed(null) tears down the device and custom resources. The listener is cleared
     * only after that, so it still receives the destroyed callbacks. The runtime is released last,
     * once nothing else uses it. A second call finds every field null and does no more than clear
     * the flag.
     */
    public void destroy() {
        // update state.
        mIsDeviceCreated.set(false);

        // break render loop.
        if (null != mGLKitThread) {
            mGLKitThread.stop();
            mGLKitThread = null;
        }

        // flush task, and destroy all created custom resources.
        onDeviceDestroyed(null);

        // controllers.
        mRenderEffectController = null;
        mRenderObjectController = null;
        mRenderTextureController = null;

        // life cycle listener.
        mLifeCycleListener = null;

        // release
        if (null != mGLKitRuntime) {
            mGLKitRuntime.release();
            mGLKitRuntime = null;
        }
    }

    /**
     * Wraps the caller's handler in an LMGLKitHandler that forwards the valid flag unchanged. The
     * runtime's return value is passed straight back.
     */
    public int dispatchASync(boolean foreground, long syncID, long taskID,
            final LMRenderHandler handler) {
        if (null == handler) {
            return -1;
        }

        if (invalid()) {
            return -2;
        }

        // glkit runtime.
        if (null == mGLKitRuntime) {
            return -3;
        }

        return mGLKitRuntime.dispatchASync(foreground, syncID, taskID, new LMGLKitHandler() {
            @Override
            public void onLMGLKitHandlerExecute(boolean valid) {
                handler.onLMRenderHandlerExecute(valid);
            }
        });
    }

    /**
     * Needs a completed create; otherwise the result is passed through from the runtime.
     */
    public int dispatchCancel(long syncID, long taskID) {
        if (invalid()) {
            return -1;
        }

        // glkit runtime.
        if (null == mGLKitRuntime) {
            return -2;
        }

        return mGLKitRuntime.dispatchCancel(syncID, taskID);
    }

    public int dispatchFlush() {
        if (invalid()) {
            return -1;
        }

        // glkit runtime.
        if (null == mGLKitRuntime) {
            return -2;
        }

        return mGLKitRuntime.dispatchFlush();
    }

    /**
     * Same checks and handler wrapping as dispatchASync, but forwarded to the runtime's
     * dispatchSync.
     */
    public int dispatchSync(boolean foreground, long syncID, long taskID,
            final LMRenderHandler handler) {
        if (null == handler) {
            return -1;
        }

        if (invalid()) {
            return -2;
        }

        // glkit runtime.
        if (null == mGLKitRuntime) {
            return -3;
        }

        return mGLKitRuntime.dispatchSync(foreground, syncID, taskID, new LMGLKitHandler() {
            @Override
            public void onLMGLKitHandlerExecute(boolean valid) {
                handler.onLMRenderHandlerExecute(valid);
            }
        });
    }

    public int dispatchWakeup() {
        if (invalid()) {
            return -1;
        }

        // glkit runtime.
        if (null == mGLKitRuntime) {
            return -2;
        }

        return mGLKitRuntime.dispatchWakeup();
    }

    /**
     * Checks only for the runtime, not invalid(), so onDeviceDestroyed can use it during teardown.
     * Pending tasks are flushed first; then object textures are removed and all textures are
     * deleted.
     */
    public void flushTaskAndDestroyAllCustomResources() {
        // glkit runtime.
        if (null == mGLKitRuntime) {
            return;
        }

        // flush task and remove all custom resources.
        mGLKitRuntime.dispatchFlush();
        mGLKitRuntime.getObjectHelper().removeAllObjectTexture();
        mGLKitRuntime.getTextureHelper().deleteAllTextures();
    }

    /**
     * The helper getters return null when the runtime was never created or after destroy, so
     * callers must check.
     */
    public LMGLKitEffectHelper getEffectHelper() {
        if (null != mGLKitRuntime) {
            return mGLKitRuntime.getEffectHelper();
        }

        return null;
    }

    public LMGLKitObjectHelper getObjectHelper() {
        if (null != mGLKitRuntime) {
            return mGLKitRuntime.getObjectHelper();
        }

        return null;
    }

    /**
     * The three controller getters return null before a successful create and after destroy.
     */
    public LMRenderEffectController getRenderEffectController() {
        return mRenderEffectController;
    }

    public LMRenderObjectController getRenderObjectController() {
        return mRenderObjectController;
    }

    public LMRenderTextureController getRenderTextureController() {
        return mRenderTextureController;
    }

    public LMGLKitTextureHelper getTextureHelper() {
        if (null != mGLKitRuntime) {
            return mGLKitRuntime.getTextureHelper();
        }

        return null;
    }

    /**
     * Setup state only: it is unrelated to whether a surface exists, which isDeviceCreated
     * reports.
     */
    public boolean invalid() {
        if (null == mGLKitRuntime) {
            return true;
        }

        if (null == mGLKitThread) {
            return true;
        }

        if (null == mRenderEffectController) {
            return true;
        }

        if (null == mRenderObjectController) {
            return true;
        }

        if (null == mRenderTextureController) {
            return true;
        }

        return false;
    }

    public boolean isDeviceCreated() {
        return mIsDeviceCreated.get();
    }

    /**
     * A nonzero runtime code is shifted down by 1000 so it cannot collide with this method's own
     * -1 and -2. For example, a runtime result of -3 comes back as -1003.
     */
    public int loadLayoutConfigFile(String file) {
        if (TextUtils.isEmpty(file)) {
            return -1;
        }

        if (invalid()) {
            return -2;
        }

        final int ret = mGLKitRuntime.loadLayoutConfigFile(file);
        if (0 != ret) {
            return ret - 1000;
        }

        return 0;
    }

    /**
     * The before-hook fires even when the runtime is missing or the change fails; the after-hook
     * fires only on success. A runtime error code is returned unchanged, so it may overlap this
     * method's own -1.
     */
    public int onDeviceChanged(Surface surface) {
        if (null != mLifeCycleListener) {
            mLifeCycleListener.beforeRenderDeviceChanged(this);
        }

        if (null == mGLKitRuntime) {
            return -1;
        }

        // device changed.
        int ret = mGLKitRuntime.onDeviceChanged(surface);
        if (0 != ret) {
            return ret;
        }

        if (null != mLifeCycleListener) {
            mLifeCycleListener.afterRenderDeviceChanged(this);
        }

        return 0;
    }

    /**
     * The device flag is set only after the runtime accepts the surface, and before the
     * after-hook. A listener can therefore rely on isDeviceCreated being true inside
     * afterRenderDeviceCreated.
     */
    public int onDeviceCreated(Surface surface) {
        if (null != mLifeCycleListener) {
            mLifeCycleListener.beforeRenderDeviceCreated(this);
        }
        if (null == mGLKitRuntime) {
            return -1;
        }

        // device context create and stage begin at here.
        int ret = mGLKitRuntime.onDeviceCreated(surface);
        if (0 != ret) {
            return ret;
        }

        // update state.
        mIsDeviceCreated.set(true);

        if (null != mLifeCycleListener) {
            mLifeCycleListener.afterRenderDeviceCreated(this);
        }

        return 0;
    }

    /**
     * The flag is cleared before the runtime is consulted, so isDeviceCreated reads false even if
     * the runtime is missing or returns an error. Custom resources are flushed and deleted only on
     * the success path, after the after-hook.
     */
    public int onDeviceDestroyed(Surface surface) {
        if (null != mLifeCycleListener) {
            mLifeCycleListener.beforeRenderDeviceDestroyed(this);
        }

        // update state first.
        mIsDeviceCreated.set(false);

        if (null == mGLKitRuntime) {
            return -1;
        }

        // context destroy and stage end at here.
        int ret = mGLKitRuntime.onDeviceDestroyed(surface);
        if (0 != ret) {
            return ret;
        }

        if (null != mLifeCycleListener) {
            mLifeCycleListener.afterRenderDeviceDestroyed(this);
        }

        // glkit runtime destroyed then reset all resources.
        flushTaskAndDestroyAllCustomResources();

        return 0;
    }

    /**
     * The touch callbacks ignore the view argument and pass fixed event codes to the runtime: down
     * 1, up 2, move 3, cancel 4. Events are dropped when no runtime exists.
     */
    @Override
    public void onLMGLKitSurfaceViewTouchCancel(LMGLKitSurfaceView glSurfaceView, float x, float y) {
        if (null != mGLKitRuntime) {
            mGLKitRuntime.dispatchTouchEvent(4, x, y);
        }
    }

    @Override
    public void onLMGLKitSurfaceViewTouchDown(LMGLKitSurfaceView glSurfaceView, float x, float y) {
        if (null != mGLKitRuntime) {
            mGLKitRuntime.dispatchTouchEvent(1, x, y);
        }
    }

    @Override
    public void onLMGLKitSurfaceViewTouchMove(LMGLKitSurfaceView glSurfaceView, float x, float y) {
        if (null != mGLKitRuntime) {
            mGLKitRuntime.dispatchTouchEvent(3, x, y);
        }
    }

    @Override
    public void onLMGLKitSurfaceViewTouchUp(LMGLKitSurfaceView glSurfaceView, float x, float y) {
        if (null != mGLKitRuntime) {
            mGLKitRuntime.dispatchTouchEvent(2, x, y);
        }
    }

    /**
     * Overrides the hidden default set during create. Does nothing before create or after destroy.
     */
    public void setDebugLineVisible(boolean visible) {
        if (null != mGLKitRuntime) {
            mGLKitRuntime.setDebugLineVisible(visible);
        }
    }

    /**
     * Can be set at any time, including before create; destroy clears it.
     */
    public void setLifeCycleListener(LMRenderLifeCycleListener listener) {
        mLifeCycleListener = listener;
    }

    /**
     * Called from create after the runtime is initialized but before the controllers exist. Both
     * effect failures map to -100, so the caller cannot tell which effect failed.
     */
    private int initFilterAndEffect(Map<String, String> filterSettings) {
        // effect helper
        if (null == mGLKitRuntime.getEffectHelper()) {
            return -1;
        }

        // create filter settings.
        LMGLKitParamHelper param = null;
        // A null or empty map leaves param null rather than creating an empty helper.
        if (null != filterSettings && !filterSettings.isEmpty()) {
            param = new LMGLKitParamHelper();
            for (Map.Entry<String, String> entry : filterSettings.entrySet()) {
                param.setParam(entry.getKey(), entry.getValue());
            }
        }

        // create full version effect.
        final String[] filterPostFixes = new String[] {
                DecoderHolder.preferences.decode(new byte[] {}, new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {},
                        new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {}, new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {},
                        new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {},
                        new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {}, new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {}, new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {}, new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {}, new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {},
                        new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {}, new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {}, new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {}, new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {}, new byte[] {}),
                DecoderHolder.preferences.decode(new byte[] {}, new byte[] {})
        };
        // The fifteen postfixes become filters inserted at positions 0 to 14, in array order, with
        // the settings from filterSettings applied.
        int ret = createEffect(EFFECT_FULL, FILTER_FULL_PREFIX, filterPostFixes, param);
        if (0 != ret) {
            return -100;
        }

        // create normal version effect.
        final String[] filterPostFixesSimple = new String[] {
        };
        // The normal effect gets null params, so filterSettings affect only the full effect.
        ret = createEffect(EFFECT_NORMAL, FILTER_NORMAL_PREFIX, filterPostFixesSimple, null);
        if (0 != ret) {
            return -100;
        }

        return 0;
    }
}
