package executor;

import app.live.config.ThreadHandlers;

/** Runs a named task on the IO handler thread after a delay in milliseconds. */
public final class DelayExecutor {

    private DelayExecutor() {
    }

    public static void schedule(Runnable task, String name, long delayMillis) {
        ThreadHandlers.getIoHandler().postDelayed(task, delayMillis);
    }
}
