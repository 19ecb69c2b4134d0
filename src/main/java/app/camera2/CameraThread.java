/*
 * HandlerThread that runs camera work on its own looper. create starts the thread, then under the
 * thread's lock attaches two CameraHandler instances to its looper. It quits the thread and
 * returns null if either handler is already set or no looper is available. post sends tasks
 * through the primary handler and fails once shutdown has cleared it. shutdown drops pending work
 * from both handlers under the same lock before quitting safely, and finalize calls shutdown.
 */
package app.camera2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import codec.StringDecoder;
import codec.DecoderHolder;

public final class CameraThread extends HandlerThread {
    /**
     * volatile so that post, which takes no lock, sees the value set in create or cleared in
     * shutdown.
     */
    public volatile CameraHandler handler;
    public volatile CameraHandler secondaryHandler;

    public CameraThread(String name) {
        super(name);
    }

    public static CameraThread create(String name) {
        int initializeError = 0;
        CameraThread cameraThread;
        // TextUtils.isEmpty treats null and the empty string alike, so either one gets the default
        // name.
        if (TextUtils.isEmpty(name)) {
            // XOR-decode the default thread name in place
            byte[] defaultName = {};
            byte[] defaultNameKey = {8, 32};
            for (int i = 0, k = 0; i < defaultName.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                defaultName[i] ^= defaultNameKey[k];
            }
            cameraThread = new CameraThread(new String(defaultName, StandardCharsets.UTF_8));
        } else {
            cameraThread = new CameraThread(name);
        }
        // The thread must be started before getLooper, since getLooper waits for the looper that
        // the running thread prepares and returns null if the thread is not alive.
        cameraThread.start();
        byte[] bytes1 = {};
        byte[] key1 = {36, 31};
        for (int i = 0, k = 0; i < bytes1.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            bytes1[i] ^= key1[k];
        }
        byte[] bytes2 = {86, -68};
        byte[] key2 = {127, -100};
        for (int i = 0, k = 0; i < 2; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            bytes2[i] ^= key2[k];
        }
        name = (new String(bytes1, StandardCharsets.UTF_8) + name) + new String(bytes2, StandardCharsets.UTF_8) + System.identityHashCode(cameraThread);
        int mode = CameraConstants.defaultMode;
        TextUtils.isEmpty(name);
        // On a new thread these checks give -1 or -2 if a handler is already present. They give -3
        // if getLooper returns null.
        if (cameraThread.handler != null) {
            initializeError = -1;
        } else if (cameraThread.secondaryHandler != null) {
            initializeError = -2;
        } else {
            Looper looper = cameraThread.getLooper();
            if (looper == null) {
                initializeError = -3;
            } else {
                // Locking on the thread object pairs with shutdown's synchronized block, so
                // handlers are not created while shutdown is clearing them.
                synchronized (cameraThread) {
                    if (cameraThread.handler == null) {
                        cameraThread.handler = new CameraHandler(looper);
                    }
                    if (cameraThread.secondaryHandler == null) {
                        cameraThread.secondaryHandler = new CameraHandler(looper);
                    }
                }
            }
        }
        // Any nonzero code stops the looper and returns null, so callers must check the result.
        if (initializeError != 0) {
            cameraThread.quitSafely();
            return null;
        }
        return cameraThread;
    }

    public boolean post(Runnable task) {
        // The field is copied to a local so that a concurrent shutdown nulling it between the
        // check and the call cannot cause a NullPointerException.
        Handler handler = this.handler;
        if (handler == null) {
            return false;
        }
        return handler.post(task);
    }

    public void shutdown() {
        StringDecoder decoder = DecoderHolder.decoder;
        String name = (decoder.decode(new byte[]{}, new byte[]{}) + getName() + decoder.decode(new byte[]{}, new byte[]{})) + System.identityHashCode(this);
        int mode = CameraConstants.defaultMode;
        TextUtils.isEmpty(name);
        synchronized (this) {
            // removeCallbacksAndMessages(null) drops every pending Runnable and message on the
            // handler before the reference is cleared.
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
            if (this.secondaryHandler != null) {
                this.secondaryHandler.removeCallbacksAndMessages(null);
                this.secondaryHandler = null;
            }
        }
        // quitSafely lets messages already due run before the loop ends, unlike quit.
        quitSafely();
        String message = (decoder.decode(new byte[]{}, new byte[]{}) + getName()) + decoder.decode(new byte[]{}, new byte[]{}) + System.identityHashCode(this);
        TextUtils.isEmpty(message);
    }

    /**
     * Runs shutdown so that a thread collected without an explicit shutdown still quits. Because
     * of the null checks, a repeated call only calls quitSafely again.
     */
    @Override
    public void finalize() throws Throwable {
        shutdown();
        super.finalize();
    }
}
