/*
 * Bridges Java to a native gift-animation player in the "aw" library. Most methods are plain
 * native declarations, while the Java wrappers track the current rendering surface as a weak
 * reference in mWeakSurface, guarded by the class lock. The created and changed wrappers store the
 * surface, and the destroyed wrapper drops it. playWrapper hands that stored surface to native
 * again before starting playback. onVVGiftPlayerPlayEndCallback stops playback at once, then posts
 * release and the listener call to mHandler's thread. The static initializer creates that Handler
 * and loads the library at most once.
 */
package com.dalbebex.dalbebex.runtime;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.state.RunState;

public class VVGiftPlayerRuntime {

    public static final int CVRLT_POSITION_TOP    = 0;
    public static final int CVRLT_POSITION_CENTER = 1;
    public static final int CVRLT_POSITION_BOTTOM = 2;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of whichever
     * thread first initializes this class; that thread must have a Looper or the constructor
     * throws. Play-end work runs on that thread.
     */
    public static final Handler mHandler;

    /**
     * Weak, so holding it does not keep the surface object alive. Null means no device is
     * registered.
     */
    public static WeakReference<Object> mWeakSurface;

    static {
        mHandler = new Handler();
        // The native library is shared with DalbeBexPlayerRuntime and is loaded only once.
        AtomicBoolean libraryLoaded = RunState.libraryLoaded;
        synchronized (libraryLoaded) {
            if (libraryLoaded.compareAndSet(false, true)) {
                try {
                    System.loadLibrary("aw");
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static int initializeWrapper(boolean sharedEglContext, String runLicFilePath, boolean enableLogging, String logFilePath, boolean enableLimitedPlayback, String fontFilePath, Object config) {
        // Releasing first means a repeated initialize starts from fresh native state. The result
        // of release is ignored, and only initialize's code is returned.
        VVGiftPlayerRuntime.release();
        return VVGiftPlayerRuntime.initialize(sharedEglContext, runLicFilePath, enableLogging, logFilePath, enableLimitedPlayback, fontFilePath, config);
    }
    public static native int initialize(boolean sharedEglContext, String runLicFilePath, boolean enableLogging, String logFilePath, boolean enableLimitedPlayback, String fontFilePath, Object config);

    public static native int release();
    public static int releaseWrapper() {
        return VVGiftPlayerRuntime.release();
    }

    public static native boolean invalid();

    public static boolean isValidDevice() {
        WeakReference<Object> wk = null;
        // Copies the reference under the lock, then tests it outside. The result is true only when
        // a reference is stored and its object has not yet been collected.
        synchronized (VVGiftPlayerRuntime.class) {
            wk = mWeakSurface;
        }
        if (wk == null) {
            return false;
        }
        if (wk.get() == null) {
            return false;
        }
        return true;
    }
    public static native int onDeviceCreated(Object config);
    public static int onDeviceCreatedWrapper(Object config) {
        synchronized (VVGiftPlayerRuntime.class) {
            // Stored before the native call so that playWrapper can later re-create the device
            // from this same object.
            mWeakSurface = new WeakReference<Object>(config);
        }
        return VVGiftPlayerRuntime.onDeviceCreated(config);
    }
    public static native int onDeviceDestroyed(Object config);
    public static int onDeviceDestroyedWrapper(Object config) {
        synchronized (VVGiftPlayerRuntime.class) {
            // Clears the old reference as well as nulling the field, so any copy already taken by
            // another thread also sees null from get().
            if (mWeakSurface != null) {
                mWeakSurface.clear();
            }
            mWeakSurface = null;
        }
        return VVGiftPlayerRuntime.onDeviceDestroyed(config);
    }

    public static native int onDeviceChanged(Object config);
    public static int onDeviceChangedWrapper(Object config) {
        synchronized (VVGiftPlayerRuntime.class) {
            mWeakSurface = new WeakReference<Object>(config);
        }
        return VVGiftPlayerRuntime.onDeviceChanged(config);
    }

    public static native void setLogPath(String logFilePath);

    public static native int play();
    public static int playWrapper() {
        WeakReference<Object> wk = null;
        // The null test outside the lock is only a quick pre-check. The locked read takes the
        // snapshot that the rest of the method uses.
        if (mWeakSurface != null) {
            synchronized (VVGiftPlayerRuntime.class) {
                wk = mWeakSurface;
            }
        }
        if (wk == null) {
            // Either error code is returned instead of play's result. -90000 means no live surface
            // is stored, and -20000 means native onDeviceCreated returned non-zero.
            return -90000;
        }
        Object device = wk.get();
        if (device == null) {
            return -90000;
        }
        // Calls the native method, not the wrapper, so mWeakSurface is left unchanged while the
        // device is re-created before each play.
        int rt = VVGiftPlayerRuntime.onDeviceCreated(device);
        if (rt != 0) {
            return -20000;
        }
        return VVGiftPlayerRuntime.play();
    }

    public interface PlayEndCallback {
        void onPlayEnd(int totalPlayedCount, int totalPlayFrameCount, float scaleX, int offsetX, float scaleY,
                       float aspectRatio, int animationPosition, int animationIndex, boolean multiGifts, boolean decoding);
    }
    public static void onVVGiftPlayerPlayEndCallback(Object callbackObj, int totalPlayedCount, int totalPlayFrameCount, float scaleX, int offsetX,
                                                     float scaleY, float aspectRatio, int animationPosition, int animationIndex, boolean multiGifts, boolean decoding) {
        // stop runs synchronously on the calling thread, before any posted work. callbackObj must
        // be a PlayEndCallback or null, or the cast on the next line throws ClassCastException.
        VVGiftPlayerRuntime.stop();
        final PlayEndCallback listener = (PlayEndCallback) callbackObj;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Runs on mHandler's thread, with release happening before the listener is told. A
                // null listener still gets the release.
                VVGiftPlayerRuntime.release();
                if (listener != null) {
                    listener.onPlayEnd(totalPlayedCount, totalPlayFrameCount, scaleX, offsetX, scaleY,
                            aspectRatio, animationPosition, animationIndex, multiGifts, decoding);
                }
            }
        };
        if (mHandler != null) {
            mHandler.post(run);
        }
    }

    // Log messages from the native side are discarded.
    public static void onVVGiftLogCallback(int level, String timestamp, String log) {
    }


    public static native byte[] allocMatrixBuffer(int length);

    public static native int fillMatrixData(byte[] matrixData, int vertexCount, float positionX, float positionY, float speedX,
                                            float speedY, float rotation, float scale, float alpha);

    public static native int pause();
    public static native int stop();

    public static native boolean isPaused();

    public static native int state();

    public static native float duration();

    public static native int setLogoMatrix(String name, int w, int h, int stride, int maxVertexCount, int position, byte[] matrixData);
    public static native int setLogoImage(String name, Object coordinateObjs, Object pixelData);
    public static native void setRendererLayoutParams(int orientation, float offsetX, float offsetY, int position, float scale);
}
