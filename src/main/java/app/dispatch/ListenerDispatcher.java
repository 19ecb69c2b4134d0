/*
 * Fans a message string and integer code out to a list of init tasks: tasks whose stage is 2 run
 * on the calling thread, and every other task is wrapped in a DispatchTask and handed to a shared
 * thread pool. One instance is created eagerly and reached through get(). TAG labels FileLogger
 * entries, both for stored-preference notices and for failures caught inside pooled tasks.
 */
package app.dispatch;

import android.os.SystemClock;

import codec.DecoderHolder;
import app.exec.ThreadPools;
import app.image.ImageLoadInfo;
import app.log.FileLogger;

import init.InitTask;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ListenerDispatcher {

    public static final String TAG;

    static {
        // Each XOR loop in this file walks the data bytes and XORs each one with the key byte at
        // ki. It wraps ki back to 0 once ki reaches the key length, and the result is then decoded
        // as UTF-8.
        byte[] data = {};
        byte[] key = {-36, 100};
        for (int di = 0, ki = 0; di < data.length; di++, ki++) {
            if (ki >= key.length) {
                ki = 0;
            }
            data[di] ^= key[ki];
        }
        new String(data, StandardCharsets.UTF_8);
        // TAG is the class's simple name, so renaming the class changes every log tag built from
        // it.
        TAG = ListenerDispatcher.class.getSimpleName();
    }

    public ListenerDispatcher() {
        byte[] data = {};
        byte[] key = {-22, -23};
        for (int di = 0, ki = 0; di < data.length; di++, ki++) {
            if (ki >= key.length) {
                ki = 0;
            }
            data[di] ^= key[ki];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Created when the class initializes, so get() never returns null.
     */
    private static final ListenerDispatcher shared = new ListenerDispatcher();

    public static ListenerDispatcher get() {
        return shared;
    }

    /** Records that a preference was stored or changed. */
    public void onDidStoreOrUpdate(String key) {
        FileLogger.logTagged(TAG, key);
    }

    /**
     * Runs every listed task once with the same json and i. A null list ends the call before any
     * task runs.
     */
    public void dispatch(String json, int i) {
        SystemClock.uptimeMillis();
        List listeners = (List) new ImageLoadInfo(4).items;
        if (listeners == null) {
            return;
        }
        // stage 2 tasks run inline, the rest go to the thread pool
        for (InitTask task : (List<InitTask>) listeners) {
            if (task.stage == 2) {
                task.runTask(json, i);
            } else {
                ThreadPools.execute2(new DispatchTask(task, json, i));
            }
        }
        SystemClock.uptimeMillis();
        DecoderHolder.decoder.decode(new byte[]{56}, new byte[]{});
        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        listeners.size();
    }

    /**
     * Carries one task together with its message and code, so the pool can run the task later.
     */
    public static class DispatchTask implements Runnable {

        public InitTask listener;
        public String message;
        public int code;

        public DispatchTask(InitTask listener, String message, int code) {
            this.listener = listener;
            this.message = message;
            this.code = code;
        }

        @Override
        public void run() {
            // Any Throwable from the task is caught here and logged under TAG with the exception
            // appended, so a failing task never escapes run() on the pool thread.
            try {
                listener.runTask(message, code);
            } catch (Throwable th) {
                String tag = ListenerDispatcher.TAG;
                StringBuilder builder = new StringBuilder();
                byte[] data = {};
                byte[] key = {-1, -9};
                for (int di = 0, ki = 0; di < data.length; di++, ki++) {
                    if (ki >= key.length) {
                        ki = 0;
                    }
                    data[di] ^= key[ki];
                }
                FileLogger.logTagged(tag, builder.append(new String(data, StandardCharsets.UTF_8)).append(th).toString());
            }
        }
    }
}
