/*
 * Hands Runnables to the main thread through one Handler bound to the main Looper. Every method
 * goes through getHandler, so that Handler is created on first use, from whichever thread calls
 * first.
 */
package app.exec;

import android.os.Handler;
import android.os.Looper;

public class MainThread2 {
    public static final Object LOCK = new Object();
    public static Handler handler = null;

    public static Handler getHandler() {
        // Locking on LOCK makes the null check and the creation one step, so concurrent first
        // calls still end up sharing a single Handler.
        synchronized (LOCK) {
            if(handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            return handler;
        }
    }

    public static void post2(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed2(Runnable runnable, long delay) {
        getHandler().postDelayed(runnable, delay);
    }

    public static void removeCallbacks2(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }

    public static void runOrPost(Runnable runnable) {
        if(isMainThread()) {
            runnable.run();
        } else {
            post2(runnable);
        }
    }

    public static boolean isMainThread() {
        // This is true only when the caller's Looper is the main Looper; a thread with no Looper
        // gets null and compares false.
        return getHandler().getLooper() == Looper.myLooper();
    }
}
