/*
 * Provides one shared Scheduler that runs work on the Android main thread, backed by a
 * HandlerScheduler over the main Looper. The static initializer reads the holder's field, which
 * creates the scheduler. The field is therefore set once, when this class is initialized, and
 * getScheduler reads it from then on.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import app.reactive.Scheduler;
import app.util2.Throwables;

/**
 * Schedules work on the main thread.
 */
public final class MainThreadScheduler {

    /**
     * A {@link Scheduler} which executes actions on the Android UI thread.
     */
    public static final Scheduler scheduler;

    static {
        // A null holder value throws a NullPointerException. Any throwable is passed to
        // Throwables.propagate and the result thrown, so class initialization fails and the field
        // is never assigned.
        Scheduler mainScheduler;
        try {
            mainScheduler = MainSchedulerHolder.scheduler;
            if (mainScheduler == null) {
                byte[] encoded = new byte[] {
                };
                byte[] key = new byte[] {
                        (byte) 0x62,
                        (byte) 0x67
                };
                for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] = (byte)(encoded[i] ^ key[k]);
                }
                throw new NullPointerException(new String(encoded, StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            throw Throwables.propagate(e);
        }
        scheduler = mainScheduler;
    }

    /**
     * Returns the shared scheduler. A null field throws a NullPointerException whose text is built
     * by the same two-byte XOR loop.
     */
    public static Scheduler getScheduler() {
        Scheduler scheduler = MainThreadScheduler.scheduler;
        if (scheduler != null) {
            return scheduler;
        }
        byte[] encoded = new byte[] {
        };
        byte[] key = new byte[] {
                (byte) 0x7C,
                (byte) 0xC5
        };
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] = (byte)(encoded[i] ^ key[k]);
        }
        throw new NullPointerException(new String(encoded, StandardCharsets.UTF_8));
    }

    public static final class MainSchedulerHolder {

        /**
         * The Handler is bound to getMainLooper, so tasks run on the UI thread whichever thread
         * first loads the class.
         */
        public static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
